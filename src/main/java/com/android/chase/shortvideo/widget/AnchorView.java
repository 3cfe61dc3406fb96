/*
 * A frame layout that inflates an avatar layout and moves the avatar image across the screen over
 * and over. Each run drives two linear animators together: X goes from 0 to the screen width in
 * pixels and Y goes from 0 to the screen height, both over animationDuration. The update listeners
 * set the avatar position. When Y reaches the bottom, both animators are cancelled, the image is
 * cleared, and a PlayTask is posted after intervalDuration to start the next run. Tapping the
 * avatar shows the VIP dialog for non-VIP users, or requests a reward for VIP users.
 */
package com.android.chase.shortvideo.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.config.ConfigCodes;
import app.ad.RewardManager;
import app.ad.ScreenUtil;
import app.user.manager.AppConfigManager;
import app.user.manager.UserSession;
import app.user.manager.VipDialogScheduler;
import app.util.NumberUtils;

import com.android.com.platform.data.PostConfig;
import com.xoox.appi64e861ea4710f.R;

import rx.functions.Action1;

/**
 * 主播头像view
 */
public class AnchorView extends FrameLayout {

    /**
     * Null whenever no run is active; stopAnimation and the end-of-run branch both reset it.
     */
    private ObjectAnimator moveXAnimator;
    private ObjectAnimator moveYAnimator;
    /**
     * Milliseconds. It stays 0 unless a setter receives a positive value.
     */
    private long animationDuration = 0l;//动画时间
    private long intervalDuration = 0l; //反复出现间隔
    /**
     * Holds the single scheduled PlayTask so stopAnimation can remove it with removeCallbacks.
     */
    private PlayTask pendingTask;
    /**
     * Looked up on the first playAnimation call, which is also when the click listener is
     * attached.
     */
    private ImageView avatarView;

