/*
 * Requests the home data for the blind girlfriend box and drives a GirlsView through its loading,
 * success and error states. loadGirls checks and sets the shared loading flag, shows a loading
 * message, and sends the common parameters to the server. The reply is parsed as a ResultInfo and
 * delivered on the Android main thread to a subscriber. That subscriber clears the flag and
 * chooses which view method to call.
 */
package app.mvp.presenter;

import app.ad.AppConfig2;
import app.mvp.base.BasePresenter;
import app.mvp.view.GirlsView;
import app.net.api.ApiUrls;
import app.net.request.UrlRequest;

import com.android.chase.friend.bean.GrilsBean;
import com.common.http.domain.ResultInfo;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class GirlsPresenter extends BasePresenter {
    public void loadGirls(){
        // Drops the call while a request is in flight, so repeated triggers never start a second
        // request; every subscriber callback clears the flag again.
        if(isLoading()){
            return;
        }
        setLoading(true);
        if(view!=null){
            ((GirlsView)view).showLoading(null, AppConfig2.getInstance().getJsons().getText_loading());
        }
        Map<String, String> params = getCommonParams();
        // The TypeToken carries the generic type ResultInfo<GrilsBean> so the reply can be parsed
        // into it; observeOn moves the callbacks onto the main thread, where the view may be
        // touched.
        Subscription subscription = UrlRequest.create().request(ApiUrls.getInstance().getBlindGirlfriendBoxHomeUrl(),new TypeToken<ResultInfo<GrilsBean>>(){}.getType(),params).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<GrilsBean>>() {
            @Override
            public void onCompleted() {
                setLoading(false);
            }

            @Override
            public void onError(Throwable throwable) {
                setLoading(false);
                if(view!=null){
                    ((GirlsView)view).showError(null,-1,throwable.getMessage());
                }
            }

            @Override
            public void onNext(ResultInfo<GrilsBean> resultInfo) {
                setLoading(false);
                // A null view means none is attached, so the result is dropped once the flag is
                // reset.
                if(view!=null){
                    if(resultInfo!=null){
                        // Code 1 means success; success with null data is shown as error -2, a
                        // null reply as -1, and a transport failure as -1 with the exception
                        // message.
                        if(1==resultInfo.getCode()){
                            if(resultInfo.getData()!=null){
                                ((GirlsView)view).showGirls(resultInfo.getData());
                            }else{
                                ((GirlsView)view).showError(null,-2,"请求失败,请重试");
                            }
                        }else{
                            // Any other server code reaches the view unchanged with the server
                            // message; for example, code 0 arrives at showError as 0.
                            if(-2==resultInfo.getCode()){
                                ((GirlsView)view).showError(null,-2,resultInfo.getMsg());
                            }else{
                                ((GirlsView)view).showError(null,resultInfo.getCode(),resultInfo.getMsg());
                            }
                        }
                    }else{
                        ((GirlsView)view).showError(null,-1,"请求失败,请重试");
                    }
                }
            }
        });
        // Hands the subscription to the base presenter alongside its others.
        addSubscription(subscription);
        getHandler().postDelayed(new Runnable(){
            @Override
            public void run() {

            }
        },1000);
    }
}
