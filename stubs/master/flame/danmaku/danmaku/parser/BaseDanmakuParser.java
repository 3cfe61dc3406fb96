// Stand-in for DanmakuFlameMaster's BaseDanmakuParser: turns a data source into bullet comments.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;

public abstract class BaseDanmakuParser {
    protected IDataSource<?> mDataSource;
    protected DanmakuTimer mTimer;
    /** The screen's density (pixels per dp). */
    protected float mDispDensity;
    protected DanmakuContext mContext;

    /** The danmaku view hands in its settings, clock and density, then takes the parsed items. */
    public Danmakus getDanmakus(DanmakuContext context, DanmakuTimer timer, float density) {
        mContext = context;
        mTimer = timer;
        mDispDensity = density;
        return parse();
    }

    protected abstract Danmakus parse();
}
