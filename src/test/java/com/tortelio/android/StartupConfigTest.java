/*
 * Edits the stored /v1/initial reply, fetches it again through InitialManager, and checks the
 * values TorteLioApplication keeps from it and the tabs MainActivity builds. Each test first waits
 * for the app's own startup request, so the refetch is the last one to set mInitial. The first
 * bar's new name showing up in mInitial confirms that the edited config has landed.
 */
package com.tortelio.android;

import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tortelio.android.initial.InitialManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The startup config (/v1/initial) names the tabs, picks their channels and the opening tab, and sets playback. */
public class StartupConfigTest extends HomeTestBase {

    @Test
    public void configNamesTabsPicksChannelsAndOpeningTabAndSetsPlayback() throws Exception {
        waitFor("the app's own startup request", () -> TorteLioApplication.mInitial != null);
        assertTrue(TorteLioApplication.danmuSwitch); // sample: danmu "1"

        JSONObject initial = server.store.read("/v1/initial");
        // default_resolution "3" and danmu "0" go into data and are read back through
        // video_quality and danmuSwitch.
        initial.getJSONObject("data").fluentPut("default_resolution", "3").put("danmu", "0");
        JSONArray bars = initial.getJSONArray("nav_bars");
        // Each row gives a bar's name, state and channel id; only the third has state 1, and it
        // becomes the opening tab, pager item 2.
        String[][] named = {{"手游", "0", "14"}, {"番剧", "0", "9"}, {"歌曲", "1", "10"}};
        for (int i = 0; i < 3; i++) {
            bars.getJSONObject(i).fluentPut("name", named[i][0]).fluentPut("state", Integer.valueOf(named[i][1]))
                    .getJSONObject("skip_inf").put("channel_id", named[i][2]);
        }
        server.store.write("/v1/initial", initial);
        InitialManager.getInstance().getInitial(RuntimeEnvironment.getApplication());
        waitFor("the new config", () -> "手游".equals(TorteLioApplication.mInitial.nav_bars.get(0).name));

        assertEquals(0, TorteLioApplication.video_quality); // "3": the lowest of the three qualities
        // The quality is also saved in default shared preferences, where a missing key would read
        // as -1.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getInt("video_quality", -1));
        assertFalse(TorteLioApplication.danmuSwitch);

        final MainActivity main = startMain();
        assertEquals("手游", ((TextView) main.findViewById(R.id.tv_game_tab_homepage)).getText().toString());
        assertEquals("歌曲", ((TextView) main.findViewById(R.id.tv_music_tab_homepage)).getText().toString());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_main_fragment)).getCurrentItem());
        // the music tab (third bar) now shows channel 10's feed
        assertEquals("歌曲", tab(main, "10").getTitle());
        assertTrue(texts(tab(main, "10").getView()).contains("游戏实况"));
    }

    @Test
    public void configWithoutPlaybackSettingsKeepsTheDefaults() throws Exception {
        waitFor("the app's own startup request", () -> TorteLioApplication.mInitial != null);
        JSONObject initial = server.store.read("/v1/initial");
        // Removing "data" drops both playback settings, and the renamed first bar still lets the
        // wait detect the new config.
        initial.remove("data");
        initial.getJSONArray("nav_bars").getJSONObject(0).put("name", "手游");
        server.store.write("/v1/initial", initial);
        InitialManager.getInstance().getInitial(RuntimeEnvironment.getApplication());
        waitFor("the new config", () -> "手游".equals(TorteLioApplication.mInitial.nav_bars.get(0).name));
        // Without data, video_quality is 2 and danmuSwitch is false.
        assertEquals(2, TorteLioApplication.video_quality);
        assertFalse(TorteLioApplication.danmuSwitch);
    }
}
