package com.tortelio.android;

import android.app.Activity;
import android.app.Dialog;

import com.tortelio.stub.ContentServer;
import com.unicom.iap.ShadowAsyncHttpResponseHandler;
import com.unicom.iap.sdk.IWoVideoSDKCallBack;
import com.unicom.iap.sdk.WoVideoSDK;
import com.unicom.iap.utils.SharedDB;
import com.unicom.iap.utils.UICommonUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Example caller of the carrier billing SDK (no app code calls it): register with a callback, then the order dialog
 * for one content and a tap on its order button; each callback's answer is printed. The billing server is the
 * content stand-in on this machine (the setting unicom.iap.server points at it), which refuses everything. Run as
 * the start is ({@link HostMain}): this main runs {@link #run()} through JUnitCore under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAsyncHttpResponseHandler.class, instrumentedPackages = "com.loopj.android.http")
public class BillingSdkExample {
    private static ContentServer server;

    public static void main(String[] args) {
        HostMain.run(BillingSdkExample.class);
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServer.start(new File(System.getProperty("stand-in.data", "stubs/server/data"))).useAsProxy();
        System.setProperty("unicom.iap.server", "http://127.0.0.1:" + server.port());
    }

    /** Prints the SDK's answer; answers come on a worker thread or through the main looper, which is run meanwhile. */
    static class Answer implements IWoVideoSDKCallBack {
        final CountDownLatch done = new CountDownLatch(1);

        public void sdkCallback(boolean ok, String code, String info, Object obj, int index) {
            System.out.println("  answer: ok=" + ok + " code=" + code + " info=" + info + " index=" + index);
            done.countDown();
        }

        void await() throws InterruptedException {
            for (int i = 0; i < 300 && done.getCount() > 0; i++) AppHost.run(100);
            if (done.getCount() > 0) System.out.println("  no answer in 30 s");
        }
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        System.out.println("registerSDK (billing server " + System.getProperty("unicom.iap.server") + "):");
        Answer registered = new Answer();
        // the app's own ids and key (placeholders: the stand-in registers no app and issues no key)
        WoVideoSDK.registerSDK("app1", "cp1", "0123456789abcdef", "1.0", activity, registered);
        registered.await();

        Map<String, String> content = new HashMap<String, String>();
        content.put("type", "0");
        content.put("videoid", "v2001");
        System.out.println("showOrderDialog, no phone number bound:");
        Answer unbound = new Answer();
        WoVideoSDK.showOrderDialog(activity, content, unbound);
        unbound.await();

        // The SDK orders only for a bound number; its SMS binding is refused by the stand-in, so the number is put
        // where the SDK keeps it, as on a device bound earlier. It grants nothing: the server still decides.
        SharedDB db = SharedDB.getInstance(activity);
        db.OpenEditor();
        db.putValue("isSaveMob", true);
        db.putValue("userid", "13800000000");
        db.putValue("usermob", "13800000000");
        db.commitEditor();
        db.closeEditor();
        System.out.println("showOrderDialog, number bound, tap on its order button:");
        Answer order = new Answer();
        WoVideoSDK.showOrderDialog(activity, content, order);
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppHost.run(1000);
        System.out.println("  dialog: " + AppHost.texts(dialog.getWindow().getDecorView(), new ArrayList<String>()));
        dialog.findViewById(UICommonUtils.unicom_btn_order).performClick();
        order.await();
        System.out.println("  dialog showing: " + dialog.isShowing());
        server.stop();
    }
}
