/*
 * A TextView subclass with only the XML-inflation constructor, so it can be declared in layouts
 * but not built with just a Context.
 */
package com.android.muggy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * 按钮文字（解锁弹窗的提交按钮）
 */
public class SpaheText extends TextView {
    public SpaheText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
