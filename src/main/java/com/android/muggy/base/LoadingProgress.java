package com.android.muggy.base;

import android.content.Context;

public class LoadingProgress extends BaseDialog {

    protected LoadingProgress(Context context) {
        super(context);
    }
}
