/*
 * Base player controller: the constructor inflates the subclass's layout, finds the shared views
 * and wires the seek bar and buttons, leaving the visible behaviour to the abstract methods.
 * getLayoutResId is called from the constructor, before subclass field initializers run, so it
 * must return a fixed resource; the layout must contain seek_bar, iv_start, btn_danmu, btn_full,
 * root_view and btn_back because listeners are set on them directly. Seek bar progress is mapped
 * as parts per thousand of the duration and sent to the PlaybackManager singleton, and a seek at
 * or past the end finishes playback instead. Button clicks are forwarded to the ControllerListener
 * set through setEventListener.
 */
package com.android.muggy.player.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.media.player.manager.PlaybackManager;
import app.util2.AppInfo;

import com.xoox.appi64e861ea4710f.R;

/**
 * 播放控制器，继承自此类实现UI部分
 *
 */
public abstract class BaseController extends FrameLayout implements View.OnClickListener {

    public ProgressBar loadingBar;

    public SeekBar seekBar;

    public ControllerListener eventListener;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public ImageView startButton;
    public ImageView danmuButton;
    public ImageView fullButton;
    public TextView tipsText;

    /**
     * When positive, this length is used instead of the PlaybackManager duration to turn seek
     * progress into a time.
     */
    public long duration; //时间

    /**
     * True from the start to the end of a user drag on the seek bar.
     */
    public boolean seeking;

    public BaseController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, getLayoutResId(), this);
        loadingBar = findViewById(R.id.pb_loading);
        seekBar = findViewById(R.id.seek_bar);
        currentTimeText = findViewById(R.id.tv_current_duration);
        totalTimeText = findViewById(R.id.tv_total_duration);
        tipsText = findViewById(R.id.tv_tips);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the time label, so programmatic progress updates leave it
                // alone.
                if (fromUser && currentTimeText != null) {
                    long time = PlaybackManager.getInstance().getDuration();
                    if (duration > 0) {
                        // Progress 250 with duration 120000 gives 250 * 120000 / 1000 = 30000; if
                        // both durations are zero or less the label is left unchanged.
                        long seekTime = (long) (progress * duration / 1000);
                        String startTime = AppInfo.getInstance().formatDuration(seekTime);
                        currentTimeText.setText(startTime);
                    } else if (time > 0) {
                        long currentTime = (long) (progress * time / 1000);
                        currentTimeText.setText(AppInfo.getInstance().formatDuration(currentTime));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                long time = PlaybackManager.getInstance().getDuration();
                // With no positive duration from the manager, releasing the thumb ends playback
                // and reports onSeekFinished(true).
                if (time <= 0) {
                    PlaybackManager.getInstance().finish();
                    onSeekFinished(true);
                } else if (duration > 0) {
                    long seekTime = (long) (seekBar.getProgress() * duration / 1000);
                    // The target is checked against the manager's duration: with duration 100000,
                    // progress 1000 gives 100000, which reaches a manager duration of 95000 and
                    // finishes playback.
                    if (seekTime >= time) {
                        PlaybackManager.getInstance().finish();
                        onSeekFinished(true);
                    } else {
                        PlaybackManager.getInstance().seekTo(seekTime);
                    }

                } else {
                    // Without a duration of its own, the manager's duration is used and the seek
                    // is sent without an end check.
                    long seekTime = (long) (seekBar.getProgress() * time / 1000);
                    PlaybackManager.getInstance().seekTo(seekTime);
                }
            }
        });

        startButton = findViewById(R.id.iv_start);
        danmuButton = findViewById(R.id.btn_danmu);
        fullButton = findViewById(R.id.btn_full);

        startButton.setOnClickListener(this);
        danmuButton.setOnClickListener(this);
        fullButton.setOnClickListener(this);
        findViewById(R.id.root_view).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The play/pause icon and the whole root view both toggle playback; clicks with no
        // listener set are ignored.
        switch (v.getId()) {
            case R.id.btn_danmu:
                if (eventListener != null) {
                    eventListener.onDanmuClick();
                }
                break;
            case R.id.btn_full:
                if (eventListener != null) {
                    eventListener.onFullScreenClick();
                }
                break;
            case R.id.iv_start:
            case R.id.root_view:
                if (eventListener != null) {
                    eventListener.onPlayToggleClick();
                }
                break;
            case R.id.btn_back:
                if (eventListener != null) {
                    eventListener.onBackClick();
                }
                break;
        }
    }

    public void setEventListener(ControllerListener eventListener) {
        this.eventListener = eventListener;
    }

    //弹幕是否打开
    public abstract void setDanmuOpen(boolean open);

    //更新缓存进度
    public abstract void setBufferProgress(int percent);

    //播放时间
    public abstract void updateProgress(long currentPosition, long totalPosition);

    //开始播放
    public abstract void startPlayback();

    //播放/暂停
    public abstract void onPlayToggleClick();

    //加载中
    public abstract void showLoadingView();

    public abstract void onPlayerError();

    //显示错误提示
    public abstract void showErrorMessage(int code, String message);

    public abstract int getLayoutResId();

    public abstract void onFullScreenChanged();

    public abstract void showControls();

    public abstract void hideControls();

    public abstract void setScrrenOrientation(int orientation);

    /**
     * Hook for subclasses, called with true when a seek ends playback; does nothing by default.
     */
    public void onSeekFinished(boolean finished) {
    }

    public abstract void setTitle(String title);

    public abstract void setTotalTime(String timeTotal);

    /**
     * Receives the user actions forwarded from onClick; onLockChanged is not called from this
     * class.
     */
    public interface ControllerListener {
        void onPlayToggleClick();

        void onFullScreenClick();

        void onBackClick();

        void onDanmuClick();

        void onLockChanged(Boolean isLock);
    }

}
