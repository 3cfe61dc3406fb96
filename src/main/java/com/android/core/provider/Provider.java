package com.android.core.provider;

import androidx.core.content.FileProvider;

public class Provider extends FileProvider {
    @Override
    public boolean onCreate() {
        return super.onCreate();
    }
}
