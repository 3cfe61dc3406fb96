/*
 * Shows a loading panel that switches to an error panel after five seconds, with all three labels
 * set once in the constructor from the remote text config. Tapping the error panel opens the
 * configured unlock link in WebViewActivity. The back button asks the hosting activity to go back.
 * Callers must invoke startLoading only after the view is attached, because it posts its timeout
 * through the view's handler.
 */
package com.android.chase.film.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ad.AppConfig2;
import app.user.manager.AppConfigManager;
import app.util.NumberUtils;

import com.android.muggy.h5.WebViewActivity;
import com.xoox.app.R;

public class VideoLoadingView extends LinearLayout {

    public VideoLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_video_loading_view, this);
        TextView tv_error = findViewById(R.id.tv_error);
        tv_error.setText(NumberUtils.formatText(AppConfig2.getInstance().getJsons().getMovie_load_error()));
        TextView textView=findViewById(R.id.view_tv_ing);
        textView.setText(NumberUtils.formatText(AppConfig2.getInstance().getJsons().getMovie_load_ing()));
        TextView tv_error2=findViewById(R.id.view_tv_error);
        tv_error2.setText(NumberUtils.formatText(AppConfig2.getInstance().getJsons().getMovie_load_tips()));

        View errorView = findViewById(R.id.view_error);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read at tap time, so a config that changed after construction is
                // still used. A null or empty link makes the tap do nothing.
                String url = AppConfigManager.getInstance().getConfig().getUnlock_jump();
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                Intent intent = new Intent(getContext(), WebViewActivity.class);
                // getContext() need not be an Activity, and starting an activity from a
                // non-activity context requires NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", url);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Resets the view to the loading state and arms a one-shot timer. Each call posts its own
     * timer, so a timer from an earlier call can show the error panel sooner than five seconds
     * after a later call.
     */
    public void startLoading() {
        findViewById(R.id.view_error).setVisibility(GONE);
        findViewById(R.id.view_loading).setVisibility(VISIBLE);
        // switch to the error view once loading has taken five seconds
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.view_loading).setVisibility(GONE);
                findViewById(R.id.view_error).setVisibility(VISIBLE);
            }
        }, 5 * 1000);
        // The activity is resolved from this view's context through AppConfig2. When none is
        // found, the back tap does nothing.
        View errorView = findViewById(R.id.btn_back);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity t = AppConfig2.getInstance().toActivity(getContext());
                if(t!=null){
                    t.onBackPressed();
                }
            }
        });
    }
}
