/*
 * Plays one video with its description, comments and barrage, and gates playback behind an unlock
 * flow. onCreate calls loadVideoData, which reads the intent extras, attaches a new LivePresenter
 * and asks it for details; the presenter answers through the LiveView callbacks. Unlocking starts
 * from the player listener. showDeblocking opens a dialog, requestAdForUnlock asks for a reward ad
 * and then calls loadDeblocking, and showDeblockingSuccess either unlocks right away or shows a
 * progress dialog whose finish unlocks. anchorDetails is the shared state, and every unlock step
 * checks it first.
 */
package com.android.muggy.movie.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ad.config.ConfigCodes;
import app.ad.AdConfigManager;
import app.ad.RewardManager;
import app.download.TaskDownloadManager;
import app.log.LogHelper;
import app.config.AppConfigManager;
import app.movie.presenter.LivePresenter;
import app.movie.view.LiveView;
import app.movie.api.BasePresenter;
import app.movie.api.BaseView;
import app.core.main.player.settings.PlayerSettings;
import app.util2.AppInfo;
import app.ad.ScreenUtil;
import app.util2.TabsManager;
import app.util2.UserSession;
import rx.functions.Action1;

import com.android.com.platform.data.PostConfig;
import com.android.com.platform.view.ExpressAdView;
import com.android.muggy.base.BaseActivity;
import com.android.muggy.base.BaseDialog;
import com.android.muggy.h5.WebViewActivity;
import com.android.muggy.movie.adapter.CommentAdapter;
import com.android.muggy.movie.entity.AnchorDetails;
import com.android.muggy.movie.entity.Deblocking;
import com.android.muggy.movie.entity.Video;
import com.android.muggy.movie.ui.dialog.DeblockingResource;
import com.android.muggy.movie.ui.dialog.ProgressPosition;
import com.android.muggy.player.base.BasePlayer;
import com.android.muggy.player.player.VerticalVideoPlayer;
import com.android.muggy.view.BackgroungBlurView;
import com.android.com.platform.view.LoadingView;
import com.android.muggy.view.VideoLoadingView;
import com.xoox.appi64e861ea4710f.R;

import java.util.List;

public class VideoDetailsActivity extends BaseActivity<LivePresenter> implements BaseView, LiveView {

    public CommentAdapter commentAdapter;
    public AnchorDetails anchorDetails;
    public BackgroungBlurView blurView;
    public DeblockingResource deblockingDialog;
    public VerticalVideoPlayer videoPlayer;
    public String videoId;
    public String videoType;
    /**
     * onReplay sets this once so that checkDeblocking is sent only once per activity instance.
     * Only the static setUnlockRequested can clear it; loadVideoData does not.
     */
    public boolean unlockRequested = false;
    public LoadingView loadingView;

    @Override
    public void showVideos(List<Video> newVideos) {
    }

