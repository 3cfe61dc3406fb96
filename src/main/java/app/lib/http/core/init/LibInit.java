/*
 * Stores the given map as the common parameters for every HttpClient request; each later call
 * replaces the previous map.
 */
package app.lib.http.core.init;

import app.lib.http.log.HttpConfig;

import java.util.Map;

/**
 * 请求库初始化：设置公共参数
 */
public final class LibInit {

    public static void init(Map<String, String> params) {
        HttpConfig.commonParams = params;
    }
}
