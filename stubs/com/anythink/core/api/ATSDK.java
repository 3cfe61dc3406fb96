// Stand-in for the TopOn ad SDK's ATSDK: there is no ad network here, so its settings go nowhere.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {

    public static void init(Context context, String appId, String appKey) {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void setAdLogoVisible(boolean visible) {
    }

    public static void setChannel(String channel) {
    }
}
