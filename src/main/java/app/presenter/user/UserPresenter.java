/*
 * Fetches a user's profile and that user's paged album or video list from the server and passes
 * each outcome to an attached UserInfoView. Each method shows a loading state and builds the
 * request from the common parameters plus the target user id. It registers the Rx subscription
 * with addSubscription and receives results on the Android main thread. The first view argument
 * tags the screen section, "1" for the profile and "2" for the media list, so the view can route
 * loading and error states. Only the media loader uses the inherited loading flag to drop calls
 * while a page request is pending.
 */
package app.presenter.user;

import android.text.TextUtils;

import app.ad.AppConfig2;
import app.mvp.base.BasePresenter;
import app.net.api.ApiUrls;
import app.net.request.UrlRequest;
import app.user.view.UserInfoView;

import com.android.chase.comment.bean.VideoInfo;
import com.android.chase.user.bean.Anchor;
import com.common.http.domain.ResultInfo;
import com.common.http.domain.ResultList;
import com.google.gson.reflect.TypeToken;

import rx.Subscriber;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Description: <用户主页><br>
 */
public class UserPresenter extends BasePresenter {

    /**
     * Success needs both code 1 and non-null data; for example a response with code 1 but null
     * data still reaches showError, carrying code 1 and the server message.
     */
    public void loadUserInfo(String userID) {
        if (view != null) {
            ((UserInfoView) view).showLoading("1",
                    AppConfig2.getInstance().getJsons().getText_loading());
        }
        Map<String, String> params = getCommonParams();
        params.put("to_userid", userID);

        // The TypeToken carries the full generic type ResultInfo<Anchor> so the response is parsed
        // into it. observeOn moves the callbacks to the main thread before they touch the view.
        addSubscription(UrlRequest.create().requestUrl(ApiUrls.getInstance().getAnchorOneUrl(),
                new TypeToken<ResultInfo<Anchor>>() {
                }.getType(), params, getExtraParams())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<Anchor>>() {
                    @Override
                    public void onNext(ResultInfo<Anchor> result) {
                        if (view != null) {
                            if (null != result) {
                                if (1 == result.getCode() && result.getData() != null) {
                                    ((UserInfoView) view).showUserInfo(result.getData());
                                } else {
                                    ((UserInfoView) view).showError("1", result.getCode(),
                                            result.getMsg());
                                }
                            } else {
                                ((UserInfoView) view).showError("1", -1, "请求失败,请重试");
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parse failures report code -1 with the exception text,
                        // unlike the fixed message used when the result itself is null.
                        if (view != null) {
                            ((UserInfoView) view).showError("1", -1, e.getMessage());
                        }
                    }
                }));
    }

    /**
     * A requestType of "1" selects the album list endpoint; any other value, including null,
     * selects the video list. The page is sent as its decimal string, so page 3 becomes "3".
     */
    public void loadUserMedias(String requestType, String userID, int page) {
        // A call made while an earlier page request is still pending is dropped, so overlapping
        // loads cannot start. The flag is cleared in onNext, onCompleted and onError, so a stream
        // that ends either way releases it.
        if (isLoading()) {
            return;
        }
        setLoading(true);
        if (view != null) {
            ((UserInfoView) view).showLoading("2",
                    AppConfig2.getInstance().getJsons().getText_loading());
        }
        Map<String, String> params = getCommonParams();
        params.put("to_userid", userID);
        params.put("page", page + "");
        addSubscription(UrlRequest.create().requestUrl("1".equals(requestType) ? ApiUrls.getInstance().getAnchorAlbumListUrl() :
                ApiUrls.getInstance().getAnchorVideoListUrl(),
                new TypeToken<ResultInfo<ResultList<VideoInfo>>>() {
                }.getType(), params, getExtraParams())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ResultList<VideoInfo>>>() {
                    @Override
                    public void onNext(ResultInfo<ResultList<VideoInfo>> resultListResultInfo) {
                        setLoading(false);
                        if (view != null) {
                            if (null != resultListResultInfo) {
                                // Code 1 with a null or empty list goes to the view as error -2
                                // with the configured empty text, not as an empty list. Server
                                // code 3007 is also reported as -2, with the server message, or
                                // the empty text when that message is blank. Every other code
                                // passes through with its own code and message.
                                if (1 == resultListResultInfo.getCode()) {
                                    if (resultListResultInfo.getData() != null && resultListResultInfo.getData().getList() != null &&
                                            resultListResultInfo.getData().getList().size() > 0) {
                                        ((UserInfoView) view).showUserMedias(resultListResultInfo.getData().getList());
                                    } else {
                                        ((UserInfoView) view).showError("2", -2,
                                                AppConfig2.getInstance().getJsons().getText_empty());
                                    }
                                } else if (3007 == resultListResultInfo.getCode()) {
                                    ((UserInfoView) view).showError("2", -2,
                                            TextUtils.isEmpty(resultListResultInfo.getMsg()) ?
                                                    AppConfig2.getInstance().getJsons().getText_empty() :
                                                    resultListResultInfo.getMsg());
                                } else {
                                    ((UserInfoView) view).showError("2", resultListResultInfo.getCode(),
                                            resultListResultInfo.getMsg());
                                }
                            } else {
                                ((UserInfoView) view).showError("2", -1, "请求失败,请重试");
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        setLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures show a fixed network-check message rather than the exception
                        // text used by loadUserInfo.
                        setLoading(false);
                        if (view != null) {
                            ((UserInfoView) view).showError("2", -1,
                                    "请求失败,请检查网络连接状态");
                        }
                    }
                }));

    }


}
