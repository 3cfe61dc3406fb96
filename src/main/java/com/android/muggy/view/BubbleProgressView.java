/*
 * Draws a horizontal progress track with a rounded tooltip bubble and an arrow that follow the
 * current position. onSizeChanged builds the track path and feeds it to pathMeasure. onDraw
 * strokes the background, then the segment up to progress, then the bubble at that point on the
 * track. setProgress is called directly or by the animator from animateProgress; it updates the
 * value and the bubble text and redraws. A one-shot listener fires when a draw sees progress equal
 * to the animation target.
 */
package com.android.muggy.view;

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

import app.util2.TabsManager;
import app.ad.ScreenUtil;

import com.xoox.app.R;

public class BubbleProgressView extends View {

  public Paint progressPaint;
  public Paint bubblePaint;

  public Paint textPaint;

  // 进度条的颜色
  public int progressColor;

  // 进度条背景颜色
  public int progressBgColor = Color.WHITE;

  // 显示在气泡里面的文字颜色
  public int tipsTextColor = Color.WHITE;

  // 进度条的高度
  public float progressHeight = ScreenUtil.getInstance().dpToPx(16.0F);

  // 进度 , 0~1
  public float progress = 0;

  /**
   * Half the base width of the bubble arrow and also its height, in raw pixels, unlike the
   * dp-converted sizes above.
   */
  public float arrowHalfWidth = 5;

  // 气泡的round
  public float bubbleRadius = 6;

  // 是否显示气泡进度
  public boolean tipsVisible = true;

  // 进度路径
  public Path bgPath;

  // 当前进度路径
  public Path progressPath;

  // 气泡路径
  public Path bubblePath;

  // 进度测算器
  public PathMeasure pathMeasure;

  // 显示在气泡里面的文字
  public String tipsFormat;
  // 显示在气泡里面的文字
  public String tipsText;

  // 如果气泡里面显示百分比的话
  public boolean showPercent = false;

  // 显示文字的大小
  public float tipsTextSize = ScreenUtil.getInstance().dpToPx(12.0F);

  // 显示文字距离上下左右的间距
  public float tipsPadding = 15;

  public Paint.FontMetricsInt fontMetrics;

  public OnProgressListener progressListener;

  {
    // Field initializers and this block run before the constructor body. So initPaints already
    // sees progressHeight and tipsTextSize, and tipsText starts equal to the format.
    tipsFormat = TabsManager.getInstance().getStrings().getBubble_progress();
    tipsText = tipsFormat;
  }

