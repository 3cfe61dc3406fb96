package com.android.muggy;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.ad.AdConfigManager;
import app.ad.AdTopOnManager;
import app.ad.callback.SplashListener;
import app.config.AppConfigManager;
import app.mvp.callback.ApiCallback;
import app.util2.UserSession;

import com.android.muggy.base.BaseActivity;
import com.android.muggy.game.activity.FullGameActivity;
import com.android.muggy.main.activity.MainActivity;
import com.anythink.splashad.api.ATSplashAd;
import com.xoox.appi64e861ea4710f.R;

/**
 * 闪屏页
 */
public class SplashActivity extends BaseActivity implements ApiCallback, SplashListener {

    public FrameLayout adContainer;
    public boolean splashAdDone = false;
    public boolean loginSucceeded = false;

    @Override
    public void initViews() {
        adContainer = findViewById(R.id.ad_container);
        loadAppConfig();
    }

    public final void loadAppConfig() {
        AppConfigManager.getInstance().loadAppConfig(new ApiCallback() {
            @Override
            public void onApiSuccess(Object obj) {
                SplashActivity.this.loadSdkAndLogin();
            }

            @Override
            public void onApiError(int errorCode, String msg) {
                if (!isFinishing()) {
                    new AlertDialog.Builder(SplashActivity.this)
                            .setTitle("失败")
                            .setMessage(msg)
                            .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    SplashActivity.this.loadAppConfig();
                                }
                            })
                            .setNegativeButton(null, null)
                            .create()
                            .show();
                }
            }
        });
    }

    public final void loadSdkAndLogin() {
        AppConfigManager.getInstance().loadUserInfo(this);
        AdTopOnManager.getInstance().loadSplash(AdConfigManager.getInstance().getSplashCode(), this);
    }

    public final void navigateNext() {
        boolean configLoaded = AppConfigManager.getInstance().isConfigLoaded();
        if (splashAdDone && loginSucceeded && configLoaded) {
            if (AppConfigManager.getInstance().hasBlackPackage()
                    || "1".equals(AppConfigManager.getInstance().getConfig().getIs_majia())) {
                Intent intent = new Intent(getApplicationContext(), FullGameActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                Intent mainIntent = new Intent(this, MainActivity.class);
                startActivity(mainIntent);
            }
            finish();
        }
    }

    @Override
    public void onApiError(int errorCode, String msg) {
        UserSession.getInstance().clearSession();
        if (!isFinishing()) {
            new AlertDialog.Builder(this)
                    .setTitle("登录失败")
                    .setMessage(msg)
                    .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            AppConfigManager.getInstance().loadUserInfo(SplashActivity.this);
                        }
                    })
                    .setNegativeButton(null, null)
                    .create()
                    .show();
        }
    }

    @Override
    public void onApiSuccess(Object obj) {
        loginSucceeded = true;
        AppConfigManager.getInstance().loadUserProfile(null);
        navigateNext();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setShowWindowAd(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liao_activity_splash);
    }


    @Override
    public void onClick() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onClose() {
        splashAdDone = true;
        navigateNext();
    }

    @Override
    public void onError(int errorCode, String msg) {
        splashAdDone = true;
        navigateNext();
    }

    @Override
    public void onTimeOut() {
        splashAdDone = true;
        navigateNext();
    }

    @Override
    public void onSuccess(ATSplashAd splashAd) {
        if (this.isFinishing()) {
            return;
        }
        // 展示开屏广告
        if (adContainer != null && splashAd != null) {
            adContainer.removeAllViews();
            splashAd.show(this, adContainer);
        } else {
            onTimeOut();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }



    @Override
    public void onBackPressed() {
        // disable back button on splash
    }


    /**
     * 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /**
         * 监控/拦截/屏蔽返回键
         */
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
