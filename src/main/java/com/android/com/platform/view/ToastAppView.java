/*
 * A BaseToastView that supplies its own layout and, after each call to the base setter, applies
 * the same styling to that layout's window_root and window_text views. Text goes through
 * AppInfo.fromHtmlText so markup is rendered, and size is read as dip.
 */
package com.android.com.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.AppInfo;

import com.xoox.appi64e861ea4710f.R;

public class ToastAppView extends BaseToastView {

    public ToastAppView(@NonNull Context context) {
        this(context,null);
    }

    public ToastAppView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ToastAppView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public int getLayoutId() {
        // Provides the layout in which the setters below look up window_root and window_text.
        return R.layout.view_toast_app_layout;
    }

    @Override
    public void setBackGroundColor(int color) {
        super.setBackGroundColor(color);
        // The base setter runs first, and then the root's background is set to the same color.
        findViewById(R.id.window_root).setBackgroundColor(color);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        TextView tv = findViewById(R.id.window_text);
        tv.setTextColor(color);
    }

    @Override
    public void setViewHeight(int height) {
        super.setViewHeight(height);
        // The height goes straight into the root's LayoutParams, so it is in pixels.
        findViewById(R.id.window_root).getLayoutParams().height = height;
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        TextView tv = findViewById(R.id.window_text);
        // The text is converted through fromHtmlText, so HTML tags are rendered rather than shown
        // literally.
        tv.setText(AppInfo.getInstance().fromHtmlText(text));
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        TextView tv = findViewById(R.id.window_text);
        // DIP units ignore the user's font scale, so 14 gives 28 px on a density-2 screen whatever
        // the font setting.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,size);
    }
}
