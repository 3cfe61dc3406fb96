/*
 * A tab fragment that lists movies in a two-column grid, loaded through a MovieDetailsPresenter
 * attached in onViewCreated. Every load goes through onRetry, which is reached from
 * swipe-to-refresh, from the loading view's retry, from onVisible on an empty list and from a
 * config notification. The presenter replies through showLoading, showMovieList or showError. Item
 * taps are gated on VIP status. openMovie then either launches MovieDetailsActivity directly or
 * first shows a DeblockingResource dialog whose submit relaunches it. The fragment observes
 * AppConfigManager from onViewCreated until onDestroy.
 */
package com.android.chase.film.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.film.view.MovieDetailsView;
import app.film.presenter.MovieDetailsPresenter;
import app.main.core.image.effect.RoundOutlineProvider;
import app.user.manager.AppConfigManager;
import app.user.manager.UserSession;
import app.user.manager.VipDialogScheduler;
import app.ad.AdConfigManager;
import app.ad.AppConfig2;
import app.ad.ScreenUtil;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.android.chase.base.BaseFragment;
import com.android.chase.film.adapter.MovieListAdapter;
import com.android.chase.film.bean.AnchorDetails;
import com.android.muggy.movie.entity.Deblocking;
import com.android.chase.film.bean.Movie;
import com.android.chase.film.dialog.DeblockingResource;
import com.android.chase.film.widget.MovieDetailsActivity;
import com.android.com.platform.data.PostConfig;
import com.android.com.platform.view.ExpressAdView;
import com.android.com.platform.view.LoadingView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xoox.app.R;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MovieFragment extends BaseFragment<MovieDetailsPresenter> implements MovieDetailsView, Observer {

    private MovieListAdapter adapter;

    private SwipeRefreshLayout swipeRefresh;

    private LoadingView listLoadingView;

    /**
     * Decremented in showError for failures other than code -2.
     */
    private int page = 1;

    public MovieFragment() {
        super();
    }

    /**
     * The tab index decides in onViewCreated whether loading starts at once: only tab 0 does.
     */
    public MovieFragment(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_movie;
    }

    @Override
    public void initViews() {
        findView(R.id.fg_status_bar).getLayoutParams().height = ScreenUtil.getInstance().getStatusBarHeight(getContext());
        swipeRefresh = findView(R.id.swiper_refresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRetry();
            }
        });
        RecyclerView recyclerView = findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));

        adapter = new MovieListAdapter(null);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int pos) {
                // Non-VIP users get the VIP dialog scheduled and never reach openMovie.
                if (!UserSession.getInstance().isVip()) {
                    // 打开Vip页面
                    VipDialogScheduler.getInstance().scheduleShow(0);
                    return;
                }
                // The clicked item view is expected to carry its Movie as a tag; a tap on a view
                // without one does nothing.
                if (view.getTag() != null && view.getTag() instanceof Movie) {
                    Movie movie = (Movie) view.getTag();
                    // passLocker is true when the mark is "1", which routes the open through the
                    // confirmation dialog first.
                    openMovie(movie, "1".endsWith(movie.getMark()), false);
                }
            }
        });
        // The loading view becomes the adapter's empty view, so loading, empty and error states
        // appear in place of the list, and its retry reuses onRetry.
        listLoadingView = new LoadingView(getContext());
        listLoadingView.showLoading();
        listLoadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                onRetry();
            }
        });
        adapter.setEmptyView(listLoadingView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // The isLoading check keeps repeated triggers from starting overlapping list requests.
        if (presenter != null && !presenter.isLoading()) {
            presenter.loadMovieList();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (presenter != null && !presenter.isLoading()) {
            // Only an empty list triggers a reload when the tab becomes visible, so returning to a
            // filled tab keeps its data.
            if (adapter != null && adapter.getData().size() == 0) {
                onRetry();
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
        // Clears a refresh spinner left running when no request is in flight.
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            if (presenter != null && !presenter.isLoading()) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and removed in onDestroy; update reloads the list on action "c".
        AppConfigManager.getInstance().addObserver(this);
        presenter = new MovieDetailsPresenter();
        presenter.attachView(this);
        // Only the first tab loads immediately; other tabs wait for onVisible to find an empty
        // list.
        if (tabIndex == 0) {
            onRetry();
        }
    }

    public final void openMovie(final Movie movie, boolean passLocker, boolean res) {
        // A passLocker open shows the confirmation dialog. Its submit calls back in with
        // passLocker false, which takes the direct launch path below.
        if (passLocker) {
            try {
                DeblockingResource dialog = DeblockingResource.create(getContext());
                dialog.setContent(AppConfig2.getInstance().getJsons().getMovie_today_remove());
                dialog.setListener(new DeblockingResource.SubmitListener() {
                    @Override
                    public void onSubmit() {
                        openMovie(movie, false, true);
                    }
                });
                dialog.show();
            } catch (Throwable e) {
                e.printStackTrace();
                Intent intent = new Intent(getContext(), MovieDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id", movie.getId());
                intent.putExtra("cover", movie.getImg());
                intent.putExtra("title", movie.getTitle());
                startActivity(intent);
            }
            return;
        }
        // The details screen receives id, cover and title as extras.
        Intent intent = new Intent(getContext(), MovieDetailsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", movie.getId());
        intent.putExtra("cover", movie.getImg());
        intent.putExtra("title", movie.getTitle());
        startActivity(intent);
    }

    @Override
    public void complete(String method) {
    }

    @Override
    public void showAnchor(AnchorDetails details) {
    }


    @Override
    public void showDeblocking(Deblocking res) {
    }

    @Override
    public void showError(String method, int error, String msg) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        // Code -2 is shown as an empty state with the message. Other codes show an error state and
        // step page back by one.
        if (-2 == error) {
            if (listLoadingView != null) {
                listLoadingView.showEmpty(msg);
            }
        } else {
            page -= 1;
            if (listLoadingView != null) {
                listLoadingView.showError(msg);
            }
        }
    }

    @Override
    public void showLoading(String method, String msg) {
        if (listLoadingView != null && adapter != null) {
            // The loading state is shown only over an empty list, so a refresh of existing data
            // keeps the items on screen.
            if (adapter.getData().size() == 0) {
                listLoadingView.showLoading();
            }
        }
    }

    @Override
    public void showMovieList(List<Movie> movies) {
        // Replies that arrive while the host activity is finishing are dropped.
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
            // setList replaces the adapter's data with the reply's movies.
            adapter.setList(movies);
            // The ad header is added at most once: later replies see a header count above zero and
            // skip this block.
            if (adapter.getHeaderLayoutCount() == 0) {
                PostConfig config = AdConfigManager.getInstance().getStreamConfig();
                if (config != null && !TextUtils.isEmpty(config.getAd_code())) {
                    View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_ad_topon, null);
                    ExpressAdView express_ad = contentView.findViewById(R.id.express_ad);
                    if (config != null && !TextUtils.isEmpty(config.getAd_code())) {
                        // For example, a 360 dp wide screen gives an ad width of 360 - 12 = 348
                        // dp, with 4 dp margins set on each side below.
                        float adWidth = ScreenUtil.getInstance().getScreenWidthDp();
                        express_ad.setAdWidth(adWidth - 12);
                        LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) express_ad.getLayoutParams();
                        int margin = ScreenUtil.getInstance().dpToPx(4.0f);
                        rl.setMargins(margin, 0, margin, 0);
                        express_ad.setLayoutParams(rl);
                        express_ad.setAdType(config.getAd_type());
                        express_ad.setAdSource(config.getAd_source());
                        express_ad.setAdPost(config.getAd_code());
                        express_ad.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        // The rounded 4 dp outline needs API 21, so older devices skip it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            express_ad.setOutlineProvider(new RoundOutlineProvider(ScreenUtil.getInstance().dpToPx(4.0f)));
                        }
                        adapter.addHeaderView(contentView);
                        // The ad is loaded only after its view has been added as the adapter
                        // header.
                        express_ad.loadAd();
                    }
                }
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only a String argument equal to "c" reloads; other notifications are ignored.
        if (arg != null && arg instanceof String) {
            String action = (String) arg;
            if ("c".equals(action)) {
                onRetry();
            }
        }
    }
}
