/*
 * Abstract receiver for the controller's playback notifications. Only getMediaPlayer is abstract;
 * the other hooks are empty and getVideoPlayer returns null, so a subclass overrides just what it
 * needs.
 */
package app.player.api;

import app.player.base.AbstractMediaPlayer;

import com.android.player.base.BasePlayer;

public abstract class PlayerBridge {

    /**
     * @return 媒体播放器实现
     */
    public abstract AbstractMediaPlayer getMediaPlayer();

    /**
     * @return 播放器，默认返回 null
     */
    public BasePlayer getVideoPlayer() {
        return null;
    }

    /**
     * @param state 播放器状态
     */
    public void onPlayStateChanged(int state) {}

    public void onProgressUpdate(long current, long total, int percentage) {}

    public void onReset() {}

    public void onRelease() {}

    public void onStop() {}

}
