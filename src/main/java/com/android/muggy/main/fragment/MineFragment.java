/*
 * Fills the "mine" page: a white title bar, the app version, the user's id and nickname, a rounded
 * avatar, and two ad views. getLayoutResId picks one of two layouts from style. initViews and
 * initData fill in the static and user views. onVisible loads the stream and banner ads the first
 * time the fragment becomes visible with a banner view in its layout. Each ad view is given its
 * source, type, width and code from an AdConfigManager config before loadAd() is called.
 */
package com.android.muggy.main.fragment;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ad.AdConfigManager;
import app.util2.AppInfo;
import app.util2.ImageLoader;
import app.ad.ScreenUtil;
import app.util2.UserSession;
import app.main.core.image.effect.RoundOutlineProvider;

import com.android.com.platform.data.PostConfig;
import com.android.com.platform.view.ExpressAdView;
import com.android.muggy.base.BaseFragment;
import com.android.muggy.view.TitleView;
import com.xoox.appi64e861ea4710f.R;

public class MineFragment extends BaseFragment<app.movie.api.BasePresenter> {
    //大于0时使用第二种布局
    public int style = 0;
    /**
     * Null until the first onVisible that finds a banner view; once set, it also stops the ads
     * from being loaded again.
     */
    public ExpressAdView adBanner;

    @Override
    public void initViews() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitleColor(Color.parseColor("#FFFFFF"));
        titleView.adjustStatusBarHeight();
        titleView.setTitle("我的");
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_version:
                        break;
                    case R.id.btn_cache:
                        break;
                    default:
                        break;
                }
            }
        };
        findView(R.id.btn_version).setOnClickListener(onClickListener);
        findView(R.id.btn_cache).setOnClickListener(onClickListener);

        TextView versionView = findView(R.id.tv_version);
        // For example, versionName "1.2.0" is shown as "v1.2.0".
        versionView.setText("v" + AppInfo.getInstance().getVersionName());
    }

    @Override
    public int getLayoutResId() {
        return style > 0 ? R.layout.liao_fragment_mine2 : R.layout.liao_fragment_mine;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // When the layout has no ad_banner view, this block never runs, so the stream ad is not
        // loaded either.
        if (this.adBanner == null && findView(R.id.ad_banner) != null) {
            this.adBanner = findView(R.id.ad_banner);
            PostConfig postConfig = AdConfigManager.getInstance().getStreamConfig();
            // ad_stream is looked up without a null check, so a layout that has ad_banner also
            // needs ad_stream whenever a stream config exists.
            ExpressAdView streamAdView = findView(R.id.ad_stream);
            // A null config skips only that ad; the banner below is still set up from its own
            // config.
            if (postConfig != null) {
                streamAdView.setAdSource(postConfig.getAd_source());
                streamAdView.setAdType(postConfig.getAd_type());
                streamAdView.setAdWidth(ScreenUtil.getInstance().getContentWidth());
                streamAdView.setAdPost(postConfig.getAd_code());
                streamAdView.loadAd();
            }

            PostConfig bannerConfig = AdConfigManager.getInstance().getBannerConfig();
            if (bannerConfig != null) {
                this.adBanner.setAdSource(bannerConfig.getAd_source());
                this.adBanner.setAdType(bannerConfig.getAd_type());
                this.adBanner.setAdWidth(ScreenUtil.getInstance().getContentWidth());
                this.adBanner.setAdPost(bannerConfig.getAd_code());
                this.adBanner.loadAd();
            }
        }
    }

    @Override
    public void initData() {
        TextView textView = findView(R.id.tv_id);
        // The uid is inserted through %s after a full-width colon.
        textView.setText(String.format("ID：%s", UserSession.getInstance().getUid()));

        textView = findView(R.id.tv_name);
        textView.setText(UserSession.getInstance().getNickname());

        ImageView imageView = findView(R.id.ic_avatar);
        // The 8dp rounded outline is only set on API 21 and above; older devices get no outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setOutlineProvider(new RoundOutlineProvider(ScreenUtil.getInstance().dpToPx(8.0F)));
        }
        ImageLoader.getInstance().loadImageNoContext(imageView, UserSession.getInstance().getAvatar());
    }
}
