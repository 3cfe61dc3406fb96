/*
 * Shows a vertically paged, full-screen video list whose starting items, position, page number,
 * type and uid all come from the launching intent. handleIntent parses the "json" extra into
 * VideoAdapter2 and scrolls to the "index" extra; it runs on creation and on every new intent.
 * Swiping to the last item makes loadNextPage ask VideoPlayerPresenter for the following page, and
 * the presenter answers through showVideoList or showError. A single PlayerController instance is
 * stopped on page changes, paused and resumed with the activity, and released in finish, which
 * then notifies AppConfigManager observers with an UpdateVideo.
 */
package com.android.chase.shortvideo.widget;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.shortvideo.view.VideoView2;
import app.shortvideo.presenter.VideoPlayerPresenter;
import app.util.ToastUtils;
import app.ad.config.ConfigCodes;
import app.ad.AppConfig2;
import app.ad.RewardManager;
import app.ad.ScreenUtil;
import app.core.player.manager.PlayerController;
import core.shared.player.listener.OnPageSelectedListener;
import com.chad.library.adapter.base.module.LoadMoreModule;

import com.android.chase.base.BaseActivity;
import com.android.chase.comment.bean.VideoInfo;
import com.android.chase.shortvideo.bean.UpdateVideo;
import com.android.com.platform.data.PostConfig;
import com.android.player.widget.VideoPagerLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xoox.appi64e861ea4710f.R;

import rx.functions.Action1;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.user.manager.AppConfigManager;

/**
 * 跳转详情bundle
 *
 */
public class VideoPlayerAvtivity extends BaseActivity<VideoPlayerPresenter> implements VideoView2 {

    /**
     * Page number of the list, seeded from the "page" extra (0 when absent); loadNextPage raises
     * it before each request, showError lowers it back, and showVideoList compares it with 1 to
     * choose between replacing and appending.
     */
    public int page;
    /**
     * type and uid come from the intent and are passed unchanged to every page request; finish
     * also reads them, using uid only to test whether it is empty.
     */
    public String type;
    public String uid;
    public VideoAdapter2 adapter;
    /**
     * Index of the item on screen, first taken from the "index" extra and then updated on each
     * page selection.
     */
    public int currentPosition;
    public VideoPagerLayoutManager layoutManager;

    @Override
    public void initData() {
        presenter = new VideoPlayerPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initViews() {
        TextView tvGuide = findViewById(R.id.tv_guide);
        tvGuide.setText(AppConfig2.getInstance().getJsons().getVideo_guide());
        View statusBar = findViewById(R.id.video_status_bar);
        ViewGroup.LayoutParams lp = statusBar.getLayoutParams();
        // Sizes the spacer view to the status bar height, so the content below starts under the
        // translucent status bar set in onCreate.
        lp.height = ScreenUtil.getInstance().getStatusBarHeight(this);
        findViewById(R.id.video_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(AppConfig2.getInstance().getJsons().getVideo_player_back());
                // Leaving waits for the reward request: finish runs only when the returned
                // observable emits a PostConfig, not at the moment of the tap.
                RewardManager.getInstance().requestRewardByTypeDefault(ConfigCodes.popScene, null).subscribe(new Action1<PostConfig>() {
                    @Override
                    public void call(PostConfig play) {
                        finish();
                    }
                });
            }
        });
        // init player
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new VideoPagerLayoutManager(this);
        layoutManager.setOnPageListener(new OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position, View itemView, boolean isAtLast) {
                // The shared player is stopped before the new position is recorded, so the item
                // left behind does not keep playing.
                PlayerController.getInstance().stopPlayback();
                currentPosition = position;
                if (itemView != null && itemView.findViewById(R.id.item_player) != null) {
                    ((FullScreenVideoPlayer) itemView.findViewById(R.id.item_player)).dismissLoading();
                }
                // Reaching the last item asks for the next page; loadNextPage ignores the call
                // while a request is still running, so repeated swipes at the end send one
                // request.
                if (isAtLast) {
                    loadNextPage();
                }
            }

