package com.common.app;

import com.xoox.app.R;

/**
 * The attribute arrays that custom views read with obtainStyledAttributes (R.styleable).
 */
public final class StyleableRes {
    public static final int[] SettingItemLayout = R.styleable.SettingItemLayout;
    public static final int[] AnchorMediaView = R.styleable.AnchorMediaView;
}
