/*
 * Binds each Photo to an item_photo_list grid cell by setting its title text and loading its cover
 * through ImageLoader. LoadMoreModule adds the list library's load-more support to the adapter.
 */
package com.android.chase.picture.adapter;

import android.widget.ImageView;

import app.util.ImageLoader;
import com.chad.library.adapter.base.module.LoadMoreModule;

import com.android.chase.picture.bean.Photo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xoox.appi64e861ea4710f.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhotoListAdapter extends BaseQuickAdapter<Photo, BaseViewHolder> implements LoadMoreModule {

    public PhotoListAdapter(@Nullable List<Photo> data) {
        super(R.layout.item_photo_list, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, Photo item) {
        // The item is stored as the cell's tag so that a click listener can read the Photo back
        // from the clicked view, as PhotoFragment does.
        helper.itemView.setTag(item);

        helper.setText(R.id.item_title, item.getTitle());
        ImageView imageView = helper.getView(R.id.item_cover);
        ImageLoader.getInstance().loadCover(imageView, item.getImg());
    }
}
