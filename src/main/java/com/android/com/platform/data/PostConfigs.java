/*
 * Groups PostConfig lists by ad placement: splash, feed stream, insert, video reward, home reward,
 * game reward, banner and full-screen. Each list is held by reference, since the setters assign
 * the argument directly and the getters return the same object. A change made through either side
 * is therefore seen by both.
 */
package com.android.com.platform.data;

import java.util.List;

public class PostConfigs {
    /**
     * Every list starts as null, not empty, so a caller has to check for null before iterating a
     * placement that was never set.
     */
    public List<PostConfig> ad_splash;//广告开屏ID
    public List<PostConfig> ad_stream;//广告信息流ID
    public List<PostConfig> ad_insert;//广告插片ID
    public List<PostConfig> ad_reward;//广告视频激励ID
    public List<PostConfig> ad_wealth_reward;//广告首页激励ID
    public List<PostConfig> ad_game_reward;//广告游戏激励ID
    public List<PostConfig> ad_banner;//广告BannerID
    public List<PostConfig> ad_full;//广告全插广告ID

    /**
     * Each getter returns its own list field; the matching setter replaces it.
     */
    public List<PostConfig> getAd_banner() {
        return ad_banner;
    }

    public List<PostConfig> getAd_full() {
        return ad_full;
    }

    public List<PostConfig> getAd_game_reward() {
        return ad_game_reward;
    }

    public List<PostConfig> getAd_insert() {
        return ad_insert;
    }

    public List<PostConfig> getAd_reward() {
        return ad_reward;
    }

    public List<PostConfig> getAd_splash() {
        return ad_splash;
    }

    public List<PostConfig> getAd_stream() {
        return ad_stream;
    }

    public List<PostConfig> getAd_wealth_reward() {
        return ad_wealth_reward;
    }

    /**
     * Passing null puts a placement back to its initial unset state.
     */
    public void setAd_banner(List<PostConfig> ad_banner) {
        this.ad_banner = ad_banner;
    }

    public void setAd_full(List<PostConfig> ad_full) {
        this.ad_full = ad_full;
    }

    public void setAd_game_reward(List<PostConfig> ad_game_reward) {
        this.ad_game_reward = ad_game_reward;
    }

    public void setAd_insert(List<PostConfig> ad_insert) {
        this.ad_insert = ad_insert;
    }

    public void setAd_reward(List<PostConfig> ad_reward) {
        this.ad_reward = ad_reward;
    }

    public void setAd_splash(List<PostConfig> ad_splash) {
        this.ad_splash = ad_splash;
    }

    public void setAd_stream(List<PostConfig> ad_stream) {
        this.ad_stream = ad_stream;
    }

    public void setAd_wealth_reward(List<PostConfig> ad_wealth_reward) {
        this.ad_wealth_reward = ad_wealth_reward;
    }
}