    @Override
    public void showAnchorDetails(AnchorDetails details) {
        // Presenter callbacks can arrive after the user has left. Returning early avoids touching
        // the views of a finishing activity.
        if (isFinishing()) {
            return;
        }

        // This is stored before any view update because showLoading, showDeblockingSuccess,
        // requestAdForUnlock, onReplay and the input click handler all test it. Once it is set,
        // later showLoading calls no longer bring back the spinner.
        this.anchorDetails = details;

        if (loadingView != null) {
            loadingView.hideAll();
            loadingView.setVisibility(View.GONE);
        }

        findViewById(R.id.content).setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.tv_desp)).setText(details.getDesc());

        if (commentAdapter != null) {
            commentAdapter.setNewInstance(details.getComment());
        }

        if (videoPlayer != null) {
            videoPlayer.setMark(details.getMark());
            // The detail response's movie replaces any path taken from the intent in
            // loadVideoData.
            videoPlayer.setDataResource(details.getMovie());
            videoPlayer.setTotalTime(details.getTotalTime());
            videoPlayer.reloadDanmu();
            videoPlayer.attachBarrage(details.getBarrage());
            // The unlocked status is applied last, after the source and barrage. getUnlocked()
            // yields "0" for an empty value.
            videoPlayer.setUnlockedStatus(details.getUnlocked());
        }
        LogHelper.getInstance().log("VideoDetailsActivity", "showDetails:");
    }

    @Override
    public void showDeblockingSuccess(Deblocking deblocking) {
        // Without stored details there is no id for the progress dialog, so the result is dropped.
        if (isFinishing() || anchorDetails == null) {
            return;
        }
        final String percent = UserSession.getInstance().pickProgress(deblocking.getProgress());
        // 0.0 is passed as the default. Example: a percent of "1" parses to 1.0 and unlocks at
        // once, while "0.4" parses to 0.4 and opens the progress dialog instead.
        final double progress = AppInfo.getInstance().parseDouble(percent, 0.0);
        if (progress >= 1.0) {
            unlockVideo();
        } else {
            ProgressPosition progressPosition = ProgressPosition.newInstance(this);
            progressPosition.setPosition(anchorDetails.getId());
            progressPosition.setFinishCallback(new ProgressPosition.FinishCallback() {
                @Override
                public void onFinish() {
                    unlockVideo();
                }
            });
            progressPosition.setVisibilityListener(new BaseDialog.VisibilityListener() {
                @Override
                public void onVisibilityChanged(boolean visible) {
                    // The background blur follows the progress dialog's visibility.
                    updateBlur(visible);
                }
            });
            // The third argument is true when the parsed view count is 1 or less, for example "0"
            // or "1", and false for "3". An empty look_num reaches parseInt as "0".
            int lookNum = AppInfo.getInstance().parseInt(deblocking.getLook_num());
            progressPosition.showWithProgress(percent, deblocking.getCoin(), lookNum <= 1);
        }
    }

    @Override
    public void showLoading() {
        // The overlay appears only before the first details arrive, so later reloads do not cover
        // content that is already shown.
        if (loadingView != null && anchorDetails == null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoading();
        }
    }

    @Override
    public void showError(int type, String error) {
        if (!isFinishing()) {
            if (loadingView != null) {
                loadingView.showError(error);
            }
            // For type 4001 the error is shown and then hidden at once, leaving no overlay at all.
            // Other types keep the error view, whose refresh listener from loadVideoData reloads
            // the details.
            if (4001 == type) {
                if (loadingView != null) {
                    loadingView.hideAll();
                    loadingView.setVisibility(View.GONE);
                }
            }
        }
    }

    public final void requestAdForUnlock() {
        if (anchorDetails == null) return;
        // If the download manager reports a task, its reward page opens instead, and no ad is
        // requested.
        if (TaskDownloadManager.getInstance().hasTask()) {
            TaskDownloadManager.getInstance().openRewardPage(1);
            return;
        }
        RewardManager.getInstance()
                .requestRewardInScene(ConfigCodes.UNLOCK_SCENE, ConfigCodes.UNLOCK_POSITION, 1, null)
                .subscribe(new Action1<PostConfig>() {
                    @Override
                    public void call(PostConfig config) {
                        // The unlock request is sent only when the reward returns a config with a
                        // non-empty ad code; otherwise nothing happens and no message is shown.
                        // The static accessors used here all read the same presenter field.
                        if (config != null && !TextUtils.isEmpty(config.getAd_code())) {
                            if (getAdPresenter(VideoDetailsActivity.this) != null) {
                                ((LivePresenter) getDeblockPresenter(VideoDetailsActivity.this)).loadDeblocking(getAnchorDetails(VideoDetailsActivity.this).getId());
                            }
                        }
                    }
                });
    }

    public final void updateBlur(boolean visible) {
        // The view is looked up on first use and then cached in the field.
        if (blurView == null) {
            blurView = findViewById(R.id.blurView);
        }
        blurView.updateBlur(visible, findViewById(R.id.view_root));
    }

    public final void showDeblocking(Boolean vip) {
        // A non-null field means a dialog is already open, so repeated clicks do not stack
        // dialogs. The dismiss listener clears the field so the next click can create a new one.
        if (deblockingDialog == null) {
            deblockingDialog = DeblockingResource.newInstance(this);

            String content;
            // vip is a nullable Boolean: null, true and false each pick a different message. It is
            // unboxed only after the null check.
            if (vip == null) {
                content = TabsManager.getInstance().getStrings().getMovie_today_remove();
            } else if (vip) {
                content = TabsManager.getInstance().getStrings().getMovie_vip();
            } else {
                content = TabsManager.getInstance().getStrings().getMovie_vip_play();
            }
            deblockingDialog.setContent(content);
            deblockingDialog.setListener(new DeblockingResource.UnlockListener() {
                @Override
                public void onUnlock() {
                    requestAdForUnlock();
                }
            });
            deblockingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    deblockingDialog = null;
                }
            });
            deblockingDialog.show();
        }
    }

    public final void unlockVideo() {
        if (videoPlayer != null) {
            // The current player is released first, whichever branch follows.
            videoPlayer.destroyPlayer();
        }
        if (anchorDetails != null) {
            // Marking the details as unlocked stops the comment input from showing the locked
            // toast.
            anchorDetails.setUnlocked("1");
        }

        // When the config's is_youxun equals "1", unlocking opens unlock_jump in WebViewActivity,
        // or shows a toast if that URL is empty. Otherwise the video loading view appears.
        if ("1".equals(AppConfigManager.getInstance().getConfig().getIs_youxun())) {
            final String jumpUrl = AppConfigManager.getInstance().getConfig().getUnlock_jump();
            if (!TextUtils.isEmpty(jumpUrl)) {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", jumpUrl);
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), TabsManager.getInstance().getStrings().getMovie_inavil(), Toast.LENGTH_SHORT).show();
            }
        } else {
            // This local variable shadows the loadingView field; it is the player's video_loading
            // view, not the details overlay.
            VideoLoadingView loadingView = findViewById(R.id.video_loading);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoading();
        }
    }

    @Override
    public void initViews() {
        int screenWidth = ScreenUtil.getInstance().getScreenWidth();
        // Worked example for a 1080 px wide screen: 1080 / 16 = 67, and 67 * 9 = 603. Integer
        // division rounds the width down first, so the height ends up slightly under an exact 16:9
        // (607.5).
        int width = screenWidth / 16;
        int height = width * 9;

        ViewGroup.LayoutParams layoutParams = findViewById(R.id.status_view).getLayoutParams();
        // The status spacer takes the status bar's height, because onCreate requests an immersive
        // status bar.
        layoutParams.height = ScreenUtil.getInstance().getStatusBarHeight(VideoDetailsActivity.this);

        videoPlayer = findViewById(R.id.video_player);

        ViewGroup.LayoutParams videoParams = findViewById(R.id.video_container).getLayoutParams();
        videoParams.height = height;

        videoPlayer.setOnDeblockingListener(new BasePlayer.DeblockingListener() {
            @Override
            public void onDeblockingClicked(Boolean vipVideo) {
                showDeblocking(vipVideo);
            }

            @Override
            public void onVipRequired() {
                // This path unlocks directly, without an ad or the presenter.
                unlockVideo();
            }

            @Override
            public void onReplay() {
                // Only the first replay after the details arrive triggers checkDeblocking. Later
                // replays do nothing because the flag stays true.
                if (!unlockRequested && getDeblockCheckPresenter(VideoDetailsActivity.this) != null && getAnchorDetails(VideoDetailsActivity.this) != null) {
                    unlockRequested = true;
                    ((LivePresenter) getUnlockPresenter(VideoDetailsActivity.this)).checkDeblocking(getAnchorDetails(VideoDetailsActivity.this).getId());
                }
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(VideoDetailsActivity.this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no data; showAnchorDetails fills it.
        commentAdapter = new CommentAdapter(null);
        recyclerView.setAdapter(commentAdapter);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.ll_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only shows a toast, and only while the video is locked or before the
                // details arrive; when unlocked it does nothing here.
                if (anchorDetails == null || !"1".equals(anchorDetails.getUnlocked())) {
                    Toast.makeText(VideoDetailsActivity.this, TabsManager.getInstance().getStrings().getMovie_locker_tips(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        PostConfig config = AdConfigManager.getInstance().getBannerConfig();
        ExpressAdView expressAdView = findViewById(R.id.express_view);

        if (config != null) {
            expressAdView.setAdSource(config.getAd_source());
            expressAdView.setAdType(config.getAd_type());
            // The width is the screen width in dp minus 32 dp. If loadAd returns false the view is
            // hidden; with no config, the view is left as laid out.
            expressAdView.setAdWidth(ScreenUtil.getInstance().getScreenWidthDp() - 32.0F);
            expressAdView.setAdPost(config.getAd_code());
            if (!expressAdView.loadAd()) {
                expressAdView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liao_activity_video_center);
        PlayerSettings.getInstance().setKeepScreenOn(false);
        // loadVideoData applies the cover, title and path only if videoPlayer is already assigned
        // by initViews.
        loadVideoData(getIntent());
    }

    public final void loadVideoData(Intent intent) {
        // Only id is required; type, cover, path and title may be absent.
        videoId = intent.getStringExtra("id");
        videoType = intent.getStringExtra("type");
        final String cover = intent.getStringExtra("cover");
        final String path = intent.getStringExtra("path");
        final String title = intent.getStringExtra("title");

        if (videoPlayer != null) {
            videoPlayer.setCover(cover);
            videoPlayer.setTitle(title);
            // An empty path keeps the player's current source.
            if (!TextUtils.isEmpty(path)) {
                videoPlayer.setDataResource(path);
            }
        }

        // Without an id nothing can be requested, so the screen shows a toast and closes.
        if (TextUtils.isEmpty(videoId)) {
            Toast.makeText(VideoDetailsActivity.this, "ID为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        loadingView = findViewById(R.id.loading);
        loadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    presenter.loadAnchorDetails(videoId, videoType);
                }
            }
        });
        // For a new intent, the old presenter's subscriptions are cleared before a fresh presenter
        // is attached for the new id.
        if (presenter != null) {
            presenter.clearSubscriptions();
        }
        presenter = new LivePresenter();
        presenter.attachView(this);
        presenter.loadAnchorDetails(videoId, videoType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            // If unlockVideo has already run, destroyPlayer is called a second time here.
            videoPlayer.destroyPlayer();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The same instance is reused: the old anchorDetails and unlockRequested stay until new
        // details replace them.
        loadVideoData(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.resumeFromBackground();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            // Playback pauses whenever the screen leaves the foreground, and plays on when it comes back.
            videoPlayer.pauseInBackground();
        }
    }

    /**
     * These static helpers let the anonymous listeners reach members through an activity
     * reference.
     */
    public static void showDeblockingDialogFor(VideoDetailsActivity activity, Boolean vip) {
        activity.showDeblocking(vip);
    }

    public static void triggerUnlock(VideoDetailsActivity activity) {
        activity.unlockVideo();
    }

    public static void onDeblockingRetry(VideoDetailsActivity activity) {
        activity.requestAdForUnlock();
    }

    /**
     * Returns the dialog it stored, so the call can be used as an expression.
     */
    public static DeblockingResource setDeblockingDialog(VideoDetailsActivity activity, DeblockingResource deblockingDialog) {
        activity.deblockingDialog = deblockingDialog;
        return deblockingDialog;
    }

    /**
     * This getter and the other presenter getters all return the same presenter field.
     */
    public static BasePresenter getAdPresenter(VideoDetailsActivity activity) {
        return activity.presenter;
    }

    public static BasePresenter getDeblockPresenter(VideoDetailsActivity activity) {
        return activity.presenter;
    }

    public static boolean isUnlockRequested(VideoDetailsActivity activity) {
        return activity.unlockRequested;
    }

    /**
     * Returns the value passed in, not the previous one.
     */
    public static boolean setUnlockRequested(VideoDetailsActivity activity, boolean unlockRequested) {
        activity.unlockRequested = unlockRequested;
        return unlockRequested;
    }

    public static BasePresenter getDeblockCheckPresenter(VideoDetailsActivity activity) {
        return activity.presenter;
    }

    public static AnchorDetails getAnchorDetails(VideoDetailsActivity activity) {
        return activity.anchorDetails;
    }

    public static BasePresenter getUnlockPresenter(VideoDetailsActivity activity) {
        return activity.presenter;
    }
}
