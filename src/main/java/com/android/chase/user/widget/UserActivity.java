/*
 * Full-screen VIP unlock screen with a muted looping video or image background. A panel shows
 * either the running counters or the unlock progress, and the buttons play a reward ad toward
 * unlocking. A tap plays an ad, reports it, then reloads user info and redraws the progress. Once
 * the session reports VIP, the screen shows success and finishes. The text of tv_deblocking
 * doubles as state: the in-progress text during a request, the error text after a failure,
 * otherwise the remaining-count prompt. The back key is swallowed, so the screen closes through
 * the close button or after VIP.
 */
package com.android.chase.user.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ad.config.ConfigCodes;
import app.ad.AppConfig2;
import app.ad.RewardManager;
import app.ad.ScreenUtil;
import app.net.api.VideoApi;
import app.net.callback.RequestCallback;
import app.user.manager.AppConfigManager;
import app.user.manager.UserSession;
import app.user.manager.VipDialogScheduler;
import app.ui.span.TagSpan;
import app.util.ImageLoader;
import app.util.NumberUtils;
import app.util.ToastUtils;
import app.util2.AppInfo;

import com.android.chase.base.BaseActivity;
import com.android.chase.comment.bean.SuperDeblocking;
import com.android.com.platform.data.PostConfig;
import com.android.player.VideoView;
import com.xoox.appi64e861ea4710f.R;

import rx.functions.Action1;

import java.util.List;

public class UserActivity extends BaseActivity {

