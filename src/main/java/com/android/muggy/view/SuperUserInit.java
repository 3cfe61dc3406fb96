package com.android.muggy.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ad.config.ConfigCodes;
import app.config.AppConfigManager;
import app.util2.AppInfo;
import app.util2.PrefsManager;

import com.xoox.app.R;

public class SuperUserInit extends RelativeLayout {
    public TextView num1View;
    public TextView num2View;
    public TextView num3View;
    public long count1;
    public long count2;
    public long count3;
    public CountDownTimer timer;

    public SuperUserInit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperUserInit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.liao_view_super_user_init, this);
    }

    public void loadCounts() {
        if (num1View == null) {
            num1View = findViewById(R.id.tv_num1);
            num2View = findViewById(R.id.tv_num2);
            num3View = findViewById(R.id.tv_num3);
        }
        String counts = PrefsManager.getInstance().getString2(ConfigCodes.KEY_SUPER_USER_COUNTS);
        if (TextUtils.isEmpty(counts)) {
            counts = AppConfigManager.getInstance().getConfig().getInit_number_people();
        }
        if (TextUtils.isEmpty(counts)) {
            counts = "36587911,378047,89301";
        }
        String[] split = counts.split(",");
        this.count1 = AppInfo.getInstance().parseLong(split[0]);
        this.count2 = AppInfo.getInstance().parseLong(split[1]);
        this.count3 = AppInfo.getInstance().parseLong(split[2]);
        num1View.setText(String.format("%s人正在使用", count1));
        num2View.setText(String.format("%s人正在使用", count2));
        num3View.setText(String.format("%s人正在使用", count3));
        if (!TextUtils.isEmpty(AppConfigManager.getInstance().getConfig().getSuper_user_tips())) {
            ((TextView) findViewById(R.id.tv_tips)).setText(AppConfigManager.getInstance().getConfig().getSuper_user_tips());
        }
        if (!TextUtils.isEmpty(AppConfigManager.getInstance().getConfig().getSuper_user_price2())) {
            ((TextView) findViewById(R.id.tv_num2_tips)).setText(AppConfigManager.getInstance().getConfig().getSuper_user_price2());
        }
        if (!TextUtils.isEmpty(AppConfigManager.getInstance().getConfig().getSuper_user_price3())) {
            ((TextView) findViewById(R.id.tv_num3_tips)).setText(AppConfigManager.getInstance().getConfig().getSuper_user_price3());
        }
        startTimer();
    }

    // Every second for one day, raises the three counts by a random step and stores them.
    public final void startTimer() {
        timer = new CountDownTimer(86400000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                SuperUserInit.this.count1 += AppInfo.getInstance().randomInt(5, 10);
                SuperUserInit.this.count2 += AppInfo.getInstance().randomInt(2, 4);
                SuperUserInit.this.count3 += AppInfo.getInstance().randomInt(2, 4);
                if (SuperUserInit.this.num1View != null) {
                    num1View.setText(String.format("%s人正在使用", count1));
                    num2View.setText(String.format("%s人正在使用", count2));
                    num3View.setText(String.format("%s人正在使用", count3));
                }
                PrefsManager.getInstance().putString2(ConfigCodes.KEY_SUPER_USER_COUNTS, SuperUserInit.this.count1 + "," + SuperUserInit.this.count2 + "," + SuperUserInit.this.count3);
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    public void stopCounting() {
        cancelTimer();
    }

    public final synchronized void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }
}
