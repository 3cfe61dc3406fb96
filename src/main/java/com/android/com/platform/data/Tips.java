/*
 * Holds text and switch values for in-app popup prompts, with one string per popup kind, such as
 * unlock, location, VIP, video, movie, photo, comment and friend prompts, plus settings for a task
 * popup. All values are strings with plain getters and setters that store and return them as
 * given. Only toast_window_task_delayed, offon and offon_window have defaults ("0"); every other
 * field starts as null.
 */
package com.android.com.platform.data;

public class Tips {
    public String deblocking;//解锁弹窗提示
    public String anchor;//定位弹窗提示
    public String vip;//VIP弹窗
    public String video;//视屏弹窗
    public String movie;//电影弹窗
    public String video_back;//视频返回
    public String movie_continue;//电影弹窗
    public String photo_save;//照片保存弹窗
    public String photo_down;//照片保存广告弹窗
    public String video_comment;//视频评论广告弹窗
    public String movie_comment;//电影评论广告弹窗
    public String video_wechat;//视频微信广告弹窗
    public String friend_receive;//好友申请返回弹窗
    public String friend_open;//交友开关弹窗
    public String jump;//插片跳
    public String toast_window_task;//弹窗任务文案
    /**
     * A delay in seconds kept as a string; whoever reads it has to parse it, and the default "0"
     * parses to zero.
     */
    public String toast_window_task_delayed = "0";//开放弹窗延时启动时间 秒
    public String show_second;//是否显示倒计时

    /**
     * Returns null unless it has been set, unlike the offon switches below, which default to "0".
     */
    public String getShow_second() {
        return show_second;
    }

    /**
     * Both switches default to "0", so a Tips object that was never filled still returns a defined
     * string instead of null when compared against a flag value.
     */
    public String offon = "0";//开关弹窗
    public String offon_window = "0";//开关弹窗


    public String getAnchor() {
        return anchor;
    }

    public String getDeblocking() {
        return deblocking;
    }

    public String getFriend_open() {
        return friend_open;
    }

    public String getFriend_receive() {
        return friend_receive;
    }

    public String getJump() {
        return jump;
    }

    public String getMovie() {
        return movie;
    }

    public String getMovie_comment() {
        return movie_comment;
    }

    public String getMovie_continue() {
        return movie_continue;
    }

    public String getOffon() {
        return offon;
    }

    public String getOffon_window() {
        return offon_window;
    }

    public String getPhoto_down() {
        return photo_down;
    }

    public String getPhoto_save() {
        return photo_save;
    }

    public String getToast_window_task() {
        return toast_window_task;
    }

    public String getToast_window_task_delayed() {
        return toast_window_task_delayed;
    }

    public String getVideo() {
        return video;
    }

    public String getVideo_back() {
        return video_back;
    }

    public String getVideo_comment() {
        return video_comment;
    }

    public String getVideo_wechat() {
        return video_wechat;
    }

    public String getVip() {
        return vip;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public void setDeblocking(String deblocking) {
        this.deblocking = deblocking;
    }

    public void setFriend_open(String friend_open) {
        this.friend_open = friend_open;
    }

    public void setFriend_receive(String friend_receive) {
        this.friend_receive = friend_receive;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public void setMovie(String movie) {
        this.movie = movie;
    }

    public void setMovie_comment(String movie_comment) {
        this.movie_comment = movie_comment;
    }

    public void setMovie_continue(String movie_continue) {
        this.movie_continue = movie_continue;
    }

    /**
     * Setting null here overrides the "0" default, so readers of offon should still allow for
     * null.
     */
    public void setOffon(String offon) {
        this.offon = offon;
    }

    public void setOffon_window(String offon_window) {
        this.offon_window = offon_window;
    }

    public void setPhoto_down(String photo_down) {
        this.photo_down = photo_down;
    }

    public void setPhoto_save(String photo_save) {
        this.photo_save = photo_save;
    }

    public void setShow_second(String show_second) {
        this.show_second = show_second;
    }

    public void setToast_window_task(String toast_window_task) {
        this.toast_window_task = toast_window_task;
    }

    public void setToast_window_task_delayed(String toast_window_task_delayed) {
        this.toast_window_task_delayed = toast_window_task_delayed;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setVideo_back(String video_back) {
        this.video_back = video_back;
    }

    public void setVideo_comment(String video_comment) {
        this.video_comment = video_comment;
    }

    public void setVideo_wechat(String video_wechat) {
        this.video_wechat = video_wechat;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
