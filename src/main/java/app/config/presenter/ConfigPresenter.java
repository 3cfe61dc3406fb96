/*
 * Requests the app configuration from the server and, on a successful reply, stores it in the
 * config manager, persists it, and shows it on the attached view. The reply is handled on the
 * Android main thread. Failures go to the view's showError, except code 1010, which ends the
 * process.
 */
package app.config.presenter;

import app.ad.AppConfig2;
import app.config.view.ConfigView;
import app.mvp.base.BasePresenter;
import app.net.api.ApiUrls;
import app.net.request.UrlRequest;
import app.user.manager.AppConfigManager;
import app.util.AppConfigStore;

import com.android.App;
import com.android.chase.comment.bean.AppConfigBean;
import com.common.http.domain.ResultInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class ConfigPresenter extends BasePresenter {
    public void loadConfig() {
        Map<String, String> paramsMap = getCommonParams();
        String url = ApiUrls.getInstance().getConfigUrl();
        // The anonymous TypeToken subclass keeps the generic type ResultInfo<AppConfigBean> at
        // runtime, so the reply can be parsed into it.
        Type type = new TypeToken<ResultInfo<AppConfigBean>>() {
        }.getType();
        Map<String, String> headerMap = getExtraParams();
        addSubscription(UrlRequest.create().requestUrl(url, type, paramsMap, headerMap)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<ResultInfo<AppConfigBean>>() {
                    @Override
                    public void call(ResultInfo<AppConfigBean> result) {
                        if (result != null) {

                            // Code 1 means success, but a success with null data is still reported
                            // through showError with code 1.
                            if (1 == result.getCode()) {
                                if (result.getData() != null) {
                                    // Setting the manager copy first lets
                                    // AppConfigManager.getConfig return the new config without
                                    // reading storage.
                                    AppConfigManager.getInstance().setConfigAndAds(result.getData());
                                    AppConfigStore.getInstance().saveConfig(App.getInstance().getContext(), result.getData());
                                    if (view != null) {
                                        ((ConfigView) view).showConfig(result.getData());
                                    }
                                } else {
                                    if (view != null) {
                                        ((ConfigView) view).showError(null, result.getCode(), result.getMsg()

                                        );
                                    }
                                }
                            } else if (1010 == result.getCode()) {
                                // Code 1010 terminates the process with status 0 and makes no view
                                // callback.
                                System.exit(0);
                            } else {
                                if (view != null) {
                                    ((ConfigView) view).showError(null, result.getCode(), result.getMsg()

                                    );
                                }
                            }
                        } else {
                            // A null reply is shown as code -1 with the error text configured in
                            // AppConfig2.
                            if (view != null) {
                                ((ConfigView) view).showError(null, -1, AppConfig2.getInstance().getJsons().getText_error());
                            }
                        }
                    }
                }));
    }

}
