/*
 * Splash ad events: loaded ad, show, click, close and timeout, plus inherited errors.
 */
package app.ad.callback;

import com.anythink.splashad.api.ATSplashAd;

public interface SplashListener extends ErrorListener {
    void onSuccess(ATSplashAd ad);

    void onShow();

    void onClick();

    void onClose();

    void onTimeOut();
}
