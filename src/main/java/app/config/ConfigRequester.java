/*
 * Issues configuration and account requests through UrlApiTask and turns each response into
 * ApiCallback calls. Every method builds the common parameter map, fetches a typed ResultInfo,
 * observes on the Android main thread and registers the subscription with the inherited
 * addSubscription, so clearing subscriptions stops pending handlers. Most methods treat a response
 * as success only when it is non-null, its code is 1 and its payload is present, while
 * loadRewardTask accepts code 1 with any payload. Business failures forward the server code and
 * message, and local codes cover missing data and exceptions; side effects on shared singletons
 * run before the callback fires.
 */
package app.config;

import app.download.TaskDownloadManager;
import app.mvp.callback.ApiCallback;
import app.movie.api.BasePresenter;
import app.net.api2.ApiUrls;
import app.net.api2.UrlApiTask;
import app.util2.AppConfigStore;
import app.util2.UserSession;

import app.ad.config.ConfigCodes;

import com.android.App;
import com.android.com.task.data.RewardTask;
import com.android.muggy.entity.AppConfig;
import com.android.muggy.entity.UserInfo;
import com.android.muggy.movie.entity.Deblocking;
import com.common.http.domain.ResultList;
import com.google.gson.reflect.TypeToken;
import com.supercell.brawlstars.data.ResultInfo;

