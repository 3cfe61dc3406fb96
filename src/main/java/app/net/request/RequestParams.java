/*
 * Builds the string maps sent with each request: shared device, app and channel fields, plus user
 * session fields added on top. Site values come from the channel config when it has a site_id;
 * otherwise they come from the manifest "CHANNEL_NAME" meta-data, which is cached in the static
 * channel field. Each call returns a new map, so callers may change the result.
 */
package app.net.request;

import android.os.Build;
import android.text.TextUtils;

import app.user.manager.UserSession;
import app.util.ChannelConfigLoader;
import app.util.DeviceInfo;
import app.util.PrefsStore;
import app.util2.AppInfo;

import com.android.App;
import com.android.chase.comment.bean.ApkConfigInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 基类请求参数提供器
 *
 */
public class RequestParams {

    /**
     * Process-wide cache of the manifest channel name, filled by getSiteId whenever it is still
     * null or empty.
     */
    public static String channel;

    /**
     * 获取附加参数
     *
     * @return 当前固定返回null
     */
    public static Map<String, String> getEmptyParams() {
        // The null result passes through execute unchanged as extraParams.
        return null;
    }

    /**
     * 获取站点id
     *
     * @return 渠道配置中的site_id,没有时取清单中的渠道名
     */
    public static String getSiteId() {
        // The channel config is loaded again on every call; nothing here caches it.
        ApkConfigInfo apkConfigInfo = ChannelConfigLoader.getInstance().loadChannelConfig(App.getInstance());
        if (apkConfigInfo != null && !TextUtils.isEmpty(apkConfigInfo.getSite_id())) {
            return apkConfigInfo.getSite_id();
        } else {
            // An empty meta-data result is not really cached, since the empty check reads it again
            // on the next call.
            if (TextUtils.isEmpty(channel)) {
                channel = DeviceInfo.getInstance().getMetaData(App.getInstance().getContext(), "CHANNEL_NAME");
            }
            return channel;
        }
    }

    /**
     * 获取公共请求参数
     *
     * @return Map<String, String>
     */
    public static Map<String, String> getCommonParams() {
        Map<String, String> commenParams = new HashMap<>();
        commenParams.put("agent_id", "0");
        commenParams.put("login_type", "2");
        commenParams.put("ptype", "2");

        // period is sent only when the stored value is non-empty, and default_grade only when the
        // stored grade is not 0.
        if (!PrefsStore.getInstance().getStringOrDefault("period", "").isEmpty()) {
            commenParams.put("period", PrefsStore.getInstance().getStringOrDefault("period", ""));
        }

        if (PrefsStore.getInstance().getInt("grade", 0) != 0) {
            commenParams.put("default_grade", PrefsStore.getInstance().getInt("grade", 0) + "");
        }

        // The same device id goes under three keys; getUserParams later writes device_id again.
        String imei = DeviceInfo.getInstance().getDeviceId();

        commenParams.put("imeil", imei);
        commenParams.put("device_id", imei);
        commenParams.put("equipment", imei);

        String sysVersion;
        // Avoids printing the brand twice: brand "Foo", model "Foo 5", release "12" gives "Foo 5
        // 12", while model "M1" gives "Foo M1 12"; the check is case-sensitive.
        if (Build.MODEL.contains(Build.BRAND)) {
            sysVersion = "" + Build.MODEL + " " + Build.VERSION.RELEASE;
        } else {
            sysVersion = "" + Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
        }

        commenParams.put("sys_version", sysVersion);
        commenParams.put("app_version", DeviceInfo.getInstance().getVersionCode() + "");
        commenParams.put("api_version", "20190428");
        commenParams.put("package_name", DeviceInfo.getInstance().getPackageName());

        ApkConfigInfo config = ChannelConfigLoader.getInstance().loadChannelConfig(App.getInstance());
        // With a site_id in the config, all five fields come from it; otherwise soft_id is "0",
        // the node fields are empty, and share_userid is left out.
        if (config != null && !TextUtils.isEmpty(config.getSite_id())) {
            commenParams.put("site_id", config.getSite_id());
            commenParams.put("soft_id", config.getSoft_id());
            commenParams.put("node_id", config.getNode_id());
            commenParams.put("node_url", config.getNode_url());
            commenParams.put("share_userid", config.getUser_id());
        } else {
            commenParams.put("site_id", getSiteId());
            commenParams.put("soft_id", "0");
            commenParams.put("node_id", "");
            commenParams.put("node_url", "");
        }

        commenParams.put("app_name", AppInfo.getInstance().getAppName());
        commenParams.put("androidosv", Build.VERSION.SDK_INT + "");

        String oaid = DeviceInfo.getInstance().getOaid();
        // A null or empty OAID is sent as "0".
        if (TextUtils.isEmpty(oaid)) {
            oaid = "0";
        }
        commenParams.put("msaoaid", oaid);

        return commenParams;
    }

    /**
     * 获取用户请求参数
     *
     * @return Map<String, String>
     */
    public static Map<String, String> getUserParams() {
        Map<String, String> params = getCommonParams();
        // login_token and userid are added only when non-empty, so a logged-out user sends only
        // the shared fields.
        if (!TextUtils.isEmpty(UserSession.getInstance().getUserToken())) {
            params.put("login_token", UserSession.getInstance().getUserToken());
        }

        if (!TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
            params.put("userid", UserSession.getInstance().getUserId());
        }

        params.put("device_id", DeviceInfo.getInstance().getDeviceId());
        return params;
    }
}
