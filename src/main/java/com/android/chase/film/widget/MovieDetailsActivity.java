/*
 * Shows one movie's page: a player, a description, a comment list and a banner ad, driven by a
 * MovieDetailsPresenter that reports back through the MovieDetailsView callbacks. Each launch or
 * new intent reads the id, cover and title extras, replaces the presenter and loads the movie.
 * showAnchor then builds a fresh player and plays only when the mark is "0". Unlocking runs from
 * the controller's unlock action through a dialog, a rewarded-ad request and a presenter call
 * whose answer arrives in showDeblocking. The shared PlayerController follows the activity's
 * pause, resume and destroy.
 */
package com.android.chase.film.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log.LogHelper;
import app.player.api.PlayerBridge;
import app.core.player.manager.PlayerController;
import app.player.base.AbstractMediaPlayer;
import app.film.presenter.MovieDetailsPresenter;
import app.film.view.MovieDetailsView;
import app.shortvideo.player.AndroidMediaPlayer;
import app.user.manager.AppConfigManager;
import app.user.manager.UserSession;
import app.util.ImageLoader;
import app.util.NumberUtils;
import app.ad.config.ConfigCodes;
import app.ad.AdConfigManager;
import app.ad.AppConfig2;
import app.ad.RewardManager;
import app.ad.ScreenUtil;
import rx.functions.Action1;

import com.android.chase.base.BaseActivity;
import com.android.muggy.movie.adapter.CommentAdapter;
import com.android.chase.film.bean.AnchorDetails;
import com.android.muggy.movie.entity.Barrage;
import com.android.muggy.movie.entity.Deblocking;
import com.android.chase.film.bean.Movie;
import com.android.chase.film.controller.MovieVerticalController;
import com.android.chase.film.dialog.DeblockingResource;
import com.android.chase.film.dialog.ProgressPosition;
import com.android.muggy.h5.WebViewActivity;
import com.android.com.platform.data.PostConfig;
import com.android.com.platform.view.ExpressAdView;
import com.android.com.platform.view.LoadingView;
import com.android.player.base.BaseController;
import com.xoox.appi64e861ea4710f.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 影视播放页
 */
public class MovieDetailsActivity extends BaseActivity<MovieDetailsPresenter> implements MovieDetailsView {

    /**
     * 基础播放器控件
     */
    private MovieVerticalPlayerView playerView;
    /**
     * 影片唯一标识
     */
    private String movieId;
    /**
     * 影视封面
     */
    private String cover;
    /**
     * 影视标题
     */
    private String title;
    /**
     * 加载loading
     */
    private LoadingView pageLoadingView;
    /**
     * 评论列表适配器
     */
    private CommentAdapter commentAdapter;
    /**
     * 影视信息
     */
    private AnchorDetails anchorDetails;
    /**
     * True only after showAnchor starts playback; showUnlockDialog uses it to pick the dialog
     * text, and loadIntent resets it.
     */
    private boolean danmuEnabled = false;
    /**
     * Non-null while the unlock dialog is up; its dismiss listener clears it, which keeps to one
     * dialog at a time.
     */
    private DeblockingResource deblockingResource;
    /**
     * Set once the deblocking report is sent and never cleared here, so each activity instance
     * reports at most once.
     */
    private boolean req = false;


    @Override
    public void complete(String message) {
        closeProgressDialog();
    }

