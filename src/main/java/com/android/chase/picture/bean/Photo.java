package com.android.chase.picture.bean;

/**
 * One photo set of user/beauty_photo. PictureActivity reads every field as a String extra.
 */
public class Photo {

    public String id;
    public String title;
    public String img;
    public String size;
    public String count;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getSize() {
        return size;
    }

    public String getCount() {
        return count;
    }
}
