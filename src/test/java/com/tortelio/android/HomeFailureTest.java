/*
 * Checks a home tab whose channel-9 feed file is missing from the server's store. The first test
 * hides the file and expects the load-failed hint with no rows, then restores the file and taps
 * the hint to reload. The second test loads the feed once, deletes the file, and expects a new
 * MainActivity to still show that feed.
 */
package com.tortelio.android;

import android.view.View;
import android.view.ViewGroup;

import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.HomePage.fragment.HomeBaseFragment;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A home tab whose feed the server doesn't answer. */
public class HomeFailureTest extends HomeTestBase {

    @Test
    public void noAnswerShowsTheFailureHintAndTappingItLoadsTheFeed() throws Exception {
        // The file is moved aside rather than deleted so the same feed can be put back later; the
        // renameTo assertion fails at once if the store path does not exist.
        File feed = new File(server.store.dir, "v1/index/home/cid=9.json");
        File aside = new File(server.store.dir, "cid=9.json.aside");
        assertTrue(feed.renameTo(aside));
        final MainActivity main = start(MainActivity.class, null);
        waitFor("the failure hint", () -> tab(main, "9") != null
                && texts(tab(main, "9").getView()).contains(HintView.LOAD_FAILED_TEXT));
        final HomeBaseFragment anime = tab(main, "9");
        assertEquals(0, anime.mAdapter.getItemCount());

        // The file must be back before the tap, because the hint's click is what sends the next
        // request.
        assertTrue(aside.renameTo(feed));
        tap(find(anime.getView(), HintView.class));
        waitFor("the feed", () -> anime.mAdapter.getItemCount() > 0);
        assertTrue(texts(anime.getView()).contains("星海远征"));
        assertFalse(texts(anime.getView()).contains(HintView.LOAD_FAILED_TEXT));
    }

    @Test
    public void noAnswerFallsBackToTheLastFeedReceived() throws Exception {
        // This first run loads and shows the feed, so a copy of it exists for the second start to
        // fall back on; the activity is finished before the file is removed.
        startMain().finish();
        assertTrue(new File(server.store.dir, "v1/index/home/cid=9.json").delete());

        final MainActivity again = start(MainActivity.class, null);
        waitFor("the saved feed", () -> tab(again, "9") != null && tab(again, "9").mAdapter.getItemCount() > 0);
        assertTrue(texts(tab(again, "9").getView()).contains("星海远征"));
        assertFalse(texts(tab(again, "9").getView()).contains(HintView.LOAD_FAILED_TEXT));
    }

    /**
     * Depth-first search that checks v before its children and returns the first view of the given
     * type, or null when there is none.
     */
    private static View find(View v, Class<? extends View> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
