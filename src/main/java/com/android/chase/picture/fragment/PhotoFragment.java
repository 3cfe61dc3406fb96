/*
 * Shows a three-column photo grid fed by PhotoPresenter, with a LoadingView as the adapter's empty
 * view and a swipe-to-refresh wrapper. Tab 0 loads in onViewCreated, and other tabs load from
 * onVisible while the list is empty. Both refresh gestures go through onRetry. The presenter
 * reports back through showLoading, showPhotoList and showError. A tap sends non-VIP users to the
 * VIP dialog and VIP users through a reward request into PictureActivity, and config updates from
 * AppConfigManager can redraw the grid.
 */
package com.android.chase.picture.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ad.config.ConfigCodes;
import app.ad.AdConfigManager;
import app.ad.RewardManager;
import app.ad.ScreenUtil;
import app.photo.presenter.PhotoPresenter;
import app.photo.view.PhotoView;
import app.user.manager.AppConfigManager;
import app.user.manager.UserSession;
import app.user.manager.VipDialogScheduler;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.android.chase.base.BaseFragment;
import com.android.chase.picture.adapter.PhotoListAdapter;
import com.android.chase.picture.bean.Photo;
import com.android.chase.picture.bean.PhotoPan;
import com.android.chase.picture.widget.PictureActivity;
import com.android.com.platform.data.PostConfig;
import com.android.com.platform.view.ExpressAdView;
import com.android.com.platform.view.LoadingView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xoox.appi64e861ea4710f.R;

