// Stand-in for DanmakuFlameMaster's DanmakuFactory: makes the bullet comment of a type (scrolling or fixed).
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public class DanmakuFactory {

    /** Returns null for a type that the danmaku view doesn't draw. */
    public BaseDanmaku createDanmaku(int type) {
        switch (type) {
            case BaseDanmaku.TYPE_SCROLL_RL:
            case BaseDanmaku.TYPE_FIX_BOTTOM:
            case BaseDanmaku.TYPE_FIX_TOP:
            case BaseDanmaku.TYPE_SCROLL_LR:
                return new BaseDanmaku(type);
            default:
                return null;
        }
    }

    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        return createDanmaku(type);
    }
}
