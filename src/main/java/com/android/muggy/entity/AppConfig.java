/*
 * Holds the app-wide settings as one object: nested setting objects (texts, tabs, ad settings, tag
 * data) plus flags and numbers kept as strings. Callers can read either the public fields or the
 * getters, and for some fields the two differ. The getters for is_youxun, is_majia, jump_main,
 * close_reward, close_num and init_number_people replace a null or empty value with a default and
 * store it back into the field. A direct field read before the first getter call can therefore
 * still see null. Only progress_second and progress_finish get defaults at construction; every
 * other field stays null until set.
 */
package com.android.muggy.entity;

import android.text.TextUtils;

import com.android.com.platform.data.PostConfigs;
import com.android.com.platform.data.Tips;
import com.android.chase.window.GlobalConfig;

import java.util.List;

/**
 * 初始化配置
 */
public class AppConfig {

    /**
     * The getter and setter pass this list reference through without copying, so a change made
     * through either side is seen by the other.
     */
    public List<String> category;// 分类列表
    /**
     * Null when never set; the getter does not substitute an empty list, so callers iterating it
     * must check for null.
     */
    public List<String> black_package;// 黑名单包名列表
    /**
     * Null until set; getStrings returns it as is, so reading any text needs a null check on this
     * object first.
     */
    public Strings strings;// 不同状态文案
    public List<Tabs> tabs;
    /**
     * A Foreground made by its no-arg constructor starts with all three switches at "0", but this
     * field itself stays null until a Foreground is assigned.
     */
    public Foreground change_app_ad_config;// 切换应用广告
    public PostConfigs ad_code_config;// 广告配置
    public GlobalConfig cpl_ad;// CPl广告列表
    public Tips video_ad_popup;// 视频广告提示

    /**
     * These flags are strings, not booleans; through their getters, null or "" reads as "0", and
     * any parsing into numbers is left to the caller.
     */
    public String is_youxun;// 是否开启遨游
    public String is_majia;// 是否开启神秘入口
    public String game_url;// 小游戏地址
    public String jump_main;// 是否自动跳转
    public String unlock_jump; // 是否允许解锁页的跳转
    public String close_reward; // 关闭视频提示的配置
    public String close_num; // 关闭视频剩余次数

    /**
     * Prices are held as text with no default and no getter fallback, so an unset price reads as
     * null.
     */
    public String super_user_price2;
    public String super_user_price3;

    /**
     * Unlike the price fields, this one has a fallback in its getter.
     */
    public String init_number_people;

    /**
     * These two defaults are set at construction, so they are the only fields here that are
     * non-null before any setter runs; a setter call with null or "" replaces them, and their
     * getters do not restore the default.
     */
    public String progress_second = "2.0";
    public String progress_finish = "1.0";

    /**
     * No default and no fallback in the getter; null until set.
     */
    public String can_unlock_num;

    public String getCan_unlock_num() {
        return can_unlock_num;
    }

    public void setCan_unlock_num(String can_unlock_num) {
        this.can_unlock_num = can_unlock_num;
    }

    public String getProgress_second() {
        return progress_second;
    }

    public void setProgress_second(String progress_second) {
        this.progress_second = progress_second;
    }

    public String getProgress_finish() {
        return progress_finish;
    }

    public void setProgress_finish(String progress_finish) {
        this.progress_finish = progress_finish;
    }

    /**
     * Declared among the accessors but, like the other object fields, null until set.
     */
    public TabData tags_config;

    public String super_user_tips; // 拥有超级会员后的点击提示
    public String super_user_tips2; // 自动拥有超级会员后

    /**
     * This flag has no getter fallback, so unlike is_majia an unset value reads as null rather
     * than "0".
     */
    public String super_image;// 是否显示 自带的超级会员

    public String getSuper_image() {
        return super_image;
    }

    public void setSuper_image(String super_image) {
        this.super_image = super_image;
    }

    public String getSuper_user_price3() {
        return super_user_price3;
    }

    public void setSuper_user_price3(String super_user_price3) {
        this.super_user_price3 = super_user_price3;
    }

    public String getSuper_user_price2() {
        return super_user_price2;
    }

    public void setSuper_user_price2(String super_user_price2) {
        this.super_user_price2 = super_user_price2;
    }

    public String getSuper_user_tips2() {
        return super_user_tips2;
    }

    public void setSuper_user_tips2(String super_user_tips2) {
        this.super_user_tips2 = super_user_tips2;
    }

