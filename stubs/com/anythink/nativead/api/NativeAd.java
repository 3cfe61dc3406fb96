// Stand-in for the TopOn ad SDK's NativeAd: a loaded native ad; the stand-in never has one, so it renders nothing.
package com.anythink.nativead.api;

import android.view.View;

import java.util.List;

public class NativeAd {

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
    }

    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
    }

    public void prepare(ATNativeAdView view, List<View> clickViews) {
    }

    public void destory() {
    }
}
