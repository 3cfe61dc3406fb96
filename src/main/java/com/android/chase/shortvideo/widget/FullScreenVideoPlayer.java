/*
 * A full-screen player for a single VideoInfo that drives the shared PlayerController singleton.
 * Playback always passes through tryStartPlayback. With no URL it calls getMediaPath, which loads
 * the video details through VideoApi, copies the URL, and tries again, which then sets the data
 * source and starts. Failure code 4000 shows an unlock dialog before a reward ad, and 4100 goes
 * straight to the ad. A reward with an ad code reports the ad action and then retries playback.
 * The attached flag follows window attachment and gates both playback and error UI. One loading
 * dialog instance is shared by every request.
 */
package com.android.chase.shortvideo.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.config.ConfigCodes;
import app.ad.AppConfig2;
import app.ad.RewardManager;
import app.shortvideo.player.AndroidMediaPlayer;
import app.shortvideo.util.NicknameFormatter;
import app.net.api.VideoApi;
import app.net.callback.RequestCallback;
import app.util.ImageLoader;
import app.util.NumberUtils;
import app.util.ToastUtils;
import app.player.api.PlayerBridge;
import app.core.player.manager.PlayerController;
import app.player.base.AbstractMediaPlayer;

import com.android.chase.base.BaseDialog;
import com.android.chase.comment.bean.VideoInfo;
import com.android.chase.comment.widget.LoadingProgress;
import com.android.chase.shortvideo.controller.FullScreenController;
import com.android.chase.shortvideo.dialog.DeblockingVideoDialog;
import com.android.chase.user.widget.AnchorCenterActivity;
import com.android.com.platform.data.PostConfig;
import com.android.player.base.BasePlayer;
import com.xoox.appi64e861ea4710f.R;

import rx.functions.Action1;

/**
 * 全屏播放器
 */
public class FullScreenVideoPlayer extends BasePlayer<FullScreenController> implements View.OnClickListener {

    /**
     * Set by setVideo. Its URL is filled by getMediaPath and cleared in releasePlayer, so a later
     * start fetches the URL again.
     */
    private VideoInfo videoInfo;
    /**
     * Set to null on dismiss, so the next showLoadingDialog builds a new one.
     */
    private LoadingProgress loadingDialog;
    private boolean attached;

    private void getMediaPath() {
        if (videoInfo == null) {
            return;
        }
        // The dialog text comes from the AppConfig2 JSON config.
        showLoadingDialog(AppConfig2.getInstance().getJsons().getVideo_reday());
        VideoApi.loadVideoInfo(videoInfo.getId(), videoInfo.getIs_youxun(), new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                if (data != null && data instanceof VideoInfo) {
                    VideoInfo loadedVideo = (VideoInfo) data;
                    // If setVideo has cleared the field meanwhile, the loaded object is adopted
                    // instead.
                    if (videoInfo == null) {
                        videoInfo = loadedVideo;
                    }
                    // Only the URL is copied into the stored object; the other loaded fields go to
                    // the views through bindVideoInfo.
                    videoInfo.setUrl(loadedVideo.getUrl());
                    bindVideoInfo(loadedVideo);
                    // Plays only while attached. Otherwise, if the controller is still playing
                    // this player, it is stopped so stale content does not keep running.
                    if (!TextUtils.isEmpty(videoInfo.getUrl()) && isAttached()) {
                        tryStartPlayback();
                    } else if (PlayerController.getInstance().isCurrent(FullScreenVideoPlayer.this)) {
                        PlayerController.getInstance().stop();
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                dismissLoading();
                // The controller is stopped whether or not the view is attached, but messages and
                // dialogs appear only while attached.
                if (PlayerController.getInstance().isCurrent(FullScreenVideoPlayer.this)) PlayerController.getInstance().stop();
                if (isAttached()) {
                    // 3008 and unknown codes just show the server message as a toast.
                    if (3008 == code && isAttached()) {
                        ToastUtils.showToast(message);
                    } else if (4000 == code && isAttached()) {
                        handlePlayError(message, true);
                    } else if (4100 == code && isAttached()) {
                        handlePlayError(message, false);
                    } else {
                        ToastUtils.showToast(message);
                    }
                }
            }
        });
    }

    private void setAttached(boolean attached) {
        this.attached = attached;
    }

    private void startPlayback() {
        if (isAttached() && videoInfo != null
                && !TextUtils.isEmpty(videoInfo.getUrl())) {
            // 设置播放资源
            PlayerController.getInstance().setDataSource(videoInfo.getUrl());
            // 开始播放
            PlayerController.getInstance().start();
        }
    }

