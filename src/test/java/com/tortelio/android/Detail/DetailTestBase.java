/*
 * Shared helpers for the detail-page tests. open plays a video and waits until its detail list
 * holds a view type 5 row. signIn sets the user on both the app's side and the server's /accounts
 * side. Rows, the bottom panel and fragments are found fresh on each call, so they reflect the
 * current screen. Because of the logout in @Before, every test starts signed out unless it calls
 * signIn.
 */
package com.tortelio.android.Detail;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.User.Utils.UserUtil;

import org.junit.Before;

/**
 * What the detail-page tests share: the detail list below the player, opened from a card, and the signed-in user
 * (the app's own stored login, and the stand-in's current account) or nobody.
 */
public abstract class DetailTestBase extends PlayerTestBase {

    /**
     * Runs before every test, so a login left by one test never leaks into the next.
     */
    @Before
    public void signOut() {
        UserUtil.getInstance().logout();
    }

    /** The sample account, signed in on both sides. */
    protected static void signIn() throws Exception {
        // The app's stored login and the server's "current" account are both set to 100001, so
        // requests made by the app are stored under that user.
        UserUtil.getInstance().saveLogin("100001", "影迷小林", "", false);
        JSONObject accounts = server.store.read("/accounts");
        accounts.put("current", "100001");
        server.store.write("/accounts", accounts);
    }

    /** MainActivity playing vid with its detail list loaded down to the comments row. */
    protected MainActivity open(String vid) throws InterruptedException {
        final MainActivity main = play(vid);
        // Polls the adapter's view types, so it keeps waiting while the adapter is missing or
        // still filling.
        waitFor("detail rows of " + vid, () -> hasRow(main, 5));
        return main;
    }

    protected static RecyclerView rows(MainActivity main) {
        return (RecyclerView) main.findViewById(R.id.rv_detail);
    }

    protected static boolean hasRow(MainActivity main, int type) {
        RecyclerView.Adapter a = rows(main).getAdapter();
        // The null check sits in the loop condition, so a list with no adapter yet returns false
        // instead of failing.
        for (int i = 0; a != null && i < a.getItemCount(); i++) if (a.getItemViewType(i) == type) return true;
        return false;
    }

    protected static void playsNow(final MainActivity main, final String vid) throws InterruptedException {
        // Requires both the expected vid and isPlaying, so a player that has switched vid but not
        // yet started does not count.
        waitFor("playing " + vid, () -> vid.equals(player(main).nowVid) && player(main).isPlaying());
    }

    protected static <F extends Fragment> F page(MainActivity main, Class<F> type) {
        // Returns the first fragment in the manager's list that is an instance of type, subclasses
        // included, or null if there is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    protected static View bottomPanel(MainActivity main) {
        return main.findViewById(R.id.detail_bottom_view);
    }
}
