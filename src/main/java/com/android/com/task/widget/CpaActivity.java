/*
 * Reuses the TaskActivity screen with a different submit action. The package name and download URL
 * come from the intent. The button reads open or download, depending on whether the package is
 * installed, and submitting either launches the app or starts the download.
 */
package com.android.com.task.widget;

import android.os.Bundle;

import com.xoox.appi64e861ea4710f.R;

import app.download.DownloadManager;

/**
 * CPA 任务页：下载并安装任务给出的应用，安装由 TaskReceiver 上报
 */
public class CpaActivity extends TaskActivity {

    public String packageName;//任务应用包名
    public String path;//下载地址

    @Override
    public void onCreate(Bundle savedInstanceState) {
        packageName = getIntent().getStringExtra("package");
        path = getIntent().getStringExtra("path");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        submitButton.setText(DownloadManager.getInstance().isInstalled(this, packageName) ? R.string.task_open : R.string.task_download);
    }

    @Override
    public void onSubmit() {
        if (DownloadManager.getInstance().isInstalled(this, packageName)) {
            DownloadManager.getInstance().launchApp(this, packageName);
            return;
        }
        // The target is recorded before the download starts so that TaskReceiver can match the
        // later install broadcast to this task.
        DownloadManager.getInstance().setTargetPackage(packageName);
        DownloadManager.getInstance().download(path);
    }
}
