/*
 * Tab fragment that loads a set of pictures and two step texts through GirlsPresenter, then leads
 * the user through a chain of dialogs and reward ads. Two entry views call showDialog with type 0
 * or 1. For non-VIP users this only schedules the VIP dialog. VIP users see ShowDialog, and after
 * its reward ad succeeds, SucessfulDilog offers a second reward that opens BoxActivity. The
 * presenter is created in onViewCreated, which loads immediately only for tab 0. Otherwise loading
 * starts when the tab becomes visible, and onVisible also sets up a stream ad view once.
 */
package com.android.chase.friend.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ad.AppConfig2;
import app.ad.AdConfigManager;
import app.ad.RewardManager;
import app.ad.ScreenUtil;
import app.ad.config.ConfigCodes;
import app.mvp.presenter.GirlsPresenter;
import app.mvp.view.GirlsView;
import app.user.manager.UserSession;
import app.user.manager.VipDialogScheduler;
import app.util.ImageLoader;
import app.main.core.image.effect.RoundOutlineProvider;
import rx.functions.Action1;

import com.android.chase.base.BaseDialog;
import com.android.chase.base.BaseFragment;
import com.android.chase.friend.bean.GrilsBean;
import com.android.com.platform.data.PostConfig;
import com.android.com.platform.view.ExpressAdView;
import com.xoox.app.R;

public class GirlFriendFragment extends BaseFragment<GirlsPresenter> implements GirlsView {

    /**
     * Pixel heights computed in initViews from the screen width.
     */
    public int assetHeight,imageHeight;
    /**
     * Stays null until showGirls runs. onRetry reads null as not loaded yet.
     */
    public GrilsBean grilsBean;
    /**
     * Set on the first onVisible that finds the ad view, so the ad is configured and loaded once
     * per fragment instance.
     */
    public ExpressAdView adView;

    public GirlFriendFragment() {
    }

    /**
     * tabIndex belongs to BaseFragment. Only index 0 loads as soon as the view is created.
     */
    public GirlFriendFragment(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_girl_fridend;
    }

