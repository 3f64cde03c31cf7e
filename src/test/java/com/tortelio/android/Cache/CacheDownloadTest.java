/*
 * Drives the cache download engine through DownloadManager against the content server, checking
 * the files written in each video's folder, the progress reported, the notification and how
 * failures end. Each test sets Wi-Fi, starts the main activity, queues tasks with create and waits
 * on task states, all through CacheTestBase. hold and release stall one media file on the server,
 * so a task can be checked while it is still downloading. The progress list gathers every
 * percentage a change listener sees, so the values and their order can be checked after the
 * download ends.
 */
package com.tortelio.android.Cache;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;

import com.eltevel.download.sdk.DownloadInfo;
import com.eltevel.download.sdk.OnChangeListener;
import com.tortelio.android.Cache.ui.CachePageFragment;
import com.tortelio.android.Cache.ui.CachedPageFragment;
import com.tortelio.android.Cache.ui.CachingPageFragment;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.stub.ContentServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The download engine driven through DownloadManager: files on the storage path, progress, notification, errors. */
public class CacheDownloadTest extends CacheTestBase {
    /**
     * Every percentage passed to onChanged, in arrival order; tests check it for values such as 60
     * and 100 and for their order.
     */
    private final List<Integer> progress = new ArrayList<>();

    /**
     * Adds a listener to the DownloadManager singleton that appends each reported progress; it is
     * called before create so the earliest reports are caught too.
     */
    private void recordProgress() {
        DownloadManager.getInstance().addOnChangeListener(new OnChangeListener() {
            @Override
            public void onChanged(DownloadInfo info) {
                progress.add(info.getProgress());
            }

            @Override
            public void onFinish(DownloadInfo info) {
            }
        });
    }

    /**
     * Reads the server's own copy of a media file, the bytes a finished segment on disk must
     * equal.
     */
    private byte[] media(String path) throws Exception {
        return Files.readAllBytes(new File(server.store.dir, "files/media/" + path).toPath());
    }

    @Test
    public void cachingAVideoSavesItsFilesAndTheFinishedNotificationOpensTheCachedTab() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        MainActivity main = startMain();
        recordProgress();
        create("v1209", "灯塔之夜", null, null);
        waitForState("v1209", DownloadInfo.STATE_FINISH);

