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

import e.a.a.a.c_2;
import e.a.a.a.f_2;
import e.a.a.b.a.d_2;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public class DanmuPaserView extends FrameLayout {

  public boolean started = false;
  public ConcurrentLinkedQueue<Barrage> pendingBarrages;
  public f_2 danmakuView;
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
          removeMessages(100);
          sendNextBarrage();
          break;
      }
    }
  };

  public final void sendDanmaku(CharSequence danmu, boolean islive) {
    if (TextUtils.isEmpty(danmu)) return;
    d_2 danmaku = getDanmaku();
    if (danmaku == null) return;
    try {
      danmaku.c = danmu;
      danmaku.m = 6;
      danmaku.n = 0;
      danmaku.y = islive;
      danmaku.B(danmakuView.getCurrentTime() + 1200);
      danmaku.k = ScreenUtil.getInstance().dpToPx(16.0F);
      danmaku.f = Color.WHITE;
      danmaku.i = Color.parseColor("#80000000");
      danmakuView.a(danmaku);
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  /**
   * 获取弹幕
   */
  private d_2 getDanmaku() {
    if (danmakuView == null) return null;
    if (parser == null) {
      parser = new DanmakuParser();
    }
    if (danmakuContext == null) {
      danmakuContext = DanmakuContext.a();
    }
    return danmakuContext.D.b(1);
  }


  /**
   * 弹幕队列
   */
  public void addBarrages(List<Barrage> list) {
    if (pendingBarrages == null) {
      pendingBarrages = new ConcurrentLinkedQueue<>();
    }
    pendingBarrages.addAll(list);
  }

  /**
   * 弹幕发送器
   */
  public final void sendNextBarrage() {
    if (danmakuView != null) {
      started = true;
      boolean paused = danmakuView.isPaused();
      if (pendingBarrages != null && !paused) {
        Barrage barrage = pendingBarrages.poll();
        if (barrage != null) {
          sendDanmaku(barrage.getContent(), true);
        }
      }
      handler.sendEmptyMessageDelayed(100, 1200);
    }
  }

  public  void init() {
    danmakuView = findViewById(R.id.sv_danmaku);
    danmakuView.show();
    if (pendingBarrages == null) {
      pendingBarrages = new ConcurrentLinkedQueue<>();
    }
    pendingBarrages.clear();

    if (danmakuContext == null) {
      danmakuContext = DanmakuContext.a();
    }
    HashMap<Integer, Integer> maxLines = new HashMap<>();
    maxLines.put(1, 3);
    HashMap<Integer, Boolean> overlap = new HashMap<>();
    overlap.put(1, true);
    overlap.put(5, true);

    danmakuContext.j(2, 3.0f);
    danmakuContext.k(false);
    danmakuContext.o(2.0f);
    danmakuContext.n(1.0f);
    danmakuContext.m(maxLines);
    danmakuContext.h(overlap);

    if (parser == null) {
      parser = new DanmakuParser();
    }

    danmakuView.d(parser, danmakuContext);
    danmakuView.h(true);
    danmakuView.setCallback(new c_2.d_2() {
      @Override public void a() {

      }

      @Override public void b() {
        if (danmakuView != null) {
          danmakuView.start();
        }
      }

      @Override public void c(d_2 danmaku) {

      }

      @Override public void d(e.a.a.b.a.f_2 danmakuTimer) {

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
      if (!started) {
        sendNextBarrage();
      }
      danmakuView.resume();
    }
  }

}
