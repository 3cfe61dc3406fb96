/*
 * Receives page-selected and page-released events, each with the page view and whether it is the
 * last item.
 */
package core.shared.player.listener;

import android.view.View;

/**
 * 整页滑动列表的页面监听
 */
public interface OnPageSelectedListener {

    void onPageSelected(int position, View itemView, boolean isAtLast);

    void onPageRelease(int position, View itemView, boolean isAtLast);
}
