/*
 * Shows how far a free unlock has progressed, and implements LiveView so a LivePresenter can
 * report back to it. Tapping continue either opens a pending download task's reward page or
 * requests a reward ad. A granted ad asks the presenter to deblock the position set through
 * setPosition. While the request runs, showLoading displays a nested Progress dialog;
 * showDeblockingSuccess then closes it and feeds the new progress and coin into updateProgress,
 * which finishes the unlock at progress 1 or otherwise updates the texts and the bubble bar.
 */
package com.android.muggy.movie.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.ad.config.ConfigCodes;
import app.ad.RewardManager;
import app.download.TaskDownloadManager;
import app.config.AppConfigManager;
import app.movie.presenter.LivePresenter;
import app.movie.view.LiveView;
import app.util2.AppInfo;
import app.util2.TabsManager;

import com.android.com.platform.data.PostConfig;
import com.android.muggy.base.BaseDialog;
import com.android.muggy.movie.entity.AnchorDetails;
import com.android.muggy.movie.entity.Deblocking;
import com.android.muggy.movie.entity.Video;
import com.android.muggy.view.BubbleProgressView;
import com.xoox.appi64e861ea4710f.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class ProgressPosition extends BaseDialog implements LiveView {

    /**
     * Loading indicator created on the first showLoading and reused after that; dismiss closes and
     * clears it.
     */
    private Progress progressDialog;

    private BubbleProgressView bubbleProgress;
    private TextView surplusText;
    private TextView progressText;
    private TextView coinText;

    private final LivePresenter presenter;

    public static ProgressPosition newInstance(Context context) {
        return new ProgressPosition(context);
    }

    public ProgressPosition(Context context) {
        super(context);
        setContentView(R.layout.liao_dialog_progress_position);
        ((TextView) findViewById(R.id.dialog_title)).setText(TabsManager.getInstance().getStrings().getMovie_unlocker_free());
        ((TextView) findViewById(R.id.btn_submit)).setText(TabsManager.getInstance().getStrings().getMovie_unlocker_continue());
        applyWidthByScreen(this);
        setCanceledOnTouchOutside(false);

        // Attached in the constructor, so the presenter can call back into this dialog from the
        // first click.
        presenter = new LivePresenter();
        presenter.attachView(this);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TaskDownloadManager.getInstance().hasTask()) {
                    TaskDownloadManager.getInstance().openRewardPage(1);
                    return;
                }
                RewardManager.getInstance().requestRewardInScene(ConfigCodes.rewardScene, ConfigCodes.unlockSlot, 1, null)
                        .subscribe(new rx.functions.Action1<PostConfig>() {
                            @Override
                            public void call(PostConfig data) {
                                // No ad code means no reward was granted, so no deblocking request
                                // is made.
                                if (null == data || TextUtils.isEmpty(data.getAd_code())) {
                                    return;
                                }
                                if (null != presenter) {
                                    // Passes the current position field, which stays null unless
                                    // setPosition was called.
                                    presenter.loadDeblocking(position);
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (null != progressDialog) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private FinishCallback finishCallback;

    public ProgressPosition setFinishCallback(FinishCallback finishCallback) {
        this.finishCallback = finishCallback;
        return this;
    }

    private String position;

    public ProgressPosition setPosition(String position) {
        this.position = position;
        return this;
    }

    @SuppressLint("ObjectAnimatorBinding")
    public void showWithProgress(String progress, String coin, boolean shouldGone) {
        // The dialog is shown before it is filled; an empty progress closes it again at once.
        show();
        updateProgress(progress, coin, shouldGone);
    }

    /**
     * Progress is a fraction from 0 to 1 given as text. Empty input closes the dialog. A value of
     * 1 or more counts as finished: it toasts success, closes the dialog and calls finishCallback.
     * Anything else updates the views.
     */
    private void updateProgress(String progress, String coin, boolean shouldGone) {
        if (TextUtils.isEmpty(progress)) {
            dismiss();
            return;
        }

        progress = TextUtils.isEmpty(progress) ? "0.00" : progress;
        if (AppInfo.getInstance().parseDouble(progress, 0) >= 1) {
            Toast.makeText(getContext(), TabsManager.getInstance().getStrings().getMovie_locker_success(), Toast.LENGTH_SHORT).show();
            dismiss();
            if (null != finishCallback) {
                finishCallback.onFinish();
            }
            return;
        }

        // Views are looked up once, on the first update that gets past the early returns.
        if (null == bubbleProgress) {
            bubbleProgress = findViewById(R.id.pb_progress);
        }
        if (null == progressText) {
            progressText = findViewById(R.id.tv_progress);
        }
        if (null == surplusText) {
            surplusText = findViewById(R.id.surplus_progress);
        }
        if (null == coinText) {
            coinText = findViewById(R.id.coin_progress);
        }

        float progressValue = Float.valueOf(progress.trim());
        // Converts the fraction to a percent rounded half-up to two places: "0.4567" gives 45.67,
        // and the remainder below becomes "54.33".
        float percent = new BigDecimal(progressValue * 100).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

        String format = new DecimalFormat("#.00").format((100 - percent));
        // The pattern "#.00" drops the leading zero below 1, so a remainder of 0.5 formats as
        // ".50" and is turned into "0.50".
        if (format.startsWith(".")) {
            format = "0" + format;
        }

        progressText.setText(percent + "%");
        surplusText.setText("仅差" + format + "%" + ",，" + TabsManager.getInstance().getStrings().getMovie_progress_tips());
        // The coin gain text is hidden when shouldGone is set, but its text is still updated.
        coinText.setVisibility(shouldGone ? View.GONE : View.VISIBLE);
        coinText.setText("+" + coin + "%");

        String progress_finish = AppConfigManager.getInstance().getConfig().getProgress_finish();
        // progress_finish is read as seconds with 1 as the fallback, so "2.5" animates the bubble
        // bar over 2500 ms.
        long duration = (long) (AppInfo.getInstance().parseDouble(progress_finish, 1) * 1000);
        bubbleProgress.animateProgress(progressValue, duration);
    }

    @Override
    public void showLoading() {
        if (null == progressDialog) {
            progressDialog = Progress.newInstance(getContext());
        }
        // Animates only to 90, so the bar stops short of full while the request is running.
        progressDialog.animateProgress(90);

    }

    @Override
    public void showVideos(List<Video> videos) {

    }

    @Override
    public void showDeblockingSuccess(Deblocking deblocking) {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
        AppInfo info = AppInfo.getInstance();
        updateProgress(deblocking.getProgress(), deblocking.getCoin(), info.parseInt(deblocking.getLook_num()) <= 1);
    }

    @Override
    public void showAnchorDetails(AnchorDetails details) {

    }

    @Override
    public void showError(int status, String message) {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    /**
     * Called after progress reaches 1 and the dialog has closed.
     */
    public interface FinishCallback {
        void onFinish();
    }

}
