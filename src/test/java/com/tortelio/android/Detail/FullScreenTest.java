/*
 * Tests the full-screen player: entering and leaving full screen, its size against the window, and
 * the right-panel pages for quality, episodes and the "more" play rules. Play rules are checked in
 * both Profile and the default shared preferences, and then obeyed at the end of the video: a loop
 * back to the start, or the end page.
 */
package com.tortelio.android.Detail;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.tortelio.android.Detail.fragment.FullScreenFragmentPlayList;
import com.tortelio.android.Detail.fragment.FullScreenFragmentQuality;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.youku.player.goplay.Profile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Full screen over the whole window, and its right panel (quality, episodes, play rules). */
public class FullScreenTest extends PlayerTestBase {

    @Test
    public void fullScreenButtonOpensFullScreenAndBackReturnsToTheSmallPlayer() throws Exception {
        MainActivity main = fullScreen(play("p2001"));
        // In full screen the full-screen plugin is shown, the small player is gone, and the title
        // row shows the episode.
        assertEquals(View.VISIBLE, main.getVideoFragment().mPluginFullscreen.getVisibility());
        assertEquals(View.GONE, small(main).getVisibility());
        assertEquals("星港试映 第1集", text(inner(main), R.id.plugin_fullscreen_title));
        pressBack(main);
        // Back leaves full screen, shows the small player and its container again, and playback
        // continues.
        assertFalse(player(main).isFullScreen);
        assertEquals(View.VISIBLE, small(main).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.video_container).getVisibility());
        assertTrue(player(main).isPlaying());
    }

    @Test
    public void fullScreenCoversTheWindowAndSmallScreenGivesTheDetailPageBack() throws Exception {
        MainActivity main = playCard("星海远征");
        View video = main.findViewById(R.id.play_view), window = main.findViewById(android.R.id.content);
        int smallHeight = video.getHeight();
        fullScreen(main);
        // Sizes are compared as "WxH" text, so a failure shows both dimensions at once.
        assertEquals(window.getWidth() + "x" + window.getHeight(), video.getWidth() + "x" + video.getHeight());
        assertEquals(video.getHeight(), main.getVideoFragment().mPluginFullscreen.getHeight());
        pressBack(main);
        // After back the video returns to the height it had before full screen, and the rows below
        // are visible again.
        assertEquals(smallHeight, video.getHeight());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_below).getVisibility());
    }

    @Test
    public void qualityChoiceChangesThePlayersQuality() throws Exception {
        MainActivity main = fullScreen(play("p2001"));
        tap(inner(main).findViewById(R.id.plugin_fullscreen_quality));
        assertNotNull(panelPage(main, FullScreenFragmentQuality.class));
        tap(inner(main).findViewById(R.id.tv_fullscreen_quality_super));
        // "超清" is quality 0 both in the player and in the "video_quality" preference; the default
        // of -1 makes a missing value fail the check.
        assertEquals(0, player(main).videoInfo.getCurrentQuality());
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getInt("video_quality", -1));
        // The quality label updates later than the player, so it is waited for.
        waitFor("the new quality", () -> "超清".equals(text(inner(main), R.id.plugin_fullscreen_quality)));
        assertTrue(player(main).isPlaying());
    }

    @Test
    public void anOpenMorePageOutlivesTheActivityBeingMadeAnew() throws Exception {
        MainActivity main = fullScreen(play("p2001"));
        openMore(main);
        // Recreating the activity while the more page is open must still leave a video fragment.
        MainActivity turned = recreate(main);
        assertNotNull(turned.getVideoFragment());
    }

    @Test
    public void episodeListPlaysTheChosenEpisodeAndListsThemAgain() throws Exception {
        MainActivity main = playCard("星海远征");
        waitFor("the album's episodes", () -> main.getVideoFragment().getDetailVideoListResult() != null);
        fullScreen(main);
        tap(inner(main).findViewById(R.id.plugin_fullscreen_playlist));
        // Episode 2 in the right panel plays v1006, and the title follows.
        tap(inner(main).mRightPanel.findViewById(R.id.tv_episode2));
        waitFor("episode 2", () -> "v1006".equals(player(main).nowVid) && player(main).isPlaying());
        assertEquals("星海远征 第2集 暗流", text(inner(main), R.id.plugin_fullscreen_title));
        tap(inner(main).findViewById(R.id.plugin_fullscreen_playlist));
        // Reopening the list must show episode 2 laid out, with a height above 0, and in #ff6600.
        TextView second = (TextView) panelPage(main, FullScreenFragmentPlayList.class).getView().findViewById(R.id.tv_episode2);
        assertTrue(second != null && second.isShown() && second.getHeight() > 0);
        assertEquals(Color.parseColor("#ff6600"), second.getCurrentTextColor());
    }

    @Test
    public void playRulesAreKeptAndObeyedWhenTheVideoEnds() throws Exception {
        MainActivity main = fullScreen(play("p2001"));
        View more = openMore(main);
        // The skip switch and single loop are kept as skip_head true and play mode 3, both in
        // Profile and in the preferences.
        tap(more.findViewById(R.id.detail_switch_button_btn));
        tap(more.findViewById(R.id.detail_fullscreen_fragment_video_more_btn_single_loop));
        assertTrue(Profile.isSkipHeadAndTail());
        assertEquals(3, Profile.getPlayMode(main));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("skip_head", false));
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(main).getInt("play_mode", 0));
        seekNearTheEnd(main);
        // With single loop, reaching the end restarts the same video: position below 5000 ms, and
        // the vid still p2001.
        waitFor("the loop back to the start", () -> player(main).isPlaying() && player(main).getCurrentPosition() < 5000);
        assertEquals("p2001", player(main).nowVid);

        // No loop is play mode 2: at the end the end page is shown and playback stops.
        tap(openMore(main).findViewById(R.id.detail_fullscreen_fragment_video_more_btn_no_loop));
        assertEquals(2, Profile.getPlayMode(main));
        seekNearTheEnd(main);
        waitFor("the end page", () -> inner(main).findViewById(R.id.plugin_fullscreen_endpage).getVisibility() == View.VISIBLE);
        assertFalse(player(main).isPlaying());
    }
}
