/*
 * Prints network-library messages under the Log2 tag at the given android.util.Log priority, but
 * only while the static debug flag is on, which it is by default.
 */
package netlib.log;

import android.util.Log;

/**
 * 网络库日志，setDebug(false) 后不再打印
 */
public class Log2 {

    public static boolean debug = true;

    public static void setDebug(boolean debug) {
        Log2.debug = debug;
    }

    /**
     * @param level android.util.Log 的级别（3 DEBUG，4 INFO ...）
     */
    public static void log(String msg, int level) {
        if (debug) {
            // String.valueOf turns a null message into the text "null" instead of passing null to
            // Log.println.
            Log.println(level, "Log2", String.valueOf(msg));
        }
    }

    public static void log(String msg) {
        log(msg, Log.DEBUG);
    }
}
