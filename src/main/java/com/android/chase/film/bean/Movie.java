/*
 * List item with id, image, title and mark strings, all read through getters.
 */
package com.android.chase.film.bean;

/**
 * 私人影院列表项
 */
public class Movie {

    public String id;
    public String img;
    public String title;
    public String mark;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getMark() {
        return mark;
    }
}
