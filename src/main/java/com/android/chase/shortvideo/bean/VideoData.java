/*
 * Pairs a list of VideoInfo entries with a PostConfig for in-list ads, as public fields with
 * accessors. Each stays null until set, so readers must check before iterating the list or reading
 * the config.
 */
package com.android.chase.shortvideo.bean;

import com.android.chase.comment.bean.VideoInfo;
import com.android.com.platform.data.PostConfig;

import java.util.List;

public class VideoData {
    public PostConfig ad_item_config;
    public VideoData() {

    }
    public List<VideoInfo> list;

    public PostConfig getAd_item_config() {
        return ad_item_config;
    }

    public List<VideoInfo> getList() {
        return list;
    }

    public void setAd_item_config(PostConfig ad_item_config) {
        this.ad_item_config = ad_item_config;
    }

    public void setList(List<VideoInfo> list) {
        this.list = list;
    }
}
