/*
 * Shows one photo set's cover, title, count and size from the launching intent, and unlocks its
 * download info behind a reward request. onCreate sets the layout and attaches a PhotoPresenter.
 * The save button asks RewardManager for the photo-save scene; when a config with an ad code comes
 * back, it asks the presenter for the pan info of photoId. The presenter answers through
 * showPhotoPan, which shows PhotoSuccessDialog and finishes the activity once the dialog closes,
 * and through showLoading and complete, which open and close a progress dialog.
 */
package com.android.chase.picture.widget;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ad.config.ConfigCodes;
import app.ad.AppConfig2;
import app.ad.RewardManager;
import app.log.LogHelper;
import app.photo.presenter.PhotoPresenter;
import app.photo.view.PhotoView;
import app.util.ImageLoader;
import app.util.ToastUtils;

import com.android.chase.base.BaseActivity;
import com.android.chase.comment.widget.TitleView;
import com.android.chase.picture.bean.Photo;
import com.android.chase.picture.bean.PhotoPan;
import com.android.chase.picture.dialog.PhotoSuccessDialog;
import com.android.com.platform.data.PostConfig;
import com.xoox.appi64e861ea4710f.R;

import rx.functions.Action1;

import java.util.List;

public class PictureActivity extends BaseActivity<PhotoPresenter> implements PhotoView {

    /**
     * Read from the "id" extra in initData and sent to the presenter once the save button's reward
     * request succeeds.
     */
    public String photoId;

    @Override
    public void initData() {
        Intent intent = getIntent();
        String cover = intent.getStringExtra("cover");
        String title = intent.getStringExtra("title");
        String num = intent.getStringExtra("num");
        String size = intent.getStringExtra("size");
        photoId = intent.getStringExtra("id");

        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(title);

        TextView infoTv = (TextView) findViewById(R.id.tv_num);
        // Adds the unit suffix from the format string after the count, so a num extra of "12" is
        // shown as "12张".
        infoTv.setText(String.format("%s张", num));

        TextView sizeTv = (TextView) findViewById(R.id.tv_size);
        sizeTv.setText(size);

        ImageView imageView = (ImageView) findViewById(R.id.ic_cover);
        ImageLoader.getInstance().loadCover(imageView, cover);

        TextView button = (TextView) findViewById(R.id.btn_save);
        button.setText(AppConfig2.getInstance().getJsons().getBox_pan_save());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardManager.getInstance().requestRewardByTypeDefault(ConfigCodes.scenePhotoSave, null)
                        .subscribe(new Action1<PostConfig>() {
                            @Override
                            public void call(PostConfig config) {
                                // The presenter is asked for download info only when the reward
                                // request yields a config with a non-empty ad code; any other
                                // response leaves the screen unchanged.
                                if (config != null && !TextUtils.isEmpty(config.getAd_code())) {
                                    if (presenter != null) {
                                        presenter.loadPanInfo(photoId);
                                    }
                                }
                            }
                        });
            }
        });

        LogHelper.getInstance().d("BaseActivity", "initData:");
    }

    @Override
    public void initViews() {
        TextView titleTv = (TextView) findViewById(R.id.tv_pan_title);
        titleTv.setText(AppConfig2.getInstance().getJsons().getBox_pan_title());

        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setOnTitleClickListener(new TitleView.OnTitleClickListener() {

            @Override
            public void onBackClick(View view) {
                PictureActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setTranslucentStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        presenter = new PhotoPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showPhotoPan(PhotoPan content) {
        // The activity may already be closing when the presenter responds, and in that case the
        // result is dropped.
        if (isFinishing()) {
            return;
        }
        // A null result shows the success toast text from the config and closes the screen without
        // opening the dialog.
        if (content == null) {
            ToastUtils.show(AppConfig2.getInstance().getJsons().getText_dec_success());
            finish();
            return;
        }
        try {
            PhotoSuccessDialog dialog = new PhotoSuccessDialog(this);
            dialog.showContent(content.getDownload_info(), content.getDownload_url());
            // Dismissing the dialog through its close button also finishes this activity.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showPhotoList(List<Photo> list) {

    }

    @Override
    public void complete(String paths) {
        // Hides the progress dialog opened by showLoading.
        closeProgressDialog();
    }

    @Override
    public void showLoading(String title, String content) {
        showProgressLoading(content);
    }

    @Override
    public void showError(String title, int code, String content) {
    }
}
