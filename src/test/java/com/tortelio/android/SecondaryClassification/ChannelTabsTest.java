/*
 * Exercises the channel tabs screen, SecondaryClassificationFragment, reached either from a home
 * label cell or from the search grid. shownTab gets the fragment of the pager's current item,
 * pickTab switches tabs through the radio group, and shown narrows the on-screen texts to a known
 * title set without changing their order, so list order can be asserted. Tests that change a reply
 * in the server store do so before starting the activity, because the screens fetch on open. The
 * offline test disconnects every network and empties the reply, so only an answer saved on the
 * first visit can fill the page.
 */
package com.tortelio.android.SecondaryClassification;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tortelio.android.ClassifyPage.ClassifyFragment;
import com.tortelio.android.HomeTestBase;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.Search.ui.SearchFragment;
import com.tortelio.android.SecondaryClassification.Fragment.SecondaryClassificationAllFragment;
import com.tortelio.android.SecondaryClassification.Fragment.SecondaryClassificationFragment;
import com.tortelio.android.SecondaryClassification.Fragment.SecondaryClassificationLabelTopFragment;
import com.tortelio.android.SecondaryClassification.Fragment.SecondaryClassificationOtherFragment;
import com.tortelio.android.SecondaryClassification.Fragment.SecondaryClassificationSelectnessFragment;
import com.tortelio.android.TorteLioApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A channel's tabs, opened from the home labels or the search grid, and what each kind of tab lists. */
public class ChannelTabsTest extends HomeTestBase {

    /**
     * Asks the pager's adapter for the item at the current position, which tests then cast to the
     * tab class they expect there.
     */
    private static Fragment shownTab(MainActivity main) {
        ViewPager pager = (ViewPager) topPage(main).getView().findViewById(R.id.id_pager);
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    /** Checks the tab button (a radio button, which takes no click listener of its own). */
    private static void pickTab(View tabs, String title) throws InterruptedException {
        ViewGroup group = (ViewGroup) tabs.findViewById(R.id.rg_nav_content);
        for (int i = 0; i < group.getChildCount(); i++) {
            // contentEquals compares the String with the CharSequence that getText returns, and
            // every button whose title matches is clicked.
            if (title.contentEquals(((TextView) group.getChildAt(i)).getText())) group.getChildAt(i).performClick();
        }
    }

    /** The titles on screen, in order, that are among the given ones. */
    private static List<String> shown(View v, String... among) {
        // retainAll drops strings outside the given set but keeps on-screen order and repeats,
        // e.g. texts ["x", "B", "A"] with among "A", "B" gives ["B", "A"].
        List<String> t = texts(v);
        t.retainAll(Arrays.asList(among));
        return t;
    }

    /**
     * The four titles the library of channel 9 lists before any filter.
     */
    private static final String[] LIBRARY_TITLES = {"星海远征", "樱花物语", "机甲少年", "魔法学院"};

    /** The library tab, opened from the home labels' second cell, with its first page shown. */
    private SecondaryClassificationAllFragment openLibrary(MainActivity main) throws Exception {
        // Opens the classify page of channel 9; once the "治愈" label is on screen its cells are
        // bound.
        TorteLioApi.goClassifyFragment("9", "动漫");
        waitFor("the labels", () -> topPage(main) instanceof ClassifyFragment && texts(topPage(main).getView()).contains("治愈"));
        RecyclerView cells = (RecyclerView) topPage(main).getView().findViewById(R.id.classify_page_recyclerView);
        // Cell 1 opens the tabs screen with the pager on item 1, the library tab, as the next
        // assert checks.
        tap(cells.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.classify_item_icon));
        waitFor("the tabs", () -> topPage(main) instanceof SecondaryClassificationFragment);
        assertEquals(1, ((ViewPager) topPage(main).getView().findViewById(R.id.id_pager)).getCurrentItem());
        assertTrue(texts(topPage(main).getView()).containsAll(Arrays.asList("热血", "治愈", "科幻")));

        SecondaryClassificationAllFragment all = (SecondaryClassificationAllFragment) shownTab(main);
        // All four titles on screen means the first page of the library has loaded.
        waitFor("the library", () -> shown(all.getView(), LIBRARY_TITLES).size() == 4);
        return all;
    }

    @Test
    public void homeLabelOpensTheLibraryWhoseFiltersAndSortChangeTheList() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        SecondaryClassificationAllFragment all = openLibrary(main);
        // Unfiltered and sorted by plays, the titles come in this order.
        assertEquals(Arrays.asList("星海远征", "魔法学院", "樱花物语", "机甲少年"), shown(all.getView(), LIBRARY_TITLES)); // most played
        assertTrue(texts(all.getView()).containsAll(Arrays.asList("最热", "全部类型", "2016")));

