// Stand-in for DanmakuFlameMaster's DanmakuContext: the settings of a danmaku view, and the factory of its items.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    /** The width of the text's outline (the value given with the danmaku style). */
    public float danmakuStyleValue;
    /** 1 is the normal speed; a larger factor keeps an item longer on screen. */
    public float scrollSpeedFactor = 1f;
    public float scaleTextSize = 1f;
    /** The number of rows per danmaku type (no entry: as many as fit). */
    public Map<Integer, Integer> maximumLines = new HashMap<>();
    /** The danmaku types whose items may not overlap: one that finds no free row is dropped. */
    public Map<Integer, Boolean> preventOverlapping = new HashMap<>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        danmakuStyleValue = values.length > 0 ? values[0] : 0;
        return this;
    }

    /** Items with the same text are never merged here (the app turns merging off). */
    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
        maximumLines = maxLinesPair;
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> preventPair) {
        preventOverlapping = preventPair;
        return this;
    }
}
