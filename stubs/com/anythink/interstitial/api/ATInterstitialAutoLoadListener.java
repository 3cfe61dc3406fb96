// Stand-in for the TopOn ad SDK's ATInterstitialAutoLoadListener: the load answers for interstitial ads.
package com.anythink.interstitial.api;

import com.anythink.core.api.AdError;

public interface ATInterstitialAutoLoadListener {
    void onInterstitialAutoLoaded(String placementId);

    void onInterstitialAutoLoadFail(String placementId, AdError error);
}
