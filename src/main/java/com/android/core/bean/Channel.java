/*
 * Holds one promoted app's display text, image and page addresses, package name and download path
 * as public strings, with getters that return them unchanged.
 */
package com.android.core.bean;

/**
 * 推广的应用
 */
public class Channel {
    public String name;//应用名称
    public String tag;//广告标签
    public String describes;//描述
    public String icon;//图标
    public String cover;//封面
    public String background;//按钮背景网页
    /**
     * Kept as text rather than a boolean, so callers must compare the string themselves.
     */
    public String animator;//按钮动画开关 1开
    public String down;//下载按钮文字
    public String start;//打开按钮文字
    public String package_name;//包名
    public String path;//下载地址

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public String getDescribes() {
        return describes;
    }

    public String getIcon() {
        return icon;
    }

    public String getCover() {
        return cover;
    }

    public String getBackground() {
        return background;
    }

    public String getAnimator() {
        return animator;
    }

    public String getDown() {
        return down;
    }

    public String getStart() {
        return start;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getPath() {
        return path;
    }
}
