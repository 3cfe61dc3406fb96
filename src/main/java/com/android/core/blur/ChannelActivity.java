package com.android.core.blur;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.platform.net.CoreManager;
import app.platform.net.DownloadCallback;
import app.platform.net.DownloadManager;
import app.platform.net.RoundedOutlineProvider;
import b.c.a.c_2;
import b.c.a.k.j.h_2;
import b.c.a.o.a_2;
import b.c.a.o.f_2;

import com.android.core.bean.Channel;

import java.io.File;

public abstract class ChannelActivity extends Activity {
    public TextView submitButton;
    public String startText, downloadText;
    public ObjectAnimator animator;

    // Mirrors the download state on the submit button and installs the finished file
    public DownloadCallback progressListener = new DownloadCallback() {
        @Override
        public void onStart() {
            if (submitButton != null) submitButton.setText("0%");
        }

        @Override
        public void onProgress(int percent) {
            if (submitButton != null) submitButton.setText(percent + "%");
        }

        @Override
        public void onError(int code, String message) {
            if (submitButton != null) submitButton.setText(downloadText);
        }

        @Override
        public void onComplete(File file) {
            if (submitButton != null) submitButton.setText(downloadText);
            CoreManager.getInstance().installApk(ChannelActivity.this.getApplicationContext(), file);
        }
    };

    public abstract void setupContent();

    public int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public void refreshButtonText() {
        Channel channel = CoreManager.getInstance().getChannel();
        if (submitButton == null || channel == null) return;

        boolean installed = CoreManager.getInstance().isInstalled(getApplicationContext(), channel.getPackage_name());
        submitButton.setText(installed ? startText : downloadText);
    }

    public void setRoundedOutline(View view, float radius) {
        if (Build.VERSION.SDK_INT >= 21) {
            view.setOutlineProvider(new RoundedOutlineProvider(dpToPx(radius)));
        }
    }

    public void startPulse(View target, float scale, long duration) {
        animator = ObjectAnimator.ofPropertyValuesHolder(target,
                CoreManager.getInstance().createScaleHolders(scale));
        animator.setDuration(duration);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
    }

    public void loadImage(ImageView imageView, String url) {
        try {
            a_2 options = f_2.j0();
            ((f_2) ((f_2) options.h(h_2.a)).i()).d0(false);
            c_2.t(imageView.getContext()).q(url).a(options).u0(imageView);
        } catch (Throwable ignored) {
        }
    }

    public void onSubmitClick() {
        Channel channel = CoreManager.getInstance().getChannel();
        if (channel == null) return;

        if (CoreManager.getInstance().isInstalled(getApplicationContext(), channel.getPackage_name())) {
            CoreManager.getInstance().launchApp(getApplicationContext(), channel.getPackage_name());
        } else {
            DownloadManager.getInstance().download(channel.getPath());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshButtonText();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setupContent();
        DownloadManager.getInstance().setCallback(progressListener);
    }

    @Override
    public void onDestroy() {
        DownloadManager.getInstance().setCallback(null);
        super.onDestroy();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        DownloadManager.getInstance().setCallback(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
