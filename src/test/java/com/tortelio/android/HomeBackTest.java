/*
 * Checks Back in MainActivity. After a home card in tab 9 opens a ModuleFragment, one Back returns
 * to MainFragment with an empty back stack. The next Back only shows a toast, and the one after
 * that finishes the activity.
 */
package com.tortelio.android;

import com.tortelio.android.HomePage.fragment.MainFragment;
import com.tortelio.android.Module.ModuleFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Back closes the page on top; on the home screen it takes two presses to leave. */
public class HomeBackTest extends HomeTestBase {

    @Test
    public void backClosesTheOpenPageThenTwoPressesLeave() throws Exception {
        MainActivity main = startMain();
        tapText(tab(main, "9").getView(), "新番推荐");
        assertTrue(topPage(main) instanceof ModuleFragment);

        pressBack(main);
        assertTrue(topPage(main) instanceof MainFragment);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());

        pressBack(main);
        // On the home screen, the first press keeps the activity and only shows the exit toast.
        assertFalse(main.isFinishing());
        assertEquals("再按一次将退出土豆Lite", ShadowToast.getTextOfLatestToast());
        pressBack(main);
        // The press after the toast finishes the activity.
        assertTrue(main.isFinishing());
    }
}
