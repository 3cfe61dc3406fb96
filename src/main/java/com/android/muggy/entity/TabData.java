/*
 * Holds the tag and type string lists for the video page as parsed data with getters.
 */
package com.android.muggy.entity;

import java.util.List;

/**
 * 视频页的标签与类型配置
 */
public class TabData {
    public List<String> tags;
    public List<String> type;

    public List<String> getTags() {
        return tags;
    }

    public List<String> getType() {
        return type;
    }
}
