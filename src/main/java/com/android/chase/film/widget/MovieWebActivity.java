/*
 * Shows a loading screen with configured texts, and after 2 seconds replaces them with an
 * unavailable text and an error state. The delayed switch runs on timeoutHandler, which onDestroy
 * clears so it cannot fire after the activity is gone. Both buttons just close the page.
 */
package com.android.chase.film.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ad.AppConfig2;

import com.android.chase.base.BaseActivity;
import com.android.com.platform.view.LoadingView;
import com.xoox.appi64e861ea4710f.R;

/**
 * 影视相关网页展示
 */
public class MovieWebActivity extends BaseActivity {

    /**
     * Shows the loading text first and the error text once the timer fires.
     */
    private LoadingView webLoadingView;
    private Handler timeoutHandler;

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.btn_close).setOnClickListener(click);
        findViewById(R.id.btn_refresh).setOnClickListener(click);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_web_activity);
        ((TextView) findViewById(R.id.tv_loading)).setText(AppConfig2.getInstance().getJsons().getText_loading());
        webLoadingView = findViewById(R.id.view_loading);
        webLoadingView.showLoadingWithText(AppConfig2.getInstance().getJsons().getMovie_loading());
        webLoadingView.setTextColor(Color.parseColor("#333333"));
        // Bound to the looper of the thread running onCreate, the main thread, so the runnable can
        // touch views.
        timeoutHandler = new Handler(Looper.myLooper());
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips updating the views of an activity that is already closing.
                if (isFinishing()) {
                    return;
                }
                ((TextView) findViewById(R.id.tv_loading)).setText(AppConfig2.getInstance().getJsons().getMovie_inavil());
                if (webLoadingView != null) {
                    webLoadingView.showError(AppConfig2.getInstance().getJsons().getMovie_error());
                }
            }
        }, 2000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timeoutHandler != null) {
            // Passing null removes every pending callback and message, including the 2000 ms
            // runnable.
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler.removeMessages(0);
        }
    }
}
