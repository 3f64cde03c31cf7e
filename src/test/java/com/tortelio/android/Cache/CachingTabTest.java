/*
 * Every test creates tasks, opens the cache page on its caching tab, acts on the row by taps and
 * checks the task state that follows. hold keeps a task from finishing, so its row stays in the
 * tab. The mobile-data test leaves the media free, since the task must not start until consent is
 * given.
 */
package com.tortelio.android.Cache;

import android.net.ConnectivityManager;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.eltevel.download.sdk.DownloadInfo;
import com.tortelio.android.Cache.ui.CachePageFragment;
import com.tortelio.android.Cache.ui.CachingPageFragment;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The caching tab: one task paused and resumed by a tap, all started and paused, deleted; mobile-data consent. */
public class CachingTabTest extends CacheTestBase {

    /**
     * Returns the tab once the lone video's row shows; every test here caches v1209.
     */
    private View cachingTab(MainActivity main) throws InterruptedException {
        CachePageFragment page = openCache(main, CachePageFragment.CACHING_TAB);
        View tab = child(page, CachingPageFragment.class).getView();
        waitFor("the caching row", () -> texts(tab).contains("灯塔之夜"));
        return tab;
    }

    @Test
    public void tappingARunningTaskPausesItAndTappingAgainResumesIt() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        MainActivity main = startMain();
        hold("v1209/1.mp4");
        create("v1209", "灯塔之夜", null, null);
        // Held media keeps the task downloading while its row is tapped.
        waitForState("v1209", DownloadInfo.STATE_DOWNLOADING);
        View tab = cachingTab(main);

        tapText(tab, "灯塔之夜");
        waitForState("v1209", DownloadInfo.STATE_PAUSE);
        waitFor("the paused row", () -> texts(tab).contains(main.getString(R.string.download_pause)));
        // After the pause, no task counts as downloading.
        assertFalse(DownloadManager.getInstance().hasDownloadingTask());

        tapText(tab, "灯塔之夜");
        waitForState("v1209", DownloadInfo.STATE_DOWNLOADING);
        // Released only after resuming, so the finish comes from the resumed task.
        release();
        waitForState("v1209", DownloadInfo.STATE_FINISH);
        // A finished task leaves the caching tab.
        waitFor("the emptied tab", () -> !texts(tab).contains("灯塔之夜"));
        assertEquals(2000, folder("v1209").toPath().resolve("1.mp4").toFile().length());
    }

    @Test
    public void pauseAllPausesEveryTaskAndStartAllQueuesThemAgain() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        MainActivity main = startMain();
        hold("v1209/1.mp4");
        // Both are held, so neither finishes between the two taps.
        hold("v1202/1.mp4");
        create("v1209", "灯塔之夜", null, null);
        create("v1202", "第2集 归港", "120", "海底小镇");
        View tab = cachingTab(main);

        tapText(tab, main.getString(R.string.page_all_pause));
        waitFor("all paused", () -> state("v1209") == DownloadInfo.STATE_PAUSE && state("v1202") == DownloadInfo.STATE_PAUSE);

        tapText(tab, main.getString(R.string.page_all_start));
        // one runs, the other waits its turn
        waitFor("all queued", () -> state("v1209") + state("v1202") == DownloadInfo.STATE_DOWNLOADING + DownloadInfo.STATE_WAITING);
    }

    @Test
    public void deletingASelectedTaskRemovesItsFiles() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        MainActivity main = startMain();
        hold("v1209/1.mp4");
        create("v1209", "灯塔之夜", null, null);
        View tab = cachingTab(main);
        // The folder already exists while the task is still running.
        assertTrue(folder("v1209").isDirectory());

        tapText(main.getWindow().getDecorView(), "编辑");
        tapText(tab, "灯塔之夜");
        tapText(tab, "删除 (1)");
        confirmDialog();
        // A state of -2 means the manager no longer has the task.
        waitFor("the task gone", () -> state("v1209") == -2 && !folder("v1209").exists());
        waitFor("the emptied tab", () -> !texts(tab).contains("灯塔之夜"));
    }

    @Test
    public void startingOffWiFiAsksForConsentFirst() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        MainActivity main = startMain();
        create("v1209", "灯塔之夜", null, null);
        View tab = cachingTab(main);
        assertEquals(DownloadInfo.STATE_INIT, state("v1209")); // not started on mobile data

        tapText(tab, main.getString(R.string.page_all_start));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The consent dialog shows the download_mes_sb text, and the task stays in its initial
        // state until the dialog is confirmed.
        assertEquals(main.getString(R.string.download_mes_sb), dialog.getContentView().getText().toString());
        assertEquals(DownloadInfo.STATE_INIT, state("v1209"));
        confirmDialog();
        // Confirming turns on mobile-data downloads, after which the task runs to the end.
        assertTrue(DownloadManager.getInstance().canUse3GDownload());
        waitForState("v1209", DownloadInfo.STATE_FINISH);
    }
}
