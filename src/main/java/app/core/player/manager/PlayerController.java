/*
 * Keeps one shared media player for whichever player view is current, and drives it through a
 * small state machine kept in the state, prepared, playWhenReady and resumeOnReturn fields.
 * setPlayer must run before the other calls: the first call takes that callback's media player and
 * attaches the listeners. Later calls only switch the current callback and bridge, and release the
 * previous view. Every transition goes through setState, which notifies both listeners and starts
 * or stops the progress polling on the main looper. start, pause and resume use the flags to defer
 * playback until preparation finishes.
 */
package app.core.player.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import app.player.api.MediaPlayer;
import app.player.api.PlayerBridge;
import app.player.api.PlayerCallback;
import app.player.base.AbstractMediaPlayer;

import com.android.player.model.PlayerState;

/**
 * 播放管理器：保存当前播放器和它的媒体播放器，一次只播放一个
 */
public class PlayerController {

    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls still see a
     * single controller.
     */
    private static PlayerController instance;

    private PlayerCallback player;
    private PlayerBridge bridge;
    /**
     * Taken from the first callback given to setPlayer and kept across later setPlayer calls until
     * release() nulls it; later callbacks' getMediaPlayer is not consulted.
     */
    private AbstractMediaPlayer mediaPlayer;
    /**
     * Stored even when no prepare happens (empty url or no media player), so start() can prepare
     * it later.
     */
    private String dataSource;
    private PlayerState state = PlayerState.IDLE;
    private boolean prepared;
    /**
     * Set by start() while preparing; onPrepared starts playback when this or autoPlay is true.
     */
    private boolean playWhenReady;
    /**
     * Set by pause(), consumed by resume(), and cleared by start() and stop().
     */
    private boolean resumeOnReturn;
    private boolean autoPlay;
    /**
     * Last buffering percentage, sent with every progress tick; only reset() puts it back to 0.
     */
    private int bufferPercent;
    /**
     * Milliseconds between progress ticks; 500 gives two updates per second.
     */
    private long progressInterval = 500L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reschedules itself only while PLAYING and stops on the first tick after the state changes;
     * it reads progressInterval on each run, so a new interval applies from the next tick.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null || state != PlayerState.PLAYING) {
                return;
            }
            long position = mediaPlayer.getCurrentPosition();
            long duration = mediaPlayer.getDuration();
            if (player != null) {
                player.onProgressUpdate(position, duration, bufferPercent);
            }
            if (bridge != null) {
                bridge.onProgressUpdate(position, duration, bufferPercent);
            }
            handler.postDelayed(this, progressInterval);
        }
    };

    public static synchronized PlayerController getInstance() {
        if (instance == null) {
            instance = new PlayerController();
        }
        return instance;
    }

    /**
     * 设为当前播放器；之前的播放器先释放
     */
    public void setPlayer(PlayerCallback callback, PlayerBridge playerBridge) {
        // Passing the same callback again does not release it; only a different callback releases
        // the old view's player.
        if (player != null && player != callback) {
            player.getVideoPlayer().releasePlayer();
        }
        player = callback;
        bridge = playerBridge;
        // Listeners are attached only when no media player is held, which means on the first
        // setPlayer or the first one after release().
        if (mediaPlayer == null) {
            mediaPlayer = callback.getMediaPlayer();
            mediaPlayer.setPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    // playWhenReady is not cleared here, so it stays true after this start.
                    if (autoPlay || playWhenReady) {
                        start();
                    } else {
                        setState(PlayerState.PAUSED, null);
                    }
                }
            });
            mediaPlayer.setCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    setState(PlayerState.COMPLETED, null);
                }
            });
            mediaPlayer.setErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Clearing prepared makes the next start() prepare the stored url again;
                    // extInfo becomes "what,extra", e.g. what 1 and extra -1004 give "1,-1004".
                    prepared = false;
                    setState(PlayerState.ERROR, what + "," + extra);
                    return true;
                }
            });
            mediaPlayer.setBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    bufferPercent = percent;
                    if (player != null) {
                        player.onBufferProgress(percent);
                    }
                }
            });
        }
        // Binds the new current view's surface; the isCurrent check in setSurface passes because
        // player was just set.
        setSurface(callback, callback.getVideoPlayer().surface);
    }

    public boolean isCurrent(PlayerCallback callback) {
        // Compared by identity; null is never current.
        return callback != null && callback == player;
    }

    public void setSurface(PlayerCallback owner, Surface surface) {
        // Surfaces offered by a view that is not current are ignored.
        if (mediaPlayer != null && isCurrent(owner)) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void setDataSource(String url) {
        dataSource = url;
        if (mediaPlayer == null || TextUtils.isEmpty(url)) {
            return;
        }
        prepared = false;
        // Clears prepared and resets before loading the new url, so a late start() waits for the
        // new preparation.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(url);
            // Reads the current view, so setPlayer must have supplied one; looping and surface are
            // applied again because reset() dropped the previous source.
            mediaPlayer.setLooping(player.getVideoPlayer().loop);
            if (player.getVideoPlayer().surface != null) {
                mediaPlayer.setSurface(player.getVideoPlayer().surface);
            }
            // Returns at once; the prepared listener set in setPlayer then either starts playback
            // or moves to PAUSED.
            mediaPlayer.prepareAsync();
            setState(PlayerState.PREPARING, null);
        } catch (Exception e) {
            e.printStackTrace();
            setState(PlayerState.ERROR, e.getMessage());
        }
    }

    public void start() {
        // An explicit start cancels any pending resume.
        resumeOnReturn = false;
        if (mediaPlayer == null || player == null) {
            return;
        }
        if (TextUtils.isEmpty(dataSource)) {
            // 还没有播放地址：交给播放器去取
            if (bridge != null) {
                bridge.onReset();
            }
            return;
        }
        // Prepared means play now, including replay after COMPLETED since completion keeps
        // prepared true; during preparation it only sets the flag; from IDLE or ERROR it prepares
        // the stored url again.
        if (prepared) {
            mediaPlayer.start();
            setState(PlayerState.PLAYING, null);
        } else if (state == PlayerState.PREPARING) {
            playWhenReady = true;
        } else {
            playWhenReady = true;
            setDataSource(dataSource);
        }
    }

    public void pause() {
        // Only a playing or preparing controller records resumeOnReturn; pausing from any other
        // state does nothing.
        if (mediaPlayer != null && state == PlayerState.PLAYING) {
            mediaPlayer.pause();
            resumeOnReturn = true;
            setState(PlayerState.PAUSED, null);
        } else if (state == PlayerState.PREPARING) {
            // Clears only the request from start(); autoPlay can still start playback when
            // preparation ends.
            playWhenReady = false;
            resumeOnReturn = true;
        }
    }

    public void resume() {
        if (resumeOnReturn) {
            start();
        }
    }

    public void onPause() {
        pause();
    }

    public void onResume() {
        resume();
    }

    /**
     * Resets the media player but keeps dataSource, so a later start() prepares the same url
     * again.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        prepared = false;
        playWhenReady = false;
        resumeOnReturn = false;
        setState(PlayerState.IDLE, null);
        if (bridge != null) {
            bridge.onStop();
        }
    }

    public void stopPlayback() {
        stop();
    }

    public void reset() {
        stop();
        // Unlike stop(), this also forgets the url, so the next start() asks the bridge for one
        // through onReset.
        dataSource = null;
        bufferPercent = 0;
    }

    public void release() {
        // After release, setPlayer must run again to obtain and wire a media player.
        reset();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (bridge != null) {
            bridge.onRelease();
        }
        player = null;
        bridge = null;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setMobilePlayEnabled(boolean enabled) {
    }

    public void setProgressInterval(long interval) {
        this.progressInterval = interval;
    }

    private void setState(PlayerState newState, String extInfo) {
        state = newState;
        // Every change cancels the pending tick, and PLAYING posts a fresh one, so only one tick
        // chain is ever queued.
        handler.removeCallbacks(progressTask);
        if (newState == PlayerState.PLAYING) {
            handler.post(progressTask);
        }
        if (player != null) {
            player.onStateChanged(newState, extInfo);
        }
        if (bridge != null) {
            // The bridge receives the numeric code of the state, while the callback gets the enum
            // and extInfo.
            bridge.onPlayStateChanged(newState.code);
        }
    }
}
