/*
 * Holds one short video's data as public String fields with matching getters and setters, on top
 * of BaseInfo. Counts and flags are also kept as strings, so numeric use must parse them.
 */
package com.android.chase.comment.bean;

/**
 * 短视频信息
 */
public class VideoInfo extends BaseInfo {
    public String id;
    public String userid;
    public String nickname;
    public String avatar;
    public String title;
    public String cover_url;
    public String url;
    /**
     * String, not a number. Convert with a parser such as NumberUtils.parseInt before doing
     * arithmetic.
     */
    public String num;
    public String up;
    /**
     * Also a string. It must be parsed before it is compared or incremented.
     */
    public String up_num;
    /**
     * Has a getter but no setter. Assign the public field directly to change it.
     */
    public String is_youxun;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCover_url() { return cover_url; }
    public void setCover_url(String cover_url) { this.cover_url = cover_url; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getNum() { return num; }
    public void setNum(String num) { this.num = num; }
    public String getUp() { return up; }
    public void setUp(String up) { this.up = up; }
    public String getUp_num() { return up_num; }
    public void setUp_num(String up_num) { this.up_num = up_num; }
    /**
     * Returns the raw string. Callers must decide which values count as true.
     */
    public String getIs_youxun() { return is_youxun; }
}
