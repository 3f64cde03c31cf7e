package com.tortelio.android.Detail;

import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;

import com.tortelio.android.Cache.CacheTestBase;
import com.tortelio.android.Cache.DownloadManager;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The detail page's cache panel: the episodes to cache. */
public class DetailCacheTest extends CacheTestBase {

    @Before
    public void addPlayerData() throws Exception {
        PlayerTestBase.copyPlayerData();
        network(ConnectivityManager.TYPE_WIFI);
    }

    private RecyclerView openCachePanel(MainActivity main) throws InterruptedException {
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.rv_detail);
        waitFor("the brief row", () -> rows.findViewById(R.id.tv_detail_brief_cache) != null);
        tap(rows.findViewById(R.id.tv_detail_brief_cache));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_detail_bottem_cache);
        waitFor("the episodes to cache", () -> texts(list).contains("01"));
        return list;
    }

    @Test
    public void thePanelOpenedAgainLeavesNoListenerOfItsEarlierRows() throws Exception {
        MainActivity main = PlayerTestBase.play(startMain(), "p2001");
        openCachePanel(main);
        int listening = listeners();
        tap(main.findViewById(R.id.tv_detail_bottom_arrow));
        openCachePanel(main);
        assertEquals(listening, listeners());
    }

    private static int listeners() {
        return ReflectionHelpers.<List<?>>getField(DownloadManager.getInstance(), "listeners").size();
    }
}
