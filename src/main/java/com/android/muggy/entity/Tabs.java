/*
 * Pairs a jump target ID with the text shown for that tab.
 */
package com.android.muggy.entity;

/**
 * 首页tab配置
 */
public class Tabs {
    public String target_id;// 跳转目标ID
    public String text; // tab文案

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Tabs() {
    }

    /**
     * Stores both values as given; the no-arg constructor above leaves both null.
     */
    public Tabs(String target_id, String text) {
        this.target_id = target_id;
        this.text = text;
    }
}
