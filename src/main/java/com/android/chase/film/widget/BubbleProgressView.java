/*
 * Draws a horizontal progress bar as a thick stroke with round caps, and above the current point a
 * rounded bubble with a small arrow that shows a text. onSizeChanged builds the straight
 * background path and hands it to the PathMeasure. onDraw then uses that measure both to cut out
 * the filled segment and to find where the bubble points. Progress is a fraction from 0 to 1, set
 * directly through setProgress or frame by frame by animateProgress, whose ObjectAnimator calls
 * setProgress through the "progress" property. A listener fires once when the drawn progress
 * equals the target, then is dropped.
 */
package com.android.chase.film.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.ad.AppConfig2;
import app.ad.ScreenUtil;

import com.xoox.appi64e861ea4710f.R;

/**
 * 气泡进度条
 */
public class BubbleProgressView extends View {
    //进度条背景颜色
    private int progressBgColor = Color.WHITE;
    //进度条颜色
    private int progressColor;
    //提示文本颜色
    private int tipsTextColor = Color.WHITE;

    //用于制定进度条画笔
    private Paint progressPaint;
    //用于描绘气泡的画笔
    private Paint fillPaint;
    //用于描绘tips文本的画笔
    private Paint tipsPaint;

    //进度条高度
    private float progressHeight = ScreenUtil.getInstance().dpToPx(16);
    //当前进度
    private float progress = 0;
    /**
     * End value of the last animateProgress call; drawProgress compares progress to it with exact
     * equality. It starts at 0, so a listener set before any animation fires on the first draw
     * while progress is still 0.
     */
    private float targetProgress;
    //气泡指向箭头长度
    private float arrowSize = 5;
    //气泡圆角半径
    private float bubbleRadius = 6;
    //控制气泡是否进行绘制
    private boolean showTips = true;
    /**
     * While false, setProgress shows tipsFormat unchanged; when true, tipsFormat goes through
     * String.format with the whole percent, e.g. progress 0.426 gives 42.
     */
    private boolean formatTips = false;

    /**
     * 提示文本
     */
    private String tipsFormat;

    /**
     * The chained assignment gives tipsFormat and tipsText the same configured text, so the bubble
     * has a label before any setProgress call.
     */
    private String tipsText = tipsFormat = AppConfig2.getInstance().getJsons().getMovie_bubble_progress();
    //提示文本大小
    private float tipsTextSize = ScreenUtil.getInstance().dpToPx(12);
    /**
     * Raw pixels added to both the measured text width and height to size the bubble, unlike the
     * sizes above that go through dpToPx.
     */
    private float tipsPadding = 15;

    //Tips 文本的尺寸信息
    private Paint.FontMetricsInt fontMetrics;
    //描绘的整条进度条path
    private Path bgPath;
    //用于描绘当前进度的path
    private Path progressPath;
    //用于描绘气泡数据的path
    private Path bubblePath;
    /**
     * 主要是为了测量path 获取path的长度
     */
    private PathMeasure pathMeasure;

