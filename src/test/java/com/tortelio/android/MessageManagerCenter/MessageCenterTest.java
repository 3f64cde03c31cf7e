/*
 * Drives the message center through TorteLioApi as a signed-in user and checks both tabs against
 * the server's store. Tapping a reply opens its post or video and sets that reply's read_status in
 * the store. A system message's link opens a web page. In edit mode, a selected system message is
 * deleted from both the screen and the store. open, list and readStatus are the shared steps, and
 * signOut runs after each test.
 */
package com.tortelio.android.MessageManagerCenter;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.tortelio.android.HomeTestBase;
import com.tortelio.android.MainActivity;
import com.tortelio.android.MessageManagerCenter.Fragment.MessageCenterFragment;
import com.tortelio.android.PostsDetail.Fragments.PostDetailFragment;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.User.Utils.UserUtil;
import com.tortelio.android.WebView.WebViewFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message center: system and reply tabs, opening what a message links to, deleting in edit mode. */
public class MessageCenterTest extends HomeTestBase {

    private View open(MainActivity main, int newSystem, int newReplies) throws Exception {
        // The login is saved before navigating, so the page is opened by a signed-in user; the two
        // counts are passed straight to goMessageCenterFragment.
        UserUtil.getInstance().saveLogin("100001", "影迷小林", "", false);
        TorteLioApi.goMessageCenterFragment(newSystem, newReplies);
        // Ready only when a system message and a reply both show, meaning both tabs have loaded.
        waitFor("the messages", () -> topPage(main) instanceof MessageCenterFragment
                && texts(topPage(main).getView()).contains("欢迎来到视频站，快去看看新番吧")
                && texts(topPage(main).getView()).contains("番剧君 : 同意，第12集太燃了"));
        return topPage(main).getView();
    }

    private static RecyclerView list(View page, int tab) {
        View pager = page.findViewById(R.id.message_center_viewpager);
        // instantiateItem returns the fragment for that page index, 0 for system messages and 1
        // for replies as used below; the tab's list is inside that fragment's view.
        Fragment f = (Fragment) ((ViewPager) pager).getAdapter()
                .instantiateItem((ViewGroup) pager, tab);
        return (RecyclerView) f.getView().findViewById(R.id.message_center_recylerView);
    }

    private int readStatus(int notice) {
        JSONObject list;
        try {
            list = server.store.read("/v1/user/received_reply");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        for (Object o : list.getJSONObject("result").getJSONArray("data")) {
            // Looks up the notice in the stored reply list and returns -1 when no entry has that
            // notice_id.
            if (((JSONObject) o).getIntValue("notice_id") == notice) return ((JSONObject) o).getIntValue("read_status");
        }
        return -1;
    }

    @After
    public void signOut() {
        UserUtil.getInstance().logout();
    }

    @Test
    public void repliesOpenTheirPostOrVideoAndAreMarkedRead() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        View page = open(main, 0, 2);
        // With only new replies counted, the pager opens on the replies tab, index 1.
        assertEquals(1, ((ViewPager) page.findViewById(R.id.message_center_viewpager)).getCurrentItem());

        tapText(page, "番剧君 : 同意，第12集太燃了");
        waitFor("the post", () -> topPage(main) instanceof PostDetailFragment);
        assertEquals("501", topPage(main).getArguments().getString(PostDetailFragment.POST_ID));
        // The read mark reaches the store asynchronously, so it is polled; notice 902 must stay
        // unread because only 901 was opened.
        waitFor("the read mark", () -> readStatus(901) == 1);
        assertEquals(0, readStatus(902));
        // Back returns to the message center, whose view is reused for the next taps.
        pressBack(main);

        tapText(page, "阿飞 : 感谢支持");
        assertEquals("v1001", main.getVideoFragment().mVideoId);

        // The link is a ClickableSpan inside the second system message's title, which performClick
        // on the view would not reach, so the span's onClick is called directly.
        TextView link = (TextView) list(page, 0).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.system_message_title);
        Spanned text = (Spanned) link.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        waitFor("the linked page", () -> topPage(main) instanceof WebViewFragment);
        assertEquals("http://www.videoapp.example/event", topPage(main).getArguments().getString(WebViewFragment.WEB_VIEW_URL_KEY));
    }

    @Test
    public void editModeDeletesTheChosenMessages() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        View page = open(main, 1, 0);
        tapText(page, "编辑");
        // The delete bar sits two levels above the list, so it is found from the list's
        // grandparent.
        assertEquals(View.VISIBLE, ((View) list(page, 0).getParent().getParent()).findViewById(R.id.edit_delete).getVisibility());
        tap(list(page, 0).findViewHolderForAdapterPosition(0).itemView);
        // The button text shows how many messages are selected, here one.
        tapText(page, "删除 (1)");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the deletion", () -> !texts(page).contains("欢迎来到视频站，快去看看新番吧"));
        assertTrue(texts(page).contains("春季活动开始啦#查看详情"));
        // The deletion must reach the store as well as the screen: one system message remains
        // stored.
        assertEquals(1, server.store.read("/v1/user/sys_msg").getJSONObject("result").getJSONArray("data").size());
        // Once the deletion is done, the page is out of edit mode and shows the edit label again.
        assertTrue(texts(page).contains("编辑"));
    }
}
