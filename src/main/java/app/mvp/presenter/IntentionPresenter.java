/*
 * Requests the blind girlfriend box intention data and drives an IntentionView through its
 * loading, success and error states. loadIntention checks and sets the shared loading flag, shows
 * a loading message, and sends the common parameters. The reply is parsed as a ResultInfo and
 * delivered on the main thread to a subscriber. That subscriber clears the flag and maps the reply
 * onto showIntention or showError.
 */
package app.mvp.presenter;

import app.ad.AppConfig2;
import app.mvp.base.BasePresenter;
import app.mvp.view.IntentionView;
import app.net.api.ApiUrls;
import app.net.request.UrlRequest;

import com.android.chase.friend.bean.IntetionBeam;
import com.common.http.domain.ResultInfo;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class IntentionPresenter extends BasePresenter {


    public void loadIntention(){
        // Ignores the call while a request is pending; onNext, onError and onCompleted each clear
        // the flag, so a later call can proceed.
        if(isLoading()){
            return;
        }
        setLoading(true);
        if(view!=null){
            ((IntentionView)view).showLoading(null, AppConfig2.getInstance().getJsons().getText_loading());
        }
        Map<String, String> params = getCommonParams();
        // The TypeToken keeps the generic type ResultInfo<IntetionBeam> for parsing, and observeOn
        // delivers the results on the main thread for the view.
        Subscription subscription = UrlRequest.create().request(ApiUrls.getInstance().getBlindGirlfriendBoxUrl(),new TypeToken<ResultInfo<IntetionBeam>>(){}.getType(),params).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<IntetionBeam>>() {
            @Override
            public void onCompleted() {
                setLoading(false);
            }

            @Override
            public void onError(Throwable throwable) {
                setLoading(false);
                if(view!=null){
                    ((IntentionView)view).showError(null,-1,throwable.getMessage());
                }
            }

            @Override
            public void onNext(ResultInfo<IntetionBeam> resultInfo) {
                setLoading(false);
                // With no view attached the reply is discarded after the flag is reset.
                if(view!=null){
                    if(resultInfo!=null){
                        // Code 1 with data shows the intention; code 1 without data becomes error
                        // -2, and a null reply becomes -1.
                        if(1==resultInfo.getCode()){
                            if(resultInfo.getData()!=null){
                                ((IntentionView)view).showIntention(resultInfo.getData());
                            }else{
                                ((IntentionView)view).showError(null,-2,"请求失败,请重试");
                            }
                        }else{
                            // Other server codes are passed through with the server message; for
                            // example, code 3 reaches showError as 3.
                            if(-2==resultInfo.getCode()){
                                ((IntentionView)view).showError(null,-2,resultInfo.getMsg());
                            }else{
                                ((IntentionView)view).showError(null,resultInfo.getCode(),resultInfo.getMsg());
                            }
                        }
                    }else{
                        ((IntentionView)view).showError(null,-1,"请求失败,请重试");
                    }
                }
            }
        });
        // Hands the subscription to the base presenter alongside its others.
        addSubscription(subscription);
    }

}
