/*
 * Shows an anchor's profile page: a square banner of the anchor's media at the top, the name and
 * signature text, and settings rows for nickname, ID, sex and location. The user ID arrives as the
 * "id" intent extra, both on creation and on a new intent. Each time, the page resets its views to
 * placeholders, asks the presenter for the profile and the media list, and points the embedded
 * media view at the same user. Presenter callbacks then fill the info rows and the banner, and the
 * banner's playback follows the activity's resume, pause and destroy.
 */
package com.android.chase.user.widget;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.shortvideo.util.NicknameFormatter;
import app.presenter.user.UserPresenter;
import app.user.view.UserInfoView;
import app.ad.ScreenUtil;

import com.android.chase.base.BaseActivity;
import com.android.chase.comment.bean.VideoInfo;
import com.android.chase.user.adapter.ImageBannerAdapter;
import com.android.chase.user.bean.Anchor;
import com.android.chase.user.views.SettingItemLayout;
import com.xoox.app.R;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.List;

/**
 * 主持人中心
 */
public class AnchorCenterActivity extends BaseActivity<UserPresenter> implements UserInfoView {

    public Banner banner;
    /**
     * ID of the anchor on display; onRetry also reuses it to request the profile again.
     */
    public String userId;
    public ImageBannerAdapter bannerAdapter;
    public AnchorMediaView mediaView;

    @Override
    public void showLoading(String target, String msg) {
        // Only target "1" shows the full-page default loading view; "2" is accepted and shows no
        // loading.
        if( "1".equals(target) ) {
            super.showDefaultLoading();
        }else if( "2".equals(target) ){

        }
    }

    @Override
    public void showError(String target, int code, String msg) {
        // Callbacks can arrive after the activity starts finishing, so view updates are skipped
        // then.
        if( isFinishing() ){
            return;
        }
        if( "1".equals(target) ) {
            super.showDefaultError(msg);
        }else if( "2".equals(target) ){

        }
    }

    @Override
    public void complete(String target) {

    }

    @Override
    public void showUserInfo(Anchor anchor) {
        if( isFinishing() ){
            return;
        }
        super.showContent();
        showAnchorInfo(anchor);

    }

    @Override
    public void showUserMedias(List<VideoInfo> videos) {
        if( isFinishing() ) {
            return;
        }
        // The adapter exists only after initViews; before that, the media list is dropped.
        if( bannerAdapter != null ){
            bannerAdapter.setDatas(videos);
            bannerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View tabStatus = findViewById(R.id.view_status);
        tabStatus.getLayoutParams().height = ScreenUtil.getInstance().getStatusBarHeight(this);
        FrameLayout userInfoLayout = findViewById(R.id.user_info_layout);
        int width = ScreenUtil.getInstance().getScreenWidth();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) userInfoLayout.getLayoutParams();
        layoutParams.width = width;
        // Width and height both use the screen width, which makes the header area a square.
        layoutParams.height = width;
        userInfoLayout.setLayoutParams(layoutParams);
        banner = findViewById(R.id.banner);
        // Starts with no data; showUserMedias and resetViews replace the list and refresh the
        // banner.
        bannerAdapter = new ImageBannerAdapter(null);
        banner.setIndicator(new CircleIndicator(this)).setIndicatorGravity(1)
                .addBannerLifecycleObserver(this)
                .setAdapter(bannerAdapter);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        if( presenter != null ){
            presenter.loadUserInfo(userId);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setTranslucentStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor);
        // The presenter must be attached before handleIntent, which calls it without a null check.
        presenter = new UserPresenter();
        presenter.attachView(this);
        handleIntent(getIntent());
    }

    @Override
    public void initData() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if( banner != null ) {
            banner.onDestroy(this);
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
        if (banner != null) {
            banner.onStop(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (banner != null) {
            banner.onStart(this);
        }
    }

    public final void handleIntent(Intent intent) {
        // An empty or missing ID closes the screen without loading anything.
        userId = intent.getStringExtra("id");
        if( TextUtils.isEmpty(userId) ){
            finish();
            return;
        }
        // Old content is cleared first, so a new intent does not show the previous anchor while
        // loading. On the first call mediaView is still null, so only the banner and the info rows
        // are reset.
        resetViews();
        presenter.loadUserInfo(userId);
        mediaView = findViewById(R.id.media_video);
        mediaView.setUserID(userId);
        // The media view is given the user and data type "2" and reloads on its own, while the
        // banner list comes from the presenter request with target "1" and page 1.
        mediaView.setDataType("2");
        mediaView.reload();
        presenter.loadUserMedias("1",userId,1);
    }

    public final void resetViews(){
        if( bannerAdapter != null ){
            bannerAdapter.setDatas(null);
            bannerAdapter.notifyDataSetChanged();
        }
        if( mediaView != null ){
            mediaView.resetViews();
        }
        showAnchorInfo(null);
    }

    public final void showAnchorInfo(Anchor anchor) {
        if(this.isFinishing() ){
            return;
        }
        //姓名 签名 ID 性别 地址
        ((TextView)findViewById(R.id.tv_user_name)).setText(anchor == null ? "" : NicknameFormatter.getInstance().decodeUrl(anchor.getNickname()));
        ((TextView)findViewById(R.id.tv_user_signtrue)).setText(anchor == null ? "" : NicknameFormatter.getInstance().decodeUrlOrDefault(anchor.getSignature(),""));
        SettingItemLayout itemNickname = findViewById(R.id.item_nickname);
        SettingItemLayout itemId = findViewById(R.id.item_id);
        SettingItemLayout itemSex = findViewById(R.id.item_sex);
        SettingItemLayout itemPos = findViewById(R.id.item_position);

        itemNickname.setItemMoreTitle(anchor == null ? "" : NicknameFormatter.getInstance().decodeUrl(anchor.getNickname()));
        itemId.setItemMoreTitle(anchor == null ? "0" : anchor.getUserid());
        // A null anchor shows placeholders: empty names, ID "0", sex 女 and position 地球. Sex "0"
        // maps to 男; any other value, including null, maps to 女.
        itemSex.setItemMoreTitle(anchor == null ? "女" : "0".equals(anchor.getSex()) ? "男" : "女");
        itemPos.setItemMoreTitle(anchor == null ? "地球" : anchor.getPosition());

    }
}
