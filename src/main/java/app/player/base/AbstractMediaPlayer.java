/*
 * Abstract base for MediaPlayer implementations with one public field per listener kind, which
 * subclasses can read when an event fires. The constructor ignores its Context.
 */
package app.player.base;

import android.content.Context;

import app.player.api.MediaPlayer;

/**
 * 抽象播放器基类。
 * <p>
 * 本类实现 {@link MediaPlayer} 接口，由具体播放器实现类继承。
 * 提供共享的 listener 字段。
 * </p>
 */
public abstract class AbstractMediaPlayer implements MediaPlayer {

    public OnVideoSizeChangedListener videoSizeChangedListener;
    public OnCompletionListener completionListener;
    public OnSeekCompleteListener seekCompleteListener;
    public OnInfoListener infoListener;
    public OnBufferingUpdateListener bufferingUpdateListener;
    public OnErrorListener errorListener;
    public OnPreparedListener preparedListener;

    public AbstractMediaPlayer(Context context) {}

    /**
     * Nulls all seven listener fields, so any code that fires a listener afterwards must handle
     * null.
     */
    public void clearListeners() {
        this.seekCompleteListener = null;
        this.videoSizeChangedListener = null;
        this.completionListener = null;
        this.infoListener = null;
        this.bufferingUpdateListener = null;
        this.errorListener = null;
        this.preparedListener = null;
    }
}
