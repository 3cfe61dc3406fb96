/*
 * Player view bound to the vertical movie controller. It only supplies its layout resource to
 * BasePlayer and adds no setup of its own, so all playback behaviour comes from the base class.
 */
package com.android.chase.user.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.chase.film.controller.MovieVerticalController;
import com.android.player.base.BasePlayer;
import com.xoox.appi64e861ea4710f.R;

/**
 * 播放器
 */
public class PlayerView extends BasePlayer<MovieVerticalController> {
    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_player_layout;
    }

    @Override
    public void initPlayer() {

    }
}
