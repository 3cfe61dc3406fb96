/*
 * Drives a single MediaPlayer and reports every state change to whichever BasePlayer is current.
 * playUrl builds a fresh MediaPlayer and prepares it asynchronously; onPrepared marks it prepared
 * and starts it. start posts progressTask on the main-looper handler, which pushes progress every
 * 500 ms until pause, completion or release removes it. The first SurfaceTexture from the
 * container is kept and wrapped in one Surface, which is given to each new MediaPlayer, so video
 * keeps drawing when the container moves between players. Most calls check prepared before
 * touching mediaPlayer.
 */
package app.core.media.player.manager;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import com.android.muggy.player.base.BasePlayer;
import com.android.muggy.player.view.TextureViewContainer;
import com.android.muggy.view.DanmuPaserView;

/**
 * The muggy player's one playback manager: plays through MediaPlayer on the shared TextureView and
 * tells the current player what happens, each call with the meaning BasePlayer gives it.
 */
public class PlaybackManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener {

    private static PlaybackManager instance;

    /**
     * Bound to the main looper, so progressTask and its player callbacks run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Target of every callback. Switching it and then calling refresh shows the current playback
     * state on the new player.
     */
    private BasePlayer currentPlayer;
    private BasePlayer originalPlayer;
    private BasePlayer fullScreenPlayer;
    private TextureViewContainer surfaceView;
    /**
     * Set only from the first available texture and cleared only by setSurfaceView(null). While it
     * is non-null, later textures are replaced by it.
     */
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private DanmuPaserView danmuView;
    private MediaPlayer mediaPlayer;
    /**
     * True only between onPrepared and releaseMedia. releaseMedia clears it together with nulling
     * mediaPlayer, so prepared being true also means mediaPlayer is non-null.
     */
    private boolean prepared;
    /**
     * Set only by pauseInBackground, so resumeFromBackground does not restart a video the user
     * paused.
     */
    private boolean pausedInBackground;
    /**
     * Kept so play can pass it back to the current player when no MediaPlayer exists, for example
     * after an error released it.
     */
    private String url;

