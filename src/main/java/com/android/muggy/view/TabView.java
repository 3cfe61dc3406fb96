package com.android.muggy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.muggy.entity.Tabs;
import com.xoox.app.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class TabView extends LinearLayout implements IPagerTitleView {
    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.liao_view_main_tab, this);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        findViewById(R.id.tab_iv).setSelected(true);
        findViewById(R.id.tab_tv).setSelected(true);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        findViewById(R.id.tab_iv).setSelected(false);
        findViewById(R.id.tab_tv).setSelected(false);
    }

    @Override
    public void onLeave(int index, int totalCount, float percent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float percent, boolean leftToRight) {
    }

    public final int iconForTarget(String pageTarget) {
        int c;
        switch (pageTarget) {
            case "1":
                c = 0;
                break;
            case "2":
                c = 1;
                break;
            case "3":
                c = 2;
                break;
            case "4":
                c = 3;
                break;
            default:
                c = -1;
                break;
        }
        if (c != 3) {
            return R.drawable.liao_tab_video_selector;
        }
        return R.drawable.liao_tab_mine_selector;
    }

    public void setTab(Tabs tab) {
        ((ImageView) findViewById(R.id.tab_iv)).setImageResource(iconForTarget(tab.getTarget_id()));
        ((TextView) findViewById(R.id.tab_tv)).setText(tab.getText());
    }

    public void setTabWidth(int width) {
        setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT));
    }
}
