/*
 * Groups the display texts: general loading and empty texts, ad status and error messages, VIP
 * request texts, tab titles, the movie_* messages and main-page titles. Every field is a public
 * String with no initial value, so each is null until assigned. Every getter returns its field
 * unchanged, with none of the fallbacks that AppConfig's getters apply. No formatting happens
 * here; any placeholder inside a stored text reaches the caller as it was stored.
 */
package com.android.muggy.entity;

/**
 * 弹层文案配置
 */
public class Strings {
    /**
     * Null until set; callers putting this into a view must handle null themselves, since the
     * getter supplies no default.
     */
    public String text_loading;// 加载中
    public String text_empty;// 暂未添加
    public String bubble_progress; // 悬浮按钮上的进度文案

    /**
     * The ad_unknown_* group, ad_play_error and ad_close are separate texts for separate ad cases.
     * None has a default, so an unset one reads as null, not as an empty string.
     */
    public String ad_unknown_type;
    public String ad_unknown_context;
    public String ad_unknown_postid;
    public String ad_unknown_appid;
    public String ad_unknown_config;
    public String ad_unknown_ad;
    public String ad_unknown_error;
    public String ad_play_error;
    public String ad_close;
    public String ad_unknown_loading;// 广告加载中
    public String ad_unknown_success;// 广告加载成功提示语
    public String ad_unknown_source; // 广告未配置
    public String ad_unknown_try;

    /**
     * The names are spelled "requst" in the field, the getter and the setter alike, so renaming
     * one means renaming all three.
     */
    public String vip_requst_ing; // VIP领取中
    public String vip_requst_error;
    public String vip_progress_try;
    public String vip_receive_try;

    /**
     * A single prompt text with no default.
     */
    public String selected_browser; // 检测到遨游浏览器是否设置为默认？

    /**
     * Three tab titles; like every field here they are null until set, and the getters do not fill
     * in a placeholder.
     */
    public String tab_skin; // 角色换肤
    public String tab_assist; // 小窗辅助
    public String tab_property; // 属性数据

    /**
     * The movie_* texts follow. None has a default, and each getter returns exactly what was last
     * stored, null included.
     */
    public String movie_try; // 可免费观看次数
    public String movie_resource_remove; // 当前资源已去除
    public String movie_unlocker_free; // 解锁资源免费试看时长
    public String movie_start_unlocker; // 即将播放解锁机游中所有的付费资源 请看今天广告
    /**
     * The text is stored whole. If it carries a marker for a number of seconds, filling that in is
     * left to whoever reads it, because this class does no substitution.
     */
    public String movie_unlocker_continue; //请请看完广告 奖励将于 #秒后发放 请稍后即可继续玩游戏
    public String movie_locker_success; //解锁成功，解锁机游中所有的付费资源 祝你游戏玩的愉快
    public String movie_loading; //广告加载中
    public String movie_progress_tips; //#秒后可再次试玩
    public String movie_locker_tips; //开始解锁 请等待
    public String movie_error; //广告加载异常
    /**
     * A text value like the others; no count is kept or checked here, only the string.
     */
    public String movie_vip; // 今日免看广告数
    public String movie_today_remove;
    public String movie_vip_loading;
    public String movie_vip_success; // 开通成功
    public String movie_vip_play; // 机游免看资源剩余次数
    public String movie_vip_play2; // VIP机游当前已去除付费资源
    /**
     * The name is spelled "inavil" in the field and both accessors; any code naming it must use
     * that spelling.
     */
    public String movie_inavil; // 当前设备已过期

    /**
     * Returns the field directly, so reading the public field and calling the getter give the same
     * value; the accessors in this class add no behaviour.
     */
    public String getMovie_vip() {
        return movie_vip;
    }

    /**
     * Stores the reference as given; passing null clears the text.
     */
    public void setMovie_vip(String movie_vip) {
        this.movie_vip = movie_vip;
    }

    public String getMovie_vip_loading() {
        return movie_vip_loading;
    }

    public void setMovie_vip_loading(String movie_vip_loading) {
        this.movie_vip_loading = movie_vip_loading;
    }

