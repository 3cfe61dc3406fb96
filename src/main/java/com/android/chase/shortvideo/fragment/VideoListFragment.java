/*
 * Shows one video category in a two-column grid with pull-to-refresh, automatic load-more and a
 * loading, empty or error view, and fetches its pages through a VideoPlayerPresenter attached in
 * onViewCreated. Every path shares one page counter: onRetry sets it to 1, load-more increments
 * it, a failed load decrements it, and showVideoList replaces the list on page 1 and appends on
 * any other page. Only tab index 0 loads on creation; other tabs load when they become visible
 * with an empty list. The fragment also observes AppConfigManager, reloading on a matching
 * UpdateVideo, redrawing on the "b" or "d" keys, and sending "e" after each list is shown.
 */
package com.android.chase.shortvideo.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.shortvideo.presenter.VideoPlayerPresenter;
import app.shortvideo.view.VideoView2;
import app.shortvideo.util.NicknameFormatter;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import app.user.manager.AppConfigManager;

import com.android.chase.base.BaseFragment;
import com.android.chase.comment.bean.VideoInfo;
import com.android.chase.shortvideo.adapter.VideoListAdapter;
import com.android.chase.shortvideo.bean.UpdateVideo;
import com.android.com.platform.view.LoadingView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xoox.app.R;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 【视频】列表fragment
 */
public class VideoListFragment extends BaseFragment<VideoPlayerPresenter> implements VideoView2, Observer {

    /**
     * Sent to the presenter and matched against UpdateVideo.getData_type; when it is null or
     * empty, onRetry loads nothing.
     */
    public String dataType;
    public SwipeRefreshLayout refreshLayout;
    public VideoListAdapter adapter;
    public LoadingView listLoadingView;
    public GridLayoutManager layoutManager;

    /**
     * Leaves dataType null, so a retry on this instance only stops the refresh spinner.
     */
    public VideoListFragment() {
    }

    public VideoListFragment(String type, int position) {
        // tabIndex is inherited, like page and presenter; it decides whether onViewCreated loads
        // immediately.
        tabIndex = position;
        dataType = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_list;
    }

    @Override
    public void initViews() {
        refreshLayout = (SwipeRefreshLayout) findView(R.id.swiper_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While a request is running, the page is left alone and onRetry skips loading, so
                // the spinner stays on until showVideoList or showError turns it off.
                if (presenter == null || !presenter.isLoading()) {
                    page = 0;
                }
                onRetry();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recycler_view);
        layoutManager = new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VideoListAdapter(null);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Hands the player the adapter's current items, the tapped position, the current
                // page and the category.
                NicknameFormatter.getInstance().openVideoPlayer(getActivity(), VideoListFragment.this.adapter.getData(), position,
                        page, dataType, null);
            }
        });
        listLoadingView = new LoadingView(getContext());
        // Used as the adapter's empty view, so the spinner shows until the first page arrives.
        listLoadingView.showLoading();
        listLoadingView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        listLoadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                onRetry();
            }
        });
        adapter.setEmptyView(listLoadingView);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Skipped while a load is running, so the page is incremented at most once per
                // request; after page 1 is shown, reaching the end asks for page 2.
                if (presenter != null && !presenter.isLoading()) {
                    page += 1;
                    presenter.loadVideoList(dataType, page, null, true);
                }
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more does not fire when the loaded items do not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // With no category there is nothing to fetch, so only the pull spinner is cleared.
        if (TextUtils.isEmpty(dataType)) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }
        if (presenter != null && !presenter.isLoading()) {
            // Every retry restarts at page 1, which makes showVideoList replace the list instead
            // of appending.
            page = 1;
            presenter.loadVideoList(dataType, page, null, true);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (presenter != null && !presenter.isLoading() && adapter != null) {
            // An empty adapter means no page has been shown yet, as with a tab other than the
            // first the first time it becomes visible.
            if (adapter.getData().size() == 0) {
                onRetry(); // 表示加载框架 未 加载列表数据成功
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppConfigManager.getInstance().removeObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears a spinner that is still on although no request is running any more.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            if (presenter != null && !presenter.isLoading()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppConfigManager.getInstance().addObserver(this);
        presenter = new VideoPlayerPresenter();
        presenter.attachView(this);
        // Only the first tab loads here; the others wait for onVisible or for the parent's
        // refreshFragmentAt.
        if (tabIndex == 0) {
            onRetry();
        }
    }

    @Override
    public void complete(String key) {

    }

    @Override
    public void showError(String key, int code, String msg) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // Code -2 shows msg as the empty state and ends load-more. Any other code rolls the page
        // back, so a failed page 3 returns to 2 and the next load-more asks for 3 again, and marks
        // load-more as failed.
        if (-2 == code) {
            if (listLoadingView != null) {
                listLoadingView.showEmpty(msg);
            }
            if (adapter != null) {
                adapter.getLoadMoreModule().loadMoreEnd();
            }
        } else {
            page -= 1;
            if (listLoadingView != null) {
                listLoadingView.showError(msg);
            }
            if (adapter != null) {
                adapter.getLoadMoreModule().loadMoreFail();
            }
        }
    }

    @Override
    public void showLoading(String key, String data) {
        // The full-screen loader appears only while the grid is empty; later pages rely on the
        // load-more footer.
        if (listLoadingView != null && adapter != null && adapter.getData().size() == 0) {
            listLoadingView.showLoading();
        }
    }

    @Override
    public void showVideoList(List<VideoInfo> list) {
        // Results that arrive after the activity has started finishing are dropped.
        if (isActivityFinishing()) {
            return;
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (listLoadingView != null) {
            listLoadingView.hideAll();
        }
        if (adapter != null) {
            // Page 1 comes from a refresh or retry and replaces the items; any higher page is
            // appended.
            if (1 == page) {
                adapter.setList(list);
            } else {
                adapter.addData(list);
            }
            adapter.getLoadMoreModule().loadMoreComplete();
        }
        // 通知视频列表已加载
        AppConfigManager.getInstance().notifyObservers("e");
    }

    /**
     * 刷新当前界面
     */
    @Override
    public void update(Observable o, Object arg) {
        // Reloads only when the scene is 0 and the update targets this fragment's category; other
        // categories ignore it.
        if (arg != null && arg instanceof UpdateVideo) {
            UpdateVideo video = (UpdateVideo) arg;
            if (video.getScene() == 0 && TextUtils.equals(dataType, video.getData_type())) {
                onRetry();
            }
        } else if (arg != null && arg instanceof String) {
            String key = (String) arg;
            // The "b" and "d" keys only redraw the current items and do not fetch anything.
            if ("b".equals(key) || "d".equals(key)) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
