/*
 * Plain data holder for one user's account fields, all kept as strings with both public fields and
 * getter/setter pairs. is_vip, look_num and config_num start at "0", so a fresh instance reads as
 * non-VIP with zero counts instead of null.
 */
package com.android.chase.user.bean;

public class UserInfo {
    public String userid;//用户id
    /**
     * Like userid, it has no default, so both are null on a fresh instance.
     */
    public String usertoken;
    public String is_vip = "0";//当前是否vip 1是 0否
    public String nickname;//昵称
    public String look_num = "0";//观看次数
    public String config_num = "0";//配置的总次数
    public String avatar;
    /**
     * Unlike the counters, progress has no default and stays null until set.
     */
    public String progress;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsertoken() {
        return usertoken;
    }

    public void setUsertoken(String usertoken) {
        this.usertoken = usertoken;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLook_num() {
        return look_num;
    }

    public void setLook_num(String look_num) {
        this.look_num = look_num;
    }

    public String getConfig_num() {
        return config_num;
    }

    public void setConfig_num(String config_num) {
        this.config_num = config_num;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
