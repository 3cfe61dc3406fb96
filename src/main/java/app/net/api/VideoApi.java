/*
 * Static helpers that call the video, user and reward-task endpoints and report the results to a
 * RequestCallback on the Android main thread. Each request built here starts from the user
 * parameter map and adds its own fields. The reply is parsed as a ResultInfo via a TypeToken, and
 * code 1 counts as success. Any other code passes the server code and message to onFailure, and a
 * null reply becomes code -1. Besides calling back, loadUserInfo refreshes the UserSession, and
 * the scene-zero reward-task path records the first task in TaskDownloadManager. A null callback
 * is allowed throughout and just skips notification.
 */
package app.net.api;

import app.ad.config.ConfigCodes;
import app.ad.AppConfig2;
import app.download.TaskDownloadManager;
import app.net.callback.RequestCallback;
import app.net.request.RequestParams;
import app.net.request.UrlRequest;
import app.user.manager.UserSession;
import app.util.LogUtil;
import app.mvp.callback.ApiCallback;
import app.config.AppConfigManager;

import com.android.chase.comment.bean.VideoInfo;
import com.android.chase.shortvideo.bean.LikeInfo;
import com.android.chase.user.bean.UserInfo;
import com.android.com.task.data.RewardTask;
import com.common.http.domain.ResultInfo;
import com.common.http.domain.ResultList;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 *
 * 视频点赞，观看回调
 */

public class VideoApi {

    /**
     * Fetches the current user's profile; the UserSession update runs before the callback, so
     * onSuccess runs after the session has been refreshed.
     */
    public static void loadUserInfo(final RequestCallback callback) {
        Map<String, String> params = RequestParams.getUserParams();

        Type type = new TypeToken<ResultInfo<UserInfo>>() {
        }.getType();
        UrlRequest.create().requestUrl(ApiUrls.getInstance().getUserInfoUrl(), type, params, RequestParams.getEmptyParams()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ResultInfo<UserInfo>>() {
            @Override
            public void call(ResultInfo<UserInfo> result) {
                if (result != null) {
                    if (1 == result.getCode()) {
                        UserSession.getInstance().updateFromUserInfo(result.getData());

                        if (callback != null) {
                            callback.onSuccess(result.getData());
                        }

                    } else {
                        if (callback != null) {
                            callback.onFailure(result.getCode(), result.getMsg());
                        }
                    }
                } else {
                    if (callback != null) {
                        // A null reply reports code -1 with the configured error text.
                        callback.onFailure(-1, AppConfig2.getInstance().getJsons().getText_error());
                    }
                }
            }
        });
    }


