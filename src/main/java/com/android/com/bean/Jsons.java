/*
 * Container of 80 named text strings in ad_, box_, init_, movie_, text_, video_ and vip_ groups,
 * each with a plain getter and no setter. Every field starts as an empty string, so a getter
 * returns "" rather than null until something assigns the field. The fields are public, so code
 * can read and write them directly as well as through the getters. With a name-based JSON binder
 * such as the Gson used elsewhere in this code, each field name is also the key it is filled from.
 */
package com.android.com.bean;

/**
 * The app's hidden texts (AppConfig2 parses them). Every field starts empty: none is written here.
 */
public class Jsons {
    /**
     * Seven ad_ strings. A key that is absent from the parsed data leaves its field empty, which
     * callers should handle as missing text.
     */
    public String ad_close = "";
    public String ad_unknown_appid = "";
    public String ad_unknown_context = "";
    public String ad_unknown_error = "";
    public String ad_unknown_loading = "";
    public String ad_unknown_postid = "";
    public String ad_unknown_type = "";
    /**
     * Twenty box_ strings. box_title and box_title2, and box_girl_title and box_girl_title2, are
     * separate fields, so filling one does not fill the other.
     */
    public String box_desc = "";
    public String box_dialog_btn = "";
    public String box_dialog_subtitle = "";
    public String box_dialog_title = "";
    public String box_girl_btn = "";
    public String box_girl_step1 = "";
    public String box_girl_step2 = "";
    public String box_girl_subtitle = "";
    public String box_girl_tips = "";
    public String box_girl_title = "";
    public String box_girl_title2 = "";
    public String box_open = "";
    public String box_pan_save = "";
    public String box_pan_title = "";
    public String box_sub_age = "";
    public String box_sub_city = "";
    public String box_sub_wechat = "";
    public String box_tips = "";
    public String box_title = "";
    public String box_title2 = "";
    /**
     * Six init_ strings in two sets of desc, sub and title: one set with the account_ infix and
     * one without.
     */
    public String init_account_desc = "";
    public String init_account_sub = "";
    public String init_account_title = "";
    public String init_desc = "";
    public String init_sub = "";
    public String init_title = "";
    /**
     * Sixteen movie_ strings. The names must match their keys character for character when bound
     * by name, so renaming a field leaves it empty.
     */
    public String movie_bubble_progress = "";
    public String movie_error = "";
    public String movie_inavil = "";
    public String movie_load_error = "";
    public String movie_load_ing = "";
    public String movie_load_tips = "";
    public String movie_loading = "";
    public String movie_locker_success = "";
    public String movie_locker_tips = "";
    public String movie_progress_tips = "";
    public String movie_start_unlocker = "";
    public String movie_today_remove = "";
    public String movie_unlocker_continue = "";
    public String movie_unlocker_free = "";
    public String movie_vip_loading = "";
    public String movie_vip_play = "";
    /**
     * Twenty-three text_ strings, including the numbered series text_net_error through
     * text_net_error7 (eight fields) and text_loading through text_loading3 (three fields).
     */
    public String text_cache = "";
    public String text_copy = "";
    public String text_deblock = "";
    public String text_dec_success = "";
    public String text_empty = "";
    public String text_error = "";
    public String text_id_error = "";
    public String text_jin = "";
    public String text_loading = "";
    public String text_loading2 = "";
    public String text_loading3 = "";
    /**
     * Each numbered net error is its own field, so code that picks one by number must map the
     * number to the matching getter.
     */
    public String text_net_error = "";
    public String text_net_error1 = "";
    public String text_net_error2 = "";
    public String text_net_error3 = "";
    public String text_net_error4 = "";
    public String text_net_error5 = "";
    public String text_net_error6 = "";
    public String text_net_error7 = "";
    public String text_proxy = "";
    public String text_send_comment = "";
    public String text_think = "";
    public String text_version = "";
    /**
     * Six video_ strings. These, too, stay empty unless the source data holds the exact key.
     */
    public String video_collect = "";
    public String video_guide = "";
    public String video_loading = "";
    public String video_mobile_tips = "";
    public String video_player_back = "";
    public String video_reday = "";
    /**
     * Two vip_ strings, both empty by default.
     */
    public String vip_error = "";
    public String vip_requst = "";

