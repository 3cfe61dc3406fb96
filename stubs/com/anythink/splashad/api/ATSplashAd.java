// Stand-in for the TopOn ad SDK's ATSplashAd: holds no ads, so every load answers "no fill".
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.AdError;

import java.util.Map;

public class ATSplashAd {
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, Map<String, Object> localExtra) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onNoAdError(AdError.noFill());
        }
    }

    /** Never reached: no splash ad ever loads, and there is nothing to show. */
    public void show(Activity activity, ViewGroup container) {
    }
}
