/*
 * Each test runs between two resets of the download module's static state. Before it, the
 * singletons are cleared and a newly created DownloadService is registered as the binder for its
 * component. After it, held media is released and all tasks are paused. Teardown then waits until
 * no FileDownloadThread is left and destroys the activity.
 */
package com.tortelio.android.Cache;

import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.eltevel.download.other.TudouCache;
import com.eltevel.download.sdk.DownloadInfo;
import com.eltevel.download.sdk.DownloadService;
import com.eltevel.download.sdk.DownloadServiceManager;
import com.tortelio.android.Cache.ui.CachePageFragment;
import com.tortelio.android.HomeTestBase;
import com.tortelio.android.MainActivity;
import com.tortelio.android.TorteLioApi;
import com.tortelio.stub.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the cache tests share: the download module as in a new process, its service bound the way the host binds a
 * declared service, the network (Wi-Fi, mobile data or none), tasks created the way the app creates them, the
 * cache page, and a way to hold a video's media on the server so that its task stays unfinished.
 */
public abstract class CacheTestBase extends HomeTestBase {
    protected static final String IMG = "http://img.videoapp.example/cache/cover.png";
    /**
     * Kept so that tests can send new intents to the same activity and teardown can destroy it.
     */
    protected ActivityController<MainActivity> controller;
    /**
     * One latch for every route hold() puts in during this test: a single countDown lets them all
     * through, and they stay open after.
     */
    private final CountDownLatch held = new CountDownLatch(1);

    /** The download module's process-wide state starts afresh, as in a new process. */
    private static void newProcess() {
        // Nulls the static fields by reflection, so nothing set up by an earlier test is reused.
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DownloadServiceManager.class, "instance", null);
        ReflectionHelpers.setStaticField(NotificationUtil.class, "builder", null);
        TudouCache.context = null;
    }

    @Before
    public void freshDownloadModule() {
        newProcess();
        Context app = RuntimeEnvironment.getApplication();
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // Registers the created service's binder, so that bindService for this component connects
        // to it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class), service.onBind(null));
    }

    @After
    public void stopDownloads() throws InterruptedException {
        // Released first, so server threads blocked in a held route return and the download
        // threads waiting on them can end before the wait below.
        held.countDown();
        if (DownloadServiceManager.getInstance() != null) DownloadServiceManager.getInstance().pauseAllTask(true);
        // Download threads are found by name among all live threads; teardown goes on only when
        // none is left, so no late write reaches the next test.
        waitFor("the download threads to end", () -> {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if ("FileDownloadThread".equals(t.getName())) return false;
            }
            return true;
        });
        // Skipped when no activity was started or it is already destroyed.
        if (controller != null && !controller.get().isDestroyed()) controller.pause().stop().destroy();
        newProcess();
    }

    protected MainActivity startMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** network: ConnectivityManager.TYPE_WIFI or TYPE_MOBILE, or -1 for none. */
    protected static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any negative type clears all networks and leaves no active network; any other type
        // becomes a connected active network.
        if (type < 0) shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A cache task made as the app makes one: a show's episode (showId, showName) or a lone video (nulls). */
    protected static void create(String vid, String title, String showId, String showName) {
        // Every other argument is the same for each task, and the title fills three places.
        DownloadManager.getInstance().createDownload(vid, title, showName, title, title, 1, null, "youku", showId, IMG,
                false, "0", null);
    }

    protected static int state(String vid) {
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(vid);
        // Returns -2 when the manager has no task for the id; tests use this to see that a deleted
        // task is gone.
        return info == null ? -2 : info.getState();
    }

    protected static void waitForState(final String vid, final int state) throws InterruptedException {
        waitFor(vid + " in state " + state, () -> state(vid) == state);
    }

    protected static File folder(String vid) {
        return new File(Environment.getExternalStorageDirectory(), "tortelio/offlinedata/" + vid);
    }

    /** The server keeps the media file back (path under files/media, e.g. "v1201/2.mp4") until release(). */
    protected void hold(String path) {
        final ContentServer s = server;
        // The handler blocks the server's request thread on held and answers 503 if interrupted.
        // After release it serves the file, honouring the Range header and HEAD.
        s.routes.put("/media/" + path, req -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                return ContentServer.Response.status(503);
            }
            return s.store.file(req.path, req.headers.get("range"), "HEAD".equals(req.method));
        });
    }

    protected void release() {
        held.countDown();
    }

    protected CachePageFragment openCache(final MainActivity main, int tab) throws InterruptedException {
        // Opens the cache page through the app's API and returns it once it is the top page.
        TorteLioApi.goCache(tab);
        waitFor("the cache page", () -> topPage(main) instanceof CachePageFragment);
        return (CachePageFragment) topPage(main);
    }

    protected static void confirmDialog() throws InterruptedException {
        // Taps the positive button of the most recently shown dialog, which must be a
        // MaterialDialog.
        tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
    }
}
