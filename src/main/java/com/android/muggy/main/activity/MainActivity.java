/*
 * Runs the main screen: a ViewPager of tab fragments under a MagicIndicator title strip, wired up
 * once TabsManager has turned the configured tabs into fragments and tab entries. onCreate sets
 * the status bar, layout, a package broadcast receiver and ad preloading. It then either shows the
 * super-user dialog or schedules an interstitial, depending on UserSession.isRemainEmpty(), and
 * each later page change schedules another interstitial. viewPager is assigned only inside the
 * tabs callback, so code that reads it before that callback runs sees null. taskReceiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.android.muggy.main.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ad.config.ConfigCodes;
import app.ad.AdConfigManager;
import app.ad.InsertManager;
import app.ad.RewardManager;
import app.config.AppConfigManager;
import app.util2.PrefsManager;
import app.util2.TabsManager;
import app.util2.ToastUtil;
import app.util2.UserSession;

import com.android.com.task.service.TaskReceiver;
import com.android.muggy.base.BaseActivity;
import com.android.muggy.entity.Tabs;
import com.android.muggy.main.adapter.FragmentAdapter;
import com.android.muggy.movie.ui.dialog.HLSuperUserDialog;
import com.android.muggy.view.TabView;
import com.xoox.appi64e861ea4710f.R;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class MainActivity  extends BaseActivity {

    public TaskReceiver taskReceiver;
    public ViewPager viewPager;

    @Override
    public void initViews() {
        // All view wiring below runs inside this callback, so the pager and strip are set up only
        // when TabsManager calls onTabsReady, not when initViews returns.
        TabsManager.getInstance().buildTabs(AppConfigManager.getInstance().getConfig().getTabs(), new TabsManager.TabsCallback() {
            @Override
            public void onTabsReady(List<Fragment> fragmentList, List<Tabs> tabsList) {
                viewPager = findViewById(R.id.main_pager);
                MagicIndicator magicIndicator = findViewById(R.id.main_tab);
                CommonNavigator navigator = new CommonNavigator(viewPager.getContext());
                navigator.setSkimOver(false);
                navigator.setAdjustMode(true);
                navigator.setAdapter(new CommonNavigatorAdapter() {
                    @Override
                    public int getCount() {
                        // A null tab list yields zero titles, so getTitleView is never asked for
                        // an index.
                        return tabsList == null ? 0 : tabsList.size();
                    }

                    @Override
                    public IPagerTitleView getTitleView(Context context, int index) {
                        TabView tabView = new TabView(context);
                        tabView.setTab(tabsList.get(index));
                        // Each title captures its own index, so clicking the third title (index 2)
                        // selects page 2.
                        tabView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (viewPager != null) {
                                    viewPager.setCurrentItem(index);
                                }
                            }
                        });
                        return tabView;
                    }

                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        // No indicator view is supplied, so nothing is drawn under the titles.
                        return null;
                    }
                });
                magicIndicator.setNavigator(navigator);
                FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
                viewPager.setAdapter(fragmentAdapter);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // This runs on every selection, whether from a swipe or a title click, and
                        // asks for an interstitial with a delay argument of 2.
                        InsertManager.getInstance().showInsertDelayedSeconds(2);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                // Binding makes the title strip follow the pager's scrolling and selection;
                // without it the titles would not track swipes.
                ViewPagerHelper.bind(magicIndicator, viewPager);
                // The limit equals the fragment count, so with 4 tabs every page stays in memory
                // once created and switching tabs does not recreate fragments.
                viewPager.setOffscreenPageLimit(fragmentList.size());
            }
        });

        // This runs right away, not from the tabs callback, so it does not wait for the tabs to be
        // built.
        AppConfigManager.getInstance().loadRewardTask("0", null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        loadUserProfileWithRetry();
        setContentView(R.layout.liao_activity_main);
        IntentFilter intentFilter = new IntentFilter();
        // The receiver hears package add and change broadcasts; the "package" data scheme is
        // needed because those broadcasts carry a package: URI, and a filter without it would not
        // match them.
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        intentFilter.addDataScheme("package");
        taskReceiver = new TaskReceiver(1);
        registerReceiver(taskReceiver, intentFilter);

        // Both ad kinds are preloaded before either branch below may ask for one.
        AdConfigManager.getInstance().preloadReward(this);
        AdConfigManager.getInstance().preloadInterstitial(this);
        //不是VIP的发起一次继续观看广告
        if(!UserSession.getInstance().isRemainEmpty()){
            showSuperVip();
        }else {
            // Start-up takes exactly one of the two paths: the dialog or a delayed interstitial,
            // never both.
            InsertManager.getInstance().showInsertDelayed(2);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registerReceiver call in onCreate; a receiver left registered would
        // outlive the activity.
        if(taskReceiver != null)
            unregisterReceiver(taskReceiver);
    }

    /**
     * Shows HLSuperUserDialog, and on dismissal decides from the stored reward count and the
     * config whether to request a reward ad.
     */
    public void showSuperVip(){
        HLSuperUserDialog dialog = new HLSuperUserDialog(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The count defaults to 0 when nothing is stored.
                int vipRewardPlayCount = PrefsManager.getInstance().getInt2(ConfigCodes.rewardCountKey,0);
                // Session state is checked again at dismissal, so nothing happens if it became
                // empty while the dialog was open.
                if(UserSession.getInstance().isRemainEmpty()){
                    return;
                }
                // A nonzero count shows the main_enter string, then calls subscribe() on what
                // requestRewardInScene returns; the callback ignores the success flag.
                if(vipRewardPlayCount != 0){
                    ToastUtil.show(TabsManager.getInstance().getStrings().getMain_enter());
                    //继续观看广告
                    RewardManager.getInstance().requestRewardInScene(ConfigCodes.rewardSlot, "0", 1, new RewardManager.RewardCallback() {
                        @Override
                        public void onResult(boolean success) {

                        }
                    }).subscribe();
                }else {
                    // With a zero count and close_reward "1", the count is stored as 10. Example:
                    // the first dismissal reads 0 and stores 10, and the next dismissal reads 10
                    // and takes the reward branch above.
                    String close_reward = AppConfigManager.getInstance().getConfig().getClose_reward();
                    if("1".equals(close_reward)){
                        PrefsManager.getInstance().putInt2(ConfigCodes.rewardCountKey,10);
                    }
                }
            }
        });
        dialog.show();
    }
}
