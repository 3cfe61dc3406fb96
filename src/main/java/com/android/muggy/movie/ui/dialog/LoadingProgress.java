/*
 * Bare dialog that only passes its context to the base dialog and sets no layout of its own.
 */
package com.android.muggy.movie.ui.dialog;

import android.content.Context;

import com.android.muggy.base.BaseDialog;

public class LoadingProgress extends BaseDialog {

    protected LoadingProgress(Context context) {
        super(context);
    }

}
