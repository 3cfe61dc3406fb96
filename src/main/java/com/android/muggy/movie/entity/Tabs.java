/*
 * Adds a selected flag to the shared Tabs entity; the constructor fills the inherited text field.
 */
package com.android.muggy.movie.entity;

/**
 * 视频页的标签 / 类型项
 */
public class Tabs extends com.android.muggy.entity.Tabs {
    public boolean selected;

    public Tabs(String text) {
        this.text = text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
