/*
 * Holds one danmaku line's text; BasePlayer builds these from plain strings.
 */
package com.android.muggy.movie.entity;

/**
 * 弹幕
 */
public class Barrage {

    public String content;

    public String getContent() {
        return content;
    }
}
