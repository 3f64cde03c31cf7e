/*
 * One episode of show 120 is cached, its folder is opened from the cached tab, and cache more
 * opens the picker. The test then checks the quality and language choices, picks the first quality
 * and the second language, and taps the second episode. Finally it verifies the task and the file
 * that result.
 */
package com.tortelio.android.Cache;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Spinner;

import com.eltevel.download.sdk.DownloadInfo;
import com.tortelio.android.Cache.ui.CachePageFragment;
import com.tortelio.android.Cache.ui.CachedFolderPageFragment;
import com.tortelio.android.Cache.ui.CachedPageFragment;
import com.tortelio.android.Cache.ui.DownloadListFragment;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** "Cache more" in a show's folder: the episode picker with its quality and language choices. */
public class DownloadListTest extends CacheTestBase {

    /**
     * The adapter's items in order, each taken to be a String.
     */
    private static List<String> items(Spinner s) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < s.getAdapter().getCount(); i++) items.add((String) s.getAdapter().getItem(i));
        return items;
    }

    @Test
    public void anEpisodePickedInTheChosenQualityAndLanguageIsCached() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        MainActivity main = startMain();
        // A finished episode is needed for the show to have a row and a folder.
        create("v1201", "第1集 出海", "120", "海底小镇");
        waitForState("v1201", DownloadInfo.STATE_FINISH);
        CachePageFragment page = openCache(main, CachePageFragment.CACHED_TAB);
        View tab = child(page, CachedPageFragment.class).getView();
        waitFor("the show's row", () -> texts(tab).contains("海底小镇"));
        tapText(tab, "海底小镇");
        waitFor("the folder page", () -> topPage(main) instanceof CachedFolderPageFragment);
        tapText(topPage(main).getView(), main.getString(R.string.cache_more));
        // Also waits for the episode title, so the list has loaded before the spinners are read.
        waitFor("the picker", () -> topPage(main) instanceof DownloadListFragment && texts(topPage(main).getView()).contains("归港"));

        View picker = topPage(main).getView();
        Spinner quality = (Spinner) picker.findViewById(R.id.playlist_title);
        Spinner language = (Spinner) picker.findViewById(R.id.lang_title);
        assertEquals(Arrays.asList("流畅", "高清", "超清"), items(quality));
        assertEquals("高清", quality.getSelectedItem());
        assertEquals(Arrays.asList("国语", "粤语"), items(language));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.lang_expand_btn).getVisibility());
        // Index 0 is 流畅 and index 1 is 粤语, per the lists checked above.
        quality.setSelection(0);
        language.setSelection(1);
        tapText(picker, "归港");

        waitForState("v1202", DownloadInfo.STATE_FINISH);
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo("v1202");
        // The chosen quality is stored as format 5 and the language by its name.
        assertEquals(5, info.format);
        assertEquals("粤语", info.language);
        // The file is saved as 1.flv and matches the store's flvhd copy byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(server.store.dir, "files/media/v1202/flvhd/1.flv").toPath()),
                Files.readAllBytes(new File(folder("v1202"), "1.flv").toPath()));
        // Caching more leaves the episode already cached untouched.
        assertTrue(DownloadManager.getInstance().isDownloadFinished("v1201"));
    }
}
