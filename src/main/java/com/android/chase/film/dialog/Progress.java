/*
 * A non-cancelable progress dialog that, when animateTo is called, shows itself and animates its
 * progress bar linearly from 0 to the given target over a fixed duration. Each animation frame
 * pushes the current value into the bar and, once the value equals the target, notifies the
 * AnimationEndListener field if it is non-null.
 */
package com.android.chase.film.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import app.util.NumberUtils;

import com.android.chase.base.BaseDialog;
import com.xoox.app.R;

public class Progress extends BaseDialog {
    private ProgressBar progressBar;

    public Progress(Context context) {
        super(context);
        setContentView(R.layout.dialog_progress);
        setupWrapContentWidth();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public static Progress create(Context context) {
        return new Progress(context);
    }


    @Override
    public void initViews() {

    }


    @SuppressLint("ObjectAnimatorBinding")
    public void animateTo(final int targetProgress) {
        show();
        // The bar is looked up on every call after show(), with max 100, so targets are
        // percentages: 90 fills nine tenths of the bar.
        progressBar = findViewById(R.id.pb_progress);
        progressBar.setMax(100);
        String timeStr = "1";
        double delay = NumberUtils.toDouble(timeStr, 1.0f);
        // The duration string is fixed at "1", so delay is 1.0 and the animation lasts 1.0 * 1000
        // = 1000 ms.
        long duration = (long) (delay * 1000.0f);
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "number", 0, targetProgress);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int number = (int) animation.getAnimatedValue();
                if (progressBar != null) {
                    progressBar.setProgress(number);
                }
                // Exact equality is enough because an int animator's final frame lands on
                // targetProgress.
                if (number == targetProgress && animationEndListener != null) {
                    animationEndListener.onAnimationEnd(targetProgress);
                }
            }
        });
        animator.start();

    }


    public interface AnimationEndListener {
        void onAnimationEnd(int targetProgress);
    }

    private AnimationEndListener animationEndListener;

}
