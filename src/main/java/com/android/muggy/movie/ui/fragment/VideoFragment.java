/*
 * Shows a two-column grid of videos filtered by one selected type tab and one selected tag tab,
 * fetched through a LivePresenter that reports back through the LiveView methods below. Every
 * fetch goes through loadVideos, which reads the selected type and tag text, clears the grid and
 * asks the presenter for a page. Swipe refresh, tab changes, the empty-view retry, first
 * visibility and initData request page "0", and the refresh button requests page "1". showLoading,
 * showVideos and showError then switch between the loading view shown inside the empty grid and
 * the swipe-refresh spinner. The two selection indexes are shared between the tab click handlers
 * and loadVideos.
 */
package com.android.muggy.movie.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.movie.presenter.LivePresenter;
import app.movie.view.LiveView;
import app.config.AppConfigManager;
import app.ad.ScreenUtil;
import app.util2.UserSession;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.android.muggy.base.BaseFragment;
import com.android.muggy.main.activity.MainActivity;
import com.android.muggy.movie.adapter.TabTagApadter;
import com.android.muggy.movie.adapter.TabTypeApadter;
import com.android.muggy.movie.adapter.VideoAdapter;
import com.android.muggy.movie.entity.AnchorDetails;
import com.android.muggy.movie.entity.Deblocking;
import com.android.muggy.movie.entity.Tabs;
import com.android.muggy.movie.entity.Video;
import com.android.muggy.movie.ui.activity.VideoDetailsActivity;
import com.android.com.platform.view.LoadingView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xoox.appi64e861ea4710f.R;

import java.util.List;

public class VideoFragment extends BaseFragment<LivePresenter> implements LiveView {

    /**
     * Index of the selected type tab, starting at 0 (the first tab); loadVideos checks it against
     * the adapter size before reading it.
     */
    public int tabTypePosition;
    public int tabTagPosition;

    public SwipeRefreshLayout swipeRefreshLayout;
    public TabTypeApadter tabTypeAdapter;
    public TabTagApadter tagAdapter;
    public VideoAdapter videoAdapter;
    public LoadingView loadingView;

    public VideoFragment() {
    }

    /**
     * Only layoutId is stored; a non-zero value makes initData skip its first load.
     */
    public VideoFragment(int layoutId, String title) {
        super();
        this.layoutId = layoutId;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.liao_fragment_video;
    }

    @Override
    public void initData() {
        presenter = new LivePresenter();
        presenter.attachView(this);
        // loadVideos returns early while the tab adapters are still null, so this call only
        // fetches if initViews has already run; onVisible loads later if the grid is still empty.
        if (layoutId == 0) {

            loadVideos("0");
        }
    }

