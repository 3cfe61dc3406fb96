/*
 * Static holder whose map stays null until LibInit.init assigns it.
 */
package app.lib.http.log;

import java.util.Map;

/**
 * 每个请求都带上的公共参数，由 LibInit 设置
 */
public final class HttpConfig {

    public static Map<String, String> commonParams;
}
