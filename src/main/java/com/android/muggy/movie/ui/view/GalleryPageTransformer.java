/*
 * Scales ViewPager pages so the centred page is full size and its neighbours shrink to ITEM_SCALE.
 */
package com.android.muggy.movie.ui.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class GalleryPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (position < -1) {
            page.setScaleX(ITEM_SCALE);
            page.setScaleY(ITEM_SCALE);
        } else if (position <= 1) {
            // Linear between centre and one page away: position 0 gives 1.0, ±0.5 gives 0.915, ±1
            // gives 0.83.
            float scaleFactor = (1 - Math.abs(position)) * (1 - ITEM_SCALE) + ITEM_SCALE;
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        } else {
            page.setScaleX(ITEM_SCALE);
            page.setScaleY(ITEM_SCALE);
        }
    }

    private final static float ITEM_SCALE = 0.83f;
}
