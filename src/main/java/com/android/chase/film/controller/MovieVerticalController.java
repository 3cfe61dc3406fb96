/*
 * Player controller with a play button, a loading spinner, a progress bar and current and total
 * time labels, plus an unlock button that appears when playback completes. Clicks and the
 * completion event go to controllerListener, which is inherited from BaseController and may be
 * null. Progress uses the total time reported by the listener when it has one, and otherwise the
 * player's duration. Time labels come from AppInfo.formatDuration.
 */
package com.android.chase.film.controller;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util2.AppInfo;

import com.android.player.base.BaseController;
import com.xoox.appi64e861ea4710f.R;

/**
 * 影视试看控制器：播放按钮、进度和时长，试看结束后显示解锁
 */
public class MovieVerticalController extends BaseController {

    public ProgressBar loadingBar;
    public ProgressBar progressBar;
    public View startButton;
    public View deblockingButton;
    public TextView currentTimeText;
    public TextView totalTimeText;

    public MovieVerticalController(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_movie_controller_layout;
    }

    @Override
    public void initViews() {
        loadingBar = findViewById(R.id.pb_loading);
        progressBar = findViewById(R.id.pb_progress);
        startButton = findViewById(R.id.iv_start);
        deblockingButton = findViewById(R.id.deblocking);
        currentTimeText = findViewById(R.id.tv_current_duration);
        totalTimeText = findViewById(R.id.tv_total_duration);
        // One listener handles all three buttons and chooses the callback by view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, all clicks are ignored.
                if (controllerListener == null) {
                    return;
                }
                int viewId = view.getId();
                if (viewId == R.id.iv_start) {
                    controllerListener.onPlay();
                } else if (viewId == R.id.deblocking) {
                    controllerListener.onUnlock();
                } else if (viewId == R.id.btn_back) {
                    controllerListener.onBack();
                }
            }
        };
        startButton.setOnClickListener(listener);
        deblockingButton.setOnClickListener(listener);
        // The back button is wired here but not kept in a field.
        findViewById(R.id.btn_back).setOnClickListener(listener);
    }

    @Override
    public void init() {
        // Each time the controller is initialised, it starts from a zero progress bar with the
        // unlock button hidden.
        resetProgress();
    }

    @Override
    public void resetProgress() {
        progressBar.setProgress(0);
        // Also clears the buffered part of the bar.
        progressBar.setSecondaryProgress(0);
        currentTimeText.setText(AppInfo.getInstance().formatDuration(0));
        // Hides the unlock button again, so it appears only after the next onCompletion.
        deblockingButton.setVisibility(View.GONE);
        setBarVisibility(View.INVISIBLE, View.VISIBLE);
    }

    @Override
    public void onPlayStateChanged(int playState, String tag) {
        // State 1 shows the spinner and hides play, state 2 hides both, and every other value
        // hides the spinner and shows play.
        if (playState == 1) {
            setBarVisibility(View.VISIBLE, View.INVISIBLE);
        } else if (playState == 2) {
            setBarVisibility(View.INVISIBLE, View.INVISIBLE);
        } else {
            setBarVisibility(View.INVISIBLE, View.VISIBLE);
        }
    }

    // 试看结束：显示解锁，并上报观看
    @Override
    public void onCompletion() {
        // The unlock button is shown before the listener is told.
        deblockingButton.setVisibility(View.VISIBLE);
        if (controllerListener != null) {
            controllerListener.onRequestDeblocking();
        }
    }

    @Override
    public void setBufferProgress(int bufferProgress) {
        // Scales the buffer value by 10 to match the per-mille progress that updateProgress
        // writes. For example, 45 becomes 450.
        progressBar.setSecondaryProgress(bufferProgress * 10);
    }

    // 进度按整部影片的时长显示
    @Override
    public void updateProgress(long position, long duration, int bufferPercentage) {
        // The listener's total time is parsed as seconds and turned into milliseconds. For
        // example, "90" gives 90000. With no listener, or a value that parses to 0 or less, the
        // player's duration is used instead.
        long total = controllerListener == null ? 0 : AppInfo.getInstance().parseInt(controllerListener.getTotalTime()) * 1000L;
        if (total <= 0) {
            total = duration;
        }
        // Guards against division by zero. With no usable total, the bar keeps its last value.
        if (total > 0) {
            // Per-mille of the total. For example, position 30000 with total 90000 gives 333.
            progressBar.setProgress((int) (position * 1000 / total));
        }
        currentTimeText.setText(AppInfo.getInstance().formatDuration(position));
        // Shows the chosen total, which can differ from the player's own duration.
        totalTimeText.setText(AppInfo.getInstance().formatDuration(total));
    }

    /**
     * Final helper that sets the spinner and the play button in a single call.
     */
    public final void setBarVisibility(int loadingVisibility, int startVisibility) {
        loadingBar.setVisibility(loadingVisibility);
        startButton.setVisibility(startVisibility);
    }
}
