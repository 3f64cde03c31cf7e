/*
 * Opens the show ranking with goTheShowRankFragment("-1", 0) and waits for a known entry before
 * checking it. The countdown test edits the stored rank reply: resttime 2 ends the current week
 * during the test, and the reply rewritten before the countdown reaches zero is what the reload
 * returns. The other test visits the rules and comes back, then goes to the past weeks and opens
 * week 11.
 */
package com.tortelio.android.TheShow;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tortelio.android.HomeTestBase;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TheShow.fragment.TheShowHistoryRankFragment;
import com.tortelio.android.TheShow.fragment.TheShowRankFragment;
import com.tortelio.android.TheShow.fragment.TheShowRankRuleFragment;
import com.tortelio.android.TorteLioApi;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The show ranking: this week's list counting down to the next, past weeks, and the rules. */
public class ShowRankingTest extends HomeTestBase {

    private View openRanking(MainActivity main) throws Exception {
        TorteLioApi.goTheShowRankFragment("-1", 0);
        waitFor("the ranking", () -> topPage(main) instanceof TheShowRankFragment
                && texts(topPage(main).getView()).contains("王者对决 总决赛"));
        return topPage(main).getView();
    }

    @Test
    public void currentWeekCountsDownAndThenLoadsTheNextWeek() throws Exception {
        JSONObject week = server.store.read("/v1/the_show/rank");
        // resttime is in seconds shown as mm:ss, so 2 shows "00:01" one tick later.
        server.store.write("/v1/the_show/rank", week.fluentPut("resttime", 2));
        MainActivity main = start(MainActivity.class, null);
        View page = openRanking(main);
        assertTrue(texts(page).containsAll(Arrays.asList("THE SHOW 韩秀榜", "往期", "第12期", "2016.03.07 - 2016.03.13",
                "夏日音乐节 全场回放", "钢琴独奏会 古典之夜", "深夜速通 直播回放")));
        waitFor("the countdown", () -> texts(page).contains("00:01"));

        // This write must land before the countdown reaches zero, because the reload reads it; 600
        // seconds shows as "10:00".
        server.store.write("/v1/the_show/rank", week.fluentPut("wno", 13).fluentPut("resttime", 600));
        waitFor("the next week", () -> texts(page).containsAll(Arrays.asList("第13期", "10:00")));
        RecyclerView rows = (RecyclerView) page.findViewById(R.id.recyclerview_theshowrank);
        // Tapping a row's picture opens that row's video in the player.
        tap(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.pic)); // 钢琴独奏会
        assertEquals("v3002", main.getVideoFragment().mVideoId);
    }

    @Test
    public void pastWeeksAndRules() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        View page = openRanking(main);
        tap(page.findViewById(R.id.rank_rules));
        waitFor("the rules", () -> topPage(main) instanceof TheShowRankRuleFragment);
        assertTrue(texts(topPage(main).getView()).contains("打榜规则"));
        // Going back returns to the ranking page, whose "往期" link is tapped next.
        pressBack(main);

        tapText(page, "往期");
        waitFor("the past weeks", () -> topPage(main) instanceof TheShowHistoryRankFragment
                && texts(topPage(main).getView()).contains("第10期"));
        // Choosing a week opens a TheShowRankFragment for it, whose heading is spaced as "第 11 期".
        tapText(topPage(main).getView(), "第11期");
        waitFor("week 11", () -> topPage(main) instanceof TheShowRankFragment
                && texts(topPage(main).getView()).contains("新手教学 入门指南"));
        assertTrue(texts(topPage(main).getView()).containsAll(Arrays.asList("第 11 期", "2016.02.29 - 2016.03.06")));
    }
}
