/*
 * Logging methods with empty bodies, so every call does nothing.
 */
package app.util;

/**
 * Description: <日志打印（空实现）><br>
 */
public class LogUtil {
    public static void logDebug(String tag, String msg) {
    }

    public static void logWarning(String tag, String msg) {
    }
}