    public String getMovie_vip_success() {
        return movie_vip_success;
    }

    public void setMovie_vip_success(String movie_vip_success) {
        this.movie_vip_success = movie_vip_success;
    }

    public String getMovie_vip_play() {
        return movie_vip_play;
    }

    public void setMovie_vip_play(String movie_vip_play) {
        this.movie_vip_play = movie_vip_play;
    }

    public String getMovie_vip_play2() {
        return movie_vip_play2;
    }

    public void setMovie_vip_play2(String movie_vip_play2) {
        this.movie_vip_play2 = movie_vip_play2;
    }

    public String getMovie_today_remove() {
        return movie_today_remove;
    }

    public void setMovie_today_remove(String movie_today_remove) {
        this.movie_today_remove = movie_today_remove;
    }

    public String getMovie_error() {
        return movie_error;
    }

    public void setMovie_error(String movie_error) {
        this.movie_error = movie_error;
    }

    public String getMovie_locker_tips() {
        return movie_locker_tips;
    }

    public void setMovie_locker_tips(String movie_locker_tips) {
        this.movie_locker_tips = movie_locker_tips;
    }

    public String getMovie_progress_tips() {
        return movie_progress_tips;
    }

    public void setMovie_progress_tips(String movie_progress_tips) {
        this.movie_progress_tips = movie_progress_tips;
    }

    public String getMovie_loading() {
        return movie_loading;
    }

    public void setMovie_loading(String movie_loading) {
        this.movie_loading = movie_loading;
    }

    public String getMovie_locker_success() {
        return movie_locker_success;
    }

    public void setMovie_locker_success(String movie_locker_success) {
        this.movie_locker_success = movie_locker_success;
    }

    public String getMovie_unlocker_continue() {
        return movie_unlocker_continue;
    }

    public void setMovie_unlocker_continue(String movie_unlocker_continue) {
        this.movie_unlocker_continue = movie_unlocker_continue;
    }

    public String getMovie_start_unlocker() {
        return movie_start_unlocker;
    }

    public void setMovie_start_unlocker(String movie_start_unlocker) {
        this.movie_start_unlocker = movie_start_unlocker;
    }

    public String getMovie_unlocker_free() {
        return movie_unlocker_free;
    }

    public void setMovie_unlocker_free(String movie_unlocker_free) {
        this.movie_unlocker_free = movie_unlocker_free;
    }

    public String getMovie_resource_remove() {
        return movie_resource_remove;
    }

    public void setMovie_resource_remove(String movie_resource_remove) {
        this.movie_resource_remove = movie_resource_remove;
    }

    public String getTab_skin() {
        return tab_skin;
    }

    public void setTab_skin(String tab_skin) {
        this.tab_skin = tab_skin;
    }

    public String getTab_assist() {
        return tab_assist;
    }

    public void setTab_assist(String tab_assist) {
        this.tab_assist = tab_assist;
    }

    public String getTab_property() {
        return tab_property;
    }

    public void setTab_property(String tab_property) {
        this.tab_property = tab_property;
    }

    public String getSelected_browser() {
        return selected_browser;
    }

    public void setSelected_browser(String selected_browser) {
        this.selected_browser = selected_browser;
    }

    public String getText_loading() {
        return text_loading;
    }

    public void setText_loading(String text_loading) {
        this.text_loading = text_loading;
    }

    public String getText_empty() {
        return text_empty;
    }

    public void setText_empty(String text_empty) {
        this.text_empty = text_empty;
    }

    public String getBubble_progress() {
        return bubble_progress;
    }

    public void setBubble_progress(String bubble_progress) {
        this.bubble_progress = bubble_progress;
    }

    public String getAd_unknown_type() {
        return ad_unknown_type;
    }

    public void setAd_unknown_type(String ad_unknown_type) {
        this.ad_unknown_type = ad_unknown_type;
    }

    public String getAd_unknown_context() {
        return ad_unknown_context;
    }

    public void setAd_unknown_context(String ad_unknown_context) {
        this.ad_unknown_context = ad_unknown_context;
    }

    public String getAd_unknown_postid() {
        return ad_unknown_postid;
    }

