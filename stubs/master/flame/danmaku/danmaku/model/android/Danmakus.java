// Stand-in for DanmakuFlameMaster's Danmakus: a collection of bullet comments.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import java.util.ArrayList;
import java.util.Collection;

public class Danmakus {
    public final Collection<BaseDanmaku> items = new ArrayList<>();

    public boolean addItem(BaseDanmaku item) {
        return items.add(item);
    }
}
