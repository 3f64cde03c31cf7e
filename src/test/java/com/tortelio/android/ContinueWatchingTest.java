/*
 * A play history item is written through HistoryManager before MainActivity starts, and the home
 * screen must then show a banner for that video. One test taps the banner to play; the other
 * advances the main looper's clock to see it hide by itself.
 */
package com.tortelio.android;

import android.os.Looper;
import android.view.View;

import com.tortelio.android.History.HistoryManager;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After a play, the home screen offers to go on watching the last video. */
public class ContinueWatchingTest extends HomeTestBase {

    private MainActivity startAfterAPlay() throws Exception {
        // what the player records when a signed-out user has watched 2 of 24 minutes
        HistoryManager.getInstance().addPlayHistoryItem("星海远征 第3集", "http://img.videoapp.example/home/portrait.png",
                "v1003", "", 120, 1440, 0, 0, "", false, "", false);
        final MainActivity main = start(MainActivity.class, null);
        // Each test begins only once the banner is visible.
        waitFor("the banner", () -> main.findViewById(R.id.homeHistoryRel).getVisibility() == View.VISIBLE);
        return main;
    }

    @Test
    public void bannerNamesTheLastVideoAndTappingItPlaysIt() throws Exception {
        MainActivity main = startAfterAPlay();
        assertTrue(texts(main.findViewById(R.id.homeHistoryRel)).contains("星海远征 第3集"));
        // The tap starts the video in the player and hides the banner.
        tap(main.findViewById(R.id.homeHistoryClickGoPlay));
        assertEquals(View.VISIBLE, main.findViewById(R.id.video_container).getVisibility());
        assertEquals("v1003", main.getVideoFragment().mVideoId);
        assertEquals(View.GONE, main.findViewById(R.id.homeHistoryRel).getVisibility());
    }

    @Test
    public void bannerGoesAwayByItselfAfterFiveSeconds() throws Exception {
        MainActivity main = startAfterAPlay();
        // At 4.9 s the banner is still up; 200 ms later, 5.1 s in all, it is gone, so it hides
        // somewhere between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(View.VISIBLE, main.findViewById(R.id.homeHistoryRel).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, main.findViewById(R.id.homeHistoryRel).getVisibility());
    }
}
