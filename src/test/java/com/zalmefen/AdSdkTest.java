/*
 * Checks three ad SDK paths with no ad service behind them. A native ad server start has every
 * slot request fail, an HTML5 ad load must report only an error, and VAST parsing runs on a whole
 * document and on a truncated one. Each test builds its own objects and asserts on the state or
 * events they leave behind.
 */
package com.zalmefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RelativeLayout;

import com.zalmefen.ad.interfaces.IAdApplicationContext;

import net.weltetix.parser.VASTParser;
import net.weltetix.vast.VAST;

import org.ixvatro.events.IXYDEvent;
import org.ixvatro.events.IXYDEventListener;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The ad SDK's jobs: there is no ad service, so every request ends with no ad and the caller is told. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    @Test
    public void nativeAdRequestForEachSlotEndsWithNoAd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is set to connected Wi-Fi before the manager is configured or
        // started.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A shared instance: its content path, context and screen metrics are all set before
        // startNativeAdServer is called.
        XNativeAdManager m = XNativeAdManager.getInstance();
        m.setContentPath(new File(app.getCacheDir(), "ads").getAbsolutePath());
        m.setApplicationContext(app);
        m.setScreenSize(1080, 1920);
        m.setScreenDensity(480);
        final CountDownLatch started = new CountDownLatch(1);
        // Start success is signalled by an event, not by a return value, so the test waits on a
        // latch for up to ten seconds.
        m.addEventListener(XNativeAdManager.NATIVE_AD_SERVER_START_SUCCESS, new IXYDEventListener() {
            public void run(IXYDEvent e) {
                started.countDown();
            }
        });
        m.startNativeAdServer();
        assertTrue(started.await(10, TimeUnit.SECONDS));
        // every slot's request failed (one slot answering would make it a success)
        assertEquals(XNativeAdManager.XNativeAdManagerState.AD_SERVER_REQUEST_ERROR, m.getState());
        // With every request failed, each slot's ad getter is left returning null.
        assertNull(m.getPrerollAd());
        assertNull(m.getPauserollAd());
        assertNull(m.getDisplayAd());
    }

    @Test
    public void html5AdLoadReportsItsError() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The context comes from a new AdManager and gets its activity, view container, ad data
        // and resource object before load.
        IAdApplicationContext ctx = new AdManager().getAdApplicationContext();
        ctx.setActivity(a);
        ctx.setWMHtml5AdViewContainer(new RelativeLayout(a));
        ctx.setAdData(new JSONObject("{\"AL\":15,\"BRS\":\"http://ads.example/a.html\",\"RS\":\"http://ads.example/a.mp4\"}"));
        ctx.setXAdSDKResource(new XAdSDKResource());
        // One listener records the type of every event it hears, so the final check also proves
        // that AD_PREPARED and AD_STOPED never fired.
        final List<String> got = new ArrayList<String>();
        IXYDEventListener l = new IXYDEventListener() {
            public void run(IXYDEvent e) {
                got.add(e.getType());
            }
        };
        ctx.addEventListener(IAdApplicationContext.AD_PREPARED, l);
        ctx.addEventListener(IAdApplicationContext.AD_STOPED, l);
        ctx.addEventListener(IAdApplicationContext.AD_ERROR, l);
        ctx.load();
        // The check runs straight after load with no waiting, so AD_ERROR must be dispatched
        // within load itself, and exactly once.
        assertEquals(Collections.singletonList(IAdApplicationContext.AD_ERROR), got);
    }

    @Test
    public void vastDocumentParsesAndBrokenOneDoesNot() {
        String xml = "<?xml version=\"1.0\"?><VAST version=\"2.0\"><Ad id=\"a1\"><InLine><AdSystem>x</AdSystem>"
                + "<AdTitle>t</AdTitle><Creatives><Creative><Linear><Duration>00:00:15</Duration><MediaFiles>"
                + "<MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\">"
                + "<![CDATA[http://ads.example/v.mp4]]></MediaFile></MediaFiles></Linear></Creative></Creatives>"
                + "</InLine></Ad></VAST>";
        VAST v = new VASTParser().parse(xml);
        assertEquals("2.0", v.getVersion());
        // The one Ad element's id comes back as a one-item list.
        assertEquals(Collections.singletonList("a1"), v.getAdIds());
        // A document cut off mid-element still yields a VAST object, whose version is then 0.0.0
        // rather than the attribute's 2.0.
        assertEquals("0.0.0", new VASTParser().parse("<VAST version=\"2.0\"><Ad").getVersion());
    }
}
