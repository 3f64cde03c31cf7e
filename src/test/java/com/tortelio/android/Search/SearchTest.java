/*
 * Tests the search page, opened through TorteLioApi.goSearch with empty arguments. It covers the
 * channel grid; the hot words and history shown when the keyword field has focus; clearing history
 * through a confirm dialog; tips while typing; and results loaded a page at a time as the list
 * scrolls. Data comes from the content server's store; one test edits the stored album response
 * and then reruns another test, so the same checks face altered data.
 */
package com.tortelio.android.Search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tortelio.android.HomeTestBase;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.WebView.WebViewFragment;
import com.tortelio.android.Search.ui.SearchFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The search page: channel grid, history and hot words, tips while typing, paged results. */
public class SearchTest extends HomeTestBase {

    /**
     * Opens the search page with no keyword and returns its root view once it is the top page.
     */
    private View openSearch(MainActivity main) throws Exception {
        TorteLioApi.goSearch("", "");
        waitFor("the search page", () -> topPage(main) instanceof SearchFragment);
        return topPage(main).getView();
    }

    @Test
    public void gridHistoryAndHotWords() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        View page = openSearch(main);
        RecyclerView grid = (RecyclerView) page.findViewById(R.id.search_nav_rec);
        // The grid fills asynchronously; the sample store yields three channels.
        waitFor("the channel grid", () -> grid.getAdapter().getItemCount() == 3);
        assertTrue(texts(page).contains("动漫"));

        EditText keyword = (EditText) page.findViewById(R.id.search_keyword);
        // Focusing the keyword field shows the hot words and hides the channel page.
        keyword.requestFocus();
        waitFor("the hot words", () -> texts(page).contains("钢琴独奏会"));
        assertEquals(View.GONE, page.findViewById(R.id.search_nav_page).getVisibility());

        // Tapping a hot word searches for it, which adds it to the history.
        tapText(page, "樱花物语");
        waitFor("the history", () -> page.findViewById(R.id.search_history_layout).getVisibility() == View.VISIBLE);
        assertTrue(texts(page.findViewById(R.id.search_history_label)).contains("樱花物语"));

        // The first clear is cancelled with the negative button and must leave the history
        // showing; only the positive button hides it.
        tap(page.findViewById(R.id.search_history_clear));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.search_history_layout).getVisibility());
        tap(page.findViewById(R.id.search_history_clear));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.search_history_layout).getVisibility());
        // The stored history must be empty too, not only the view hidden.
        SearchManager.querySearchHistory(main, words -> assertTrue(words.isEmpty()));
    }

    @Test
    public void aKeywordWithAlbumsAndNoVideosListsTheAlbums() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        View page = openSearch(main);
        EditText keyword = (EditText) page.findViewById(R.id.search_keyword);
        keyword.requestFocus();
        keyword.setText("剧场版");
        // Submits through the editor action, the same path the keyboard's search key takes.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the album row", () -> page.findViewById(R.id.search_album_rec) != null
                && ((RecyclerView) page.findViewById(R.id.search_album_rec)).getAdapter().getItemCount() > 0);
        assertTrue(texts(page.findViewById(R.id.search_album_rec)).contains("星海远征 剧场版"));
    }

    @Test
    public void anAlbumWhoseSourceListsNoItemsStillShows() throws Exception {
        // Removes the item list from the second album's sources in the stored response, then
        // reruns the album test; the row must still show with that field missing.
        JSONObject albums = server.store.read("/v1/search/direct_all");
        albums.getJSONArray("results").getJSONObject(1).getJSONObject("sources").remove("items");
        server.store.write("/v1/search/direct_all", albums);
        aKeywordWithAlbumsAndNoVideosListsTheAlbums();
    }

    @Test
    public void tipsWhileTypingAndPagedResults() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        View page = openSearch(main);
        EditText keyword = (EditText) page.findViewById(R.id.search_keyword);
        keyword.requestFocus();
        // With the field empty the search button is off, and the editor action only shows a toast,
        // leaving the result page hidden.
        assertFalse(page.findViewById(R.id.search_search).isEnabled());
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不能为空哦～", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.search_result_page).getVisibility());

        keyword.setText("星海");
        RecyclerView tips = (RecyclerView) page.findViewById(R.id.search_auto_tips_rec);
        // Tips appear after typing; the sample store yields three for this prefix.
        waitFor("the tips", () -> tips.getVisibility() == View.VISIBLE);
        assertEquals(3, tips.getAdapter().getItemCount());
        tapText(tips, "星海远征");

        waitFor("the first page", () -> page.findViewById(R.id.search_album_rec) != null
                && ((RecyclerView) page.findViewById(R.id.search_album_rec)).getAdapter().getItemCount() > 0);
        RecyclerView results = (RecyclerView) page.findViewById(R.id.search_album_rec);
        assertEquals(2 + 10 + 1, results.getAdapter().getItemCount()); // 2 albums, 20 videos two a row, "more"
        // Scrolling near the end of the first page's 13 items loads the next page; 15 items or
        // more means rows were added beyond the first page.
        results.smoothScrollToPosition(12);
        waitFor("the second page", () -> results.getAdapter().getItemCount() >= 2 + 13);
        results.scrollToPosition(14);
        waitFor("the last videos", () -> texts(results).contains("星海远征 片段25"));

        results.scrollToPosition(0);
        waitFor("the top rows", () -> results.findViewHolderForAdapterPosition(2) != null);
        // Item 2 is the first video row; its first card must play v1001 in the main activity.
        tap(results.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_search_video_card1));
        assertEquals("v1001", main.getVideoFragment().mVideoId);
        tap(results.findViewHolderForAdapterPosition(1).itemView); // an album from another site
        // The album from another site opens in the web view, with its page address passed as the
        // URL argument.
        waitFor("its web page", () -> topPage(main) instanceof WebViewFragment);
        assertEquals("http://www.videoapp.example/film/xh",
                topPage(main).getArguments().getString(WebViewFragment.WEB_VIEW_URL_KEY));
    }
}
