/*
 * Reports a scene visit (UV) for the logged-in user. reportUV either hands the scene to AppHelper
 * or, for scene model 0, runs a ReportTask on a thread pool created on first use. The task builds
 * a URL-encoded JSON of scene type and user id, a timestamp in seconds, and site and soft ids from
 * the channel config. buildUrl appends these to the UV URL, and the task sends a blocking GET
 * through a shared OkHttpClient with 15-second timeouts.
 */
package app.download;

import android.text.TextUtils;

import app.net.api.ApiUrls;
import app.net.api2.AppHelper;
import app.net.request.RequestParams;
import app.user.manager.UserSession;
import app.util.ChannelConfigLoader;
import app.util.LogUtil;

import com.android.App;
import com.android.chase.comment.bean.ApkConfigInfo;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 数据上报
 *
 */
public class ReportClient {

    /**
     * Created on the first model-0 report; a cached pool reuses idle threads and adds new ones as
     * needed.
     */
    public static ExecutorService executor; //数据上传线程池
    public static OkHttpClient httpClient;

    /**
     * Appends each entry as key=value without encoding, so values must already be encoded, as data
     * is. The first pair gets "?" unless url already holds one: "/uv" with {a=1} gives "/uv?a=1",
     * and "/uv?x=0" gives "/uv?x=0&a=1". Pair order follows the map's iteration order, and a null
     * or empty map returns url unchanged.
     */
    public static String buildUrl(String url, Map<String, String> paramsMap) {
        StringBuilder stringBuilder = new StringBuilder(url);
        if (paramsMap == null || paramsMap.size() <= 0) {
            return stringBuilder.toString();
        }
        boolean hasQuery = url.contains("?");
        int index = 0;
        // 迭代器
        Iterator<Map.Entry<String, String>> iterator = paramsMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> item = iterator.next();
            if (index == 0 && !hasQuery) {
                stringBuilder.append("?" + item.getKey() + "=" + item.getValue());
            } else {
                stringBuilder.append("&" + item.getKey() + "=" + item.getValue());
            }
            index++;
        }
        return stringBuilder.toString();
    }

    /**
     * Built on first use and then reused for every report.
     */
    public static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder().
                    connectTimeout(15, TimeUnit.SECONDS).
                    writeTimeout(15, TimeUnit.SECONDS).
                    readTimeout(15, TimeUnit.SECONDS).
                    build();
        }
        return httpClient;
    }

    /**
     * 上传uv
     * @param sceneType 场景类型
     * @param sceneModel 场景编号, 为0时直接请求上报接口
     */
    public static void reportUV(String sceneType, int sceneModel) {
        LogUtil.logDebug("DataReport", "reportUV-->sceneType:" + sceneType + ",sceneModel:" + sceneModel);
        // Model 0 sends the request directly from a pool thread; any other model goes through
        // AppHelper.
        if (sceneModel == 0) {
            if (executor == null) {
                executor = Executors.newCachedThreadPool();
            }
            executor.execute(new ReportTask(sceneType));
        } else {
            AppHelper.getInstance().reportUv(sceneType);
        }
    }

    public static class ReportTask implements Runnable {

        public String sceneType;

        public ReportTask(String sceneType) {
            this.sceneType = sceneType;
        }

        @Override
        public void run() {
            // Nothing is sent without both a scene type and a logged-in user id.
            if (TextUtils.isEmpty(sceneType) || TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
                return;
            }
            ApkConfigInfo configInfo = ChannelConfigLoader.getInstance().loadChannelConfig(App.getInstance().getContext());
            Map<String, String> params = new HashMap<>();
            // JSON text built by concatenation, then URL-encoded below so it can sit in the query
            // string.
            String data = "{\"type\":\"" + sceneType + "\",\"userid\":\"" + UserSession.getInstance()
                    .getUserId() + "\"}";
            try {
                // If encoding fails, the data parameter is left out and the request is still sent.
                params.put("data", URLEncoder.encode(data, "UTF-8"));
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Unix time in whole seconds, e.g. 12345 ms becomes "12".
            params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // Site id from the channel config when present, otherwise the default from
            // RequestParams.
            params.put("site_id",
                    (configInfo == null ||
                            TextUtils.isEmpty(configInfo.getSite_id())) ?
                            RequestParams.getSiteId() :
                            configInfo.getSite_id());
            // With no config, or with an empty config site id, soft_id is sent as "0".
            params.put("soft_id",
                    (configInfo == null ||
                            TextUtils.isEmpty(configInfo.getSite_id())) ?
                            "0" :
                            configInfo.getSoft_id());
            String url = ApiUrls.getInstance().getUvUrl();
            String newUrl = buildUrl(url, params);

            Request.Builder builder = new Request.Builder();
            builder.url(newUrl);
            Request request = builder.build();
            try {
                // Synchronous call on the pool thread; the response is closed at once to free the
                // connection, and its body is never read. Errors are only printed.
                getHttpClient().newCall(request).execute().close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
