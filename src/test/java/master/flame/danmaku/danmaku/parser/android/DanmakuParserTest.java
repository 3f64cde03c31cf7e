/*
 * Feeds small JSON arrays of bullet comments through the Tudou and Youku parsers and checks the
 * items that come out. The checks cover which entries survive, their order, and their text,
 * colour, size and star fields. Both tests go through one helper that wires source, config, timer
 * and density before parsing.
 */
package master.flame.danmaku.danmaku.parser.android;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The two danmaku parsers on small JSON arrays of bullet comments. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DanmakuParserTest {

    private static List<BaseDanmaku> parse(BaseDanmakuParser parser, String json) throws Exception {
        // Everything the parser needs is set in one chain before parse is called, with display
        // density 2 for both tests.
        parser.load(new JSONSource(new JSONArray(json))).setConfig(new DanmakuContext()).setTimer(new DanmakuTimer())
                .setDisplayDensity(2f);
        return parser.parse().getItems();
    }

    @Test
    public void tudouKeepsPassedCommentsInTimeOrderWithTheirColourSizeAndStar() throws Exception {
        TudouDanmakuParser parser = new TudouDanmakuParser();
        parser.setTextSize(30);
        parser.setDefaultDrawale(new ColorDrawable(Color.GRAY), RuntimeEnvironment.getApplication());
        List<BaseDanmaku> items = parse(parser, "["
                + "{\"status\":99,\"playat\":5000,\"content\":\"前方高能\",\"propertis\":\"{\\\"pos\\\":4,\\\"color\\\":16711680}\"},"
                + "{\"status\":1,\"playat\":500,\"content\":\"未审核\"},"
                + "{\"status\":2,\"playat\":1000,\"content\":\"开场\"},"
                + "{\"status\":99,\"playat\":3000,\"content\":\"主播来了\",\"headImg\":\"h.png\",\"isVip\":1,\"nickName\":\"小星\"}]");
        // The status 1 entry is dropped, and the other three come back sorted by playat (1000,
        // 3000, then 5000), not in input order.
        assertEquals(3, items.size());
        BaseDanmaku opening = items.get(0), star = items.get(1), red = items.get(2);
        assertEquals("开场", opening.text.toString());
        // index keeps the entry's place in the input array: the opening entry was third, so its
        // index is 2.
        assertEquals(2, opening.index);
        assertEquals(0xffffffff, opening.textColor);
        assertEquals(Color.BLACK, opening.textShadowColor);
        assertEquals(42f, opening.textSize, 0.01f);
        assertTrue(star.isStar);
        // An entry with headImg, isVip and nickName becomes a star whose text is prefixed with
        // bitmap and the nickname, while content keeps the raw text.
        assertEquals("bitmap小星主播来了", star.text.toString());
        assertEquals("主播来了", star.content);
        assertEquals(5000, red.time);
        // propertis holds its own JSON string; its colour 16711680 is 0xff0000, which comes back
        // with full alpha.
        assertEquals(0xffff0000, red.textColor);
        assertFalse(red.isStar);
    }

    @Test
    public void youkuTakesTitleAndColourFromEachContent() throws Exception {
        List<BaseDanmaku> items = parse(new YoukuDanmakuParser(), "["
                + "{\"pub_time\":8000,\"content\":\"{\\\"title\\\":\\\"好看\\\",\\\"color\\\":\\\"#00ff00\\\"}\"},"
                + "{\"pub_time\":2000,\"content\":\"{\\\"title\\\":\\\"来了\\\"}\"}]");
        assertEquals(2, items.size());
        // Items are sorted by pub_time, so the 2000 entry comes first, and with no colour in its
        // content it gets opaque white.
        assertEquals("来了", items.get(0).text.toString());
        assertEquals(0xffffffff, items.get(0).textColor);
        assertEquals("好看", items.get(1).text.toString());
        // The colour string #00ff00 is read into 0xff00ff00, with alpha added.
        assertEquals(0xff00ff00, items.get(1).textColor);
        assertEquals(8000, items.get(1).time);
        assertEquals(35f, items.get(1).textSize, 0.01f);
    }
}
