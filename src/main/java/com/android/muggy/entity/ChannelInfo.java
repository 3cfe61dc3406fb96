/*
 * Carries four channel identifiers as strings through public fields with plain getters and
 * setters; no value is checked.
 */
package com.android.muggy.entity;

/**
 * CPI及官包监测配置
 */
public class ChannelInfo {
    /**
     * Only this field starts as an empty string instead of null, so it can be read or concatenated
     * without a check; setNode_id(null) makes it null again. The other three stay null until set.
     */
    public String node_id = "";// 上级用户推荐ID
    public String node_url;
    public String soft_id; // 应用ID
    public String site_id; // CPI广积友ID

    public String getNode_id() {
        return node_id;
    }

    public void setNode_id(String node_id) {
        this.node_id = node_id;
    }

    public String getNode_url() {
        return node_url;
    }

    public void setNode_url(String node_url) {
        this.node_url = node_url;
    }

    public String getSoft_id() {
        return soft_id;
    }

    public void setSoft_id(String soft_id) {
        this.soft_id = soft_id;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

}
