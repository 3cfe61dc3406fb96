// Stand-in for the TopOn ad SDK's ATNative: holds no ads, so every request answers "no fill".
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.AdError;

import java.util.Map;

public class ATNative {
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        if (listener != null) {
            listener.onNativeAdLoadFail(AdError.noFill());
        }
    }

    /** No native ad ever loads here. */
    public NativeAd getNativeAd() {
        return null;
    }
}
