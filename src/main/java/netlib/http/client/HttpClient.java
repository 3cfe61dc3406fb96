/*
 * Sends form-encoded POST requests through one shared OkHttpClient with 15-second connect, read
 * and write timeouts. request merges NetInit's common parameters with the call's params and extra.
 * post flattens any number of maps into one form, adds headers, executes synchronously and returns
 * the code and body as an HttpResponse.
 */
package netlib.http.client;

import b.e.a.a.a.NetInit;

import netlib.http.response.HttpResponse;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求：以POST表单发送公共参数和请求参数
 */
public final class HttpClient {

    public static volatile HttpClient instance;

    public final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * Double-checked locking on the volatile field creates a single instance lazily.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * @param params 请求参数
     * @param extra  附加参数
     */
    public HttpResponse request(String url, Map<String, String> params, Map<String, String> extra) throws IOException {
        // Maps are merged in the order common, params, extra, so a key in extra overrides the same
        // key in params.
        return post(url, null, NetInit.commonParams, params, extra);
    }

    /**
     * 把各个参数表合并成一个表单（后面的同名参数覆盖前面的，空值不发送），headers 作为请求头
     */
    @SafeVarargs
    public final HttpResponse post(String url, Map<String, String> headers, Map<String, String>... maps) throws IOException {
        // A LinkedHashMap keeps first-insertion order while later maps overwrite values; for
        // example, {a=1,b=2} followed by {a=3} gives a=3,b=2.
        Map<String, String> all = new LinkedHashMap<>();
        for (Map<String, String> map : maps) {
            if (map != null) {
                all.putAll(map);
            }
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : all.entrySet()) {
            // Entries with a null key or value are skipped, since FormBody.Builder rejects nulls.
            if (entry.getKey() != null && entry.getValue() != null) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(url).post(form.build());
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        // execute blocks the calling thread, and IOException from the call propagates to the
        // caller.
        Response raw = client.newCall(builder.build()).execute();
        // string() reads the whole body and closes it; a missing body becomes an empty string.
        String body = raw.body() != null ? raw.body().string() : "";
        return new HttpResponse(raw.code(), body, raw);
    }
}
