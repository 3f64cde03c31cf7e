// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.android.DanmakuFactory (not served by
// any registry): plain working behaviour, makes bullet comments of the known position types.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    /** Types 1 (scrolling), 4 (bottom) and 5 (top) are made; any other type gives null. */
    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        // The library's factory also makes types 6 (left to right) and 7 (special); in this stub
        // those give null.
        if (type == 1 || type == 4 || type == 5) {
            return new BaseDanmaku(type);
        }
        return null;
    }
}
