/*
 * Wraps the TopOn (AnyThink) mediation SDK behind one shared instance. It preloads and shows
 * rewarded video and interstitial ads, loads banner, native and splash ads, and initializes the
 * SDK. Each full-screen format keeps a pending load callback and a show listener in instance
 * fields. The SDK listeners, declared as fields, read those fields at event time, and terminal
 * events move the callback to a local and null the field before calling it. The show methods check
 * the SDK status first: a ready ad shows at once, a loading ad returns, and otherwise they preload
 * and show from the load callback.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.App;
import com.android.com.task.widget.TaskStatus;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialAutoAd;
import com.anythink.interstitial.api.ATInterstitialAutoEventListener;
import com.anythink.interstitial.api.ATInterstitialAutoLoadListener;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener;
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;

import app.ad.callback.AdEventCallback;
import app.ad.callback.ErrorListener;
import app.ad.callback.FullScreenListener;
import app.ad.callback.NativeListener;
import app.ad.callback.RewardListener;
import app.ad.callback.SplashListener;
import app.ad.config.ConfigCodes;
import app.download.TaskDownloadManager;
import app.net.request.RequestParams;
import app.util.LogUtil;
import app.util.NumberUtils;

import java.util.HashMap;
import java.util.Map;

public class AdTopOnManager {

    /**
     * Created lazily by getOrCreateHandler on the calling thread's looper. It holds the delayed
     * reward-click tasks, which removeHandlerCallbacks cancels on reward load failure, play
     * failure or close.
     */
    public Handler handler;
    /**
     * Cached splash ad. While it is non-null, loadSplash returns it instead of creating a new one;
     * clearSplash resets it.
     */
    public ATSplashAd splashAd;
    /**
     * Receives splash events. It is replaced by each loadSplash or setSplashListener call, so only
     * the latest caller hears the events of the cached ad.
     */
    public SplashListener splashListener;

    /**
     * Placement of the current interstitial, used only as the id in AdReporter calls. Both the
     * preload and show paths set it.
     */
    public String interstitialPostId;
    /**
     * Show-time listener for interstitials. Close and video error clear it, so those terminal
     * events reach it once; click and show leave it set.
     */
    public FullScreenListener interstitialListener;
    /**
     * One-shot load callback. Each preload that passes validation overwrites it, so when preloads
     * overlap only the last callback is notified.
     */
    public AdEventCallback interstitialLoadCallback;
    /**
     * One listener instance is shared by every interstitial init call. Reports use
     * interstitialPostId as it is at callback time, not the placementId argument the SDK passes
     * in.
     */
    public ATInterstitialAutoLoadListener interstitialLoadListener = new ATInterstitialAutoLoadListener() {
        @Override
        public void onInterstitialAutoLoaded(String placementId) {
            // A successful load is reported through postAdRequest with the stored placement.
            AdReporter.getInstance().postAdRequest(ConfigCodes.adPlatform, ConfigCodes.defaultScene, ConfigCodes.typeInterstitial, interstitialPostId);
            // The callback is taken and cleared before it runs, so a callback that starts another
            // preload registers a fresh callback that is not wiped afterwards.
            AdEventCallback callback = interstitialLoadCallback;
            interstitialLoadCallback = null;
            if (callback != null) {
                callback.onLoaded(placementId);
            }
        }

        @Override
        public void onInterstitialAutoLoadFail(String placementId, AdError error) {
            // A failure is reported through postAdClick with the SDK code turned into text plus
            // the error description.
            AdReporter.getInstance().postAdClick(ConfigCodes.adPlatform, ConfigCodes.defaultScene, ConfigCodes.typeInterstitial, interstitialPostId, error.getCode() + "", error.getDesc());
            AdEventCallback callback = interstitialLoadCallback;
            interstitialLoadCallback = null;
            if (callback != null) {
                callback.onLoadFailed(toErrorCode(error), error.getFullErrorInfo());
            }
        }
    };
    /**
     * Show-time events shared by every interstitial show; each one reads interstitialListener when
     * it fires.
     */
    public ATInterstitialAutoEventListener interstitialEventListener = new ATInterstitialAutoEventListener() {
        @Override
        public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
            if (interstitialListener != null) {
                // RewardManager maps the SDK's network firm id to the type value passed to
                // onClick.
                interstitialListener.onClick(RewardManager.getInstance().adTypeOf(atAdInfo.getNetworkFirmId()));
            }
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo atAdInfo) {
            AdReporter.getInstance().postAdLoad(ConfigCodes.adPlatform, ConfigCodes.defaultScene, ConfigCodes.typeInterstitial, interstitialPostId);
            if (interstitialListener != null) {
                interstitialListener.onShow();
            }
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo atAdInfo) {
            // Close is terminal: the listener is cleared before it is notified, so a repeated
            // close finds null.
            FullScreenListener listener = interstitialListener;
            interstitialListener = null;
            if (listener != null) {
                listener.onClose();
            }
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {
            // FullScreenListener is assigned to ErrorListener here, so a video error is delivered
            // through onError and, like close, ends the session.
            ErrorListener listener = interstitialListener;
            interstitialListener = null;
            if (listener != null) {
                listener.onError(toErrorCode(adError), adError.getFullErrorInfo());
            }
        }
    };

    /**
     * Placement of the current rewarded video, used only as the id in AdReporter calls.
     */
    public String rewardPostId;
    /**
     * Show-time listener for rewarded video. Play failure and close clear it, while onEcpm,
     * onRewardVerify and onClick leave it set.
     */
    public RewardListener rewardListener;
    /**
     * One-shot load callback for rewarded video, overwritten by each preload that passes
     * validation.
     */
    public AdEventCallback rewardLoadCallback;
    /**
     * One load listener instance is shared by every rewarded init call; reports use rewardPostId
     * as it is at event time.
     */
    public ATRewardVideoAutoLoadListener rewardLoadListener = new ATRewardVideoAutoLoadListener() {
        @Override
        public void onRewardVideoAutoLoaded(String placementId) {
            AdReporter.getInstance().postAdRequest(ConfigCodes.adPlatform, ConfigCodes.defaultScene, ConfigCodes.typeReward, rewardPostId);
            AdEventCallback callback = rewardLoadCallback;
            rewardLoadCallback = null;
            if (callback != null) {
                callback.onLoaded(placementId);
            }
        }

        @Override
        public void onRewardVideoAutoLoadFail(String placementId, AdError error) {
            LogUtil.logWarning("AdTopOnManager", "initReward-->adCode:" + placementId + ",error:" + error.getFullErrorInfo());
            // Cancels any delayed click tasks still queued on the handler before the failure is
            // passed on.
            removeHandlerCallbacks();
            // Unlike the interstitial path, the text reported here is the full error info, not the
            // short description.
            AdReporter.getInstance().postAdClick(ConfigCodes.adPlatform, ConfigCodes.defaultScene, ConfigCodes.typeReward, rewardPostId, error.getCode() + "", error.getFullErrorInfo());
            AdEventCallback callback = rewardLoadCallback;
            rewardLoadCallback = null;
            if (callback != null) {
                callback.onLoadFailed(toErrorCode(error), error.getFullErrorInfo());
            }
        }
    };
    /**
     * Play events for rewarded video. Start, failure, close, reward and click each read
     * rewardListener when they fire.
     */
    public ATRewardVideoAutoEventListener rewardEventListener = new ATRewardVideoAutoEventListener() {
        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
            // On start, TaskDownloadManager maps the network firm id to a scene type, which
            // becomes RewardManager's current type. The same id is stored as the
            // TaskDownloadManager scene before the eCPM is passed on.
            RewardManager.getInstance().setCurrentType(TaskDownloadManager.getInstance().sceneTypeOf(atAdInfo.getNetworkFirmId()));
            AdReporter.getInstance().postAdLoad(ConfigCodes.adPlatform, ConfigCodes.defaultScene, ConfigCodes.typeReward, rewardPostId);
            TaskDownloadManager.getInstance().setScene(atAdInfo.getNetworkFirmId());
            if (rewardListener != null) {
                rewardListener.onEcpm(atAdInfo.getEcpm());
            }
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

        }

        // A play failure reaches the caller through onReward with typeReward and the normalized
        // code, not through onError, and it clears the listener.
        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
            removeHandlerCallbacks();
            RewardListener listener = rewardListener;
            rewardListener = null;
            if (listener != null) {
                listener.onReward(ConfigCodes.typeReward, toErrorCode(adError), adError.getFullErrorInfo());
            }
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
            // Close cancels pending click tasks. For example, a click followed by a close after
            // 500 ms means neither loadFiles nor setVerified runs.
            removeHandlerCallbacks();
            RewardListener listener = rewardListener;
            rewardListener = null;
            if (listener != null) {
                listener.onClose();
            }
        }

        @Override
        public void onReward(ATAdInfo atAdInfo) {
            // The listener stays set here so it can still receive onClose afterwards.
            if (rewardListener != null) {
                rewardListener.onRewardVerify();
            }
        }

        @Override
        public void onRewardedVideoAdPlayClicked(final ATAdInfo atAdInfo) {
            // Queues two tasks on the shared handler: loadFiles for the clicked network after 1000
            // ms, and setVerified(true) after TaskStatus.RUN_SECOND seconds. For example, a
            // RUN_SECOND of 30 gives a delay of 30000 ms.
            getOrCreateHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TaskDownloadManager.getInstance().loadFiles(atAdInfo.getNetworkFirmId());
                }
            }, 1000L);
            getOrCreateHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TaskDownloadManager.getInstance().setVerified(true);
                }
            }, TaskStatus.RUN_SECOND * 1000);
            if (rewardListener != null) {
                rewardListener.onClick();
            }
        }
    };

    /**
     * The single shared instance. It is volatile so the double-checked lock in getInstance
     * publishes a fully constructed object.
     */
    public static volatile AdTopOnManager instance;

    /**
     * Double-checked locking. The unlocked read skips the lock once the instance exists, and the
     * second check inside the lock stops two threads from both constructing one.
     */
    public static AdTopOnManager getInstance() {
        if (instance == null) {
            synchronized (AdTopOnManager.class) {
                if (instance == null) {
                    instance = new AdTopOnManager();
                }
            }
        }
        return instance;
    }

    /**
     * init rewards ads
     */
    public void preloadReward(final Activity activity, final String placementId, AdEventCallback callback) {
        preloadRewardForScene(activity, placementId, ConfigCodes.defaultScene, callback);
    }

    /**
     * Starts an auto-load for one rewarded placement unless it is already ready or loading; scene
     * is only logged. A missing activity or an empty placement fails at once with code 0 and a
     * message from AppConfig2's Jsons.
     */
    public void preloadRewardForScene(final Activity activity,
                                      final String placementId,
                                      String scene,
                                      AdEventCallback callback) {
        LogUtil.logDebug("AdTopOnManager", "initReward-->id:" + placementId + ",scene:" + scene);
        if (activity == null) {
            if (callback != null) {
                callback.onLoadFailed(0, AppConfig2.getInstance().getJsons().getAd_unknown_context());
            }
            return;
        }
        if (TextUtils.isEmpty(placementId)) {
            if (callback != null) {
                callback.onLoadFailed(0, AppConfig2.getInstance().getJsons().getAd_unknown_postid());
            }
            return;
        }
        // Stored before the status check, so during an ongoing load this callback replaces the
        // earlier one and is the one notified when that load finishes.
        this.rewardLoadCallback = callback;
        ATAdStatusInfo loadStatus = ATRewardVideoAutoAd.checkAdStatus(placementId);
        // An ad that is already loaded succeeds at once, without another init.
        if (loadStatus.isReady()) {
            if (callback != null) {
                callback.onLoaded(placementId);
            }
            return;
        }
        // While a load is running, the method returns and lets the pending load reach the callback
        // stored above.
        if (loadStatus.isLoading()) {
            return;
        }
        // rewardPostId changes here only when a new init actually starts.
        this.rewardPostId = placementId;
        // Init uses a one-element placement array and the shared load listener.
        ATRewardVideoAutoAd.init(activity, new String[]{placementId}, this.rewardLoadListener);
    }

    /**
     * load reward ads
     */
    public void loadReward(final Activity activity,
                           final String placementId,
                           final RewardListener listener) {
        loadRewardForScene(activity, placementId, ConfigCodes.defaultScene, listener);
    }

    /**
     * Shows a rewarded video, loading it first when needed. An empty placement is reported through
     * onReward with code 0, while a missing activity goes to onError.
     */
    public void loadRewardForScene(final Activity activity,
                                   final String placementId,
                                   String scene,
                                   final RewardListener listener) {
        if (activity == null) {
            if (listener != null) {
                listener.onError(0, AppConfig2.getInstance().getJsons().getAd_unknown_context());
            }
            return;
        }
        if (TextUtils.isEmpty(placementId)) {
            if (listener != null) {
                listener.onReward(ConfigCodes.typeReward, 0, AppConfig2.getInstance().getJsons().getAd_unknown_postid());
            }
            return;
        }
        // onLoadStart fires before the status check, so it is sent even when the ad shows at once.
        if (listener != null) {
            listener.onLoadStart();
        }
        // Listener and placement are stored before showing, so the shared rewardEventListener
        // routes this session's events to this caller.
        this.rewardListener = listener;
        this.rewardPostId = placementId;
        ATAdStatusInfo loadStatus = ATRewardVideoAutoAd.checkAdStatus(placementId);
        if (loadStatus.isReady()) {
            ATRewardVideoAutoAd.show(activity, placementId, this.rewardEventListener);
            return;
        }
        // While the ad is loading, the method returns without registering its own load callback.
        if (loadStatus.isLoading()) {
            return;
        }
        // Otherwise it preloads with a callback that shows on success, or on failure hands the
        // error to the current rewardListener and clears it.
        preloadRewardForScene(activity, placementId, scene, new AdEventCallback() {
            @Override
            public void onLoaded(String adCode) {
                // adCode is the placement id the load listener received from the SDK.
                ATRewardVideoAutoAd.show(activity, adCode, AdTopOnManager.this.rewardEventListener);
            }

            @Override
            public void onLoadFailed(int what, String errorInfo) {
                ErrorListener temp = AdTopOnManager.this.rewardListener;
                AdTopOnManager.this.rewardListener = null;
                if (temp != null) {
                    temp.onError(what, errorInfo);
                }
            }
        });
    }

    /**
     * init insert ads
     */
    public void preloadInterstitial(final Activity activity, final String placementId, final AdEventCallback callback) {
        preloadInterstitialForScene(activity, placementId, ConfigCodes.defaultScene, callback);
    }

    /**
     * Same flow as preloadRewardForScene, applied to interstitial placements and the interstitial
     * fields.
     */
    public void preloadInterstitialForScene(final Activity activity,
                                            final String placementId,
                                            String scene,
                                            final AdEventCallback callback) {
        LogUtil.logDebug("AdTopOnManager", "initInsert-->id:" + placementId + ",scene:" + scene);
        if (activity == null) {
            if (callback != null) {
                callback.onLoadFailed(0, AppConfig2.getInstance().getJsons().getAd_unknown_context());
            }
            return;
        }
        if (TextUtils.isEmpty(placementId)) {
            if (callback != null) {
                callback.onLoadFailed(0, AppConfig2.getInstance().getJsons().getAd_unknown_postid());
            }
            return;
        }
        // Stored before the status check, as in the rewarded path, so an ongoing load notifies
        // this newest callback.
        this.interstitialLoadCallback = callback;
        ATAdStatusInfo loadStatus = ATInterstitialAutoAd.checkAdStatus(placementId);
        if (loadStatus.isReady()) {
            if (callback != null) {
                callback.onLoaded(placementId);
            }
            return;
        }
        if (loadStatus.isLoading()) {
            return;
        }
        this.interstitialPostId = placementId;
        ATInterstitialAutoAd.init(activity, new String[]{placementId}, this.interstitialLoadListener);
    }

    /**
     * load insert ads
     */
    public void loadInterstitial(final Activity activity, final String placementId, final FullScreenListener listener) {
        loadInterstitialForScene(activity, placementId, ConfigCodes.defaultScene, listener);
    }

    /**
     * Same decision flow as loadRewardForScene, but every validation failure goes to onError and
     * no onLoadStart is sent.
     */
    public void loadInterstitialForScene(final Activity activity, final String placementId, String scene, final FullScreenListener listener) {
        if (activity == null) {
            if (listener != null) {
                listener.onError(0, AppConfig2.getInstance().getJsons().getAd_unknown_context());
            }
            return;
        }
        if (TextUtils.isEmpty(placementId)) {
            if (listener != null) {
                listener.onError(0, AppConfig2.getInstance().getJsons().getAd_unknown_postid());
            }
            return;
        }
        this.interstitialListener = listener;
        this.interstitialPostId = placementId;
        ATAdStatusInfo loadStatus = ATInterstitialAutoAd.checkAdStatus(placementId);
        if (loadStatus.isReady()) {
            ATInterstitialAutoAd.show(activity, placementId, this.interstitialEventListener);
            return;
        }
        if (loadStatus.isLoading()) {
            return;
        }
        // Shows on load success; on failure the current interstitialListener is cleared and then
        // given the error.
        preloadInterstitialForScene(activity, placementId, scene, new AdEventCallback() {
            @Override
            public void onLoaded(String adCode) {
                ATInterstitialAutoAd.show(activity, adCode, AdTopOnManager.this.interstitialEventListener);
            }

            @Override
            public void onLoadFailed(int what, String errorInfo) {
                ErrorListener temp = AdTopOnManager.this.interstitialListener;
                AdTopOnManager.this.interstitialListener = null;
                if (temp != null) {
                    temp.onError(what, errorInfo);
                }
            }
        });
    }

    /**
     * load banner ads
     */
    public void loadBanner(Context context, String placementId, float widthDp, float heightDp, NativeListener listener) {
        // Requires a configured app id and a placement, in that order, then hands off to a new
        // BannerAdLoader; the context itself is not checked.
        if (TextUtils.isEmpty(ConfigCodes.appId)) {
            if (listener != null) {
                listener.onError(0, AppConfig2.getInstance().getJsons().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(placementId)) {
            if (listener != null) {
                listener.onError(0, AppConfig2.getInstance().getJsons().getAd_unknown_postid());
            }
            return;
        }
        // Each call creates its own loader, so separate banners keep separate views and listeners.
        new BannerAdLoader().load(context, placementId, widthDp, heightDp, listener);
    }

    /**
     * load native ads
     */
    public void loadNativeAd(Activity activity, String placementId, int adCount, float widthDp, NativeListener listener) {
        // Checks the app id, then the placement, then that the activity exists and is not
        // finishing, reporting code 0 on the first check that fails.
        if (TextUtils.isEmpty(ConfigCodes.appId)) {
            if (listener != null) {
                listener.onError(0, AppConfig2.getInstance().getJsons().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(placementId)) {
            if (listener != null) {
                listener.onError(0, AppConfig2.getInstance().getJsons().getAd_unknown_postid());
            }
            return;
        }
        if (activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onError(0, AppConfig2.getInstance().getJsons().getAd_unknown_context());
            }
            return;
        }
        new NativeAdLoader().load(activity, placementId, adCount, widthDp, listener);
    }

    /**
     * load splash ads
     */
    public void loadSplash(final String placementId, SplashListener listener) {
        // Validates the app id and placement, then either reuses the cached splash ad or creates
        // and loads a new one.
        if (TextUtils.isEmpty(ConfigCodes.appId)) {
            if (listener != null) {
                listener.onError(0, AppConfig2.getInstance().getJsons().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(placementId)) {
            if (listener != null) {
                listener.onError(0, AppConfig2.getInstance().getJsons().getAd_unknown_postid());
            }
            return;
        }
        // The listener is replaced before the cache check, so the newest caller receives the
        // cached ad's later events.
        this.splashListener = listener;
        // The cache is not keyed by placement, so the ad returned may be the one created for an
        // earlier call's placement.
        if (this.splashAd != null) {
            if (listener != null) {
                listener.onSuccess(this.splashAd);
            }
            return;
        }
        // Built with the application context from App. The anonymous listener reads the
        // splashListener field at event time, not the listener argument.
        this.splashAd = new ATSplashAd(App.getInstance().getContext(), placementId, new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                AdReporter.getInstance().postAdRequest(ConfigCodes.adPlatform, ConfigCodes.defaultScene, ConfigCodes.typeSplash, placementId);
                if (splashListener != null) {
                    splashListener.onSuccess(splashAd);
                }
            }

            @Override
            public void onNoAdError(AdError adError) {
                AdReporter.getInstance().postAdClick(ConfigCodes.adPlatform, ConfigCodes.defaultScene, ConfigCodes.typeSplash, placementId, adError.getCode() + "", adError.getFullErrorInfo());
                if (splashListener != null) {
                    splashListener.onError(toErrorCode(adError), adError.getFullErrorInfo());
                }
                // Failure, timeout and dismiss each end with clearSplash, which drops the cached
                // ad and listener so the next loadSplash builds a new ad.
                clearSplash();
            }

            @Override
            public void onAdShow(ATAdInfo entity) {
                AdReporter.getInstance().postAdLoad(ConfigCodes.adPlatform, ConfigCodes.defaultScene, ConfigCodes.typeSplash, placementId);
                if (splashListener != null) {
                    splashListener.onShow();
                }
            }

            @Override
            public void onAdClick(ATAdInfo entity) {
                if (splashListener != null) {
                    splashListener.onClick();
                }
            }

            @Override
            public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo splashAdExtraInfo) {
                if (splashListener != null) {
                    splashListener.onClose();
                }
                clearSplash();
            }

            @Override
            public void onAdLoadTimeout() {
                if (splashListener != null) {
                    splashListener.onTimeOut();
                }
                clearSplash();
            }
        }, null);
        this.splashAd.loadAd();
    }

    /**
     * init mediation
     */
    public void initSdk(Context context) {
        // Without an app id the SDK is never initialized. Otherwise it is initialized with the app
        // id and key, network debug logging and the ad logo are turned off, and the channel is set
        // to the request site id.
        if (TextUtils.isEmpty(ConfigCodes.appId)) {
            return;
        }
        ATSDK.init(context, ConfigCodes.appId, ConfigCodes.appKey);
        ATSDK.setNetworkLogDebug(false);
        ATSDK.setAdLogoVisible(false);
        ATSDK.setChannel(RequestParams.getSiteId());
    }

    public void setSplashListener(SplashListener splashListener) {
        this.splashListener = splashListener;
    }

    public ATSplashAd currentSplashAd() {
        return this.splashAd;
    }

    /**
     * Drops the cached ad and its listener together, so a stale listener never receives a later
     * ad's events.
     */
    public void clearSplash() {
        this.splashAd = null;
        this.splashListener = null;
    }

    /**
     * Stops delivery of rewarded events to the current caller; tasks already queued on the handler
     * are not cancelled.
     */
    public void clearRewardListener() {
        this.rewardListener = null;
    }

    /**
     * A null error maps to 0; otherwise the SDK error code goes through NumberUtils.normalizeCode.
     */
    public final int toErrorCode(AdError error) {
        if (error != null) {
            return NumberUtils.normalizeCode(error.getCode());
        }
        return 0;
    }

    /**
     * remove handler callbacks
     */
    public final void removeHandlerCallbacks() {
        // Cancels every pending runnable and message on the handler, including both reward-click
        // tasks; it does nothing if no handler was ever created.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler.removeMessages(0);
        }
    }

    /**
     * The handler is bound to the looper of the thread making the first call and reused after
     * that.
     */
    public final Handler getOrCreateHandler() {
        if (this.handler == null) {
            this.handler = new Handler(Looper.myLooper());
        }
        return this.handler;
    }

    /**
     * Holds one banner view and its listener for a single request. It is an inner class so its
     * callbacks can use the outer toErrorCode.
     */
    public class BannerAdLoader {
        public com.anythink.banner.api.ATBannerView bannerView;
        public NativeListener listener;

        public void load(Context context, String placementId, float wDp, float hDp, NativeListener listener) {
            this.listener = listener;
            this.bannerView = new com.anythink.banner.api.ATBannerView(context);
            this.bannerView.setPlacementId(placementId);
            // Width is always converted to pixels. A height of 0 or less means wrap content; for
            // example, 320 by 0 dp gives dpToPx(320) by WRAP_CONTENT.
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtil.getInstance().dpToPx(wDp), hDp > 0 ? ScreenUtil.getInstance().dpToPx(hDp) : ViewGroup.LayoutParams.WRAP_CONTENT);
            this.bannerView.setLayoutParams(params);
            this.bannerView.setBannerAdListener(new com.anythink.banner.api.ATBannerListener() {
                @Override
                public void onBannerLoaded() {
                    if (BannerAdLoader.this.listener != null) {
                        BannerAdLoader.this.listener.onBannerLoaded(BannerAdLoader.this.bannerView);
                    }
                }

                @Override
                public void onBannerFailed(AdError adError) {
                    if (BannerAdLoader.this.listener != null) {
                        BannerAdLoader.this.listener.onError(toErrorCode(adError), adError.getFullErrorInfo());
                    }
                    // Failure and close drop the view reference after notifying the listener.
                    BannerAdLoader.this.bannerView = null;
                }

                @Override
                public void onBannerClicked(ATAdInfo entity) {

                }

                @Override
                public void onBannerShow(ATAdInfo entity) {

                }

                @Override
                public void onBannerClose(ATAdInfo entity) {
                    if (BannerAdLoader.this.listener != null) {
                        BannerAdLoader.this.listener.onClose();
                    }
                    BannerAdLoader.this.bannerView = null;
                }

                @Override
                public void onBannerAutoRefreshed(ATAdInfo entity) {

                }

                @Override
                public void onBannerAutoRefreshFail(AdError adError) {

                }
            });
            // Local extras pass pixel sizes to the SDK. Unlike the layout params, a non-positive
            // height is converted as given instead of becoming wrap content.
            Map<String, Object> map = new HashMap<>();
            map.put("key_width", ScreenUtil.getInstance().dpToPx(wDp));
            map.put("key_height", ScreenUtil.getInstance().dpToPx(hDp));
            this.bannerView.setLocalExtra(map);
            this.bannerView.loadAd();
        }
    }

    /**
     * One native request per instance; the listener receives the ATNative object itself on
     * success.
     */
    public class NativeAdLoader {
        public NativeListener listener;
        public com.anythink.nativead.api.ATNative nativeAd;

        public void load(Activity activity, String placementId, int adCount, float widthDp, NativeListener listener) {
            this.listener = listener;
            // adCount is not passed into this request; only the activity, placement and listener
            // reach ATNative.
            this.nativeAd = new com.anythink.nativead.api.ATNative(activity, placementId, new com.anythink.nativead.api.ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    if (NativeAdLoader.this.listener != null) {
                        NativeAdLoader.this.listener.onNativeLoaded(NativeAdLoader.this.nativeAd);
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    if (NativeAdLoader.this.listener != null) {
                        NativeAdLoader.this.listener.onError(toErrorCode(adError), adError.getFullErrorInfo());
                    }
                    // The reference is dropped after the failure is reported.
                    NativeAdLoader.this.nativeAd = null;
                }
            });
            Map<String, Object> map = new HashMap<>();
            map.put("key_width", ScreenUtil.getInstance().dpToPx(widthDp));
            // Only the width is given in pixels; the height extra is fixed at 0.
            map.put("key_height", 0);
            this.nativeAd.setLocalExtra(map);
            this.nativeAd.makeAdRequest();
        }
    }
}
