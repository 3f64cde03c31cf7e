/*
 * Drives the app from a home tab into a detail page, then through the uploader's avatar in the
 * bottom panel to that user's channel page. It checks the channel's header, VIP icon, description,
 * videos and playlists, and that tapping a channel video or a playlist plays the expected video.
 */
package com.tortelio.android.DefaultChannelPage;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.tortelio.android.DefaultChannelPage.Fragment.DefaultChannelFragment;
import com.tortelio.android.Detail.DetailTestBase;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A user's channel, opened from a playing video's uploader: its header, description, videos and playlists. */
public class UserChannelTest extends DetailTestBase {

    @Test
    public void channelShowsItsDescriptionVideosAndPlaylists() throws Exception {
        MainActivity main = startMain();
        tapText(tab(main, "9").getView(), "配音幕后");
        waitFor("the detail rows", () -> texts(rows(main)).contains("配音幕后 声优访谈"));
        tapText(rows(main), "配音幕后 声优访谈");
        assertTrue(texts(bottomPanel(main)).contains("番剧君"));
        tap(bottomPanel(main).findViewById(R.id.fresco_detail_bottom_brief_upload_userpic));
        // The channel counts as open only once it is the top page and its list already shows the
        // video it was reached from, so later lookups on its view find loaded content.
        waitFor("the channel", () -> topPage(main) instanceof DefaultChannelFragment
                && texts(topPage(main).getView()).contains("配音幕后 声优访谈"));
        View page = topPage(main).getView();
        ViewPager tabs = (ViewPager) page.findViewById(R.id.channel_viewpager);
        assertEquals(1, tabs.getCurrentItem()); // opens on the videos
        // The header is waited for separately from the list, so the play count and name may arrive
        // after the videos without failing the test.
        waitFor("the header", () -> texts(page).containsAll(Arrays.asList("番剧君", "播放:3.2万")));
        assertEquals(View.VISIBLE, page.findViewById(R.id.vip_icon).getVisibility());
        assertTrue(texts(page).containsAll(Arrays.asList("每周带来新番幕后和声优访谈。", "配音幕后 录音棚探访", "配音幕后合集")));

        tapText(page, "配音幕后 录音棚探访");
        assertEquals("v1009", main.getVideoFragment().mVideoId);
        // The third tab's label moves the pager from the videos (index 1) to the playlists (index
        // 2), and a playlist tap plays its video v1004.
        tap(page.findViewById(R.id.channel_tab_3_text));
        assertEquals(2, tabs.getCurrentItem());
        tapText(page, "配音幕后合集");
        assertEquals("v1004", main.getVideoFragment().mVideoId);
    }
}
