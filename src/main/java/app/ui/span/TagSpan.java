/*
 * Draws a run of text as a rounded, coloured label. getSize measures the text, adds padding on
 * both sides and stores the sum in width. draw then uses that width for the background rectangle,
 * so it depends on getSize having run first for the same text. For example, text 40 px wide with
 * padding 6 gives width 52.
 */
package app.ui.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class TagSpan extends ReplacementSpan {
    public int backgroundColor;
    public int textColor = 0;
    public int padding;
    public int width;

    public TagSpan(int padding, int textColor, int color) {
        super();
        this.padding = padding;
        this.textColor = textColor;
        this.backgroundColor = color;
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        int color = paint.getColor();
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        RectF oval = new RectF(x, paint.ascent() + y, x + width, paint.descent() + y);
        canvas.drawRoundRect(oval, padding, padding, paint);
        // A textColor of 0 keeps the paint's original colour for the text.
        paint.setColor(textColor == 0 ? color : textColor);
        canvas.drawText(text, start, end, x + padding, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        width = (int) (paint.measureText(text, start, end) + padding * 2);
        return width;
    }

}
