// Stand-in for the TopOn ad SDK's ATBannerView: an empty view that holds no ads, so every load answers "no fill".
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.AdError;

import java.util.Map;

public class ATBannerView extends FrameLayout {
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void loadAd() {
        if (listener != null) {
            listener.onBannerFailed(AdError.noFill());
        }
    }
}
