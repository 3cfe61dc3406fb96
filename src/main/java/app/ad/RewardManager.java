/*
 * Launches RewardActivity for a rewarded ad and hands the caller an RxJava Observable for the
 * outcome, plus an optional boolean callback. The request methods fill in defaults (the reward ad
 * type, sceneModel 0, showPercent 0, the application context) and all end in startRewardActivity.
 * The current subject, callback and ad source are held in fields of the singleton, so each new
 * request replaces those of the previous one. InsertManager reads rewardShowing to hold back
 * interstitials.
 */
package app.ad;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.App;
import com.android.com.platform.data.PostConfig;
import com.android.com.platform.view.RewardActivity;

import app.ad.config.ConfigCodes;
import rx.subjects.PublishSubject;

public final class RewardManager {

    public PublishSubject<PostConfig> subject;//激励广告结果，传给调用方
    public static volatile RewardManager instance=null;
    public boolean rewardShowing;//激励页是否在显示

    // 回调接口
    public interface RewardCallback {
        void onResult(boolean success);
    }

    public static RewardManager getInstance(){
        if (instance==null){
            synchronized (RewardManager.class) {
                if (instance==null){
                    instance=new RewardManager();
                }
            }
        }
        return instance;
    }

    public String currentType;

    public void setCurrentType(String currentType) {
        this.currentType = currentType;
    }

    public String getAdSource() {
        return currentType;
    }

    /**
     * Returns the subject installed by the latest request, so emitting on it reaches the
     * Observable that request returned; creates one only when none exists yet.
     */
    public PublishSubject<PostConfig> getResultSubject() {
        if (subject == null) {
            subject = PublishSubject.create();
        }
        return subject;
    }

    public RewardCallback callback;

    /**
     * Forwards success to the callback stored by the latest startRewardActivity call; nothing
     * happens when that call got null.
     */
    public void onRewardResult(String code, boolean success) {
        if (callback != null) {
            callback.onResult(success);
        }
    }

    public rx.Observable<PostConfig> startRewardActivity(final Context context, final String type, final String scene, final int sceneModel, final int showPercent, final RewardCallback callback) {

        // When context is null or type empty, this fresh subject is returned as is and no activity
        // is launched.
        subject=PublishSubject.create();
        if (context == null) return subject;
        if (TextUtils.isEmpty(type)) return subject;

        // The ad source is cleared so a value from an earlier ad is not reported for this one.
        setCurrentType(null);
        this.callback = callback;

        // The launch is deferred: flatMap runs only on subscription, so nothing starts until the
        // caller subscribes, and each subscription starts the activity again with a new subject.
        return rx.Observable.just("").flatMap(new rx.functions.Func1<String, rx.Observable<? extends PostConfig>>() {
            @Override
            public rx.Observable<? extends PostConfig> call(String s) {

                // Replaces the field so getResultSubject hands the activity side the subject this
                // subscriber is listening to.
                subject=PublishSubject.create();

                Intent intent = new Intent(context, RewardActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("scene", scene);
                intent.putExtra("window", showPercent);
                intent.putExtra("sceneModel", sceneModel);
                // Needed because the context may be the application context rather than an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                return subject;
            }
        });
    }

    public rx.Observable<PostConfig> requestRewardByType(String scene,int sceneModel, RewardCallback callback) {
        return this.requestRewardInScene(ConfigCodes.rewardAdType, scene, sceneModel,callback);
    }

    public rx.Observable<PostConfig> requestRewardByTypeDefault(String scene, RewardCallback callback) {
        return requestRewardByType(scene, 0, callback);
    }

    public rx.Observable<PostConfig> requestRewardWithApp( String type, String scene, int sceneModel,int showPercent, RewardCallback callback) {
        return startRewardActivity(App.getInstance().getContext(), type, scene, sceneModel, showPercent, callback);
    }

    public rx.Observable<PostConfig> requestRewardInScene(String type, String scene, int sceneModel,RewardCallback callback) {
        return requestRewardWithApp(type,scene, sceneModel, 0, callback);
    }

    public rx.Observable<PostConfig> requestRewardWithTypeScene(String type,String scene,RewardCallback callback) {
        return this.requestRewardInScene(type,scene, 0, callback);
    }

    /**
     * Maps 15 to 1, 28 to 5 and 8 to 3; any other id comes back unchanged.
     */
    public int adTypeOf(int networkFirmId) {
        if (15 == networkFirmId) {
            return 1;
        }
        if (28 == networkFirmId) {
            return 5;
        }
        if (8 == networkFirmId) {
            return 3;
        }
        return networkFirmId;
    }

    public boolean isRewardShowing() {
        return rewardShowing;
    }

    public void setRewardShowing(boolean rewardShowing) {
        this.rewardShowing = rewardShowing;
    }

}
