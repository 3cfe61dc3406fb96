/*
 * Delivers either a loaded native ad or a banner view, along with a close event and inherited
 * errors.
 */
package app.ad.callback;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNative;

public interface NativeListener extends ErrorListener {
    void onNativeLoaded(ATNative nativeAd);

    void onBannerLoaded(ATBannerView bannerView);

    void onClose();
}
