/*
 * Inflates a banner layout and auto-advances its ViewPager every intervalMs milliseconds while
 * videos holds more than one item. startAutoScroll creates a Handler on the calling thread's
 * looper and posts autoScrollTask, and each run calls scrollToNext, which moves one page forward
 * and posts the task again, forming a loop until stopAutoScroll removes it. With pauseOnTouch set,
 * touching the banner stops the loop and lifting or cancelling the touch starts it again.
 * viewPager and videos are public fields assigned from outside this class.
 */
package com.android.muggy.movie.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.android.muggy.movie.entity.Video;
import com.xoox.appi64e861ea4710f.R;

import java.util.List;

public class GalleryViewPager extends RelativeLayout {

    public ViewPager viewPager;
    public List<Video> videos;

    //是否开启了自动播放
    public boolean autoPlaying = false;
    public boolean pauseOnTouch = true;
    public int intervalMs = 5000;

    public GalleryViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View.inflate(context, R.layout.liao_banner_view_layout, this);
    }


    public final void scrollToNext() {
        if (viewPager == null) {
            return;
        }

        // If advancing throws, the pager falls back to the first page and the finally block still
        // reposts the task so the loop keeps running.
        try {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        } catch (Throwable e) {
            try {
                e.printStackTrace();
                viewPager.setCurrentItem(0, true);
            } finally {
                if (handler != null) {
                    handler.postDelayed(autoScrollTask, intervalMs);
                }
            }
            return;
        }
        if (handler == null) {
            return;
        }
        handler.postDelayed(autoScrollTask, intervalMs);
    }

    public Handler handler;

    public Runnable autoScrollTask = new Runnable() {
        public void run() {
            scrollToNext();
        }
    };

    public void startAutoScroll() {
        if (autoPlaying) {
            return;
        }
        // With zero or one video there is nothing to rotate to, so no loop is started.
        if (videos == null || videos.size() <= 1) {
            return;
        }
        autoPlaying = true;
        if (handler == null) {
            handler = new Handler(Looper.myLooper());
        }
        // Removing before posting keeps at most one pending task, so repeated starts cannot speed
        // up the rotation.
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, intervalMs);
    }

    public void stopAutoScroll() {
        if (handler != null) {
            handler.removeCallbacks(autoScrollTask);
            // Also clears any messages with what 0 queued on the same handler.
            handler.removeMessages(0);
        }
        autoPlaying = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pauseOnTouch) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    startAutoScroll();
                    break;
                case MotionEvent.ACTION_DOWN:
                    stopAutoScroll();
                    break;
                default:
                    break;
            }
        }
        // The event is always passed on, so the pager still receives swipes while auto-scroll is
        // paused.
        return super.dispatchTouchEvent(ev);
    }
}
