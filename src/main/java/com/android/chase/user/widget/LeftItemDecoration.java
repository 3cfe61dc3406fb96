/*
 * Gives every item the same horizontal gap, in pixels, on its left and right and none above or
 * below.
 */
package com.android.chase.user.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LeftItemDecoration extends RecyclerView.ItemDecoration {
   public final int space;

    public LeftItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Both sides get the space, so adjacent items are separated by twice the value.
        outRect.left = space;
        outRect.top = 0;
        outRect.bottom = 0;
        outRect.right = space;
    }
}
