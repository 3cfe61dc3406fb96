// Stand-in for the TopOn ad SDK's ATNativeAdView: the container a native ad renders into (it stays empty).
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {

    public ATNativeAdView(Context context) {
        super(context);
    }
}