import rx.functions.Action1;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class PhotoFragment extends BaseFragment<PhotoPresenter> implements PhotoView, Observer {

    public PhotoListAdapter adapter;
    public LoadingView listLoadingView;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Stays null until the first list arrives with a usable stream ad config; the null check in
     * showPhotoList keeps the banner from being set up a second time.
     */
    public ExpressAdView adView;

    public PhotoFragment() {
    }

    /**
     * A nonzero tabIndex stops onViewCreated from loading right away. The list then loads
     * on onVisible or on a refresh.
     */
    public PhotoFragment(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_photo;
    }

    @Override
    public void initViews() {
        findView(R.id.fg_status_bar).getLayoutParams().height = ScreenUtil.getInstance().getStatusBarHeight(getContext());

        swipeRefresh = (SwipeRefreshLayout) findView(R.id.swiper_refresh);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRetry();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),
                3,
                RecyclerView.VERTICAL,
                false);
        recyclerView.setLayoutManager(layoutManager);
        // 实例化适配器，并把recyclerView设置适配器
        adapter = new PhotoListAdapter(null);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Non-VIP users get the VIP dialog scheduled with no delay and the photo is not
                // opened; VIP users open it through the reward path of openPhoto.
                boolean vip = UserSession.getInstance().isVip();
                if (!vip) {
                    VipDialogScheduler.getInstance().scheduleShow(0L);
                } else {
                    // Reads back the Photo that PhotoListAdapter.convert stored as the cell's tag.
                    if (view.getTag() != null && view.getTag() instanceof Photo) {
                        Photo photo = (Photo) view.getTag();
                        openPhoto(photo, true);
                    }
                }
            }
        });
        // Starts in the loading state so the empty grid shows a spinner before the first response;
        // its retry button goes through onRetry, the same as the swipe gesture.
        listLoadingView = new LoadingView(getContext());
        listLoadingView.showLoading();
        listLoadingView.setRefreshListener(new LoadingView.RefreshListener() {

            @Override
            public void onRefresh() {
                onRetry();
            }
        });
        // The adapter shows this view while it holds no items, so the loading, empty and error
        // states below appear only over an empty grid.
        adapter.setEmptyView(listLoadingView);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Presenter is null before onViewCreated, and the isLoading check drops a retry while a
        // request is still running, so repeated swipes or onVisible calls do not stack requests.
        if (presenter != null && !presenter.isLoading()) {
            presenter.loadPhotoList();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Lazy load for tabs not loaded in onViewCreated: the list is fetched when the fragment
        // becomes visible with no data, and again on later visits while it is still empty.
        if (presenter != null && !presenter.isLoading()
                && adapter != null && adapter.getData().size() == 0) {
            onRetry();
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
        // Clears a refresh spinner that is still showing although no request is running.
        if (swipeRefresh != null && swipeRefresh.isRefreshing() && presenter != null && !presenter.isLoading()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers for the config codes handled in update; onDestroy removes the observer again.
        AppConfigManager.getInstance().addObserver(this);
        presenter = new PhotoPresenter();
        presenter.attachView(this);
        // A tabIndex of 0, as set by the no-argument constructor, means load immediately.
        if (tabIndex == 0) {
            onRetry();
        }
    }

    @Override
    public void showPhotoPan(PhotoPan content) {

    }

    @Override
    public void showPhotoList(List<Photo> list) {
        if (isActivityFinishing()) {
            return;
        }
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        if (listLoadingView != null) {
            listLoadingView.hideAll();
        }
        if (adapter != null) {
            // setList replaces the whole data set, so a refresh shows just the returned list.
            adapter.setList(list);

            PostConfig config = AdConfigManager.getInstance().getStreamConfig();
            // The banner is set up once, on the first list, and only when the stream config
            // carries a non-empty ad code.
            if (adView == null && config != null && !TextUtils.isEmpty(config.getAd_code())) {
                adView = (ExpressAdView) findView(R.id.ad_banner);
                adView.setAdWidth(ScreenUtil.getInstance().getScreenWidthDp());
                adView.setAdType(config.getAd_type());
                adView.setAdSource(config.getAd_source());
                adView.setAdPost(config.getAd_code());

                adView.setSizeListener(new ExpressAdView.SizeListener() {

                    @Override
                    public void onSizeChanged(int width, int height) {
                        // Keeps the view_margin spacer as tall as the banner reports itself; a
                        // banner reporting a height of 150 makes the spacer 150 tall.
                        View view = findView(R.id.view_margin);
                        if (view != null) {
                            view.getLayoutParams().height = height;
                        }
                    }
                });
                adView.loadAd();
            }
        }
    }

    @Override
    public void complete(String paths) {
    }

    @Override
    public void showLoading(String title, String content) {
        // With items already present, the grid stays in place during a reload instead of being
        // covered by the spinner.
        if (listLoadingView != null && adapter != null && adapter.getData().size() == 0) {
            listLoadingView.showLoading();
        }
    }

    @Override
    public void showError(String title, int code, String content) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        // A code of -2 shows the empty state with the message; any other code decrements page and
        // shows the error state, whose retry button calls onRetry.
        if (-2 == code) {
            if (listLoadingView != null) {
                listLoadingView.showEmpty(content);
            }
        } else {
            page--;
            if (listLoadingView != null) {
                listLoadingView.showError(content);
            }
        }
    }

    /**
     * With needAd true, a reward request for the photo-download scene runs first, and a returned
     * config with an ad code calls this method again with needAd false; with needAd false,
     * PictureActivity starts at once.
     */
    public final void openPhoto(Photo photo, boolean needAd) {
        if (needAd) {
            // Open the photo only once the reward request returns an ad config
            RewardManager.getInstance().requestRewardByTypeDefault(ConfigCodes.scenePhotoDown, null)
                    .subscribe(new Action1<PostConfig>() {
                        @Override
                        public void call(PostConfig config) {
                            if (config != null && !TextUtils.isEmpty(config.getAd_code())) {
                                openPhoto(photo, false);
                            }
                        }
                    });
        } else {
            Intent intent = new Intent(getContext(), PictureActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // These extra keys must match the ones PictureActivity.initData reads: id, title,
            // cover, size and num.
            intent.putExtra("id", photo.getId());
            intent.putExtra("title", photo.getTitle());
            intent.putExtra("cover", photo.getImg());
            intent.putExtra("size", photo.getSize());
            intent.putExtra("num", photo.getCount());
            startActivity(intent);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg == null) return;
        if (arg instanceof String) {
            String code = (String) arg;
            // Config update codes "b" and "d" redraw the list
            if ("b".equals(code)
                    || "d".equals(code)) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