    /**
     * Each getter returns its field as is, with no trimming and no fallback, so an empty field
     * comes back as "". A field that was assigned null comes back as null.
     */
    public String getAd_close() { return ad_close; }
    public String getAd_unknown_appid() { return ad_unknown_appid; }
    public String getAd_unknown_context() { return ad_unknown_context; }
    public String getAd_unknown_error() { return ad_unknown_error; }
    public String getAd_unknown_loading() { return ad_unknown_loading; }
    public String getAd_unknown_postid() { return ad_unknown_postid; }
    public String getAd_unknown_type() { return ad_unknown_type; }
    public String getBox_desc() { return box_desc; }
    public String getBox_dialog_btn() { return box_dialog_btn; }
    public String getBox_dialog_subtitle() { return box_dialog_subtitle; }
    public String getBox_dialog_title() { return box_dialog_title; }
    public String getBox_girl_btn() { return box_girl_btn; }
    public String getBox_girl_step1() { return box_girl_step1; }
    public String getBox_girl_step2() { return box_girl_step2; }
    public String getBox_girl_subtitle() { return box_girl_subtitle; }
    public String getBox_girl_tips() { return box_girl_tips; }
    public String getBox_girl_title() { return box_girl_title; }
    public String getBox_girl_title2() { return box_girl_title2; }
    public String getBox_open() { return box_open; }
    public String getBox_pan_save() { return box_pan_save; }
    public String getBox_pan_title() { return box_pan_title; }
    public String getBox_sub_age() { return box_sub_age; }
    public String getBox_sub_city() { return box_sub_city; }
    public String getBox_sub_wechat() { return box_sub_wechat; }
    public String getBox_tips() { return box_tips; }
    public String getBox_title() { return box_title; }
    public String getBox_title2() { return box_title2; }
    public String getInit_account_desc() { return init_account_desc; }
    public String getInit_account_sub() { return init_account_sub; }
    public String getInit_account_title() { return init_account_title; }
    public String getInit_desc() { return init_desc; }
    public String getInit_sub() { return init_sub; }
    public String getInit_title() { return init_title; }
    public String getMovie_bubble_progress() { return movie_bubble_progress; }
    public String getMovie_error() { return movie_error; }
    public String getMovie_inavil() { return movie_inavil; }
    public String getMovie_load_error() { return movie_load_error; }
    public String getMovie_load_ing() { return movie_load_ing; }
    public String getMovie_load_tips() { return movie_load_tips; }
    public String getMovie_loading() { return movie_loading; }
    public String getMovie_locker_success() { return movie_locker_success; }
    public String getMovie_locker_tips() { return movie_locker_tips; }
    public String getMovie_progress_tips() { return movie_progress_tips; }
    public String getMovie_start_unlocker() { return movie_start_unlocker; }
    public String getMovie_today_remove() { return movie_today_remove; }
    public String getMovie_unlocker_continue() { return movie_unlocker_continue; }
    public String getMovie_unlocker_free() { return movie_unlocker_free; }
    public String getMovie_vip_loading() { return movie_vip_loading; }
    public String getMovie_vip_play() { return movie_vip_play; }
    public String getText_cache() { return text_cache; }
    public String getText_copy() { return text_copy; }
    public String getText_deblock() { return text_deblock; }
    public String getText_dec_success() { return text_dec_success; }
    public String getText_empty() { return text_empty; }
    public String getText_error() { return text_error; }
    public String getText_id_error() { return text_id_error; }
    public String getText_jin() { return text_jin; }
    public String getText_loading() { return text_loading; }
    public String getText_loading2() { return text_loading2; }
    public String getText_loading3() { return text_loading3; }
    public String getText_net_error() { return text_net_error; }
    public String getText_net_error1() { return text_net_error1; }
    public String getText_net_error2() { return text_net_error2; }
    public String getText_net_error3() { return text_net_error3; }
    public String getText_net_error4() { return text_net_error4; }
    public String getText_net_error5() { return text_net_error5; }
    public String getText_net_error6() { return text_net_error6; }
    public String getText_net_error7() { return text_net_error7; }
    public String getText_proxy() { return text_proxy; }
    public String getText_send_comment() { return text_send_comment; }
    public String getText_think() { return text_think; }
    public String getText_version() { return text_version; }
    public String getVideo_collect() { return video_collect; }
    public String getVideo_guide() { return video_guide; }
    public String getVideo_loading() { return video_loading; }
    public String getVideo_mobile_tips() { return video_mobile_tips; }
    public String getVideo_player_back() { return video_player_back; }
    public String getVideo_reday() { return video_reday; }
    public String getVip_error() { return vip_error; }
    public String getVip_requst() { return vip_requst; }
}
