/*
 * Holds the string values click_ad and up as public fields with plain accessors; both are null
 * until assigned.
 */
package com.android.chase.shortvideo.bean;

public class LikeInfo {
    public LikeInfo() {
    }

    public String click_ad;
    public String up;

    public String getClick_ad() {
        return click_ad;
    }

    public String getUp() {
        return up;
    }

    public void setClick_ad(String click_ad) {
        this.click_ad = click_ad;
    }

    public void setUp(String up) {
        this.up = up;
    }
}
