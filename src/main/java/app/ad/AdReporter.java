/*
 * Reports ad request, load and click events to the logs URL through UrlApiTask. Each event is sent
 * as a flat string map. subscribe is called with no observer, so the result and any error are
 * dropped. Request and load events send empty strings for the error code and status; only click
 * passes real values.
 */
package app.ad;

import com.google.gson.reflect.TypeToken;
import com.supercell.brawlstars.data.ResultInfo;

import app.net.api2.ApiUrls;
import app.net.api2.UrlApiTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告事件上报（AdEvent 的广告字段，设备参数由请求带上），发往日志接口，结果不回传
 */
public final class AdReporter {

    /**
     * Created lazily under the class lock on the first getInstance call.
     */
    public static volatile AdReporter instance;

    public static AdReporter getInstance() {
        if (instance == null) {
            synchronized (AdReporter.class) {
                if (instance == null) {
                    instance = new AdReporter();
                }
            }
        }
        return instance;
    }

    public void postAdRequest(String source, String scene, String type, String code) {
        post("request", source, scene, type, code, "", "");
    }

    public void postAdLoad(String source, String scene, String type, String code) {
        post("load", source, scene, type, code, "", "");
    }

    public void postAdClick(String source, String scene, String type, String code, String errorCode, String status) {
        post("click", source, scene, type, code, errorCode, status);
    }

    /**
     * Always puts the same seven keys, so every event has the same shape. A null argument is
     * stored as a null value. The three false flags go to fetch unchanged.
     */
    public final void post(String event, String source, String scene, String type, String code, String errorCode, String status) {
        Map<String, String> params = new HashMap<>();
        params.put("event", event);
        params.put("ad_source", source);
        params.put("ad_position", scene);
        params.put("ad_type", type);
        params.put("ad_code", code);
        params.put("error_code", errorCode);
        params.put("ad_status", status);
        UrlApiTask.create().fetch(ApiUrls.getInstance().getLogsUrl(), new TypeToken<ResultInfo<Object>>() {
        }.getType(), params, false, false, false).subscribe();
    }
}
