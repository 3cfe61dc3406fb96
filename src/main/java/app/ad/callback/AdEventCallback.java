/*
 * Reports an ad load: the ad code on success, or a code and message on failure.
 */
package app.ad.callback;

public interface AdEventCallback {
    void onLoaded(String adCode);

    void onLoadFailed(int code, String message);
}
