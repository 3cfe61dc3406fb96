// Stand-in for the MagicIndicator library's LinePagerIndicator: a line under the current title that slides with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line is lineWidth wide, centred under the title. */
    public static final int MODE_EXACTLY = 1;

    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private int[] colors = {Color.WHITE};
    private List<Rect> positions = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lineLeft;
    private float lineRight;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    public void onPositionDataProvide(List<Rect> dataList) {
        positions = dataList;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions.isEmpty()) {
            return;
        }
        Rect current = positions.get(Math.min(position, positions.size() - 1));
        Rect next = positions.get(Math.min(position + 1, positions.size() - 1));
        lineLeft = left(current) + (left(next) - left(current)) * startInterpolator.getInterpolation(positionOffset);
        lineRight = right(current) + (right(next) - right(current)) * endInterpolator.getInterpolation(positionOffset);
        paint.setColor(ArgbEvaluatorHolder.eval(positionOffset, colors[position % colors.length], colors[(position + 1) % colors.length]));
        invalidate();
    }

    private float left(Rect title) {
        return title.exactCenterX() - lineWidth / 2;
    }

    private float right(Rect title) {
        return title.exactCenterX() + lineWidth / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(lineLeft, getHeight() - lineHeight, lineRight, getHeight(), roundRadius, roundRadius, paint);
    }

    /**
     * The mode is ignored, and the line is always lineWidth wide and centred under the title. In
     * MagicIndicator the default mode instead stretches the line across the title's whole width.
     */
    public void setMode(int mode) {
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }
}
