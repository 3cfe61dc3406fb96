package com.android.muggy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import app.util2.AppInfo;
import app.ad.ScreenUtil;

import com.xoox.app.R;

public class TitleView extends LinearLayout {
    public OnBackListener titleListener;

    public interface OnBackListener {
        void onBackClick();
    }

    public TitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.liao_view_title_view, this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TitleView.this.titleListener != null) {
                    TitleView.this.titleListener.onBackClick();
                }
            }
        });
    }

    public void setTitleListener(OnBackListener titleListener) {
        this.titleListener = titleListener;
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    public void setTitleColor(int titleColor) {
        ((TextView) findViewById(R.id.tv_title)).setTextColor(titleColor);
    }

    public void setBackRes(@DrawableRes int resId) {
        ((ImageView) findViewById(R.id.iv_back)).setImageResource(resId);
    }

    public void adjustStatusBarHeight() {
        findViewById(R.id.vw_status).getLayoutParams().height = ScreenUtil.getInstance().getStatusBarHeight(getContext());
    }

    public void setStatusBarLightStyle(boolean dark) {
        ScreenUtil.getInstance().setLightStatusBar(AppInfo.getInstance().asActivity(getContext()), dark);
    }
}
