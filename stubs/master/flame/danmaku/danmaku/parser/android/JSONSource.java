// Stand-in for DanmakuFlameMaster's JSONSource: danmaku data as a JSON array.
package master.flame.danmaku.danmaku.parser.android;

import master.flame.danmaku.danmaku.parser.IDataSource;

import org.json.JSONArray;

public class JSONSource implements IDataSource<JSONArray> {
    private final JSONArray array;

    public JSONSource(JSONArray array) {
        this.array = array;
    }

    @Override
    public JSONArray data() {
        return array;
    }
}
