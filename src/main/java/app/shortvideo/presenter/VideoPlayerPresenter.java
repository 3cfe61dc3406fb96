/*
 * Loads one page of short videos from the server for a VideoView2 and hands the result to it.
 * loadVideoList sets a loading flag that blocks overlapping requests and picks the endpoint by
 * whether a user id is given. On the main thread it then either shows the list, passes it to
 * insertAds when ads are wanted and configured, or shows an error with a code.
 */
package app.shortvideo.presenter;

import android.text.TextUtils;

import app.ad.AppConfig2;
import app.mvp.base.BasePresenter;
import app.net.api.ApiUrls;
import app.net.request.UrlRequest;
import app.shortvideo.view.VideoView2;
import app.util.NumberUtils;

import com.android.chase.comment.bean.BaseInfo;
import com.android.chase.comment.bean.VideoInfo;
import com.android.chase.shortvideo.bean.VideoData;
import com.android.com.platform.data.PostConfig;
import com.common.http.domain.ResultInfo;
import com.google.gson.reflect.TypeToken;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class VideoPlayerPresenter extends BasePresenter {

    @Override
    public void onDataLoaded(int dataType, List list) {
        // The loading flag is cleared here as well, so a result delivered through this method ends
        // the busy state that a request started.
        super.onDataLoaded(dataType, list);
        setLoading(false);
        if (view != null) {
            ((VideoView2) view).showVideoList(list);
        }
    }

    public void loadVideoList(final String type, int page, String to_userid, final boolean hasAds) {
        // Without an attached view nothing is requested and the loading flag stays untouched.
        if (view == null) {
            return;
        }
        if (isLoading()) {
            return;
        }
        setLoading(true);
        ((VideoView2) view).showLoading("1", null);
        Map<String, String> map = getCommonParams();
        map.put("page", NumberUtils.intToString(page));
        map.put("type", type);
        // to_userid goes into the parameters even when empty; its emptiness only switches the
        // endpoint from getVideoListUrl to getAnchorOneUrl.
        map.put("to_userid", to_userid);
        addSubscription(UrlRequest.create()
                .requestUrl(
                        TextUtils.isEmpty(to_userid) ? ApiUrls.getInstance().getVideoListUrl() : ApiUrls.getInstance().getAnchorOneUrl(),
                        new TypeToken<ResultInfo<VideoData>>() {
                        }.getType(),
                        map,
                        getExtraParams())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<VideoData>>() {
                    @Override
                    public void call(ResultInfo<VideoData> info) {
                        // A view detached while the request ran gets nothing, but the flag is
                        // still cleared so later loads are not blocked.
                        if (view != null) {
                            if (info != null) {
                                if (1 == info.getCode()) {
                                    if (info.getData() != null && info.getData().getList() != null) {
                                        //检测广告配置
                                        if (hasAds && hasShowIndex(info.getData().getAd_item_config())) {
                                            List<VideoInfo> list = info.getData().getList();
                                            // The items are copied because a List<VideoInfo> can't
                                            // be passed where a List<BaseInfo> is expected.
                                            List<BaseInfo> mlist = new ArrayList<BaseInfo>();
                                            for (int i = 0; i < list.size(); i++) {
                                                mlist.add(list.get(i));
                                            }
                                            // Unlike every other branch, this one leaves the
                                            // loading flag set. Further loadVideoList calls are
                                            // ignored until setLoading(false) runs elsewhere, for
                                            // example in onDataLoaded.
                                            insertAds(1, info.getData().getAd_item_config().getShow_index(), mlist);
                                        } else {
                                            setLoading(false);
                                            ((VideoView2) view).showVideoList(info.getData().getList());
                                        }
                                    } else {
                                        // A success code with no data or no list is reported as
                                        // code -2, a null response below as -1, and any other
                                        // server code is passed through with its message.
                                        setLoading(false);
                                        ((VideoView2) view).showError("1", -2, "数据为空");
                                    }
                                } else {
                                    setLoading(false);
                                    ((VideoView2) view).showError("1", info.getCode(), info.getMsg());
                                }
                            } else {
                                setLoading(false);
                                ((VideoView2) view).showError("1", -1, AppConfig2.getInstance().getJsons().getText_error());
                            }
                        } else {
                            setLoading(false);
                        }
                    }
                }));
    }

}
