/*
 * Shares one video from its detail page through the ShareApi dialog and counts finished shares
 * under "/share_counts" in the server store, keyed by video id. openDetail rewrites the h5_share
 * switch in the stored startup reply and fetches it again before the page opens, since that switch
 * decides whether the share button is shown. sharingApps installs a package named for QQ before
 * each test so the QQ targets have an app to open. Each wait for a new count also calls
 * deliverStarted on every poll.
 */
package com.tortelio.android.Share;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tortelio.android.Detail.DetailTestBase;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.initial.InitialManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a video from the detail page to each target through the share stand-ins, and the share count. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends DetailTestBase {
    /**
     * Every share uses this video, and shareCount reads its entry.
     */
    private static final String VIDEO = "p2001";

    @Before
    public void sharingApps() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.versionCode = 100;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
    }

    /** Takes the startup config with this H5 share switch, opens the video's detail page, returns its share button. */
    private View openDetail(String h5Share) throws Exception {
        // The edit is made only after the app's own startup request has set mInitial, and
        // getInitial then fetches the edited reply.
        waitFor("the app's own startup request", () -> TorteLioApplication.mInitial != null);
        JSONObject initial = server.store.read("/v1/initial");
        initial.getJSONObject("data").put("h5_share", h5Share);
        server.store.write("/v1/initial", initial);
        InitialManager.getInstance().getInitial(RuntimeEnvironment.getApplication());
        waitFor("the new config", () -> h5Share.equals(TorteLioApplication.mInitial.data.h5_share));
        return open(VIDEO).findViewById(R.id.tv_detail_brief_share);
    }

    private static int shareCount() {
        try {
            JSONObject counts = server.store.read("/share_counts");
            // No counts object yet means no share has been counted.
            return counts == null ? 0 : counts.getIntValue(VIDEO);
        } catch (IOException e) {
            // Rethrown unchecked so callers need no throws clause.
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void shareAVideoToEachTarget() throws Exception {
        View share = openDetail("1");
        assertTrue(share.isShown());
        int[] targets = {R.id.qq_button, R.id.qqzone_button, R.id.weixin_button, R.id.weixin_friendster_button,
                R.id.weibo_button};
        for (int i = 0; i < targets.length; i++) {
            // TipsToast drops a tip repeated within 3.5 s, so another one goes between the shares
            Utils.showTips("target " + i);
            tap(share);
            assertTrue(ShareApi.dialog.isShowing());
            tap(ShareApi.dialog.findViewById(targets[i]));
            // A fresh local per pass lets the lambda capture it; after target i the count must be
            // i + 1.
            int count = i + 1;
            waitFor("share count " + count, () -> {
                deliverStarted();
                return shareCount() == count;
            });
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void cancelledShareShowsItsCancelTip() throws Exception {
        tap(openDetail("1"));
        tap(ShareApi.dialog.findViewById(R.id.weibo_button));
        // the Weibo app comes back with the user's cancel instead of the post
        Intent[] answer = {null};
        // The assignment inside the lambda keeps the first started intent, the one sent to Weibo.
        waitFor("Weibo's answer", () -> (answer[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        // The errcode put on the returned intent marks the cancel, and idling the main looper lets
        // the cancel tip show.
        getInstrumentation().callActivityOnNewIntent(running.get(MainActivity.class.getName()),
                answer[0].putExtra(WeiboShareSDK.EXTRA_ERRCODE, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
        // A cancelled share must leave the count at zero.
        assertEquals(0, shareCount());
    }

    @Test
    public void shareIsHiddenWhenTheStartupConfigTurnsH5ShareOff() throws Exception {
        // With "0" the button is on the page but not shown.
        assertFalse(openDetail("0").isShown());
    }
}
