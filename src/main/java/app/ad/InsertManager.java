/*
 * Shows interstitial ads on request, either at once or after a delay posted to a main-thread
 * Handler. Each attempt first checks that no rewarded ad is showing and that LogHelper does not
 * block it. It then asks the ad manager to load the configured interstitial into the current
 * activity, passing insertListener, whose callbacks pass showing state to setInsertShowing and
 * log. Scheduling a new delayed show drops any show still pending.
 */
package app.ad;

import android.os.Handler;
import android.os.Looper;

import com.android.App;

import app.ad.callback.FullScreenListener;
import app.log.LogHelper;
import app.util.LogUtil;

public class InsertManager extends BaseAdManager {

    /**
     * Created lazily by getInstance with double-checked locking; volatile so the second null check
     * sees a fully built instance.
     */
    public static volatile InsertManager instance=null;

    public Handler mainHandler;

    public static InsertManager getInstance(){
        if (instance==null){
            synchronized (InsertManager.class) {
                if (instance==null){
                    instance=new InsertManager();
                }
            }
        }
        return instance;
    }

    /**
     * Created on first use and bound to the main looper, so delayed shows run on the UI thread.
     */
    public Handler getHandler() {
        if (mainHandler == null)
            mainHandler = new Handler(Looper.getMainLooper());
        return mainHandler;
    }

    public final void showInsertNow(){
        if (RewardManager.getInstance().isRewardShowing()) return;
        if (LogHelper.getInstance().isBlocked("InsertManager","showInsert:")) return;
        AdTopOnManager.getInstance().loadInterstitial(App.getInstance().getCurrentActivity(),AdConfigManager.getInstance().getInterstitialCode(), insertListener);
    }

    public FullScreenListener insertListener = new FullScreenListener() {
        @Override
        public void onClose() {
            setInsertShowing(false);
            LogUtil.logDebug("InsertManager", "onClose");
        }
        @Override
        public void onError(int code, String message) {
            setInsertShowing(false);
            LogUtil.logDebug("InsertManager", "onError,code:"+code+",message:"+message);
        }
        @Override
        public void onShow() {
            setInsertShowing(true);
            LogUtil.logDebug("InsertManager", "onShow");
        }
        @Override
        public void onClick(int adType) {
            LogUtil.logDebug("InsertManager", "onClick");
        }
    };

    public void setInsertShowing(boolean showing) {

    }

    public void showInsertDelayed(long delayedTime){
        LogUtil.logDebug("InsertManager","showInsertDelayed-->delayedTime:"+delayedTime);
        // Clears every pending post on the Handler, so only the newest delayed request can fire;
        // skipped while the Handler has never been created.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.removeMessages(0);
        }
        // Reward state is checked here when scheduling and again in showInsertNow when the post
        // fires, since a rewarded ad may start in between.
        if (RewardManager.getInstance().isRewardShowing()) return;
        if (delayedTime<=0){
            showInsertNow();
            return;
        }
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showInsertNow();
            }
        }, delayedTime);
    }

    /**
     * Seconds become milliseconds: 1.5 gives 1500 ms; zero or a negative value gives 0, which
     * shows at once.
     */
    public void showInsertDelayedSeconds(double time) {
        showInsertDelayed(time > 0 ? (long) (time * 1000d) : 0L);
    }
}