    @Override
    public void showGirls(GrilsBean girls){
        if (isActivityFinishing()) {
            return;
        }
        hideLoading();
        ImageLoader.getInstance().loadRoundedImageDefault(findView(R.id.show_first_image),girls.getImg1());
        ImageLoader.getInstance().loadRoundedImageDefault(findView(R.id.bg_image_gril),girls.getImg2());
        ImageLoader.getInstance().loadRoundedImageDefault(findView(R.id.bg_image_boy),girls.getImg3());
        TextView plush=findView(R.id.user_plush);
        plush.setText(girls.getMsg1());
        TextView lightValue=findView(R.id.user_light_money);
        lightValue.setText(girls.getMsg2());
        grilsBean=girls;
        // The hand is placed after layout because the label's window position and measured width
        // are not known before the first layout pass. The listener removes itself, so the
        // placement runs once per showGirls call.
        plush.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                plush.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                View hand=findView(R.id.gif_hand);
                hand.setVisibility(View.VISIBLE);

                int[] location = new int[2];
                plush.getLocationInWindow(location);

                // The left margin is the label's horizontal center and the top margin is its top
                // edge, in window coordinates. For example, a label at x=100 with width 200 puts
                // the hand at x=200.
                int xCenter = location[0] + plush.getMeasuredWidth()/2;
                int yBottom = location[1];

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) hand.getLayoutParams();
                lp.setMargins(xCenter, yBottom, 0, 0);
            }
        });
    }

    @Override
    public void initViews() {
        // Half of the screen width minus 43dp, scaled by 250/166 in integer math. On a 1080px-wide
        // screen at 3x density, 43dp is 129px: (1080-129)/2 = 475, then 475*250/166 = 715. The
        // halving truncates before the scaling.
        assetHeight=(ScreenUtil.getInstance().getScreenWidth()-(ScreenUtil.getInstance().dpToPx(43.0F)))/2*250/166;
        // Keeps a 375:168 width-to-height ratio. A 1080px width gives 1080*168/375 = 483.
        imageHeight=ScreenUtil.getInstance().getScreenWidth()*168/375;
        findView(R.id.statusbar_view).getLayoutParams().height= ScreenUtil.getInstance().getStatusBarHeight(getContext());
        findView(R.id.ll_user_assset).getLayoutParams().height=assetHeight;
        findView(R.id.bg_image_boy).getLayoutParams().height=assetHeight;
        findView(R.id.show_first_image).getLayoutParams().height=imageHeight;
        findView(R.id.grils_beautiful).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(0);
            }
        });
        findView(R.id.boy_beautiful).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(1);
            }
        });

        TextView title = findView(R.id.home_yuan);
        title.setText(AppConfig2.getInstance().getJsons().getBox_girl_title2());

        TextView step1 = findView(R.id.user_plush);
        step1.setText(AppConfig2.getInstance().getJsons().getBox_girl_step1());

        TextView step2 = findView(R.id.user_light_money);
        step2.setText(AppConfig2.getInstance().getJsons().getBox_girl_step2());

    }
    /**
     * Loads only when the presenter exists, is idle and no data is held yet, so repeated
     * visibility changes do not resend the request.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        if(presenter != null && !presenter.isLoading()){
            if(grilsBean == null){
                presenter.loadGirls();
            }
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        onRetry();
        // Skipped once adView is set or when the layout has no user_ad_view. The ad width is the
        // screen width in dp minus 32.
        if(adView==null&&findView(R.id.user_ad_view)!=null){
            PostConfig config = AdConfigManager.getInstance().getStreamConfig();
            adView=findView(R.id.user_ad_view);
            adView.setAdWidth(ScreenUtil.getInstance().getScreenWidthDp()-32f);
            adView.setAdSource(config.getAd_source());
            adView.setAdType(config.getAd_type());
            adView.setAdPost(config.getAd_code());
            adView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            // Outline providers exist only from LOLLIPOP on, hence the version check.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int roundPixelSize = ScreenUtil.getInstance().dpToPx(4.0F);
                adView.setOutlineProvider(new RoundOutlineProvider(roundPixelSize));
            }
            adView.loadAd();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created here, so any onRetry before this point finds it null and does
        // nothing.
        presenter=new GirlsPresenter();
        presenter.attachView(this);
        if (tabIndex == 0) {
            onRetry();
        }
    }

    /**
     * type is 0 from grils_beautiful and 1 from boy_beautiful. ShowDialog changes its picture and
     * texts only for a type above 0.
     */
    public final void showDialog(int type){
        if(UserSession.getInstance().isVip()){
            final ShowDialog dialog=new ShowDialog(getActivity());
            dialog.show();
            dialog.refreshGirls(type);
            dialog.setListener(new BaseDialog.Listener() {
                @Override
                public void onResult(int count) {
                    // ShowDialog reports 1 from dialog_pay and 2 from look_open. Both are
                    // positive, so either one requests the sceneFriendOpen reward. The dialog
                    // stays open until a config with an ad code comes back.
                    if(count>0){
                        RewardManager.getInstance().requestRewardByTypeDefault(ConfigCodes.sceneFriendOpen,null).subscribe(new Action1<PostConfig>() {
                            @Override
                            public void call(PostConfig postConfig) {
                                if(postConfig!=null&&!TextUtils.isEmpty(postConfig.getAd_code())){
                                    dialog.dismiss();
                                    showSuccessDialog();
                                }

                            }
                        });

                    }
                }
            });
        }else{
            // Non-VIP users get the VIP dialog scheduled with no delay instead of the box dialog.
            VipDialogScheduler.getInstance().scheduleShow(0L);
        }
    }

    /**
     * Second step of the chain. The OK button reports 1, which requests the sceneFriendReceive
     * reward. BoxActivity opens and the dialog closes only when that reward returns a config with
     * an ad code.
     */
    public void showSuccessDialog(){
        final SucessfulDilog dialog=new SucessfulDilog(getContext());
        dialog.setListener(new BaseDialog.Listener() {
            @Override
            public void onResult(int count) {
                if(count>0){
                    RewardManager.getInstance().requestRewardByTypeDefault(ConfigCodes.sceneFriendReceive,null).subscribe(new Action1<PostConfig>() {
                        @Override
                        public void call(PostConfig postConfig) {
                            if(postConfig!=null&&!TextUtils.isEmpty(postConfig.getAd_code())){
                                Intent intent=new Intent(getContext(),BoxActivity.class);
                                dialog.dismiss();
                                startActivity(intent);
                            }

                        }
                    });
                }
            }
        });
        dialog.show();

    }

    @Override
    public void showError(String tag, int errorCode, String message) {
        showDefaultError(message);
    }

    @Override
    public void showLoading(String tag, String message) {
        // The message is ignored and only the generic loading view is shown.
        showLoadingView(true);
    }

    @Override
    public void complete(String tag) {

    }


}
