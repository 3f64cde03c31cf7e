// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.util.DanmakuUtils (not served by any
// registry): plain working behaviour.
package master.flame.danmaku.danmaku.util;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuUtils {

    /** Sets the text of a bullet comment; a null text becomes empty. */
    public static void fillText(BaseDanmaku danmaku, CharSequence text) {
        // Unlike the library, this stub turns null into empty text and never splits the text into
        // lines at its line-break mark.
        danmaku.text = text == null ? "" : text;
    }
}
