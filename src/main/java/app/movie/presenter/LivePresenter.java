/*
 * Presenter for live listings, anchor details and unlocking. Each method merges the common
 * parameters with its own, fetches a ResultInfo from a fixed endpoint using the shared cache
 * flags, and hands the result to the attached view cast to LiveView on the main thread.
 * loadAnchorDetails and loadVideos check the inherited loading flag, so while either is running
 * both return immediately. Code 1 means success, and failed or null results are shown as type 3.
 */
package app.movie.presenter;

import app.net.api2.ApiUrls;
import app.net.api2.UrlApiTask;
import app.movie.api.BasePresenter;
import app.movie.view.LiveView;
import app.ad.config.ConfigCodes;

import com.android.muggy.movie.entity.AnchorDetails;
import com.android.muggy.movie.entity.Deblocking;
import com.android.muggy.movie.entity.Video;
import com.google.gson.reflect.TypeToken;
import com.supercell.brawlstars.data.ResultInfo;
import com.supercell.brawlstars.data.ResultList;

import rx.Subscriber;
import rx.Subscription;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class LivePresenter extends BasePresenter {

    /**
     * Requests an unlock for the live item and sends the configured ad type; it neither checks nor
     * sets the loading flag, so repeated calls each start a request.
     */
    public void loadDeblocking(String liveId) {
        if (view != null) {
            view.showLoading();
        }

        Map<String, String> params = buildCommonParams();
        params.put("liveid", liveId);
        params.put("ad_type", ConfigCodes.adType);

        // The fetch runs on an io thread inside the task; errors there arrive here as a null item
        // rather than through onError.
        Subscription s = UrlApiTask.create().fetch(ApiUrls.getInstance().getUnlockFullLiveUrl(),
                new TypeToken<ResultInfo<Deblocking>>() {
                }.getType(),
                params,
                useCache,
                saveCache,
                forceRefresh)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<Deblocking>>() {
                    @Override
                    public void onCompleted() {
                        // Clears the shared loading flag, so completing this request also lets
                        // loadAnchorDetails or loadVideos start again.
                        setLoading(false);
                    }

                    // Reached only for errors the task does not turn into a null item; the loading
                    // flag is left unchanged here.
                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showError(3, e.getMessage());
                        }
                    }

                    // Code 1 passes the decoded payload to showDeblockingSuccess; any other code
                    // forwards the server's code and message, and a null item is shown as type 3.
                    @Override
                    public void onNext(ResultInfo<Deblocking> info) {
                        if (view != null) {
                            if (info != null) {
                                if (1 == info.getCode()) {
                                    Deblocking data = info.getData();
                                    ((LiveView) view).showDeblockingSuccess(data);
                                } else {
                                    ((LiveView) view).showError(info.getCode(), info.getMessage());
                                }
                            } else {
                                ((LiveView) view).showError(3, "暂无数据");
                            }
                        }
                    }
                });
        // Registered so a later clearSubscriptions cancels the request and its callbacks.
        addSubscription(s);
    }

    /**
     * Loads an anchor's details; returns at once while a guarded load is running, so a second call
     * is dropped rather than queued.
     */
    public void loadAnchorDetails(String liveId, String adParams) {
        if (isLoading()) {
            return;
        }
        // Set before the request starts; every terminal callback below resets it, so an error
        // cannot leave it stuck.
        setLoading(true);
        if (view != null) {
            view.showLoading();
        }

        Map<String, String> params = buildCommonParams();
        params.put("liveid", liveId);

        Subscription s = UrlApiTask.create().fetch(ApiUrls.getInstance().getDetailUrl(),
                new TypeToken<ResultInfo<AnchorDetails>>() {
                }.getType(),
                params,
                useCache,
                saveCache,
                forceRefresh)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<AnchorDetails>>() {
                    @Override
                    public void onCompleted() {
                        setLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        setLoading(false);
                        if (view != null) {
                            view.showError(3, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<AnchorDetails> info) {
                        // Reset before the view is called, so a load started from inside
                        // showAnchorDetails or showError is not rejected by the guard.
                        setLoading(false);
                        if (view != null) {
                            if (info != null) {
                                // Code 3007 and every other code except 1 pass the server's code
                                // and message to showError.
                                if (1 == info.getCode()) {
                                    AnchorDetails data = info.getData();
                                    ((LiveView) view).showAnchorDetails(data);
                                } else if (3007 == info.getCode()) {
                                    ((LiveView) view).showError(info.getCode(), info.getMessage());
                                } else {
                                    ((LiveView) view).showError(info.getCode(), info.getMessage());
                                }
                            } else {
                                ((LiveView) view).showError(3, "暂无数据");
                            }
                        }
                    }
                });
        addSubscription(s);
    }

    /**
     * Loads one page of the live list; the page value is sent under the change key along with type
     * and tag.
     */
    public void loadVideos(String type, String tag, String page) {
        if (isLoading()) {
            return;
        }
        setLoading(true);
        if (view != null) {
            view.showLoading();
        }

        Map<String, String> params = buildCommonParams();
        params.put("type", type);
        params.put("tag", tag);
        params.put("change", page);
        Subscription s = UrlApiTask.create().fetch(ApiUrls.getInstance().getLiveListUrl(),
                new TypeToken<ResultInfo<ResultList<Video>>>() {
                }.getType(),
                params,
                useCache,
                saveCache,
                forceRefresh)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ResultList<Video>>>() {
                    @Override
                    public void onCompleted() {
                        setLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        setLoading(false);
                        if (view != null) {
                            view.showError(3, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<ResultList<Video>> info) {
                        setLoading(false);
                        if (view != null) {
                            if (info != null) {
                                // Success with a null or empty list becomes error type 2, as does
                                // code 3007 with the server's message; for example, code 1 with an
                                // empty list calls showError(2, ...) instead of showVideos.
                                if (1 == info.getCode()) {
                                    ResultList<Video> videos = info.getData();
                                    if (videos != null && videos.getList() != null && videos.getList().size() > 0) {
                                        ((LiveView) view).showVideos(videos.getList());
                                    } else {
                                        ((LiveView) view).showError(2, "暂无数据");
                                    }
                                } else if (3007 == info.getCode()) {
                                    ((LiveView) view).showError(2, info.getMessage());
                                } else {
                                    ((LiveView) view).showError(info.getCode(), info.getMessage());
                                }
                            } else {
                                ((LiveView) view).showError(3, "暂无数据");
                            }
                        }
                    }
                });
        addSubscription(s);
    }

    /**
     * Posts a live-record entry for the item without showing progress; a success or a non-1 code
     * is ignored, and only a null item reaches the view.
     */
    public void checkDeblocking(String liveId) {
        Map<String, String> params = buildCommonParams();
        params.put("liveid", liveId);

        Subscription s = UrlApiTask.create().fetch(ApiUrls.getInstance().getAddLiveRecordUrl(),
                new TypeToken<ResultInfo<Deblocking>>() {
                }.getType(),
                params,
                useCache,
                saveCache,
                forceRefresh)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<Deblocking>>() {
                    @Override
                    public void onCompleted() {
                        // As in loadDeblocking, completion clears the shared loading flag.
                        setLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showError(3, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<Deblocking> info) {
                        // Only a null item, which is how a failed request arrives, is reported, as
                        // type 3.
                        if (view != null && info == null) {
                            ((LiveView) view).showError(3, "暂无数据");
                        }
                    }
                });
        addSubscription(s);
    }

}
