/*
 * Tests FavouriteFragment against favourites that FavouriteManager added on the test server before
 * the screen opens. await adapts the manager's callback interface into a blocking call that
 * returns the network answer. The page is opened over a fresh MainActivity through
 * TorteLioApi.goFav. One test checks that the video and post tabs each list only their own kind.
 * The other deletes a selected video in edit mode, confirms the dialog, and checks both the list
 * and the server's collect flag.
 */
package com.tortelio.android.favourite.fragment;


import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tortelio.android.HomeTestBase;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.favourite.bean.FavouriteOperatePost;
import com.tortelio.android.favourite.bean.FavouriteResponse;
import com.tortelio.android.favourite.tools.FavouriteManager;
import com.tortelio.android.netBeanLoader.IBeanLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The favourites screen lists what FavouriteManager added on the server, per tab, and deletes the selection. */
public class FavouriteTest extends HomeTestBase {

    /** Runs a FavouriteManager call and waits for its answer. */
    private static FavouriteResponse await(java.util.function.Consumer<IBeanLoader.ILoadCallback<FavouriteResponse>> call)
            throws InterruptedException {
        // The reference starts null and only the HTTP callback sets it; cache answers are ignored,
        // so the value returned always comes from the server. A null HTTP answer would leave the
        // wait unsatisfied.
        final AtomicReference<FavouriteResponse> answer = new AtomicReference<>();
        call.accept(new IBeanLoader.ILoadCallback<FavouriteResponse>() {
            public void onCacheComplete(IBeanLoader.LoadState state, FavouriteResponse r) {
            }

            public void onHttpComplete(IBeanLoader.LoadState state, FavouriteResponse r) {
                answer.set(r);
            }

            public void onContentChange() {
            }
        });
        waitFor("the answer", () -> answer.get() != null);
        return answer.get();
    }

    private static void add(String ids, FavouriteOperatePost.TYPE type) throws InterruptedException {
        // ids is passed as a single string, so several ids are sent comma-separated, as in
        // "v2001,v2002".
        await(cb -> FavouriteManager.addFavourite(RuntimeEnvironment.getApplication(), ids, type, cb));
    }

    private FavouriteFragment openFavourites() throws InterruptedException {
        final MainActivity main = start(MainActivity.class, null);
        TorteLioApi.goFav();
        // goFav does not take the activity, so the wait polls the activity's top page until the
        // favourites page appears.
        waitFor("the favourites page", () -> topPage(main) instanceof FavouriteFragment);
        return (FavouriteFragment) topPage(main);
    }

    @Test
    public void videoAndPostTabsListTheFavourites() throws Exception {
        add("v2001", FavouriteOperatePost.TYPE.TYPE_VIDEO);
        add("30001", FavouriteOperatePost.TYPE.TYPE_POST);
        FavouriteFragment page = openFavourites();
        // The video tab is the one shown first, so its child fragment is looked up without
        // switching tabs.
        FavouriteVideoFragment videos = child(page, FavouriteVideoFragment.class);
        waitFor("the video", () -> texts(videos.getView()).contains("深海之歌 第1集"));
        assertTrue(texts(videos.getView()).contains("纪录片频道"));

        tapText(page.getView(), "帖子");
        // Tapping the post tab sets CURRENT_PAGE to 1.
        assertEquals(1, page.CURRENT_PAGE);
        FavouritePostFragment posts = child(page, FavouritePostFragment.class);
        waitFor("the post", () -> texts(posts.getView()).contains("《深海之歌》幕后花絮"));
        // The post tab must not list the video that was added alongside the post.
        assertFalse(texts(posts.getView()).contains("深海之歌 第1集"));
    }

    @Test
    public void selectedFavouritesAreDeletedOnTheServer() throws Exception {
        add("v2001,v2002", FavouriteOperatePost.TYPE.TYPE_VIDEO);
        FavouriteFragment page = openFavourites();
        FavouriteVideoFragment videos = child(page, FavouriteVideoFragment.class);
        // Both the count and a rendered title are awaited, so the rows exist before one is tapped.
        waitFor("both videos", () -> videos.getDataSize() == 2 && texts(videos.getView()).contains("深海之歌 第1集"));

        // Edit mode is entered before the title is tapped, so the tap selects that row for
        // deletion.
        tapText(page.getView(), "编辑");
        tapText(videos.getView(), "深海之歌 第1集");
        tap(videos.getView().findViewById(R.id.btnDeleteSelect));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the list without it", () -> videos.getDataSize() == 1 && !texts(videos.getView()).contains("深海之歌 第1集"));
        assertTrue(texts(videos.getView()).contains("深海之歌 第2集"));
        // The server reports v2001 as no longer collected, so the deletion reached it and was not
        // only local.
        assertFalse(await(cb -> FavouriteManager.isFavouriteD(RuntimeEnvironment.getApplication(),
                FavouriteOperatePost.TYPE.TYPE_VIDEO, "v2001", cb)).data.isCollect);
    }
}
