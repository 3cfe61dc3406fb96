/*
 * Turns server tab entries into fragments for the main screen and caches a Strings object read
 * from assets. buildTabs keeps only tabs whose target id it knows. It then hands the matching
 * fragment and tab lists to the callback synchronously.
 */
package app.util2;

import androidx.fragment.app.Fragment;

import com.android.App;
import com.android.muggy.entity.Strings;
import com.android.muggy.entity.Tabs;
import com.android.muggy.main.fragment.MineFragment;
import com.android.muggy.movie.ui.fragment.VideoFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class TabsManager {
    public volatile static TabsManager instance;
    public Strings strings;
    public static TabsManager getInstance() {
        if (instance == null) {
            synchronized (TabsManager.class) {
                if (instance == null) {
                    instance = new TabsManager();
                }
            }
        }
        return instance;
    }

    public void buildTabs(List<Tabs> lists,TabsCallback cb) {
        if(cb == null){
            return;
        }

        if(lists != null && lists.size()>0){
            // The two lists stay parallel: each kept tab adds one fragment and one entry, in input
            // order.
            List<Fragment> fragmentList = new ArrayList();
            List<Tabs> tabList = new ArrayList();
            for (int index = 0;index<lists.size();index++){
                Tabs tabsEntity = lists.get(index);
                // Only "3" and "4" produce a tab; any other id is dropped. Example: ids "1", "3",
                // "4" give a VideoFragment built with index 1, then a MineFragment. The index is
                // therefore the position in the input list, not in the result.
                switch (tabsEntity.getTarget_id()){
                    case "3":
                        fragmentList.add(new VideoFragment(index,tabsEntity.getTarget_id()));
                        tabList.add(tabsEntity);
                        break;
                    case "4":
                        fragmentList.add(new MineFragment());
                        tabList.add(tabsEntity);
                        break;
                }
            }
            cb.onTabsReady(fragmentList,tabList);
        }else{
            // Null or empty input reports null lists rather than empty ones.
            cb.onTabsReady(null,null);
        }
    }

    /**
     * Parses assets/strings.json once. If the asset cannot be read, Gson receives null and returns
     * null, so an empty Strings is used instead.
     */
    public Strings getStrings() {
        if(strings == null){
            String json = AppInfo.getInstance().readAsset(App.getInstance().getContext(),"strings.json");
            strings = new Gson().fromJson(json, new TypeToken<Strings>() {}.getType());
        }
        if(strings == null){
            strings = new Strings();
        }
        return strings;
    }

    public void setStrings(Strings strings) {
        this.strings = strings;
    }

    public interface TabsCallback{
        void onTabsReady(List<Fragment> fragments, List<Tabs> tabs);
    }
}
