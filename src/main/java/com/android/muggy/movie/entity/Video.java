/*
 * Describes one video entry using strings only: id, column, counters, image, texts, timestamps, a
 * tag, a progress value and a jump URL. Each field has a plain getter and setter with no defaults,
 * checks or conversion. Numeric values such as view counts or progress stay as text, so any
 * parsing happens where they are read.
 */
package com.android.muggy.movie.entity;

public class Video {

    public String id;
    public String column;
    public String up_number;
    /**
     * look_num and look_number are two separate view-count fields, and neither getter falls back
     * to the other. Callers must read whichever one the data actually fills.
     */
    public String look_num;
    public String look_number;
    public String image;
    public String sort;
    public String desc;
    public String title;
    /**
     * desc and descption are independent fields with their own accessors; neither getter reads the
     * other.
     */
    public String  descption;
    public String created_at;
    public String time;
    public String need;
    public String tag;
    /**
     * Progress is kept as text, and nothing here checks its format or range.
     */
    public String progress;
    /**
     * The URL is stored exactly as given; it is not checked or resolved here.
     */
    public String jump_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getUp_number() {
        return up_number;
    }

    public void setUp_number(String up_number) {
        this.up_number = up_number;
    }

    public String getLook_num() {
        return look_num;
    }

    public void setLook_num(String look_num) {
        this.look_num = look_num;
    }

    public String getLook_number() {
        return look_number;
    }

    public void setLook_number(String look_number) {
        this.look_number = look_number;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescption() {
        return descption;
    }

    public void setDescption(String descption) {
        this.descption = descption;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNeed() {
        return need;
    }

    public void setNeed(String need) {
        this.need = need;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
}