    public SuperUserInit superUserInit;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setTranslucentStatusBar(true);
        setShowAnchor(false);
        setShowWindowAd(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_vip);
        // Marks the VIP dialog as showing, and finish clears the flag again.
        VipDialogScheduler.getInstance().setDialogShown(true);
    }

    @Override
    public void finish() {
        // After finishing, it clears the shown flag, stops the counter timer and releases the
        // background player. Release failures are only printed.
        super.finish();
        VipDialogScheduler.getInstance().setDialogShown(false);
        if (superUserInit!=null) superUserInit.stopTimer();
        try {
            if (videoPlayer != null) {
                videoPlayer.release();
                videoPlayer = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        SuperDeblocking deblocking=AppConfigManager.getInstance().getConfig().getDeblocking();
        if (deblocking!=null) {
            if (!TextUtils.isEmpty(deblocking.getBg_image())) {
                String linkUrl = deblocking.getBg_image();
                // The file ending picks the background type: a listed image ending loads a cover
                // image, and anything else plays as video. For example, a name ending in .webp is
                // an image and one ending in .mp4 is a video. The check is case-sensitive, so
                // ".PNG" is treated as video.
                if (linkUrl.endsWith(".jpg") || linkUrl.endsWith(".png") || linkUrl.endsWith(".jpeg") || linkUrl.endsWith(".gif") || linkUrl.endsWith(".webp")) {
                    showCoverImage(linkUrl);
                } else {
                    showVideo(linkUrl);
                }
            } else {
                // With no config or no background URL, the bundled video plays.
                showDefaultVideo();
            }
        } else {
            showDefaultVideo();
        }
    }

    @Override
    public void initViews() {
        ViewGroup.LayoutParams layoutParams=findViewById(R.id.status_bar).getLayoutParams();
        // The spacer takes the real status bar height because the screen draws under a translucent
        // status bar.
        layoutParams.height= ScreenUtil.getInstance().getStatusBarHeight(getContext());
        View.OnClickListener l=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All five buttons share this listener. Only btn_close finishes directly, and the
                // others act on the current tv_deblocking text.
                if (v.getId()!=R.id.btn_close) {
                    String text=((TextView)findViewById(R.id.tv_deblocking)).getText().toString();
                    // Matching the configured error and in-progress texts means a tap after a
                    // failure retries at once and a tap during a request is ignored.
                    if (AppConfig2.getInstance().getJsons().getVip_error().equals(text)) {
                        //领取失败，重新领取
                        callRequestDeblocking(UserActivity.this);
                    }else if (AppConfig2.getInstance().getJsons().getVip_requst().equals(text)) {
                        //正在领取
                    } else {
                        //看广告
                        RewardManager.getInstance().requestRewardByTypeDefault(ConfigCodes.sceneVip, null)
                                .subscribe(new Action1<PostConfig>() {
                                    @Override
                                    public void call(PostConfig postConfig) {
                                        // Only a result with a non-empty ad code goes on, and any
                                        // other result ends here.
                                        if (postConfig!=null&&!TextUtils.isEmpty(postConfig.getAd_code())) {
                                            showProgressLoading(AppConfig2.getInstance().getJsons().getText_loading());
                                            // The ad view is reported first, and the unlock is
                                            // requested only on success. A failure shows the
                                            // server message.
                                            VideoApi.reportVideoAdAction(null, ConfigCodes.sceneVip, new RequestCallback() {
                                                @Override
                                                public void onSuccess(Object obj) {
                                                    closeProgressDialog();
                                                    callRequestDeblocking(UserActivity.this);
                                                }

                                                @Override
                                                public void onFailure(int code, String errorMassage) {
                                                    closeProgressDialog();
                                                    ToastUtils.showMessage(errorMassage);
                                                }
                                            });
                                        }
                                    }
                                });
                    }
                } else {
                    finish();
                }
            }
        };
        findViewById(R.id.btn_deblocking).setOnClickListener(l);
        findViewById(R.id.btn_1).setOnClickListener(l);
        findViewById(R.id.btn_2).setOnClickListener(l);
        findViewById(R.id.btn_3).setOnClickListener(l);
        findViewById(R.id.btn_close).setOnClickListener(l);
        // A positive watch count shows the progress panel. Otherwise the counter panel is shown
        // and its timer started.
        if (NumberUtils.parseInt(UserSession.getInstance().getLookNum())>0) {
            findViewById(R.id.el_init).setVisibility(View.GONE);
            findViewById(R.id.ll_deblocking).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_deblocking).setVisibility(View.GONE);
            superUserInit = findViewById(R.id.el_init);
            superUserInit.setVisibility(View.VISIBLE);
            superUserInit.refreshView();
            findViewById(R.id.el_init).setVisibility(View.VISIBLE);
        }
        ((TextView)findViewById(R.id.tv_name)).setText(AppInfo.getInstance().getAppName());
        // The first draw includes the tips, and later refreshes from requestDeblocking pass false.
        updateDeblockingUi(true);
    }

    /**
     * The empty body means back presses do nothing here, and onKeyDown routes the back key to it.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Switches to the progress panel and sets the in-progress text, which makes further taps
     * no-ops until the request ends.
     */
    public final void requestDeblocking() {
        if (superUserInit!=null) {
            superUserInit.stopTimer();
            superUserInit.setVisibility(View.GONE);
        }
        findViewById(R.id.ll_deblocking).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.tv_deblocking)).setText(AppConfig2.getInstance().getJsons().getVip_requst());
        VideoApi.loadUserInfo(new RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                // On success the UI is redrawn from the session values without rebuilding the
                // tips.
                callRefreshDeblocking(UserActivity.this, false);
            }

            // A failure puts the error text on tv_deblocking, so the next tap retries.
            @Override
            public void onFailure(int code, String errorMassage) {
                ToastUtils.showMessage(errorMassage);
                ((TextView)findViewById(R.id.tv_deblocking)).setText(AppConfig2.getInstance().getJsons().getVip_error());
            }
        });
    }

    /**
     * Static forwarders called from the anonymous callbacks.
     */
    public static void callRequestDeblocking(UserActivity activity) {
        activity.requestDeblocking();
    }

    public static void callRefreshDeblocking(UserActivity activity, boolean showTips) {
        activity.updateDeblockingUi(showTips);
    }

    public VideoView videoPlayer;

    /**
     * An empty path falls back to the bundled video. Playback is looped, muted and uses zoom model
     * 1, and any failure is only printed.
     */
    public void showVideo(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            showDefaultVideo();
            return;
        }

        try {
            videoPlayer = findViewById(R.id.video_player);
            videoPlayer.setZoomModel(1);
            videoPlayer.setLoop(true);
            videoPlayer.setSoundMute(true);
            videoPlayer.setDataSource(videoPath);
            videoPlayer.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void showDefaultVideo() {
        try {
            videoPlayer = findViewById(R.id.video_player);
            videoPlayer.setZoomModel(1);
            videoPlayer.setLoop(true);
            videoPlayer.setSoundMute(true);
            // Builds an android.resource URI from the package name and the raw resource id.
            String uri = "android.resource://" + getPackageName() + "/" + R.raw.video_ad;
            videoPlayer.setDataSource(uri);
            videoPlayer.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void showCoverImage(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            showDefaultVideo();
            return;
        }
        ImageView vipBgView = findViewById(R.id.dialog_cover);
        ImageLoader.getInstance().loadCover(vipBgView, imageUrl);
    }

    public final void updateDeblockingUi(boolean isShow) {
        SuperDeblocking deblocking= AppConfigManager.getInstance().getConfig().getDeblocking();
        // Once watching has begun the close button is hidden. Before that it shows only when the
        // config's show_close is exactly "1".
        if (NumberUtils.parseInt(UserSession.getInstance().getLookNum())>0) {
            findViewById(R.id.btn_close).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_close).setVisibility(deblocking!=null&&"1".equals(deblocking.getShow_close())? View.VISIBLE: View.GONE);
        }
        // The title and tips are rebuilt only when isShow is true.
        if (isShow) {
            ((TextView)findViewById(R.id.tv_tips2)).setText(deblocking!=null?deblocking.getDeblocking_tips2(): "");
            TextView tvTips=findViewById(R.id.tv_tips);
            ImageView ivTips=findViewById(R.id.iv_tips);
            // The styled title needs a non-empty title and at least one attribute entry. Otherwise
            // the image tip is shown.
            if (deblocking!=null&&!TextUtils.isEmpty(deblocking.getTitle())
            &&deblocking.getTitle_attribute()!=null&&deblocking.getTitle_attribute().size()>0) {
                try {
                    SpannableString spannableString = new SpannableString(deblocking.getTitle());
                    List<String> atts = deblocking.getTitle_attribute();
                    for (int i = 0; i < atts.size(); i++) {
                        // Each entry reads "start,end,sizeDp,colorA,colorB". For example
                        // "0,4,12,#FF0000,#FFFFFF" spans characters 0 to 3 with a TagSpan of 12dp
                        // and those two colors. Entries with fewer than five parts are skipped.
                        String[] ats = atts.get(i).split(",");
                        if (ats == null || ats.length < 5) continue;
                        TagSpan tagSpan = new TagSpan(ScreenUtil.getInstance().dpToPx(NumberUtils.parseFloat(ats[2])), Color.parseColor(ats[3]), Color.parseColor(ats[4]));
                        spannableString.setSpan(tagSpan, NumberUtils.parseInt(ats[0]), NumberUtils.parseInt(ats[1]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    ivTips.setVisibility(View.GONE);
                    tvTips.setVisibility(View.VISIBLE);
                    tvTips.setText(spannableString);
                } catch (Throwable e) {
                    e.printStackTrace();
                    tvTips.setVisibility(View.GONE);
                    ivTips.setVisibility(View.VISIBLE);
                }
            } else {
                tvTips.setVisibility(View.GONE);
                ivTips.setVisibility(View.VISIBLE);
            }
        }
        //领取成功
        if (UserSession.getInstance().isVip()) {
            try {
                if (superUserInit!=null) superUserInit.stopTimer();
                // On VIP, the timer is stopped, observers are notified with "b" and a success
                // toast is shown. finish runs in finally, so the screen closes even if one of
                // these throws.
                AppConfigManager.getInstance().notifyObservers("b");
                ToastUtils.showSuccess(deblocking!=null&&!TextUtils.isEmpty(deblocking.getDeblocking_success())?deblocking.getDeblocking_success(): "领取成功");
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                finish();
            }
        } else {
            if (deblocking!=null) {
                // Remaining views equal the configured number minus the watched number. For
                // example, 5 configured and 2 watched gives 3, which is inserted into the submit
                // format.
                int num = NumberUtils.parseInt(UserSession.getInstance().getConfigNum()) - NumberUtils.parseInt(UserSession.getInstance().getLookNum());
                ((TextView) findViewById(R.id.tv_deblocking)).setText(String.format(deblocking.getDeblocking_submit(), num));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the background player that onPause paused.
        if (videoPlayer!=null) videoPlayer.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null && videoPlayer.isPlaying()) videoPlayer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back key-down goes to the empty onBackPressed and is consumed. Repeats and
        // other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
