/*
 * Lays out a RecyclerView vertically with a PagerSnapHelper so each swipe settles on one page, and
 * treats the snapped page as selected. On selection it notifies the listener and starts the first
 * BasePlayer found inside the page. While nothing is selected, the selection is rechecked after
 * every layout pass, and it is always rechecked when scrolling stops. A page detaching, or a call
 * to reset, clears the selection so a later pass picks a page again.
 */
package com.android.player.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.player.base.BasePlayer;

import core.shared.player.listener.OnPageSelectedListener;

/**
 * 竖向整页滑动；选中一页时开始这一页的播放
 */
public class VideoPagerLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnPageSelectedListener listener;
    /**
     * NO_POSITION means no page is selected, which lets the next completed layout select one.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public VideoPagerLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public void setOnPageListener(OnPageSelectedListener listener) {
        this.listener = listener;
    }

    // 下一次布局重新选中当前页
    public void reset() {
        selectedPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        // Registers for child detach events so that pages scrolling away are reported as released.
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (selectedPosition == RecyclerView.NO_POSITION) {
            selectPage();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            selectPage();
        }
    }

    private void selectPage() {
        View itemView = snapHelper.findSnapView(this);
        if (itemView == null) {
            return;
        }
        int position = getPosition(itemView);
        // Landing on the same page as before, for example after a small drag that snaps back,
        // neither repeats the callback nor restarts playback.
        if (position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        if (listener != null) {
            // isAtLast is true only for the final adapter item, for example position 9 of 10
            // items.
            listener.onPageSelected(position, itemView, position == getItemCount() - 1);
        }
        BasePlayer player = findPlayer(itemView);
        if (player != null) {
            player.startPlay();
        }
    }

    /**
     * Depth-first search that returns the first BasePlayer in child order, or null if there is
     * none.
     */
    private BasePlayer findPlayer(View view) {
        if (view instanceof BasePlayer) {
            return (BasePlayer) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                BasePlayer player = findPlayer(group.getChildAt(i));
                if (player != null) {
                    return player;
                }
            }
        }
        return null;
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        // The release is reported before the selection is cleared; clearing it lets the same page
        // be selected again when it returns.
        int position = getPosition(view);
        if (listener != null) {
            listener.onPageRelease(position, view, position == getItemCount() - 1);
        }
        if (position == selectedPosition) {
            selectedPosition = RecyclerView.NO_POSITION;
        }
    }
}
