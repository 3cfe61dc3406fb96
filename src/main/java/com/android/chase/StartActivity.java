/*
 * Splash screen that starts the user login and a splash-ad load in parallel, and leaves only when
 * both are done. Ad callbacks such as error, close, timeout or a return after a click set
 * splashAdsFinish; a successful login sets loginFinish. Each of these paths calls goToNextPage,
 * which needs both flags and uses navigated so it starts the next screen only once. A failed login
 * clears the session and shows a retry dialog, while navigation keeps waiting.
 */
package com.android.chase;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.config.presenter.ConfigPresenter;
import app.util.ImageLoader;
import app.util.LogUtil;
import app.net.api.VideoApi;
import app.net.callback.RequestCallback;
import app.ad.callback.SplashListener;
import app.ad.AdConfigManager;
import app.ad.AdTopOnManager;
import app.ad.AppConfig2;
import app.user.manager.AppConfigManager;
import app.user.manager.UserSession;

import com.android.chase.base.BaseActivity;
import com.android.chase.comment.bean.AppConfigBean;
import com.android.chase.start.MainActivity;
import com.android.chase.web.GameActivity;
import com.anythink.splashad.api.ATSplashAd;
import com.xoox.app.R;

/**
 * 开屏页
 */

public class StartActivity extends BaseActivity<ConfigPresenter> implements SplashListener {

    public FrameLayout splashContainer;

    /**
     * Set by the ad callbacks; onShow clears it again while an ad is on screen.
     */
    public boolean splashAdsFinish;
    public boolean loginFinish;

    /**
     * Set when the ad is clicked, so that returning to this screen counts the ad as finished.
     */
    public boolean forceGoMain;

    /**
     * Several callbacks can reach goToNextPage after both flags are true; this flag stops a second
     * navigation.
     */
    public boolean navigated;

    @Override
    public void initViews() {
        splashContainer = (FrameLayout) findViewById(R.id.splash_container);
    }

    @Override
    public void initData() {
        AppConfigBean config = AppConfigManager.getInstance().getConfig();
        // The opening image is loaded only when the config provides a non-empty address.
        if (!TextUtils.isEmpty(config.getOpen_imge())) {
            ImageLoader.getInstance().loadCover((ImageView) findViewById(R.id.stat_open_image), config.getOpen_imge());
        }
        loginThenLoadAd();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setShowAnchor(false);
        setShowWindowAd(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Handles the user coming back from an ad click, when a close callback may not arrive.
        if (forceGoMain) {
            splashAdsFinish = true;
            goToNextPage();
        }
    }

    @Override
    public void onSuccess(ATSplashAd splashAd) {
        if (isFinishing()) {
            return;
        }
        // A missing container or ad goes down the error path, so navigation still proceeds.
        if (splashContainer == null || splashAd == null) {
            onError(0, null);
        } else {
            splashContainer.removeAllViews();
            splashAd.show(this, splashContainer);
        }
    }

    @Override
    public void onShow() {
        splashAdsFinish = false;
    }

    @Override
    public void onError(int error, String errMsg) {
        splashAdsFinish = true;
        goToNextPage();
    }

    @Override
    public void onClose() {
        splashAdsFinish = true;
        goToNextPage();
    }

    @Override
    public void onTimeOut() {
        splashAdsFinish = true;
        goToNextPage();
    }

    @Override
    public void onClick() {
        forceGoMain = true;
    }

    /**
     * 去下个页面
     */
    public final void goToNextPage() {
        LogUtil.logDebug("BaseActivity", "nextPager-->splashAdsFinish:" + splashAdsFinish + ",forceGoMain:" + forceGoMain + ",loginFinish:" + loginFinish);
        // Example: the ad closes first, but with login pending nothing happens; the later login
        // success calls this again and navigation happens then.
        if (splashAdsFinish && loginFinish) {
            if (navigated) {
                return;
            }
            navigated = true;
            // Either condition routes to GameActivity; it is started from the application context,
            // hence the NEW_TASK flag.
            if (AppConfigManager.getInstance().hasBlackPackage() || "1".equals(AppConfigManager.getInstance().getConfig().getIs_majia())) {
                Intent intent = new Intent(getApplicationContext(), GameActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
    }

    /**
     * 登录账号 + 加载广告
     */
    public final void loginThenLoadAd() {
        login();
        // The ad request starts right after the login request without waiting for its result; this
        // activity is its listener.
        AdTopOnManager.getInstance().loadSplash(AdConfigManager.getInstance().getSplashCode(), this);
    }

    /**
     * 注册登录
     */
    public final void login() {
        UserSession.getInstance().fetchUserInfo(new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                loginFinish = true;
                VideoApi.loadUserInfo(null);
                goToNextPage();
            }

            @Override
            public void onFailure(int code, String msg) {
                // loginFinish stays false, so goToNextPage keeps waiting until a retry succeeds;
                // retrying repeats only the login, not the ad load.
                UserSession.getInstance().clear();
                if (!isFinishing()) {
                    new AlertDialog.Builder(StartActivity.this)
                            .setTitle(AppConfig2.getInstance().getJsons().getInit_account_title())
                            .setMessage(String.format(AppConfig2.getInstance().getJsons().getInit_account_desc(), code, msg))
                            .setPositiveButton(AppConfig2.getInstance().getJsons().getInit_account_sub(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    login();
                                }
                            })
                            .setNegativeButton(null, null)
                            .create().show();
                }
            }
        });
    }

}
