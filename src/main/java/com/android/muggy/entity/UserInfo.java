/*
 * Holds one user's account, profile, balance and progress values, all as strings. Every field
 * except remain_num starts null and has a plain getter. remain_num starts at "0", and its getter
 * also turns a null or empty value back into "0", writing it into the field.
 */
package com.android.muggy.entity;

import android.text.TextUtils;

/**
 * 用户信息
 */
public class UserInfo {

    /**
     * A plain string with no check; null when unset.
     */
    public String token; //  用户token
    public String phone; // 手机号
    public String userid; // 用户ID
    public String nickname; // 用户名称
    public String avatar; // 用户头像
    public String sex; // 性别
    public String signature; // 个性签名

    /**
     * Balances and counts are strings, so any arithmetic needs parsing by the caller. Unlike
     * remain_num, an empty or null value here is returned unchanged.
     */
    public String money; // 当前余额
    public String hold_coin; // 持有金币

    public String position; // 当前打开机游

    public String register; // 注册时间
    public String look_num; // 观看广告数量

    /**
     * Like config_num below, no default; a caller comparing the two must parse both and handle
     * null.
     */
    public String current_num; // 当前选择机游金币
    public String config_num; // 配置的开通金币

    /**
     * No default and no range check; any string is stored.
     */
    public String progress; // 进度条

    /**
     * Starts at "0" and is guarded in getRemain_num, so that getter never returns null or empty. A
     * direct field read after setRemain_num(null) still sees null until the getter runs.
     */
    public String remain_num = "0";

    /**
     * Example: after setRemain_num("") this call stores and returns "0"; after setRemain_num("3")
     * it returns "3".
     */
    public String getRemain_num() {
        if (TextUtils.isEmpty(remain_num)) {
            remain_num = "0";
        }
        return remain_num;
    }

    public void setRemain_num(String remain_num) {
        this.remain_num = remain_num;
    }

    public String getCurrent_num() {
        return current_num;
    }


    public void setCurrent_num(String current_num) {
        this.current_num = current_num;
    }

    public String getConfig_num() {
        return config_num;
    }

    public void setConfig_num(String config_num) {
        this.config_num = config_num;
    }

    public String getLook_num() {
        return look_num;
    }

    public void setLook_num(String look_num) {
        this.look_num = look_num;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getHold_coin() {
        return hold_coin;
    }

    public void setHold_coin(String hold_coin) {
        this.hold_coin = hold_coin;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getRegister() {
        return register;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
