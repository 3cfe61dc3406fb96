package com.android.chase.window;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The window-wide ad layer: it shows no ad (no fill). It lies over
 * the whole window, so it lets every touch through to the screen under it.
 */
public class GlobalWindowAd extends FrameLayout {

    public GlobalWindowAd(Context context) {
        super(context);
    }

    public void setAdInfo(GlobalConfig adInfo) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }
}
