/*
 * Holds three image strings and two message strings, each with a getter and no setter.
 */
package com.android.chase.friend.bean;

public class GrilsBean {

    public String img1;

    public String img2;

    public String img3;

    public String msg1;

    public String msg2;

    public String getImg1() {
        return img1;
    }

    public String getImg2() {
        return img2;
    }

    public String getImg3() {
        return img3;
    }

    public String getMsg1() {
        return msg1;
    }

    public String getMsg2() {
        return msg2;
    }
}
