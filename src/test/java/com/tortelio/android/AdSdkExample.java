/*
 * Runs the native ad manager under Robolectric from a plain main. First it marks the device as
 * connected on Wi-Fi through the shadow ConnectivityManager. Then it gives the manager a content
 * folder in the app cache, the application, and the screen size and density. It waits up to 10
 * seconds for either server-start event, then prints the manager state and the preroll, pauseroll
 * and display ads. The local content server is started before the class and stopped at the end of
 * the run.
 */
package com.tortelio.android;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tortelio.stub.ContentServer;
import com.zalmefen.XNativeAdManager;

import org.ixvatro.events.IXYDEventListener;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Example caller of the ad SDK (no app code calls it): the native ad manager gets a content path and a listener,
 * starts its ad server, and its state and the three slots' ads are printed. The ad services are stand-ins that serve
 * no ad. Run as the start is ({@link HostMain}): this main runs {@link #run()} through JUnitCore under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkExample {
    private static ContentServer server;

    public static void main(String[] args) {
        HostMain.run(AdSdkExample.class);
    }

    /** The app's Application asks for its startup config when it is made: the content stand-in answers. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Started once, before Robolectric creates the application, and set as the JVM proxy so
        // the app's startup request reaches it. The data folder comes from a system property and
        // defaults to stubs/server/data.
        server = ContentServer.start(new File(System.getProperty("stand-in.data", "stubs/server/data"))).useAsProxy();
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the host's part: the device is on Wi-Fi (the SDK asks its ad servers only then)
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));

        XNativeAdManager ads = XNativeAdManager.getInstance();
        // The folder is under the Robolectric app's cache directory, so each run works in its own
        // sandbox.
        ads.setContentPath(new File(app.getCacheDir(), "ads").getAbsolutePath());
        ads.setApplicationContext(app);
        ads.setScreenSize(1080, 1920);
        ads.setScreenDensity(480);
        // A count of 1 means whichever event, success or failure, arrives first releases the wait.
        CountDownLatch answered = new CountDownLatch(1);
        IXYDEventListener listener = event -> {
            System.out.println("Event: " + event.getType());
            answered.countDown();
        };
        // The same listener is added for both outcomes before startNativeAdServer, so an event
        // sent during that call still finds it.
        ads.addEventListener(XNativeAdManager.NATIVE_AD_SERVER_START_SUCCESS, listener);
        ads.addEventListener(XNativeAdManager.NATIVE_AD_SERVER_START_FAILED, listener);
        ads.startNativeAdServer();
        // await returns false when 10 s pass without an event. The run then goes on and prints the
        // state anyway.
        if (!answered.await(10, TimeUnit.SECONDS)) System.out.println("Event: none in 10 s");

        // Prints the state constant and the string its getValue gives.
        System.out.println("State: " + ads.getState() + " (" + ads.getState().getValue() + ")");
        System.out.println("Preroll ad: " + ads.getPrerollAd());
        System.out.println("Pauseroll ad: " + ads.getPauserollAd());
        System.out.println("Display ad: " + ads.getDisplayAd());
        server.stop();
    }
}
