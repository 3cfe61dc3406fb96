/*
 * Holds one is_forbid string read through its getter. Its meaning is left to the code that reads
 * it.
 */
package com.android.chase.window;

/**
 * 全局窗口广告配置 (config.cpl_ad)
 */
public class GlobalConfig {
    public String is_forbid;

    public String getIs_forbid() {
        return is_forbid;
    }
}
