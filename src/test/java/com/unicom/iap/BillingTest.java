/*
 * Drives the SDK's registration, order, unsubscribe and SMS-binding flows against a ContentServer
 * started from stubs/server/data, whose address reaches the SDK through the unicom.iap.server
 * system property. Every test runs after registration has answered in the @Before method. Each
 * flow test opens the SDK's dialog, clicks its button and blocks on a Result until the callback
 * arrives. ShadowAsyncHttpResponseHandler, set in @Config, routes loopj answers to the main
 * looper, which Result.await keeps idling.
 */
package com.unicom.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.tortelio.stub.ContentServer;
import com.unicom.iap.sdk.IWoVideoSDKCallBack;
import com.unicom.iap.sdk.WoVideoSDK;
import com.unicom.iap.utils.DataManager;
import com.unicom.iap.utils.SharedDB;
import com.unicom.iap.utils.UICommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** Carrier billing against the billing stand-in (in ContentServer), which refuses everything: nothing is ever paid. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAsyncHttpResponseHandler.class, instrumentedPackages = "com.loopj.android.http")
public class BillingTest {
    private ContentServer server;
    private Application app;
    private Activity activity;
    private Result registration;

    /**
     * Records the callback's arguments and releases the latch on the first call; a later call
     * still overwrites the fields but leaves the count at zero.
     */
    static class Result implements IWoVideoSDKCallBack {
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Volatile because the callback may write these on a worker thread while the test thread
         * reads them.
         */
        volatile boolean ok;
        volatile String code;
        volatile int index;

        public void sdkCallback(boolean ok, String code, String info, Object obj, int index) {
            this.ok = ok;
            this.code = code;
            this.index = index;
            done.countDown();
        }

        /** Answers arrive on a worker thread or through the main looper, so the looper is idled while waiting. */
        Result await() throws InterruptedException {
            // Waits at most 1200 rounds of 25 ms, about 30 seconds, idling the main looper each
            // round so answers posted there can run.
            for (int i = 0; i < 1200 && done.getCount() > 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            // One more idle runs anything posted alongside the answer, such as closing the dialog,
            // before the test checks it.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("no answer", 0, done.getCount());
            return this;
        }
    }

    @Before
    public void registerWithStandIn() throws Exception {
        // A fresh server for each test, listening on the port reported by server.port().
        server = ContentServer.start(new File("stubs/server/data"));
        // Set before registerSDK is called, and cleared in stop so the address does not carry over
        // to other tests in the same JVM.
        System.setProperty("unicom.iap.server", "http://127.0.0.1:" + server.port());
        app = RuntimeEnvironment.getApplication();
        // A created and resumed activity gives the SDK dialogs a window to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        registration = new Result();
        WoVideoSDK.registerSDK("app1", "cp1", "0123456789abcdef", "1.0", app, registration);
        // Blocks until registration answers, so every test starts with that result already
        // recorded.
        registration.await();
    }

    @After
    public void stop() throws Exception {
        System.clearProperty("unicom.iap.server");
        // The null check covers a failed start in registerWithStandIn.
        if (server != null) server.stop();
    }

    private void bindNumber() {
        // Stores a phone number and the isSaveMob flag in SharedDB; commitEditor runs before
        // closeEditor so the values are written.
        SharedDB db = SharedDB.getInstance(app);
        db.OpenEditor();
        db.putValue("isSaveMob", true);
        db.putValue("userid", "13800000000");
        db.putValue("usermob", "13800000000");
        db.commitEditor();
        db.closeEditor();
    }

    @Test
    public void registrationIsRefused() {
        assertFalse(registration.ok);
        assertEquals("9002", registration.code);
        assertEquals(IWoVideoSDKCallBack.WOVIDEOSDK_REGISTER, registration.index);
        // Registration was refused, so no number is recorded.
        assertFalse(DataManager.isGetNumber(app));
    }

    @Test
    public void orderIsRefusedAsUnpaid() throws Exception {
        bindNumber();
        Map<String, String> monthly = new HashMap<String, String>();
        monthly.put("type", "1");
        Result order = new Result();
        WoVideoSDK.showOrderDialog(activity, monthly, order);
        // The dialog opened by showOrderDialog is the most recently shown one.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(UICommonUtils.unicom_btn_order).performClick();
        order.await();
        assertFalse(order.ok);
        assertEquals("9001", order.code);
        assertEquals(3, order.index);
        // The dialog is closed once the answer has arrived.
        assertFalse(d.isShowing());
    }

    @Test
    public void unsubscribeDialogOpensAndIsRefused() throws Exception {
        bindNumber();
        Result cancel = new Result();
        WoVideoSDK.showUnssbscribeDialog(activity, cancel);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(UICommonUtils.unicom_btn_unsubscribe).performClick();
        cancel.await();
        assertFalse(cancel.ok);
        assertEquals("9001", cancel.code);
        assertEquals(4, cancel.index);
    }

    @Test
    public void smsBindingDialogOpensAndIsRefused() throws Exception {
        // No bindNumber call here; the number and code are typed into the dialog's fields instead.
        Result bind = new Result();
        WoVideoSDK.showSmsNumberDialog(activity, bind);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(UICommonUtils.unicom_et_moblieNmuber)).setText("13800000000");
        ((EditText) d.findViewById(UICommonUtils.unicom_et_yzm)).setText("123456");
        d.findViewById(UICommonUtils.unicom_btn_activation).performClick();
        bind.await();
        assertFalse(bind.ok);
        assertEquals(2, bind.index);
        // The refused binding leaves no number recorded.
        assertFalse(DataManager.isGetNumber(app));
    }
}
