/*
 * Holds layout resource ids. video_danmu_paser_layout is assigned in the static block, so it is
 * not a compile-time constant: it cannot label a switch case and is read at run time rather than
 * copied into callers.
 */
package app.res;

/**
 * 布局资源 ID 常量。
 */
public final class NotificationResourceIds {
    public static final int notification_action = 2131296610;
    public static final int notification_action_tombstone = 2131296611;
    public static final int notification_template_custom_big = 2131296618;
    public static final int notification_template_icon_group = 2131296619;
    public static final int notification_template_part_chronometer = 2131296623;
    public static final int notification_template_part_time = 2131296624;
    public static final int video_danmu_paser_layout;

    static {
        video_danmu_paser_layout = 2131296632;
    }
}
