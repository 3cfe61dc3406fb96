/*
 * Initializes shared preference stores and third-party SDKs when the process starts, then follows
 * every activity's lifecycle to detect when the app goes to the background and comes back.
 * startedCount counts started activities. When it drops to zero, showStopAd takes a pendingAction
 * code from AppInfo and preloads a splash ad for code 3. When it rises back to one, backTimeMillis
 * is derived from lastPauseTime and resumeFromBackground acts on the code and then resets it. Both
 * steps are skipped for StartActivity and MainActivity, and while the VIP, task or reward-ad
 * states are active. A lazily created DataObservable lets other code broadcast values to
 * registered observers.
 */
package com.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import b.a.a.k.j.ReflectionPatcher;
import app.ad.AdConfigManager;
import app.ad.AdTopOnManager;
import app.ad.InsertManager;
import app.ad.RewardManager;
import app.movie.api.DataObservable;
import app.util2.AppInfo;
import app.util2.SdkManager;
import app.net.request.RequestParams;
import app.util.PrefsStore;
import app.util2.PrefsManager;
import app.download.DownloadManager;
import app.user.manager.UserSession;
import app.config.AppConfigManager;
import app.lib.http.log.AppLog;
import netlib.log.Log2;

import com.android.chase.StartActivity;
import com.android.chase.start.MainActivity;
import com.android.com.platform.view.ForegroundActivity;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.InvocationTargetException;
import java.util.Observable;
import java.util.Observer;

/**
 * 主应用程序类
 */
