/*
 * Turns a JSON array of comment objects into a Danmakus collection for the flame danmaku engine.
 * parse() accepts only a JSONSource and returns an empty collection for any other source. The
 * array overload feeds each object to the object overload, which adds to one shared collection.
 * Each object adds at most one item, since the loop breaks after the first item is added.
 */
package app.danmaku;

import android.graphics.Color;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 弹幕解析器。
 * <p>
 * 数据源为 JSON 数组，每个对象的 "c" 字段用逗号分隔：
 * 时间(s), 颜色, 类型, 字号；"m" 字段为弹幕文本。类型 7 的弹幕被跳过。
 * </p>
 */
public class DanmakuParser extends master.flame.danmaku.danmaku.parser.BaseDanmakuParser {
    @Override
    public Danmakus parse() {
        master.flame.danmaku.danmaku.parser.IDataSource<?> source = mDataSource;
        if (source != null && source instanceof master.flame.danmaku.danmaku.parser.android.JSONSource) {
            return parseDanmaku(((master.flame.danmaku.danmaku.parser.android.JSONSource) source).data());
        }
        return new Danmakus();
    }

    /**
     * Entries that are not JSON objects throw, get logged and are skipped; the other entries are
     * still parsed.
     */
    public final Danmakus parseDanmaku(final JSONArray jsonArray) {
        Danmakus danmakus = new Danmakus();
        if (jsonArray == null || jsonArray.length() == 0) {
            return danmakus;
        }
        int size = jsonArray.length();

        int i = 0;
        while (i < size) {
            try {
                JSONObject comment = jsonArray.getJSONObject(i);
                if (comment != null) {
                    // Returns the same collection it was given, so all items end up in one list.
                    danmakus = parseDanmaku(comment, danmakus);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            i++;
        }
        return danmakus;
    }

    public final Danmakus parseDanmaku(final JSONObject comment, Danmakus danmakus) {
        if (danmakus == null) danmakus = new Danmakus();
        if (comment == null || comment.length() == 0) {
            return danmakus;
        }
        int size = comment.length();
        for (int i = 0; i < size; i++) {
            try {
                String[] split = comment.getString("c").split(",");
                // Fewer than four comma fields, or a missing "c", skips the object.
                if (split.length < 4) continue;
                int type = Integer.parseInt(split[2]);

                if (type == 7) continue;
                // Seconds become milliseconds, e.g. "12.5" gives 12500.
                long time = (long) (Float.parseFloat(split[0]) * 1000);
                // Forces full opacity, e.g. "16777215" becomes 0xFFFFFFFF.
                int alphaColor = 0xFF000000 | Integer.parseInt(split[1]);
                float textSize = Float.parseFloat(split[3]);
                // 按弹幕类型创建弹幕实例
                BaseDanmaku item = mContext.mDanmakuFactory.createDanmaku(type, mContext);
                if (item == null)
                    continue;

                item.setTime(time);
                // Scales by density minus 0.6, e.g. size 25 at density 2.0 gives 35.
                item.textSize = textSize * (mDispDensity - 0.6f);
                item.textColor = alphaColor;
                // With alpha forced, only colour "0" equals Color.BLACK and gets a white shadow;
                // any RGB from 1 to 0xFFFFFF gets a black shadow.
                item.textShadowColor = alphaColor <= Color.BLACK ? Color.WHITE : Color.BLACK;
                master.flame.danmaku.danmaku.util.DanmakuUtils.fillText(item, comment.optString("m", "...."));
                item.index = i;
                item.setTimer(mTimer);
                danmakus.addItem(item);
                break;

            } catch (JSONException | NumberFormatException e) {
                continue;
            }
        }
        return danmakus;
    }
}
