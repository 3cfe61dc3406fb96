// Stand-in for DanmakuFlameMaster's BaseDanmaku: one bullet comment (text, colours, size, when it shows).
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_BOTTOM = 4;
    public static final int TYPE_FIX_TOP = 5;
    public static final int TYPE_SCROLL_LR = 6;

    public CharSequence text;
    public int textColor;
    /** The colour of the outline drawn around the text. */
    public int textShadowColor;
    public float textSize;
    public int padding;
    public byte priority;
    public int index;
    public boolean isLive;

    private final int type;
    private long time;
    private DanmakuTimer mTimer;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The time on the danmaku clock at which it comes in, in milliseconds. */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTimer(DanmakuTimer timer) {
        mTimer = timer;
    }
}