    @Override
    public void showError(String type, int code, String errorMsg) {
        if (isFinishing()) {
            return;
        }
        if (pageLoadingView != null) {
            pageLoadingView.showError(errorMsg);
        }
        if (4001 == code) {
            if (pageLoadingView != null) {
                pageLoadingView.hideAll();
                pageLoadingView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showLoading(String type, String content) {
        if (pageLoadingView != null && anchorDetails == null) {
            pageLoadingView.setVisibility(View.VISIBLE);
            pageLoadingView.showLoading();
        }
        if (!TextUtils.isEmpty(type) && "1".equals(type)) {
            showProgressLoading(content);
        }
    }

    @Override
    public void showMovieList(List<Movie> movies) {
    }

    @Override
    public void showDeblocking(Deblocking deblocking) {
        if (isFinishing() || anchorDetails == null) {
            return;
        }
        String cacheProgress = UserSession.getInstance().pickProgress(deblocking.getProgress());
        double fl = NumberUtils.parseDoubleOrDefault(cacheProgress, 0);
        if (fl >= 1) {
            unlockMovie();
            return;
        }

        getContext();
        ProgressPosition progressPosition = ProgressPosition.create(this);
        progressPosition.setPendingId(anchorDetails.getId());
        progressPosition.setFinishListener(new ProgressPosition.PositionFinishListener() {
            @Override
            public void onFinish() {
                unlockMovie();
            }
        });
        // The last flag is true when look_num parses to 1 or less.
        progressPosition.showProgress(cacheProgress, deblocking.getCoin(), NumberUtils.parseInt(deblocking.getLook_num()) <= 1);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        View statusView = findViewById(R.id.status_view);
        ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
        layoutParams.height = ScreenUtil.getInstance().getStatusBarHeight(this);
        RecyclerView commentRecycler = findViewById(R.id.recycler_view);
        commentRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        commentRecycler.setAdapter(commentAdapter = new CommentAdapter(null));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.ll_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anchorDetails == null || !"1".equals(anchorDetails.getUnlocked())) {
                    Toast.makeText(MovieDetailsActivity.this, AppConfig2.getInstance().getJsons().getMovie_locker_tips(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        ((TextView) findViewById(R.id.tv_send_comment)).setText(AppConfig2.getInstance().getJsons().getText_send_comment());

        PostConfig postConfig = AdConfigManager.getInstance().getBannerConfig();
        ExpressAdView expressAdView = findViewById(R.id.express_view);
        expressAdView.setAdSource(postConfig.getAd_source());
        expressAdView.setAdType(postConfig.getAd_type());
        expressAdView.setAdWidth(ScreenUtil.getInstance().getScreenWidthDp() - 32);
        expressAdView.setAdPost(postConfig.getAd_code());
        if (!expressAdView.loadAd()) expressAdView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setTranslucentStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_center);
        // loadIntent runs after setContentView because it looks up the loading view in the layout.
        loadIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadIntent(intent);
    }

    /**
     * An empty id shows a tip and finishes before any presenter is made. The refresh listener
     * reads the movieId field when it fires, so it reloads whichever id was loaded last. The old
     * presenter is detached before a new one is attached and asked to load.
     */
    private void loadIntent(Intent intent) {
        movieId = intent.getStringExtra("id");
        cover = intent.getStringExtra("cover");
        title = intent.getStringExtra("title");
        if (TextUtils.isEmpty(movieId)) {
            Toast.makeText(this, AppConfig2.getInstance().getJsons().getText_id_error(), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        danmuEnabled = false;
        pageLoadingView = findViewById(R.id.loading);
        pageLoadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    presenter.loadAnchor(movieId);
                }
            }
        });
        if (presenter != null) presenter.detachView();
        presenter = new MovieDetailsPresenter();
        presenter.attachView(this);
        presenter.loadAnchor(movieId);
    }

    @Override
    public void showAnchor(AnchorDetails anchor) {
        if (isFinishing()) {
            return;
        }
        anchorDetails = anchor;
        initPlayer();
        if (pageLoadingView != null) {
            pageLoadingView.hideAll();
            pageLoadingView.setVisibility(View.GONE);
        }
        findViewById(R.id.content).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_desp)).setText(anchor.getDescption());
        if (commentAdapter != null) {
            commentAdapter.setList(anchor.getComment());
        }
        if (playerView != null) {
            if ("0".equals(anchor.getMark())) {
                danmuEnabled = true;
                playerView.setDataSource(anchor.getMovie());
                List<Barrage> barrages = anchor.getBarrage();
                // Only a non-empty barrage list is passed on, mapped to its content strings.
                if (barrages != null && barrages.size() > 0) {
                    List<String> objects = new ArrayList<>();
                    for (Barrage barrage : barrages) {
                        objects.add(barrage.getContent());
                    }
                    playerView.setDanmuData(objects);
                }
                playerView.startPlay();
            } else {
                danmuEnabled = false;
                PlayerController.getInstance().stop();
            }
        }
        LogHelper.getInstance().log("BaseActivity", "data");
    }

