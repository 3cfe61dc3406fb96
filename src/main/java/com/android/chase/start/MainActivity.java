/*
 * Hosts the app's main tabs: loadTabs asks AppConfigManager to build the fragments and their Tabs,
 * and TabsHandler wires them into a ViewPager with a MagicIndicator title bar once they arrive.
 * Selecting the last page switches the status bar, tab bar and divider to a light style; any other
 * page uses the dark style. Around this, the activity registers a TaskReceiver for package install
 * and change broadcasts and preloads reward and interstitial ads. Its lifecycle cancels and
 * reschedules the VIP dialog, and onNewIntent routes a "friend" flag to any GirlFriendFragment.
 * onDestroy unregisters the receiver and clears AppConfigManager's observers.
 */
package com.android.chase.start;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.net.api.VideoApi;
import app.ad.ScreenUtil;
import app.ad.AdConfigManager;
import app.ad.InsertManager;
import app.log.LogHelper;
import app.user.manager.VipDialogScheduler;

import com.android.chase.base.BaseActivity;
import com.android.chase.comment.bean.Tabs;
import com.android.muggy.view.TabView;
import com.android.chase.friend.fragment.GirlFriendFragment;
import com.android.com.task.service.TaskReceiver;
import com.android.muggy.main.adapter.FragmentAdapter;
import com.xoox.appi64e861ea4710f.R;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import app.user.manager.AppConfigManager;

public class MainActivity extends BaseActivity {
    /**
     * viewPager and fragments stay null until onTabsBuilt receives a non-empty list; onNewIntent
     * and the tab click listener check for that.
     */
    public ViewPager viewPager;
    /**
     * Number of fragments; PageChangeListener uses it to detect the last page.
     */
    public int tabCount;
    public List<Fragment> fragments;

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        loadTabs();
        VideoApi.loadRewardTasks("", null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTranslucentStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Package added and changed broadcasts carry a package: data URI, so the filter must
        // declare the "package" scheme or they would not match.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        taskReceiver = new TaskReceiver();
        registerReceiver(taskReceiver, filter);
        AdConfigManager.getInstance().preloadReward(this);
        AdConfigManager.getInstance().preloadInterstitial(this);
    }

