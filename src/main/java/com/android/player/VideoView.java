/*
 * Extends the platform VideoView to apply looping and muting once the media is prepared. When
 * zoomModel is 1 it also stretches to the full measured size instead of keeping the video's aspect
 * ratio.
 */
package com.android.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;

/**
 * 背景视频：静音、循环，zoomModel 1 时铺满
 */
public class VideoView extends android.widget.VideoView {

    private int zoomModel;
    private boolean loop;
    private boolean soundMute;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Loop and mute are read at prepare time, so setLoop and setSoundMute take effect
                // only if they are called before the source is prepared.
                mp.setLooping(loop);
                if (soundMute) {
                    mp.setVolume(0f, 0f);
                }
            }
        });
    }

    public void setZoomModel(int zoomModel) {
        this.zoomModel = zoomModel;
        requestLayout();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setSoundMute(boolean soundMute) {
        this.soundMute = soundMute;
    }

    public void setDataSource(String path) {
        setVideoURI(Uri.parse(path));
    }

    @Override
    public void resume() {
        // This override only calls start, replacing the platform resume behaviour.
        start();
    }

    public void release() {
        stopPlayback();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (zoomModel == 1) {
            // getDefaultSize with 0 returns the spec size for EXACTLY and AT_MOST, so the view
            // fills the space offered and ignores the video ratio; an UNSPECIFIED spec gives 0.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
