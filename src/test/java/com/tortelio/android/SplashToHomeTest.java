/*
 * Starts SplashActivity, waits up to 6000 ms for its timer to start another activity, and checks
 * that this is MainActivity and that the splash finishes itself. The started intent is then used
 * to start MainActivity, which must show the anime feed in tab "9" and open on pager item 1.
 */
package com.tortelio.android;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.tortelio.android.splash.SplashActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launch: the splash's timer opens the home screen, which shows the default tab's feed from the server. */
public class SplashToHomeTest extends HomeTestBase {

    @Test
    public void splashOpensHomeShowingTheDefaultTabsFeed() throws Exception {
        SplashActivity splash = start(SplashActivity.class, null);
        Intent next = AppHost.waitForStart(splash, 6000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        final MainActivity main = start(MainActivity.class, next);
        waitFor("the anime feed", () -> tab(main, "9") != null && texts(tab(main, "9").getView()).contains("星海远征"));
        // the sample config marks the second nav bar (anime, cid 9) as the one to open on
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_main_fragment)).getCurrentItem());
    }
}
