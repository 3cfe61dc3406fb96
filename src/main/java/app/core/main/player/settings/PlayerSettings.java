/*
 * Lazily creates one shared player settings object. getInstance is synchronized, so concurrent
 * first calls still create only one.
 */
package app.core.main.player.settings;

/**
 * 播放设置
 */
public class PlayerSettings {

    private static PlayerSettings instance;

    public static synchronized PlayerSettings getInstance() {
        if (instance == null) {
            instance = new PlayerSettings();
        }
        return instance;
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
    }
}
