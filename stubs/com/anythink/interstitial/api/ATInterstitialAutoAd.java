// Stand-in for the TopOn ad SDK's ATInterstitialAutoAd: holds no ads, so every load answers "no fill".
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

public class ATInterstitialAutoAd {

    public static void init(Context context, String[] placementIds, ATInterstitialAutoLoadListener listener) {
        for (String placementId : placementIds) {
            listener.onInterstitialAutoLoadFail(placementId, AdError.noFill());
        }
    }

    public static ATAdStatusInfo checkAdStatus(String placementId) {
        return new ATAdStatusInfo();
    }

    /** Never reached: no interstitial ad is ever ready, and there is nothing to show. */
    public static void show(Activity activity, String placementId, ATInterstitialAutoEventListener listener) {
    }
}
