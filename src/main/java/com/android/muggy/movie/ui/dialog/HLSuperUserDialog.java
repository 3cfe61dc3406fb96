/*
 * Runs a full-screen, non-cancelable dialog for unlocking through reward ads, with a looping muted
 * video behind it. The constructor picks one of two panels from the session's remaining count, and
 * one shared click handler drives the flow. That flow goes from a reward ad to the deblocking
 * call, then to submitUnlock, which reloads the user profile, and finally to refreshStatus, which
 * updates the progress text or closes the dialog once nothing remains. The text of tv_deblocking
 * doubles as the flow state, so status strings from the string table decide what a click does.
 * show and dismiss toggle the app-wide VIP-showing flag and own the player.
 */
package com.android.muggy.movie.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.ad.config.ConfigCodes;
import app.ad.RewardManager;
import app.download.TaskDownloadManager;
import app.mvp.callback.ApiCallback;
import app.config.AppConfigManager;
import app.util2.AppInfo;
import app.util2.TabsManager;
import app.util2.ToastUtil;
import app.util2.UserSession;

import com.android.App;
import com.android.com.platform.data.PostConfig;
import com.android.muggy.base.BaseDialog;
import com.android.muggy.entity.AppConfig;
import com.android.muggy.view.SuperUserInit;
import com.android.player.VideoView;
import com.xoox.appi64e861ea4710f.R;

public class HLSuperUserDialog extends BaseDialog {

    /**
     * Created in show through one of the play methods, and released and cleared in dismiss.
     */
    private VideoView player;

    public HLSuperUserDialog(Context context) {
        super(context);
        setContentView(R.layout.liao_dialog_super_user);
        applyFullScreen();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView tvName = findViewById(R.id.tv_name);
        tvName.setText(AppInfo.getInstance().getAppName());

        // Shared by the unlock button, the three extra buttons and the close button; only the
        // close button is told apart by id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_close) {
                    dismiss();
                    return;
                }

                // The status label acts as the state: the error text means the last profile reload
                // failed, so a click retries it, and the in-progress text means a request is
                // running, so the click is ignored.
                String lastStatus = ((TextView) findViewById(R.id.tv_deblocking)).getText().toString();
                if (TabsManager.getInstance().getStrings().getVip_requst_error().equals(lastStatus)) {
                    submitUnlock();
                    return;
                }
                if (TabsManager.getInstance().getStrings().getVip_requst_ing().equals(lastStatus)) {
                    return;
                }

