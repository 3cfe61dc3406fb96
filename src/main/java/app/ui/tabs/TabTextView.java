/*
 * Tab title for a pager indicator that enlarges and bolds the selected tab's text. While paging,
 * it fades the text color between the normal and selected colors.
 */
package app.ui.tabs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import app.ad.ScreenUtil;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * tab标签
 */
public class TabTextView extends SimplePagerTitleView {
    public TabTextView(Context context) {
        super(context);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        // 16dp is converted to pixels and applied as a pixel size, so the size follows screen
        // density; the selected state uses 18dp instead.
        float px = ScreenUtil.getInstance().dpToPx(16.0F);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @Override
    public void onLeave(int index, int totalCount, float fraction, boolean leftToRight) {
        // As fraction rises from 0 to 1 while this tab is left, the color moves from the selected
        // color toward the normal color. onEnter runs the same blend in reverse.
        int color = net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder.eval(fraction, mSelectedColor, mNormalColor);
        setTextColor(color);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        float px = ScreenUtil.getInstance().dpToPx(18.0F);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        // Bold marks the selected tab; onDeselected restores the normal style along with the
        // smaller size.
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void onEnter(int index, int totalCount, float fraction, boolean leftToRight) {
        int color = net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder.eval(fraction, mNormalColor, mSelectedColor);
        setTextColor(color);
    }
}
