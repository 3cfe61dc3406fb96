// Stand-in for the TopOn ad SDK's ATSplashAdListener: the events of a splash ad.
package com.anythink.splashad.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATSplashAdListener {
    void onAdLoaded(boolean isTimeout);

    void onNoAdError(AdError adError);

    void onAdShow(ATAdInfo entity);

    void onAdClick(ATAdInfo entity);

    void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo splashAdExtraInfo);

    void onAdLoadTimeout();
}
