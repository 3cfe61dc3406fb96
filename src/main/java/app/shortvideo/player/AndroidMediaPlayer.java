/*
 * Wraps the platform MediaPlayer behind the app's player interface, forwarding each control call
 * and getter to it when it exists. Each set...Listener method stores the app listener in a field
 * inherited from AbstractMediaPlayer. It then registers a platform callback that looks that field
 * up when the event fires and passes this wrapper, not the platform player, as the source. Calls
 * follow the platform player's state rules: a data source must be set and prepareAsync must
 * finish, signalled through the prepared listener, before start, seekTo or getDuration give useful
 * results. release frees the platform player and then calls the base class's clearListeners.
 */
package app.shortvideo.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.Surface;

import app.player.base.AbstractMediaPlayer;

import java.io.IOException;

/**
 * Adapts android.media.MediaPlayer to app.player.api.MediaPlayer. The player exists only when a non-null Context
 * was given; without it every call does nothing and the getters return false or 0.
 */
public class AndroidMediaPlayer extends AbstractMediaPlayer {

    /**
     * Null whenever the constructor got a null Context, and every method below checks for null
     * first, so such an instance stays inert. Being public, the platform player can also be
     * reached directly, outside these guards.
     */
    public MediaPlayer mediaPlayer;

    /**
     * The Context goes to the base class but not to MediaPlayer; here it only decides whether a
     * platform player is created at all.
     */
    public AndroidMediaPlayer(Context context) {
        super(context);
        if (context != null) {
            mediaPlayer = new MediaPlayer();
        }
    }

    @Override
    public void setPreparedListener(app.player.api.MediaPlayer.OnPreparedListener listener) {
        // The field is set even without a platform player, so in that case the listener is kept
        // but never called.
        preparedListener = listener;
        if (mediaPlayer != null) {
            // Each call registers a fresh wrapper that replaces the earlier one. The wrapper reads
            // preparedListener only when the event fires, so whichever listener is stored at that
            // moment receives it.
            this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if (preparedListener != null) {
                        preparedListener.onPrepared(AndroidMediaPlayer.this);
                    }
                }
            });
        }
    }

    @Override
    public void start() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.start();
        }
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void seekTo(long msec, boolean fastMode) throws IllegalStateException {
        // Below API level 26 the two-argument seekTo doesn't exist, so the call is skipped there
        // without error and no seek-complete event follows.
        if (this.mediaPlayer != null && Build.VERSION.SDK_INT >= 26) {
            // The seek mode goes in as a raw int chosen by fastMode (true gives 1, false gives 0),
            // which is why the WrongConstant lint check is suppressed.
            this.mediaPlayer.seekTo(msec, fastMode ? 1 : 0);
        }
    }

    @Override
    public boolean isPlaying() {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void pause() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.pause();
        }
    }

    @Override
    public void stop() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
        }
    }

    @Override
    public long getCurrentPosition() {
        if (this.mediaPlayer != null) {
            // The platform returns an int count of milliseconds, widened to long here.
            return this.mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public void setDataSource(String dataSource) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (this.mediaPlayer != null) {
            // Only the String overload is used, so the source must be given as a path or URL
            // string. IOException and the other exceptions reach the caller unchanged.
            this.mediaPlayer.setDataSource(dataSource);
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (this.mediaPlayer != null) {
            // Returns at once, and readiness arrives later through the prepared listener, so that
            // listener should be set before this call.
            this.mediaPlayer.prepareAsync();
        }
    }

    @Override
    public void reset() {
        if (this.mediaPlayer != null) {
            try {
                // Any Throwable from the platform is printed and swallowed, so reset never throws
                // to its caller.
                this.mediaPlayer.reset();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void setVideoSize(int width, int height) {
    }

    @Override
    public void release() {
        if (this.mediaPlayer != null) {
            try {
                // Failures are swallowed as in reset, so clearListeners below still runs even when
                // the platform release throws.
                this.mediaPlayer.release();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        super.clearListeners();
    }

    @Override
    public void setVideoSizeChangedListener(app.player.api.MediaPlayer.OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                    if (videoSizeChangedListener != null) {
                        // The platform callback supplies only width and height, so the two
                        // trailing arguments are always 0.
                        videoSizeChangedListener.onVideoSizeChanged(AndroidMediaPlayer.this, width, height, 0, 0);
                    }
                }
            });
        }
    }

    @Override
    public void setLooping(boolean looping) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setLooping(looping);
        }
    }

    @Override
    public void setPlaybackRate(float playbackRate) {
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void setStreamType(int streamType) {
    }

    @Override
    public void setSeekCompleteListener(app.player.api.MediaPlayer.OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mediaPlayer) {
                    if (seekCompleteListener != null) {
                        seekCompleteListener.onSeekComplete(AndroidMediaPlayer.this);
                    }
                }
            });
        }
    }

    @Override
    public void setInfoListener(app.player.api.MediaPlayer.OnInfoListener listener) {
        infoListener = listener;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                    if (infoListener != null) {
                        // The boolean goes back to the platform, where true marks the info event
                        // as handled.
                        return infoListener.onInfo(AndroidMediaPlayer.this, what, extra);
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void setErrorListener(app.player.api.MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    if (errorListener != null) {
                        // Returning false, which is also the result when no listener is stored,
                        // tells the platform the error went unhandled; the platform then calls the
                        // completion listener.
                        return errorListener.onError(AndroidMediaPlayer.this, what, extra);
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void setBufferingUpdateListener(app.player.api.MediaPlayer.OnBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                    if (bufferingUpdateListener != null) {
                        // percent is the share of the content buffered, 0 to 100.
                        bufferingUpdateListener.onBufferingUpdate(AndroidMediaPlayer.this, percent);
                    }
                }
            });
        }
    }

    @Override
    public void setCompletionListener(app.player.api.MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (completionListener != null) {
                        completionListener.onCompletion(AndroidMediaPlayer.this);
                    }
                }
            });
        }
    }
}
