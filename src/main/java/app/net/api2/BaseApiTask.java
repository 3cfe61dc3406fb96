/*
 * Runs one blocking HTTP call for the URL a subclass supplies and turns every outcome into a
 * ResultInfo. A 200 body is parsed with Gson, and other statuses and exceptions become a message
 * with a code. observe does this work on an io thread and delivers on the main thread. Code -100
 * under useCache causes one repeat without the cache, and the logs URL always yields code 1.
 */
package app.net.api2;

import android.text.TextUtils;
import android.util.Log;

import app.lib.http.core.client.HttpClient;
import app.lib.http.core.init.LibInit;
import app.lib.http.log.AppLog;
import app.lib.http.log.HttpConfig;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.supercell.brawlstars.data.Response;
import com.supercell.brawlstars.data.ResultInfo;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public abstract class BaseApiTask<T> {

    /**
     * With no type, the token captures only the type variable T, which is erased at runtime, so
     * data is not bound to a concrete class. Malformed JSON is logged with its URL and replaced by
     * an empty result carrying a format-error message.
     */
    public final ResultInfo<T> parseResponse(String response, Type type, String url) {
        ResultInfo<T> info;
        try {
            if (type != null) {
                info = new Gson().fromJson(response, type);
            } else {
                info = new Gson().fromJson(response, new TypeToken<ResultInfo<T>>() {
                }.getType());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            AppLog.logLevel("URL:" + url + "\nJSON:" + response, Log.INFO);
            info = new ResultInfo<>();
            info.setMessage("数据格式有误");
        }
        return info;
    }

    /**
     * The code is 3 either way; only the message differs, and it gets a no-connection prefix when
     * the device is offline.
     */
    public final ResultInfo<T> handleError(ResultInfo<T> info, Exception e, String url) {
        boolean connected = AppHelper.getInstance().isNetworkAvailable();
        if (!connected) {
            info.setMessage("无网络连接" + "," + e.getMessage());
            info.setCode(3);
        } else {
            info.setMessage(e.getMessage());
            info.setCode(3);
        }
        return info;
    }


    public abstract String getUrl();

    public final void onHttpError(int code, String msg, String url) {

    }

    /**
     * Only a result with code -100 asks for a repeat; the response text is not consulted.
     */
    public final boolean shouldRetry(ResultInfo<T> info, String response) {
        return info != null && info.getCode() == -100;
    }

    public final ResultInfo<T> request(Type type, Map<String, String> params,
                                  Map<String, String> heads, boolean useCache, boolean saveCache, boolean forceRefresh) {
        if (params == null) {
            params = new HashMap<>();
        }

        // Common parameters are installed by the first request that finds none.
        if (HttpConfig.commonParams == null) {
            LibInit.init(AppHelper.getInstance().buildDeviceParams());
        }
        ResultInfo<T> info = null;
        String url = this.getUrl();
        try {

            Response response = HttpClient.getInstance().execute(url, params, heads, useCache, saveCache, forceRefresh);
            // Log uploads report success whatever the server returned, and the catch block does
            // the same if the call threw.
            if (url.equals(ApiUrls.getInstance().getLogsUrl())) {
                //logs 接口返回固定码
                info = new ResultInfo<>();
                info.setCode(1);
                return info;
            }

            int code = response.code;
            String body = response.body;
            String message = response.response.message();
            // A non-200 status becomes the result code, so a 404 reaches the presenter as
            // showError(404, ...); an empty reason phrase is replaced by the body.
            if (HttpURLConnection.HTTP_OK == code) {
                info = parseResponse(body, type, url);
            } else {
                if (TextUtils.isEmpty(message)) {
                    message = body;
                }
                info = new ResultInfo<>();
                info.setMessage("失败,错误码：" + response.code + ",描述:" + message);
                info.setCode(code);
                onHttpError(code, message, url);
            }
            // The retry passes useCache false, so it happens at most once: a cached reply with
            // code -100 is fetched again from the network.
            if (useCache) {
                if (shouldRetry(info, body)) {
                    return request(type, params, heads, false, saveCache, forceRefresh);
                }
            }
        } catch (Exception e) {
            if (url.equals(ApiUrls.getInstance().getLogsUrl())) {
                //logs 接口返回固定码
                info = new ResultInfo<>();
                info.setCode(1);
                return info;
            }

            AppLog.logLevel(url + "post:" + e, Log.DEBUG);
            info = new ResultInfo<>();
            info = handleError(info, e, url);
        }

        return info;
    }

    /**
     * just("") only triggers map, so request runs on subscription, not when observe is called.
     * onErrorReturn turns any error into a single null item, so subscribers see null in onNext
     * instead of onError.
     */
    public Observable<ResultInfo<T>> observe(final Type type, final Map<String, String> params,
                                                 final Map<String, String> heads,
                                                 final boolean useCache, final boolean saveCache, final boolean forceRefresh) {
        return Observable.just("").map(new Func1<Object, ResultInfo<T>>() {
            @Override
            public ResultInfo<T> call(Object o) {
                return request(type, params, heads, useCache, saveCache, forceRefresh);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ResultInfo<T>>() {

                    @Override
                    public ResultInfo<T> call(Throwable throwable) {
                        AppLog.log(throwable.getMessage());
                        return null;
                    }
                });

    }

}
