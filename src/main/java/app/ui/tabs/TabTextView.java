package app.ui.tabs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import app.ad.ScreenUtil;

import f.a.a.a.g.c.e.a_2;

/**
 * tab标签
 */
public class TabTextView extends a_2 {
    public TabTextView(Context context) {
        super(context);
    }

    @Override
    public void a(int index, int totalCount) {
        super.a(index, totalCount);
        float px = ScreenUtil.getInstance().dpToPx(16.0F);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @Override
    public void b(int index, int totalCount, float fraction, boolean leftToRight) {
        int color = f.a.a.a.g.a_2.a(fraction, t, s);
        setTextColor(color);
    }

    @Override
    public void c(int index, int totalCount) {
        super.c(index, totalCount);
        float px = ScreenUtil.getInstance().dpToPx(18.0F);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void d(int index, int totalCount, float fraction, boolean leftToRight) {
        int color = f.a.a.a.g.a_2.a(fraction, s, t);
        setTextColor(color);
    }
}
