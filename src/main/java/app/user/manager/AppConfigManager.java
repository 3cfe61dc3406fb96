/*
 * Holds the app configuration as a process-wide singleton and loads it lazily from the config
 * store when nothing is in memory. It answers config-driven questions: which tab fragments to
 * build, picture timing, blocked installed packages, a custom time window and a flag. getConfig
 * never returns null; it falls back to an empty AppConfigBean. A Publisher, created on the first
 * addObserver call, relays data to registered observers, and notify, remove and clear do nothing
 * before that call. The ready flag is only stored and returned here.
 */
package app.user.manager;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.ad.AdConfigManager;
import app.util.AppConfigStore;
import app.util.observer.Publisher;
import app.util.DeviceInfo;
import app.util.NumberUtils;

import com.android.App;
import com.android.chase.comment.bean.AppConfigBean;
import com.android.chase.comment.bean.CoustomConfig;
import com.android.chase.comment.bean.Tabs;
import com.android.chase.film.fragment.MovieFragment;
import com.android.chase.friend.fragment.GirlFriendFragment;
import com.android.chase.picture.fragment.PhotoFragment;
import com.android.chase.shortvideo.fragment.VideoFragment;
import com.android.chase.user.fragment.UserCenterFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public class AppConfigManager {
    public static AppConfigManager instance;
    public Publisher observable;
    public boolean ready;

    public AppConfigBean config;

    public AppConfigManager() {

    }

    /**
     * Both nested synchronized blocks lock the same class monitor, so the instance is created
     * once; every call takes the lock.
     */
    public static AppConfigManager getInstance() {
        synchronized (AppConfigManager.class) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }
        }
        return instance;
    }


    public interface TabsCallback {
        void onTabsBuilt(List<Fragment> fragments, List<Tabs> tabs);
    }

    public void addObserver(Observer viewModel) {
        if (null == observable) {
            observable = new Publisher();
        }
        if (null != viewModel) {
            observable.addObserver(viewModel);
        }
    }

    public String getPicTimeLength() {
        String len = "20";
        AppConfigBean config = getConfig();
        // Without a picture time config, the default "20" is returned. With one, its time_length
        // is returned as is, even if it is null.
        if (config != null && config.getPic_time_config() != null) {
            return config.getPic_time_config().getTime_length();
        }
        return len;
    }

    public AppConfigBean getConfig() {
        // Only a null in-memory config triggers a store read. The empty fallback bean is returned
        // but not cached, so the next call reads the store again.
        if (this.config == null) {
            this.config = AppConfigStore.getInstance().readConfig(App.getInstance().getContext());
        }
        if (this.config != null) {
            return this.config;
        } else {
            return new AppConfigBean();
        }
    }

    /**
     * Tabs whose target_id is not "1" to "5" are skipped, yet each kept Tabs still gets its index
     * in the full config list. Example: target ids ["1","9","3"] give two fragments, and
     * MovieFragment and its Tabs use index 2. The callback runs synchronously, with empty lists
     * when there are no tabs.
     */
    public void buildTabs(TabsCallback callBack) {
        List<Tabs> tab = getTabs();
        List<Fragment> tabFragment = new ArrayList<>();
        List<Tabs> tabItems = new ArrayList<>();
        if (tab != null && tab.size() > 0) {
            for (int i = 0; i < tab.size(); i++) {
                // 初始化fragment
                switch (tab.get(i).getTarget_id()) {
                    // 短视频
                    case "1":
                        tabFragment.add(new VideoFragment());
                        tabItems.add(new Tabs(tab.get(i), i));
                        break;
                    // 交友
                    case "2":
                        tabFragment.add(new GirlFriendFragment(i));
                        tabItems.add(new Tabs(tab.get(i), i));
                        break;
                    // 电影
                    case "3":
                        tabFragment.add(new MovieFragment(i));
                        tabItems.add(new Tabs(tab.get(i), i));
                        break;
                    // 图片
                    case "4":
                        tabFragment.add(new PhotoFragment(i));
                        tabItems.add(new Tabs(tab.get(i), i));
                        break;
                    // 个人
                    case "5":
                        tabFragment.add(new UserCenterFragment());
                        tabItems.add(new Tabs(tab.get(i), i));
                        break;
                }
            }
        }
        if (callBack != null) {
            callBack.onTabsBuilt(tabFragment, tabItems);
        }
    }


    public String getPicTimeSpace() {
        String len = "10";
        AppConfigBean config = getConfig();
        if (config != null && config.getPic_time_config() != null) {
            return config.getPic_time_config().getTime_space();
        }
        return len;
    }

    public List<Tabs> getTabs() {
        return getConfig().getTabs();
    }

    public boolean hasBlackPackage() {
        // Returns true as soon as any blacklisted name exactly equals an installed user app
        // package. An empty or missing blacklist returns false without querying the device.
        List<String> black_package = getConfig().getBlack_package();
        if (black_package != null && black_package.size() > 0) {
            List<String> userApp = DeviceInfo.getInstance().getUserAppPackages();
            long ms = System.currentTimeMillis();
            for (int i = 0; i < black_package.size(); i++) {
                if (containsPackage(userApp, black_package.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns false only when both start and end times are set and the current time lies within
     * that range, inclusive at both ends. A missing config, or either time being empty, counts as
     * outside.
     */
    public boolean isOutsideCustomTime() {
        AppConfigBean config = getConfig();
        CoustomConfig coustomConfig = config.getYouxun_dingzhi_config();
        if (coustomConfig != null) {
            if (!TextUtils.isEmpty(coustomConfig.getStartime()) && !TextUtils.isEmpty(coustomConfig.getEndtime())) {
                long starTimeMs = NumberUtils.parseTimeMillis(coustomConfig.getStartime());
                long endTimeMs = NumberUtils.parseTimeMillis(coustomConfig.getEndtime());
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis >= starTimeMs && currentTimeMillis <= endTimeMs) {
                    return false;
                }
            }

        }

        return true;
    }

    /**
     * The match is exact and case-sensitive, and userAppPackages must be non-null.
     */
    public final boolean containsPackage(List<String> userAppPackages, String s) {
        for (String item : userAppPackages) {
            if (item.equals(s)) {
                return true;
            }
        }
        return false;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isYouxun() {
        AppConfigBean config = getConfig();
        if (config != null && "1".equals(config.getIs_youxun())) {
            return true;
        }
        return false;

    }

    public void notifyObservers(Object data) {
        if (null != observable) {
            observable.publish(data);
        }
    }

    public void clearObservers() {
        if (null != observable) {
            observable.deleteObservers();
        }
    }

    public void removeObserver(Observer viewModel) {
        if (null != observable) {
            observable.deleteObserver(viewModel);
        }
    }


    /**
     * Unlike setConfig, this also forwards the ad code config to AdConfigManager. A null config is
     * still stored, so the next getConfig reads storage again.
     */
    public void setConfigAndAds(AppConfigBean config) {
        this.config = config;
        if (config != null) {
            AdConfigManager.getInstance().saveConfigs(config.getAd_code_config());
        }

    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setConfig(AppConfigBean config) {
        this.config = config;
    }
}
