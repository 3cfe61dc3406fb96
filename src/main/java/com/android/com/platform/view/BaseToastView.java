/*
 * Base for popup views. Each subclass names a layout, which the constructor inflates into this
 * frame, and it can show a countdown in seconds in a view with id window_delayed. When the
 * countdown ends, the popup asks TipsManager to remove the tips view from the activity that
 * AppConfig2 derives from this view's context. Detaching from the window cancels any running timer
 * so that it cannot fire after the view is gone.
 */
package com.android.com.platform.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ad.AppConfig2;
import app.ad.TipsManager;

import com.xoox.appi64e861ea4710f.R;

import java.util.Locale;

public abstract class BaseToastView extends FrameLayout {

    public TextView countDownText;

    public CountDownTimer countDownTimer;

    public BaseToastView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseToastView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId runs inside the superclass constructor, before subclass fields are
        // initialized, so implementations must return a fixed id and must not depend on instance
        // state.
        View.inflate(context, getLayoutId(), this);
    }

    /**
     * 取消计时器
     */
    public void cancelCountDown() {
        //计时器不为空就取消并置空
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 延时倒计时
     *
     * @param time 传入的倒计时时间
     */
    public void startCountDown(int time) {
        // A duration of zero or less starts nothing, and neither does a layout without
        // window_delayed. A popup like that is never removed through the onFinish path here.
        if (time <= 0) {
            return;
        }
        if (findViewById(R.id.window_delayed) == null) {
            return;
        }
        //计时器不为空就先取消并置空
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownText = findViewById(R.id.window_delayed);
        //参数1为总时长：秒数乘以1000换算为毫秒，再多加500毫秒；参数2代表每隔1000毫秒回调一次onTick方法
        countDownTimer = new CountDownTimer(time * 1000 + 500, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (countDownText != null) {
                    //这里除以1000代表把毫秒转换为秒
                    long seconds = millisUntilFinished / 1000;
                    countDownText.setText(String.format(Locale.CHINESE, "(%d秒)", seconds));
                }
            }

            @Override
            public void onFinish() {
                TipsManager.getInstance().removeTipsView(AppConfig2.getInstance().toActivity(getContext()));
            }
        };
        //调用CountDownTimer类的start方法开始定时器
        countDownTimer.start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops a pending onFinish from removing tips after this view has already
        // left the window.
        cancelCountDown();
    }

    public abstract int getLayoutId();

    public void setText(String text) {
    }

    public void setTextSize(float textSize) {
    }

    public void setTextColor(int textColor) {
    }

    public void setBackGroundColor(int backColor) {
    }

    public void setViewHeight(int viewHeight) {
    }
}
