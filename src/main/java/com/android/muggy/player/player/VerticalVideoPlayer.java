/*
 * A vertical video player view that adds a cover image, a status-bar spacer and a danmaku overlay
 * to the base player. Playback callbacks drive the overlay. Starting toggles the danmu container
 * and the danmaku enabled flag. Pausing pauses the shared danmaku view taken from PlaybackManager,
 * and stopping resumes it. Destroying pauses that view and detaches it from its parent.
 */
package com.android.muggy.player.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.media.player.manager.PlaybackManager;
import app.util2.AppInfo;
import app.util2.ImageLoader;
import app.ad.ScreenUtil;

import com.android.muggy.player.base.BasePlayer;
import com.android.muggy.player.controller.VerticalContronller;
import com.android.muggy.view.DanmuPaserView;
import com.xoox.app.R;

public class VerticalVideoPlayer extends BasePlayer<VerticalContronller> {

  public FrameLayout danmuContainer;

  public VerticalVideoPlayer(@NonNull Context context) {
    this(context, null);
  }

  public VerticalVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VerticalVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The lookup runs after the super constructor has returned. It gives null if the layout has no
    // such id, and onPlayStart checks for that.
    danmuContainer = findViewById(R.id.danmu_container);

  }

  @Override public int getLayoutResId() {
    return R.layout.liao_view_player_vertical;
  }

  @Override public void setCover(String url) {
    super.setCover(url);
    // A null or empty url skips loading, so the cover keeps the image it already shows.
    if (!TextUtils.isEmpty(url)) {
      ImageView coverImageView = findViewById(R.id.video_cover);
      ImageLoader.getInstance().loadImageNoContext(coverImageView, url);
    }
  }

  @Override public void setScrrenOrientation(int orientation) {
    super.setScrrenOrientation(orientation);
    View statusBar = findViewById(R.id.video_status_bar);
    if (statusBar != null) {
      ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
      // The spacer takes the status bar height only when orientation equals 1. Any other value
      // sets its height to 0.
      layoutParams.height = 1 == orientation ?
          ScreenUtil.getInstance().getStatusBarHeight(getContext()) : 0;
    }
  }

  @Override public void onPlayStart() {
    super.onPlayStart();
    if (this.danmuContainer != null) {
      // Each start flips the overlay: visible becomes hidden and disabled, and hidden becomes
      // shown and enabled. Two starts in a row therefore bring it back to the first state.
      if (this.danmuContainer.getVisibility() == View.VISIBLE) {
        this.danmuContainer.setVisibility(View.INVISIBLE);
        setDanmuEnabled(false);
      } else {
        this.danmuContainer.setVisibility(View.VISIBLE);
        setDanmuEnabled(true);
      }
    }
  }

  @Override public void destroyPlayer() {
    super.destroyPlayer();
    // The danmaku view belongs to PlaybackManager for this context rather than to this layout. It
    // is paused and detached here so it is released from this player.
    final DanmuPaserView danmuView = PlaybackManager.getInstance().getDanmuView(getContext());
    danmuView.pause();
    AppInfo.getInstance().removeFromParent(danmuView);
  }

  @Override public void onPlayPause() {
    super.onPlayPause();
    PlaybackManager.getInstance().getDanmuView(getContext()).pause();
  }

  @Override public void onPlayStop() {
    super.onPlayStop();
    PlaybackManager.getInstance().getDanmuView(getContext()).resume();
  }

}
