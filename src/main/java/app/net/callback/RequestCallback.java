/*
 * Callback contract that receives either parsed request data or a numeric error code with message.
 */
package app.net.callback;

public interface RequestCallback {

    void onSuccess(Object data);

    void onFailure(int code, String msg);
}
