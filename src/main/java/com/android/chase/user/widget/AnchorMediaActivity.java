/*
 * Lists an anchor's videos in a two-column grid with pull-to-refresh, automatic load-more, and a
 * loading view that serves as the empty view. Every path shares the page counter: handleIntent,
 * refresh and the retry button reset it to 1, load-more increments it before requesting the next
 * page, and a failed request steps it back. This lets showUserMedias tell replacing from
 * appending. The activity also observes AppConfigManager, and a scene-1 UpdateVideo message
 * replaces the list, page and scroll position with the values it carries.
 */
package com.android.chase.user.widget;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.shortvideo.util.NicknameFormatter;
import app.user.manager.AppConfigManager;
import app.presenter.user.UserPresenter;
import app.user.view.UserInfoView;
import app.util.ToastUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import com.android.chase.base.BaseActivity;
import com.android.chase.comment.bean.VideoInfo;
import com.android.chase.comment.widget.TitleView;
import com.android.chase.shortvideo.bean.UpdateVideo;
import com.android.chase.user.adapter.AnchorVideoAdapter;
import com.android.chase.user.bean.Anchor;
import com.android.com.platform.view.LoadingView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xoox.app.R;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 主持人作品
 */
public class AnchorMediaActivity extends BaseActivity<UserPresenter> implements UserInfoView , Observer {
    public String userId;
    public GridLayoutManager layoutManager;
    public AnchorVideoAdapter adapter;
    /**
     * 1-based index of the last requested page; a value of 1 means the next result replaces the
     * list.
     */
    public int page;
    public SwipeRefreshLayout refreshLayout;
    public LoadingView listLoadingView;

    @Override
    public void showLoading(String target, String msg) {
        // The full loading view appears only when the list is empty, so paging keeps the existing
        // items on screen.
        if( listLoadingView != null && adapter != null && adapter.getData().size() == 0 ) {
            listLoadingView.showLoading();
        }
    }

    @Override
    public void showError(String target,int code,String msg) {
        if( refreshLayout != null && refreshLayout.isRefreshing() ){
            refreshLayout.setRefreshing(false);
        }
        // Code -2 ends paging and shows the empty state with the message, and on page 1 it also
        // clears the list. Other codes undo the load-more increment: a failure while loading page
        // 3 sets page back to 2, so the next attempt asks for page 3 again.
        if( code == -2 ) {
            adapter.getLoadMoreModule().loadMoreEnd();
            if( page == 1 ) {
                adapter.setList(null);
            }
            if( listLoadingView != null ){
                listLoadingView.showEmpty(msg);
            }
        } else {
            if (page > 1) {
                page--;
            }
            if (adapter != null) {
                adapter.getLoadMoreModule().loadMoreFail();
            }
            if( listLoadingView != null ) {
                listLoadingView.showError(msg);
            }
        }
    }

    @Override
    public void complete(String target) {

    }

    @Override
    public void showUserInfo(Anchor anchor) {
    }

    @Override
    public void showUserMedias(List<VideoInfo> videos) {
        if( refreshLayout != null && refreshLayout.isShown() ){
            refreshLayout.setRefreshing(false);
        }
        if( listLoadingView != null ) {
            listLoadingView.hideAll();
        }
        if( adapter != null ){
            // Page 1 replaces the whole list and later pages append; load-more is then marked
            // complete so it can trigger again.
            if( 1 == page ){
                adapter.setList(videos);
            }else {
                adapter.addData(videos);
            }
            adapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    @Override
    public void initViews() {
        TitleView titleView = findViewById(R.id.title_view);
        //关闭事件
        titleView.setOnTitleClickListener(new TitleView.OnTitleClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }
        });
        refreshLayout = findViewById(R.id.user_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh while a request is running is dropped and the spinner stopped, so two
                // requests cannot race for the page counter.
                if (presenter == null || presenter.isLoading()) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                reloadFirstPage();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AnchorVideoAdapter(null);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The player gets the full current list, the tapped position, the current page and
                // the user ID.
                NicknameFormatter.getInstance().openVideoPlayer(AnchorMediaActivity.this,AnchorMediaActivity.this.adapter.getData(), position,page,null,userId);
            }
        });
        listLoadingView = new LoadingView(getContext());
        listLoadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                reloadFirstPage();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With fewer than 10 items loaded, paging ends without a request. With 10 or more,
                // page rises by one before the call, and showError rolls it back on failure.
                if (adapter.getData().size() < 10) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                    return;
                }
                if (presenter != null && !presenter.isLoading()) {
                    page++;
                    presenter.loadUserMedias("2",userId,page);
                }
            }
        });
        //一定要设置有该属性的adapter否则无效
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Lets load-more fire even when the items do not fill the screen; the item-count check
        // above still stops short lists.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
        adapter.setEmptyView(listLoadingView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setTranslucentStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_medias);
        // Registered here and removed in onDestroy, so update no longer reaches this activity once
        // it is destroyed.
        AppConfigManager.getInstance().addObserver(this);
        presenter = new UserPresenter();
        // Attached before handleIntent so the first request is sent during creation.
        presenter.attachView(this);
        handleIntent(getIntent());
    }

    @Override
    public void initData() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        AppConfigManager.getInstance().removeObserver(this);
        if( listLoadingView != null ){
            listLoadingView.hideAll();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If no request is running when the screen returns, any leftover refresh spinner is
        // stopped.
        if( presenter != null && !presenter.isLoading() ){
            if( refreshLayout != null && refreshLayout.isShown() ){
                refreshLayout.setRefreshing(false);
            }
        }
    }



    public final void handleIntent(Intent intent) {
        userId = intent.getStringExtra("id");
        // An empty ID shows a toast and closes the screen.
        if( TextUtils.isEmpty(userId) ){
            ToastUtils.showToast("用户ID为空");
            finish();
            return;
        }
        if( presenter != null ) {
            page = 1;
            presenter.loadUserMedias("2", userId,1);
        }
    }

    public final void reloadFirstPage(){
        if( presenter != null && !presenter.isLoading() ) {
            page = 1;
            presenter.loadUserMedias("2", userId, page);
        }
    }

    /**
     * java.util.Observable calls update on whichever thread notified the observers, so the list
     * work runs on the UI thread. Only scene-1 UpdateVideo messages are handled: the page is
     * adopted even when the JSON is empty, then the parsed list replaces the adapter data and the
     * grid scrolls to the carried position with no offset.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (arg != null && arg instanceof UpdateVideo) {
            final UpdateVideo video = (UpdateVideo) arg;
            if (1 == video.getScene()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        page = video.getPage();
                        final String listJson = video.getListJson();
                        if (TextUtils.isEmpty(listJson) || adapter == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        List<VideoInfo> data = gson.fromJson(listJson, new TypeToken<List<VideoInfo>>() {
                        }.getType());
                        adapter.setList(data);
                        if (layoutManager != null) {
                            layoutManager.scrollToPositionWithOffset(video.getPosition(), 0);
                        }
                    }
                });
            }
        }
    }
}
