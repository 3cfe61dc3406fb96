/*
 * Lists playback states with the int codes that BasePlayer passes to controllers; the codes skip
 * 4.
 */
package com.android.player.model;

/**
 * 播放状态，code 为控制器 onPlayStateChanged 收到的值
 */
public enum PlayerState {
    IDLE(0), PREPARING(1), PLAYING(2), PAUSED(3), COMPLETED(5), ERROR(6);

    public final int code;

    PlayerState(int code) {
        this.code = code;
    }
}
