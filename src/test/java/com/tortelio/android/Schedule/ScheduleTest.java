/*
 * Opens the weekly schedule for channel 9 and checks its seven-day pager. It covers which day is
 * current at the start, how tapping a day header moves the pager, an empty day showing the
 * empty-schedule hint, and a card starting playback in the video container.
 */
package com.tortelio.android.Schedule;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.HomeTestBase;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.Schedule.Fragment.ScheduleFragment;
import com.tortelio.android.TorteLioApi;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The weekly schedule: seven day tabs opening on today, each day's cards; a card plays its album. */
public class ScheduleTest extends HomeTestBase {

    @Test
    public void weekOpensOnTodayAndACardPlays() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        TorteLioApi.goScheduleFragment("9");
        waitFor("the week", () -> topPage(main) instanceof ScheduleFragment
                && texts(topPage(main).getView()).contains("19"));
        View page = topPage(main).getView();
        assertTrue(texts(page).containsAll(Arrays.asList("排片表", "日", "13", "三", "16", "六", "19")));
        ViewPager days = (ViewPager) page.findViewById(R.id.vp_schedule);
        assertEquals(7, days.getAdapter().getCount());
        // Current item 3 is the fourth of the seven day pages.
        assertEquals(3, days.getCurrentItem()); // 2016-03-16, a Wednesday, is "today"
        waitFor("today's cards", () -> texts(days).contains("魔法学院"));

        // The header layout_item_schedule_date_3 selects pager index 2.
        tap(page.findViewById(R.id.layout_item_schedule_date_3));
        assertEquals(2, days.getCurrentItem());
        waitFor("the empty day", () -> texts(days).contains(HintView.SCHEDULE_EMPTY_PAGE_TEXT));

        tap(page.findViewById(R.id.layout_item_schedule_date_2));
        waitFor("Monday's cards", () -> texts(days).contains("樱花物语"));
        tapText(days, "樱花物语");
        // Playback is confirmed by the text inside video_container, which shows the album's first
        // episode.
        waitFor("its first episode", () -> texts(main.findViewById(R.id.video_container)).contains("樱花物语 第1集"));
    }
}
