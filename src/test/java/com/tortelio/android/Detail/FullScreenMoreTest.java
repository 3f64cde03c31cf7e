/*
 * Tests the full-screen "more" page and the end of a cached episode, with the download module set
 * up by CacheTestBase and player data copied in before each test. The share, favourite and cache
 * actions must reach the share dialog, the server's favourites and a finished download. At the end
 * of cached p2001 with p2002 not cached, a prompt offers two choices: positive plays p2002 online,
 * negative queues it for download and opens the cache page. Because this class does not extend
 * DetailTestBase, it copies the player data, resets the settings and logs out itself.
 */
package com.tortelio.android.Detail;

import android.net.ConnectivityManager;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.eltevel.download.sdk.DownloadInfo;
import com.tortelio.android.Cache.CacheTestBase;
import com.tortelio.android.Cache.DownloadManager;
import com.tortelio.android.Cache.ui.CachePageFragment;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.Share.ShareApi;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.User.Utils.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import static com.tortelio.android.Detail.PlayerTestBase.player;
import static com.tortelio.android.Detail.PlayerTestBase.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The full-screen "more" actions reach the share, favourite and download jobs, and the end of a cached
 * episode with no next one cached offers to go on online. The download module starts afresh (CacheTestBase).
 */
public class FullScreenMoreTest extends CacheTestBase {

    @Before
    public void addPlayerData() throws IOException {
        // Sets up the player data and a Wi-Fi network. ShareApi.dialog is cleared so the share
        // check sees only a dialog opened by this test.
        PlayerTestBase.copyPlayerData();
        network(ConnectivityManager.TYPE_WIFI);
        ShareApi.dialog = null;
    }

    @After
    public void resetPlayerSettings() {
        PlayerTestBase.resetSettings();
        UserUtil.getInstance().logout();
    }

    @Test
    public void shareFavouriteAndCacheReachTheirJobs() throws Exception {
        // Only the app-side login is saved here; the server's current account is left as it is.
        UserUtil.getInstance().saveLogin("100001", "影迷小林", "", false);
        MainActivity main = PlayerTestBase.fullScreen(PlayerTestBase.play(startMain(), "p2001"));
        waitFor("the detail and the share switch", () -> main.getVideoFragment().getDetailBriefResult() != null
                && TorteLioApplication.getH5ShareSwitch());
        View more = PlayerTestBase.openMore(main);
        tap(more.findViewById(R.id.fullscreen_more_share));
        assertTrue(ShareApi.dialog.isShowing());
        ShareApi.dialog.dismiss();
        tap(more.findViewById(R.id.fullscreen_more_favorite));
        waitFor("the favourite stored", () -> favourites().contains("p2001"));
        assertTrue(player(main).videoInfo.isFaved);
        tap(more.findViewById(R.id.fullscreen_more_cache));
        // The cache label changes right after the tap, while the download itself is awaited until
        // it finishes.
        assertEquals("已缓存", text(more, R.id.tv_fullscreen_more_cache));
        waitForState("p2001", DownloadInfo.STATE_FINISH);
    }

    @Test
    public void theEndOfACachedEpisodeOffersTheNextOneOnline() throws Exception {
        MainActivity main = endOfCachedEpisode();
        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否续播下一集", prompt.getContentView().getText().toString());
        tap(prompt.getActionButton(DialogAction.POSITIVE));
        // The positive choice plays p2002 from the network, with play type "net" instead of
        // "local".
        waitFor("episode 2 online", () -> "p2002".equals(player(main).nowVid) && player(main).isPlaying());
        assertEquals("net", player(main).videoInfo.getPlayType());
    }

    @Test
    public void theCacheChoiceQueuesTheNextEpisodeAndLeavesThePlayerAsItWas() throws Exception {
        MainActivity main = endOfCachedEpisode();
        // The negative choice opens the cache page, hides the video container and adds p2002 to
        // the downloads.
        tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE));
        waitFor("the cache page", () -> topPage(main) instanceof CachePageFragment);
        assertEquals(View.GONE, main.findViewById(R.id.video_container).getVisibility());
        assertTrue(DownloadManager.getInstance().existsDownloadInfo("p2002"));
        // Playing p2001 again in full screen and pressing back must leave the video fragment
        // maximized, showing that the cache choice left no lasting state in the player.
        PlayerTestBase.idle(400);
        PlayerTestBase.fullScreen(PlayerTestBase.play(main, "p2001"));
        pressBack(main);
        PlayerTestBase.idle(400);
        assertTrue(main.getVideoFragment().isMaximized());
    }

    /** The cached episode p2001 played to its end in full screen, the next episode not cached: the prompt is up. */
    private MainActivity endOfCachedEpisode() throws InterruptedException {
        MainActivity main = startMain();
        create("p2001", "星港试映 第1集", "2001", "星港试映");
        waitForState("p2001", DownloadInfo.STATE_FINISH);
        TorteLioApi.playVideo(main, "p2001", "2001", "", 0, true);
        waitFor("the cached episode playing", () -> player(main).isPlaying());
        assertEquals("local", player(main).videoInfo.getPlayType());
        PlayerTestBase.fullScreen(main);
        PlayerTestBase.seekNearTheEnd(main);
        waitFor("the prompt", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return main;
    }

    private static String favourites() {
        try {
            // String.valueOf turns a missing list into the text "null", so contains still works
            // when nothing has been stored yet.
            return String.valueOf(server.store.read("/v1/user/get/favor_list/favor_type=2"));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
