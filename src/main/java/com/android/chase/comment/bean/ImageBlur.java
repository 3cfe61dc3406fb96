/*
 * Plain holder for the blur settings. Even radius and sampling are kept as strings, so a reader
 * must parse them and handle missing or bad values.
 */
package com.android.chase.comment.bean;

public class ImageBlur {

    public String is_blur;
    public String radius;
    public String sampling;

    public String getIs_blur() {
        return is_blur;
    }

    public String getRadius() {
        return radius;
    }

    public String getSampling() {
        return sampling;
    }

    public void setIs_blur(String is_blur) {
        this.is_blur = is_blur;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public void setSampling(String sampling) {
        this.sampling = sampling;
    }
}
