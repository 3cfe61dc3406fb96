/*
 * Non-cancelable dialog with a progress bar that animates linearly from 0 up to a target
 * percentage and can report when the target is reached. animateProgress shows the dialog itself,
 * so callers only create it and call that method. ProgressPosition uses it as a loading indicator.
 */
package com.android.muggy.movie.ui.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import app.util2.AppInfo;

import com.android.muggy.base.BaseDialog;
import com.xoox.appi64e861ea4710f.R;

public class Progress extends BaseDialog {

    private ProgressBar progressBar;

    public static Progress newInstance(Context context) {
        return new Progress(context);
    }

    public Progress(Context context) {
        super(context);
        setContentView(R.layout.liao_dialog_progress);
        applyWidthByScreen(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @SuppressLint("ObjectAnimatorBinding")
    public void animateProgress(int target) {
        // A max of 100 makes target a percentage; for example, 90 fills nine tenths of the bar.
        show();
        progressBar = findViewById(R.id.pb_progress);
        progressBar.setMax(100);
        // With "1" parsed as 1.0, the animation lasts 1000 ms.
        long duration = (long) (AppInfo.getInstance().parseDouble("1", 1) * 1000);
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "number", 0, target);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                if (null != progressBar) {
                    progressBar.setProgress(animatedValue);
                }
                // The listener fires once the animated value equals the target, which a linear
                // animation reaches on its final frame.
                if (animatedValue == target && null != listener) {
                    listener.onProgress(target);
                }
            }
        });
        animator.start();
    }

    private ProgressListener listener;

    public interface ProgressListener {
        void onProgress(int target);
    }

}