    public String getSuper_user_tips() {
        return super_user_tips;
    }

    public void setSuper_user_tips(String super_user_tips) {
        this.super_user_tips = super_user_tips;
    }

    public String getUnlock_jump() {
        return unlock_jump;
    }

    public void setUnlock_jump(String unlock_jump) {
        this.unlock_jump = unlock_jump;
    }


    public List<String> getCategory() {
        return category;
    }


    public void setCategory(List<String> category) {
        this.category = category;
    }


    public Strings getStrings() {
        return strings;
    }


    public void setStrings(Strings strings) {
        this.strings = strings;
    }


    public List<Tabs> getTabs() {
        return tabs;
    }


    public void setTabs(List<Tabs> tabs) {
        this.tabs = tabs;
    }


    public Foreground getChange_app_ad_config() {
        return change_app_ad_config;
    }


    public void setChange_app_ad_config(Foreground change_app_ad_config) {
        this.change_app_ad_config = change_app_ad_config;
    }


    public PostConfigs getAd_code_config() {
        return ad_code_config;
    }


    public void setAd_code_config(PostConfigs ad_code_config) {
        this.ad_code_config = ad_code_config;
    }


    public List<String> getBlack_package() {
        return black_package;
    }


    public void setBlack_package(List<String> black_package) {
        this.black_package = black_package;
    }

    /**
     * Lazy default: when the field is null or empty, the three-value comma-separated default is
     * written into the field and returned, so later direct field reads see it too. A non-empty
     * value comes back untouched, even if it does not have three parts.
     */
    public String getInit_number_people() {
        if (TextUtils.isEmpty(init_number_people)) {
            init_number_people = "36587911,378047,89301";
        }
        return init_number_people;
    }

    public void setInit_number_people(String init_number_people) {
        this.init_number_people = init_number_people;
    }

    public GlobalConfig getCpl_ad() {
        return cpl_ad;
    }


    public void setCpl_ad(GlobalConfig cpl_ad) {
        this.cpl_ad = cpl_ad;
    }


    public Tips getVideo_ad_popup() {
        return video_ad_popup;
    }


    public void setVideo_ad_popup(Tips video_ad_popup) {
        this.video_ad_popup = video_ad_popup;
    }


    /**
     * Reading changes the object: with the field null, the first call sets is_youxun to "0" and
     * returns "0"; with the field "1", it returns "1".
     */
    public String getIs_youxun() {
        if (TextUtils.isEmpty(is_youxun)) {
            is_youxun = "0";
        }
        return is_youxun;
    }


    /**
     * Null or "" is accepted here; the next getIs_youxun call turns it back into "0".
     */
    public void setIs_youxun(String is_youxun) {
        this.is_youxun = is_youxun;
    }


    /**
     * Same lazy "0" fallback as getIs_youxun, written into the field on first read.
     */
    public String getIs_majia() {
        if (TextUtils.isEmpty(is_majia)) {
            is_majia = "0";
        }
        return is_majia;
    }


    public void setIs_majia(String is_majia) {
        this.is_majia = is_majia;
    }


    public String getGame_url() {
        return game_url;
    }


    public void setGame_url(String game_url) {
        this.game_url = game_url;
    }


    public TabData getTags_config() {
        return tags_config;
    }


    public void setTags_config(TabData tags_config) {
        this.tags_config = tags_config;
    }

    /**
     * An unset value becomes "0" and is stored back into the field.
     */
    public String getClose_reward() {
        if (TextUtils.isEmpty(close_reward)) {
            close_reward = "0";
        }
        return close_reward;
    }

    public void setClose_reward(String close_reward) {
        this.close_reward = close_reward;
    }

    /**
     * Returns the count as text. Because an empty value becomes "0", Integer.parseInt on the
     * result gives 0 instead of throwing for empty input; a non-numeric, non-empty value still
     * passes through unchanged.
     */
    public String getClose_num() {
        if (TextUtils.isEmpty(close_num)) {
            close_num = "0";
        }
        return close_num;
    }

    public void setClose_num(String close_num) {
        this.close_num = close_num;
    }

    /**
     * A null or empty value becomes "0" and is written back, so later direct reads of jump_main
     * also see "0".
     */
    public String getJump_main() {
        if (TextUtils.isEmpty(jump_main)) {
            jump_main = "0";
        }
        return jump_main;
    }

    public void setJump_main(String jump_main) {
        this.jump_main = jump_main;
    }
}
