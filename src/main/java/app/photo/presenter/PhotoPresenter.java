/*
 * Loads a photo list and photo download details from two URLs supplied by ApiUrls and sends the
 * results to a PhotoView. Each method shows a loading view, builds the shared parameters, starts
 * an UrlRequest observable and registers it with addSubscription. In onNext, code 1 shows data,
 * any other code shows the server message with that code, and a null result shows a generic
 * failure with code -1. Only loadPhotoList blocks overlapping calls through the loading flag.
 */
package app.photo.presenter;

import app.ad.AppConfig2;
import app.mvp.base.BasePresenter;
import app.net.api.ApiUrls;
import app.net.request.UrlRequest;
import app.photo.view.PhotoView;

import com.android.chase.picture.bean.Photo;
import com.android.chase.picture.bean.PhotoPan;
import com.common.http.domain.ResultInfo;
import com.common.http.domain.ResultList;
import com.google.gson.reflect.TypeToken;

import rx.Subscriber;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 图片Presenter
 *
 */
public class PhotoPresenter extends BasePresenter {

    /**
     * 获取图片列表
     */
    public void loadPhotoList() {
        //如果加载中,不允许再次加载
        if (isLoading()) {
            return;
        }

        // The flag is cleared in onNext, onCompleted and onError, so any end of the request allows
        // the next load.
        setLoading(true);

        if (null != view) {
            view.showLoading(null, AppConfig2.getInstance().getJsons().getText_loading());
        }

        Map<String, String> params = getCommonParams();
        /* 初始化请求url,构建器传入url以及观察者对象 */
        addSubscription(UrlRequest.create().request(
                ApiUrls.getInstance().getBeautyPhotoUrl(),
                new TypeToken<ResultInfo<ResultList<Photo>>>() {
                }.getType(), params
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<ResultList<Photo>>>() {

            @Override
            public void onCompleted() {
                // Runs after onNext, so complete follows the data or error display.
                setLoading(false);
                if (null != view) {

                    view.complete(null);

                }
            }

            @Override
            public void onNext(ResultInfo<ResultList<Photo>> result) {
                setLoading(false);

                if (null != view) {

                    //接口请求成功,做数据处理
                    if (null != result) {
                        // Code 1 alone is not enough: missing data or an empty list is also shown
                        // as error -2.
                        if (1 == result.getCode()) {

                            if (null != result.getData() && null != result.getData().getList() && result.getData().getList().size() > 0) {

                                ((PhotoView) view).showPhotoList(result.getData().getList());

                            } else {
                                view.showError(null, -2, "请求失败,请重试");
                            }

                        } else if (-2 == result.getCode()) {
                            view.showError(null, -2, result.getMsg());

                        } else {
                            view.showError(null, result.getCode(), result.getMsg());
                        }

                    } else {
                        // A null result is how observe reports a failed request, so request errors
                        // normally end here and not in onError.
                        view.showError(null, -1, "请求失败,请重试");
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                setLoading(false);
                if (null != view) {
                    // getMessage may be null, so the view can receive a null message.
                    view.showError(null, -1, throwable.getMessage());

                }
            }
        }));
    }

    /**
     * 获取PhotoPan信息,参数url未使用
     */
    public void loadPanInfo(String url) {
        // Unlike loadPhotoList, this neither checks nor sets the loading flag, so repeated calls
        // start parallel requests.
        if (null != view) {
            view.showLoading(null, AppConfig2.getInstance().getJsons().getText_loading3());
        }

        Map<String, String> params = getCommonParams();
        /* 初始化请求url,构建器传入url以及观察者对象 */
        addSubscription(UrlRequest.create().request(
                ApiUrls.getInstance().getBeautyPhotoDownloadUrl(),
                new TypeToken<ResultInfo<PhotoPan>>() {
                }.getType(), params
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<PhotoPan>>() {

            @Override
            public void onCompleted() {
                if (null != view) {
                    view.complete(null);
                }
            }

            @Override
            public void onNext(ResultInfo<PhotoPan> result) {
                if (null != view) {

                    //接口请求成功,做数据处理
                    if (null != result) {

                        // The data is passed on as is when the code is 1, even if it is null.
                        if (1 == result.getCode()) {

                            ((PhotoView) view).showPhotoPan(result.getData());

                        } else if (-2 == result.getCode()) {
                            view.showError(null, -2, result.getMsg());

                        } else {
                            view.showError(null, result.getCode(), result.getMsg());
                        }

                    } else {
                        view.showError(null, -1, "请求失败,请重试");
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (null != view) {
                    view.showError(null, -1, throwable.getMessage());

                }
            }
        }));
    }
}
