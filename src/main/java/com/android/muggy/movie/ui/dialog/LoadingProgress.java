package com.android.muggy.movie.ui.dialog;

import com.android.muggy.base.BaseDialog;

public class LoadingProgress extends BaseDialog {

    protected LoadingProgress() {
        super(null);
    }

}
