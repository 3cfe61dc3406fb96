/*
 * Handles a broadcast whose data URI carries a package name and reports an install when that
 * package matches one of two sources. The sources are checked in order: first the CPA target kept
 * by DownloadManager, then the APK tracked by TaskDownloadManager. After reporting, it clears the
 * target of the branch that matched.
 */
package com.android.com.task.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.com.task.data.RewardTask;

import app.download.DownloadManager;
import app.download.ReportClient;
import app.download.TaskDownloadManager;

/**
 * 安装了任务应用时上报
 */
public class TaskReceiver extends BroadcastReceiver {

    public int sceneModel;//场景值：0 直接请求上报接口

    public TaskReceiver() {
        this(0);
    }

    public TaskReceiver(int sceneModel) {
        this.sceneModel = sceneModel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getData() == null) {
            return;
        }
        // For a package URI such as package:com.example.app, the scheme-specific part is the bare
        // package name.
        String packageName = intent.getData().getSchemeSpecificPart();
        TaskDownloadManager tasks = TaskDownloadManager.getInstance();
        // The CPA target is tested first, so a package matching both sources is reported only
        // once, through this branch.
        if (DownloadManager.getInstance().isTargetPackage(packageName)) {
            // CPA 任务
            RewardTask task = tasks.getRewardTask();
            ReportClient.reportUV(task != null ? task.getType() : null, sceneModel);
            DownloadManager.getInstance().setTargetPackage(null);
        } else if (packageName != null && packageName.equals(tasks.getPackageName(tasks.getCurrentApk()))) {
            // 激励广告里下载的应用
            ReportClient.reportUV(tasks.sceneType, sceneModel);
            tasks.reset();
        }
    }
}