    public BubbleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both constructors end here, so paints, paths and the PathMeasure exist before the first size
     * change or draw.
     */
    public BubbleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * The bar paint strokes with width progressHeight and round caps, so each end of the bar
     * reaches half a height past the path ends. Centered text alignment lets drawTips pass the
     * bubble's center x straight to drawText.
     */
    private void initPaints() {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressHeight);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);

        tipsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tipsPaint.setStrokeWidth(1);
        tipsPaint.setStyle(Paint.Style.FILL);
        tipsPaint.setColor(tipsTextColor);
        tipsPaint.setTextSize(tipsTextSize);
        tipsPaint.setTextAlign(Paint.Align.CENTER);

        bgPath = new Path();
        progressPath = new Path();
        bubblePath = new Path();
        pathMeasure = new PathMeasure();

        progressColor = getResources().getColor(R.color.colorAccent);
        fillPaint.setColor(getResources().getColor(R.color.colorAccent));
        // Cached for vertical centering in drawTips; setTipsTextSize refreshes it.
        fontMetrics = tipsPaint.getFontMetricsInt();
    }

    /**
     * Always animates from 0, not from the current value. The animator's last value is exactly
     * progress, so the one-shot listener check in drawProgress matches on the final frame.
     */
    public void animateProgress(float progress, long duration) {
        this.targetProgress = progress;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", 0, progress);
        animator.setDuration(duration);
        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar is drawn first, so the bubble paints over it.
        drawProgress(canvas);
        drawTips(canvas);
    }

    /**
     * 绘制气泡提示文本
     */
    private void drawTips(Canvas canvas) {
        // With empty text the rect stays 0×0 and the bubble is sized by the padding alone.
        Rect rect = new Rect();
        if (!TextUtils.isEmpty(tipsText)) {
            tipsPaint.getTextBounds(tipsText, 0, tipsText.length(), rect);
        }
        //气泡框的长宽 以及边角进行微调
        int w = (int) (rect.width() + tipsPadding);
        // Example: text bounds of 60×16 with padding 15 give w = 75 and h = 31.
        int h = (int) (rect.height() + tipsPadding);

        bubblePath.reset();
        float[] pos = new float[2];
        float[] tan = new float[2];
        float distance = pathMeasure.getLength() * progress;
        // pos is the point at the current fraction along the bar's center line; the tangent output
        // is not used.
        pathMeasure.getPosTan(distance, pos, tan);
        // The arrow tip sits progressHeight above the center line, and its base is arrowSize
        // higher and 2 × arrowSize wide.
        bubblePath.moveTo(pos[0], pos[1] - progressHeight);
        bubblePath.lineTo(pos[0] + arrowSize, pos[1] - arrowSize - progressHeight);
        bubblePath.lineTo(pos[0] - arrowSize, pos[1] - arrowSize - progressHeight);
        bubblePath.close();
        // The box is always w + 2·arrowSize + bubbleRadius wide, but progress·w of it is pushed
        // left of the point. So the bubble hangs to the right at 0 and to the left at 1, staying
        // over the bar. Example with w = 75, arrow 5, radius 6 at progress 0.4: left = x − 38,
        // right = x + 53.
        RectF rectf = new RectF(pos[0] - arrowSize - bubbleRadius / 2 - progress * w,
                pos[1] - arrowSize - progressHeight - h,
                pos[0] + arrowSize + bubbleRadius / 2 + (1 - progress) * w,
                pos[1] - arrowSize - progressHeight);
        // Added to the same path as the arrow, so one fill draws both.
        bubblePath.addRoundRect(rectf, bubbleRadius, bubbleRadius, Path.Direction.CW);
        //绘制气泡
        if (showTips) canvas.drawPath(bubblePath, fillPaint);
        //绘制文字
        int dy = (fontMetrics.bottom - fontMetrics.ascent) / 2 - fontMetrics.bottom;
        if (showTips) canvas.drawText(tipsText, rectf.centerX(), rectf.centerY() + dy, tipsPaint);
    }

    /**
     * 绘制进度条
     */
    private void drawProgress(Canvas canvas) {
        // The reset is needed because getSegment appends to the destination path.
        progressPath.reset();
        progressPaint.setColor(progressBgColor);
        // One stroke paint draws both layers, switching color between them.
        canvas.drawPath(bgPath, progressPaint);

        float distance = pathMeasure.getLength() * progress;
        // At progress 0 the segment is empty and only the background shows.
        pathMeasure.getSegment(0, distance, progressPath, true);
        progressPaint.setColor(progressColor);
        canvas.drawPath(progressPath, progressPaint);
        // The listener is cleared after one call, so later redraws at the same value do not repeat
        // it.
        if (progress == targetProgress && progressListener != null) {
            progressListener.onProgress(progress);
            progressListener = null;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bgPath.reset();
        bgPath.moveTo(30, h - progressHeight * 2);
        bgPath.lineTo(w - 30, h - progressHeight * 2);
        pathMeasure.setPath(bgPath, false);
        invalidate();
    }

    /**
     * These color setters take effect on the next redraw; neither requests one.
     */
    public void setProgressBgColor(int progressBgColor) {
        this.progressBgColor = progressBgColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    /**
     * Read by onSizeChanged and drawTips; the stroke width set in initPaints stays as it was.
     */
    public void setProgressHeight(float progressHeight) {
        this.progressHeight = progressHeight;
    }

    public void setTipsTextColor(int tipsTextColor) {
        this.tipsTextColor = tipsTextColor;
        tipsPaint.setColor(tipsTextColor);
    }

    /**
     * Sets the format of the tips text. It shows only after the next
     * setProgress.
     */
    public void setTipsFormat(String tipsFormat) {
        this.tipsFormat = tipsFormat;
    }

    /**
     * Metrics are refreshed so vertical centering follows the new size. The bubble size follows
     * too, because drawTips measures the text on every draw.
     */
    public void setTipsTextSize(float tipsTextSize) {
        this.tipsTextSize = tipsTextSize;
        tipsPaint.setTextSize(tipsTextSize);
        fontMetrics = tipsPaint.getFontMetricsInt();
    }

    /**
     * Also the setter the animator calls each frame; the percent is truncated, so 0.999 shows 99.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        if (formatTips) {
            this.tipsText = String.format(tipsFormat, (int) (progress * 100));
        } else {
            this.tipsText = tipsFormat;
        }
        invalidate();
    }

    /**
     * Receives the progress value once it reaches targetProgress.
     */
    public interface OnProgressListener {
        void onProgress(float progress);
    }

    private OnProgressListener progressListener;

    public void setOnProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
    }
}
