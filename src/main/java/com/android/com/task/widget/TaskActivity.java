/*
 * Shows the reward-task screen, with step text and close-button visibility taken from
 * TaskDownloadManager. Its single submit button installs the downloaded APK when one is ready;
 * otherwise it resets the task and requests a rewarded ad for the intent's scene. The app-wide
 * task-shown flag is set in onCreate and cleared in onDestroy. The button label is refreshed on
 * every resume because the APK can become ready while the screen is hidden.
 */
package com.android.com.task.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.App;
import com.android.com.task.data.RewardTask;
import com.xoox.appi64e861ea4710f.R;

import java.io.File;

import app.ad.RewardManager;
import app.ad.config.ConfigCodes;
import app.download.DownloadManager;
import app.download.TaskDownloadManager;

/**
 * 奖励任务页：看激励广告并安装广告里的应用，安装由 TaskReceiver 上报
 */
public class TaskActivity extends Activity {

    public int sceneModel;//场景值
    public TextView submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        App.getInstance().setTaskShow(true);
        // Defaults to 0 when the intent has no sceneModel extra.
        sceneModel = getIntent().getIntExtra("sceneModel", 0);
        RewardTask task = TaskDownloadManager.getInstance().getRewardTask();
        ((TextView) findViewById(R.id.task_step)).setText(task != null ? task.getStep() : "");
        View close = findViewById(R.id.task_close);
        close.setVisibility(TaskDownloadManager.getInstance().getCloseVisibility());
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton = findViewById(R.id.task_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        submitButton.setText(getApk() != null ? R.string.task_install : R.string.task_start);
    }

    /**
     * 看完并点击广告后下载好的安装包
     */
    public File getApk() {
        TaskDownloadManager tasks = TaskDownloadManager.getInstance();
        // An APK counts only when the download is both finished and verified; otherwise the null
        // result sends onSubmit down the ad path.
        return tasks.isFinished() && tasks.isVerified() ? tasks.getCurrentApk() : null;
    }

    public void onSubmit() {
        File apk = getApk();
        if (apk != null) {
            DownloadManager.getInstance().installApk(this, apk);
            return;
        }
        // Task state is reset before the new ad request, and subscribe() with no arguments starts
        // the request while ignoring its result and errors.
        TaskDownloadManager.getInstance().reset();
        RewardManager.getInstance().requestRewardInScene(ConfigCodes.rewardScene, "0", sceneModel, null).subscribe();
    }

    @Override
    public void onDestroy() {
        App.getInstance().setTaskShow(false);
        super.onDestroy();
    }
}
