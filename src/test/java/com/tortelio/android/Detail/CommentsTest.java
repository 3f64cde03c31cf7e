/*
 * Exercises comments on video v1001, both in the detail list below the player and on the
 * CommentFragment page that openCommentPage reaches through the "查看更多评论" row. Comments are written
 * through the app's dialog by filling its edit box and tapping send. Every result is checked
 * twice: on screen, and in the server's stored JSON under /comments/v1001, read by stored(). Tests
 * that write call signIn first; the signed-out test relies on the base class logging out before
 * each test.
 */
package com.tortelio.android.Detail;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.tortelio.android.Detail.fragment.CommentFragment;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.User.Fragment.LoginFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Comments below the player and on the comment page: read, page, write, reply, like, delete. */
public class CommentsTest extends DetailTestBase {

    @Test
    public void hotCommentsShowBelowThePlayerAndMoreOpensThePagedList() throws Exception {
        MainActivity main = open("v1001");
        assertTrue(texts(rows(main)).containsAll(Arrays.asList("12条", "开篇就很燃！", "画面太美了", "配乐满分")));
        RecyclerView list = openCommentPage(main);
        // With "3 + 10 + 1" the hot comments come first, then the first page of 10, then one
        // footer row.
        assertEquals(3 + 10 + 1, list.getAdapter().getItemCount()); // hot, first page, "loading more"
        list.smoothScrollBy(0, 20000);
        // Scrolling far past the end loads the second page, and the footer row disappears: the 3
        // hot comments plus all 12 comments give 15 items.
        waitFor("second page", () -> list.getAdapter().getItemCount() == 3 + 12);
        // Position 14 is the last of the 15 items; the short idle lets that row be laid out before
        // its text is read.
        list.scrollToPosition(14);
        idle(200);
        assertTrue(texts(list).contains("打卡"));
    }

    @Test
    public void aCommentIsCheckedThenPostedAndCounted() throws Exception {
        signIn();
        MainActivity main = open("v1001");
        tapText(rows(main), "说点什么吧…");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A text of 141 characters is one over the limit, so it is refused with a toast.
        send(dialog, repeat("好", 141));
        assertEquals(main.getString(R.string.comment_send_limit_140), ShadowToast.getTextOfLatestToast());
        // A text of spaces only is refused as empty.
        send(dialog, "   ");
        assertEquals(main.getString(R.string.new_detail_comment_Text_null), ShadowToast.getTextOfLatestToast());
        // Neither refused text reached the store, which still holds its 12 comments.
        assertEquals(12, stored().size());

        // Exactly 140 characters is accepted: the count row goes from 12 to 13 and the dialog
        // closes.
        send(dialog, repeat("赞", 140));
        waitFor("posted", () -> texts(rows(main)).contains("13条"));
        assertFalse(dialog.isShowing());
        // The new comment is stored at index 0, ahead of the older ones, with the signed-in user's
        // id 100001.
        assertEquals(repeat("赞", 140), stored().getJSONObject(0).getString("context"));
        assertEquals(100001, stored().getJSONObject(0).getIntValue("userId"));
    }

    @Test
    public void repliesLoadOnTapAndAReplyAndALikeAreStored() throws Exception {
        signIn();
        RecyclerView list = openCommentPage(open("v1001"));
        View first = item(list, "开篇就很燃！");
        // Only five replies show at first; the sixth appears after the hide/expand view is tapped
        // and all replies are loaded.
        assertTrue(texts(first).containsAll(Arrays.asList("@星海迷 同感", "@星海迷 +1", "@星海迷 确实", "@星海迷 我也是", "@星海迷 顶")));
        assertFalse(texts(first).contains("@星海迷 哈哈"));
        tap(first.findViewById(R.id.tv_subreply_item_hide));
        waitFor("all replies", () -> texts(item(list, "开篇就很燃！")).containsAll(Arrays.asList("@星海迷 哈哈", "说得对")));

        View second = item(list, "画面太美了");
        // Liking "画面太美了" raises its count from 18 to 19 on screen at once, and the store (index 1)
        // follows later.
        tap(second.findViewById(R.id.iv_comment_item_support));
        assertTrue(texts(second).contains("19"));
        waitFor("like stored", () -> stored().getJSONObject(1).getIntValue("support") == 19);
        // A second like on the same comment is refused with a toast instead of being counted
        // again.
        tap(second.findViewById(R.id.iv_comment_item_support));
        assertEquals("您已经点过赞", ShadowToast.getTextOfLatestToast());

        // Tapping the comment row opens the reply dialog; the reply is stored in that comment's
        // subReply array and then shown under it.
        tap(second.findViewById(R.id.comment_item));
        send(ShadowDialog.getLatestDialog(), "说得好");
        waitFor("reply stored", () -> stored().getJSONObject(1).getJSONArray("subReply").size() == 1);
        assertEquals("说得好", stored().getJSONObject(1).getJSONArray("subReply").getJSONObject(0).getString("context"));
        waitFor("reply shown", () -> texts(item(list, "画面太美了")).contains("@舰长大人 说得好"));
    }

