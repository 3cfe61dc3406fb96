/*
 * Tab entry that adds a type string and a bottom-tab position to the base Tabs.
 */
package com.android.chase.comment.bean;

/**
 * 首页tab / 视频分类配置
 */
public class Tabs extends com.android.muggy.entity.Tabs {
    public String type; // 分类
    public int index; // 在底部tab中的位置

    /**
     * Takes the target id and text through the base constructor, copies type and sets a new index.
     * A null tab throws NullPointerException.
     */
    public Tabs(Tabs tab, int index) {
        super(tab.getTarget_id(), tab.getText());
        this.type = tab.type;
        this.index = index;
    }

    public String getType() {
        return type;
    }
}
