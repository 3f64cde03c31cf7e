/*
 * Drives the home screen's update prompt. The startup config on the test server is edited to
 * request an update, the app fetches it again, and then MainActivity is started so its dialog can
 * be inspected. In the optional case, the test checks the description, the cancel label, and that
 * confirming opens the download address and closes the dialog while the red-point badge stays
 * visible. In the forced case, it checks that there is no cancel button and that Back closes the
 * dialog and finishes the activity.
 */
package com.tortelio.android;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.tortelio.android.initial.InitialManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen asks to update when the startup config says so. */
public class UpdatePromptTest extends HomeTestBase {

    private void configAsksForUpdate(String type) throws Exception {
        // This wait is needed before the later one, whose condition dereferences mInitial and
        // would throw while mInitial is still null.
        waitFor("the app's own startup request", () -> TorteLioApplication.mInitial != null);
        JSONObject initial = server.store.read("/v1/initial");
        // Only the app_market_control part of the stored record is changed, and fluentPut chains
        // the fields into one statement.
        initial.getJSONObject("app_market_control").fluentPut("is_update", true).fluentPut("update_type", type)
                .fluentPut("title", "发现新版本").fluentPut("desc", "修复了播放问题")
                .put("download_url", "http://dl.videoapp.example/tortelio.apk");
        server.store.write("/v1/initial", initial);
        // Fetching again makes the app read the edited record; the next wait holds until that
        // answer has replaced mInitial and its is_update is true.
        InitialManager.getInstance().getInitial(RuntimeEnvironment.getApplication());
        waitFor("the new config", () -> TorteLioApplication.mInitial.app_market_control.is_update);
    }

    @Test
    public void promptShowsTheNewsAndConfirmOpensTheDownload() throws Exception {
        configAsksForUpdate("optional");
        MainActivity main = startMain();
        // The latest dialog is the one MainActivity showed on start, because the config already
        // asked for an update.
        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("修复了播放问题", prompt.getContentView().getText().toString());
        assertEquals(main.getString(R.string.updata_version_dialog_cancel), prompt.getActionButton(DialogAction.NEGATIVE).getText().toString());

        // Confirming must start a VIEW intent on the configured download address.
        prompt.getActionButton(DialogAction.POSITIVE).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://dl.videoapp.example/tortelio.apk", open.getDataString());
        assertFalse(prompt.isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_red_point_icon).getVisibility());
    }

    @Test
    public void forcedUpdateHasNoCancelAndBackLeavesTheApp() throws Exception {
        configAsksForUpdate("force");
        MainActivity main = startMain();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // In a forced update the negative button has an empty label and the dialog cannot be
        // cancelled, so the user has no way to decline.
        assertEquals("", ((MaterialDialog) prompt).getActionButton(DialogAction.NEGATIVE).getText().toString());
        assertFalse(shadowOf(prompt).isCancelable());

        // Back is sent to the dialog itself; the dialog closes and the activity finishes, so the
        // app cannot be used without updating.
        prompt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(prompt.isShowing());
        assertTrue(main.isFinishing());
    }
}
