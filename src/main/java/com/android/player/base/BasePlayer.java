/*
 * Hosts one video item: a TextureView that supplies the surface, the subclass layout, a swappable
 * controller overlay and an optional danmaku view. Playback itself lives in the shared
 * PlayerController. startPlay registers this view as the current player, resets the views and
 * plays dataSource, and PlayerController reports back through the PlayerCallback methods, which
 * update the cover, controller and danmaku. Construction order sets the stacking: the texture view
 * at the bottom, then the layout, then the controller on top, then the subclass hooks.
 */
package com.android.player.base;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.player.manager.PlayerController;
import app.player.api.PlayerBridge;
import app.player.api.PlayerCallback;
import app.player.base.AbstractMediaPlayer;
import app.shortvideo.player.AndroidMediaPlayer;

import com.android.muggy.movie.entity.Barrage;
import com.android.muggy.view.DanmuPaserView;
import com.android.player.model.PlayerState;
import com.xoox.appi64e861ea4710f.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器：布局、画面、控制器与弹幕，播放交给 PlayerController
 */
public abstract class BasePlayer<V extends BaseController> extends FrameLayout implements PlayerCallback {

    /**
     * Non-null once the constructor has run, because an EmptyController is installed there.
     */
    public BaseController controller;
    public PlayerBridge bridge;
    public Surface surface;
    public String dataSource;
    public boolean loop = true;
    /**
     * Progress callback interval in milliseconds; a value of 0 or less is never pushed to
     * PlayerController.
     */
    public long callBackSpace;
    /**
     * Remembers the previous state so that the transition out of PREPARING can trigger onPrepared.
     */
    public PlayerState lastState = PlayerState.IDLE;
    public DanmuPaserView danmuView;

    public BasePlayer(@NonNull Context context) {
        this(context, null);
    }

    public BasePlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
                // Each newly available texture gets a new Surface, which is passed to
                // PlayerController together with this player as its owner.
                surface = new Surface(texture);
                PlayerController.getInstance().setSurface(BasePlayer.this, surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
                PlayerController.getInstance().setSurface(BasePlayer.this, null);
                surface = null;
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
            }
        });
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        inflate(context, getLayoutId(), this);
        // Installing an EmptyController here means controller is never null, even before a
        // subclass sets its own.
        setController(new app.player.controller.EmptyController(context), false);
        // The hooks run after the layout is inflated, so overrides can already find its child
        // views.
        onInitView();
        initPlayer();
    }

    public abstract int getLayoutId();

    public void onInitView() {}

    public void initPlayer() {}

    public void setController(BaseController controller, boolean fullScreen) {
        if (this.controller != null) {
            // The previous controller is removed so that only one overlay is attached at a time.
            removeView(this.controller);
        }
        this.controller = controller;
        // A controller without a listener gets a no-op one whose total time is "0", so controller
        // code can call the listener without null checks.
        if (controller.controllerListener == null) {
            controller.setOnControllerListener(new BaseController.OnControllerListener() {
                @Override
                public String getTotalTime() {
                    return "0";
                }

                @Override
                public void onBack() {}

                @Override
                public void onUnlock() {}

                @Override
                public void onRequestDeblocking() {}
            });
        }
        // Added last, the controller is drawn above the texture and layout views.
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPlayerActionListener(PlayerBridge bridge) {
        this.bridge = bridge;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setCallBackSpaceMilliss(long millis) {
        this.callBackSpace = millis;
    }

    // 设为当前播放器
    public void setupPlayer() {
        PlayerController.getInstance().setPlayer(this, bridge);
        // Only a positive interval is sent, so the default of 0 leaves PlayerController's setting
        // untouched.
        if (callBackSpace > 0) {
            PlayerController.getInstance().setProgressInterval(callBackSpace);
        }
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setDanmuData(List<String> data) {
        FrameLayout container = findViewById(R.id.danmu_container);
        // Returns early when the layout has no danmu_container or data is null; an empty list
        // still creates the danmaku view.
        if (container == null || data == null) {
            return;
        }
        // The danmaku view is created once and reused, so later calls pass their barrages to the
        // same view.
        if (danmuView == null) {
            danmuView = new DanmuPaserView(getContext());
            container.addView(danmuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            danmuView.init();
        }
        List<Barrage> barrages = new ArrayList<>();
        for (String text : data) {
            Barrage barrage = new Barrage();
            barrage.content = text;
            barrages.add(barrage);
        }
        danmuView.addBarrages(barrages);
    }

    public void startPlay() {
        setupPlayer();
        // Registration comes before the reset so that reset, setDataSource and start act while
        // this view is the current player.
        onPlayerReset();
    }

    // 从头播放本播放器的资源
    @Override
    public void onPlayerReset() {
        PlayerController.getInstance().reset();
        resetViews();
        // An empty or null dataSource still resets the player and shows the cover, but starts
        // nothing.
        if (!TextUtils.isEmpty(dataSource)) {
            PlayerController.getInstance().setDataSource(dataSource);
            PlayerController.getInstance().start();
        }
    }

    public void pausePlay() {
        // Pauses only when PlayerController reports this view as the current player.
        if (PlayerController.getInstance().isCurrent(this)) {
            PlayerController.getInstance().pause();
        }
    }

    public void pausePlayer() {
        pausePlay();
    }

    public boolean isBackAllowed() {
        return true;
    }

    public ImageView getVideoCover() {
        return findViewById(R.id.video_cover);
    }

    public void setTitle(String title) {
        TextView titleView = findViewById(R.id.video_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void resetViews() {
        ImageView cover = getVideoCover();
        if (cover != null) {
            cover.setVisibility(VISIBLE);
        }
        controller.onReset();
    }

    // 另一个播放器接手时调用
    public void releasePlayer() {
        PlayerController.getInstance().release();
    }

    @Override
    public BasePlayer getVideoPlayer() {
        return this;
    }

    @Override
    public AbstractMediaPlayer getMediaPlayer() {
        // Without a bridge, a new AndroidMediaPlayer is created on each call.
        return bridge != null ? bridge.getMediaPlayer() : new AndroidMediaPlayer(getContext());
    }

    @Override
    public void onStateChanged(PlayerState state, String extInfo) {
        ImageView cover = getVideoCover();
        // The cover hides only on PLAYING and is shown again only through resetViews.
        if (cover != null && state == PlayerState.PLAYING) {
            cover.setVisibility(GONE);
        }
        // onPrepared fires on the first non-error state after PREPARING: PREPARING then PLAYING
        // calls it, while PREPARING then ERROR does not.
        if (lastState == PlayerState.PREPARING && state != PlayerState.ERROR) {
            controller.onPrepared();
        }
        lastState = state;
        // The controller receives the numeric code; for example, PAUSED arrives as 3.
        controller.onStateChanged(state.code);
        if (state == PlayerState.ERROR) {
            controller.onStatusMessage(state.code, extInfo);
        } else if (state == PlayerState.COMPLETED) {
            controller.onCompletion();
        }
        if (danmuView != null) {
            // Danmaku scrolls only while PLAYING; every other state pauses it.
            if (state == PlayerState.PLAYING) {
                danmuView.resume();
            } else {
                danmuView.pause();
            }
        }
    }

    @Override
    public void onProgressUpdate(long progress, long total, int percentage) {
        controller.onProgressUpdate(progress, total, percentage);
    }

    @Override
    public void onBufferProgress(int percentage) {
        controller.setBufferProgress(percentage);
    }
}