    public void setAd_unknown_postid(String ad_unknown_postid) {
        this.ad_unknown_postid = ad_unknown_postid;
    }

    public String getAd_unknown_appid() {
        return ad_unknown_appid;
    }

    public void setAd_unknown_appid(String ad_unknown_appid) {
        this.ad_unknown_appid = ad_unknown_appid;
    }

    public String getAd_unknown_config() {
        return ad_unknown_config;
    }

    public void setAd_unknown_config(String ad_unknown_config) {
        this.ad_unknown_config = ad_unknown_config;
    }

    public String getAd_unknown_ad() {
        return ad_unknown_ad;
    }

    public void setAd_unknown_ad(String ad_unknown_ad) {
        this.ad_unknown_ad = ad_unknown_ad;
    }

    public String getAd_unknown_error() {
        return ad_unknown_error;
    }

    public void setAd_unknown_error(String ad_unknown_error) {
        this.ad_unknown_error = ad_unknown_error;
    }

    public String getAd_play_error() {
        return ad_play_error;
    }

    public void setAd_play_error(String ad_play_error) {
        this.ad_play_error = ad_play_error;
    }

    public String getAd_close() {
        return ad_close;
    }

    public void setAd_close(String ad_close) {
        this.ad_close = ad_close;
    }

    public String getAd_unknown_loading() {
        return ad_unknown_loading;
    }

    public void setAd_unknown_loading(String ad_unknown_loading) {
        this.ad_unknown_loading = ad_unknown_loading;
    }

    public String getAd_unknown_success() {
        return ad_unknown_success;
    }

    public void setAd_unknown_success(String ad_unknown_success) {
        this.ad_unknown_success = ad_unknown_success;
    }

    public String getAd_unknown_source() {
        return ad_unknown_source;
    }

    public void setAd_unknown_source(String ad_unknown_source) {
        this.ad_unknown_source = ad_unknown_source;
    }

    public String getAd_unknown_try() {
        return ad_unknown_try;
    }

    public void setAd_unknown_try(String ad_unknown_try) {
        this.ad_unknown_try = ad_unknown_try;
    }

    public String getVip_requst_ing() {
        return vip_requst_ing;
    }

    public void setVip_requst_ing(String vip_requst_ing) {
        this.vip_requst_ing = vip_requst_ing;
    }

    public String getVip_requst_error() {
        return vip_requst_error;
    }

    public void setVip_requst_error(String vip_requst_error) {
        this.vip_requst_error = vip_requst_error;
    }

    public String getVip_progress_try() {
        return vip_progress_try;
    }

    public void setVip_progress_try(String vip_progress_try) {
        this.vip_progress_try = vip_progress_try;
    }

    public String getVip_receive_try() {
        return vip_receive_try;
    }

    public void setVip_receive_try(String vip_receive_try) {
        this.vip_receive_try = vip_receive_try;
    }

    public String getMovie_try() {
        return movie_try;
    }

    public void setMovie_try(String movie_try) {
        this.movie_try = movie_try;
    }

    public String getMovie_inavil() {
        return movie_inavil;
    }

    public void setMovie_inavil(String movie_inavil) {
        this.movie_inavil = movie_inavil;
    }

    /**
     * Declared after the accessors above, but otherwise like the other fields: public and without
     * a default.
     */
    public String main_tabs; // 首页大厅标题文案
    public String main_enter; // 首页进入文案
    /**
     * No existing comment and no default; null until set.
     */
    public String reward_vip;

    public String getMain_tabs() {
        return main_tabs;
    }

    public void setMain_tabs(String main_tabs) {
        this.main_tabs = main_tabs;
    }

    public String getMain_enter() {
        return main_enter;
    }

    public void setMain_enter(String main_enter) {
        this.main_enter = main_enter;
    }

    /**
     * Plain read with no fallback, unlike the defaulting getters in AppConfig.
     */
    public String getReward_vip() {
        return reward_vip;
    }

    /**
     * Accepts any string, empty or null included, without a check.
     */
    public void setReward_vip(String reward_vip) {
        this.reward_vip = reward_vip;
    }
}
