// Stand-in for the TopOn ad SDK's ATNativeNetworkListener: the load answers for native ads.
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}
