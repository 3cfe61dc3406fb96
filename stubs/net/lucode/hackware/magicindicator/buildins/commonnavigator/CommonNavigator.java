// Stand-in for the MagicIndicator library's CommonNavigator: lays out the adapter's title views in a row, with its indicator over them.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {
    private static final int SCROLL_STATE_IDLE = 0;

    private CommonNavigatorAdapter adapter;
    /** true: the titles share the width equally; false: they keep their own widths and the row scrolls. */
    private boolean adjustMode;
    /** Where the selected title sits in the width of a scrolling row (0 = left, 1 = right). */
    private float scrollPivotX = 0.5f;

    private HorizontalScrollView scrollView;
    private IPagerIndicator indicator;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private final List<Rect> positions = new ArrayList<>();
    private int selected = -1;
    private int previous = -1;
    private boolean jumping;
    private int scrollPosition;
    private float scrollOffset;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /** A jump over several pages moves only its two ends, not the titles in between (the app sets false). */
    public void setSkimOver(boolean skimOver) {
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // The adapter is only stored, and the row is built when MagicIndicator.setNavigator runs,
        // so an adapter set after that shows nothing new. In MagicIndicator, an already attached
        // navigator rebuilds its row from the new adapter.
        this.adapter = adapter;
    }

    /** Builds the row from the adapter; MagicIndicator.setNavigator calls it. */
    public void onAttachToMagicIndicator() {
        removeAllViews();
        titles.clear();
        FrameLayout row = new FrameLayout(getContext());
        LinearLayout titleContainer = new LinearLayout(getContext());
        row.addView(titleContainer, new LayoutParams(adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            titles.add(title);
            titleContainer.addView((View) title, adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        indicator = adapter == null ? null : adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            row.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (adjustMode) {
            scrollView = null;
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        positions.clear();
        for (IPagerTitleView title : titles) {
            View view = (View) title;
            positions.add(new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()));
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
        }
        follow(scrollPosition, scrollOffset);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        boolean leftToRight = position + positionOffset >= scrollPosition + scrollOffset;
        for (int i = position; i <= position + 1 && i < titles.size(); i++) {
            if (jumping && i != selected && i != previous) {
                continue;
            }
            float enterPercent = i == position ? 1 - positionOffset : positionOffset;
            if (i == selected) {
                titles.get(i).onEnter(i, titles.size(), enterPercent, leftToRight);
            } else {
                titles.get(i).onLeave(i, titles.size(), 1 - enterPercent, leftToRight);
            }
        }
        follow(position, positionOffset);
    }

    public void onPageSelected(int position) {
        previous = selected;
        selected = position;
        jumping = Math.abs(selected - previous) > 1;
        for (int i = 0; i < titles.size(); i++) {
            if (i == selected) {
                titles.get(i).onSelected(i, titles.size());
            } else {
                titles.get(i).onDeselected(i, titles.size());
            }
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (state != SCROLL_STATE_IDLE) {
            return;
        }
        // at rest: the selected title has fully entered, every other one has fully left
        jumping = false;
        for (int i = 0; i < titles.size(); i++) {
            if (i == selected) {
                titles.get(i).onEnter(i, titles.size(), 1f, true);
            } else {
                titles.get(i).onLeave(i, titles.size(), 1f, true);
            }
        }
    }

    /** Moves the indicator, and scrolls a scrolling row so that the current title sits at scrollPivotX. */
    private void follow(int position, float offset) {
        scrollPosition = position;
        scrollOffset = offset;
        if (indicator != null) {
            indicator.onPageScrolled(position, offset, 0);
        }
        if (scrollView != null && position < positions.size()) {
            Rect current = positions.get(position);
            Rect next = positions.get(Math.min(position + 1, positions.size() - 1));
            float center = current.exactCenterX() + (next.exactCenterX() - current.exactCenterX()) * offset;
            scrollView.scrollTo((int) (center - scrollView.getWidth() * scrollPivotX), 0);
        }
    }
}