            @Override
            public void onPageRelease(int position, View itemView, boolean isAtLast) {

            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Starts with no data; handleIntent fills it from the intent's JSON.
        adapter = new VideoAdapter2(null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setTranslucentStatusBar(true);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(R.layout.activity_video_player);
        // handleIntent needs the adapter from initViews; if the adapter is still null or the
        // "json" extra is empty, the activity closes at once.
        handleIntent(getIntent());
    }

    @Override
    public void complete(String type) {
        // nothing
    }

    @Override
    public void showError(String type, int code, String error) {
        // Undoes the increment from loadNextPage so the next attempt asks for the same page again;
        // pages 0 and 1 are never lowered. Example: a failure at page 3 sets page to 2, and the
        // next swipe to the end requests 3 again.
        if (page > 1){
            page--;
        }
    }

    @Override
    public void showLoading(String type, String msg) {
        // nothing
    }

    @Override
    public void showVideoList(List<VideoInfo> infos) {
        if (adapter != null) {
            // Page 1 replaces the whole list; any other page is appended after the items already
            // shown.
            if (1 == page) {
                adapter.setList(infos);
            } else {
                adapter.addData(infos);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null){
            adapter.setList(null);
        }
    }

    /**
     * Example: opened with page 2, reaching the last item requests page 3 with the same type and
     * uid.
     */
    public final void loadNextPage() {
        if (presenter == null || presenter.isLoading()){
            return;
        }
        page = page + 1;
        presenter.loadVideoList(type, page, uid, false);
    }

    /**
     * 跳转过来更新列表
     *
     */
    public final void handleIntent(Intent intent) {
        // Runs for the first launch and for every onNewIntent; playback is stopped and the pager
        // reset before the list is replaced.
        String json = intent.getStringExtra("json");
        if (TextUtils.isEmpty(json) || adapter == null) {
            finish();
            return;
        }
        PlayerController.getInstance().stopPlayback();
        if (layoutManager != null) {
            layoutManager.reset();
        }
        if(adapter != null) {
            // Missing extras fall back to index 0 and page 0, while type and uid may stay null.
            currentPosition = intent.getIntExtra("index", 0);
            page = intent.getIntExtra("page", 0);
            type = intent.getStringExtra("type");
            uid = intent.getStringExtra("uid");
            Gson gson = new Gson();
            // Gson reads the extra as a JSON array of VideoInfo; malformed JSON makes fromJson
            // throw.
            List<VideoInfo> list = gson.fromJson(json, new TypeToken<List<VideoInfo>>() {}.getType());
            adapter.setList(list);
            if (layoutManager != null) {
                // Zero offset puts the chosen item's top at the top of the list.
                layoutManager.scrollToPositionWithOffset(currentPosition, 0);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        PlayerController.getInstance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        PlayerController.getInstance().resume();
    }

    @Override
    public void finish() {
        super.finish();
        // The player is released on every finish, but observers hear only when the list holds
        // items: scene is 0 without a uid and 1 with one.
        PlayerController.getInstance().release();
        if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
            UpdateVideo updateVideo = new UpdateVideo();
            updateVideo.setScene(TextUtils.isEmpty(uid)?0:1);
            updateVideo.setData_type(type);
            AppConfigManager.getInstance().notifyObservers(updateVideo);
        }
    }

    /**
     * Each row inflates item_video_player and hands its VideoInfo and adapter position to the
     * row's FullScreenVideoPlayer; null items are left unbound.
     */
    public class VideoAdapter2 extends BaseQuickAdapter<VideoInfo, BaseViewHolder> implements LoadMoreModule {

        public VideoAdapter2(List<VideoInfo> data) {
            super(R.layout.item_video_player, data);
        }

        @Override
        public void convert(@NotNull BaseViewHolder helper, VideoInfo item) {
            if (item != null) {
                ((FullScreenVideoPlayer) helper.getView(R.id.item_player)).setVideo(item, helper.getAdapterPosition());
            }
        }
    }
}
