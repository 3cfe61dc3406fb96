/*
 * Landscape controller that BasePlayer.enterFullScreen installs on its full-screen copy. It scales
 * playback progress to a 0–1000 seek-bar value, shows the title and the remaining trial time, and
 * switches visibility of the loading bar and start button as playback state changes. When playback
 * ends, onFullScreenChanged resets progress and reports onLockChanged(false) to the listener set
 * by BasePlayer.setController.
 */
package com.android.muggy.player.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.AppInfo;
import app.ad.ScreenUtil;

import com.android.muggy.player.base.BaseController;
import com.xoox.app.R;

public class HorizontalContronller extends BaseController {

    @Override
    public int getLayoutResId() {
        return R.layout.liao_layout_controller_horizontal;
    }

    @Override
    public void setScrrenOrientation(int orientation) {
    }

    @Override
    public void setDanmuOpen(boolean open) {
        if (danmuButton != null) {
            danmuButton.setImageResource(open ? R.mipmap.liao_ddpvdz_ic_danmu_wsns_open : R.mipmap.liao_aeqzw_ic_danmu_itc_close);
        }
    }

    @Override
    public void setBufferProgress(int progress) {
        if (seekBar != null) {
            seekBar.setSecondaryProgress(progress);
        }
    }

    /**
     * The layout must contain status_bar, whose height is set to the system status bar height.
     */
    public HorizontalContronller(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View statusBar = findViewById(R.id.status_bar);
        statusBar.getLayoutParams().height = ScreenUtil.getInstance().getStatusBarHeight(getContext());

    }

    /**
     * Called from BasePlayer.onCompletion; it treats the end of playback as a finished trial with
     * isVip false.
     */
    @Override
    public void onFullScreenChanged() {
        this.onSeekFinished(false);
    }

    @Override
    public void onPlayToggleClick() {

    }

    /**
     * Runs the base behaviour first. It then shows the trial-ended tip with the start button
     * visible, resets bar and time to zero, and passes isVip to onLockChanged, which in BasePlayer
     * leaves full screen and calls the deblocking listener.
     */
    @Override
    public void onSeekFinished(boolean isVip) {

        super.onSeekFinished(isVip);

        setBarVisibility(View.INVISIBLE, View.VISIBLE);

        if (tipsText != null) {
            if (tipsText.getVisibility() != View.VISIBLE) {
                tipsText.setVisibility(View.VISIBLE);
            }
            tipsText.setText("试看结束，免费试用会员请先解锁全片");
        }
        if(seekBar!=null) {
            seekBar.setProgress(0);
        }
        if(currentTimeText!=null) {
            currentTimeText.setText("00:00");
        }

        if (eventListener != null) {
            eventListener.onLockChanged(isVip);
        }
    }

    @Override
    public void showErrorMessage(int code, String message) {

        if (seekBar != null) {
            seekBar.setProgress(0);
        }
        setBarVisibility(View.INVISIBLE, View.VISIBLE);

        if (currentTimeText != null) {
            currentTimeText.setText("00:00");
        }
    }

    @Override
    public void showLoadingView() {
        setBarVisibility(View.INVISIBLE, View.VISIBLE);
    }

    @Override
    public void hideControls() {
        setBarVisibility(View.INVISIBLE, View.VISIBLE);
    }

    @Override
    public void showControls() {
        setBarVisibility(View.VISIBLE, View.INVISIBLE);
    }

    @Override
    public void startPlayback() {
        setBarVisibility(View.INVISIBLE, View.VISIBLE);
    }

    @Override
    public void onPlayerError() {
        setBarVisibility(View.INVISIBLE, View.INVISIBLE);
    }

    /**
     * The denominator is duration, taken from totalTime, falling back to the player's total when
     * duration is not positive. For example, totalTime "120" gives duration 120000, so current
     * 30000 yields 250. With a zero denominator and current 0, the float division gives NaN, which
     * casts to 0.
     */
    @Override
    public void updateProgress(long total, long current) {
        if (seekBar != null) {
            int position;

            if (duration > 0) {
                position = (int) (((float) current / (float) duration) * 1000);
            } else {
                position = (int) (((float) current / (float) total) * 1000);
            }

            // While seeking is true, the bar and current time are left alone; the remaining-time
            // tip still updates.
            if (!seeking) {
                seekBar.setProgress(position);
            }

            if (tipsText != null) {
                if (tipsText.getVisibility() != View.VISIBLE) {
                    tipsText.setVisibility(View.VISIBLE);
                }
                tipsText.setText(String.format("试看%s，看激励视频解锁全片", AppInfo.getInstance().formatDuration(total - current)));
            }

            if (!seeking) {
                if (currentTimeText != null) {
                    // Without a parsed duration, the total label follows the player's total on
                    // each update.
                    if (duration <= 0) {
                        totalTimeText.setText(AppInfo.getInstance().formatDuration(total));
                    }
                    String timeText = AppInfo.getInstance().formatDuration(current);
                    currentTimeText.setText(timeText);
                }
            }
        }
    }

    /**
     * The first argument sets loadingBar and the second sets startButton; either is skipped when
     * the layout lacks it.
     */
    public final void setBarVisibility(int progressVisibility, int buttonVisibility) {
        if (loadingBar != null) {
            loadingBar.setVisibility(progressVisibility);
        }
        if (startButton != null) {
            startButton.setVisibility(buttonVisibility);
        }
    }

    @Override
    public void setTitle(String title) {
        // The layout must contain video_title; of the two controllers, only this one shows the
        // title.
        TextView textView = findViewById(R.id.video_title);
        textView.setText(title);
    }

    /**
     * Multiplies the whole-number string by 1000 into duration. A null or empty value changes
     * nothing. A parse failure is printed, and finally still refreshes the label with the previous
     * duration.
     */
    @Override
    public void setTotalTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            try {
                duration = AppInfo.getInstance().parseInt(time) * 1000;
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (totalTimeText != null) {
                    String timeText = AppInfo.getInstance().formatDuration(duration);
                    totalTimeText.setText(timeText);
                }
            }
        }
    }

    public HorizontalContronller(@NonNull Context context) {
        this(context, null);
    }

    public HorizontalContronller(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

}
