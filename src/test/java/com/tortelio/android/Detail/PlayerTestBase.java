/*
 * Base for the player tests, built on HomeTestBase. Before each test it copies the player data
 * from src/test/resources/player-data into the server's store directory. It also reports an active
 * Wi-Fi connection through Robolectric's ConnectivityManager shadow. After each test it puts the
 * static Profile play settings back. Tests start playback through play or playCard, which wait
 * until the MediaPlayerDelegate reports the requested video playing, and reach controls by
 * searching the decor view or the video fragment's full-screen plugin.
 */
package com.tortelio.android.Detail;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortelio.android.Detail.PluginFullScreen.PluginFullScreenHorizontal;
import com.tortelio.android.Detail.PluginSmall.PluginSmall;
import com.tortelio.android.Detail.fragment.FullScreenFragmentMore;
import com.tortelio.android.HomeTestBase;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.youku.player.goplay.Profile;
import com.youku.player.plugin.MediaPlayerDelegate;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.stream.Stream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the player tests share: the sample store plus the player's own videos (p2001, p2002 of album 2001, and
 * p2001's media: src/test/resources/player-data), Wi-Fi, MainActivity playing a video the way a card starts it, and
 * ways to reach the full-screen controls. The player settings kept in memory start from their defaults.
 */
public abstract class PlayerTestBase extends HomeTestBase {

    @Before
    public void addPlayerData() throws IOException {
        // The copy uses REPLACE_EXISTING, so it can run again over files already in the store, as
        // the retry test does after restarting the server.
        copyPlayerData();
        // Wi-Fi is the default, so playback starts without the mobile-data prompt; tests that want
        // the prompt switch to TYPE_MOBILE.
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void resetPlayerSettings() {
        // Profile settings are static. Without this reset, a mode set by one test, such as mode 2
        // in NextEpisodeTest, would carry into the next.
        resetSettings();
    }

    static void copyPlayerData() throws IOException {
        Path from = Paths.get("src/test/resources/player-data");
        // try-with-resources closes the stream that Files.walk keeps open over the directory tree.
        try (Stream<Path> all = Files.walk(from)) {
            // Casting the method reference to Iterable lets a for-each walk the stream, so
            // IOException from copy propagates out of this method instead of having to be caught
            // inside a lambda.
            for (Path p : (Iterable<Path>) all::iterator) {
                // toString lets the relative path resolve against the store directory's path. walk
                // visits a directory before its contents, so each directory exists before files
                // are copied into it.
                Path to = server.store.dir.toPath().resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(to);
                else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void resetSettings() {
        // These are the defaults every test starts from: play mode 1, skip head and tail off,
        // quality 1.
        Profile.setPlayMode(1);
        Profile.setSkipHeadAndTail(false);
        Profile.setVideoQuality(1);
    }

    protected static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected, available network of the given type as the active one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** MainActivity with vid opened from a card and playing. */
    protected MainActivity play(String vid) throws InterruptedException {
        // Starts MainActivity with no intent (null), then plays vid in it.
        return play(start(MainActivity.class, null), vid);
    }

    /** MainActivity with the home card of tab 9 titled title tapped and its video playing. */
    protected MainActivity playCard(String title) throws InterruptedException {
        MainActivity main = startMain();
        // The card is found by its title text inside the view of tab "9".
        tapText(tab(main, "9").getView(), title);
        waitFor("the card's video playing", () -> player(main).isPlaying());
        return main;
    }

    static MainActivity play(MainActivity main, String vid) throws InterruptedException {
        TorteLioApi.playVideo(main, vid, null, null, -1, false);
        // The wait needs both the requested vid and playing, so a video still playing from before
        // does not end it early.
        waitFor("playing " + vid, () -> vid.equals(player(main).nowVid) && player(main).isPlaying());
        return main;
    }

    /** Lets real time pass while the main looper runs (the player's clock and the loader's answers). */
    protected static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            // Each slice runs 20 ms of looper-scheduled messages, then sleeps 20 ms of wall time,
            // so both scheduled work and real-time clocks advance. The do-while runs at least one
            // slice even for 0, and idle(100) runs about five.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    protected static MediaPlayerDelegate player(MainActivity main) {
        return main.getMediaPlayerDelegate();
    }

    protected static PluginSmall small(MainActivity main) {
        // Returns the first PluginSmall in the window's view tree, or null before one is attached.
        return find(main.getWindow().getDecorView(), PluginSmall.class);
    }

    /**
     * Pre-order depth-first search that returns the first view of the type, checking the view
     * itself before its children.
     */
    protected static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        // Nothing of the type exists at or below v.
        return null;
    }

    /** Goes full screen with the small player's button. */
    static MainActivity fullScreen(MainActivity main) throws InterruptedException {
        tap(small(main).findViewById(R.id.iv_go_fullscreen));
        // Fails at once if the tap did not switch the delegate to full screen.
        assertTrue(player(main).isFullScreen);
        return main;
    }

    static PluginFullScreenHorizontal inner(MainActivity main) {
        return main.getVideoFragment().mPluginFullscreen.mInnerView;
    }

    /** The page of type the right panel shows, or null. */
    static <T> T panelPage(MainActivity main, Class<T> type) {
        // Searches only the video fragment's child fragment manager and returns the first page of
        // the type.
        for (Object f : main.getVideoFragment().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** The "more" page of the right panel, opened with its button. */
    static View openMore(MainActivity main) throws InterruptedException {
        tap(inner(main).findViewById(R.id.plugin_fullscreen_more));
        // The page comes from the fragments present right after the tap, through panelPage.
        return panelPage(main, FullScreenFragmentMore.class).getView();
    }

    /** Drags the full-screen seek bar to 1.5 s before the end. */
    static void seekNearTheEnd(MainActivity main) {
        SeekBar bar = (SeekBar) inner(main).findViewById(R.id.plugin_fullscreen_seekbar);
        // Calling start and stop tracking around setProgress reproduces a user drag, so the
        // listener acts on the release as a seek.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // The bar's max is the duration in ms. For example, a max of 120000 gives 118500.
        bar.setProgress(bar.getMax() - 1500);
        drag.onStopTrackingTouch(bar);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
