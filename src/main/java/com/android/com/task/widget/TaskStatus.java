package com.android.com.task.widget;

/**
 * 任务状态：点击激励广告后过 RUN_SECOND 秒任务记为已验证
 */
public final class TaskStatus {
    public static final int RUN_SECOND = 10;
}
