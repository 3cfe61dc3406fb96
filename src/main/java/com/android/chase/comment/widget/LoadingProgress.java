/*
 * ProgressDialog that the user cannot cancel, so the code that shows it must also dismiss it.
 */
package com.android.chase.comment.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中的进度框, setMessage 设置提示文字
 */
public class LoadingProgress extends ProgressDialog {

    public LoadingProgress(Context context) {
        super(context);
        // With this set, the back key does not close the dialog.
        setCancelable(false);
    }
}
