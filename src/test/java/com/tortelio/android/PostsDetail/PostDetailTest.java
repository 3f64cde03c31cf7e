/*
 * Opens post 501 through TorteLioApi and checks it against the server's store, first signed out
 * and then signed in. Signed out, the content, the image viewer, related posts and the tag page
 * all work, but commenting or favouriting leads to LoginFragment. Signed in, the test writes a
 * comment, adds a favourite, likes and replies to another comment, and deletes its own comment.
 * Each of these steps waits for the stored comments or favourites to change. stored, comments and
 * send read the store and fill in the comment dialog.
 */
package com.tortelio.android.PostsDetail;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tortelio.android.HomeTestBase;
import com.tortelio.android.MainActivity;
import com.tortelio.android.PostsDetail.Fragments.DisplayMoreItemsFragment;
import com.tortelio.android.PostsDetail.Fragments.PostDetailFragment;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.User.Fragment.LoginFragment;
import com.tortelio.android.User.Utils.UserUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A post: its content and images, comments, favourite and tags; writing needs a signed-in user. */
public class PostDetailTest extends HomeTestBase {

    @After
    public void signOut() {
        UserUtil.getInstance().logout();
    }

    private View openPost(MainActivity main) throws Exception {
        // Waits for the post's text as well as the fragment type, so the content has arrived
        // before the view is returned.
        TorteLioApi.goPostDetailByPostId("501");
        waitFor("the post", () -> topPage(main) instanceof PostDetailFragment
                && texts(topPage(main).getView()).contains("星海远征是年度最佳"));
        return topPage(main).getView();
    }

    private static JSONObject stored(String name) {
        try {
            // IOException becomes an AssertionError so this can be called inside waitFor lambdas,
            // which cannot throw checked exceptions.
            return server.store.read(name);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static JSONArray comments() {
        return stored("/comments/501").getJSONArray("comments");
    }

    private static void send(String text) throws InterruptedException {
        // The latest dialog is the comment input opened by the previous tap; the text is filled in
        // before its send button is tapped.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_comment)).setText(text);
        tap(input.findViewById(R.id.btn_comment));
    }

    @Test
    public void signedOutReadsTheContentImagesAndTagsAndIsSentToLogIn() throws Exception {
        // Logging out before the test, not only after it, ensures no saved login carries into the
        // signed-out run.
        UserUtil.getInstance().logout();
        MainActivity main = start(MainActivity.class, null);
        View page = openPost(main);
        assertTrue(texts(page).containsAll(Arrays.asList("你心中的年度最佳新番", "一年过去了，哪部新番最打动你？来聊聊吧。",
                "新番声优盘点", "2条", "樱花物语也很好看")));
        assertEquals(1201, server.store.read("/v1/post/detail/post_id=501").getJSONObject("result").getIntValue("viewCount"));

        // Tapping the image opens a zoom dialog; its save button reports with a toast.
        tap(page.findViewById(R.id.imgItem));
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        tap(zoom.findViewById(R.id.saveBtn));
        assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());
        tap(zoom.findViewById(R.id.closeDlgBtn));

        tapText(page, "说点什么吧…");
        waitFor("the login page", () -> topPage(main) instanceof LoginFragment);
        // Back from the login page returns to the post, so the next tap reaches the same page.
        pressBack(main);
        tap(page.findViewById(R.id.title_right_other_view)); // favourite
        waitFor("the login page", () -> topPage(main) instanceof LoginFragment);
        pressBack(main);

        tapText(page, "新番");
        waitFor("the tag's posts", () -> topPage(main) instanceof DisplayMoreItemsFragment
                && texts(topPage(main).getView()).containsAll(Arrays.asList("你心中的年度最佳新番", "新番声优盘点")));
        tapText(topPage(main).getView(), "新番声优盘点");
        waitFor("that post", () -> topPage(main) instanceof PostDetailFragment
                && texts(topPage(main).getView()).contains("本季的声优阵容都有谁？"));
    }

    @Test
    public void signedInWritesRepliesLikesAndDeletesCommentsAndFavourites() throws Exception {
        UserUtil.getInstance().saveLogin("100001", "影迷小林", "", false);
        // fluentPut returns the same object, so the accounts record is written back with current
        // set to the user id saved in the app.
        server.store.write("/accounts", server.store.read("/accounts").fluentPut("current", "100001"));
        MainActivity main = start(MainActivity.class, null);
        View page = openPost(main);
        RecyclerView rows = (RecyclerView) page.findViewById(R.id.scrollViewHolder);
        tapText(page, "新番声优盘点"); // a related post, then back: comments still go to this one
        waitFor("the related post", () -> texts(topPage(main).getView()).contains("本季的声优阵容都有谁？"));
        pressBack(main);

        tapText(page, "说点什么吧…");
        send("第一次来，先收藏");
        waitFor("the new comment", () -> texts(page).contains("第一次来，先收藏"));
        // A new comment is stored at the front of the list, so index 0 holds the one just sent;
        // the count shown goes from 2 to 3.
        assertEquals("第一次来，先收藏", comments().getJSONObject(0).getString("context"));
        assertTrue(texts(page).contains("3条"));

        tap(page.findViewById(R.id.title_right_other_view));
        waitFor("the favourite", () -> stored("/v1/user/get/favor_list/favor_type=1")
                .getJSONObject("data").getJSONArray("items").size() == 1);

        View others = find(rows, "樱花物语也很好看");
        tap(others.findViewById(R.id.commentSupport));
        // Index 2 is read after the new comment was put at index 0.
        waitFor("the like", () -> ((JSONObject) comments().get(2)).getIntValue("support") == 4);

        // Tapping a comment's content opens the same input dialog, this time for a reply stored in
        // that comment's subReply list.
        tap(others.findViewById(R.id.commentContent));
        send("同意");
        waitFor("the reply under it", () -> texts(page).contains("同意"));
        assertEquals("同意", comments().getJSONObject(2).getJSONArray("subReply").getJSONObject(0).getString("context"));

        // The own comment's row is at the end and may not be bound yet, so the list is scrolled
        // and the row is waited for before its delete button is looked up.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        waitFor("the own comment's row", () -> texts(rows).contains("星海远征是年度最佳"));
        tap(find(rows, "星海远征是年度最佳").findViewById(R.id.deleteComment));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the deletion", () -> !texts(page).contains("星海远征是年度最佳"));
        // Three stored comments minus the deleted one leaves two.
        assertEquals(2, comments().size());
    }

    /** The comment row showing this text. */
    private static View find(RecyclerView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(text)) return rows.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }
}
