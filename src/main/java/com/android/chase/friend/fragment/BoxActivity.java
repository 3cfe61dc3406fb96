/*
 * Full-screen activity that loads one profile through IntentionPresenter and shows its age,
 * weixin, city and say text under labels from the remote text config. onCreate makes the bars
 * translucent, sets the layout and calls onRetry. onRetry starts a load only when nothing is
 * loading and no profile is held yet. The presenter answers through the IntentionView callbacks,
 * and showIntention stores the profile it receives. Tapping the weixin text copies it. The open
 * button requests a reward ad and, when a config with an ad code comes back, opens MainActivity
 * with a friend extra and closes this screen.
 */
package com.android.chase.friend.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import app.ad.AppConfig2;
import app.ad.RewardManager;
import app.ad.ScreenUtil;
import app.ad.config.ConfigCodes;
import app.mvp.presenter.IntentionPresenter;
import app.mvp.view.IntentionView;
import app.util.NumberUtils;
import rx.functions.Action1;

import com.android.chase.base.BaseActivity;
import com.android.chase.friend.bean.IntetionBeam;
import com.android.chase.start.MainActivity;
import com.android.com.platform.data.PostConfig;
import com.xoox.app.R;

public class BoxActivity extends BaseActivity<IntentionPresenter> implements IntentionView {
    /**
     * Stays null until showIntention runs. Both the copy tap and onRetry read null as meaning no
     * profile has arrived yet.
     */
    public IntetionBeam intention;
    @Override
    public void initData() {
        presenter=new IntentionPresenter();
        presenter.attachView(this);
    }
    @Override
    public void initViews() {
        View info=findViewById(R.id.info_view);
        // The spacer takes the status bar height because the translucent status flag set in
        // onCreate lets content draw beneath the bar.
        info.getLayoutParams().height= ScreenUtil.getInstance().getStatusBarHeight(this);
        findViewById(R.id.back_inteftion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.box_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the profile loads there is nothing to copy, so the tap is ignored.
                if(intention==null){
                    return;
                }
                NumberUtils.copyToClipboard(BoxActivity.this,intention.getWeixin());
                Toast.makeText(BoxActivity.this, AppConfig2.getInstance().getJsons().getText_copy(),Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.btn_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reward result decides navigation. A null config, or one with an empty ad
                // code, leaves the user on this screen. Only a config carrying an ad code opens
                // MainActivity and finishes this activity.
                RewardManager.getInstance().requestRewardByTypeDefault(ConfigCodes.sceneFriendReceive,null).subscribe(new Action1<PostConfig>() {
                    @Override
                    public void call(PostConfig postConfig) {
                        if(postConfig!=null&& !TextUtils.isEmpty(postConfig.getAd_code())){
                            Intent mainIntent=new Intent(BoxActivity.this,MainActivity.class);
                            startActivity(mainIntent.putExtra("friend","1"));
                            finish();
                        }
                    }
                });
            }
        });
        TextView title = findViewById(R.id.tv_title);
        title.setText(AppConfig2.getInstance().getJsons().getBox_title2());

        TextView open = findViewById(R.id.btn_open);
        open.setText(AppConfig2.getInstance().getJsons().getBox_open());

        TextView tips = findViewById(R.id.tv_tips);
        tips.setText(AppConfig2.getInstance().getJsons().getBox_tips());

        TextView age = findViewById(R.id.tv_sub_age);
        age.setText(AppConfig2.getInstance().getJsons().getBox_sub_age());

        TextView wechat = findViewById(R.id.tv_sub_wechat);
        wechat.setText(AppConfig2.getInstance().getJsons().getBox_sub_wechat());

        TextView city = findViewById(R.id.tv_sub_city);
        city.setText(AppConfig2.getInstance().getJsons().getBox_sub_city());
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Avoids duplicate requests: a load already in flight, or a profile already held, skips
        // the call. A null presenter means initData has not run yet, and then nothing happens.
        if(presenter != null && !presenter.isLoading()){
            if(intention == null){
                presenter.loadIntention();
            }
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The translucent bar flags first appear at KITKAT, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interfation);
        // Starts the first load. This depends on the presenter created in initData, because
        // onRetry skips loading while the presenter is null.
        onRetry();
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
    public void showLoading(String tag, String message) {
        showLoadingText(message);
    }

    @Override
    public void showError(String tag, int errorCode, String message) {
        showDefaultError(message);
    }

    @Override
    public void complete(String tag) {

    }

    @Override
    public void showIntention(IntetionBeam bean){
        // A response that arrives after the activity began finishing is dropped, so the views of a
        // closing screen are left alone.
        if (isFinishing()) {
            return;
        }
        showContent();
        TextView age= findViewById(R.id.box_age);
        age.setText(bean.getAge());
        TextView wechat= findViewById(R.id.box_wechat);
        wechat.setText(bean.getWeixin());
        TextView town=findViewById(R.id.box_town);
        town.setText(bean.getCity());
        TextView say=findViewById(R.id.box_tell);
        say.setText(bean.getSay());
        // The profile is stored only after every field is filled, so the copy tap and onRetry see
        // it only once it is on screen.
        intention=bean;
    }
}
