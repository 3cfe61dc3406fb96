/*
 * Supplies VideoInfo items to a banner carousel. onCreateHolder builds a full-size, center-cropped
 * ImageView in code, and onBindView loads the item's url field, not cover_url, into it. The holder
 * keeps the ImageView so binding needs no view lookups.
 */
package com.android.chase.user.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ImageLoader;

import com.android.chase.comment.bean.VideoInfo;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageBannerAdapter extends BannerAdapter<VideoInfo, ImageBannerAdapter.BannerViewHolder> {

    public ImageBannerAdapter(List<VideoInfo> datas) {
        super(datas);
    }

    @Override
    public void onBindView(BannerViewHolder holder, VideoInfo item, int position, int size) {
        // A null item keeps the image from the page's previous bind.
        if (item != null) {
            ImageLoader.getInstance().loadCover(holder.imageView, item.getUrl());
        }
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    /**
     * Non-static inner class, so each holder also holds a reference to its adapter.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public BannerViewHolder(@NonNull ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
