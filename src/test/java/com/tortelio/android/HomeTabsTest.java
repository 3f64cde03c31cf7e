/*
 * Checks each home tab's rows against its channel feed in the server's store, both by the order of
 * view types and by sample texts on screen. It also checks that the carousel on channel 9's tab
 * moves forward without being touched.
 */
package com.tortelio.android;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tortelio.android.HomePage.fragment.HomeBaseFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The three home tabs, each listing its channel's feed from the server as rows, and the carousel on top. */
public class HomeTabsTest extends HomeTestBase {

    // row view types: 5 carousel, 1 label strip, 4 module header, 2 three portrait cards, 3 two landscape cards,
    // 6 two podcast cards, 9 one post, 888 "all labels" footer
    @Test
    public void eachTabListsItsChannelsFeedAsRows() throws Exception {
        MainActivity main = startMain();
        assertTab(tab(main, "10"), Arrays.asList(5, 4, 2, 4, 6), "游戏实况", "像素冒险", "人气主播", "深夜速通", "阿飞");
        assertTab(tab(main, "9"), Arrays.asList(5, 1, 4, 2, 4, 3, 4, 9, 888),
                "热血", "新番推荐", "机甲少年", "精彩短片", "动画展报道", "你心中的年度最佳新番", "36次评论");
        assertTab(tab(main, "14"), Arrays.asList(5, 4, 3), "现场演出", "钢琴独奏会");
    }

    /**
     * The whole list of view types is compared, so an extra, missing or reordered row fails the
     * test. Texts only need to appear somewhere in the tab's view tree.
     */
    private static void assertTab(HomeBaseFragment tab, List<Integer> rows, String... shown) {
        assertEquals(rows, rowTypes(tab));
        List<String> texts = texts(tab.getView());
        for (String s : shown) assertTrue(s + " not in " + texts, texts.contains(s));
    }

    @Test
    public void carouselMovesToTheNextCardByItself() throws Exception {
        MainActivity main = startMain();
        RecyclerView slides = (RecyclerView) tab(main, "9").getView().findViewById(R.id.topSlideRecyclerView);
        final LinearLayoutManager lm = (LinearLayoutManager) slides.getLayoutManager();
        final int first = lm.findFirstVisibleItemPosition();
        // The check is modulo 2 rather than equal to 0, so any starting position that falls on the
        // first of the two cards passes.
        assertEquals(0, first % 2); // two cards, starting on the first
        assertEquals(2, ((ViewGroup) tab(main, "9").getView().findViewById(R.id.topSlideImageDot)).getChildCount());
        // Passes only if the first visible position moves up by exactly one before waitFor's
        // ten-second limit.
        waitFor("the carousel's next card", () -> lm.findFirstVisibleItemPosition() == first + 1);
    }
}
