/*
 * Checks the history screen for plays and posts in two cases. Signed out, HistoryManager keeps the
 * records locally. Signed in, records go to the server store under viewrecords record types 1 and
 * 2, and the screen reads them from there. openHistory starts MainActivity and navigates with
 * TorteLioApi.goHistory. rows reads a tab's allData without the LoadMoreLoadingInfo row that marks
 * a further page, and deleteSelected taps delete and confirms the dialog.
 */
package com.tortelio.android.History.ui;


import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.EndlessRecyleView.LoadMoreLoadingInfo;
import com.tortelio.android.History.HistoryManager;
import com.tortelio.android.HomeTestBase;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.User.Utils.UserUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** History recorded by playing and by opening posts, shown on the history screen, paged and deleted. */
public class HistoryTest extends HomeTestBase {
    /**
     * The cover image given with every record; no test checks it.
     */
    private static final String PIC = "http://img.videoapp.example/home/landscape.png";
    /**
     * The server's record of plays; the signed-in test shows posts under record_type=1.
     */
    private static final String VIDEOS = "/v1/user/viewrecords/record_type=2";

    @After
    public void signOut() {
        // Logging out after each test keeps one test's login from reaching the next.
        UserUtil.getInstance().logout();
    }

    private HistoryFragment openHistory() throws InterruptedException {
        final MainActivity main = start(MainActivity.class, null);
        TorteLioApi.goHistory();
        // Waits until the history fragment is the top page before returning it.
        waitFor("the history page", () -> topPage(main) instanceof HistoryFragment);
        return (HistoryFragment) topPage(main);
    }

    /** The shown rows' items, without the loading row. */
    private static List<Object> rows(HisBaseFragment tab) {
        List<Object> rows = new ArrayList<>();
        for (BaseItemInfo info : tab.allData) {
            // Keeps each row's data object and skips the trailing loading row.
            if (!(info instanceof LoadMoreLoadingInfo)) rows.add(info.getData());
        }
        return rows;
    }

