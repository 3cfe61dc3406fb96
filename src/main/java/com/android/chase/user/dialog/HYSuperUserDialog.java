/*
 * Full-screen, non-cancelable dialog that leads a non-VIP user to unlock VIP through rewarded ads.
 * show() picks the background from the deblocking config: an image for image extensions, a looping
 * muted video for other URLs, or a bundled raw video when none is set. Outside btn_close, the text
 * of tv_deblocking acts as state: error text retries, request text ignores taps, and other text
 * runs a pending download task or an ad. A reported ad calls requestDeblocking, whose reloaded
 * user info lets updateDeblockingView either dismiss on VIP or show the remaining count.
 */
package com.android.chase.user.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ad.AppConfig2;
import app.ad.RewardManager;
import app.ad.ScreenUtil;
import app.ad.config.ConfigCodes;
import app.download.TaskDownloadManager;
import app.net.api.VideoApi;
import app.net.callback.RequestCallback;
import app.ui.span.TagSpan;
import app.user.manager.AppConfigManager;
import app.user.manager.UserSession;
import app.user.manager.VipDialogScheduler;
import app.util.ImageLoader;
import app.util.NumberUtils;
import app.util.ToastUtils;
import app.util2.AppInfo;
import rx.functions.Action1;

import com.android.App;
import com.android.chase.base.BaseDialog;
import com.android.chase.comment.bean.SuperDeblocking;
import com.android.chase.user.widget.SuperUserInit;
import com.android.com.platform.data.PostConfig;
import com.android.player.VideoView;
import com.xoox.appi64e861ea4710f.R;

import java.util.List;

public class HYSuperUserDialog extends BaseDialog {


