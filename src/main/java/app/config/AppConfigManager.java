/*
 * Holds the app-wide configuration as a lazily created singleton, reading it from AppConfigStore
 * the first time getConfig needs it and replacing it when applyConfig receives a server copy.
 * Every load method delegates to one ConfigRequester, created on demand with this manager attached
 * as its view, so results flow back through ConfigRequester into applyConfig and UserSession. The
 * tab helpers and the package check read only the current config, so they reflect the last load or
 * store read; release drops the requester so the next call builds a new one.
 */
package app.config;

import app.movie.api.BaseView;
import app.mvp.callback.ApiCallback;
import app.util2.AppConfigStore;
import app.util2.AppInfo;
import app.util2.TabsManager;
import app.util2.UserSession;

import com.android.App;
import com.android.muggy.entity.AppConfig;
import com.android.muggy.entity.TabData;
import com.android.muggy.movie.entity.Tabs;

import java.util.ArrayList;
import java.util.List;

public final class AppConfigManager implements BaseView{
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile AppConfigManager instance;
    public ConfigRequester requester;
    /**
     * Null until the store or applyConfig supplies a value; getConfig itself never returns null.
     */
    public AppConfig appConfig;

    public static AppConfigManager getInstance(){
        if(instance==null){
            synchronized (AppConfigManager.class){
                if(instance==null){
                    instance=new AppConfigManager();
                }
            }
        }
        return instance;
    }

    public void loadUserInfo(final ApiCallback callback){
        getRequester().loadUserInfo(callback);
    }

    /**
     * When neither memory nor the store has a config, a fresh empty AppConfig is returned but not
     * kept, so each such call retries the store and returns a new object.
     */
    public AppConfig getConfig(){
        if(appConfig == null){
            AppConfig config = AppConfigStore.getInstance().loadConfig(App.getInstance().getContext());
            if(config != null){
                appConfig = config;
            }
        }
        if(appConfig!=null)return appConfig;
        return new AppConfig();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showError(int code, String msg) {

    }

    public void loadAppConfig(final ApiCallback callback){
        getRequester().loadAppConfig(callback);
    }

    /**
     * Release nulls this field, so the next call recreates the requester and attaches it to this
     * manager again.
     */
    public ConfigRequester getRequester() {
        if (requester == null) {
            requester = new ConfigRequester();
            requester.attachView(this);
        }
        return requester;
    }

    public void loadRewardTask(String num, final ApiCallback callback){
        getRequester().loadRewardTask(num,callback);
    }

    /**
     * Adds one Tabs per tag label in list order, then calls setSelected(true) on the first; labels
     * [A, B] give A selected. A missing config or an empty label list yields an empty list.
     */
    public List<Tabs> getTagTabs() {
        TabData config = getConfig().getTags_config();
        List<Tabs> tags = new ArrayList<Tabs>();
        if (config != null && config.getTags() != null && config.getTags().size() > 0 ) {
            List<String> labels = config.getTags();
            for (String label : labels) {
                tags.add(new Tabs(label));
            }
        }
        if (tags.size() > 0) {
            tags.get(0).setSelected(true);
        }
        return tags;
    }

    /**
     * Same steps as getTagTabs, but over the type labels instead of the tag labels.
     */
    public List<Tabs> getTypeTabs() {
        TabData config = getConfig().getTags_config();
        List<Tabs> tags = new ArrayList<Tabs>();
        if (config != null && config.getType() != null && config.getType().size() > 0) {
            List<String> labels = config.getType();
            for (String label : labels) {
                tags.add(new Tabs(label));
            }
        }
        if (tags.size() > 0) {
            tags.get(0).setSelected(true);
        }
        return tags;
    }

    public void loadUserProfile(final ApiCallback callback){
        getRequester().loadUserProfile(callback);
    }

    /**
     * Returns true as soon as any blacklisted name matches an installed non-system package; a
     * missing or empty blacklist returns false without fetching the package list.
     */
    public boolean hasBlackPackage(){
        AppConfig config = getConfig();
        List<String> blackList = config.getBlack_package();
        if(blackList==null || blackList.size() <= 0)return false;

        List<String> packList = AppInfo.getInstance().getNonSystemPackages();
        System.currentTimeMillis();
        for(int i=0; i< blackList.size() ; ++i){
            if(containsPackage(packList,blackList.get(i))){
                return true;
            }
        }

        return false;
    }

    /**
     * Exact, case-sensitive match; packList must not be null.
     */
    public final boolean containsPackage(List<String> packList,String pack){
        for (String str : packList){
            if(str.equals(pack)){
                return true;
            }
        }
        return false;
    }

    /**
     * Calls getConfig first so a stored config is read in before the check; the empty fallback
     * object never makes this true.
     */
    public boolean isConfigLoaded(){
        getConfig();
        return appConfig!=null;
    }

    /**
     * 释放实例数据
     *
     */
    public void release() {
        // Subscriptions are cleared before the reference is dropped so pending handlers stop
        // calling back.
        if (requester != null) {
            requester.clearSubscriptions();
            requester = null;
        }

    }

    public void loadDeblocking(final ApiCallback callback){
        getRequester().loadDeblocking(callback);
    }

    public void applyConfig(AppConfig config){
        // The config must not be null, since its unlock count is read right away; strings are
        // pushed only when present, so a config without them leaves the earlier strings in
        // TabsManager. Saving to the store is left to the caller.
        appConfig = config;
        UserSession.getInstance().setReserved(config.getCan_unlock_num());
        if(config.getStrings()!=null){
            TabsManager.getInstance().setStrings(config.getStrings());
        }
    }
}
