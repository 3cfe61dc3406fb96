/*
 * Plays queued barrages one at a time through an inner danmaku view. init binds and configures
 * that view and clears the queue, and addBarrages appends to the queue. sendNextBarrage polls one
 * entry, sends it as a scrolling danmaku and posts message 100 again after 1200 ms, so the loop
 * repeats while danmakuView is set. The first resume starts the loop, and detaching from the
 * window cancels the pending tick.
 */
package com.android.muggy.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.danmaku.DanmakuParser;
import app.ad.ScreenUtil;

import com.android.muggy.movie.entity.Barrage;
import com.xoox.app.R;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public class DanmuPaserView extends FrameLayout {

  /**
   * Becomes true once the loop has run. resume then does not restart it, and reattaching to the
   * window does.
   */
  public boolean started = false;
  public ConcurrentLinkedQueue<Barrage> pendingBarrages;
  public IDanmakuView danmakuView;
  public DanmakuContext danmakuContext;
  public DanmakuParser parser;

  public DanmuPaserView(@NonNull Context context) {
    this(context, null);
  }

  public DanmuPaserView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DanmuPaserView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, R.layout.liao_view_danmu_paser_layout, this);

  }

  public Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 100:
          // Drops other queued ticks so only one chain of messages stays alive.
          removeMessages(100);
          sendNextBarrage();
          break;
      }
    }
  };

  public final void sendDanmaku(CharSequence danmu, boolean islive) {
    if (TextUtils.isEmpty(danmu)) return;
    BaseDanmaku danmaku = getDanmaku();
    if (danmaku == null) return;
    try {
      danmaku.text = danmu;
      danmaku.padding = 6;
      danmaku.priority = 0;
      danmaku.isLive = islive;
      // Timed 1200 ms past the view's current time, the same as the send interval.
      danmaku.setTime(danmakuView.getCurrentTime() + 1200);
      danmaku.textSize = ScreenUtil.getInstance().dpToPx(16.0F);
      danmaku.textColor = Color.WHITE;
      danmaku.textShadowColor = Color.parseColor("#80000000");
      danmakuView.addDanmaku(danmaku);
    } catch (Throwable t) {
      // Failures while filling or adding the danmaku are printed and dropped, so the loop carries
      // on.
      t.printStackTrace();
    }
  }

  /**
   * 获取弹幕
   */
  private BaseDanmaku getDanmaku() {
    if (danmakuView == null) return null;
    if (parser == null) {
      parser = new DanmakuParser();
    }
    if (danmakuContext == null) {
      danmakuContext = DanmakuContext.create();
    }
    return danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
  }


  /**
   * 弹幕队列
   */
  public void addBarrages(List<Barrage> list) {
    if (pendingBarrages == null) {
      pendingBarrages = new ConcurrentLinkedQueue<>();
    }
    // The queue rejects nulls, so the list and its entries must not be null. init clears anything
    // added before it runs.
    pendingBarrages.addAll(list);
  }

  /**
   * 弹幕发送器
   */
  public final void sendNextBarrage() {
    if (danmakuView != null) {
      started = true;
      boolean paused = danmakuView.isPaused();
      // While the inner view is paused, nothing is polled, so queued barrages wait. The next tick
      // is still posted.
      if (pendingBarrages != null && !paused) {
        Barrage barrage = pendingBarrages.poll();
        if (barrage != null) {
          sendDanmaku(barrage.getContent(), true);
        }
      }
      handler.sendEmptyMessageDelayed(100, 1200);
    }
  }

  /**
   * Must run before anything can be sent, because danmakuView stays null until here.
   */
  public  void init() {
    danmakuView = findViewById(R.id.sv_danmaku);
    danmakuView.show();
    if (pendingBarrages == null) {
      pendingBarrages = new ConcurrentLinkedQueue<>();
    }
    pendingBarrages.clear();

    if (danmakuContext == null) {
      danmakuContext = DanmakuContext.create();
    }
    HashMap<Integer, Integer> maxLines = new HashMap<>();
    maxLines.put(BaseDanmaku.TYPE_SCROLL_RL, 3);
    HashMap<Integer, Boolean> overlap = new HashMap<>();
    overlap.put(BaseDanmaku.TYPE_SCROLL_RL, true);
    overlap.put(BaseDanmaku.TYPE_FIX_TOP, true);

    // Scrolling danmaku are limited to 3 lines, and overlap flags are set for the scrolling and
    // top-fixed types.
    danmakuContext.setDanmakuStyle(2, 3.0f);
    danmakuContext.setDuplicateMergingEnabled(false);
    danmakuContext.setScrollSpeedFactor(2.0f);
    danmakuContext.setScaleTextSize(1.0f);
    danmakuContext.setMaximumLines(maxLines);
    danmakuContext.preventOverlapping(overlap);

    if (parser == null) {
      parser = new DanmakuParser();
    }

    danmakuView.prepare(parser, danmakuContext);
    danmakuView.enableDanmakuDrawingCache(true);
    danmakuView.setCallback(new DrawHandler.Callback() {
      @Override public void drawingFinished() {

      }

      // Playback starts only once the library reports the view as prepared.
      @Override public void prepared() {
        if (danmakuView != null) {
          danmakuView.start();
        }
      }

      @Override public void danmakuShown(BaseDanmaku danmaku) {

      }

      @Override public void updateTimer(master.flame.danmaku.danmaku.model.DanmakuTimer danmakuTimer) {

      }
    });
  }

  public void pause() {
    if (danmakuView != null) {
      danmakuView.pause();
    }
  }

  public void resume() {
    if (danmakuView != null) {
      // The first resume starts the send loop; later calls only resume the inner view.
      if (!started) {
        sendNextBarrage();
      }
      danmakuView.resume();
    }
  }

  @Override public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Restarts the loop only if it has already run.
    if (started) {
      handler.sendEmptyMessageDelayed(100, 1200);
    }
  }

  @Override public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    handler.removeMessages(100);
  }

}