        // Choosing the "治愈" type keeps the two titles tagged with it, and "最新" then reverses their
        // order, newest first.
        tapText(all.getView(), "治愈");
        waitFor("the filtered list", () -> shown(all.getView(), LIBRARY_TITLES).size() == 2);
        assertEquals(Arrays.asList("魔法学院", "樱花物语"), shown(all.getView(), LIBRARY_TITLES));
        tapText(all.getView(), "最新");
        waitFor("the newest first", () -> shown(all.getView(), LIBRARY_TITLES).equals(Arrays.asList("樱花物语", "魔法学院")));

        // Tapping a title in the list opens the player with that video's id.
        tapText(all.getView(), "樱花物语");
        assertEquals("v1002", main.getVideoFragment().mVideoId);
    }

    @Test
    public void aLibraryWithoutSortsIsFilteredByItsTags() throws Exception {
        // Removing "sort" from the stored tags reply leaves the library without a sort row, and
        // the type filter must still narrow the list to two titles.
        JSONObject tags = server.store.read("/v1/pianku/tags/firstTagId=9");
        tags.remove("sort");
        server.store.write("/v1/pianku/tags/firstTagId=9", tags);
        SecondaryClassificationAllFragment all = openLibrary(start(MainActivity.class, null));
        tapText(all.getView(), "治愈");
        waitFor("the filtered list", () -> shown(all.getView(), LIBRARY_TITLES).size() == 2);
    }

    @Test
    public void searchGridChannelOpensItsFeaturedPresetAndRankingTabs() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        TorteLioApi.goSearch("", "");
        waitFor("the channel grid", () -> topPage(main) instanceof SearchFragment && texts(topPage(main).getView()).contains("动漫"));
        // Position 0 of the search grid is channel "动漫", and its icon opens the tabs screen with
        // that channel's own tab set.
        tap(((RecyclerView) topPage(main).getView().findViewById(R.id.search_nav_rec))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_nav_icon));
        waitFor("the tabs", () -> topPage(main) instanceof SecondaryClassificationFragment);
        View tabs = topPage(main).getView();
        // "专题" is among the candidates, so the equality also proves that tab is absent.
        assertEquals(Arrays.asList("全部", "精选", "热血番", "排行"), shown(tabs, "全部", "精选", "热血番", "排行", "专题"));

        Fragment featured = shownTab(main); // the first "choiceness" tab is the one shown
        assertTrue(featured instanceof SecondaryClassificationSelectnessFragment);
        // The featured page must show "本周热播" and two titles, must not show "不显示的话题", and must have
        // two children in point_container.
        waitFor("the featured page", () -> texts(featured.getView()).contains("本周热播"));
        assertTrue(texts(featured.getView()).containsAll(Arrays.asList("星海远征", "魔法学院")));
        assertTrue(!texts(featured.getView()).contains("不显示的话题"));
        assertEquals(2, ((ViewGroup) featured.getView().findViewById(R.id.point_container)).getChildCount());

        // A preset tab lists only the titles its preset picks, here two of the four.
        pickTab(tabs, "热血番");
        Fragment preset = shownTab(main);
        assertTrue(preset instanceof SecondaryClassificationOtherFragment);
        waitFor("the preset list", () -> texts(preset.getView()).contains("机甲少年"));
        assertEquals(Arrays.asList("星海远征", "机甲少年"), shown(preset.getView(), "星海远征", "樱花物语", "机甲少年", "魔法学院"));

        pickTab(tabs, "排行");
        Fragment ranking = shownTab(main);
        assertTrue(ranking instanceof SecondaryClassificationLabelTopFragment);
        // The ranking tab lists episodes, and tapping one opens the player with its id.
        waitFor("the ranking list", () -> texts(ranking.getView()).contains("星海远征 第2集 暗流"));
        tapText(ranking.getView(), "配音幕后 声优访谈");
        assertEquals("v1004", main.getVideoFragment().mVideoId);
    }

    @Test
    public void offlineTheFeaturedPageShowsTheLastAnswer() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        TorteLioApi.goSecondaryClassificationSelectnessFragment("9");
        waitFor("the featured page", () -> topPage(main) instanceof SecondaryClassificationSelectnessFragment && texts(topPage(main).getView()).contains("本周热播"));
        Fragment online = topPage(main);

        // Marking every known network as disconnected makes the app see itself offline.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo n : cm.getAllNetworkInfo()) shadowOf(n).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        // With the reply emptied, "本周热播" can only come from the answer saved during the online
        // visit.
        server.store.write("/v1/channel/home/cid=9", new JSONObject());
        TorteLioApi.goSecondaryClassificationSelectnessFragment("9");
        // Comparing with the first fragment makes sure a new page instance is checked, not the one
        // opened online.
        waitFor("the saved page", () -> topPage(main) != online && texts(topPage(main).getView()).contains("本周热播"));
    }
}
