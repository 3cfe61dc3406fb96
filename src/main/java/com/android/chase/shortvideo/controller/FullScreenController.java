/*
 * Drives the playback overlay for a short video: a loading spinner, a start button, a bottom
 * progress bar and a mobile-network panel whose button turns on mobile playback. initViews looks
 * up these views and wires the start and mobile-play buttons so that both end in
 * controllerListener.onPlay; the mobile-play button first enables mobile playback in
 * PlayerController. The player then updates the overlay through onPlayStateChanged, which maps
 * numeric state codes to view visibility, and through updateProgress and setBufferProgress, which
 * feed the bottom bar. Each of these checks its views for null, since the views exist only after
 * initViews.
 */
package com.android.chase.shortvideo.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.LogUtil;
import app.ad.AppConfig2;
import app.core.player.manager.PlayerController;

import com.android.player.base.BaseController;
import com.xoox.appi64e861ea4710f.R;

/**
 * Short video controller
 */
public class FullScreenController extends BaseController {
    public ProgressBar loadingProgress;
    public ProgressBar bottomProgress;
    public View startView, mobileView;

    public FullScreenController(@NonNull Context context) {
        this(context, null);
    }

    public FullScreenController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullScreenController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_fullscreen_controller_layout;
    }

    @Override
    public void initViews() {
        loadingProgress = (ProgressBar) findViewById(R.id.video_loading);
        bottomProgress = (ProgressBar) findViewById(R.id.video_bottom_progress);
        // A max of 0 marks the duration as not yet known; updateProgress adopts the first duration
        // it receives as the max.
        bottomProgress.setMax(0);
        bottomProgress.setProgress(0);
        startView = findViewById(R.id.video_start);
        mobileView = findViewById(R.id.video_mobile);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int viewId = view.getId();

                if (viewId == R.id.video_start) { // 开始播放，播放按钮
                    if (controllerListener != null) {
                        controllerListener.onPlay();
                    }
                } else if (viewId == R.id.video_mobile_play) { // 继续播放
                    LogUtil.logDebug("BaseController", "onClick-->");
                    // Enables mobile playback on the shared PlayerController before the play
                    // request, so the setting is already in place when onPlay runs.
                    PlayerController.getInstance().setMobilePlayEnabled(true);

                    if (controllerListener != null) {
                        controllerListener.onPlay();
                    }
                }
            }
        };


        startView.setOnClickListener(listener);
        findViewById(R.id.video_mobile_play).setOnClickListener(listener);//继续播放
        TextView mobile_tips = findViewById(R.id.video_mobile_tips);
        // The tip text is read from the app's JSON config once, when initViews runs.
        mobile_tips.setText(AppConfig2.getInstance().getJsons().getVideo_mobile_tips());

        // Initial state: only the start button is shown.
        setViewsVisibility(View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void setBufferProgress(int bufferProgress) {
        // Writes only when the buffer value has changed.
        if (bottomProgress != null && bottomProgress.getSecondaryProgress() != bufferProgress) {
            bottomProgress.setSecondaryProgress(bufferProgress);
        }
    }

    @Override
    public void resetProgress() {
        if (bottomProgress != null) {
            bottomProgress.setSecondaryProgress(0);
            bottomProgress.setProgress(0);
            // Putting max back to 0 lets the next updateProgress adopt the next video's duration,
            // so a 15000 video followed by a 30000 video each get their own max.
            bottomProgress.setMax(0);
        }
        setViewsVisibility(View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);


    }

    @Override
    public void onPlayStateChanged(int playState, String tag) {
        switch (playState) {
            case 0:
            case 5:
                // Codes 0 and 5 both clear the bar and return to the start-button state. Codes not
                // listed leave the views unchanged.
                resetProgress();
                break;
            // Code 1 shows only the spinner, 2 hides everything, 3 shows the start button, 4 shows
            // only the mobile panel, and 6 shows the start button.
            case 1:
                setViewsVisibility(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
            case 2:
                setViewsVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
            case 3:
                setViewsVisibility(View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
            case 4:
                setViewsVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
                break;
            case 6:
                setViewsVisibility(View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE);
                break;
            default:
                break;
        }

    }

    @Override
    public void updateProgress(long position, long duration, int bufferPercentage) {
        if (bottomProgress != null) {
            // The max is set once per video. With max 0 and a duration of 15000, max becomes 15000
            // and a position of 3000 fills a fifth of the bar. Later durations are ignored until
            // resetProgress sets max back to 0.
            if (bottomProgress.getMax() == 0) {
                bottomProgress.setMax((int) duration);
            }

            if (bottomProgress.getSecondaryProgress() != bufferPercentage) {
                bottomProgress.setSecondaryProgress(bufferPercentage);
            }

            bottomProgress.setProgress((int) position);
        }


    }


    /**
     * Applies the visibility to the spinner, the start button and the mobile panel, skipping any
     * view that initViews has not yet found.
     */
    public final void setViewsVisibility(int loadingVis, int startVis, int bottomVis, int mobileVis) {
        if (null != loadingProgress) loadingProgress.setVisibility(loadingVis);
        if (null != startView) startView.setVisibility(startVis);
        if (null != mobileView) mobileView.setVisibility(mobileVis);

    }
}
