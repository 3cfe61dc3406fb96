/*
 * A full-screen dialog that shows how far an item is unlocked and lets the user raise that
 * progress by watching a reward ad. It attaches a MovieDetailsPresenter as its view in initViews.
 * A submit tap requests a reward ad and, when the returned config carries an ad code, asks the
 * presenter to unlock pendingId. The reply arrives in showDeblocking and is fed back into
 * updateProgress. While a request runs, showLoading shows a Progress dialog, and dismiss detaches
 * the presenter and drops that dialog. Once progress reaches 1 the dialog closes itself and calls
 * the PositionFinishListener.
 */
package com.android.chase.film.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.film.view.MovieDetailsView;
import app.film.presenter.MovieDetailsPresenter;
import app.user.manager.AppConfigManager;
import app.util.NumberUtils;
import app.ad.config.ConfigCodes;
import app.ad.AppConfig2;
import app.ad.RewardManager;

import com.android.chase.base.BaseDialog;
import com.android.chase.film.bean.AnchorDetails;
import com.android.muggy.movie.entity.Deblocking;
import com.android.chase.film.bean.Movie;
import com.android.chase.film.widget.BubbleProgressView;
import com.android.com.platform.data.PostConfig;
import com.xoox.app.R;

import rx.functions.Action1;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class ProgressPosition extends BaseDialog implements MovieDetailsView {

    private MovieDetailsPresenter presenter;

    /**
     * Created lazily by showLoading and reset to null in dismiss, so a later request builds a
     * fresh one.
     */
    private Progress loadingDialog;

    private TextView progressText;

    private TextView surplusText;

    private TextView coinText;

    private BubbleProgressView progressView;

    private PositionFinishListener finishListener;

    public ProgressPosition(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_progress_position);
        setupFullScreen();
    }

    public static ProgressPosition create(Context context) {
        return new ProgressPosition(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Detaching stops presenter callbacks into a closed dialog. This also runs when
        // updateProgress closes the dialog at full progress.
        if (presenter != null) {
            presenter.detachView();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.dialog_title)).
                setText(AppConfig2.getInstance().getJsons().getMovie_unlocker_free());
        ((TextView) findViewById(R.id.btn_submit)).
                setText(AppConfig2.getInstance().getJsons().getMovie_unlocker_continue());

        setCanceledOnTouchOutside(false);

        presenter = new MovieDetailsPresenter();
        presenter.attachView(this);

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardManager.getInstance().requestRewardByTypeDefault(
                        ConfigCodes.sceneMovieContinue,
                        null).subscribe(new Action1<PostConfig>() {
                    @Override
                    public void call(PostConfig showConfig) {
                        // Only a config with a non-empty ad code triggers the unlock request. The
                        // presenter is passed whatever pendingId holds, which is null if
                        // setPendingId was never called.
                        if (showConfig != null && !TextUtils.isEmpty(showConfig.getAd_code())) {
                            if (presenter != null) {
                                presenter.loadDeblocking(pendingId);
                            }
                        }
                    }
                });
            }
        });

    }

    private String pendingId;

    public ProgressPosition setPendingId(String pendingId) {
        this.pendingId = pendingId;
        return this;
    }


    @SuppressLint("ObjectAnimatorBinding")
    public void showProgress(String progress, String coin, boolean ad) {
        show();
        updateProgress(progress, coin, ad);
    }


    @SuppressLint("DefaultLocale")
    public final void updateProgress(String progress, String coin, boolean ad) {
        // An empty progress string closes the dialog instead of rendering anything.
        if (!TextUtils.isEmpty(progress)) {

            if (TextUtils.isEmpty(progress)) {
                progress = "0.00";
            }

            double progressDouble = NumberUtils.toDouble(progress, 0.0f);

            // Progress is a fraction: 1 or more means fully unlocked, so a success toast is shown,
            // the dialog closes and the finish listener runs before any view is touched.
            if (progressDouble >= (1)) {
                Toast.makeText(getContext(), AppConfig2.getInstance().getJsons().getMovie_locker_success(), Toast.LENGTH_SHORT).show();

                dismiss();
                if (finishListener != null) {
                    finishListener.onFinish();
                }
                return;
            }

            // Views are looked up once and cached in fields, since this method runs again on each
            // presenter reply.
            if (progressView == null) {
                progressView = findViewById(R.id.pb_progress);
            }
            if (progressText == null) {
                progressText = findViewById(R.id.tv_progress);
            }
            if (surplusText == null) {
                surplusText = findViewById(R.id.surplus_progress);
            }
            if (coinText == null) {
                coinText = findViewById(R.id.coin_progress);
            }

            float progressFloat = Float.valueOf(progress.trim());
            BigDecimal rawPercent = new BigDecimal(progressFloat * 100);
            // For example, "0.4567" gives 0.4567f * 100, about 45.67 with float error, which is
            // rounded half-up to two places as 45.67.
            BigDecimal roundedPercent = rawPercent.setScale(2, BigDecimal.ROUND_HALF_UP);
            // Percentage shown in the text; the bar is fed the raw fraction
            float percent = roundedPercent.floatValue();

            DecimalFormat floatFormat = new DecimalFormat("#.00");
            // The remainder is 100 minus the rounded percent, e.g. 100 - 45.67 = 54.33. The "#.00"
            // pattern prints values under 1 without a leading zero, so 0.5 becomes ".50" and is
            // patched to "0.50".
            String surplus = floatFormat.format((float) 1 * 100 - roundedPercent.floatValue());
            if (surplus.startsWith(".")) {
                surplus = "0" + surplus;
            }
            progressText.setText(percent + "%");
            surplusText.setText(AppConfig2.getInstance().getJsons().getText_jin()
                    + surplus
                    + "%,，" + AppConfig2.getInstance().getJsons().getMovie_progress_tips());
            // The coin bonus line is hidden when the ad flag is true.
            coinText.setVisibility(ad ? View.GONE : View.VISIBLE);
            coinText.setText("+" + coin + "%");


            // progress_finish is read as seconds with 1.0 as the fallback, so "1.5" animates the
            // bar for 1500 ms.
            String timeStr = AppConfigManager.getInstance().getConfig().getProgress_finish();
            double delay = NumberUtils.toDouble(timeStr, 1.0f);
            long duration = (long) (delay * 1000.0f);
            progressView.animateProgress(progressFloat, duration);
        } else {
            dismiss();
        }
    }

    @Override
    public void showAnchor(AnchorDetails details) {
    }

    @Override
    public void showMovieList(List<Movie> movies) {
    }

    @Override
    public void showDeblocking(Deblocking res) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // The ad flag is true when look_num parses to 1 or less, which hides the coin line.
        updateProgress(res.getProgress(), res.getCoin(),
                NumberUtils.toInt(res.getLook_num()) <= 1);
    }

    @Override
    public void showError(String method, int code, String msg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoading(String method, String msg) {
        // The loading dialog animates toward 90 rather than 100; showDeblocking or showError
        // dismisses it when the request returns.
        if (loadingDialog == null) {
            loadingDialog = Progress.create(getContext());
        }
        loadingDialog.animateTo(90);
    }

    @Override
    public void complete(String method) {
    }

    public interface PositionFinishListener {
        void onFinish();
    }

    public ProgressPosition setFinishListener(PositionFinishListener listener) {
        this.finishListener = listener;
        return this;
    }


}
