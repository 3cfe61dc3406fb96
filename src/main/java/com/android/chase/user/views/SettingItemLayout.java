/*
 * A reusable settings row that inflates a fixed item layout into itself and lets XML attributes
 * set its title, right-hand text, icons, divider line, spacer and row height. The child views are
 * looked up once at construction and kept in public fields. The setters and getters below act on
 * those fields after guarding against null.
 */
package com.android.chase.user.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.common.app.StyleableRes;
import app.ad.ScreenUtil;

import com.xoox.app.R;

public class SettingItemLayout extends LinearLayout {

    public ImageView itemIcon;

    public TextView titleView;

    public TextView moreTitleView;

    public ImageView moreIcon;

    public SettingItemLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(context, attributeSet);
    }

    /**
     * Inflation and child lookups happen before the attrs check, so a row built without attributes
     * still has its views and works with the setters; only the styling is skipped.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_commen_item_layout, this);
        itemIcon = findViewById(R.id.view_item_icon);
        titleView = findViewById(R.id.view_item_title);
        moreTitleView = findViewById(R.id.view_more_title);
        moreIcon = findViewById(R.id.view_more_icon);
        View line = findViewById(R.id.view_line);
        View bottomSpace = findViewById(R.id.view_bottom_space);
        final View emptyView = findViewById(R.id.view_empty);
        if (attrs == null) {
            return;
        }
        // Every attribute has a fallback: titles default to null, colors to the two app gray
        // resources, title and more sizes to 16 and 14 pixels, all booleans to false, and the
        // height to 45 dp converted to pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.SettingItemLayout);
        String title = typedArray.getString(R.styleable.SettingItemLayout_item_title);
        int titleColor = typedArray.getInt(R.styleable.SettingItemLayout_item_title_color,
                ContextCompat.getColor(getContext(), R.color.color_33));
        int titleSize = typedArray.getDimensionPixelSize(R.styleable.SettingItemLayout_item_title_size, 16);

        String moreTitle = typedArray.getString(R.styleable.SettingItemLayout_item_more);
        int moreTitleColor = typedArray.getInt(R.styleable.SettingItemLayout_item_more_color,
                ContextCompat.getColor(getContext(), R.color.color_99));
        int moreTitleSize = typedArray.getDimensionPixelSize(R.styleable.SettingItemLayout_item_more_size, 14);

        boolean showLine = typedArray.getBoolean(R.styleable.SettingItemLayout_item_show_line, false);
        boolean showMoreItemIcon = typedArray.getBoolean(R.styleable.SettingItemLayout_item_show_more_icon, false);
        boolean showGroupIcon = typedArray.getBoolean(R.styleable.SettingItemLayout_item_show_icon, false);
        boolean showEmpty = typedArray.getBoolean(R.styleable.SettingItemLayout_item_show_space, false);
        emptyView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);

        Drawable itemBottomBackground = typedArray.getDrawable(R.styleable.SettingItemLayout_item_line_background);
        Drawable bottomSpaceBackground = typedArray.getDrawable(R.styleable.SettingItemLayout_item_space_background);
        line.setBackground(itemBottomBackground);
        bottomSpace.setBackground(bottomSpaceBackground);

        itemIcon.setVisibility(showGroupIcon ? View.VISIBLE : View.GONE);
        titleView.setText(title);
        titleView.setTextColor(titleColor);
        // Sizes read from attributes are pixel values, so they are applied with the pixel unit
        // rather than sp.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

        moreTitleView.setText(moreTitle);
        moreTitleView.setTextColor(moreTitleColor);
        moreTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, moreTitleSize);

        Drawable itemGroupIcon = typedArray.getDrawable(R.styleable.SettingItemLayout_item_icon);
        // A supplied item icon becomes the view's background, not its image; without one, the icon
        // view is left as inflated.
        if (itemGroupIcon != null) {
            itemIcon.setBackground(itemGroupIcon);
        }
        line.setVisibility(showLine ? VISIBLE : GONE);

        Drawable moreIconResource = typedArray.getDrawable(R.styleable.SettingItemLayout_item_more_icon);

        moreIcon.setVisibility(showMoreItemIcon ? VISIBLE : GONE);
        if (moreIconResource != null) {
            moreIcon.setImageDrawable(moreIconResource);
        }

        // The height is set on the inner root item's layout params, not on this layout itself;
        // recycle comes last because no attribute is read after it.
        int itemHeight = typedArray.getDimensionPixelSize(R.styleable.SettingItemLayout_item_height, ScreenUtil.getInstance().dpToPx(45f));
        ((LinearLayout) findViewById(R.id.view_root_item)).getLayoutParams().height = itemHeight;
        typedArray.recycle();
    }

    public ImageView getItemIcon() {
        return itemIcon;
    }

    /**
     * Returns an empty string rather than null when the view is absent, so callers can compare the
     * text directly.
     */
    public String getMoreTextContent() {
        return moreTitleView != null ? moreTitleView.getText().toString() : "";
    }

    public String getTitleTextContent() {
        return titleView != null ? titleView.getText().toString() : "";
    }

    public void setItemIcon(int resId) {
        if (itemIcon != null) {
            itemIcon.setImageResource(resId);
        }
    }

    /**
     * Screens use this to fill the right-hand value after inflation, such as a version name or a
     * user's ID.
     */
    public void setItemMoreTitle(String title) {
        if (moreTitleView != null) {
            moreTitleView.setText(title);
        }
    }

    public void setItemMoreTitleColor(int color) {
        if (moreTitleView != null) {
            moreTitleView.setTextColor(color);
        }
    }

    /**
     * Unlike the XML path, this calls TextView.setTextSize with one argument, which reads the
     * number as sp.
     */
    public void setItemMoreTitleSize(int sp) {
        if (moreTitleView != null) {
            moreTitleView.setTextSize(sp);
        }
    }

    public void setItemTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setItemTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    /**
     * Same sp interpretation as the more-text size setter.
     */
    public void setItemTitleSize(int sp) {
        if (titleView != null) {
            titleView.setTextSize(sp);
        }
    }
}