    public HYSuperUserDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.activity_user_vip);
        // Back presses and outside taps cannot close it; dismissal comes from code, such as
        // btn_close or the VIP path in updateDeblockingView.
        setupFullScreen();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Clears the flags that show() and the show variants set, stops the intro timer and releases
     * the video. Nulling videoView keeps a second dismiss from releasing it twice, and the catch
     * lets a failed release still reach super.dismiss().
     */
    @Override
    public void dismiss() {
        App.getInstance().setVipShow(false);
        VipDialogScheduler.getInstance().setDialogShown(false);
        if (initView != null) {
            initView.stopTimer();
        }
        try {
            if (videoView != null) {
                videoView.release();
                videoView = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.dismiss();
    }

    @Override
    public void initViews() {
        // The spacer takes the status bar height, since the layout is drawn full screen.
        findViewById(R.id.status_bar)
                .getLayoutParams().height = ScreenUtil.getInstance().getStatusBarHeight(getContext());
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_close) {
                    dismiss();
                } else {
                    String text = ((TextView) findViewById(R.id.tv_deblocking)).getText().toString();
                    // Error text is set after a failed user-info reload, so a tap retries the
                    // reload without another ad.
                    if (AppConfig2.getInstance().getJsons().getVip_error().equals(text)) {
                        requestDeblocking();
                        return;
                    }
                    // Request text is set while the reload runs, so taps then do nothing and
                    // cannot start a second request.
                    if (AppConfig2.getInstance().getJsons().getVip_requst().equals(text)) return;
                    // A pending download task takes precedence over showing an ad.
                    if (TaskDownloadManager.getInstance().hasTask()) {
                        TaskDownloadManager.getInstance().openRewardPage(1);
                        return;
                    }
                    RewardManager.getInstance()
                            .requestRewardByTypeDefault(ConfigCodes.sceneVip, null)
                            .subscribe(new Action1<PostConfig>() {
                                @Override
                                public void call(PostConfig config) {
                                    // Without a config, or with an empty ad code, nothing happens,
                                    // not even the progress dialog.
                                    if (config != null && !TextUtils.isEmpty(config.getAd_code())) {
                                        showProgressDialog(AppConfig2.getInstance().getJsons().getText_loading());
                                        // The ad view is reported first; only a successful report
                                        // moves on to the unlock reload, while a failure just
                                        // shows its message.
                                        VideoApi.reportVideoAdAction(null, ConfigCodes.sceneVip, new RequestCallback() {
                                            @Override
                                            public void onSuccess(Object data) {
                                                closeProgressDialog();
                                                requestDeblocking();
                                            }

                                            @Override
                                            public void onFailure(int code, String msg) {
                                                closeProgressDialog();
                                                ToastUtils.show(msg);
                                            }
                                        });
                                    }
                                }
                            });
                }
            }
        };
        findViewById(R.id.btn_deblocking).setOnClickListener(onClickListener);
        findViewById(R.id.btn_1).setOnClickListener(onClickListener);
        findViewById(R.id.btn_2).setOnClickListener(onClickListener);
        findViewById(R.id.btn_3).setOnClickListener(onClickListener);
        findViewById(R.id.btn_close).setOnClickListener(onClickListener);
        // A parsed look count above zero goes straight to the unlock panel and leaves initView
        // null, which is why other methods null-check it. Otherwise the SuperUserInit view is
        // shown, refreshed and kept so its timer can be stopped later.
        boolean success = NumberUtils.parseInt(UserSession.getInstance().getLookNum()) > 0;
        if (success) {
            findViewById(R.id.el_init).setVisibility(View.GONE);
            findViewById(R.id.ll_deblocking).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_deblocking).setVisibility(View.GONE);
            initView = findViewById(R.id.el_init);
            initView.setVisibility(View.VISIBLE);
            initView.refreshView();
            findViewById(R.id.el_init).setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.tv_name)).setText(AppInfo.getInstance().getAppName());
        // Only this call passes true, so the tips and title spans are built once per setup.
        updateDeblockingView(true);
    }

    /**
     * Hides the intro if present, then shows the request text, which blocks further taps, before
     * reloading user info. Success re-runs updateDeblockingView without rebuilding tips; failure
     * swaps in the error text so the next tap retries.
     */
    public final void requestDeblocking() {
        if (initView != null) {
            initView.stopTimer();
            initView.setVisibility(View.GONE);
        }
        findViewById(R.id.ll_deblocking).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_deblocking)).setText(AppConfig2.getInstance().getJsons().getVip_requst());
        VideoApi.loadUserInfo(new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                updateDeblockingView(false);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.show(msg);
                ((TextView) findViewById(R.id.tv_deblocking)).setText(AppConfig2.getInstance().getJsons().getVip_error());
            }
        });
    }

    /**
     * Set only by the video show paths and nulled in dismiss(), so it is null for image
     * backgrounds.
     */
    public VideoView videoView;

    public final void showDefaultVideo() {
        // super.show() skips the overridden show(), which calls back into this method.
        super.show();
        VipDialogScheduler.getInstance().setDialogShown(true);
        try {
            videoView = findViewById(R.id.video_player);
            videoView.setZoomModel(1);
            videoView.setLoop(true);
            videoView.setSoundMute(true);
            // Builds an android.resource URI from the package name and the raw resource id.
            String video_path = "android.resource://" + getContext().getPackageName() + "/" + R.raw.video_ad;
            videoView.setDataSource(video_path);
            videoView.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void showCoverImage(String imageUrl) {
        // Empty URLs fall back to show(); show() only calls here with a non-empty URL, so this
        // cannot loop.
        if (TextUtils.isEmpty(imageUrl)) {
            show();
            return;
        }
        super.show();
        VipDialogScheduler.getInstance().setDialogShown(true);
        ImageView coverView = findViewById(R.id.dialog_cover);
        ImageLoader.getInstance().loadCover(coverView, imageUrl);
    }

    public void showVideo(String video_url) {
        if (TextUtils.isEmpty(video_url)) {
            show();
            return;
        }
        super.show();
        VipDialogScheduler.getInstance().setDialogShown(true);
        try {
            videoView = findViewById(R.id.video_player);
            videoView.setZoomModel(1);
            videoView.setLoop(true);
            videoView.setSoundMute(true);
            videoView.setDataSource(video_url);
            videoView.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public SuperUserInit initView;

    /**
     * Close button: hidden once the look count is above zero, otherwise shown only when show_close
     * equals "1".
     */
    public final void updateDeblockingView(boolean tips) {
        SuperDeblocking config = AppConfigManager.getInstance().getConfig().getDeblocking();
        boolean success = NumberUtils.parseInt(UserSession.getInstance().getLookNum()) > 0;
        if (success) {
            findViewById(R.id.btn_close).setVisibility(View.GONE);
        } else {
            boolean show = config != null && "1".equals(config.getShow_close());
            findViewById(R.id.btn_close).setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (tips) {
            ((TextView) findViewById(R.id.tv_tips2)).setText(config != null ? config.getDeblocking_tips2() : "");
            TextView tv_tips = findViewById(R.id.tv_tips);
            ImageView iv_tips = findViewById(R.id.iv_tips);
            // Spans need a non-empty title and at least one attribute entry; otherwise the image
            // tip is shown.
            if (config != null && !TextUtils.isEmpty(config.getTitle()) && config.getTitle_attribute() != null && config.getTitle_attribute().size() > 0) {
                try {
                    SpannableString spannableString = new SpannableString(config.getTitle());
                    List<String> title_attribute = config.getTitle_attribute();
                    for (int index = 0; index < title_attribute.size(); index++) {
                        // start,end,size,textColor,backgroundColor
                        String[] attrStrs = title_attribute.get(index).split(",");
                        // Entries with fewer than five parts are skipped; e.g.
                        // "0,4,12,#FFFFFF,#FF0000" tags characters 0 to 3 with 12dp converted to
                        // pixels and the two colors.
                        if (attrStrs != null && attrStrs.length >= 5) {
                            spannableString.setSpan(new TagSpan(ScreenUtil.getInstance().dpToPx(NumberUtils.parseFloat(attrStrs[2])),
                                    Color.parseColor(attrStrs[3]), Color.parseColor(attrStrs[4])), NumberUtils.parseInt(attrStrs[0]), NumberUtils.parseInt(attrStrs[1]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    iv_tips.setVisibility(View.GONE);
                    tv_tips.setVisibility(View.VISIBLE);
                    tv_tips.setText(spannableString);
                } catch (Throwable e) {
                    e.printStackTrace();
                    tv_tips.setVisibility(View.GONE);
                    iv_tips.setVisibility(View.VISIBLE);
                }
            } else {
                tv_tips.setVisibility(View.GONE);
                iv_tips.setVisibility(View.VISIBLE);
            }
        }
        // A VIP result stops the timer, notifies observers and toasts the configured success text
        // or a built-in fallback. The finally block dismisses even if that throws, and the return
        // skips the counter text.
        if (UserSession.getInstance().isVip()) {
            try {
                if (initView != null) {
                    initView.stopTimer();
                }
                AppConfigManager.getInstance().notifyObservers("b");
                ToastUtils.showSuccess(config != null && !TextUtils.isEmpty(config.getDeblocking_success()) ? config.getDeblocking_success() : "领取成功");
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                dismiss();
            }
            return;
        }
        if (config != null) {
            // Remaining views are config count minus look count, e.g. 5 - 2 = 3, formatted into
            // the deblocking_submit pattern.
            int num = NumberUtils.parseInt(UserSession.getInstance().getConfigNum()) - NumberUtils.parseInt(UserSession.getInstance().getLookNum());
            ((TextView) findViewById(R.id.tv_deblocking))
                    .setText(String.format(config.getDeblocking_submit(), num));
        }
    }

    /**
     * Sets the App VIP flag before choosing a background; each branch sets the scheduler flag
     * itself.
     */
    @Override
    public void show() {
        App.getInstance().setVipShow(true);
        SuperDeblocking config = AppConfigManager.getInstance().getConfig().getDeblocking();
        if (config != null) {
            if (!TextUtils.isEmpty(config.getBg_image())) {
                String bgUrl = config.getBg_image();
                // endsWith is case-sensitive, so an upper-case extension such as ".JPG" is treated
                // as a video URL.
                if (bgUrl.endsWith(".jpg") || bgUrl.endsWith(".png") || bgUrl.endsWith(".jpeg")
                        || bgUrl.endsWith(".gif") || bgUrl.endsWith(".webp")) {
                    showCoverImage(bgUrl);
                } else {
                    showVideo(bgUrl);
                }
            } else {
                showDefaultVideo();
            }
        } else {
            showDefaultVideo();
        }
    }
}
