/*
 * A frame layout that inflates a layout holding a VideoTextureView into itself and exposes that
 * view through a public field and a getter.
 */
package com.android.muggy.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xoox.app.R;

/**
 * 专门用来承载
 */
public class TextureViewContainer extends FrameLayout {
  public VideoTextureView textureView;

  public TextureViewContainer(@NonNull Context context) {
    this(context, null);
  }

  public VideoTextureView getTextureView() {
    return textureView;
  }

  public TextureViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TextureViewContainer(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Inflating with this view as root attaches the children here, which lets the lookup below
    // find the texture view. The field stays null if the layout lacks that id.
    View.inflate(context, R.layout.liao_view_textureview_container, this);
    textureView = findViewById(R.id.texture_view);
  }
}
