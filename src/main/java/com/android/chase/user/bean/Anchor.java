/*
 * Anchor profile with user id, nickname, sex, signature and position strings, all read through
 * getters.
 */
package com.android.chase.user.bean;

/**
 * 主播资料
 */
public class Anchor {

    public String userid;
    public String nickname;
    public String sex;
    public String signature;
    public String position;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getPosition() {
        return position;
    }
}
