package app.player.danmaku;

import e.a.a.b.a.d_2;
import e.a.a.b.a.r.e_2;
import e.a.a.b.b.b_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放器使用的 JSON 弹幕解析器。
 * <p>
 * 数据源为 JSON 数组，每个对象的 "c" 字段用逗号分隔：
 * 时间(s), 颜色, 类型, 字号；"m" 字段为弹幕文本。类型 7 的弹幕被跳过。
 * </p>
 */
public class PlayerDanmakuParser extends e.a.a.b.b.a_2 {
    @Override
    public e_2 d() {
        b_2 source = a;
        if (source != null && source instanceof e.a.a.b.b.c.a_2) {
            return parseDanmaku(((e.a.a.b.b.c.a_2) source).a());
        }
        return new e_2();
    }

    public final e_2 parseDanmaku(final JSONArray jsonArray) {
        e_2 danmakus = new e_2();
        if (jsonArray == null || jsonArray.length() == 0) {
            return danmakus;
        }
        int size = jsonArray.length();

        int i = 0;
        while (i < size) {
            try {
                JSONObject jSONObject = jsonArray.getJSONObject(i);
                if (jSONObject != null) {
                    danmakus = parseDanmaku(jSONObject, danmakus);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            i++;
        }
        return danmakus;
    }

    public final e_2 parseDanmaku(final JSONObject jSONObject, e_2 danmakus) {
        if (danmakus == null) danmakus = new e_2();
        if (jSONObject == null || jSONObject.length() == 0) {
            return danmakus;
        }
        int size = jSONObject.length();
        for (int i = 0; i < size; i++) {
            try {
                String[] split = jSONObject.getString("c").split(",");
                if (split.length <= 0) continue;
                int type = Integer.parseInt(split[2]);

                if (type == 7) continue;
                long parseFloat = (long) (Float.parseFloat(split[0]) * 1000);
                int alphaColor = 0xFF000000 | Integer.parseInt(split[1]);
                float textSize = Float.parseFloat(split[3]);
                // 按弹幕类型创建弹幕实例
                d_2 item = g.D.e(type, g);
                if (item == null)
                    continue;

                item.B(parseFloat);
                item.k = textSize * (e_4 - 0.6f);
                item.f = alphaColor;
                item.i = alphaColor <= -16777216 ? -1 : -16777216;
                e.a.a.b.d.a_2.e(item, jSONObject.optString("m", "...."));
                item.r = i;
                item.D(b);
                danmakus.g(item);

            } catch (JSONException | NumberFormatException e) {
                continue;
            }
        }
        return danmakus;
    }
}