    // While playing, sends (total, current) to the current player every half second.
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The chain stops itself by not rescheduling. For example, after completion isPlaying
            // is false, so no further 500 ms post is made.
            if (prepared && mediaPlayer.isPlaying()) {
                if (currentPlayer != null) {
                    currentPlayer.onProgress(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
                }
                handler.postDelayed(this, 500);
            }
        }
    };

    public static synchronized PlaybackManager getInstance() {
        if (instance == null) {
            instance = new PlaybackManager();
        }
        return instance;
    }

    public void setCurrentPlayer(BasePlayer player) {
        currentPlayer = player;
    }

    public BasePlayer getOriginalPlayer() {
        return originalPlayer;
    }

    public void setOriginalPlayer(BasePlayer player) {
        originalPlayer = player;
    }

    public BasePlayer getFullScreenPlayer() {
        return fullScreenPlayer;
    }

    public void setFullScreenPlayer(BasePlayer player) {
        fullScreenPlayer = player;
    }

    public TextureViewContainer getSurfaceView() {
        return surfaceView;
    }

    public void setSurfaceView(TextureViewContainer container) {
        surfaceView = container;
        // Null drops the kept texture and surface, so the next container's first texture is
        // adopted fresh instead of being swapped out.
        if (container == null) {
            surfaceTexture = null;
            surface = null;
        } else {
            // Registering this class as listener makes onSurfaceTextureAvailable run once the
            // view's texture is ready.
            container.getTextureView().setSurfaceTextureListener(this);
        }
    }

    /** The one bullet view, made anew for another screen. */
    public DanmuPaserView getDanmuView(Context context) {
        // A new view is built whenever the requested context differs by identity, so callers
        // always get a view made with their own context.
        if (danmuView == null || danmuView.getContext() != context) {
            danmuView = new DanmuPaserView(context);
        }
        return danmuView;
    }

    /** VideoTextureView's type 0: fits the video, then fills the parent. */
    public int getDisplayType() {
        return 0;
    }

    public long getDuration() {
        // Returns 0 until preparation finishes, and never reads from a null or unprepared player.
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public void setUrl(String url) {
        // Only stores the url. Playback starts when play finds no MediaPlayer and asks the current
        // player to request it.
        this.url = url;
    }

    /** Starts the source afresh; the current player shows loading until it is prepared. */
    public void playUrl(String url) {
        this.url = url;
        // Clears the previous player, the progress loop and both flags first, so none of them
        // carry over to the new source.
        releaseMedia();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        try {
            mediaPlayer.setDataSource(url);
            // With no surface yet, onSurfaceTextureAvailable attaches one later, when the texture
            // appears.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            // Returns at once; onPrepared or onError reports the outcome later.
            mediaPlayer.prepareAsync();
            if (currentPlayer != null) {
                currentPlayer.onPreparing();
            }
        } catch (Exception e) {
            // setDataSource can throw, for example for a bad url. The player is released and the
            // current player gets code -1 with the exception message.
            releaseMedia();
            if (currentPlayer != null) {
                currentPlayer.onError(-1, e.getMessage());
            }
        }
    }

    /** Play/pause: with nothing loaded, the current player attaches its surface and plays the url. */
    public void play() {
        if (mediaPlayer == null) {
            if (currentPlayer != null) {
                // Passes the stored url, which stays null if neither setUrl nor playUrl has run.
                currentPlayer.onPlayRequested(url);
            }
        } else if (prepared) {
            if (mediaPlayer.isPlaying()) {
                pause();
            } else {
                start();
            }
        }
    }

    /** Resume (VideoDetailsActivity.onResume): plays on when pauseInBackground paused it. */
    public void resumeFromBackground() {
        if (pausedInBackground) {
            // The flag is cleared before start, so a second resume call does nothing.
            pausedInBackground = false;
            start();
        }
    }

    /** Pause (VideoDetailsActivity.onPause). */
    public void pauseInBackground() {
        if (prepared && mediaPlayer.isPlaying()) {
            pausedInBackground = true;
            pause();
        }
    }

    /** Ends the trial: stops, rewinds, and shows the player paused. */
    public void finish() {
        // A prepared player is kept and rewound to 0. An unprepared one is released, so the next
        // play asks the current player for the url again.
        if (prepared) {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
        } else {
            releaseMedia();
        }
        handler.removeCallbacks(progressTask);
        if (currentPlayer != null) {
            currentPlayer.onPause();
        }
    }

    public void seekTo(long position) {
        if (prepared) {
            mediaPlayer.seekTo((int) position);
        }
    }

    /** Shows the playback state on the current player after it changed (full screen in or out). */
    public void refresh() {
        // With no player, nothing is reported, and the new current player keeps whatever state it
        // last showed.
        if (currentPlayer == null || mediaPlayer == null) {
            return;
        }
        if (!prepared) {
            currentPlayer.onPreparing();
            return;
        }
        currentPlayer.onProgress(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
        if (mediaPlayer.isPlaying()) {
            currentPlayer.onPlaying();
        } else {
            currentPlayer.onPause();
        }
    }

    public void release() {
        releaseMedia();
        if (danmuView != null) {
            // Pending messages on the bullet view's handler are removed before it is dropped, so
            // queued work does not run after release.
            danmuView.handler.removeCallbacksAndMessages(null);
            danmuView = null;
        }
    }

    private void releaseMedia() {
        handler.removeCallbacks(progressTask);
        prepared = false;
        pausedInBackground = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void start() {
        mediaPlayer.start();
        // Removing the task before posting keeps at most one progress chain running, even if start
        // is called while already playing.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        if (currentPlayer != null) {
            currentPlayer.onPlaying();
        }
    }

    private void pause() {
        mediaPlayer.pause();
        handler.removeCallbacks(progressTask);
        if (currentPlayer != null) {
            currentPlayer.onPause();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Set before start, so the first run of progressTask sees prepared and reports progress.
        prepared = true;
        start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(progressTask);
        if (currentPlayer != null) {
            currentPlayer.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The player is released before the report, so a later play requests the url anew.
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        releaseMedia();
        if (currentPlayer != null) {
            currentPlayer.onError(what, "播放失败(" + extra + ")");
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (currentPlayer != null) {
            // the seek bar runs from 0 to 1000
            currentPlayer.onBufferProgress(percent * 10);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (surfaceView != null) {
            surfaceView.getTextureView().setVideoSize(width, height);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        if (surfaceTexture != null) {
            // the container moved to another player: keep drawing on the first texture
            surfaceView.getTextureView().setSurfaceTexture(surfaceTexture);
            return;
        }
        surfaceTexture = texture;
        // One Surface wraps the kept texture and is reused by every MediaPlayer that playUrl
        // creates.
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Returning false tells TextureView not to release the texture itself, which allows the
        // kept texture to be set back on a view later.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