    public AnchorView(@NonNull Context context,
                      @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 启动播放
     */
    public void startAnimation() {
        // Clears any running animators and pending task so that only one cycle is ever scheduled.
        stopAnimation();
        boolean needGrab = true;
        // Under this config nothing is scheduled, matching the constructor, which hides the avatar
        // in the same case.
        if (AppConfigManager.getInstance().isYouxun()) {
            if (!AppConfigManager.getInstance().isOutsideCustomTime()) {
                needGrab = false;
            }
        }
        if (needGrab) {
            long delay = 0l;
            // The ready flag lives on the AppConfigManager singleton. The first start after it is
            // cleared runs at once, and later starts wait the interval; for example, a 10 s
            // interval gives a 10000 ms delay.
            if (AppConfigManager.getInstance().isReady()) {
                delay = intervalDuration;
            }
            pendingTask = new PlayTask();
            postDelayed(pendingTask, delay);
            AppConfigManager.getInstance().setReady(true);
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    public void playAnimation(boolean immediately) {
        // PlayTask passes false: by then the previous run has already cancelled its animators in
        // the end-of-run branch.
        if (immediately) {
            stopAnimation();
        }
        if (avatarView == null) {
            avatarView = (ImageView) findViewById(R.id.user_anatar);
            avatarView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserSession.getInstance().isVip()) {
                        // Non-VIP users only get the VIP dialog with zero delay; no reward request
                        // is made.
                        VipDialogScheduler.getInstance().scheduleShow(0l);
                        return;
                    }
                    RewardManager.getInstance().requestRewardByTypeDefault(ConfigCodes.slotAnchor, null)
                            .subscribe(new Action1<PostConfig>() {
                                @Override
                                public void call(PostConfig o) {
                                }
                            });
                }
            });
        }
        // Restores the image on every run, because stopping and finishing a run both clear it to
        // resource 0.
        avatarView.setImageResource(R.mipmap.ic_zle_anchor_cjg_default);
        // The width in dp is converted back through dpToPx, so X ends at the right edge in pixels.
        moveXAnimator = ObjectAnimator.ofInt(this,
                "number", 0, ScreenUtil.getInstance().dpToPx(ScreenUtil.getInstance().getScreenWidthDp()));
        moveXAnimator.setDuration(animationDuration);
        moveXAnimator.setInterpolator(new LinearInterpolator());
        moveXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int x = (int) animation.getAnimatedValue();
                if (avatarView != null) {
                    avatarView.setX(x);
                }
            }
        });
        moveXAnimator.start();

        // Final so the Y listener can compare the animated value with the end value.
        final int screenHeight = ScreenUtil.getInstance().getScreenHeight();
        moveYAnimator = ObjectAnimator.ofInt(this, "number", 0, screenHeight);
        moveYAnimator.setDuration(animationDuration);
        moveYAnimator.setInterpolator(new LinearInterpolator());
        moveYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentY = (int) animation.getAnimatedValue();
                if (avatarView != null) {
                    avatarView.setY(currentY);
                }
                // A linear int animator reports exactly its end value on the last frame, so this
                // fires once per run. For example, a 20 s duration and a 10 s interval give 20 s
                // of motion and 10 s hidden, then a repeat. A run cut short by stopAnimation never
                // reaches here and so never reschedules.
                if (screenHeight == currentY) {
                    if (moveXAnimator != null) {
                        moveXAnimator.cancel();
                        moveXAnimator = null;
                    }
                    if (moveYAnimator != null) {
                        moveYAnimator.cancel();
                        moveYAnimator = null;
                    }
                    if (avatarView != null) {
                        avatarView.setImageResource(0);
                    }
                    pendingTask = new PlayTask();
                    postDelayed(pendingTask, intervalDuration);
                }
            }
        });
        moveYAnimator.start();
    }

    /**
     * Each step checks for null first, so extra calls change nothing.
     */
    public void stopAnimation() {
        if (moveXAnimator != null) {
            moveXAnimator.cancel();
            moveXAnimator = null;
        }
        if (moveYAnimator != null) {
            moveYAnimator.cancel();
            moveYAnimator = null;
        }
        if (avatarView != null) {
            avatarView.setImageResource(0);
        }
        if (pendingTask != null) {
            removeCallbacks(pendingTask);
            pendingTask = null;
        }
    }

    /**
     * 设置动画时长(单位:秒)
     */
    public void setAnimationDuration(int second) {
        if (second <= 0) {
            return;
        }
        // Seconds become milliseconds with long arithmetic, so 20 becomes 20000. Zero or negative
        // input is ignored and the old value is kept.
        setAnimationDuration(second * 1000l);
    }

    /**
     * 设置循环动画间距(单位:秒)
     */
    public void setIntervalDuration(int second) {
        if (second <= 0) {
            return;
        }
        setIntervalDuration(second * 1000l);
    }

    public AnchorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_anchor_avatar, this);
        // Config strings give the duration and the interval in seconds, with 20 and 10 as
        // fallbacks. A parsed value of 0 or less is dropped by the setters, which leaves the field
        // at 0.
        setAnimationDuration(NumberUtils.parseIntOrDefault(AppConfigManager.getInstance().getPicTimeLength(), 20));
        setIntervalDuration(NumberUtils.parseIntOrDefault(AppConfigManager.getInstance().getPicTimeSpace(), 10));

        if (AppConfigManager.getInstance().isYouxun()) {
            if (!AppConfigManager.getInstance().isOutsideCustomTime()) {
                findViewById(R.id.user_anatar).setVisibility(GONE);
            }

        }
    }

    /**
     * 设置动画时长(单位:毫秒)
     */
    public void setAnimationDuration(long animationDuration) {
        if (animationDuration <= 0) {
            return;
        }
        this.animationDuration = animationDuration;
    }

    /**
     * 设置循环动画间距(单位:毫秒)
     */
    public void setIntervalDuration(long intervalDuration) {
        if (intervalDuration <= 0) {
            return;
        }
        this.intervalDuration = intervalDuration;
    }

    /**
     * Posted on this view's handler, so it runs on the UI thread and removeCallbacks can cancel
     * it.
     */
    public class PlayTask implements Runnable {

        @Override
        public void run() {
            playAnimation(false);
        }
    }
}
