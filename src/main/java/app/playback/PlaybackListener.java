package app.playback;

import android.content.Context;

public interface PlaybackListener {
    void onStart();
    void onStop();
    void onPause();
    Context getContext();
    void onSeek(int position);
    void onReady();
    void onBuffering();
    void onError(int code, String msg);
    void onTitleChanged(String name);
    void onProgress(long position, long duration);
    void onFinish();
}
