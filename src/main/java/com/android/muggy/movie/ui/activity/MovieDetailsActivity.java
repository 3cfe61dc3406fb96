/*
 * Shows a loading screen and, two seconds later, switches the label and the LoadingView to an
 * error state. Nothing in this class fetches data, and both buttons only close the screen. The
 * delayed task and the cleanup in onDestroy share timeoutHandler.
 */
package com.android.muggy.movie.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util2.TabsManager;

import com.android.muggy.base.BaseActivity;
import com.android.com.platform.view.LoadingView;
import com.xoox.appi64e861ea4710f.R;

public class MovieDetailsActivity extends BaseActivity {

    public LoadingView loadingView;

    public Handler timeoutHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liao_movie_details_activity);
        ((TextView) findViewById(R.id.tv_loading)).setText(TabsManager.getInstance().getStrings().getText_loading());
        loadingView = findViewById(R.id.view_loading);
        loadingView.setLoadingText(TabsManager.getInstance().getStrings().getMovie_loading());
        loadingView.setTextColor(Color.parseColor("#333333"));
        // onCreate runs on the UI thread, so myLooper() is the main looper here. That lets the
        // delayed task update views directly.
        timeoutHandler = new Handler(Looper.myLooper());
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This check skips view updates if the screen is already closing when the 2000 ms
                // delay ends.
                if (!isFinishing()) {
                    ((TextView) findViewById(R.id.tv_loading)).setText(TabsManager.getInstance().getStrings().getMovie_inavil());
                    if (loadingView != null) {
                        loadingView.showError(TabsManager.getInstance().getStrings().getMovie_error());
                    }
                }
            }
        }, 2000);
    }

    @Override
    public void initViews() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        // Close and refresh share one listener, so refresh also ends the activity rather than
        // retrying.
        findViewById(R.id.btn_close).setOnClickListener(listener);
        findViewById(R.id.btn_refresh).setOnClickListener(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timeoutHandler != null) {
            // Passing null removes every pending callback and message on this handler, including
            // the timeout task. The task therefore cannot run after destruction.
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler.removeMessages(0);
        }
    }
}
