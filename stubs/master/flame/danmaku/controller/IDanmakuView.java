// Stand-in for DanmakuFlameMaster's IDanmakuView: what a danmaku view does for its callers.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {
    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    void setCallback(DrawHandler.Callback callback);

    void enableDanmakuDrawingCache(boolean enable);

    void addDanmaku(BaseDanmaku item);

    void start();

    void show();

    void pause();

    void resume();

    boolean isPaused();

    long getCurrentTime();
}
