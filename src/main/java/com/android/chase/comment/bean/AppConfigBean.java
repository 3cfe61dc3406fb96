/*
 * Plain holder for the app-level configuration: tab lists, image and blur settings, the overlay ad
 * config, package lists, popup tips and a group of string flags, each with a plain getter and
 * setter. Values are kept as given; nothing is parsed or checked. The one exception is
 * getSwitch_package_40200, which turns a null or empty value into "0".
 */
package com.android.chase.comment.bean;

import android.text.TextUtils;

import com.android.chase.shortvideo.bean.AnchorAvatar;
import com.android.chase.window.GlobalConfig;
import com.android.com.platform.data.PostConfigs;
import com.android.com.platform.data.Tips;

import java.util.List;

public class AppConfigBean {

    /**
     * Lists such as tabs, video_category and black_package are null until they are set, so callers
     * must check for null before iterating them.
     */
    public List<Tabs> tabs;
    public String open_imge;
    public PostConfigs ad_code_config;
    public List<String> black_package;
    /**
     * GlobalConfig is the same type BaseActivity reads to decide whether to add its overlay view.
     */
    public GlobalConfig cpl_ad;
    public ImageBlur default_image_config;
    /**
     * Defaults to "0" when no value is set; it is stored as text, not as a number.
     */
    public String show_index = "0";
    public ImageConfig img_config;
    public List<Tabs> video_category;
    public AnchorAvatar pic_time_config;
    public String unlock_jump;
    /**
     * Both progress values are decimal numbers held as text ("2.0" and "1.0" by default), so a
     * reader has to parse them and handle malformed input itself.
     */
    public String progress_second = "2.0";
    public String progress_finish = "1.0";
    /**
     * These flags are kept as raw strings with no default; callers compare the text themselves.
     */
    public String is_majia;
    public String delayed_show_vip;
    public Tips video_ad_popup;
    public String game_url;
    public String is_youxun;
    public CoustomConfig youxun_dingzhi_config;
    public String switch_package_40200;
    public SuperDeblocking deblocking;

    public PostConfigs getAd_code_config() {
        return ad_code_config;
    }

    public List<String> getBlack_package() {
        return black_package;
    }

    public GlobalConfig getCpl_ad() {
        return cpl_ad;
    }

    public SuperDeblocking getDeblocking() {
        return deblocking;
    }

    public ImageBlur getDefault_image_config() {
        return default_image_config;
    }

    public String getDelayed_show_vip() {
        return delayed_show_vip;
    }

    public String getGame_url() {
        return game_url;
    }

    public ImageConfig getImg_config() {
        return img_config;
    }

    public String getIs_majia() {
        return is_majia;
    }

    public String getIs_youxun() {
        return is_youxun;
    }

    public String getOpen_imge() {
        return open_imge;
    }

    public AnchorAvatar getPic_time_config() {
        return pic_time_config;
    }

    public String getProgress_finish() {
        return progress_finish;
    }

    public String getProgress_second() {
        return progress_second;
    }

    public String getShow_index() {
        return show_index;
    }

    /**
     * The only getter with a side effect: a null or empty value is replaced by "0" and written
     * back to the field, so after the first call the field itself also holds "0".
     */
    public String getSwitch_package_40200() {
        if(TextUtils.isEmpty(switch_package_40200)){
            switch_package_40200 = "0";
        }
        return switch_package_40200;
    }

    public List<Tabs> getTabs() {
        return tabs;
    }

    public String getUnlock_jump() {
        return unlock_jump;
    }

    public Tips getVideo_ad_popup() {
        return video_ad_popup;
    }

    public List<Tabs> getVideo_category() {
        return video_category;
    }

    public CoustomConfig getYouxun_dingzhi_config() {
        return youxun_dingzhi_config;
    }

    public void setAd_code_config(PostConfigs ad_code_config) {
        this.ad_code_config = ad_code_config;
    }

    public void setBlack_package(List<String> black_package) {
        this.black_package = black_package;
    }

    public void setCpl_ad(GlobalConfig cpl_ad) {
        this.cpl_ad = cpl_ad;
    }

    public void setDeblocking(SuperDeblocking deblocking) {
        this.deblocking = deblocking;
    }

    public void setDefault_image_config(ImageBlur default_image_config) {
        this.default_image_config = default_image_config;
    }

    public void setDelayed_show_vip(String delayed_show_vip) {
        this.delayed_show_vip = delayed_show_vip;
    }

    public void setGame_url(String game_url) {
        this.game_url = game_url;
    }

    public void setImg_config(ImageConfig img_config) {
        this.img_config = img_config;
    }

    public void setIs_majia(String is_majia) {
        this.is_majia = is_majia;
    }

    public void setIs_youxun(String is_youxun) {
        this.is_youxun = is_youxun;
    }

    public void setOpen_imge(String open_imge) {
        this.open_imge = open_imge;
    }

    public void setPic_time_config(AnchorAvatar pic_time_config) {
        this.pic_time_config = pic_time_config;
    }

    public void setProgress_finish(String progress_finish) {
        this.progress_finish = progress_finish;
    }

    public void setProgress_second(String progress_second) {
        this.progress_second = progress_second;
    }

    public void setShow_index(String show_index) {
        this.show_index = show_index;
    }

    /**
     * A null or empty value stored here is turned into "0" on the next call to the getter.
     */
    public void setSwitch_package_40200(String switch_package_40200) {
        this.switch_package_40200 = switch_package_40200;
    }

    public void setTabs(List<Tabs> tabs) {
        this.tabs = tabs;
    }

    public void setUnlock_jump(String unlock_jump) {
        this.unlock_jump = unlock_jump;
    }

    public void setVideo_ad_popup(Tips video_ad_popup) {
        this.video_ad_popup = video_ad_popup;
    }

    public void setVideo_category(List<Tabs> video_category) {
        this.video_category = video_category;
    }

    public void setYouxun_dingzhi_config(CoustomConfig youxun_dingzhi_config) {
        this.youxun_dingzhi_config = youxun_dingzhi_config;
    }
}