    @Test
    public void ownCommentCanBeDeleted() throws Exception {
        signIn();
        MainActivity main = open("v1001");
        RecyclerView list = openCommentPage(main);
        tap(main.findViewById(R.id.tv_comment_input));
        send(ShadowDialog.getLatestDialog(), "我的评论");
        waitFor("posted", () -> item(list, "我的评论") != null);
        // The delete view is shown only on the user's own comment, not on someone else's.
        assertNull(visible(item(list, "画面太美了").findViewById(R.id.tv_comment_item_delete)));
        tap(visible(item(list, "我的评论").findViewById(R.id.tv_comment_item_delete)));
        // The confirmation dialog's button must be tapped before the comment is removed.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "滚蛋吧");
        waitFor("deleted", () -> item(list, "我的评论") == null);
        // After the delete the store is back to its 12 comments, with the original first comment
        // at index 0 again.
        assertEquals(12, stored().size());
        assertEquals("开篇就很燃！", stored().getJSONObject(0).getString("context"));
    }

    @Test
    public void signedOutWritingGoesToLogin() throws Exception {
        MainActivity main = open("v1001");
        tapText(rows(main), "说点什么吧…");
        waitFor("login page", () -> page(main, LoginFragment.class) != null);
        RecyclerView list = openCommentPage(main);
        // The login page is removed after each check, so the next wait sees a login page opened by
        // the next tap rather than the old one.
        main.getSupportFragmentManager().beginTransaction().remove(page(main, LoginFragment.class)).commitNow();
        tap(item(list, "画面太美了").findViewById(R.id.comment_item));
        waitFor("login page for a reply", () -> page(main, LoginFragment.class) != null);
        main.getSupportFragmentManager().beginTransaction().remove(page(main, LoginFragment.class)).commitNow();
        tap(item(list, "画面太美了").findViewById(R.id.iv_comment_item_support));
        waitFor("login page for a like", () -> page(main, LoginFragment.class) != null);
        // A like tried while signed out changes neither the shown count (18) nor the stored one.
        assertTrue(texts(item(list, "画面太美了")).contains("18"));
        assertEquals(18, stored().getJSONObject(1).getIntValue("support"));
    }

    /**
     * Waits first for the fragment, then for its view, then for a non-empty adapter, because the
     * list cannot be looked up before the view exists.
     */
    private RecyclerView openCommentPage(MainActivity main) throws InterruptedException {
        tapText(rows(main), "查看更多评论");
        waitFor("comment page", () -> page(main, CommentFragment.class) != null
                && page(main, CommentFragment.class).getView() != null);
        RecyclerView list = (RecyclerView) page(main, CommentFragment.class).getView().findViewById(R.id.rv_comment);
        waitFor("comments", () -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The row of the comment page whose comment reads text, or null. */
    private static View item(RecyclerView list, String text) {
        // Only rows currently attached to the RecyclerView are searched, so a comment scrolled out
        // of view also yields null; the delete test relies on null to mean the comment is gone.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View context = row.findViewById(R.id.tv_comment_item_context);
            if (context != null && texts(context).contains(text)) return row;
        }
        return null;
    }

    /**
     * Turns a hidden view into null, so assertNull can express "not shown" in one call.
     */
    private static View visible(View v) {
        return v.getVisibility() == View.VISIBLE ? v : null;
    }

    private static void send(Dialog dialog, String text) throws InterruptedException {
        ((EditText) dialog.findViewById(R.id.edit_comment)).setText(text);
        tap(dialog.findViewById(R.id.btn_comment));
    }

    private static JSONArray stored() {
        try {
            // The IOException is rethrown as an AssertionError so that the waitFor lambdas can
            // call this without declaring a checked exception.
            return server.store.read("/comments/v1001").getJSONArray("comments");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Appends s until the length reaches n. With a one-character s, as in repeat("好", 141), the
     * result has exactly n characters; a longer s could overshoot.
     */
    private static String repeat(String s, int n) {
        StringBuilder b = new StringBuilder();
        while (b.length() < n) b.append(s);
        return b.toString();
    }
}
