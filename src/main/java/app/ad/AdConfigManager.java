/*
 * Keeps the ad slot configuration in one shared instance and derives ad unit codes and per-slot
 * configs from it. saveConfigs replaces the stored PostConfigs and falls back to an empty one on
 * null. Every getter reads its slot list through first, so a missing list or a missing entry
 * yields an empty PostConfig instead of null. The preload methods read the current codes at call
 * time and hand them to AdTopOnManager, so a later saveConfigs takes effect on the next preload.
 */
package app.ad;

import android.app.Activity;

import com.android.App;
import com.android.com.platform.data.PostConfig;
import com.android.com.platform.data.PostConfigs;

import java.util.List;

/**
 * 广告位配置（来自配置接口的 ad_code_config），取不到时给空配置
 */
public class AdConfigManager {

    /**
     * Double-checked locking: volatile makes sure another thread that skips the lock sees the
     * fully built instance.
     */
    public static volatile AdConfigManager instance;
    public PostConfigs configs = new PostConfigs();

    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    public void saveConfigs(PostConfigs configs) {
        this.configs = configs != null ? configs : new PostConfigs();
    }

    /**
     * Only index 0 is considered. For a list of [null, x] this returns a new empty PostConfig
     * rather than x, because only the first entry is checked.
     */
    public final PostConfig first(List<PostConfig> list) {
        return list != null && list.size() > 0 && list.get(0) != null ? list.get(0) : new PostConfig();
    }

    public String getSplashCode() {
        return first(configs.getAd_splash()).getAd_code();
    }

    public String getInterstitialCode() {
        return first(configs.getAd_insert()).getAd_code();
    }

    public String getRewardCode() {
        return first(configs.getAd_reward()).getAd_code();
    }

    public PostConfig getStreamConfig() {
        return first(configs.getAd_stream());
    }

    /**
     * Item ads and user-center ads reuse the stream slot's config instead of having slots of their
     * own.
     */
    public PostConfig getItemAdConfig() {
        return getStreamConfig();
    }

    public PostConfig getUserCenterPostConfig() {
        return getStreamConfig();
    }

    public PostConfig getBannerConfig() {
        return first(configs.getAd_banner());
    }

    /**
     * 预加载激励广告
     */
    public void preloadReward(Activity activity) {
        AdTopOnManager.getInstance().preloadReward(activity, getRewardCode(), null);
    }

    /**
     * 预加载插屏广告
     */
    public void preloadInterstitial(Activity activity) {
        AdTopOnManager.getInstance().preloadInterstitial(activity, getInterstitialCode(), null);
    }

    /**
     * 激励页关闭后预加载下一个激励广告
     */
    public void onRewardPageFinished() {
        // Uses whichever activity App reports as current when the reward page closes, and passes
        // no callback.
        preloadReward(App.getInstance().getCurrentActivity());
    }
}
