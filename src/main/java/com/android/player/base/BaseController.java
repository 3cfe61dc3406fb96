/*
 * Base class for player control overlays. The constructor inflates the subclass layout and then
 * calls initViews. BasePlayer drives the overlay through the on* callbacks, and several of these
 * forward to hooks that subclasses override: updateProgress, onPlayStateChanged and resetProgress.
 * OnControllerListener carries user actions back to the host.
 */
package com.android.player.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.player.manager.PlayerController;

/**
 * 播放控制器，继承自此类实现UI部分
 */
public abstract class BaseController extends FrameLayout {

    public OnControllerListener controllerListener;

    public BaseController(@NonNull Context context) {
        this(context, null, 0);
    }

    public BaseController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs inside the superclass constructor, so subclass field initializers have not run
        // yet when getLayoutId and initViews are called; a layout id of 0 skips inflation.
        if (getLayoutId() != 0) {
            inflate(context, getLayoutId(), this);
        }
        initViews();
    }

    public abstract int getLayoutId();

    public void initViews() {}

    public void init() {}

    public void onPrepared() {}

    public void onCompletion() {}

    public void onStatusMessage(int status, String message) {}

    public void onProgressUpdate(long position, long duration, int percentage) {
        updateProgress(position, duration, percentage);
    }

    public void onStateChanged(int newState) {
        // The tag is always null on this path.
        onPlayStateChanged(newState, null);
    }

    public void onReset() {
        resetProgress();
    }

    public void setBufferProgress(int bufferProgress) {}

    public void resetProgress() {}

    public void onPlayStateChanged(int playState, String tag) {}

    public void updateProgress(long position, long duration, int bufferPercentage) {}

    public void setOnControllerListener(OnControllerListener listener) {
        this.controllerListener = listener;
    }

    public interface OnControllerListener {
        String getTotalTime();

        void onBack();

        void onUnlock();

        void onRequestDeblocking();

        // 播放按钮交给播放管理器
        default void onPlay() {
            // The default play action starts the shared PlayerController, whichever player it
            // currently serves.
            PlayerController.getInstance().start();
        }
    }
}
