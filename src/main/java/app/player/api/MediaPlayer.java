package app.player.api;

import android.view.Surface;

import java.io.IOException;

public interface MediaPlayer {

    void prepareAsync() throws IllegalStateException;

    void start();

    void stop();

    void pause();

    void setPlaybackRate(float rate);

    void setLooping(boolean looping);

    void setVolume(float leftVolume, float rightVolume);

    void seekTo(long time, boolean isSeekToKeyFrame) throws IllegalStateException;

    boolean isPlaying();

    long getCurrentPosition();

    void reset();

    void release();

    void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setVideoSize(int width, int height);

    void setSurface(Surface surface);

    void setStreamType(int streamType);

    long getDuration();

    void setVideoSizeChangedListener(OnVideoSizeChangedListener l);

    void setCompletionListener(OnCompletionListener l);

    void setSeekCompleteListener(OnSeekCompleteListener l);

    void setInfoListener(OnInfoListener l);

    void setPreparedListener(OnPreparedListener l);

    /**
     * 设置缓冲进度监听器
     *
     * @param l OnBufferingUpdateListener
     */
    void setBufferingUpdateListener(OnBufferingUpdateListener l);

    /**
     * 设置错误监听器
     *
     * @param l OnErrorListener
     */
    void setErrorListener(OnErrorListener l);


    /**
     * Callback invoked when the media source is ready for playback.
     */
    interface OnPreparedListener {
        /**
         * Called when the media file is ready for playback.
         */
        void onPrepared(MediaPlayer mp);
    }

    /**
     * Callback invoked on the completion of a seek operation.
     */
    interface OnSeekCompleteListener {
        /**
         * Called to indicate the completion of a seek operation.
         */
        void onSeekComplete(MediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        /**
         * Called to indicate the video size.
         *
         * @param mp                the MediaPlayer associated with this callback
         * @param width             the width of the video
         * @param height            the height of the video
         * @param sarNumerator      the numerator of sample aspect ratio
         * @param sarDenominator    the denominator of sample aspect ratio
         */
        void onVideoSizeChanged(MediaPlayer mp, int width, int height, int sarNumerator, int sarDenominator);
    }

    interface OnCompletionListener {
        /**
         * Called when the end of a media source has been reached during playback.
         *
         * @param mp the MediaPlayer that reached the end of the file
         */
        void onCompletion(MediaPlayer mp);
    }

    /**
     * Callback invoked to communicate some info about the media or its playback.
     */
    interface OnInfoListener {
        /**
         * Called to indicate an info or a warning.
         *
         * @param mp    the MediaPlayer the info pertains to.
         * @return True if the method handled the info, false if it didn't.
         */
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    /**
     * Callback invoked to report buffering progress.
     */
    interface OnBufferingUpdateListener {
        /**
         * Called to update the buffering status.
         *
         * @param percent The percentage (0-100) of the content
         *                that has been buffered or played thus far.
         */
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    /**
     * Callback invoked when an error occurred.
     */
    interface OnErrorListener {
        /**
         * Called to indicate an error.
         *
         * @param mp    the MediaPlayer the error pertains to.
         * @return True if the method handled the error, false if it didn't.
         */
        boolean onError(MediaPlayer mp, int what, int extra);
    }
}
