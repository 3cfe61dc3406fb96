/*
 * Declares the callbacks a player reports through: preparing, ready, playing, pause, completion,
 * buffering and position progress, errors, play requests, plus a Context accessor.
 */
package app.playback;

import android.content.Context;

public interface PlaybackListener {
    void onCompletion();
    void onPreparing();
    void onPause();
    Context getContext();
    void onBufferProgress(int progress);
    void onReady();
    void onBuffering();
    void onError(int code, String msg);
    void onPlayRequested(String url);
    void onProgress(long duration, long position);
    void onPlaying();
}
