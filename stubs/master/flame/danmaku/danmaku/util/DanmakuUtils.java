// Stand-in for DanmakuFlameMaster's DanmakuUtils: fills in the text of a bullet comment.
package master.flame.danmaku.danmaku.util;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuUtils {

    public static void fillText(BaseDanmaku danmaku, CharSequence text) {
        danmaku.text = text;
    }
}
