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
import app.download.DownloadCallback;
import app.download.DownloadManager;
import app.main.core.image.effect.RoundOutlineProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.android.core.bean.Channel;

import java.io.File;

public abstract class ChannelActivity extends Activity {
    public TextView submitButton;
    public String startText, downloadText;
    public ObjectAnimator animator;

    // Mirrors the download state on the submit button and installs the finished file
    public DownloadCallback progressListener = new DownloadCallback() {
        @Override
        public void onStart(int progress, String url) {
            if (submitButton != null) submitButton.setText("0%");
        }

        @Override
        public void onProgress(int percent, String url) {
            if (submitButton != null) submitButton.setText(percent + "%");
        }

        @Override
        public void onError(int code, String message, String url) {
            if (submitButton != null) submitButton.setText(downloadText);
        }

        @Override
        public void onFinish(File file, String url) {
            if (submitButton != null) submitButton.setText(downloadText);
            DownloadManager.getInstance().installApk(ChannelActivity.this.getApplicationContext(), file);
        }

        @Override
        public void onConnection(int progress, String url) {
        }

        @Override
        public void onPause(String url) {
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

        boolean installed = DownloadManager.getInstance().isInstalled(getApplicationContext(), channel.getPackage_name());
        submitButton.setText(installed ? startText : downloadText);
    }

    public void setRoundedOutline(View view, float radius) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setOutlineProvider(new RoundOutlineProvider(dpToPx(radius)));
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
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().skipMemoryCache(false);
            Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
        } catch (Throwable ignored) {
        }
    }

    public void onSubmitClick() {
        Channel channel = CoreManager.getInstance().getChannel();
        if (channel == null) return;

        if (DownloadManager.getInstance().isInstalled(getApplicationContext(), channel.getPackage_name())) {
            DownloadManager.getInstance().launchApp(getApplicationContext(), channel.getPackage_name());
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
        DownloadManager.getInstance().setListener(progressListener);
    }

    @Override
    public void onDestroy() {
        DownloadManager.getInstance().setListener(null);
        super.onDestroy();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        DownloadManager.getInstance().setListener(null);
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
