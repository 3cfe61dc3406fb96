/*
 * Shows a blurred snapshot of another view. updateBlur either clears the image and hides the
 * overlay layer, or captures the given view to a bitmap and loads it through ImageLoader with the
 * transform flag on.
 */
package com.android.muggy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.ImageLoader;
import app.ad.ScreenUtil;

import com.xoox.app.R;

public class BackgroungBlurView extends FrameLayout {

  public ImageView blurImage;
  public View blurLayer;

  public BackgroungBlurView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BackgroungBlurView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    inflate(context, R.layout.liao_view_blur_layout, this);
    blurLayer = findViewById(R.id.blur);
  }

  public void updateBlur(boolean isBlur, View originView) {
    // The image view is found on the first call and reused after that.
    if (blurImage == null) {
      blurImage = findViewById(R.id.ic_blur);
    }
    if (!isBlur) {

      blurImage.setImageBitmap(null);
      if (blurLayer != null) {
        blurLayer.setVisibility(GONE);
      }

      return;
    }

    Bitmap capture = ScreenUtil.getInstance().captureView(originView);

    // If the capture returns null, nothing changes, so the previous image and layer visibility
    // stay as they were.
    if (null != capture) {
      if (blurLayer != null) {
        blurLayer.setVisibility(VISIBLE);
      }
      ImageLoader.getInstance().loadImageOptionalTransform(blurImage, capture, isBlur);
    }
  }
}
