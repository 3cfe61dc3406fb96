/*
 * Adapts the base TitleView's no-argument back callback to a listener that also receives the view.
 */
package com.android.chase.comment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 标题栏: muggy 的 TitleView, 返回键的点击交给 OnTitleClickListener
 */
public class TitleView extends com.android.muggy.view.TitleView {

    /**
     * The callback gets the view, so one listener can serve several title bars.
     */
    public interface OnTitleClickListener {
        void onBackClick(View view);
    }

    public TitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier title listener.
     */
    public void setOnTitleClickListener(final OnTitleClickListener listener) {
        setTitleListener(new OnBackListener() {
            @Override
            public void onBackClick() {
                // The listener is captured without a null check, so a null listener throws when
                // back is pressed.
                listener.onBackClick(TitleView.this);
            }
        });
    }
}