    private void initPlayer() {
        // Builds a new player view on every call, and removeAllViews drops the previous one from
        // the container.
        FrameLayout container = findViewById(R.id.video_player);
        Context context = container.getContext();
        playerView = new MovieVerticalPlayerView(context);
        container.removeAllViews();
        container.addView(playerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View containerView = findViewById(R.id.video_container);
        ViewGroup.LayoutParams params = containerView.getLayoutParams();
        int w = ScreenUtil.getInstance().getScreenWidth();
        // A 16:9 height from the screen width with integer division: 1080 px wide gives 607.
        params.height = w * 9 / 16;
        // The bridge supplies an AndroidMediaPlayer as the player's media player.
        playerView.setOnPlayerActionListener(new PlayerBridge() {
            @Override
            public AbstractMediaPlayer getMediaPlayer() {
                return new AndroidMediaPlayer(MovieDetailsActivity.this);
            }
        });
        playerView.setLoop(false);
        playerView.setCallBackSpaceMilliss(200);
        playerView.setupPlayer();
        BaseController controller = new MovieVerticalController(this);
        controller.init();
        controller.setOnControllerListener(new BaseController.OnControllerListener() {
            @Override
            public String getTotalTime() {
                // Falls back to "0" when no movie or no total time is known.
                return anchorDetails != null && !TextUtils.isEmpty(anchorDetails.getTotalTime()) ?
                        anchorDetails.getTotalTime() : "0";
            }

            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onUnlock() {
                showUnlockDialog(danmuEnabled);
            }

            @Override
            public void onRequestDeblocking() {
                // req blocks repeats, and the report needs both a presenter and a loaded movie.
                if (req) {
                    return;
                }
                if (presenter == null || anchorDetails == null) {
                    return;
                }
                req = true;
                ((MovieDetailsPresenter) presenter).reportDeblocking(anchorDetails.getId());
            }
        });
        playerView.setController(controller, false);
        if (playerView.getVideoCover() != null && !TextUtils.isEmpty(cover))
            ImageLoader.getInstance().loadCover(playerView.getVideoCover(), cover);
        if (!TextUtils.isEmpty(title)) playerView.setTitle(title);
    }

    private void showUnlockDialog(boolean play) {
        // Does nothing while a dialog is already up. play true takes the text from
        // getMovie_vip_play, false the one from getMovie_today_remove.
        if (deblockingResource == null) {
            deblockingResource = DeblockingResource.create(this);
            deblockingResource.setContent(play ? AppConfig2.getInstance().getJsons().getMovie_vip_play() : AppConfig2.getInstance().getJsons().getMovie_today_remove());
            deblockingResource.setListener(new DeblockingResource.SubmitListener() {
                @Override
                public void onSubmit() {
                    loadAd();
                }
            });
            deblockingResource.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    deblockingResource = null;
                }
            });
            deblockingResource.show();
        }

    }

    /**
     * Requests a rewarded-ad config for the movie scene; a null config, or one without an ad code,
     * ends the flow. Otherwise the answer to the presenter's loadDeblocking returns through
     * showDeblocking.
     */
    private void loadAd() {
        if (anchorDetails == null) {
            return;
        }
        RewardManager.getInstance().requestRewardByTypeDefault(ConfigCodes.sceneMovie, null).subscribe(new Action1<PostConfig>() {
            @Override
            public void call(PostConfig postConfig) {
                if (postConfig == null || TextUtils.isEmpty(postConfig.getAd_code())) {
                    return;
                }
                if (presenter != null) {
                    ((MovieDetailsPresenter) presenter).loadDeblocking(anchorDetails.getId());
                }
            }
        });
    }

    /**
     * Pauses playback and marks the local movie unlocked, which the comment-input check reads.
     * When is_youxun is "1" it opens unlock_jump in WebViewActivity, or shows a tip if that is
     * empty; otherwise it shows the video loading view.
     */
    private void unlockMovie() {
        if (playerView != null) playerView.pausePlay();
        if (anchorDetails != null) {
            anchorDetails.setUnlocked("1");
        }
        if ("1".equals(AppConfigManager.getInstance().getConfig().getIs_youxun())) {
            String unlock_jump = AppConfigManager.getInstance().getConfig().getUnlock_jump();
            if (!TextUtils.isEmpty(unlock_jump)) {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", unlock_jump);
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), AppConfig2.getInstance().getJsons().getMovie_inavil(), Toast.LENGTH_SHORT).show();
            }
        } else {
            VideoLoadingView videoLoadingView = findViewById(R.id.video_loading);
            videoLoadingView.setVisibility(View.VISIBLE);
            videoLoadingView.startLoading();
        }
    }

    @Override
    public void onBackPressed() {
        if (playerView != null) {
            if (playerView.isBackAllowed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a held back key goes to onBackPressed and is consumed;
        // auto-repeat events fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The shared player follows this activity's lifecycle and is released when the activity is
        // destroyed.
        PlayerController.getInstance().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        PlayerController.getInstance().onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PlayerController.getInstance().release();
    }
}
