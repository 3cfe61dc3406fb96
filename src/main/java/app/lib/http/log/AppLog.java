/*
 * Adds tag-based debug logging, printed only while Log2's debug flag is set, and a wrapper around
 * Log2.log that takes a level.
 */
package app.lib.http.log;

import netlib.log.Log2;

/**
 * 请求日志，开关和 log(String) 与 Log2 共用
 */
public final class AppLog extends Log2 {

    public static void logTag(String tag, String msg) {
        if (debug) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logLevel(String msg, int level) {
        log(msg, level);
    }
}
