/*
 * Supplies the device and channel parameters used as common request parameters, checks
 * connectivity, and reports UV events. reportUv hands each event to a lazily created thread pool.
 * There, UvReportTask builds a GET URL from the scene, user id, timestamp and channel ids and
 * sends it once, discarding the response.
 */
package app.net.api2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import app.lib.http.log.AppLog;
import app.net.request.RequestParams;
import app.util2.AppInfo;
import app.util2.UserSession;
import app.download.ReportClient;

import com.android.App;
import com.android.muggy.entity.ChannelInfo;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;

public final class AppHelper {

    public static volatile AppHelper instance = null;

    public ExecutorService executor;

    public static AppHelper getInstance() {
        if (instance == null) {
            synchronized (AppHelper.class) {
                if (instance == null) {
                    instance = new AppHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Fresh map of device, app and channel values; BaseApiTask passes it to LibInit when no common
     * parameters are set yet.
     */
    public Map<String, String> buildDeviceParams() {
        Map<String, String> params = new HashMap<>();

        String deviceName = "";

        // Avoids repeating the brand when the model already contains it: brand Acme, model Acme
        // X1, release 10 gives Acme X1 10, and model X1 also gives Acme X1 10. The check is
        // case-sensitive.
        if (Build.MODEL.contains(Build.BRAND)) {
            deviceName = deviceName + Build.MODEL + " ";
        } else {
            deviceName = deviceName + Build.BRAND + " ";
            deviceName = deviceName + Build.MODEL + " ";
        }
        deviceName = deviceName + Build.VERSION.RELEASE;

        params.put("device_id", AppInfo.getInstance().getDeviceId());
        params.put("package_name", AppInfo.getInstance().getPackageName());

        params.put("sys_version", deviceName);
        params.put("app_version", "" + AppInfo.getInstance().getVersionCode());

        ChannelInfo channelInfo = AppInfo.getInstance().getChannelInfo(App.getInstance().getContext());
        // Channel ids are used only when a site id is present; otherwise the site id comes from
        // RequestParams, soft id becomes 0 and no node keys are sent.
        if (channelInfo != null && !TextUtils.isEmpty(channelInfo.getSite_id())) {
            params.put("site_id", channelInfo.getSite_id());
            params.put("soft_id", channelInfo.getSoft_id());
            params.put("node_id", channelInfo.getNode_id());
            params.put("node_url", channelInfo.getNode_url());
        } else {
            params.put("site_id", RequestParams.getSiteId());
            params.put("soft_id", "0");
        }
        params.put("app_name", AppInfo.getInstance().getAppName());

        return params;
    }

    /**
     * Any exception, including one from a missing connectivity service, is swallowed and reported
     * as no network.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Reports a UV event for the given scene type on a background thread.
     */
    public void reportUv(String sceneType) {
        AppLog.logTag("TaskReceiver", "reportUV-->sceneType:" + sceneType);
        // Created on the first report and reused afterwards; reports run in parallel on cached
        // threads.
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.execute(new UvReportTask(sceneType));
    }

    /**
     * Sends one UV report; nothing is retried and failures are only printed. An empty scene type
     * is skipped as well.
     */
    public class UvReportTask implements Runnable {

        public String sceneType;

        public UvReportTask(String sceneType) {
            this.sceneType = sceneType;
        }

        @Override
        public void run() {
            //未登录 不上报
            if (TextUtils.isEmpty(sceneType) || TextUtils.isEmpty(UserSession.getInstance().getUid())) {
                return;
            }

            Request request = null;

            ChannelInfo channelInfo = AppInfo.getInstance().getChannelInfo(App.getInstance().getContext());
            String url = ApiUrls.getInstance().getUvUrl();
            Map<String, String> params = new HashMap<>();
            try {
                // The JSON text is built by concatenation and URL-encoded as UTF-8; if encoding
                // throws, the data key is left out and the report is still sent.
                String data = "{\"type\":\"" + sceneType + "\",\"userid\":\"" + UserSession.getInstance().getUid() + "\"}";
                params.put("data", URLEncoder.encode(data, "UTF-8"));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            // Seconds rather than milliseconds: 1700000000123 ms becomes 1700000000.
            params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));

            // Uses the same site-id test as buildDeviceParams, but the fallback here is the app's
            // channel id rather than RequestParams.
            params.put("site_id", channelInfo != null && !TextUtils.isEmpty(channelInfo.getSite_id()) ? channelInfo.getSite_id() : AppInfo.getInstance().getChannelId());
            params.put("soft_id", channelInfo != null && !TextUtils.isEmpty(channelInfo.getSite_id()) ? channelInfo.getSoft_id() : "0");


            url = ReportClient.buildUrl(url, params);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);

            request = requestBuilder.build();

            try {
                // The body is never read; closing the response releases the connection.
                ReportClient.getHttpClient().newCall(request).execute().close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

        }

    }
}
