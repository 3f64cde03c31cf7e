/*
 * Runs the app's launcher activity under Robolectric with native graphics and a paused looper. A
 * local content server acts as the JVM proxy. It waits up to 10 seconds for the splash screen to
 * start another activity, builds that activity from the captured intent, then lets it run for a
 * set time. After that it prints every visible text in the window and saves the decor view as
 * target/start-screen.png. The helpers run and waitForStart move the main looper forward in step
 * with real time, so timers and work posted from other threads run as they would on a device.
 */
package com.tortelio.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortelio.android.splash.SplashActivity;
import com.tortelio.stub.ContentServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start: the content stand-in on a loopback port (reached through the JVM's proxy
 * settings), then the manifest's launcher activity under Robolectric with the manifest's application; its real-time
 * timers run while the main looper is idled, the activity it starts follows, and the screen's text and a PNG of it
 * are given out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppHost {
    private static ContentServer server;

    /** Up before the app is made, so that the app's first request (its startup config) reaches it. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Started before Robolectric creates the application, so the app's first request finds it.
        // The data folder comes from a system property and defaults to stubs/server/data.
        server = ContentServer.start(new File(System.getProperty("stand-in.data", "stubs/server/data"))).useAsProxy();
    }

    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume before the wait begins.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitForStart(splash, 10000);
        // The class comes from the captured intent's component, and the intent is passed so its
        // extras reach the new activity.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // The start.seconds property defaults to 8, so the next screen runs for 8,000 ms. With
        // -Dstart.seconds=3 it runs for 3,000 ms.
        run(Long.getLong("start.seconds", 8) * 1000);
        View root = main.getWindow().getDecorView();
        System.out.println("On screen (" + main.getClass().getSimpleName() + "):");
        for (String text : texts(root, new ArrayList<String>())) System.out.println("  " + text);
        File png = new File("target/start-screen.png");
        png.getParentFile().mkdirs();
        // Math.max keeps both sides at least 1 pixel, since createBitmap rejects a width or height
        // of 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // PNG is lossless, so the quality argument 100 has no effect on the output.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * Checks for a started activity after each 100 ms slice. getNextStartedActivity takes the
     * intent out of the shadow's queue, so each start is returned once. It throws AssertionError
     * when the time runs out.
     */
    static Intent waitForStart(Activity from, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            run(100);
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started != null) return started;
        }
        throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
    }

    /**
     * Lets real time pass while the main looper runs what the app's threads and timers post to it; its clock moves
     * on with real time, so delayed messages come due as they would on a device.
     */
    static void run(long millis) throws InterruptedException {
        // Each turn moves the looper clock forward 20 ms and sleeps 20 ms, so run(100) takes about
        // five turns. The do-while runs at least once even for 0, and the final idle() runs
        // whatever is due at the end.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Walks the tree depth first in child order. A view that is not VISIBLE hides its whole
     * subtree, and empty texts are left out.
     */
    static List<String> texts(View v, List<String> into) {
        if (v.getVisibility() != View.VISIBLE) return into;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) into.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
        }
        return into;
    }
}