import reactive.ResultSubscriber;
import rx.schedulers.Schedulers;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public final class ConfigRequester extends BasePresenter{
    public ConfigRequester() {
        super();
    }

    /**
     * Guest login: on success the user is copied into UserSession before the callback runs, so the
     * callback already sees the updated session.
     */
    public void loadUserInfo(final ApiCallback callback) {
        Map<String, String> params = buildCommonParams();

        // The cache flags are inherited fields, so every request from this presenter shares the
        // same caching behaviour.
        addSubscription(UrlApiTask.create().fetch(ApiUrls.getInstance().getGuestLoginUrl(),
                new TypeToken< ResultInfo<UserInfo>>() {
                }.getType(), params, useCache, saveCache, forceRefresh)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ResultInfo<UserInfo>>() {
                    @Override
                    public void onNext(ResultInfo<UserInfo> data) {
                        if(data != null){
                            // Code 1 is the only success code; any other code is forwarded
                            // unchanged with the server message.
                            if(1 == data.getCode()){
                                if(data.getData()!=null){
                                    UserSession.getInstance().updateFromUserInfo(data.getData());
                                    if(callback!=null){
                                        callback.onApiSuccess(data.getData());
                                    }
                                } else {
                                    if(callback!=null){
                                        // A success code with no payload is reported as error 3,
                                        // the same code used for a null response and for
                                        // exceptions, so callers cannot tell these apart by code
                                        // alone.
                                        callback.onApiError(3,"暂无数据");
                                    }
                                }
                            }else {//业务失败
                                if(callback!=null){
                                    callback.onApiError(data.getCode(),data.getMessage());
                                }
                            }
                        }else {//请求失败
                            if(callback!=null){
                                callback.onApiError(3,"暂无数据");
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(callback!=null){
                            // Transport or parsing failures arrive here instead of onNext, and
                            // only the exception message is passed on, which may be null.
                            callback.onApiError(3,e.getMessage());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
        }));

    }

    /**
     * On success the config is applied to the manager singleton, then saved to the store, and the
     * callback fires last, so later getConfig calls after a restart read this copy back.
     */
    public void loadAppConfig(final ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        addSubscription(UrlApiTask.create().fetch(ApiUrls.getInstance().getConfigUrl(),
                new TypeToken< ResultInfo<AppConfig>>(){}.getType(), params, useCache, saveCache, forceRefresh)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ResultInfo<AppConfig>>() {
                    @Override
                    public void onNext(ResultInfo<AppConfig> data) {
                        if(data != null){
                            if(1 == data.getCode()){
                                if(data.getData()!=null){
                                    AppConfigManager.getInstance().applyConfig(data.getData());
                                    AppConfigStore.getInstance().saveConfig(App.getInstance().getContext(),data.getData());
                                    if(callback!=null){
                                        callback.onApiSuccess(data.getData());
                                    }
                                } else {
                                    if(callback!=null){
                                        // Here a missing payload and a null response use code 2,
                                        // unlike the other methods, while exceptions still use 3.
                                        callback.onApiError(2,"暂无数据");
                                    }
                                }
                            }else {//业务失败
                                if(callback!=null){
                                    callback.onApiError(data.getCode(),data.getMessage());
                                }
                            }
                        }else {//请求失败
                            if(callback!=null){
                                callback.onApiError(2,"暂无数据");
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(callback!=null){
                            callback.onApiError(3,e.getMessage());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }


    /**
     * Sends num as an extra parameter on top of the common ones.
     */
    public void loadRewardTask(String num, final ApiCallback callback){
        Map<String,String> params = buildCommonParams();
        params.put("num",num);
        addSubscription(UrlApiTask.create().fetch(ApiUrls.getInstance().getVideoGuideUrl(),
                new TypeToken<ResultInfo<ResultList<RewardTask>>>(){}.getType(),params,useCache,saveCache,forceRefresh)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ResultInfo<ResultList<RewardTask>>>() {
                    @Override
                    public void onNext(ResultInfo<ResultList<RewardTask>> data) {
                        if(data!=null){
                            if(1 == data.getCode()){
                                // Only the first task of the list is kept in TaskDownloadManager;
                                // a missing or empty list stores null, so a task from an earlier
                                // call does not survive a code-1 response.
                                if(data.getData()!=null&&data.getData().getList()!=null&&data.getData().getList().size()>0){
                                    TaskDownloadManager.getInstance().setRewardTask(data.getData().getList().get(0));
                                }else {
                                    TaskDownloadManager.getInstance().setRewardTask(null);
                                }
                                // Success is reported even when the payload or its list is empty,
                                // and the callback receives the raw ResultList, possibly null.
                                if(callback!=null){
                                    callback.onApiSuccess(data.getData());
                                }
                            }else {
                                if(callback!=null){
                                    callback.onApiError(data.getCode(),data.getMessage());
                                }
                            }
                        }else {//请求失败
                            if(callback!=null){
                                callback.onApiError(3,"暂无数据");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(callback!=null){
                            callback.onApiError(3,e.getMessage());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    /**
     * Same handling as loadUserInfo, including the UserSession update and its error codes, but
     * against the user-info URL.
     */
    public void loadUserProfile(final ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        addSubscription(UrlApiTask.create().fetch(ApiUrls.getInstance().getUserInfoUrl(),
                new TypeToken< ResultInfo<UserInfo>>() {
                }.getType(), params, useCache, saveCache, forceRefresh)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ResultInfo<UserInfo>>() {
                    @Override
                    public void onNext(ResultInfo<UserInfo> data) {
                        if(data != null){
                            if(1 == data.getCode()){
                                if(data.getData()!=null){
                                    UserSession.getInstance().updateFromUserInfo(data.getData());
                                    if(callback!=null){
                                        callback.onApiSuccess(data.getData());
                                    }
                                } else {
                                    if(callback!=null){
                                        callback.onApiError(3,"暂无数据");
                                    }
                                }
                            }else {//业务失败
                                if(callback!=null){
                                    callback.onApiError(data.getCode(),data.getMessage());
                                }
                            }
                        }else {//请求失败
                            if(callback!=null){
                                callback.onApiError(3,"暂无数据");
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(callback!=null){
                            callback.onApiError(3,e.getMessage());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));

    }

    /**
     * Sends the ad slot type from ConfigCodes to the URL from getAddVipRecordUrl; the Deblocking
     * payload goes to the callback unchanged and no local state is touched.
     */
    public void loadDeblocking(final ApiCallback callback){
        Map<String,String> params = buildCommonParams();
        params.put("ad_type", ConfigCodes.deblockingAdType);//广告位
        addSubscription(UrlApiTask.create()
                .fetch(ApiUrls.getInstance().getAddVipRecordUrl(), new TypeToken<ResultInfo<Deblocking>>(){}.getType(),params,useCache,saveCache,forceRefresh)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ResultInfo<Deblocking>>() {
                    @Override
                    public void onNext(ResultInfo<Deblocking> data) {
                        if(data!=null){
                            if(1 == data.getCode()){
                                if(data.getData()!=null){
                                    if(callback!=null)callback.onApiSuccess(data.getData());
                                }else {
                                    if(callback!=null)callback.onApiError(3,"暂无数据");
                                }
                            }else {
                                if(callback!=null)callback.onApiError(data.getCode(),data.getMessage());
                            }
                        }else {
                            // A null response maps to error 3, the same code as a missing payload.
                            if(callback!=null)callback.onApiError(3,"暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            // Exceptions report code 3 with their message, matching the other
                            // requests.
                            callback.onApiError(3, e.getMessage());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

}
