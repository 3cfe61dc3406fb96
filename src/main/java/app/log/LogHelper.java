/*
 * Keeps one shared instance whose proxyText, set by init, is appended to the message logged when
 * isBlocked finds a system HTTP proxy. d and log both forward to LogUtil debug output. The context
 * passed to init is not stored.
 */
package app.log;

import android.content.Context;
import android.text.TextUtils;

import app.util.LogUtil;

/**
 * Description: <日志，及代理检测：设备走 HTTP 代理时拦截广告><br>
 */
public class LogHelper {
    public static volatile LogHelper instance;
    public String proxyText;

    public static LogHelper getInstance() {
        if (instance == null) {
            synchronized (LogHelper.class) {
                if (instance == null) {
                    instance = new LogHelper();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String proxyText) {
        this.proxyText = proxyText;
    }

    public void d(String tag, String msg) {
        LogUtil.logDebug(tag, msg);
    }

    public void log(String tag, String msg) {
        LogUtil.logDebug(tag, msg);
    }

    /** True while the device sends its traffic through an HTTP proxy. */
    public boolean isBlocked(String tag, String msg) {
        // Any non-empty http.proxyHost system property counts as blocked; an unset or empty value
        // does not.
        boolean blocked = !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
        if (blocked) {
            // Before init, proxyText is null, and string concatenation appends the text "null".
            LogUtil.logDebug(tag, msg + proxyText);
        }
        return blocked;
    }
}
