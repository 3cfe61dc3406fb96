/*
 * Binds Movie items to item_movie_list rows, showing the title and loading the cover through
 * ImageLoader.
 */
package com.android.chase.film.adapter;

import android.widget.ImageView;

import app.util.ImageLoader;

import com.android.chase.film.bean.Movie;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xoox.appi64e861ea4710f.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 影视列表；点击时由 view 的 tag 取得影片
 */
public class MovieListAdapter extends BaseQuickAdapter<Movie, BaseViewHolder> {

    public MovieListAdapter(@Nullable List<Movie> data) {
        super(R.layout.item_movie_list, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, Movie item) {
        // Set again on every bind because rows are recycled. A click handler reading the tag
        // therefore always gets the movie currently shown, not an earlier one.
        helper.itemView.setTag(item);
        helper.setText(R.id.item_title, item.getTitle());
        ImageView cover = helper.getView(R.id.item_cover);
        // ImageLoader loads the image for item.getImg() into the row's cover view.
        ImageLoader.getInstance().loadCover(cover, item.getImg());
    }
}
