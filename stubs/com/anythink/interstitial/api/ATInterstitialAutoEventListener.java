// Stand-in for the TopOn ad SDK's ATInterstitialAutoEventListener: the events of a shown interstitial ad.
package com.anythink.interstitial.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATInterstitialAutoEventListener {
    void onInterstitialAdClicked(ATAdInfo atAdInfo);

    void onInterstitialAdShow(ATAdInfo atAdInfo);

    void onInterstitialAdClose(ATAdInfo atAdInfo);

    void onInterstitialAdVideoStart(ATAdInfo atAdInfo);

    void onInterstitialAdVideoEnd(ATAdInfo atAdInfo);

    void onInterstitialAdVideoError(AdError adError);
}