    private static void deleteSelected(HistoryFragment page) throws InterruptedException {
        tap(page.getView().findViewById(R.id.btnDeleteSelect));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void signedOutPlaysAreListedAndTheSelectedOnesDeleted() throws Exception {
        UserUtil.getInstance().logout();
        HistoryManager history = HistoryManager.getInstance();
        // what the player records: position and length in seconds
        history.addPlayHistoryItem("深海之歌 第1集", PIC, "v2001", "", 120, 1440, 0, 0, "", false, "", false);
        history.addPlayHistoryItem("深海之歌 第2集", PIC, "v2002", "", 1500, 1500, 0, 0, "", false, "", false);
        history.addPlayHistoryItem("星海远征 第3集", PIC, "v1003", "", 60, 1440, 0, 0, "", false, "", false);
        HistoryFragment page = openHistory();
        HisPlayFragment videos = child(page, HisPlayFragment.class);
        waitFor("the plays", () -> rows(videos).size() == 3);
        List<String> shown = texts(videos.getView());
        assertTrue(shown.toString(), shown.contains("深海之歌 第1集") && shown.contains("已看完"));

        // The edit button turns on selection, so the following taps select rows instead of opening
        // them.
        tapText(page.getView(), "编辑");
        tapText(videos.getView(), "深海之歌 第1集");
        tapText(videos.getView(), "深海之歌 第2集");
        deleteSelected(page);
        waitFor("the list without them", () -> rows(videos).size() == 1);
        // Deletion removes the selected plays from HistoryManager's store, not only from the list.
        assertNull(history.queryPlayHisData("v2001"));
        assertNull(history.queryPlayHisData("v2002"));
        assertNotNull(history.queryPlayHisData("v1003"));
        assertTrue(texts(videos.getView()).contains("星海远征 第3集"));
    }

    @Test
    public void signedOutPostsArePagedTwentyAtATime() throws Exception {
        UserUtil.getInstance().logout();
        for (int i = 1; i <= 25; i++) {
            // Adds 25 posts in order, p1 to p25.
            HistoryManager.getInstance().addPostHistoryItem("p" + i, "帖子" + i, PIC, "", 0, 10, 2);
        }
        HistoryFragment page = openHistory();
        tapText(page.getView(), "帖子");
        final HisPostFragment posts = child(page, HisPostFragment.class);
        waitFor("the first page", () -> rows(posts).size() == 20);
        // A page holds 20 rows, and index 20 is the loading row that offers more.
        assertTrue(posts.allData.get(20) instanceof LoadMoreLoadingInfo);

        // Calling onLoadMore directly stands for scrolling to the end.
        posts.onLoadMore();
        waitFor("the second page", () -> rows(posts).size() == 25);
        List<String> ids = new ArrayList<>();
        for (Object o : rows(posts)) ids.add(((com.tortelio.android.History.bean.HisPostEntity) o).postId);
        // The newest post is listed first: p25, added last, comes first and p1 comes last.
        assertEquals("p25", ids.get(0));
        assertEquals("p1", ids.get(24));
        // 25 distinct ids across the two pages means no post appears twice and none is lost.
        assertEquals(25, new java.util.HashSet<>(ids).size());
    }

    @Test
    public void signedInPlaysAndPostsGoToTheServerAndShowFromIt() throws Exception {
        // While signed in, new records go to the server instead of the local store.
        UserUtil.getInstance().saveLogin("100001", "影迷小林", "", false);
        HistoryManager history = HistoryManager.getInstance();
        history.addPlayHistoryItem("深海之歌 第1集", PIC, "v2001", "", 120, 1440, 0, 0, "", false, "", false);
        history.addPostHistoryItem("30001", "《深海之歌》幕后花絮", PIC, "", 0, 10, 2);
        waitFor("the records", () -> items("/v1/user/viewrecords/record_type=1").size() == 1
                && items(VIDEOS).size() == 1);
        // The play position of 120 seconds reaches the server as viewTime in ms: 120 × 1000 =
        // 120000.
        assertEquals(120000L, items(VIDEOS).getJSONObject(0).getLongValue("viewTime"));
        assertNull(history.queryPlayHisData("v2001"));

        HistoryFragment page = openHistory();
        HisPlayFragment videos = child(page, HisPlayFragment.class);
        waitFor("the play", () -> texts(videos.getView()).contains("深海之歌 第1集"));
        tapText(page.getView(), "帖子");
        HisPostFragment posts = child(page, HisPostFragment.class);
        waitFor("the post", () -> texts(posts.getView()).contains("《深海之歌》幕后花絮"));
    }

    @Test
    public void signedInHistoryIsPagedAndDeletedOnTheServer() throws Exception {
        UserUtil.getInstance().saveLogin("100001", "影迷小林", "", false);
        JSONObject list = server.store.read(VIDEOS);
        // Adds 21 items from v21 down to v1, each with viewTime 1000 and totaltime 600000, so the
        // list needs a second page holding one row.
        for (int i = 21; i >= 1; i--) {
            list.getJSONObject("data").getJSONArray("items").add(new JSONObject().fluentPut("item_code", "v" + i)
                    .fluentPut("title", "第" + i + "集").fluentPut("viewTime", 1000).fluentPut("totaltime", 600000));
        }
        server.store.write(VIDEOS, list);
        HistoryFragment page = openHistory();
        final HisPlayFragment videos = child(page, HisPlayFragment.class);
        waitFor("the first page", () -> rows(videos).size() == 20);
        videos.onLoadMore();
        waitFor("the second page", () -> rows(videos).size() == 21);
        // The second page brought fewer than 20 rows, so loading is marked complete.
        assertTrue(videos.isLoadCompleted);

        tapText(page.getView(), "编辑");
        tapText(videos.getView(), "第21集");
        deleteSelected(page);
        waitFor("the list without it", () -> rows(videos).size() == 20 && !texts(videos.getView()).contains("第21集"));
        assertEquals(20, items(VIDEOS).size());
        // Quoting "v21" matches only that exact item code in the JSON text.
        assertFalse(items(VIDEOS).toString().contains("\"v21\""));
    }

    private static JSONArray items(String name) {
        try {
            // Turns a failed read into a test failure, so callers, including the waitFor
            // conditions above, need no checked exception.
            return server.store.read(name).getJSONObject("data").getJSONArray("items");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
