/*
 * Runs a blocking HTTP call to a URL chosen by the subclass, turns the reply into a ResultInfo,
 * and offers the same work as an Rx Observable. observe wraps execute on the IO scheduler and
 * delivers the result on the main thread. execute asks the HTTP client for the response and sends
 * status-200 bodies to parseResult, which uses Gson. Other statuses get an error ResultInfo built
 * from a configured template, and thrown IO or runtime exceptions go to handleError, which maps
 * the exception type to a numeric code and a configured text.
 */
package app.net.request;

import android.text.TextUtils;
import android.util.Log;

import app.ad.AppConfig2;
import app.util.NumberUtils;

import netlib.http.client.HttpClient;
import netlib.http.response.HttpResponse;
import netlib.log.Log2;

import com.common.http.domain.ResultInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 请求抽象基类
 *
 */
public abstract class BaseRequest<T> {

    /**
     * Read once per execute call; the value is used for the request, for logging parse failures
     * and for error reporting.
     */
    public abstract String getUrl();

    /**
     * 解析结果
     *
     * @param content 返回值字符串
     * @param type    返回值类型
     * @param url     请求URL
     * @return 解析后的结果
     */
    public final ResultInfo<T> parseResult(String content, Type type, String url) {
        ResultInfo<T> result;

        // With no type, T is only a type variable here, so Gson has no concrete class for the
        // data; callers that need typed data must pass the full type.
        try {
            if (type != null) {
                result = new Gson().fromJson(content, type);
            } else {
                result = new Gson().fromJson(content, new TypeToken<ResultInfo<T>>() {}.getType());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            Log2.log("http->JSON解析失败：URL:" + url + "\nCONTENT:" + content, Log.INFO);
            result = new ResultInfo<>();
            result.setMessage("服务端返回数据格式不匹配,请重试");
        }

        return result;
    }

    /**
     * 错误处理
     *
     * @param resultInfo 返回值
     * @param e          异常
     * @param url        URL
     * @return 写入错误码和错误信息后的 resultInfo
     */
    public final ResultInfo<T> handleError(ResultInfo<T> resultInfo, Exception e, String url) {
        String errorText = "";
        // 208 is the fallback: with the network up, an exception matching none of the branches
        // keeps code 208 and gets text 6.
        int errorCode = 208;

        // When there is no network, the exception type is ignored and reportError is not called.
        if (!NumberUtils.isNetworkAvailable()) {
            errorCode = 208;
            errorText = AppConfig2.getInstance().getJsons().getText_net_error7();
            resultInfo.setMessage(errorText);
            resultInfo.setCode(errorCode);

        } else {

            // Example: a SocketTimeoutException while the network is up gives code 508, the
            // configured text 1, and one reportError call.
            if (e instanceof SocketTimeoutException) {
                errorCode = 508;
                errorText = AppConfig2.getInstance().getJsons().getText_net_error1();

            } else if (e instanceof ConnectTimeoutException) {
                errorCode = 408;
                errorText = AppConfig2.getInstance().getJsons().getText_net_error2();

            } else if (e instanceof JsonParseException) {
                errorCode = 608;
                errorText = AppConfig2.getInstance().getJsons().getText_net_error3();

            } else if (e instanceof SocketException) {
                errorCode = 308;
                errorText = AppConfig2.getInstance().getJsons().getText_net_error4();

            } else if (e instanceof NullPointerException) {
                errorCode = 708;
                // The exception message is appended directly, so a message-less exception adds the
                // text "null".
                errorText = AppConfig2.getInstance().getJsons().getText_net_error5() + e.getMessage();

            } else {
                errorText = AppConfig2.getInstance().getJsons().getText_net_error6();
            }

            resultInfo.setMessage(errorText);
            resultInfo.setCode(errorCode);
            reportError(errorCode, errorText, url);
        }

        return resultInfo;
    }

    /**
     * 执行请求
     *
     * @param type      返回内容类型
     * @param params      请求参数
     * @param extraParams 附加参数
     * @return Result
     */
    public final ResultInfo<T> execute(Type type, Map<String, String> params, Map<String, String> extraParams) {
        ResultInfo<T> resultInfo;

        // A null params is replaced by an empty map so the client always gets one; extraParams is
        // passed on unchanged, even when null.
        if (params == null) {
            params = new HashMap<>();
        }

        String url = getUrl();

        try {

            // Blocks until the reply arrives, so this must run off the main thread; observe does
            // that.
            HttpResponse response = HttpClient.getInstance().request(url, params, extraParams);
            int code = response.code;
            String body = response.body;
            String message = response.raw.message();

            if (HttpURLConnection.HTTP_OK == code) {
                resultInfo = parseResult(body, type, url);

                // Only a parsed code of 1102 calls onSessionExpired; any other code returns as
                // parsed.
                if (1702 != resultInfo.getCode() && 1102 == resultInfo.getCode()) {
                    onSessionExpired();
                }

            } else {
                // A non-empty HTTP reason phrase replaces the body, so a 404 with reason "Not
                // Found" formats 404 and "Not Found" into the template, and the ResultInfo code is
                // the HTTP status itself.
                if (!TextUtils.isEmpty(message)) {
                    body = message;
                }
                resultInfo = new ResultInfo<>();
                resultInfo.setCode(code);
                String errorMessage = String.format(AppConfig2.getInstance().getJsons().getText_net_error(), response.code, body);
                resultInfo.setMessage(errorMessage);
                reportError(code, body, url);
            }

            // Attaches the raw response so that callers can read it next to the parsed result.
            if (response.raw != null) {
                resultInfo.setResponse(response.raw);
            }

            return resultInfo;

        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            resultInfo = new ResultInfo<>();
            return handleError(resultInfo, e, url);
        }
    }

    /**
     * 错误回调,当前为空实现
     *
     * @param errorCode 错误码
     * @param message   错误信息
     * @param url       URL
     */
    public final void reportError(int errorCode, String message, String url) {
    }

    /**
     * 返回码为1102时的回调,当前为空实现
     */
    public final void onSessionExpired() {
    }

    /**
     * 执行请求,返回Observable
     *
     * @param type        返回结果内容类型
     * @param params      参数
     * @param extraParams 附加参数
     * @return Observable<Result>,出错时发出null
     */
    public Observable<ResultInfo<T>> observe(final Type type, final Map<String, String> params, final Map<String, String> extraParams) {
        // The "" seed only triggers the map, so execute runs once per subscription on an IO
        // thread. onErrorReturn turns any error into a null item, so subscribers get null instead
        // of onError.
        return Observable.just("").map(new Func1<Object, ResultInfo<T>>() {
            @Override
            public ResultInfo<T> call(Object ob) {
                return execute(type, params, extraParams);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, ResultInfo<T>>() {
            @Override
            public ResultInfo<T> call(Throwable throwable) {
                return null;
            }
        });
    }
}
