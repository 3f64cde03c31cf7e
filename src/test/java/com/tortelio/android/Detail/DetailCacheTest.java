/*
 * Tests the detail page's cache panel while a video plays: the brief row's cache button opens a
 * list of episodes, a tap on one caches it, and that row's state icon turns to the cached
 * drawable. The second test closes the panel and opens it again, then compares the size of
 * DownloadManager's listener list, so the rows from the first opening must have removed their
 * listeners.
 */
package com.tortelio.android.Detail;

import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.eltevel.download.sdk.DownloadInfo;
import com.tortelio.android.Cache.CacheTestBase;
import com.tortelio.android.Cache.DownloadManager;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The detail page's cache panel: the episodes to cache, a tap caches one and marks its row. */
public class DetailCacheTest extends CacheTestBase {

    /**
     * Before each test, copies the player's sample data into the store and sets the network type
     * to Wi-Fi.
     */
    @Before
    public void addPlayerData() throws Exception {
        PlayerTestBase.copyPlayerData();
        network(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Waits for the brief row, taps its cache button, and returns the panel's list once the
     * episode labelled 01 shows, so callers can tap rows right away.
     */
    private RecyclerView openCachePanel(MainActivity main) throws InterruptedException {
        RecyclerView rows = DetailTestBase.rows(main);
        waitFor("the brief row", () -> rows.findViewById(R.id.tv_detail_brief_cache) != null);
        tap(rows.findViewById(R.id.tv_detail_brief_cache));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_detail_bottem_cache);
        waitFor("the episodes to cache", () -> texts(list).contains("01"));
        return list;
    }

    @Test
    public void anEpisodeTappedIsCachedAndItsRowMarked() throws Exception {
        MainActivity main = PlayerTestBase.play(startMain(), "p2001");
        RecyclerView list = openCachePanel(main);
        tapText(list, "01");
        waitForState("p2001", DownloadInfo.STATE_FINISH);
        ImageView state = (ImageView) list.findViewById(R.id.iv_state1);
        waitFor("the cached mark", () -> state.getDrawable() != null
                && shadowOf(state.getDrawable()).getCreatedFromResId() == R.drawable.cached);
    }

    @Test
    public void thePanelOpenedAgainLeavesNoListenerOfItsEarlierRows() throws Exception {
        MainActivity main = PlayerTestBase.play(startMain(), "p2001");
        openCachePanel(main);
        // The listener count with the panel open once; after the bottom arrow closes it and it is
        // opened again, the count must be the same.
        int listening = listeners();
        tap(main.findViewById(R.id.tv_detail_bottom_arrow));
        openCachePanel(main);
        assertEquals(listening, listeners());
    }

    /**
     * Reads the size of DownloadManager's private listeners field by reflection.
     */
    private static int listeners() {
        return ReflectionHelpers.<List<?>>getField(DownloadManager.getInstance(), "listeners").size();
    }
}
