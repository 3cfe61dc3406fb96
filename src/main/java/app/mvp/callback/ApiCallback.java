/*
 * Callback carrying either a result object or an error type with message.
 */
package app.mvp.callback;

public interface ApiCallback {

    void onApiSuccess(Object data);

    void onApiError(int type, String message);

}
