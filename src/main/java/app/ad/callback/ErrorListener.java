/*
 * Error callback with an int code and a message, extended by the other ad listeners.
 */
package app.ad.callback;

public interface ErrorListener {
    void onError(int code, String message);
}
