/*
 * Changes the channel-9 feed in the server's store after the tab has loaded, then drags the tab's
 * RefreshLayout down. It expects the new module title to replace the old one once refreshing ends.
 */
package com.tortelio.android;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSONObject;
import com.tortelio.android.EndlessRecyleView.RefreshLayout;
import com.tortelio.android.HomePage.fragment.HomeBaseFragment;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Pulling a home tab down reloads its feed from the server. */
public class HomeRefreshTest extends HomeTestBase {

    @Test
    public void pullingDownShowsTheServersNewFeed() throws Exception {
        MainActivity main = startMain();
        final HomeBaseFragment anime = tab(main, "9");
        JSONObject feed = server.store.read("/v1/index/home/cid=9");
        // Only the first module's title changes, so the old title disappearing shows that the rows
        // were rebuilt from the new answer.
        feed.getJSONArray("channel_page_modules").getJSONObject(0).put("title", "冬季新番");
        server.store.write("/v1/index/home/cid=9", feed);

        drag(anime.homeRefresh, 10, 40, 300, 600);
        assertTrue(anime.homeRefresh.isRefreshing());
        waitFor("the new feed", () -> texts(anime.getView()).contains("冬季新番"));
        assertFalse(anime.homeRefresh.isRefreshing());
        assertFalse(texts(anime.getView()).contains("新番推荐"));
    }

    /**
     * Dispatches a synthetic gesture at x 100: DOWN at the first y, a MOVE for each later y spaced
     * 20 ms apart, and UP at the last y. With 10, 40, 300, 600 the finger travels 590 px down, and
     * UP comes at t + 80 ms.
     */
    private static void drag(RefreshLayout view, float... ys) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * ys.length, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
    }
}
