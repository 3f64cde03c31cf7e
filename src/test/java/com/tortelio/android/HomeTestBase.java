/*
 * Base class for Robolectric tests that drive the real MainActivity against a ContentServer
 * serving JSON from a data directory. Activities are started through start(), which records them
 * so that teardown, recreate and deliverStarted can find them. Waits poll a condition between
 * short runs of the app until it holds or ten seconds pass. mainFragment, tab, topPage and child
 * locate fragments, while texts, tapText and tap read the view tree and act on it the way a user
 * would.
 */
package com.tortelio.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortelio.android.HomePage.fragment.HomeBaseFragment;
import com.tortelio.android.HomePage.fragment.MainFragment;
import com.tortelio.android.Utils.Utils;
import com.tortelio.stub.ContentServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the home tests share: the content stand-in with the sample store, started before the app is made so that
 * the app's own startup request reaches it (a fresh copy after each test), real time passing with the main looper
 * running, and ways to read and tap the screen. A tall screen lets each feed lay out all of its rows.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "h1500dp")
public abstract class HomeTestBase {
    protected static ContentServer server;
    /**
     * Controllers of the activities started in the current test, in start order, used for teardown
     * and by recreate.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /** The running activity of each class, for single-top starts. */
    protected final Map<String, Activity> running = new HashMap<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // The data directory comes from a system property and defaults to stubs/server/data,
        // relative to the working directory. useAsProxy is applied before any activity exists.
        server = ContentServer.start(new File(System.getProperty("stand-in.data", "stubs/server/data"))).useAsProxy();
    }

    /**
     * What the app keeps process-wide starts afresh, as in a new process: the startup config (its answer to the
     * request the app has just made is still on its way) and the click and exit timers.
     */
    @Before
    public void freshProcessState() {
        // Static fields keep their values from one test to the next, so without these resets a
        // test could start with the config and click times left by an earlier test.
        TorteLioApplication.mInitial = null;
        Utils.TimeMap.clear();
        Utils.LAST_EXIT_INTENT_TIME = 0;
    }

    @After
    public void closeAndRenewServer() throws Exception {
        // Activities already destroyed are skipped; each of the others is taken through pause,
        // stop and destroy, in that order.
        for (ActivityController<? extends Activity> c : started) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        // Stopping the server and starting it again gives the next test a new ContentServer read
        // from the same data directory.
        server.stop();
        startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    protected <A extends Activity> A start(Class<A> type, Intent intent) {
        // setup() takes the activity through create, start, resume and becoming visible. running
        // maps the class name to this newest instance, replacing any earlier one.
        ActivityController<A> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        running.put(type.getName(), c.get());
        return c.get();
    }

    /** The activity made anew with its saved state, as after a rotation. */
    @SuppressWarnings("unchecked")
    protected <A extends Activity> A recreate(A activity) {
        // Only activities started through start() can be recreated. The new instance replaces the
        // old one in running, so later single-top deliveries reach it.
        for (ActivityController<? extends Activity> c : started) {
            if (c.get() == activity) {
                A made = (A) c.recreate().get();
                running.put(made.getClass().getName(), made);
                return made;
            }
        }
        throw new AssertionError("not started here: " + activity);
    }

    /**
     * Robolectric launches no activity: what the app and the stand-in apps start is delivered here, a single-top
     * start to the running activity of its class.
     */
    protected void deliverStarted() {
        // The loop condition is checked again after each delivery, so intents started while an
        // earlier one was being handled are delivered too, until the queue is empty.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            Activity top = running.get(next.getComponent().getClassName());
            // An intent is delivered to the running instance only if it has
            // FLAG_ACTIVITY_SINGLE_TOP and an instance of its class is running; otherwise a new
            // activity is started with it.
            if (top != null && (next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                getInstrumentation().callActivityOnNewIntent(top, next);
            } else {
                try {
                    start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            // Idling the main looper after each delivery lets the work it posted run before the
            // next intent is taken.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** MainActivity with its feeds loaded. */
    protected MainActivity startMain() throws InterruptedException {
        MainActivity main = start(MainActivity.class, null);
        // Waits for tabs 10, 9 and 14 in turn; each one must exist and have rows before the next
        // is checked.
        for (final String cid : new String[]{"10", "9", "14"}) {
            waitFor("feed " + cid, () -> tab(main, cid) != null && tab(main, cid).mAdapter.getItemCount() > 0);
        }
        return main;
    }

    protected static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // The ten-second limit is measured in wall-clock time, and AppHost.run(20) is called
        // between checks.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            AppHost.run(20);
        }
    }

    protected static MainFragment mainFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) return (MainFragment) f;
        }
        return null;
    }

    /** The home tab showing channel cid. */
    protected static HomeBaseFragment tab(MainActivity main, String cid) {
        MainFragment home = mainFragment(main);
        // Returns null instead of failing while MainFragment or its children are not there yet, so
        // waitFor conditions can call it early.
        if (home == null || home.getChildFragmentManager().getFragments() == null) return null;
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            // The first child HomeBaseFragment whose getCid equals cid is returned; the comparison
            // is on strings.
            if (f instanceof HomeBaseFragment && cid.equals(((HomeBaseFragment) f).getCid())) return (HomeBaseFragment) f;
        }
        return null;
    }

    /** The page on top of the main container. */
    protected static Fragment topPage(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** The child page of type inside parent (a page's tab). */
    protected static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        // Unlike tab and mainFragment, this fails the test directly instead of returning null.
        throw new AssertionError("no " + type.getSimpleName());
    }

    protected static List<Integer> rowTypes(HomeBaseFragment tab) {
        List<Integer> types = new ArrayList<>();
        // Asks the adapter for the view type of every position, so rows not currently laid out are
        // counted too.
        for (int i = 0; i < tab.mAdapter.getItemCount(); i++) types.add(tab.mAdapter.getItemViewType(i));
        return types;
    }

    protected static List<String> texts(View root) {
        return AppHost.texts(root, new ArrayList<String>());
    }

    /** Taps the view showing text the way a finger does: the nearest view that takes clicks gets it. */
    protected static void tapText(View root, String text) throws InterruptedException {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on screen: " + texts(root));
        tap(v);
    }

    protected static void tap(View v) throws InterruptedException {
        // taps closer than 700 ms (of the main looper's clock) are dropped as repeats (Utils.isGoOn)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(750));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        AppHost.run(20);
    }

    protected static void pressBack(Activity activity) throws InterruptedException {
        // Calls onKeyDown directly instead of dispatching a key event, so only the activity's own
        // handling of back runs.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHost.run(100);
    }

    private static View find(View v, String text) {
        // Subtrees that are invisible or gone are skipped, so hidden text is never matched.
        if (v.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the characters of the TextView's CharSequence, so styled text
        // still matches a plain string.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
