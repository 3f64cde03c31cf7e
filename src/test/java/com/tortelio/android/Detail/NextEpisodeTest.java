/*
 * Checks what happens when an episode reaches its end under the two play modes stored in Profile.
 * Mode 1 moves straight to the next episode. Mode 2 shows the small player's end page with replay
 * and next. playToEnd seeks to 1.5 s before the duration and lets the player's own clock finish
 * the video; playsNow, rows and texts come from DetailTestBase.
 */
package com.tortelio.android.Detail;

import android.view.View;

import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.youku.player.goplay.Profile;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** At the end of an episode the next one plays, or the end page offers replay and next. */
public class NextEpisodeTest extends DetailTestBase {

    @Test
    public void completionPlaysTheNextEpisode() throws Exception {
        // Profile is static, so the mode is set before opening and PlayerTestBase resets it after
        // each test.
        Profile.setPlayMode(1);
        MainActivity main = open("v1001");
        playToEnd(main);
        playsNow(main, "v1006");
        waitFor("brief of episode 2", () -> texts(rows(main)).contains("星海远征 第2集 暗流"));
    }

    @Test
    public void endPageReplaysOrPlaysTheNextEpisode() throws Exception {
        Profile.setPlayMode(2);
        MainActivity main = open("v1001");
        playToEnd(main);
        View end = small(main).findViewById(R.id.plugin_small_endpage);
        waitFor("end page", () -> end.getVisibility() == View.VISIBLE);
        // Next is offered because v1001 has a following episode (v1006), unlike the last test.
        assertEquals(View.VISIBLE, end.findViewById(R.id.ll_next_play).getVisibility());

        tap(end.findViewById(R.id.ll_replay));
        // Replay plays the same vid again and hides the end page.
        playsNow(main, "v1001");
        assertEquals(View.GONE, end.getVisibility());
        // A position under 60000 ms shows replay went back near the start rather than resuming
        // near the end.
        assertTrue(player(main).getCurrentPosition() < 60000);

        playToEnd(main);
        waitFor("end page again", () -> end.getVisibility() == View.VISIBLE);
        tap(end.findViewById(R.id.ll_next_play));
        playsNow(main, "v1006");
    }

    @Test
    public void lastEpisodeEndsOnTheEndPageWithoutNext() throws Exception {
        Profile.setPlayMode(1);
        MainActivity main = open("v1007");
        playToEnd(main);
        View end = small(main).findViewById(R.id.plugin_small_endpage);
        waitFor("end page", () -> end.getVisibility() == View.VISIBLE);
        // v1007 has no next episode, so even in mode 1 completion stops on the end page with next
        // hidden, and the player keeps v1007.
        assertEquals(View.GONE, end.findViewById(R.id.ll_next_play).getVisibility());
        assertEquals("v1007", player(main).nowVid);
    }

    /** Seeks to just before the end once the next episode is known, and lets the clock run out. */
    private static void playToEnd(MainActivity main) throws InterruptedException {
        // Runs the looper for 1000 ms of real time, so the loads started on opening can answer
        // before the seek.
        idle(1000);
        // For example, a 120000 ms duration gives a seek to 118500; the last 1500 ms then play out
        // while playsNow waits.
        player(main).seekTo(player(main).videoInfo.getDurationMills() - 1500);
    }
}
