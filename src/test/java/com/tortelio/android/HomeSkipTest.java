/*
 * Taps items on the loaded home tabs and checks where each skip type leads. A url card pushes a
 * WebViewFragment carrying the URL as an argument, and a video card shows the video container with
 * its id. A card with no skip info leaves the page and the container unchanged. A module header
 * opens ModuleFragment, and the last footer row opens ClassifyFragment as a label grid.
 */
package com.tortelio.android;

import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tortelio.android.ClassifyPage.ClassifyFragment;
import com.tortelio.android.HomePage.fragment.HomeBaseFragment;
import com.tortelio.android.Module.ModuleFragment;
import com.tortelio.android.WebView.WebViewFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Taps on the home feed open what their skip info names. */
public class HomeSkipTest extends HomeTestBase {

    @Test
    public void cardTapsPlayTheVideoOrOpenTheWebPage() throws Exception {
        MainActivity main = startMain();
        View anime = tab(main, "9").getView();
        tapText(anime, "动画展报道"); // skip_type url
        assertTrue(topPage(main) instanceof WebViewFragment);
        assertEquals("http://www.videoapp.example/expo", topPage(main).getArguments().getString(WebViewFragment.WEB_VIEW_URL_KEY));

        tapText(anime, "樱花物语"); // skip_type video
        assertEquals(View.VISIBLE, main.findViewById(R.id.video_container).getVisibility());
        assertEquals("v1002", main.getVideoFragment().mVideoId);
    }

    @Test
    public void cardWithoutSkipInfoDoesNothing() throws Exception {
        MainActivity main = startMain();
        // Kept so it can be compared by identity afterwards: any navigation would put a different
        // fragment in main_container.
        Fragment home = topPage(main);
        tapText(tab(main, "14").getView(), "钢琴独奏会"); // no skip_inf
        assertSame(home, topPage(main));
        assertEquals(View.GONE, main.findViewById(R.id.video_container).getVisibility());
    }

    @Test
    public void moduleHeaderOpensTheModulePage() throws Exception {
        MainActivity main = startMain();
        tapText(tab(main, "9").getView(), "新番推荐"); // skip_type mid
        final ModuleFragment page = (ModuleFragment) topPage(main);
        waitFor("the module's cards", () -> page.moduleRecyclerView.getAdapter().getItemCount() > 0);
        RecyclerView.Adapter rows = page.moduleRecyclerView.getAdapter();
        // Four cards at three per row need ceil(4 / 3) = 2 rows, both of the three-portrait-card
        // type 2.
        assertEquals(Arrays.asList(2, 2), Arrays.asList(rows.getItemViewType(0), rows.getItemViewType(1))); // 4 cards, 3 a row
        assertEquals(2, rows.getItemCount());
        List<String> texts = texts(page.getView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("新番推荐", "星海远征", "魔法学院")));
    }

    @Test
    public void moreFooterOpensTheChannelsLabelGrid() throws Exception {
        MainActivity main = startMain();
        HomeBaseFragment anime = tab(main, "9");
        int last = anime.mAdapter.getItemCount() - 1;
        // The footer row is laid out only once it is scrolled into view. Running the app for 100
        // ms lets layout happen, so findViewHolderForAdapterPosition finds a holder for it.
        anime.homeRecyclerView.scrollToPosition(last);
        AppHost.run(100);
        tap(anime.homeRecyclerView.findViewHolderForAdapterPosition(last).itemView); // skip_type label_list
        final ClassifyFragment grid = (ClassifyFragment) topPage(main);
        waitFor("the labels", () -> texts(grid.getView()).containsAll(Arrays.asList("热血", "治愈", "科幻")));
        assertTrue(texts(grid.getView()).contains("动漫"));
        RecyclerView cells = (RecyclerView) grid.getView().findViewById(R.id.classify_page_recyclerView);
        // Three label cells spread over three spans fill exactly one grid row.
        assertEquals(3, cells.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) cells.getLayoutManager()).getSpanCount());
    }
}
