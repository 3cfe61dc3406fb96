package com.android.muggy.base;

public class LoadingProgress extends BaseDialog {

    protected LoadingProgress() {
        super(null);
    }
}