    /**
     * Clears the reference even when the dialog is not showing; exceptions from dismiss are
     * printed and ignored.
     */
    public void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void collectVideo() {

        if (videoInfo == null) {
            return;
        }
        // "1" marks a video already liked, so a second tap sends no request and the count is not
        // raised twice.
        if ("1".equals(videoInfo.getUp())) {
            return;
        }

        showLoadingDialog(AppConfig2.getInstance().getJsons().getVideo_collect());
        VideoApi.likeVideo(videoInfo.getId(), new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                if (videoInfo != null) {
                    videoInfo.setUp("1");
                    // The count is raised locally only after success; for example, "12" becomes
                    // "13" and is stored back as a string.
                    videoInfo.setUp_num(String.valueOf(NumberUtils.parseInt(videoInfo.getUp_num()) + 1));
                    updateCollectView("1", videoInfo.getUp_num());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                dismissLoading();
                ToastUtils.showToast(message);
            }
        });
    }

    /**
     * needRetry first shows the unlock dialog, and only result 1 continues to the ad path. If the
     * dialog throws, the ad path runs directly without it.
     */
    private void handlePlayError(String errorMessage, boolean needRetry) {
        if (needRetry) {
            try {
                DeblockingVideoDialog dialog = new DeblockingVideoDialog(getContext());
                dialog.setDialogContent(errorMessage);
                dialog.setListener(new BaseDialog.Listener() {
                    @Override
                    public void onResult(int result) {
                        if (1 == result) {
                            handlePlayError(null, false);
                        }
                    }
                });
                dialog.show();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                handlePlayError(null, false);
            }
        } else {
            if (videoInfo != null) {
                // request ads.
                RewardManager.getInstance()
                        .requestRewardByTypeDefault(ConfigCodes.slotVideoUnlock, null)
                        .subscribe(new Action1<PostConfig>() {
                            @Override
                            public void call(PostConfig postConfig) {
                                // Playback is requested only when the reward returns a non-empty
                                // ad code; otherwise nothing further happens.
                                if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code())) {
                                    requestPlayback();
                                }
                            }
                        });
            }
        }
    }

    //请求播放
    private void requestPlayback() {
        // Reports the unlock ad and then calls tryStartPlayback on both success and failure. The
        // URL is still empty after a failed load, so that call runs getMediaPath again.
        if (videoInfo == null) {
            return;
        }
        showLoadingDialog(AppConfig2.getInstance().getJsons().getVideo_loading());
        VideoApi.reportVideoAdAction(videoInfo.getId(), ConfigCodes.slotVideoUnlock, new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                // do playback.
                tryStartPlayback();
            }

            @Override
            public void onFailure(int code, String message) {
                dismissLoading();
                // do playback.
                tryStartPlayback();
            }
        });
    }


    /**
     * position is not stored. Views are not bound here but in onAttachedToWindow.
     */
    public void setVideo(VideoInfo videoInfo, int position) {
        this.videoInfo = videoInfo;
    }

    private boolean isAttached() {
        return attached;
    }

    /**
     * Resets the shared controller and this player's views before trying to play again.
     */
    public void onPlayerReset() {
        PlayerController.getInstance().reset();
        resetViews();
        tryStartPlayback();
    }

    /**
     * Does nothing when detached. With an empty URL it fetches details first; otherwise it starts
     * straight away.
     */
    private void tryStartPlayback() {
        if (videoInfo == null) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }
        if (isAttached()) {
            if (TextUtils.isEmpty(videoInfo.getUrl())) {
                // obtain video data.
                getMediaPath();
            } else {
                startPlayback();
            }
        }
    }

    private void updateCollectView(String up, String upNum) {
        ImageView imgCollect = (ImageView) findViewById(R.id.view_iv_collect);
        // Only "1" shows the collected icon; any other value, null included, shows the uncollected
        // one.
        if ("1".equals(up)) {
            imgCollect.setImageResource(R.mipmap.ic_wvqvh_video_collect_ntrw_true);
        } else {
            imgCollect.setImageResource(R.mipmap.ic_dsxs_video_collect_evzkuw_false);
        }
        TextView txtCollectNum = (TextView) findViewById(R.id.view_tv_collect_num);
        txtCollectNum.getPaint().setFakeBoldText(false);
        txtCollectNum.setText(NumberUtils.formatCount(upNum, true));
    }

    private void showLoadingDialog(String message) {
        try {
            // Reuses the existing dialog and only changes its message; any exception from building
            // or showing it is printed and ignored.
            if (loadingDialog == null) {
                loadingDialog = new LoadingProgress(getContext());
            }
            loadingDialog.setMessage(message);
            loadingDialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void bindViews() {
        if (videoInfo == null) {
            return;
        }
        //评论数
        TextView txtCommendNum = (TextView) findViewById(R.id.view_tv_commend_num);
        txtCommendNum.getPaint().setFakeBoldText(false);
        // The comment count is a random number from 10000 to 50000, drawn again on every attach,
        // and is not taken from videoInfo.
        txtCommendNum.setText(NumberUtils.formatNumber(NumberUtils.randomBetween(10000, 50000), true));

        TextView txtDesp = (TextView) findViewById(R.id.view_tv_desp);
        TextView txtNickname = (TextView) findViewById(R.id.user_tv_nickname);
        ImageView imgAvatar = (ImageView) findViewById(R.id.view_ic_avatar);
        TextView txtNum = (TextView) findViewById(R.id.view_tv_num);

        txtDesp.setText(videoInfo.getTitle());
        // An empty title hides the description row.
        txtDesp.setVisibility(TextUtils.isEmpty(videoInfo.getTitle()) ? GONE : VISIBLE);

        ImageLoader.getInstance().loadImageDefault(imgAvatar, videoInfo.getAvatar());
        txtNickname.setText(NicknameFormatter.getInstance().decodeUrl(videoInfo.getNickname()));

        updateCollectView(videoInfo.getUp(), videoInfo.getUp_num());

        txtNum.setText(NumberUtils.formatCount(videoInfo.getNum(), true));

        // The cover view comes from BasePlayer and may be null, so loading is skipped in that
        // case.
        ImageView imgCover = getVideoCover();
        if (imgCover != null) {
            ImageLoader.getInstance().loadCover(imgCover, videoInfo.getCover_url());
        }
    }

    /**
     * Only non-empty loaded fields overwrite what bindViews showed; the collect state is always
     * refreshed.
     */
    private void bindVideoInfo(VideoInfo loaded) {
        if (loaded == null) {
            return;
        }
        if (!TextUtils.isEmpty(loaded.getTitle())) {
            //标题
            TextView txtDesp = (TextView) findViewById(R.id.view_tv_desp);
            txtDesp.setText(loaded.getTitle());
            txtDesp.setVisibility(VISIBLE);
        }
        if (!TextUtils.isEmpty(loaded.getAvatar())) {
            //LOGO
            ImageView imgAvatar = (ImageView) findViewById(R.id.view_ic_avatar);
            ImageLoader.getInstance().loadImageDefault(imgAvatar, loaded.getAvatar());
        }
        if (!TextUtils.isEmpty(loaded.getNum())) {
            //浏览数
            TextView txtNum = (TextView) findViewById(R.id.view_tv_num);
            txtNum.setText(NumberUtils.formatCount(loaded.getNum(), true));
        }

        updateCollectView(loaded.getUp(), loaded.getUp_num());
    }

    @Override
    public void initPlayer() {
        setController(new FullScreenController(getContext()), false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the player starts the shared controller.
                PlayerController.getInstance().start();
            }
        });
        setOnPlayerActionListener(new PlayerBridge() {
            @Override
            public AbstractMediaPlayer getMediaPlayer() {
                // A new AndroidMediaPlayer is built each time the player asks for one.
                return new AndroidMediaPlayer(FullScreenVideoPlayer.this.getContext());
            }

            @Override
            public void onReset() {
                // After a controller reset, playback is retried through the same URL-or-fetch
                // path.
                tryStartPlayback();
            }
        });
        // 设置小视频播放器为自动播放
        PlayerController.getInstance().setAutoPlay(true);
        // 设置uiInterval
        PlayerController.getInstance().setProgressInterval(100L);

        findViewById(R.id.btn_collect).setOnClickListener(this);
        findViewById(R.id.btn_num).setOnClickListener(this);
        findViewById(R.id.btn_commend).setOnClickListener(this);
        findViewById(R.id.btn_wechat).setOnClickListener(this);
        findViewById(R.id.view_ic_avatar).setOnClickListener(this);
    }

    @Override
    public void releasePlayer() {
        // Clearing the URL makes the next start fetch it again through getMediaPath.
        PlayerController.getInstance().release();
        if (videoInfo != null) {
            videoInfo.setUrl(null);
        }
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_fullscreen_player_layout;
    }

    public FullScreenVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_collect:
                collectVideo();
                break;
            case R.id.btn_commend: {
                //  激励广告
                RewardManager.getInstance()
                        .requestRewardByTypeDefault(ConfigCodes.slotComment, null)
                        .subscribe(new Action1<PostConfig>() {
                            @Override
                            public void call(PostConfig postConfig) {
                            }
                        });
            }
            break;
            case R.id.view_ic_avatar:
                // Kept in a local so the null check and the intent use the same object.
                VideoInfo temp = videoInfo;
                if (temp != null) {
                    try {
                        Intent intent = new Intent(getContext(), AnchorCenterActivity.class);
                        // The anchor's user id is passed under the "id" extra; a failed
                        // startActivity is printed and ignored.
                        intent.putExtra("id", temp.getUserid());
                        getContext().startActivity(intent);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.btn_wechat: {
                RewardManager.getInstance().requestRewardByTypeDefault(ConfigCodes.slotWechat, null)
                        .subscribe(new Action1<PostConfig>() {
                            @Override
                            public void call(PostConfig postConfig) {

                            }
                        });
            }
            break;
            default:
                break;
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is set before binding. Attaching alone does not start playback.
        setAttached(true);
        bindViews();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared before pausing, so loads that finish after detach neither start playback nor
        // show error UI.
        setAttached(false);
        pausePlayer();
    }
}
