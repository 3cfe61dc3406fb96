/*
 * Holds view ids as int constants. Most are initialised inline, so they are compile-time constants
 * copied into each class that uses them; such callers must be recompiled when a value changes. The
 * six assigned in the static block are read at run time instead and cannot serve as switch case
 * labels.
 */
package app.res;

/**
 * 视图 ID 常量。
 */
public final class ResourceIds {
    public static final int action_container = 2131165235;
    public static final int action_divider = 2131165237;
    public static final int action_image = 2131165238;
    public static final int action_text = 2131165244;
    public static final int actions = 2131165245;
    public static final int async = 2131165510;
    public static final int blocking = 2131165519;
    public static final int bottom = 2131165523;
    public static final int chronometer = 2131165560;
    /**
     * Declared blank, like full_screen_window, player_controller, player_cover, player_surface and
     * sv_danmaku; the static block assigns each exactly once, as blank finals require.
     */
    public static final int danmu_container;
    public static final int end = 2131165613;
    public static final int forever = 2131165626;
    public static final int full_screen_window;
    public static final int icon = 2131165648;
    public static final int icon_group = 2131165649;
    public static final int info = 2131165654;
    public static final int italic = 2131165657;
    public static final int item_player = 2131165679;
    public static final int item_touch_helper_previous_elevation = 2131165690;
    public static final int left = 2131166306;
    public static final int line1 = 2131166308;
    public static final int line3 = 2131166309;
    public static final int none = 2131166339;
    public static final int normal = 2131166340;
    public static final int notification_background = 2131166341;
    public static final int notification_main_column = 2131166342;
    public static final int notification_main_column_container = 2131166343;
    /**
     * player_controller, player_cover and player_surface get consecutive values below, so switches
     * over these views need if chains rather than case labels.
     */
    public static final int player_controller;
    public static final int player_cover;
    public static final int player_surface;
    public static final int right = 2131166363;
    public static final int right_icon = 2131166364;
    public static final int right_side = 2131166365;
    public static final int start = 2131166407;
    public static final int sv_danmaku;
    public static final int tag_transition_group = 2131166442;
    public static final int tag_unhandled_key_event_manager = 2131166443;
    public static final int tag_unhandled_key_listeners = 2131166444;
    public static final int text = 2131166445;
    public static final int text2 = 2131166446;
    public static final int time = 2131166450;
    public static final int title = 2131166452;
    public static final int top = 2131166461;

    static {
        // Runs once when the class is initialised, before any of these six fields can be read.
        danmu_container = 2131165590;
        full_screen_window = 2131165627;
        player_controller = 2131166350;
        player_cover = 2131166351;
        player_surface = 2131166352;
        sv_danmaku = 2131166424;
    }
}
