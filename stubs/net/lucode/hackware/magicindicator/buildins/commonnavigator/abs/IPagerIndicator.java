// Stand-in for the MagicIndicator library's IPagerIndicator: the mark under the tab titles that follows the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** The bounds of each title, in the indicator's own coordinates. */
    void onPositionDataProvide(List<Rect> dataList);
}
