/*
 * Checks the favourite heart on the brief row of v1001. Signed in, one tap stores the favourite on
 * the server, shows a toast and raises the bubble from 12 to 13; a second tap reverses all three.
 * Signed out, the tap opens the login page and nothing is stored.
 */
package com.tortelio.android.Detail;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.User.Fragment.LoginFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The heart on the brief row adds the video to the user's favourites and takes it out again. */
public class FavouriteTest extends DetailTestBase {

    @Test
    public void heartAddsAndRemovesTheFavourite() throws Exception {
        signIn();
        MainActivity main = open("v1001");
        tap(rows(main).findViewById(R.id.tv_detail_brief_favorite));
        // The store is awaited before the toast and bubble are checked, because it is the last of
        // the three to change.
        waitFor("favourite stored", () -> favourites().contains("v1001"));
        assertEquals(main.getString(R.string.info_toast_fav_7), ShadowToast.getTextOfLatestToast());
        assertEquals("13", bubble(main));

        tap(rows(main).findViewById(R.id.tv_detail_brief_favorite));
        waitFor("favourite removed", () -> !favourites().contains("v1001"));
        assertEquals(main.getString(R.string.info_toast_fav_8), ShadowToast.getTextOfLatestToast());
        assertEquals("12", bubble(main));
    }

    @Test
    public void signedOutHeartGoesToLogin() throws Exception {
        MainActivity main = open("v1001");
        tap(rows(main).findViewById(R.id.tv_detail_brief_favorite));
        waitFor("login page", () -> page(main, LoginFragment.class) != null);
        // Idles after the login page appears, so any favourite request that was still under way
        // would have reached the store before the check.
        idle(500);
        assertFalse(favourites().contains("v1001"));
    }

    private static String bubble(MainActivity main) {
        return ((TextView) rows(main).findViewById(R.id.tv_detail_brief_favorite_bubble)).getText().toString();
    }

    /** The stand-in's video favourites, as text. */
    private static String favourites() {
        try {
            // The list may never have been written, in which case null becomes the empty text; a
            // contains check on the JSON text then finds no vid.
            JSONObject list = server.store.read("/v1/user/get/favor_list/favor_type=2");
            return list == null ? "" : list.toJSONString();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
