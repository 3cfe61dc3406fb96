/*
 * Base presenter that holds the attached view, a lazily created CompositeSubscription, a lazily
 * created Handler and a loading flag. Subclasses register each request's subscription through
 * addSubscription; detachView clears the view and unsubscribes them all, so pending callbacks
 * stop. insertAds splices ad placeholder items into a list, then always passes the list on to
 * onDataLoaded, an empty hook for subclasses.
 */
package app.mvp.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.ad.config.ConfigCodes;
import app.ad.AdConfigManager;
import app.net.request.RequestParams;
import app.util.NumberUtils;

import com.android.chase.comment.bean.BaseInfo;
import com.android.chase.comment.bean.VideoInfo;
import com.android.com.platform.data.PostConfig;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import java.util.List;
import java.util.Map;

/**
 * 基本的Presenter
 *
 */
public class BasePresenter {
    public BaseView view;
    public CompositeSubscription subscriptions;
    public Handler handler;
    public boolean loading = false;

    /**
     * 添加Subscription
     *
     * @param subscription
     */
    public void addSubscription(Subscription subscription) {
        // The container is created lazily; once it has been unsubscribed by detachView, RxJava's
        // CompositeSubscription immediately unsubscribes anything added to it later.
        if (this.subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        this.subscriptions.add(subscription);
    }


    public void attachView(BaseView view) {
        this.view = view;

    }

    public void detachView() {
        this.view = null;
        // Unsubscribing cancels every pending request; the field is kept rather than nulled.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }

    }

    public Map<String, String> getCommonParams() {
        return RequestParams.getUserParams();
    }


    public Handler getHandler() {
        if (handler == null) {
            // The Handler binds to the looper of the thread making the first call, and later calls
            // reuse it from any thread.
            handler = new Handler(Looper.myLooper());
        }
        return handler;
    }

    public Map<String, String> getExtraParams() {
        return RequestParams.getEmptyParams();
    }


    public boolean isLoading() {
        return loading;
    }

    /**
     * 判断是否展示了首页
     *
     * @param config 广告配置信息
     * @return
     */
    public boolean hasShowIndex(PostConfig config) {
        // Returns true only for a non-null config with a non-empty show_index.
        return config != null && !TextUtils.isEmpty(config.getShow_index());
    }

    public void insertAds(final int dataType, String vipAdStream, List<BaseInfo> data) {
        if (!TextUtils.isEmpty(vipAdStream)) {
            PostConfig streamConfig = AdConfigManager.getInstance().getStreamConfig();
            // vipAdStream is a comma-separated list of insert positions, for example "3,8".
            String[] positions = vipAdStream.split(",");
            // Ads are inserted only when the stream config's ad source matches STREAM_AD_SOURCE;
            // otherwise the list passes through unchanged.
            if (ConfigCodes.STREAM_AD_SOURCE.equals(streamConfig.getAd_source())) {
                for (int i = 0; i < positions.length; i++) {
                    if (positions.length > i) {
                        // Positions count in the already-grown list: with 10 items and "3,8", an
                        // ad goes to index 3 (size 11) and then to index 8.
                        int index = NumberUtils.parseInt(positions[i]);
                        BaseInfo adItem = new VideoInfo();
                        adItem.setItemType(BaseInfo.ITEM_TYPE_TOPON);//此处是添加一个视频广告到列表里
                        // A position at or beyond the size appends the ad and stops the loop; with
                        // 5 items and "3,8", 3 inserts, then 8 is at least 6, so the ad is
                        // appended.
                        if (data != null && data.size() > (index)) {
                            data.add(index, adItem);
                        } else if (data != null) {
                            data.add(adItem);
                            break;
                        }
                    }
                }
                onDataLoaded(dataType, data);
            } else {
                onDataLoaded(dataType, data);
            }

        } else {
            onDataLoaded(dataType, data);
        }
    }
    /**
     * This empty hook is called in every insertAds branch; subclasses override it to receive the
     * list.
     */
    public void onDataLoaded(int dataType, List<?> data) {

    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
