/*
 * Fetches data for a movie-details screen and hands each result to the attached MovieDetailsView.
 * Each load method first takes the common user parameters from getCommonParams and adds its own
 * keys. It then issues a UrlRequest, delivers the callbacks on the Android main thread, and
 * registers the subscription with addSubscription so detachView can cancel it. Responses follow
 * one code convention: 1 is success, any other server code goes to showError with the server
 * message, and a null result or a thrown error becomes code -1. The tags null, "2" and "1" passed
 * to showLoading, showError and complete let the view tell which request a callback belongs to.
 * loadMovieList and loadAnchor share the inherited loading flag, so while either is in flight a
 * call to the other returns without doing anything.
 */
package app.film.presenter;

import app.ad.config.ConfigCodes;
import app.ad.AppConfig2;
import app.mvp.base.BasePresenter;
import app.film.view.MovieDetailsView;
import app.net.api.ApiUrls;
import app.net.request.UrlRequest;
import app.user.manager.AppConfigManager;

import com.android.chase.film.bean.AnchorDetails;
import com.android.muggy.movie.entity.Deblocking;
import com.android.chase.film.bean.Movie;
import com.common.http.domain.ResultInfo;
import com.common.http.domain.ResultList;
import com.google.gson.reflect.TypeToken;

import rx.Subscriber;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class MovieDetailsPresenter extends BasePresenter {
   
    /**
     * Requests the cinema movie list and reports it to the view with a null tag, showing the
     * loading text taken from AppConfig2.
     */
    public void loadMovieList() {
        // The flag is shared with loadAnchor, so a call made while either request is pending is
        // dropped, not queued.
        if (isLoading()) {
            return;
        }
        // The flag is set before the request starts, so a repeated call during the request stops
        // at the guard above.
        setLoading(true);
        // view is null after detachView, which is why every view call in this class is guarded.
        if (view != null)
            ((MovieDetailsView) view).showLoading(null, AppConfig2
                    .getInstance().getJsons().getText_loading());

        Map<String, String> params = getCommonParams();
        // The TypeToken captures the nested generic type ResultInfo<ResultList<Movie>> for the
        // parser, which a plain Class object cannot express.
        addSubscription(UrlRequest.create()
                .request(ApiUrls.getInstance().getPrivateCinemaUrl(),new TypeToken<ResultInfo<ResultList<Movie>>>() {}.getType(),
                        params).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ResultList<Movie>>>() {


                    @Override
                    public void onNext(ResultInfo<ResultList<Movie>> result) {
                        // The flag is cleared before the view check, so a detached view never
                        // leaves later loads blocked.
                        setLoading(false);
                        if(view!=null) {
                            if (result != null) {
                                if (1 == result.getCode()) {
                                    // Success with a null or empty list is still treated as a
                                    // failure: the view gets code -2 and a fixed retry message
                                    // instead of an empty list.
                                    if (result.getData() != null && result.getData().getList() != null && result.getData().getList().size() > 0) {
                                        ((MovieDetailsView) view).showMovieList(result.getData().getList());
                                    } else {
                                        ((MovieDetailsView) view).showError(null, -2, "请求失败,请重试");
                                    }
                                } else {
                                    // Every code other than 1, including -2, reaches showError
                                    // together with the server's message.
                                    if(-2==result.getCode()) {
                                        ((MovieDetailsView) view).showError(null, -2, result.getMsg());
                                    }else{
                                        ((MovieDetailsView) view).showError(null, result.getCode(), result.getMsg());
                                    }
                                }
                            } else {
                                ((MovieDetailsView) view).showError(null, -1, "请求失败,请重试");
                            }
                        }
                    }
                    // In RxJava onCompleted follows onNext on a normal finish, and complete(null)
                    // lets the view end the untagged request's progress UI.
                    @Override
                    public void onCompleted() {
                        setLoading(false);
                        //请求完成,结束本次请求
                        if(view!=null){
                            ((MovieDetailsView) view).complete(null);
                        }
                    }
                    // On a network or parse failure RxJava calls onError instead of onCompleted,
                    // so the loading flag must be cleared here as well.
                    @Override
                    public void onError(Throwable e) {
                        setLoading(false);
                        if(view!=null){
                            ((MovieDetailsView) view).showError(null,-1,e.getMessage());
                        }
                    }
                }));
    }

    /**
     * Fetches the details for one id, sent as "liveid", and tags every view callback with "2".
     */
    public void loadAnchor(String id) {
        if (isLoading()) {
            return;
        }
        setLoading(true);
        if (view != null) {
            ((MovieDetailsView) view).showLoading("2", AppConfig2.getInstance().getJsons().getText_loading2());
        }

        Map<String, String> params = getCommonParams();
        // The request-specific key is added to the map returned by getCommonParams before the
        // request is built.
        params.put("liveid", id);
        addSubscription(UrlRequest.create()
                .request(ApiUrls.getInstance().getTrialDetailUrl(),new TypeToken<ResultInfo<AnchorDetails>>(){}.getType(),
                        params).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<AnchorDetails>>() {


                    @Override
                    public void onNext(ResultInfo<AnchorDetails> result) {
                        setLoading(false);
                        if(view!=null) {
                            if (result != null) {
                                // On code 1 the data is passed to showAnchor without a null check,
                                // so the view may receive null.
                                if (1 == result.getCode()) {
                                    ((MovieDetailsView) view).showAnchor(result.getData());
                                } else {
                                    // Any non-1 code reaches showError tagged "2", carrying the
                                    // server's code and message.
                                    if(-2==result.getCode()){
                                        ((MovieDetailsView) view).showError("2", result.getCode(), result.getMsg());
                                    }else{
                                        ((MovieDetailsView) view).showError("2", result.getCode(), result.getMsg());
                                    }

                                }
                            } else {
                                ((MovieDetailsView) view).showError("2", -1, "请求失败,请重试");
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        setLoading(false);
                        //请求完成,结束本次请求
                        if(view!=null){
                            ((MovieDetailsView) view).complete("2");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        setLoading(false);
                        if(view!=null){
                            ((MovieDetailsView) view).showError("2",-1,e.getMessage());
                        }
                    }
                }));
    }



    /**
     * 加载该视频的解锁信息
     * @param id
     */
    public void loadDeblocking(String id){
        // This load neither checks nor sets the loading flag, so it can run alongside
        // loadMovieList or loadAnchor and is never blocked by them.
        if(view!=null)
        ((MovieDetailsView)view).showLoading("1",AppConfig2.getInstance().getJsons().getText_loading2());
        Map<String, String> params = getCommonParams();
        params.put("liveid", id);
        // Sends the unlock ad type constant from ConfigCodes along with the id.
        params.put("ad_type", ConfigCodes.UNLOCK_AD_TYPE);//视频解锁广告类型
        addSubscription(UrlRequest.create().request(ApiUrls.getInstance().getUnlockFullLiveUrl(),new TypeToken<ResultInfo<Deblocking>>(){}.getType(),
                        params).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<Deblocking>>() {

                    @Override
                    public void onNext(ResultInfo<Deblocking> result) {
                        if(view!=null) {
                            if (result != null) {
                                // On code 1 the Deblocking data goes to showDeblocking; all
                                // callbacks of this request use tag "1".
                                if (1 == result.getCode()) {
                                    ((MovieDetailsView) view).showDeblocking(result.getData());
                                } else {
                                    ((MovieDetailsView) view).showError("1", result.getCode(), result.getMsg());
                                }
                            } else {
                                ((MovieDetailsView) view).showError("1",-1, "请求失败,请重试");
                            }
                        }

                    }

                    @Override
                    public void onCompleted() {
                        // complete("1") closes the progress UI that was opened with the same tag.
                        if(view!=null){
                            ((MovieDetailsView) view).complete("1");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(view!=null){
                            ((MovieDetailsView) view).showError("1",-1, e.getMessage());
                        }
                    }



    }));
    }

    /**
     * 上报该视频的观看记录
     * @param id
     */
    public void reportDeblocking(String id){
        // Reports a record for one id without any loading UI; only the response code is read, not
        // the Deblocking data.
        Map<String, String> params = getCommonParams();
        params.put("liveid", id);
        addSubscription(UrlRequest.create().request(ApiUrls.getInstance().getAddUserLiveRecordUrl(),new TypeToken<ResultInfo<Deblocking>>(){}.getType(),
                        params).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<Deblocking>>() {
                    @Override
                    public void onNext(ResultInfo<Deblocking> result) {
                        // The success broadcast happens only while a view is attached.
                        if(view!=null){
                            if (result != null) {
                                if (1 == result.getCode()) {
                                    // On success the view gets no callback; AppConfigManager
                                    // instead notifies its registered observers with "c".
                                    AppConfigManager.getInstance().notifyObservers("c");//通知观察者
                                } else {
                                    ((MovieDetailsView) view).showError(null, result.getCode(), result.getMsg());
                                }
                            } else {
                                ((MovieDetailsView) view).showError(null, -1, "请求失败,请重试");
                            }
                        }

                    }

                    // Ends with complete(null), the same tag loadMovieList uses, and clears the
                    // shared loading flag.
                    @Override
                    public void onCompleted() {
                        setLoading(false);
                        //请求完成,结束本次请求
                        if(view!=null){
                            ((MovieDetailsView) view).complete(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is reported untagged with code -1 and the exception's message.
                        if(view!=null){
                            ((MovieDetailsView) view).showError(null,-1, e.getMessage());
                        }
                    }

                }));
    }



}
