/*
 * Holds the detail data for one video as public string fields, plus barrage and comment lists,
 * each with a plain getter and setter. VideoDetailsActivity reads it in showAnchorDetails to fill
 * the description, the comment list and the player. Once the video is unlocked, the activity sets
 * the unlocked flag to "1".
 */
package com.android.muggy.movie.entity;

import android.text.TextUtils;

import java.util.List;

public class AnchorDetails {

    public String id;
    public String desc;
    public String mark;
    public String look_num;
    public String unlocked;
    public String countdown;
    public String movie;
    public String time;
    public String totalTime;
    public List<Barrage> barrage;
    public List<Comment> comment;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getLook_num() {
        return look_num;
    }

    public void setLook_num(String look_num) {
        this.look_num = look_num;
    }

    /**
     * A null or empty value is replaced with "0" and written back into the field, so the first
     * read changes the object. Callers that compare against "1" then see a locked state instead of
     * null.
     */
    public String getUnlocked() {
        if (TextUtils.isEmpty(unlocked)) {
            unlocked = "0";
        }
        return unlocked;
    }

    public void setUnlocked(String unlocked) {
        this.unlocked = unlocked;
    }

    public String getCountdown() {
        return countdown;
    }

    public void setCountdown(String countdown) {
        this.countdown = countdown;
    }

    public String getMovie() {
        return movie;
    }

    public void setMovie(String movie) {
        this.movie = movie;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public List<Barrage> getBarrage() {
        return barrage;
    }

    public void setBarrage(List<Barrage> barrage) {
        this.barrage = barrage;
    }

    public List<Comment> getComment() {
        return comment;
    }

    public void setComment(List<Comment> comment) {
        this.comment = comment;
    }
}
