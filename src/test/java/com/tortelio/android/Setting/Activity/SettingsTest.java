/*
 * Checks SettingsActivity and SetCachePathActivity against the state they write: switch
 * preferences, DownloadManager flags, the image cache folder, the upgrade dialog and the account
 * entry. click finds a preference's row by key in the screen's ListView and performs an item click
 * on it, and it fails the test if the key isn't listed. DownloadManager is a single shared
 * instance, so tests set its flags before starting a screen. signOut runs after every test so a
 * saved login never reaches the next one.
 */
package com.tortelio.android.Setting.Activity;

import android.content.Intent;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.TwoStatePreference;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.tortelio.android.Cache.DownloadManager;
import com.tortelio.android.HomeTestBase;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.User.Utils.UserUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each setting changes what the player and the download code read; image cache, upgrade check, account entry. */
public class SettingsTest extends HomeTestBase {

    @After
    public void signOut() {
        UserUtil.getInstance().logout();
    }

    /** Taps the preference's row in the screen's list. */
    private static void click(PreferenceActivity screen, String key) throws InterruptedException {
        ListView list = screen.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // The row index and its id come from the list's adapter, and the view argument is
                // null.
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        // A key missing from the screen, such as one shown only when signed in, ends the test here
        // instead of doing nothing.
        throw new AssertionError("no " + key + " on the screen");
    }

    private static boolean checked(PreferenceActivity screen, String key) {
        return ((TwoStatePreference) screen.findPreference(key)).isChecked();
    }

    @Test
    public void switchesChangeWhatThePlayerAndTheDownloaderRead() throws Exception {
        DownloadManager downloads = DownloadManager.getInstance();
        // Both flags start false, so the three clicks turn each switch on.
        downloads.setCanUse3GDownload(false);
        downloads.setNoDisturb(false);
        SettingsActivity settings = start(SettingsActivity.class, null);
        for (String key : new String[]{"not_wifi_watch", "not_wifi_cache", "no_disturb"}) click(settings, key);
        // "not_wifi_watch" is stored under "allowONline3G", while the other two switches land in
        // DownloadManager.
        assertTrue(TorteLioApplication.getPreferenceBoolean("allowONline3G", false));
        assertTrue(downloads.canUse3GDownload());
        assertTrue(downloads.noDisturb());

        // a new settings screen shows the stored choices, and switching them off there turns them off
        SettingsActivity again = start(SettingsActivity.class, null);
        for (String key : new String[]{"not_wifi_watch", "not_wifi_cache", "no_disturb"}) {
            assertTrue(key, checked(again, key));
            click(again, key);
            assertFalse(key, checked(again, key));
        }
        assertFalse(TorteLioApplication.getPreferenceBoolean("allowONline3G", false));
        assertFalse(downloads.canUse3GDownload());
        assertFalse(downloads.noDisturb());
    }

    @Test
    public void clearingTheImageCacheShowsItsSizeThenZero() throws Exception {
        // A 2048-byte file in the image cache folder makes the summary "2.0KB" (2048 / 1024).
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_cache/v2.ols100.1/12/a.cnt");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);
        final SettingsActivity settings = start(SettingsActivity.class, null);
        assertEquals("2.0KB", String.valueOf(settings.findPreference("clear_cache").getSummary()));

        click(settings, "clear_cache");
        // Clearing finishes later; then the summary reads "0M" and the file is gone.
        waitFor("the emptied cache", () -> "0M".equals(String.valueOf(settings.findPreference("clear_cache").getSummary())));
        assertFalse(cached.exists());
        // A second clear on an empty cache only shows the "暂无图片缓存" toast.
        click(settings, "clear_cache");
        assertEquals("暂无图片缓存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upgradeCheckOffersTheNewVersionAndOpensItsDownload() throws Exception {
        SettingsActivity settings = start(SettingsActivity.class, null);
        click(settings, "upgrade");
        // The dialog's content is the update note from the server's tip reply.
        waitFor("the offer", () -> ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText()
                .toString().equals("新增离线缓存管理"));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button starts an ACTION_VIEW intent whose data is the download address from
        // the reply.
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://dl.videoapp.example/tortelio-2.1.0.apk", open.getDataString());
    }

    @Test
    public void upgradeCheckWithoutANewVersionOnlySaysSo() throws Exception {
        // With is_update false in the stored tip, the check answers with a toast and opens no
        // dialog.
        JSONObject tip = server.store.read("/v1/update/client/tip");
        tip.getJSONObject("data").put("is_update", false);
        server.store.write("/v1/update/client/tip", tip);
        SettingsActivity settings = start(SettingsActivity.class, null);
        click(settings, "upgrade");
        waitFor("the answer", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void accountEntryShowsOnlyWhenSignedIn() throws Exception {
        UserUtil.getInstance().logout();
        // When signed out the account entry is taken off the screen, so findPreference returns
        // null.
        assertNull(start(SettingsActivity.class, null).findPreference("account_manager"));
        UserUtil.getInstance().saveLogin("100001", "影迷小林", "", false);
        assertNotNull(start(SettingsActivity.class, null).findPreference("account_manager"));
    }

    @Test
    public void choosingThePhoneMovesWhereTheNextDownloadGoes() throws Exception {
        // addExternalDir adds a second storage, and pointing downloads at it first makes choosing
        // the phone a real change.
        File card = ShadowEnvironment.addExternalDir("sdcard1"); // where an earlier choice put downloads
        DownloadManager downloads = DownloadManager.getInstance();
        downloads.setCurrentDownloadSDCardPath(card.getAbsolutePath());
        final SetCachePathActivity paths = start(SetCachePathActivity.class, null);
        // sd_cache turning disabled is the signal that the storage scan has finished and the
        // screen is ready.
        waitFor("the storage scan", () -> !paths.findPreference("sd_cache").isEnabled());
        assertFalse(checked(paths, "phone_cache"));

        click(paths, "phone_cache");
        assertTrue(checked(paths, "phone_cache"));
        // Choosing the phone sets the download path to the primary external storage directory.
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), downloads.getCurrentDownloadSDCardPath());
    }
}
