/*
 * Describes one ad slot setting: which source, type and code to load, plus pacing, probability,
 * click and price values, all kept as strings. The accessors read and write the fields unchanged,
 * and toString prints every field in declaration order for logging.
 */
package com.android.com.platform.data;

public class PostConfig {
    public String ad_source;//广告平台
    public String ad_type;//广告类型
    public String ad_code;//广告ID
    /**
     * Only this field has a default ("0"); the rest start as null. Because every value is a
     * string, callers have to parse numbers such as this one, show_index, prob and ecpm
     * themselves. A null or non-numeric value makes Integer.parseInt throw.
     */
    public String delayed_second = "0";//展示广告间隔时间
    public String show_index;//播放视频第几次加载广告
    public String prob;//概率
    public String is_click;//是否允许点击
    public String ecpm;//广告单价

    public String getAd_code() {
        return ad_code;
    }

    public String getAd_source() {
        return ad_source;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getDelayed_second() {
        return delayed_second;
    }

    public String getEcpm() {
        return ecpm;
    }

    public String getIs_click() {
        return is_click;
    }

    public String getProb() {
        return prob;
    }

    public String getShow_index() {
        return show_index;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setDelayed_second(String delayed_second) {
        this.delayed_second = delayed_second;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    public void setIs_click(String is_click) {
        this.is_click = is_click;
    }

    public void setProb(String prob) {
        this.prob = prob;
    }

    public void setShow_index(String show_index) {
        this.show_index = show_index;
    }

    @Override
    public String toString() {
        // Each value is wrapped in quotes even when it is null, so an unset code prints as
        // ad_code='null' and cannot be told apart from the literal text "null".
        return "PostConfig{" +
                "ad_source='" + ad_source + '\'' +
                ", ad_type='" + ad_type + '\'' +
                ", ad_code='" + ad_code + '\'' +
                ", delayed_second='" + delayed_second + '\'' +
                ", show_index='" + show_index + '\'' +
                ", prob='" + prob + '\'' +
                ", is_click='" + is_click + '\'' +
                ", ecpm='" + ecpm + '\'' +
                '}';
    }
}
