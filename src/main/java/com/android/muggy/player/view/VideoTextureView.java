package com.android.muggy.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import app.core.media.player.manager.PlaybackManager;

/**
 *
 * textureview 通过该类进行视频显示和裁剪,
 *
 */
public class VideoTextureView extends TextureView {

  public int videoWidth, videoHeight;

  public void setVideoSize(int width, int height) {
    videoWidth = width;
    videoHeight = height;

    requestLayout();
  }

  public VideoTextureView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = videoWidth;
    int height = videoHeight;

    int parentViewHeight = ((View) getParent()).getMeasuredHeight();
    int parentViewWidth = ((View) getParent()).getMeasuredWidth();
    if (0 != parentViewWidth
        && 0 != parentViewHeight
        && 0 != width
        && 0 != height) {
      if (1 == PlaybackManager.getInstance().getDisplayType()) {
        height = width * parentViewHeight / parentViewWidth;
      }
    }

    int w = getDefaultSize(width, widthMeasureSpec);
    int h = getDefaultSize(height, heightMeasureSpec);

    if (width > 0 && height > 0) {

      int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
      int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
      int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
      int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
      if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
        // the size is fixed
        w = widthSpecSize;
        h = heightSpecSize;

        //for compatibility, we adjust size based on aspect ratio
        if (width * h < w * height) {
          w = h * width / height;
        } else if (width * h > w * height) {
          h = w * height / width;
        }
      } else if (widthSpecMode == MeasureSpec.EXACTLY) {
        // only the width is fixed, adjust the height to match aspect ratio if possible
        w = widthSpecSize;
        h = w * height / width;
        if (heightSpecMode == MeasureSpec.AT_MOST && h > heightSpecSize) {
          // couldn't match aspect ratio within the constraints
          h = heightSpecSize;
          w = h * width / height;
        }
      } else if (heightSpecMode == MeasureSpec.EXACTLY) {
        // only the height is fixed, adjust the width to match aspect ratio if possible
        h = heightSpecSize;
        w = h * width / height;
        if (widthSpecMode == MeasureSpec.AT_MOST && w > widthSpecSize) {
          // couldn't match aspect ratio within the constraints
          w = widthSpecSize;
          h = w * height / width;
        }
      } else {
        // neither the width nor the height are fixed, try to use actual video size
        w = width;
        h = height;
        if (heightSpecMode == MeasureSpec.AT_MOST && h > heightSpecSize) {
          // too tall, decrease both width and height
          h = heightSpecSize;
          w = h * width / height;
        }
        if (widthSpecMode == MeasureSpec.AT_MOST && w > widthSpecSize) {
          // too wide, decrease both width and height
          w = widthSpecSize;
          h = w * height / width;
        }
      }
    }

    if (0 != parentViewWidth
        && 0 != parentViewHeight
        && 0 != width
        && 0 != height) {
      // 对比屏幕宽高比值和视频宽高比值
      if (2 == PlaybackManager.getInstance().getDisplayType()) {
        w = width;
        h = height;
      } else if (PlaybackManager.getInstance().getDisplayType() == 0) {
        if (height * parentViewWidth <= parentViewHeight * width) {
          if (height * parentViewWidth < parentViewHeight * width) {
            w = parentViewHeight * w / h;
            h = parentViewHeight;
          }
        } else {
          h = parentViewWidth * h / w;
          w = parentViewWidth;
        }
      } else if (3 == PlaybackManager.getInstance().getDisplayType()) {
        w = parentViewWidth;
      }
    }

    setMeasuredDimension(w, h);
  }

  public void setVideoDisplayType(int displayType) {
    requestLayout();
  }

  @Override public void setRotation(float rotation) {
    if (rotation != getRotation()) {
      super.setRotation(rotation);
      requestLayout();
    }
  }

}
