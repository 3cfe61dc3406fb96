/*
 * Groups two lists from one response: banner entries and Video items kept under the field name
 * viwePager. Each list has a plain getter and setter.
 */
package com.android.muggy.movie.entity;

import com.android.muggy.entity.BannerInfo;

import java.util.List;

public class HeaderData {

    public List<BannerInfo> banner;
    public List<Video> viwePager;

    public List<BannerInfo> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerInfo> banner) {
        this.banner = banner;
    }

    public List<Video> getViwePager() {
        return viwePager;
    }

    public void setViwePager(List<Video> viwePager) {
        this.viwePager = viwePager;
    }
}