    public TaskReceiver taskReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (taskReceiver != null) {
            unregisterReceiver(taskReceiver);
        }
        AppConfigManager.getInstance().clearObservers();
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a "friend" extra equal to "1" acts, showing the success dialog in every
        // GirlFriendFragment present; before the tabs are built it does nothing.
        if (intent != null && intent.getStringExtra("friend") != null && "1".equals(intent.getStringExtra("friend"))) {
            if (fragments != null && fragments.size() > 0) {
                for (int i = 0; i < fragments.size(); i++) {
                    if (fragments.get(i) instanceof GirlFriendFragment) {
                        ((GirlFriendFragment) fragments.get(i)).showSuccessDialog();
                    }
                }
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The VIP dialog is tied to the visible activity: a pending one is cancelled on pause and
        // scheduled again in onResume.
        VipDialogScheduler.getInstance().cancelPending();
    }

    @Override
    public void onResume() {
        super.onResume();
        VipDialogScheduler.getInstance().scheduleVipDialog();

    }

    public final void loadTabs() {
        // Tabs arrive through the TabsHandler callback; the zero-delay insert request runs right
        // after that request, without waiting for the tabs.
        AppConfigManager.getInstance().buildTabs(new TabsHandler(this));
        InsertManager.getInstance().showInsertDelayed(0L);
    }


    /**
     * Receives the built fragments and tabs and sets up the pager, the title bar and the page
     * listener; it writes the outer activity's viewPager, fragments and tabCount fields.
     */
    public class TabsHandler implements AppConfigManager.TabsCallback {
        private final MainActivity mainActivity;
        public MagicIndicator magicIndicator;

        TabsHandler(MainActivity mainActivity) {
            this.mainActivity = mainActivity;
        }

        @Override
        public void onTabsBuilt(List<Fragment> fragments, final List<Tabs> tabs) {
            // A null or empty fragment list leaves the pager and indicator untouched.
            if (fragments != null && fragments.size() > 0) {
                tabCount = fragments.size();
                MainActivity.this.fragments = fragments;
                viewPager = mainActivity.findViewById(R.id.main_pager);
                magicIndicator = mainActivity.findViewById(R.id.main_tab);
                final CommonNavigator navigator = new CommonNavigator(viewPager.getContext());
                navigator.setSkimOver(false);
                // Adjust mode spreads the titles across the bar's width rather than letting them
                // scroll.
                navigator.setAdjustMode(true);
                class TabAdapter extends CommonNavigatorAdapter {

                    @Override
                    public int getCount() {
                        // The title count follows tabs, while the pager and tabCount follow
                        // fragments, so the two lists are expected to match in size.
                        return tabs == null ? 0 : tabs.size();
                    }

                    @Override
                    public IPagerTitleView getTitleView(Context context, final int position) {
                        TabView tabView = new TabView(context);
                        tabView.setTab(tabs.get(position));
                        // Each title gets its own listener holding its index, so a tap selects the
                        // matching page.
                        tabView.setOnClickListener(new TabClickListener(position));
                        return tabView;
                    }

                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        // With no indicator, no underline is drawn; the selection shows only
                        // through the title views.
                        return null;
                    }

                    private class TabClickListener implements View.OnClickListener {
                        private final int index;

                        TabClickListener(int index) {
                            this.index = index;
                        }

                        @Override
                        public void onClick(View v) {
                            if (viewPager != null) {
                                viewPager.setCurrentItem(index);
                            }
                        }
                    }
                }
                navigator.setAdapter(new TabAdapter());
                magicIndicator.setNavigator(navigator);
                FragmentAdapter mAdapter = new FragmentAdapter(getSupportFragmentManager(),
                        fragments);
                viewPager.setAdapter(mAdapter);
                viewPager.addOnPageChangeListener(new PageChangeListener(this));
                // Forwards the pager's scroll and selection events to the title bar so it follows
                // swipes.
                ViewPagerHelper.bind(magicIndicator, viewPager);
                // The limit equals the fragment count, so the ViewPager keeps every tab's fragment
                // alive instead of destroying distant pages.
                viewPager.setOffscreenPageLimit(fragments.size());


            }
        }


        /**
         * Changes the status bar and tab bar styling by page; the scroll callbacks are left empty.
         */
        public class PageChangeListener implements ViewPager.OnPageChangeListener {
            private final TabsHandler tabsCallback;

            PageChangeListener(TabsHandler callback) {
                tabsCallback = callback;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With 4 fragments, tabCount is 4 and only position 3 gets the light status bar,
                // the white tab bar and the #EEEEEE divider; positions 0 to 2 get the dark style.
                if (position == tabCount - 1) {
                    ScreenUtil.getInstance().setLightStatusBar(tabsCallback.mainActivity, true);
                    if (magicIndicator != null) {
                        magicIndicator.setBackgroundColor(ContextCompat.getColor(mainActivity.getContext(), R.color.white));
                    }
                    tabsCallback.mainActivity.findViewById(R.id.tab_line).setBackgroundColor(Color.parseColor("#EEEEEE"));
                } else {
                    ScreenUtil.getInstance().setLightStatusBar(tabsCallback.mainActivity, false);
                    if (magicIndicator != null) {
                        magicIndicator.setBackgroundColor(ContextCompat.getColor(mainActivity.getContext(), R.color.black_style));
                    }
                    tabsCallback.mainActivity.findViewById(R.id.tab_line).setBackgroundColor(Color.parseColor("#333333"));
                }
                LogHelper.getInstance().d("BaseActivity", "position:" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        }
    }
}
