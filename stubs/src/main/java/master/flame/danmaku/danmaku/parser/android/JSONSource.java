// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.parser.android.JSONSource (not served by any
// registry): plain working behaviour, a data source holding a JSON array of bullet comments.
package master.flame.danmaku.danmaku.parser.android;

import org.json.JSONArray;

import master.flame.danmaku.danmaku.parser.IDataSource;

public class JSONSource implements IDataSource<JSONArray> {

    private final JSONArray mData;

    public JSONSource(JSONArray data) {
        mData = data;
    }

    @Override
    public JSONArray data() {
        return mData;
    }
}
