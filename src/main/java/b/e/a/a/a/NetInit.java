/*
 * Holds a map of shared request parameters in one static field that init overwrites.
 */
package b.e.a.a.a;

import java.util.Map;

/**
 * 网络库初始化：设置每个请求都带上的公共参数
 */
public final class NetInit {

    public static Map<String, String> commonParams;

    public static void init(Map<String, String> params) {
        // Stores the map reference itself, not a copy. A later init replaces it, and null clears
        // it.
        commonParams = params;
    }
}
