/*
 * Implemented by a player view. The controller reads that view and its media player, and pushes
 * state, progress and buffering updates back through it.
 */
package app.player.api;

import app.player.base.AbstractMediaPlayer;

import com.android.player.base.BasePlayer;
import com.android.player.model.PlayerState;

public interface PlayerCallback {

    /**
     * @return 播放器
     */
    BasePlayer getVideoPlayer();

    /**
     * @return 媒体播放器实现
     */
    AbstractMediaPlayer getMediaPlayer();

    /**
     * @param state 播放器状态
     */
    void onStateChanged(PlayerState state, String extInfo);

    void onProgressUpdate(long progress, long total, int percentage);

    void onPlayerReset();

    void onBufferProgress(int percentage);
}
