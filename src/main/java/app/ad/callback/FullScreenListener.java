/*
 * Full-screen ad events (show, close, and click with an ad type), plus inherited errors.
 */
package app.ad.callback;

public interface FullScreenListener extends ErrorListener {
    void onShow();

    void onClose();

    void onClick(int adType);
}
