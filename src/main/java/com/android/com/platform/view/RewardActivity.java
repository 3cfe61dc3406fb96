/*
 * Hosts a full-screen rewarded ad: it reads type, scene, window and sceneModel from the launching
 * intent and asks AdTopOnManager to load the ad with rewardListener. Load and error states appear
 * in a LoadingView, and a close button appears only on error. The activity registers for
 * application-wide lifecycle callbacks to capture the ad SDK's own activity, which then hosts a
 * tips popup. Ad callbacks set rewarded, clicked and ecpm and trigger a report of the view that is
 * sent at most once. In onDestroy the outcome goes to RewardManager and then through its result
 * subject, followed by completion.
 */
package com.android.com.platform.view;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.config.ConfigCodes;
import app.ad.callback.RewardListener;
import app.ad.AdConfigManager;
import app.ad.AppConfig2;
import app.ad.TipsManager;
import app.ad.AdTopOnManager;
import app.ad.RewardManager;
import app.user.manager.AppConfigManager;
import app.net.api.VideoApi;
import app.util.LogUtil;

import com.android.App;
import com.android.chase.base.BaseActivity;
import com.android.com.platform.data.PostConfig;
import com.android.com.platform.data.Tips;
import com.kwad.sdk.api.proxy.BaseProxyActivity;
import com.qq.e.ads.ADActivity;
import com.xoox.appi64e861ea4710f.R;

/**
 * 说明：全屏广告的页面
 */
public class RewardActivity extends BaseActivity implements Application.ActivityLifecycleCallbacks {

    public LoadingView loadingView;
    public TextView closeButton;

    /**
     * Set in onActivityCreated when an ad SDK activity appears, and null until then; TipsManager
     * uses it as the popup host.
     */
    public Activity activity;
    public String scene;
    /**
     * Tips-window style from the intent, 0 when absent, which makes canShowPopup return false.
     */
    public int window;
    public int sceneModel;
    public double ecpm;
    //是否上报
    public boolean reported = false;
    public static final int WINDOW_STYLE_VIP = 1;
    public static final int WINDOW_STYLE_TASK = 2;
    public static final int WINDOW_STYLE_PLAY = 3;

    /**
     * Decides in onDestroy whether subscribers get a PostConfig or null.
     */
    public boolean rewarded = false;
    public boolean clicked = false;
    public int errorCode;
    /**
     * Its callbacks drive both the on-screen state and the reward fields read in onDestroy.
     */
    public RewardListener rewardListener = new RewardListener() {
        @Override
        public void onLoadStart() {
            loading(AppConfig2.getInstance().getJsons().getAd_unknown_loading());
        }

        @Override
        public void onEcpm(double ecpm) {
            // The ecpm callback is treated as the ad being shown, so this is where the view is
            // reported and a popup or plain tip appears.
            report();
            RewardActivity.this.ecpm = ecpm;
            //显示弹窗
            if (canShowPopup()) {
                TipsManager.getInstance().showTipsView(activity, window);
            } else {
                TipsManager.getInstance().showTips(scene);
            }

        }

        @Override
        public void onClick() {
            // A click alone also counts as rewarded, so a clicked ad yields a PostConfig even
            // without onRewardVerify.
            rewarded = true;
            clicked = true;

        }

        @Override
        public void onClose() {
            // The tips repeat and overlay are torn down before finishing so they do not outlive
            // the ad.
            TipsManager.getInstance().cancelRepeat();
            TipsManager.getInstance().removeTipsView(activity);
            finish();
        }

        @Override
        public void onRewardVerify() {
            rewarded = true;
        }

        @Override
        public void onReward(String error, int errorCode, String message) {
            RewardActivity.this.errorCode = errorCode;
            // The configured format gets errorCode and message as its two arguments.
            error(String.format(AppConfig2.getInstance().getJsons().getAd_unknown_error(), errorCode, message));
        }

        @Override
        public void onError(int errorCode, String message) {
            RewardActivity.this.errorCode = errorCode;
            error(String.format(AppConfig2.getInstance().getJsons().getAd_unknown_error(), errorCode, message));
        }
    };

    /**
     * True only when window is above 0, the ad activity is captured and not finishing, and the
     * popup config has offon_window "1". For example, window 2 with no popup config returns false
     * and the caller falls back to showTips(scene).
     */
    public final boolean canShowPopup() {

        Tips tips = AppConfigManager.getInstance().getConfig().getVideo_ad_popup();
        if (window > 0 && activity != null
                && !activity.isFinishing() && tips != null
                && "1".equals(tips.getOffon_window()))
            return true;
        return false;
    }

    public final void report() {

        LogUtil.logDebug(BaseActivity.class.getSimpleName(), "report-->isReport：" + reported + ",mScene:" + scene);
        // Intercept scenes never report: the plain intercept scene always, the model-one scene
        // only when sceneModel is 1, the model-zero scene only when sceneModel is 0, and scene
        // "0".
        if (ConfigCodes.SCENE_INTERCEPT.equals(scene)) {
            LogUtil.logDebug(BaseActivity.class.getSimpleName(), "report-->CPM拦截");
            return;
        } else if (1 == sceneModel && ConfigCodes.SCENE_INTERCEPT_MODEL_ONE.equals(scene)) {
            LogUtil.logDebug(BaseActivity.class.getSimpleName(), "report-->CPM拦截");
            return;
        } else if (0 == sceneModel && ConfigCodes.SCENE_INTERCEPT_MODEL_ZERO.equals(scene)) {
            LogUtil.logDebug(BaseActivity.class.getSimpleName(), "");
            return;
        } else if ("0".equals(scene)) {
            return;
        } else {
            if (reported) {
                return;
            }
            LogUtil.logDebug(BaseActivity.class.getSimpleName(), "report-->上报观看记录");
            VideoApi.loadRewardTasksByScene("", sceneModel, null);
            reported = true;
            return;
        }

    }

