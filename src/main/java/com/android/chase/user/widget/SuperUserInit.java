/*
 * Panel showing three growing counters, labelled with day, month and quarter formats from the
 * remote deblocking config, plus tips and button texts from the same config. refreshView finds the
 * text views once, seeds the counters from the saved value or else the config default, fills every
 * label and starts a timer. Each second the timer raises the counters by random amounts, redraws
 * them and saves them, so a later refreshView continues from the saved numbers. stopTimer ends the
 * ticks.
 */
package com.android.chase.user.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.user.manager.AppConfigManager;
import app.util.NumberUtils;
import app.util.PrefsStore;

import com.android.chase.comment.bean.SuperDeblocking;
import com.xoox.appi64e861ea4710f.R;

public class SuperUserInit extends RelativeLayout {
    public long dayCount, moonCount, quarterCount;
    public TextView dayText, moonText, quarterText;
    public CountDownTimer timer;

    public SuperUserInit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperUserInit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(context, R.layout.view_super_user_view, this);
    }

    public void refreshView() {
        // The views are looked up once, and a non-null dayText means the other two were found in
        // the same step.
        if (dayText==null) {
            dayText = findViewById(R.id.tv_num1);
            moonText = findViewById(R.id.tv_num2);
            quarterText = findViewById(R.id.tv_num3);
        }
        SuperDeblocking deblocking = AppConfigManager.getInstance().getConfig().getDeblocking();
        if (deblocking!=null) {
            // A value saved under key "a" takes priority over the config default, so the counts
            // carry over between visits.
            String text= PrefsStore.getInstance().getString("a");
            if (TextUtils.isEmpty(text))
            text=deblocking.getDeblocking_number_people();
            if (!TextUtils.isEmpty(text)) {

                // Expects three comma-separated numbers. For example "1200,300,80" gives day 1200,
                // month 300 and quarter 80.
                String[] s = text.split(",");
                dayCount = NumberUtils.parseLong(s[0]);
                moonCount = NumberUtils.parseLong(s[1]);
                quarterCount = NumberUtils.parseLong(s[2]);
                // Each format string from the config receives one long argument.
                dayText.setText(String.format(deblocking.getDay_format(), dayCount));
                moonText.setText(String.format(deblocking.getMoon_format(), moonCount));
                quarterText.setText(String.format(deblocking.getQuarter_format(), quarterCount));
            }
            ((TextView)findViewById(R.id.tv_tips)).setText(deblocking.getDeblocking_tips());
            ((TextView)findViewById(R.id.day_submit)).setText(deblocking.getDay_submit());
            ((TextView)findViewById(R.id.moon_submit)).setText(deblocking.getMoon_submit());
            ((TextView)findViewById(R.id.quarter_submit)).setText(deblocking.getQuarter_submit());
            ((TextView)findViewById(R.id.day_desc)).setText(deblocking.getDay_desc());
        }
        startTimer();
    }

    public final void startTimer() {
        // Runs for 24 hours with a tick every second.
        timer = new CountDownTimer(3600*1000*24, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                SuperDeblocking deblocking= AppConfigManager.getInstance().getConfig().getDeblocking();
                if (deblocking!=null) {
                    // The bounds passed are 5 and 10 for day and 2 and 4 for the others. For
                    // example, a day count of 1200 might read 1207 after one tick.
                    dayCount += NumberUtils.randomInt(5, 10);
                    moonCount += NumberUtils.randomInt(2, 4);
                    quarterCount += NumberUtils.randomInt(2, 4);
                    if (dayText != null) {
                        dayText.setText(String.format(deblocking.getDay_format(), dayCount));
                        moonText.setText(String.format(deblocking.getMoon_format(), moonCount));
                        quarterText.setText(String.format(deblocking.getQuarter_format(), quarterCount));
                    }
                    // Saved in the same comma format that refreshView parses.
                    PrefsStore.getInstance().putString("a", dayCount+","+moonCount+","+quarterCount);
                }
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();
    }

    public void stopTimer() {
        cancelTimer();
    }

    /**
     * Clearing the field after cancel makes a repeated call do nothing.
     */
    public final synchronized void cancelTimer() {
        if (timer!=null) {
            timer.cancel();
            timer = null;
        }
    }
}
