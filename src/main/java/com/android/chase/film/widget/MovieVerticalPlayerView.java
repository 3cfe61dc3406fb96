/*
 * Gives BasePlayer the vertical movie player layout, typed to MovieVerticalController; all three
 * constructors pass straight to BasePlayer.
 */
package com.android.chase.film.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.chase.film.controller.MovieVerticalController;
import com.android.player.base.BasePlayer;
import com.xoox.appi64e861ea4710f.R;

public class MovieVerticalPlayerView extends BasePlayer<MovieVerticalController> {

    public MovieVerticalPlayerView(@NonNull Context context) {
        super(context);
    }

    public MovieVerticalPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieVerticalPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_movie_player_vertical_layout;
    }

    /**
     * Empty: this view adds no setup of its own after the layout.
     */
    @Override
    public void onInitView() {

    }
}