    @Override
    public void initData() {
        // Raised before loading so RewardManager reports a reward page as showing for this
        // activity's whole life.
        RewardManager.getInstance().setRewardShowing(true);
        // This must be registered before the ad SDK starts its activity, or onActivityCreated
        // misses it and activity stays null.
        getApplication().registerActivityLifecycleCallbacks(this);
        initFromIntent(getIntent());

    }

    @Override
    public void finish() {
        super.finish();
        // onDestroy repeats this cleanup, so destruction without a call to finish still
        // unregisters and clears the flag.
        getApplication().unregisterActivityLifecycleCallbacks(this);
        RewardManager.getInstance().setRewardShowing(false);
        AdConfigManager.getInstance().onRewardPageFinished();

    }

    @Override
    public void initViews() {

        loadingView = findViewById(R.id.lo_view);
        loadingView.setTextColor(Color.parseColor("#FFFFFF"));
        closeButton = findViewById(R.id.tv_close);
        // The close label comes from remote config; loading() keeps the button invisible until an
        // error.
        closeButton.setText(AppConfig2.getInstance().getJsons().getAd_close());

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so the base class already sees them during its own creation.
        setShowAnchor(false);
        setShowWindowAd(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);

    }

    @Override
    public void onDestroy() {
        getApplication().unregisterActivityLifecycleCallbacks(this);
        super.onDestroy();
        RewardManager.getInstance().setRewardShowing(false);
        // RewardManager gets the scene and outcome whether or not a reward was earned.
        RewardManager.getInstance().onRewardResult(scene, rewarded);
        // Develop mode always emits a PostConfig. The ad source falls back to
        // ConfigCodes.adPlatform, the code falls back to "0", and ecpm is sent as text, for
        // example "0.0" if onEcpm never fired.
        if (App.DEVELOP || rewarded) {
            PostConfig postConfig = new PostConfig();
            String codeId = AdConfigManager.getInstance().getRewardCode();
            String type = RewardManager.getInstance().getAdSource();
            postConfig.setAd_source(TextUtils.isEmpty(type) ? ConfigCodes.adPlatform : type);
            postConfig.setAd_type(ConfigCodes.typeReward);
            postConfig.setAd_code(TextUtils.isEmpty(codeId) ? "0" : codeId);
            postConfig.setIs_click(App.DEVELOP || clicked ? "1" : "0");
            postConfig.setEcpm(ecpm + "");

            RewardManager.getInstance().getResultSubject().onNext(postConfig);
        } else {
            // Null tells subscribers that no reward was earned.
            RewardManager.getInstance().getResultSubject().onNext(null);
        }
        // Subscribers receive exactly one value followed by completion.
        RewardManager.getInstance().getResultSubject().onCompleted();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back event is handled; auto-repeats from a held key go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance reloads the ad and overwrites scene, window and sceneModel from the
        // new intent.
        initFromIntent(intent);

    }


    public final void initFromIntent(Intent intent) {
        // Only the presence of type is checked; if it is missing or empty, an error is shown and
        // nothing loads.
        String intentType = intent.getStringExtra("type");
        if (TextUtils.isEmpty(intentType)) {
            error(String.format(AppConfig2.getInstance().getJsons().getAd_unknown_type(), intentType));
            return;
        }
        scene = intent.getStringExtra("scene");
        // window and sceneModel default to 0 when the extras are missing.
        window = intent.getIntExtra("window", 0);
        sceneModel = intent.getIntExtra("sceneModel", 0);
        LogUtil.logDebug(BaseActivity.class.getSimpleName(), "init-->type:"
                + ",scene:" + scene
                + ",window:" + window
                + ",sceneModel:" + sceneModel);
        // Develop mode skips the ad: it marks the page as rewarded, reports, and shows a message
        // with the close button.
        if (App.DEVELOP) {
            rewarded = true;
            report();
            error("开发者模式，跳过");
            return;
        }
        AdTopOnManager.getInstance().loadReward(this, AdConfigManager.getInstance().getRewardCode(), rewardListener);
    }



    /**
     * Besides the back key and the ad's own close, the close button wired here is the only way out
     * of the page.
     */
    public void error(final String text) {
        TipsManager.getInstance().cancelRepeat();
        TipsManager.getInstance().removeTipsView(activity);
        if (loadingView != null) {
            loadingView.showError(text);
        }
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

    }

    public void loading(String text) {
        if (loadingView != null) {
            loadingView.showLoadingWithText(text);
        }
        if (closeButton != null) {
            // INVISIBLE keeps the button's space in the layout, unlike GONE, so the screen does
            // not shift when it appears.
            closeButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        // Only these two ad SDK activity types are captured, and a later one overwrites an earlier
        // one.
        if (activity instanceof BaseProxyActivity) {
            this.activity = activity;

        } else {
            if (activity instanceof ADActivity) {
                this.activity = activity;
            }
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
