package app.core.main.player.settings;

/**
 * 播放设置
 */
public class PlayerSettings {

    private static PlayerSettings instance;

    public boolean keepScreenOn;

    public static synchronized PlayerSettings getInstance() {
        if (instance == null) {
            instance = new PlayerSettings();
        }
        return instance;
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
    }
}
