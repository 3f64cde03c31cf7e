/*
 * Each test fills the cached tab through cachedTab and then works the tab's rows. cachedTab
 * creates the given tasks on Wi-Fi, waits until all have finished and opens the cache page on that
 * tab. v1209 is always a lone video and any other id is an episode of show 120, so episodes appear
 * under the show's row.
 */
package com.tortelio.android.Cache;

import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baseproject.utils.Util;
import com.eltevel.download.sdk.DownloadInfo;
import com.tortelio.android.Cache.ui.CachePageFragment;
import com.tortelio.android.Cache.ui.CachedFolderPageFragment;
import com.tortelio.android.Cache.ui.CachedPageFragment;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cached tab: offline play, a show's folder, batch delete; the storage bar under the tabs. */
public class CachedTabTest extends CacheTestBase {

    /**
     * Waits for the row of the first id given: the lone video's title, or the show name for an
     * episode.
     */
    private View cachedTab(MainActivity main, String... vids) throws InterruptedException {
        network(ConnectivityManager.TYPE_WIFI);
        for (String vid : vids) {
            if (vid.equals("v1209")) create(vid, "灯塔之夜", null, null);
            else create(vid, vid.equals("v1201") ? "第1集 出海" : "第2集 归港", "120", "海底小镇");
        }
        for (String vid : vids) waitForState(vid, DownloadInfo.STATE_FINISH);
        CachePageFragment page = openCache(main, CachePageFragment.CACHED_TAB);
        View tab = child(page, CachedPageFragment.class).getView();
        waitFor("the cached rows", () -> texts(tab).contains(vids[0].equals("v1209") ? "灯塔之夜" : "海底小镇"));
        return tab;
    }

    @Test
    public void aCachedVideoPlaysOffline() throws Exception {
        MainActivity main = startMain();
        View tab = cachedTab(main, "v1209");
        // The network is cut after caching, so a play can only come from the saved files.
        network(-1);
        tapText(tab, "灯塔之夜");
        waitFor("local play", () -> main.getMediaPlayerDelegate().videoInfo != null
                && main.getMediaPlayerDelegate().isPlaying());
        assertEquals("v1209", main.getMediaPlayerDelegate().videoInfo.getVid());
        assertEquals("local", main.getMediaPlayerDelegate().videoInfo.getPlayType());
    }

    @Test
    public void aShowsRowOpensItsFolderWithTheEpisodesInOrder() throws Exception {
        MainActivity main = startMain();
        // Episodes are created in reverse order, yet the folder must still list the first episode
        // before the second.
        View tab = cachedTab(main, "v1202", "v1201", "v1209");
        List<String> rows = texts(tab);
        // The show's episodes are grouped under its row, while the lone video keeps its own.
        assertTrue(rows.toString(), rows.contains("灯塔之夜") && !rows.contains("第1集 出海"));
        tapText(tab, "海底小镇");
        waitFor("the folder page", () -> topPage(main) instanceof CachedFolderPageFragment);
        View folder = topPage(main).getView();
        waitFor("the episodes", () -> texts(folder).contains("第2集 归港"));
        List<String> shown = texts(folder);
        assertTrue(shown.toString(), shown.indexOf("第1集 出海") >= 0 && shown.indexOf("第1集 出海") < shown.indexOf("第2集 归港"));
        assertEquals("海底小镇", ((TextView) folder.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void selectingAShowAndDeletingRemovesAllItsEpisodes() throws Exception {
        MainActivity main = startMain();
        View tab = cachedTab(main, "v1201", "v1202", "v1209");
        // Edit mode comes first, so that tapping the show's row selects it; the delete button then
        // counts both its episodes.
        tapText(main.getWindow().getDecorView(), "编辑");
        tapText(tab, "海底小镇");
        tapText(tab, "删除 (2)");
        confirmDialog();
        waitFor("the show's files removed", () -> !folder("v1201").exists() && !folder("v1202").exists());
        waitFor("the show's row removed", () -> !texts(tab).contains("海底小镇"));
        assertTrue(new File(folder("v1209"), "1.mp4").isFile());
        // Only the lone video is left at the head of the finished list.
        assertEquals(Arrays.asList("v1209"), Arrays.asList(DownloadManager.getInstance().getDownloadedList(true).get(0).videoid));
    }

    @Test
    public void theStorageBarShowsWhatTheCacheAndTheRestTake() throws Exception {
        // Set before the activity starts, so the storage bar sees mounted storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = startMain();
        cachedTab(main, "v1209");
        long cache = 0;
        // The cache figure is the sum of the sizes of the files in the video's folder.
        for (File f : folder("v1209").listFiles()) cache += f.length();
        File root = Environment.getExternalStorageDirectory();
        View bar = main.findViewById(R.id.progress);
        TextView label = (TextView) bar.findViewById(R.id.txtMemUsed);
        // \p{Zs} matches any space separator. The used and free figures only need to end in B,
        // while the cache figure must equal Util.formatSize of the sum.
        String figures = "已用\\S+B\\p{Zs}+演示应用" + Util.formatSize(cache) + "\\p{Zs}+剩余\\S+B";
        waitFor("the storage figures", () -> label.getText().toString().matches(figures));
        // Used share in whole percent: for example, 100 GB total with 40 GB usable gives 60. The
        // bar may differ by 1, since free space can change between reads.
        int used = (int) ((root.getTotalSpace() - root.getUsableSpace()) * 100 / root.getTotalSpace());
        assertEquals(used, ((ProgressBar) bar.findViewById(R.id.memUsed)).getSecondaryProgress(), 1);
    }
}
