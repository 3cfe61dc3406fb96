/*
 * Lazily created singleton whose initSdks does nothing. Calling it is harmless and has no effect.
 */
package app.util2;

/**
 * Description: <其它 SDK 的初始化：本程序的 SDK（广告、友盟、下载）各自在 App / FirstActivity 中启动，这里没有别的要启动><br>
 */
public class SdkManager {
    public static volatile SdkManager instance;

    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Empty body, so nothing is started here.
     */
    public void initSdks() {
    }
}
