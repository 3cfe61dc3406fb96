/*
 * Builds the profile tab. It fills a status-bar spacer, the nickname, the ID and the avatar from
 * the user session. It wires the version and cache rows to show toast texts from app config, and
 * fills those rows' right-hand labels once the view exists. It binds and loads an express ad the
 * first time the tab becomes visible, and keeps the ad view in a field so loading happens at most
 * once per fragment instance.
 */
package com.android.chase.user.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.shortvideo.util.NicknameFormatter;
import app.user.manager.UserSession;
import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.ToastUtils;
import app.ad.AdConfigManager;
import app.ad.AppConfig2;
import app.ad.ScreenUtil;

import com.android.chase.base.BaseFragment;
import app.mvp.base.BasePresenter;
import com.android.chase.user.views.SettingItemLayout;
import com.android.com.platform.data.PostConfig;
import com.android.com.platform.view.ExpressAdView;
import com.xoox.app.R;

/**
 * Tab 我的
 */
public class UserCenterFragment extends  BaseFragment<BasePresenter> {

    /**
     * Null until the first onVisible that finds the ad view; once set, it stops onVisible from
     * configuring and loading the ad again.
     */
    public ExpressAdView adView;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    public void initViews() {
        final View view = findView(R.id.user_height);
        // Sizes the top spacer to the status bar height so the content below starts under the
        // status bar.
        view.getLayoutParams().height = ScreenUtil.getInstance().getStatusBarHeight(getContext());
        final TextView nicknameTv = findView(R.id.user_tv_nickname);
        nicknameTv.setText(NicknameFormatter.getInstance().decodeUrl(UserSession.getInstance().getNickname()));
        final TextView tvId = findView(R.id.user_tv_id);
        tvId.setText("ID:"+UserSession.getInstance().getUserId());
        final ImageView ivUserAvatar = findView(R.id.user_avatar);
        ImageLoader.getInstance().loadImageDefault(ivUserAvatar,UserSession.getInstance().getAvatar());
        //按钮
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both rows; the clicked view's id picks which config text is
                // toasted, and any other id does nothing.
                switch ( v.getId() ){
                    case R.id.user_tab_cache:
                        ToastUtils.showToast(AppConfig2.getInstance().getJsons().getText_cache());
                        break;
                    case R.id.user_tab_version:
                        ToastUtils.showToast(AppConfig2.getInstance().getJsons().getText_version());
                        break;
                    default:break;
                }
            }
        };
        ((SettingItemLayout)findView(R.id.user_tab_version)).setOnClickListener(onClickListener);
        findView(R.id.user_tab_cache).setOnClickListener(onClickListener);
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((SettingItemLayout)findView(R.id.user_tab_version)).setItemMoreTitle(DeviceInfo.getInstance().getVersionName());
        ((SettingItemLayout)findView(R.id.user_tab_cache)).setItemMoreTitle(String.format("0.0M"));

    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Both checks are needed: the field check makes the load one-time, and the lookup check
        // skips layouts that have no ad slot.
        if( adView == null
                && findView(R.id.user_ad_view) != null ){
            final PostConfig postConfig = AdConfigManager.getInstance().getUserCenterPostConfig();
            adView =  findView(R.id.user_ad_view);
            // The width is passed in dp, taken from the screen width; source, type and code come
            // from the user-center post config, and all are set before loadAd.
            adView.setAdWidth(ScreenUtil.getInstance().getScreenWidthDp());
            adView.setAdSource(postConfig.getAd_source());
            adView.setAdType(postConfig.getAd_type());
            adView.setAdPost(postConfig.getAd_code());
            adView.loadAd();
        }
    }


}