    /**
     * 视频点赞
     */
    public static void likeVideo(String video_id, final RequestCallback callback) {
        Map<String, String> params = RequestParams.getUserParams();
        params.put("video_id", video_id);

        Type type = new TypeToken<ResultInfo<LikeInfo>>() {
        }.getType();
        UrlRequest.create().requestUrl(ApiUrls.getInstance().getVideoUpUrl(), type, params, RequestParams.getEmptyParams()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ResultInfo<LikeInfo>>() {
            @Override
            public void call(ResultInfo<LikeInfo> result) {
                if (result != null) {
                    if (1 == result.getCode()) {
                        if (callback != null) {
                            callback.onSuccess(result.getData());
                        }

                    } else {
                        if (callback != null) {
                            callback.onFailure(result.getCode(), result.getMsg());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(-1, AppConfig2.getInstance().getJsons().getText_error());
                    }
                }
            }
        });
    }


    //上传视频广告事件回调
    public static void reportVideoAdAction(String video_id, final String type, final RequestCallback callback) {
        // Reports an ad event for a video, tagged with the ad source and rewarded-ad type taken
        // from ConfigCodes.
        Map<String, String> params = RequestParams.getUserParams();
        params.put("video_id", video_id);
        params.put("type", type);
        params.put("ad_source", ConfigCodes.adSource);
        params.put("ad_type", ConfigCodes.rewardAdType);
        Type resultType = new TypeToken<ResultInfo<LikeInfo>>() {
        }.getType();
        UrlRequest.create().requestUrl(ApiUrls.getInstance().getVideoAdvUrl(), resultType, params, RequestParams.getEmptyParams()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ResultInfo<LikeInfo>>() {
            @Override
            public void call(ResultInfo<LikeInfo> result) {
                if (result != null) {
                    if (1 == result.getCode()) {
                        if (callback != null) {
                            // On success the callback receives the event type that was sent, not
                            // the parsed LikeInfo, so callers can tell which event was
                            // acknowledged.
                            callback.onSuccess(type);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(result.getCode(), result.getMsg());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(-1, AppConfig2.getInstance().getJsons().getText_error());
                    }
                }
            }
        });
    }

    /**
     * Loads reward tasks: a non-zero sceneModel hands the request to AppConfigManager and relays
     * its success or error, while zero queries the video guide endpoint here.
     */
    public static void loadRewardTasksByScene(String num, int sceneModel, final RequestCallback callback) {
        LogUtil.logDebug("ApiPersenter", "sceneModel:" + sceneModel);
        if (sceneModel != 0) {
            AppConfigManager.getInstance().loadRewardTask(num, new ApiCallback() {
                @Override
                public void onApiError(int code, String error) {
                    if (callback != null) {
                        callback.onFailure(code, error);
                    }
                }

                @Override
                public void onApiSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }
            });
            // Returns here so the scene path never also calls the video guide endpoint.
            return;
        }

        Map<String, String> params = RequestParams.getUserParams();
        params.put("num", num);
        Type type = new TypeToken<ResultInfo<ResultList<RewardTask>>>() {
        }.getType();
        // This request uses a full Subscriber, so a transport error reaches onFailure as code -1
        // with the exception message.
        UrlRequest.create().requestUrl(ApiUrls.getInstance().getVideoGuideUrl(), type, params, RequestParams.getEmptyParams()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<ResultList<RewardTask>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                if (callback != null) {
                    callback.onFailure(-1, throwable.getMessage());
                }
            }

            @Override
            public void onNext(ResultInfo<ResultList<RewardTask>> result) {
                if (result != null) {
                    if (1 == result.getCode()) {

                        // Only the first task is kept: with three tasks, task 0 is stored, and an
                        // empty or missing list resets the stored task to null.
                        if (result.getData() != null && result.getData().getList() != null && result.getData().getList().size() > 0) {
                            TaskDownloadManager.getInstance().setRewardTask(result.getData().getList().get(0));
                        } else {
                            TaskDownloadManager.getInstance().setRewardTask(null);
                        }

                        if (callback != null) {
                            // The callback gets the whole ResultList, which is null when the code
                            // is 1 but no data came back.
                            callback.onSuccess(result.getData());
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(result.getCode(), result.getMsg());
                        }
                    }

                } else {
                    if (callback != null) {
                        callback.onFailure(-1, "请求失败,请重试");
                    }
                }

            }
        });
    }


    /**
     * Shortcut for scene 0, so this always queries the video guide endpoint.
     */
    public static void loadRewardTasks(String num, final RequestCallback callback) {
        loadRewardTasksByScene(num, 0, callback);
    }


    /**
     * Fetches one video's details by id, forwarding is_youxun exactly as given.
     */
    public static void loadVideoInfo(String id, String is_youxun, final RequestCallback callback) {
        Map<String, String> params = RequestParams.getUserParams();
        params.put("id", id);
        params.put("is_youxun", is_youxun);

        Type type = new TypeToken<ResultInfo<VideoInfo>>() {
        }.getType();
        UrlRequest.create().requestUrl(ApiUrls.getInstance().getVideoOneUrl(), type, params, RequestParams.getEmptyParams()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ResultInfo<VideoInfo>>() {
            @Override
            public void call(ResultInfo<VideoInfo> result) {
                if (result != null) {
                    if (1 == result.getCode()) {
                        if (callback != null) {
                            callback.onSuccess(result.getData());
                        }

                    } else {
                        if (callback != null) {
                            callback.onFailure(result.getCode(), result.getMsg());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(-1, AppConfig2.getInstance().getJsons().getText_error());
                    }
                }
            }
        });
    }

}
