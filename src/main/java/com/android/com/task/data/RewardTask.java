/*
 * Holds one reward task's fields as plain public strings; TaskActivity shows the step text, and
 * TaskReceiver sends the type when it reports an install.
 */
package com.android.com.task.data;

/**
 * 奖励任务（user/video_guide）
 */
public class RewardTask {
    public String type; // 1 CpaActivity, 0/2 TaskActivity
    public String package_name;
    public String down_path;
    public String step;
    public String btn_close;

    public String getType() { return type; }
    public String getPackage_name() { return package_name; }
    public String getDown_path() { return down_path; }
    public String getStep() { return step; }
    public String getBtn_close() { return btn_close; }
}