public class App extends Application implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = "App";
    /**
     * Assigned in onCreate; stays null before that, so getInstance and getContext must not be used
     * earlier.
     */
    public static App instance;

    /**
     * 系统应弹出的广告
     */
    public int pendingAction;

    /**
     * app在前台Activity栈个数
     */
    public int startedCount = 0;

    /**
     * 当前显示的Activity
     */
    public Activity currentActivity;

    /**
     * VIP态显示
     */
    public boolean vipShow = false;

    /**
     * Like vipShow, when true it blocks both the background ad decision and the foreground ad
     * display.
     */
    public boolean taskShow = false;

    /**
     * app进入后台时间，用于计算离开app时间
     */
    public long lastPauseTime;


    /**
     * 上次退到后台的时长
     */
    public long backTimeMillis;

    /**
     * Null until the first addObservable call, which is why update and remove methods check for
     * null first.
     */
    public DataObservable observable;

    public static boolean DEVELOP = false;

    /**
     * 获取app全局实例
     */
    public static App getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        // MultiDex needs the base context attached first, and runs here so secondary dex classes
        // can load before onCreate.
        super.attachBaseContext(base);
        /* 分包加载的兼容 */
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must precede the next line, which reads the package name through instance.
        instance = this;
        // The preferences file name is the package name with "config" appended directly, with no
        // separator.
        PrefsStore.init(this, instance.getPackageName() + "config", Context.MODE_MULTI_PROCESS);
        PrefsManager.getInstance().init(getApplicationContext());
        // 系统
        try {
            // The finally block below runs the startup sequence whether patching succeeds or
            // throws; the listed exceptions are only printed.
            ReflectionPatcher.patch(this);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            e.printStackTrace();
        } finally {
            /* ########## 启动加载 ########## */
            // app标签
            AppInfo.getInstance().loadAppLabel();
            // 生命周期
            registerActivityLifecycleCallbacks(this);
            // 日志
            Log2.setDebug(false);
            AppLog.setDebug(false);
            // 登录
            UserSession.getInstance().clear();
            // 其它sdk
            SdkManager.getInstance().initSdks();
            // 广告初始化
            AdTopOnManager.getInstance().initSdk(this.getApplicationContext());
            // 友盟
            UMConfigure.preInit(getContext(), "YOUR_UMENG_APP_KEY", RequestParams.getSiteId());

            //下载
            DownloadManager.getInstance().init(this);
        }
    }

    /**
     * 获取应用全局上下文
     */
    public Context getContext() {
        // Goes through the static instance, so it works only after onCreate has run.
        return instance.getApplicationContext();
    }

    /**
     * 重置退到后台时间
     */
    public void resetBackTime() {
        // Same effect as onActivityPaused; the stored time is later used to measure how long the
        // app stayed in the background.
        this.lastPauseTime = System.currentTimeMillis();
    }

    /**
     * 获取退到后台时间
     */
    public long getBackTimeMillis() {
        return this.backTimeMillis;
    }

    /**
     * 获取退到后台的秒数
     *
     * @return time
     */
    public long getBackTimeSecond() {
        // Integer division truncates, e.g. 4,500 ms gives 4; zero, meaning no measured absence,
        // gives 0.
        if (this.backTimeMillis > 0) {
            try {
                return this.backTimeMillis / 1000;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 获取当前显示的Activity
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * 回到前台时弹出广告
     */
    public final void resumeFromBackground() {
        // Codes handled: 3 opens ForegroundActivity only if a splash ad is already cached, 2 shows
        // an interstitial with no delay, and 1 does nothing.
        if (!isVipShow() && !isTaskShow() && !RewardManager.getInstance().isRewardShowing()) {
            if (3 == pendingAction) {
                // - 开屏
                if (AdTopOnManager.getInstance().currentSplashAd() != null) {
                    Intent intent = new Intent(getContext(), ForegroundActivity.class);
                    // Required because the activity is started from the application context rather
                    // than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
            } else if (1 == pendingAction) {
                // - 强制跳转
            } else if (2 == pendingAction) {
                // - 插屏
                InsertManager.getInstance().showInsertDelayed(0L);
            }
            // Reset only inside the guard, so if a VIP, task or reward state blocked display, the
            // code is kept for the next return.
            pendingAction = 0;
        }
    }

    /**
     * app退到后台时，决定回到前台时弹出的广告
     */
    public final void showStopAd() {
        if (!isVipShow() && !isTaskShow() && !RewardManager.getInstance().isRewardShowing()) {
            // - 系统反馈执行哪个广告
            pendingAction = AppInfo.getInstance().consumeAdQuota();
            if (3 == pendingAction) {
                // - 预加载开屏广告
                AdTopOnManager.getInstance().loadSplash(AdConfigManager.getInstance().getSplashCode(), null);
            }
        }
    }

    /**
     * 通知所有观察者
     */
    public void updateObservable(Object value) {
        // Does nothing until at least one observer has been added.
        if (observable != null) observable.notifyData(value);
    }

    /**
     * Creates the observable on first use, so observers can register at any time after startup.
     */
    public void addObservable(Observer observer) {
        if (observable == null) {
            observable = new DataObservable();
        }
        observable.addObserver(observer);
    }

    public void removeObservable(Observer observer) {
        if (observable != null) {
            observable.deleteObserver(observer);
        }
    }

    public void removeAllObservable() {
        if (observable != null) observable.deleteObservers();
    }

    public void setVipShow(boolean vipShow) {
        this.vipShow = vipShow;
    }

    public boolean isVipShow() {
        return vipShow;
    }

    public void setTaskShow(boolean taskShow) {
        this.taskShow = taskShow;
    }

    public boolean isTaskShow() {
        return taskShow;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        // Creating any activity clears the measured absence, so getBackTimeSecond returns 0 until
        // the next return from the background.
        backTimeMillis = 0L;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // 当前活动Activity+1
        startedCount++;

        // 处理从后台回到前台
        if (startedCount == 1) {
            // lastPauseTime is rewritten on every pause, so here it holds the pause of the last
            // activity before leaving; paused at 10,000 and started at 25,000 gives 15,000 ms.
            if (lastPauseTime > 0) {
                backTimeMillis = System.currentTimeMillis() - lastPauseTime;
            }
            // 开屏页与主页不弹广告
            if (activity instanceof StartActivity || activity instanceof MainActivity) {
            } else resumeFromBackground();
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // 获取当前已显示的Activity
        this.currentActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Also runs for in-app transitions; only the value read at the zero-to-one transition
        // matters.
        this.lastPauseTime = System.currentTimeMillis();
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // 当前活动Activity-1
        startedCount--;

        // 当所有的Activity都不显示时，则说明应用程序已在后台
        if (startedCount == 0) {
            // The splash and main pages never trigger the background ad decision, so pendingAction
            // keeps its previous value.
            if (activity instanceof StartActivity || activity instanceof MainActivity) {
            } else showStopAd();
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Drops all observers and the lifecycle callback before releasing the config manager.
        removeAllObservable();
        unregisterActivityLifecycleCallbacks(this);
        AppConfigManager.getInstance().release();
    }
}
