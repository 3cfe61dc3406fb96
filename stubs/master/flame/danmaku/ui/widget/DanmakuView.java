// Stand-in for DanmakuFlameMaster's DanmakuView: keeps the items added and draws their text moving across it.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DanmakuView extends View implements IDanmakuView {
    /** How long an item stays on screen at scroll speed factor 1, in milliseconds. */
    private static final long DURATION = 3800;

    private final List<BaseDanmaku> items = new ArrayList<>();
    /** The row of each item on screen. */
    private final Map<BaseDanmaku, Integer> rows = new HashMap<>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DanmakuContext config = DanmakuContext.create();
    private DrawHandler.Callback callback;
    private boolean started;
    private boolean paused;
    /** While the clock runs, its time is the uptime minus this. */
    private long clockStart;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        List<BaseDanmaku> parsed = new ArrayList<>(parser.getDanmakus(config, timer, getResources().getDisplayMetrics().density).items);
        synchronized (items) {
            items.addAll(parsed);
        }
        // reported after the caller's own setup, as a loader would
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /** This view draws straight onto its canvas. */
    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        synchronized (items) {
            items.add(item);
        }
        postInvalidate();
    }

    @Override
    public void start() {
        // The clock resumes from its last time here. In DanmakuFlameMaster, start() is start(0),
        // which runs the clock from zero.
        clockStart = SystemClock.uptimeMillis() - timer.currMillisecond;
        started = true;
        paused = false;
        invalidate();
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void pause() {
        timer.update(getCurrentTime());
        paused = true;
    }

    @Override
    public void resume() {
        if (paused) {
            clockStart = SystemClock.uptimeMillis() - timer.currMillisecond;
            paused = false;
            invalidate();
        }
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public long getCurrentTime() {
        return started && !paused ? SystemClock.uptimeMillis() - clockStart : timer.currMillisecond;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long time = getCurrentTime();
        timer.update(time);
        if (callback != null) {
            callback.updateTimer(timer);
        }
        boolean waiting;
        synchronized (items) {
            Iterator<BaseDanmaku> iterator = items.iterator();
            while (iterator.hasNext()) {
                BaseDanmaku item = iterator.next();
                long elapsed = time - item.getTime();
                if (elapsed < 0) {
                    continue;
                }
                if (elapsed > duration()) {
                    iterator.remove();
                    rows.remove(item);
                    continue;
                }
                Integer row = rows.get(item);
                if (row == null) {
                    row = freeRow(item, time);
                    if (row < 0) {
                        iterator.remove();
                        continue;
                    }
                    rows.put(item, row);
                    if (callback != null) {
                        callback.danmakuShown(item);
                    }
                }
                draw(canvas, item, row, elapsed);
            }
            waiting = !items.isEmpty();
        }
        if (started && !paused && waiting) {
            postInvalidateOnAnimation();
        }
    }

    private long duration() {
        return (long) (DURATION * config.scrollSpeedFactor);
    }

    private float textWidth(BaseDanmaku item) {
        paint.setTextSize(item.textSize * config.scaleTextSize);
        return paint.measureText(item.text, 0, item.text.length());
    }

    private float lineHeight(BaseDanmaku item) {
        paint.setTextSize(item.textSize * config.scaleTextSize);
        return paint.getFontSpacing() + 2 * item.padding;
    }

    /** The left edge of the item's text once it has been on screen for elapsed milliseconds. */
    private float left(BaseDanmaku item, long elapsed) {
        float width = textWidth(item);
        float travelled = (getWidth() + width) * elapsed / duration();
        switch (item.getType()) {
            case BaseDanmaku.TYPE_SCROLL_LR:
                return travelled - width;
            case BaseDanmaku.TYPE_FIX_TOP:
            case BaseDanmaku.TYPE_FIX_BOTTOM:
                return (getWidth() - width) / 2;
            default:
                return getWidth() - travelled;
        }
    }

    /** A row that no item of the same type still fills at its entering edge; -1 if none is free and overlapping is prevented. */
    private int freeRow(BaseDanmaku item, long time) {
        Integer maxLines = config.maximumLines.get(item.getType());
        int count = maxLines != null ? maxLines : Math.max(1, (int) (getHeight() / lineHeight(item)));
        boolean[] taken = new boolean[count];
        for (Map.Entry<BaseDanmaku, Integer> entry : rows.entrySet()) {
            BaseDanmaku other = entry.getKey();
            if (entry.getValue() < count && other.getType() == item.getType() && !hasEntered(other, time)) {
                taken[entry.getValue()] = true;
            }
        }
        for (int row = 0; row < count; row++) {
            if (!taken[row]) {
                return row;
            }
        }
        return Boolean.TRUE.equals(config.preventOverlapping.get(item.getType())) ? -1 : rows.size() % count;
    }

    /** A scrolling item has entered once its whole text is on screen; a fixed one holds its row until it goes. */
    private boolean hasEntered(BaseDanmaku item, long time) {
        float left = left(item, time - item.getTime());
        switch (item.getType()) {
            case BaseDanmaku.TYPE_SCROLL_RL:
                return left + textWidth(item) < getWidth();
            case BaseDanmaku.TYPE_SCROLL_LR:
                return left > 0;
            default:
                return false;
        }
    }

    private void draw(Canvas canvas, BaseDanmaku item, int row, long elapsed) {
        float x = left(item, elapsed);
        float lineHeight = lineHeight(item);
        float top = item.getType() == BaseDanmaku.TYPE_FIX_BOTTOM ? getHeight() - (row + 1) * lineHeight : row * lineHeight;
        float baseline = top + item.padding - paint.ascent();
        if (config.danmakuStyleValue > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(config.danmakuStyleValue);
            paint.setColor(item.textShadowColor);
            canvas.drawText(item.text, 0, item.text.length(), x, baseline, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(item.textColor);
        canvas.drawText(item.text, 0, item.text.length(), x, baseline, paint);
    }
}
