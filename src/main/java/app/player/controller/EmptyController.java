/*
 * Player controller whose playback callbacks all have empty bodies, so using it shows no controls
 * and reacts to no playback state.
 */
package app.player.controller;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.player.base.BaseController;

/**
 * 空实现的播放器控制器。
 * <p>
 * {@link #getLayoutId()} 返回 0，表示不加载控制器布局。
 * </p>
 */
public class EmptyController extends BaseController {

    /**
     * Only passes the context to BaseController; the class keeps no state of its own.
     */
    public EmptyController(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onPrepared() {}

    @Override
    public void onCompletion() {}

    @Override
    public void onStatusMessage(int status, String message) {}

    @Override
    public void onProgressUpdate(long position, long duration, int percentage) {}

    @Override
    public void onStateChanged(int newState) {}

    @Override
    public void onReset() {}
}
