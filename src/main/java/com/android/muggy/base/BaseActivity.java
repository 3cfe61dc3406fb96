package com.android.muggy.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.config.AppConfigManager;
import app.movie.api.BasePresenter;
import app.mvp.callback.ApiCallback;

import com.android.chase.window.GlobalConfig;
import com.android.chase.window.GlobalWindowAd;
import com.umeng.analytics.MobclickAgent;
import com.xoox.appi64e861ea4710f.R;

public abstract class BaseActivity <M extends BasePresenter> extends AppCompatActivity {

    public M presenter;
    public boolean immersiveStatusBar = false;
    public Handler handler;
    public boolean showWindowAd = true;


    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.myLooper());
        }
        return handler;
    }

    public abstract void initViews();

    public void setShowWindowAd(boolean showWindowAd) {
        this.showWindowAd = showWindowAd;
    }

    public final void addGlobalWindowAd() {
        if (!showWindowAd) {
            return;
        }
        GlobalConfig cpl_g_ad = AppConfigManager.getInstance().getConfig().getCpl_ad();
        if (cpl_g_ad != null && "1".equals(cpl_g_ad.getIs_forbid())) {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            View oldAd = decorView.findViewById(R.id.window_global);
            if (oldAd != null) {
                return;
            }
            GlobalWindowAd borderView = new GlobalWindowAd(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            borderView.setId(R.id.window_global);
            decorView.addView(borderView, lp);
            borderView.setAdInfo(cpl_g_ad);
        }
    }

    public void loadUserProfileWithRetry() {
        AppConfigManager.getInstance().loadUserProfile(new ApiCallback() {
            @Override
            public void onApiSuccess(Object obj) {

            }

            @Override
            public void onApiError(int errorCode, String msg) {
                if (!isFinishing()) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BaseActivity.this.loadUserProfileWithRetry();
                        }
                    }, 5000);
                }
            }
        });
    }

    public void setImmersiveStatusBar(boolean immersiveStatusBar) {
        this.immersiveStatusBar = immersiveStatusBar;
    }

    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {

        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        if (immersiveStatusBar) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(0x00000000);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        if (layoutResID != 0) {
            super.setContentView(layoutResID);
        }
        addGlobalWindowAd();
        initViews();
    }

    @Override
    public void onDestroy() {
        View windowAd = ((ViewGroup) getWindow().getDecorView()).findViewById(R.id.window_global);
        if (windowAd != null) {
            ((ViewGroup) getWindow().getDecorView()).removeView(windowAd);
        }
        super.onDestroy();

        if (this.presenter != null) {
            this.presenter.clearSubscriptions();
            this.presenter = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