                // A pending download task takes priority over a new ad, so the click opens its
                // reward page instead.
                if (TaskDownloadManager.getInstance().hasTask()) {
                    TaskDownloadManager.getInstance().openRewardPage(1);
                    return;
                }
                RewardManager.getInstance().requestRewardInScene(ConfigCodes.rewardScene, ConfigCodes.superUserSlot, 1, null)
                        .subscribe(new rx.functions.Action1<PostConfig>() {
                            @Override
                            public void call(PostConfig data) {
                                // No ad code means no reward was granted, so nothing is unlocked.
                                if (null == data || TextUtils.isEmpty(data.getAd_code())) {
                                    return;
                                }
                                // Deblocking must succeed before the profile reload in
                                // submitUnlock; on failure only a toast is shown and the label
                                // keeps its text.
                                AppConfigManager.getInstance().loadDeblocking(new ApiCallback() {
                                    @Override
                                    public void onApiSuccess(Object data) {
                                        submitUnlock();
                                    }

                                    @Override
                                    public void onApiError(int status, String message) {
                                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
            }
        };

        findViewById(R.id.btn_deblocking).setOnClickListener(clickListener);
        findViewById(R.id.btn_1).setOnClickListener(clickListener);
        findViewById(R.id.btn_2).setOnClickListener(clickListener);
        findViewById(R.id.btn_3).setOnClickListener(clickListener);
        findViewById(R.id.btn_close).setOnClickListener(clickListener);

        // A positive remaining count goes straight to the progress panel with no close button.
        // Otherwise the SuperUserInit panel starts counting, and the close button appears only
        // when the config's close_num is exactly "1". For example, remainNum "0" with close_num
        // "1" shows the init panel and the close button.
        String remainNum = UserSession.getInstance().getCurrentNum();
        AppConfig config = AppConfigManager.getInstance().getConfig();
        if (AppInfo.getInstance().parseInt(remainNum) > 0) {
            findViewById(R.id.btn_close).setVisibility(View.GONE);
            findViewById(R.id.el_init).setVisibility(View.GONE);
            findViewById(R.id.ll_deblocking).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_close).setVisibility(null != config && "1".equals(config.getClose_num()) ? View.VISIBLE : View.GONE);
            findViewById(R.id.ll_deblocking).setVisibility(View.GONE);
            // initView is only assigned on this branch, which is why the other methods null-check
            // it.
            initView = findViewById(R.id.el_init);
            initView.setVisibility(View.VISIBLE);
            initView.loadCounts();
            findViewById(R.id.el_init).setVisibility(View.VISIBLE);
        }

        if (null != config && !TextUtils.isEmpty(config.getSuper_user_tips2())) {
            ((TextView) findViewById(R.id.tv_tips2)).setText(AppConfigManager.getInstance().getConfig().getSuper_user_tips2());
        }

        // Also runs at construction, so if the session already reports nothing remaining, the
        // dialog toasts, notifies observers and dismisses itself right away.
        refreshStatus();
    }

    private SuperUserInit initView;

    /**
     * Stops and hides the counting panel, shows the progress panel with the in-progress text, then
     * reloads the user profile. Success re-evaluates the status; failure sets the error text so
     * the next click retries.
     */
    private void submitUnlock() {
        if (null != initView) {
            initView.stopCounting();
            initView.setVisibility(View.GONE);
        }
        findViewById(R.id.ll_deblocking).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_deblocking)).setText(TabsManager.getInstance().getStrings().getVip_requst_ing());
        AppConfigManager.getInstance().loadUserProfile(new ApiCallback() {
            @Override
            public void onApiSuccess(Object data) {
                refreshStatus();
            }

            @Override
            public void onApiError(int status, String message) {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                ((TextView) findViewById(R.id.tv_deblocking)).setText(TabsManager.getInstance().getStrings().getVip_requst_error());
            }
        });
    }

    /**
     * Falls back to the raw video bundled in the app, addressed through an android.resource URI
     * built from the package name and resource id. The dialog is shown before the player is set
     * up, and player failures are caught, so it stays on screen without video.
     */
    private void playResourceVideo() {
        super.show();
        try {
            player = findViewById(R.id.video_player);
            player.setZoomModel(1);
            player.setLoop(true);
            player.setSoundMute(true);
            String dataSource = "android.resource://" + getContext().getPackageName() + "/" + R.raw.video_ad;
            player.setDataSource(dataSource);
            player.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same setup as playResourceVideo, but the source is a URL taken from config.
     */
    private void playVideo(String url) {
        super.show();
        try {
            player = findViewById(R.id.video_player);
            player.setZoomModel(1);
            player.setLoop(true);
            player.setSoundMute(true);
            player.setDataSource(url);
            player.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Once the session reports nothing remaining, counting stops, a toast shows, observers of the
     * VIP update key are notified and the dialog closes. Otherwise the label shows the remaining
     * number formatted into the progress string.
     */
    private void refreshStatus() {
        if (UserSession.getInstance().isRemainEmpty()) {
            if (null != initView) {
                initView.stopCounting();
            }
            ToastUtil.show(TabsManager.getInstance().getStrings().getVip_receive_try());
            App.getInstance().updateObservable(ConfigCodes.vipUpdateKey);
            dismiss();
        } else {
            ((TextView) findViewById(R.id.tv_deblocking)).setText(String.format(TabsManager.getInstance()
                    .getStrings().getVip_progress_try(), UserSession.getInstance().getRemainNum()));
        }
    }

    /**
     * Every display starts a video: the config super_image URL if it is set, otherwise the bundled
     * one. Both paths call the base show themselves.
     */
    @Override
    public void show() {
        App.getInstance().setVipShow(true);
        AppConfig config = AppConfigManager.getInstance().getConfig();
        if (null != config && !TextUtils.isEmpty(config.getSuper_image())) {
            playVideo(config.getSuper_image());
        } else {
            playResourceVideo();
        }
    }

    /**
     * Clears the flag set in show, closes the dialog, then releases the player and clears the
     * field so a second dismiss leaves it alone.
     */
    @Override
    public void dismiss() {
        App.getInstance().setVipShow(false);
        super.dismiss();
        try {
            if (null != player) {
                player.release();
                player = null;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }
}
