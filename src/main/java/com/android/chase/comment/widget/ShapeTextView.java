/*
 * Thin subclass of SpaheText that adds no behaviour of its own.
 */
package com.android.chase.comment.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.android.muggy.view.SpaheText;

/**
 * 按钮文字: muggy 的 SpaheText
 */
public class ShapeTextView extends SpaheText {

    /**
     * This is the only constructor, so the view can be inflated from XML but not built from a
     * Context alone.
     */
    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
