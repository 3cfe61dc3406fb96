/*
 * Four static aliases that all forward the text unchanged to ToastUtil.show, so showSuccess,
 * showMessage and showToast look exactly like show.
 */
package app.util;

import app.util2.ToastUtil;

/**
 * Description: <提示，交给 ToastUtil><br>
 */
public class ToastUtils {

    public static void show(CharSequence text) {
        ToastUtil.show(text);
    }

    public static void showToast(CharSequence text) {
        ToastUtil.show(text);
    }

    public static void showMessage(CharSequence text) {
        ToastUtil.show(text);
    }

    public static void showSuccess(CharSequence text) {
        ToastUtil.show(text);
    }
}
