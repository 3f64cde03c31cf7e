/*
 * Exercises the small-screen player on video p2001: title, duration and a moving seek bar; pause
 * and resume from two buttons; seeking; the mobile-data prompt and its setting. It also covers the
 * retry page after a failed load, the tip for an unknown video, and the history row written on
 * leaving. Most tests start through PlayerTestBase.play. Those expecting playback not to start
 * call TorteLioApi.playVideo themselves and wait for a view to become visible instead.
 */
package com.tortelio.android.Detail;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.SeekBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tortelio.android.History.HistoryManager;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.Utils;
import com.youku.player.module.VideoHistoryInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A card opens the player; its small-screen controls, the 3G prompt, retry and the play history. */
public class SmallScreenPlayTest extends PlayerTestBase {

    @Test
    public void cardOpensThePlayerWithTitleAndControlsAndTheClockRuns() throws Exception {
        MainActivity main = play("p2001");
        View small = small(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.video_container).getVisibility());
        assertEquals("星港试映 第1集", text(small, R.id.tv_title));
        // 02:00 is the 120-second length that the history test below also finds in the recorded
        // row.
        assertEquals("/02:00", text(small, R.id.duration));
        assertEquals(View.VISIBLE, small.findViewById(R.id.plugin_small_control).getVisibility());
        SeekBar bar = (SeekBar) small.findViewById(R.id.seekbar_small);
        int from = bar.getProgress();
        idle(2100);
        // Only 1000 of the 2100 ms must show on the bar, which proves the clock runs without
        // needing exact timing.
        assertTrue(bar.getProgress() >= from + 1000);
        // The position label must be the bar's progress formatted the same way.
        assertEquals(Utils.getFormatTimeForPlayer(bar.getProgress()), text(small, R.id.play_point));
    }

    @Test
    public void pauseHoldsThePositionAndEitherButtonPlaysAgain() throws Exception {
        MainActivity main = play("p2001");
        tap(small(main).findViewById(R.id.iv_pause));
        assertFalse(player(main).isPlaying());
        int held = player(main).getCurrentPosition();
        idle(1200);
        // After 1200 ms of idling, the position is unchanged, so pause holds it rather than just
        // hiding the control.
        assertEquals(held, player(main).getCurrentPosition());
        tap(small(main).findViewById(R.id.iv_pause_bottom));
        assertTrue(player(main).isPlaying());
        // The bottom button toggles both ways: a second tap pauses again.
        tap(small(main).findViewById(R.id.iv_pause_bottom));
        assertFalse(player(main).isPlaying());
    }

    @Test
    public void seekBarMovesThePlayAndAPausedVideoGoesOnFromThere() throws Exception {
        MainActivity main = play("p2001");
        tap(small(main).findViewById(R.id.iv_pause));
        SeekBar bar = (SeekBar) small(main).findViewById(R.id.seekbar_small);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // 90000 ms is 1:30 into the 2:00 video.
        bar.setProgress(90000);
        drag.onStopTrackingTouch(bar);
        // Releasing the drag resumes the paused video from the new position.
        assertTrue(player(main).isPlaying());
        idle(1100);
        int at = player(main).getCurrentPosition();
        // After 1100 ms the position must be at least 91000. The 96000 upper bound shows playback
        // went on from 90000 and did not restart from 0.
        assertTrue("at " + at, at >= 91000 && at < 96000);
        assertTrue(bar.getProgress() >= 91000);
    }

    @Test
    public void offWifiItAsksBeforeUsingMobileData() throws Exception {
        // Mobile data must be active before playVideo, because the prompt is decided when playback
        // starts.
        network(ConnectivityManager.TYPE_MOBILE);
        MainActivity main = start(MainActivity.class, null);
        TorteLioApi.playVideo(main, "p2001", null, null, -1, false);
        waitFor("the 3G prompt", () -> small(main).findViewById(R.id.plugin_small_3g).getVisibility() == View.VISIBLE);
        // The extra 600 ms shows that the prompt holds playback back rather than merely delaying
        // it.
        idle(600);
        assertFalse(player(main).isPlaying());
        // This play button opens a confirmation dialog, and its positive button allows playback on
        // mobile data.
        tap(small(main).findViewById(R.id.plugin_small_btn_play_3gonline));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("playing on mobile data", () -> player(main).isPlaying());
        assertEquals(View.GONE, small(main).findViewById(R.id.plugin_small_3g).getVisibility());
    }

    @Test
    public void withMobileDataAllowedInSettingsItPlaysAtOnce() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        // With allowONline3G saved as true, play() reaches playing with no prompt; a prompt would
        // make its wait time out.
        com.tortelio.android.TorteLioApplication.savePreference("allowONline3G", true);
        MainActivity main = play("p2001");
        assertEquals(View.GONE, small(main).findViewById(R.id.plugin_small_3g).getVisibility());
    }

    @Test
    public void aFailedLoadOffersRetryWhichPlaysOnceTheServerIsBack() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // The server is stopped before the request, so the load fails.
        server.stop();
        TorteLioApi.playVideo(main, "p2001", null, null, -1, false);
        View restart = small(main).findViewById(R.id.plugin_small_restart);
        waitFor("the retry page", () -> restart.getVisibility() == View.VISIBLE);
        assertFalse(player(main).isPlaying());
        startServer();
        // The store is filled again after the restart before retrying, so the player's data is
        // there to load.
        addPlayerData();
        tap(restart.findViewById(R.id.go_retry));
        waitFor("playing after retry", () -> player(main).isPlaying());
        assertEquals(View.GONE, restart.getVisibility());
    }

    @Test
    public void aVideoTheServerDoesNotKnowGetsATipNotARetry() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // p2008 is not among the player data copied into the store.
        TorteLioApi.playVideo(main, "p2008", null, null, -1, false);
        View tip = small(main).findViewById(R.id.plugin_small_tips);
        waitFor("the tip", () -> tip.getVisibility() == View.VISIBLE);
        assertTrue(text(tip, R.id.tip_text).endsWith("请观看其他视频"));
        // The retry page stays hidden, which tells this case apart from an unreachable server.
        assertEquals(View.GONE, small(main).findViewById(R.id.plugin_small_restart).getVisibility());
        assertFalse(player(main).isPlaying());
    }

    @Test
    public void leavingThePlayerRecordsHowFarItGot() throws Exception {
        MainActivity main = play("p2001");
        // 2100 ms of playing ensures at least 2 whole seconds are recorded.
        idle(2100);
        tap(main.findViewById(R.id.iv_back));
        assertEquals(View.GONE, main.findViewById(R.id.video_container).getVisibility());
        assertFalse(player(main).isPlaying());
        waitFor("the history row", () -> HistoryManager.getInstance().queryPlayHisData("p2001") != null);
        VideoHistoryInfo row = HistoryManager.getInstance().queryPlayHisData("p2001");
        assertTrue("at " + row.playTime, row.playTime >= 2);
        // playTime is in seconds: the video info's progress in ms divided by 1000 with integer
        // division, so 2350 gives 2.
        assertEquals(player(main).videoInfo.getProgress() / 1000, row.playTime);
        // The duration is stored in seconds, matching the 02:00 shown.
        assertEquals(120, row.duration);
    }
}