    @Override
    public void initViews() {
        View statusView = findView(R.id.status_view);
        // Sizes the placeholder view to the status bar height so the content starts below it.
        statusView.getLayoutParams().height = ScreenUtil.getInstance().getStatusBarHeight(getContext());

        swipeRefreshLayout = findView(R.id.swiper_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos("0");
            }
        });

        //类型分类
        RecyclerView typeListView = findView(R.id.tab1);
        typeListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        typeListView.setHasFixedSize(true);

        tabTypeAdapter = new TabTypeApadter(AppConfigManager.getInstance().getTypeTabs());

        tabTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Tapping the tab that is already selected does nothing; moving from 0 to 2 clears
                // item 0, marks item 2, stores 2 and reloads from page "0".
                if (tabTypePosition != position) {
                    tabTypeAdapter.getData().get(tabTypePosition).setSelected(false);
                    tabTypeAdapter.getData().get(position).setSelected(true);
                    tabTypeAdapter.notifyDataSetChanged();
                    tabTypePosition = position;

                    loadVideos("0");
                }
            }
        });
        typeListView.setAdapter(tabTypeAdapter);

        //标签分类
        RecyclerView tagListView = findView(R.id.tab2);
        tagListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        tagListView.setHasFixedSize(true);
        tagAdapter = new TabTagApadter(AppConfigManager.getInstance().getTagTabs());
        tagAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (tabTagPosition != position) {
                    tagAdapter.getData().get(tabTagPosition).setSelected(false);
                    tagAdapter.getData().get(position).setSelected(true);
                    tagAdapter.notifyDataSetChanged();
                    tabTagPosition = position;

                    loadVideos("0");
                }
            }
        });
        tagListView.setAdapter(tagAdapter);

        RecyclerView videoView = findView(R.id.recycler_view);
        // Two columns, scrolling vertically.
        videoView.setLayoutManager(new GridLayoutManager(videoView.getContext(), 2, GridLayoutManager.VERTICAL, false));
        videoView.setHasFixedSize(true);

        loadingView = new LoadingView(getContext());
        loadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos("0");
            }
        });
        // Starts with no data, so the loading view set as empty view is what shows until videos
        // arrive.
        videoAdapter = new VideoAdapter(null);
        videoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (getActivity() != null) {
                    // When isRemainEmpty() returns false, the tap shows MainActivity's
                    // showSuperVip instead of the details screen; the cast expects the host
                    // activity to be a MainActivity.
                    if (!UserSession.getInstance().isRemainEmpty()) {
                        ((MainActivity) getActivity()).showSuperVip();
                        return;
                    }
                    // The Video is read from the tapped view's tag rather than from the adapter
                    // position, so VideoAdapter must set that tag on each item view.
                    Video video = (Video) view.getTag();
                    Intent intent = new Intent(getContext(), VideoDetailsActivity.class);
                    intent.putExtra("id", video.getId());
                    intent.putExtra("cover", video.getImage());
                    intent.putExtra("title", video.getTitle());
                    startActivity(intent);
                }
            }
        });
        videoAdapter.setEmptyView(loadingView);
        videoView.setAdapter(videoAdapter);

        View refreshButton = findView(R.id.btn_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while a request is running.
                if (presenter != null && !presenter.isLoading()) {
                    loadVideos("1");
                }
            }
        });
    }

    @Override
    public void onDataUpdated() {
        super.onDataUpdated();
        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Fetches on becoming visible only when the grid is empty and no request is in flight.
        if (videoAdapter != null && videoAdapter.getData().size() == 0) {
            if (presenter != null && !presenter.isLoading()) {
                loadVideos("0");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A spinner left on by an interrupted load would keep spinning, so it is turned off when
        // no request is running.
        if (presenter != null && !presenter.isLoading()) {
            if (swipeRefreshLayout != null && swipeRefreshLayout.isShown()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    public final void loadVideos(String page) {
        // Only one request at a time; calls made while loading are dropped, not queued.
        if (presenter == null || presenter.isLoading()) {
            return;
        }

        // Stops if the tab lists are missing or shorter than the stored indexes, for example an
        // empty tag list with index 0.
        if (tabTypeAdapter == null || tagAdapter == null
                || tabTypeAdapter.getData().size() <= tabTypePosition
                || tagAdapter.getData().size() <= tabTagPosition) {
            return;
        }
        String type = tabTypeAdapter.getData().get(tabTypePosition).getText();
        String tag = tagAdapter.getData().get(tabTagPosition).getText();

        if (videoAdapter != null) {
            // Clearing first means showLoading, if it runs during this request, finds the grid
            // empty and shows the full loading view rather than the swipe spinner.
            videoAdapter.setNewInstance(null);
        }
        presenter.loadVideos(type, tag, page);
    }

    @Override
    public void showError(int what, String errorMsg) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Code 2 shows the error state with its message; any other code shows the empty state with
        // the same message.
        if (what == 2) {
            if (loadingView != null) {
                loadingView.showError(errorMsg);
            }
        } else {
            if (loadingView != null) {
                loadingView.showEmpty(errorMsg);
            }
        }
    }

    @Override
    public void showLoading() {
        if (videoAdapter != null) {
            // An empty grid uses the in-list loading view; a non-empty one keeps its items visible
            // and shows the swipe spinner instead.
            if (videoAdapter.getData().size() == 0) {
                if (loadingView != null) {
                    loadingView.showLoading();
                }
            } else {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(true);
                }
            }
        }
    }

    @Override
    public void showVideos(List<Video> data) {
        // Stops both loading indicators before replacing the data; a null or empty list leaves the
        // empty view in place.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (loadingView != null) {
            loadingView.hideAll();
        }
        if (videoAdapter != null) {
            videoAdapter.setNewInstance(data);
        }
    }

    @Override
    public void showDeblockingSuccess(Deblocking deblocking) {

    }

    @Override
    public void showAnchorDetails(AnchorDetails anchorDetails) {

    }


}
