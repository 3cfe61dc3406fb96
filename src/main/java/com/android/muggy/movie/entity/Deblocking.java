/*
 * Carries the result of an unlock request as strings: coin, progress, view count, held coins and a
 * count. The caller converts them to numbers where it reads them.
 */
package com.android.muggy.movie.entity;

import android.text.TextUtils;

public class Deblocking {

    public String coin;
    public String progress;
    public String look_num;
    public String hold_coin;
    public String num;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    /**
     * A null or empty look_num becomes "0" and is stored back. Callers that parse it as a number
     * get a digit string instead of null.
     */
    public String getLook_num() {
        if (TextUtils.isEmpty(look_num)) {
            look_num = "0";
        }
        return look_num;
    }

    public void setLook_num(String look_num) {
        this.look_num = look_num;
    }

    public String getHold_coin() {
        return hold_coin;
    }

    public void setHold_coin(String hold_coin) {
        this.hold_coin = hold_coin;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
