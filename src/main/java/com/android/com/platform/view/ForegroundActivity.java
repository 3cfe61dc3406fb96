/*
 * Full-screen activity that displays the splash ad currently held by AdTopOnManager. initViews
 * looks up the ad container. If an ad exists, it registers this activity as the splash listener
 * and shows the ad there; with no ad it finishes at once. The timeout, error and close callbacks
 * all finish the activity, and the back key is consumed so the user cannot leave during the ad.
 */
package com.android.com.platform.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import app.ad.AdTopOnManager;
import app.ad.callback.SplashListener;

import com.android.muggy.base.BaseActivity;
import com.anythink.splashad.api.ATSplashAd;
import com.xoox.appi64e861ea4710f.R;

public class ForegroundActivity extends BaseActivity implements SplashListener {
    public FrameLayout adContainer;//广告容器视图

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is already in place while the base activity's
        // onCreate runs.
        setShowWindowAd(false);//关闭漂浮数据
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liao_activity_start);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the container's children on destroy drops the ad views along with the activity.
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }


    @Override
    public void initViews() {
        this.adContainer = findViewById(R.id.ad_container);
        ATSplashAd ad = AdTopOnManager.getInstance().currentSplashAd();
        if (ad != null) {
            // The listener is registered before the ad is shown, so callbacks from this ad reach
            // this activity.
            AdTopOnManager.getInstance().setSplashListener(this);
            onSuccess(ad);
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press goes to the empty onBackPressed and is consumed; repeated key
        // events fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onSuccess(ATSplashAd ad) {
        // A finishing activity is skipped so that the ad is not shown in a closing window.
        if (isFinishing()) {
            return;
        }
        // A missing container or ad is handled like a timeout, which finishes the activity.
        if (adContainer == null || ad == null) {
            onTimeOut();
            return;
        }
        adContainer.removeAllViews();
        ad.show(this, adContainer);
    }

    @Override
    public void onTimeOut() {
        finish();
    }

    @Override
    public void onError(int code, String msg) {
        finish();
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onShow() {
    }
}