  public BubbleProgressView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BubbleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaints();
  }

  public final void initPaints() {

    progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    progressPaint.setStrokeCap(Paint.Cap.ROUND);
    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setStrokeWidth(progressHeight);

    bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    bubblePaint.setStrokeCap(Paint.Cap.ROUND);
    bubblePaint.setStyle(Paint.Style.FILL);
    bubblePaint.setStrokeJoin(Paint.Join.ROUND);

    textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setStrokeWidth(1);
    textPaint.setStyle(Paint.Style.FILL);
    textPaint.setColor(tipsTextColor);
    textPaint.setTextSize(tipsTextSize);
    textPaint.setTextAlign(Paint.Align.CENTER);

    bgPath = new Path();
    progressPath = new Path();
    bubblePath = new Path();
    pathMeasure = new PathMeasure();

    progressColor = getResources().getColor(R.color.colorAccent);

    bubblePaint.setColor(getResources().getColor(R.color.colorAccent));

    fontMetrics = textPaint.getFontMetricsInt();
  }

  /**
   * Stores the end value for the listener check, then animates from 0. ObjectAnimator finds
   * setProgress through the name "progress", so renaming that setter stops the animation.
   */
  public void animateProgress(float progress, long duration) {
    targetProgress = progress;
    ObjectAnimator.ofFloat(this, "progress", 0, progress)
        .setDuration(duration)
        .start();
  }


  @Override public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawProgress(canvas);
    drawBubble(canvas);
  }

  @Override public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    bgPath.reset();
    // The track runs from x=30 to w-30, two stroke heights above the bottom. For w=330 its length
    // is 270, and progress 0.5 fills it up to x=165.
    bgPath.moveTo(+30, h - progressHeight * 2.0f);
    bgPath.lineTo(w - 30, h - progressHeight * 2.0f);
    pathMeasure.setPath(bgPath, false);
    invalidate();
  }

  public float targetProgress;

  public final void drawProgress(Canvas canvas) {
    progressPath.reset();

    progressPaint.setColor(progressBgColor);
    canvas.drawPath(bgPath, progressPaint);

    // 将 ProgressPath 的路径截取了 ,progress 范围在 0 ~1.0f 之间
    // 当progress=0时，截取0， 当progress=1时，截取整个path
    float stop = pathMeasure.getLength() * progress;
    pathMeasure.getSegment(0, stop, progressPath, true);

    progressPaint.setColor(progressColor);
    canvas.drawPath(progressPath, progressPaint);

    // This is an exact float comparison, met when an animation ends on its target. The listener is
    // then cleared so it fires once.
    if (progress==targetProgress&&progressListener != null) {
      progressListener.onProgress(progress);
      // 设置成功以后 不再接受回调
      progressListener = null;
    }
  }

  public final void drawBubble(Canvas canvas) {
    //Rect个对象表示一个矩形，它的成员变量重要有4个，left，right，top，bottom
    // 根据文字大小重新计算bubble的大小，并重置Path
    Rect textBound = new Rect();
    if(!TextUtils.isEmpty(tipsText)) {
      textPaint.getTextBounds(tipsText, 0, tipsText.length(), textBound);
    }
    // The bubble size is the text bounds plus tipsPadding. With empty text the bounds stay zero,
    // leaving just the padding.
    int bubbleWidth = (int) (textBound.width() + tipsPadding);
    int bubbleHeight = (int) (textBound.height() + tipsPadding);
    bubblePath.reset();

    float[] pos = new float[2];
    float[] tan = new float[2];

    pathMeasure.getPosTan(pathMeasure.getLength() * (progress), pos, tan);

    //绘制气泡三角形
    bubblePath.moveTo(pos[0], pos[1] - progressHeight);
    bubblePath.lineTo(pos[0] + arrowHalfWidth, pos[1] - arrowHalfWidth - progressHeight);
    bubblePath.lineTo(pos[0] - arrowHalfWidth, pos[1] - arrowHalfWidth - progressHeight);
    bubblePath.close();

    //绘制矩形，左右需要偏移个半径，保证拐角能够是圆角的
    RectF rectF = new RectF(pos[0] - arrowHalfWidth - bubbleRadius / 2 - progress * bubbleWidth,
        pos[1] - arrowHalfWidth - progressHeight - bubbleHeight,
        pos[0] + arrowHalfWidth + bubbleRadius / 2 + (1 - progress) * bubbleWidth,
        pos[1] - arrowHalfWidth - progressHeight);
    // The rect reaches progress*bubbleWidth to the left of the arrow and (1-progress)*bubbleWidth
    // to the right, plus 8 on each side. Worked example: bubbleWidth 60 and progress 0.25 give 15
    // to the left and 45 to the right.
    bubblePath.addRoundRect(rectF, bubbleRadius, bubbleRadius, Path.Direction.CW);
    if (tipsVisible) {
      canvas.drawPath(bubblePath, bubblePaint);
    }

    // Ascent is negative, so adding half of bottom-ascent minus bottom to centerY places the
    // baseline that centers the text. The division is integer because the metrics are ints.
    float baseLine = rectF.centerY() + ((fontMetrics.bottom - fontMetrics.ascent) / 2 - fontMetrics.bottom);
    if (tipsVisible) {
      canvas.drawText(tipsText, rectF.centerX(), baseLine, textPaint);
    }
  }

  public void setProgress(float progress) {
    this.progress = progress;
    if (showPercent) {
      // The percentage is truncated, e.g. 0.456 gives 45.
      tipsText = String.format(tipsFormat, (int) (progress * 100));
    } else {
      tipsText = tipsFormat;
    }

    invalidate();
  }

  /**
   * The color setters and setTipsFormat only store their values, which show on the next redraw. A
   * new format reaches tipsText only on the next setProgress.
   */
  public void setProgressColor(int progressColor) {
    this.progressColor = progressColor;
  }

  public void setProgressBgColor(int progressBgColor) {
    this.progressBgColor = progressBgColor;
  }

  public void setProgressHeight(float progressHeight) {
    this.progressHeight = progressHeight;
    progressPaint.setStrokeWidth(progressHeight);
    // Rebuilds the track at the current size so it moves to the new offset from the bottom.
    onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
  }

  public void setTipsTextSize(float tipsTextSize) {
    this.tipsTextSize = tipsTextSize;
    textPaint.setTextSize(tipsTextSize);
    // Refreshes the cached metrics that drawBubble uses to place the text baseline.
    fontMetrics = textPaint.getFontMetricsInt();
  }

  public void setTipsFormat(String tipsFormat) {
    this.tipsFormat = tipsFormat;
  }

  public void setOnProgressListener(OnProgressListener progressListener) {
    this.progressListener = progressListener;
  }

  public interface OnProgressListener {
    void onProgress(float progress);
  }

  public void setTipsTextColor(int tipsTextColor) {
    this.tipsTextColor = tipsTextColor;
    textPaint.setColor(tipsTextColor);
  }
}
