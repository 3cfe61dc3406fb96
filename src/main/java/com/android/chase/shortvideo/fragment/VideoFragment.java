/*
 * Builds the video screen: a tab strip and a pager holding one VideoListFragment per video
 * category read from the app configuration, plus an anchor avatar whose animation starts once a
 * list has loaded. onViewCreated registers the fragment as an observer of AppConfigManager and,
 * when categories exist, wires a MagicIndicator navigator to the ViewPager. When a notification
 * with the key "e" arrives (VideoListFragment sends it after showing a list), the avatar view is
 * looked up on the UI thread, its animation started and the observer removed. Lifecycle callbacks
 * then start or stop that animation, each guarding against a null anchorView.
 */
package com.android.chase.shortvideo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.user.manager.AppConfigManager;
import app.ad.ScreenUtil;

import app.ui.tabs.TabTextView;

import com.android.chase.base.BaseFragment;
import com.android.chase.comment.bean.Tabs;
import com.android.muggy.main.adapter.FragmentAdapter;
import com.android.chase.shortvideo.widget.AnchorView;
import com.xoox.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 【视频】
 */
public class VideoFragment extends BaseFragment implements Observer {

    /**
     * Stays null when the configuration lists no categories, because it is only assigned inside
     * the tabs check in onViewCreated.
     */
    public ViewPager viewPager;
    /**
     * Built in the same order as tabs, so index i in both lists refers to the same category.
     */
    public List<Fragment> fragments;
    public List<Tabs> tabs;
    /**
     * Last page index seen by onPageSelected; it tells a swipe to a neighbouring page apart from a
     * jump.
     */
    public int currentPosition;
    /**
     * Assigned only in update after the first list loads, and reset to null in onDestroy, which is
     * why every lifecycle hook checks it before animating.
     */
    public AnchorView anchorView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video;
    }


    @Override
    public void initViews() {
        // Sizes the placeholder view to the device status bar height so the content below it
        // starts under the bar.
        findView(R.id.fg_status_bar).getLayoutParams().height = ScreenUtil.getInstance().getStatusBarHeight(getContext());
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if (anchorView != null) {
            anchorView.stopAnimation();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (anchorView != null) {
            anchorView.startAnimation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here as well as in update covers the case where the fragment is destroyed
        // before any list has finished loading.
        AppConfigManager.getInstance().removeObserver(this);
        if (anchorView != null) {
            anchorView.stopAnimation();
            anchorView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (anchorView != null) {
            anchorView.stopAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (anchorView != null) {
            anchorView.startAnimation();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers before the child lists are created, so the "e" key sent by the first list that
        // loads can reach update.
        AppConfigManager.getInstance().addObserver(this);
        tabs = AppConfigManager.getInstance().getConfig().getVideo_category();
        // With a null or empty category list, the tab strip and pager are left unconfigured and
        // viewPager stays null.
        if (tabs != null && tabs.size() > 0) {
            MagicIndicator tabLayout = (MagicIndicator) findView(R.id.fg_tab_layout);
            viewPager = (ViewPager) findView(R.id.fg_view_pager);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // A jump of two or more pages reloads the target list: moving from tab 1 to
                    // tab 4 gives |4 - 1| = 3 and calls refreshFragmentAt(4), while moving from 1
                    // to 2 gives 1 and does not.
                    if (Math.abs(position - currentPosition) >= 2) {
                        refreshFragmentAt(position);
                    }
                    currentPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            fragments = new ArrayList<>();
            // Each child receives its category type and its index; VideoListFragment loads
            // immediately only when that index is 0.
            for (int i = 0; i < tabs.size(); i++) {
                fragments.add(new VideoListFragment(tabs.get(i).getType(), i));
            }
            CommonNavigator commonNavigator = new CommonNavigator(getContext());
            // Places the selected title at 65% of the strip width when the navigator scrolls it
            // into view.
            commonNavigator.setScrollPivotX(0.65f);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // Reads tabs at call time and returns 0 if the list has been set to null.
                    return tabs == null ? 0 : tabs.size();
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // MODE_EXACTLY draws the underline at the fixed 20 dp width set below rather
                    // than at the title's width.
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setLineHeight(UIUtil.dip2px(context, 3));
                    indicator.setLineWidth(UIUtil.dip2px(context, 20));
                    indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                    // The line's leading edge accelerates and its trailing edge decelerates, which
                    // stretches the line while the pager is swiped.
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                    indicator.setColors(ContextCompat.getColor(getContext(), R.color.colorAccent));
                    return indicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int position) {
                    TabTextView titleView = new TabTextView(context);
                    titleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.white));
                    titleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                    titleView.setTextSize(ScreenUtil.getInstance().dpToPx(16.0f));
                    titleView.setText(tabs.get(position).getText());
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap only changes the pager's item; the pager listener then
                            // triggers onPageSelected and the indicator update.
                            viewPager.setCurrentItem(position);
                        }
                    });
                    return titleView;
                }
            });
            tabLayout.setNavigator(commonNavigator);
            FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
            // Ties the indicator to the pager's scroll and selection events so that both stay in
            // step.
            ViewPagerHelper.bind(tabLayout, viewPager);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only String arguments are handled; any other payload sent through the shared manager is
        // ignored.
        if (arg != null && arg instanceof String) {
            String key = (String) arg;
            if ("e".equals(key)) { // 视频列表加载完成
                // Only a notification that finds no avatar yet schedules the lookup; once the
                // runnable has run, the observer is removed and later loads no longer reach this
                // code.
                if (anchorView == null) {
                    // findView and the animation work on views, so they are posted through runOnUi
                    // instead of running on the notifying thread.
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            anchorView = (AnchorView) findView(R.id.anchor_avatar);
                            anchorView.startAnimation();
                            AppConfigManager.getInstance().removeObserver(VideoFragment.this);
                        }
                    });
                }
            }
        }
    }

    /**
     * Reloads the first page of the child at position through onRetry; positions at or beyond the
     * list size and entries that are not VideoListFragment are ignored.
     */
    public final void refreshFragmentAt(int position) {
        if (fragments != null && fragments.size() > position) {
            Fragment fragment = fragments.get(position);
            if (fragment != null && fragment instanceof VideoListFragment) {
                ((VideoListFragment) fragment).onRetry(); // 刷新
            }
        }
    }
}
