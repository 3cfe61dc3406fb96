/*
 * Sends each request as a POST through the netlib HttpClient instance. heads become request
 * headers, and the shared HttpConfig.commonParams are sent alongside params. The netlib response's
 * code, body and raw value are then copied into a Response.
 */
package app.lib.http.core.client;

import app.lib.http.log.HttpConfig;

import com.supercell.brawlstars.data.Response;

import netlib.http.response.HttpResponse;

import java.io.IOException;
import java.util.Map;

/**
 * 网络请求：公共参数和请求参数以POST表单发送，heads 作为请求头；与 netlib 共用一个okhttp客户端
 */
public final class HttpClient {

    public static volatile HttpClient instance;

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

    public Response execute(String url, Map<String, String> params, Map<String, String> heads,
                            boolean useCache, boolean saveCache, boolean forceRefresh) throws IOException {
        // commonParams is read on every call, so it holds whatever LibInit.init set most recently,
        // and stays null before that.
        HttpResponse response = netlib.http.client.HttpClient.getInstance().post(url, heads, HttpConfig.commonParams, params);
        return new Response(response.code, response.body, response.raw);
    }
}