        File dir = folder("v1209");
        assertArrayEquals(media("v1209/1.mp4"), Files.readAllBytes(new File(dir, "1.mp4").toPath()));
        // Only the media segment is compared byte for byte; the metadata, playlist and image files
        // need only exist and be non-empty.
        for (String f : new String[]{"info", "youku.m3u8", "1.png"}) assertTrue(f, new File(dir, f).length() > 0);
        assertTrue(progress.toString(), progress.contains(100));

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the finished notification", () -> shadowOf(nm).getNotification(5888) != null
                && "缓存完成".contentEquals(shadowOf(nm).getNotification(5888).extras.getCharSequence(Notification.EXTRA_TEXT)));
        Notification n = shadowOf(nm).getNotification(5888);
        assertEquals("灯塔之夜", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Hands the notification's saved content intent to the running activity as a new intent,
        // which must bring up the cache page with the cached tab selected.
        controller.newIntent(shadowOf(n.contentIntent).getSavedIntent());
        waitFor("the cache page", () -> topPage(main) instanceof CachePageFragment);
        CachePageFragment page = (CachePageFragment) topPage(main);
        waitFor("the cached row", () -> texts(child(page, CachedPageFragment.class).getView()).contains("灯塔之夜"));
        assertEquals(CachePageFragment.CACHED_TAB, page.CURRENT_TAB);
    }

    @Test
    public void cachingAWholeShowQueuesItsEpisodesAndSavesEverySegment() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        startMain();
        recordProgress();
        // Stalls the second segment of v1201 on the server so the first episode stays mid-download
        // while 60 % and the waiting second episode are checked.
        hold("v1201/2.mp4");
        create("v1201", "第1集 出海", "120", "海底小镇");
        create("v1202", "第2集 归港", "120", "海底小镇");
        // the first segment (3000 of 5000 bytes) is in, the second is on its way; the next episode waits its turn
        waitFor("60 %", () -> progress.contains(60));
        assertEquals(60, DownloadManager.getInstance().getDownloadInfo("v1201").getProgress());
        // The second episode may not have been picked up yet or may already be queued, so either
        // state passes.
        assertTrue(state("v1202") == DownloadInfo.STATE_INIT || state("v1202") == DownloadInfo.STATE_WAITING);
        // Lets the held segment through; from here both episodes must run to completion.
        release();
        waitForState("v1201", DownloadInfo.STATE_FINISH);
        waitForState("v1202", DownloadInfo.STATE_FINISH);

        assertArrayEquals(media("v1201/1.mp4"), Files.readAllBytes(new File(folder("v1201"), "1.mp4").toPath()));
        assertArrayEquals(media("v1201/2.mp4"), Files.readAllBytes(new File(folder("v1201"), "2.mp4").toPath()));
        assertArrayEquals(media("v1202/1.mp4"), Files.readAllBytes(new File(folder("v1202"), "1.mp4").toPath()));
        assertTrue(new File(folder("v1201"), "danmu").length() > 0);
        // indexOf finds the first report of each value, so some 60 must come before the first 100.
        assertTrue(progress.toString(), progress.indexOf(60) < progress.indexOf(100));
        List<String> order = new ArrayList<>();
        // Tasks listed under show id 120 must come back in the order they were created.
        for (DownloadInfo i : DownloadManager.getInstance().getDownloadInfoListById("120")) order.add(i.videoid);
        assertEquals(Arrays.asList("v1201", "v1202"), order);
        // The recorded size covers both segments: 5000 bytes, of which the first segment was 3000.
        assertEquals(5000, DownloadManager.getInstance().getDownloadInfo("v1201").size);
    }

    @Test
    public void deletingAllUnfinishedTasksWhileOneRunsStartsNoneOfThem() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        startMain();
        // Records the vid of each video-info request, so the test can tell which tasks actually
        // started.
        List<String> started = Collections.synchronizedList(new ArrayList<>());
        ContentServer.Handler videoInfo = server.routes.get("/v1/cache/video_info");
        // Wraps the original handler: it records the vid, then delegates, so responses stay
        // unchanged.
        server.routes.put("/v1/cache/video_info", req -> {
            started.add(req.param("vid"));
            return videoInfo.handle(req);
        });
        // Holds v1209's segment so that task is still running, and v1202 still waiting, when
        // deleteAllDownloading is called.
        hold("v1209/1.mp4");
        create("v1209", "灯塔之夜", null, null);
        create("v1202", "第2集 归港", "120", "海底小镇");
        waitForState("v1209", DownloadInfo.STATE_DOWNLOADING);

        assertTrue(DownloadManager.getInstance().deleteAllDownloading());
        // Both the running task and the waiting one must report state -2 at once, before the held
        // segment is released.
        assertEquals(-2, state("v1209"));
        assertEquals(-2, state("v1202"));
        release();
        // After release the held thread can finish; waiting until no thread named
        // FileDownloadThread is left gives the engine time to start v1202, if it were going to,
        // before the check.
        waitFor("the download threads to end", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> "FileDownloadThread".equals(t.getName())));
        // Only v1209 ever asked for its video info, so v1202 was never started after the deletion.
        assertEquals(Arrays.asList("v1209"), started);
    }

    @Test
    public void aVideoWhoseStreamInfoFailsEndsInTheErrorStateWithItsReason() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        MainActivity main = startMain();
        create("v1001", "星海远征 第1集", null, null); // the store has no media for v1001
        // With no media for it, the task ends in the pause state rather than finishing, with
        // exception id 4, and its folder has already been created.
        waitForState("v1001", DownloadInfo.STATE_PAUSE);
        assertEquals(4, DownloadManager.getInstance().getDownloadInfo("v1001").getExceptionId());
        assertTrue(folder("v1001").isDirectory());

        // The caching tab must show the failed row with the app's download-error string.
        CachePageFragment page = openCache(main, CachePageFragment.CACHING_TAB);
        String failed = main.getString(R.string.download_exception);
        waitFor("the failed row", () -> texts(child(page, CachingPageFragment.class).getView()).contains(failed));
    }

    @Test
    public void aServerSendingMoreBytesThanTheSegmentSizeLeavesTheSegmentAtItsSize() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        startMain();
        final ContentServer s = server;
        // Serves v1209's segment with 100 extra bytes after the real ones (Arrays.copyOf pads with
        // zeros), for example 2000 stored bytes become 2100 sent.
        s.routes.put("/media/v1209/1.mp4", req -> {
            ContentServer.Response r = s.store.file(req.path, null, false);
            r.body = Arrays.copyOf(r.body, r.body.length + 100);
            return r;
        });
        create("v1209", "灯塔之夜", null, null);
        waitForState("v1209", DownloadInfo.STATE_FINISH);
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo("v1209");
        // The engine must stop at the segment's size: size and downloadedSize stay 2000, progress
        // is exactly 100, and the file equals the stored bytes without the padding.
        assertEquals(2000, info.size);
        assertEquals(info.size, info.downloadedSize);
        assertEquals(100, info.getProgress());
        assertArrayEquals(media("v1209/1.mp4"), Files.readAllBytes(new File(folder("v1209"), "1.mp4").toPath()));
    }
}
