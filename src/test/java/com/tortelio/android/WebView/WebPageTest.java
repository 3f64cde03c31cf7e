/*
 * Tests WebViewFragment as pushed by TorteLioApi.goWebView over MainActivity. The page loads the
 * given address and shows its title. Its WebViewClient refuses blocked hosts, loads ordinary links
 * in place and hands custom schemes to an activity. The title bar's right view opens a popup menu
 * whose entries reload the page, copy the link and open an external browser. Its share entry opens
 * ShareApi's dialog, and sharing to WeChat ends with a success toast.
 */
package com.tortelio.android.WebView;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.tortelio.android.HomeTestBase;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.Share.ShareApi;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.TorteLioApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app web page: loads its address, keeps off the configured domains, and its "more" menu, sharing too. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPageTest extends HomeTestBase {
    /**
     * Address on the allowed host; redirect, clipboard and browser checks all compare against it.
     */
    private static final String PAGE = "http://www.videoapp.example/event";

    private WebViewFragment open(MainActivity main) throws Exception {
        // Opening waits for the startup config first, because the domain blocking tested below
        // comes from that config.
        waitFor("the startup config", () -> TorteLioApplication.mInitial != null);
        TorteLioApi.goWebView(main, PAGE, "活动", true);
        waitFor("the web page", () -> topPage(main) instanceof WebViewFragment);
        return (WebViewFragment) topPage(main);
    }

    @Test
    public void loadsTheAddressAndKeepsOffBlockedDomains() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        WebViewFragment page = open(main);
        ShadowWebView web = shadowOf(page.mWebView);
        assertEquals(PAGE, web.getLastLoadedUrl());
        assertTrue(texts(page.getView()).contains("活动"));

        WebViewClient client = web.getWebViewClient();
        // A blocked host is swallowed: the override returns true and the last loaded address stays
        // PAGE.
        assertTrue(client.shouldOverrideUrlLoading(page.mWebView, "http://blocked.example/ad"));
        assertEquals(PAGE, web.getLastLoadedUrl());
        // An allowed host is loaded into the same WebView.
        client.shouldOverrideUrlLoading(page.mWebView, "http://www.videoapp.example/next");
        assertEquals("http://www.videoapp.example/next", web.getLastLoadedUrl());
        // A custom scheme is overridden and passed on as an intent that carries the full address.
        assertTrue(client.shouldOverrideUrlLoading(page.mWebView, "videoapp://play?id=v1001"));
        assertEquals("videoapp://play?id=v1001", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreMenuRefreshesCopiesTheLinkAndOpensTheBrowser() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        WebViewFragment page = open(main);
        // Robolectric's WebView does not call its client back, so onPageFinished is invoked by
        // hand before the menu is used.
        page.mWebView.getWebViewClient().onPageFinished(page.mWebView, PAGE);

        tap(page.getView().findViewById(R.id.title_right_other_view));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.browser_refresh).performClick();
        // Refresh reloads exactly once and closes the menu.
        assertEquals(1, shadowOf(page.mWebView).getReloadInvocations());
        assertFalse(menu.isShowing());

        tap(page.getView().findViewById(R.id.title_right_other_view));
        // The menu is reopened before each entry, because the previous entry closed it; copy link
        // puts the page address on the clipboard.
        menu.getContentView().findViewById(R.id.copylink).performClick();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(PAGE, clip.getText().toString());

        tap(page.getView().findViewById(R.id.title_right_other_view));
        menu.getContentView().findViewById(R.id.inbrowser).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(PAGE, browser.getDataString());
    }

    @Test
    public void shareOffersThePlatformsAndSharesThePageToWeChat() throws Exception {
        MainActivity main = startMain();
        // Tapping this item in the tab keyed "9" on the home page opens it as a web page.
        tapText(tab(main, "9").getView(), "动画展报道");
        WebViewFragment page = (WebViewFragment) topPage(main);

        tap(page.getView().findViewById(R.id.title_right_other_view));
        // The share entry is found by its text in the popup's content view.
        tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "分享");
        assertTrue(ShareApi.dialog.isShowing());
        tap(ShareApi.dialog.findViewById(R.id.weixin_button));
        // the page gives no picture, so WeChat's thumbnail is the share's default picture
        waitFor("WeChat's answer", () -> {
            deliverStarted();
            return "分享成功".equals(ShadowToast.getTextOfLatestToast());
        });
    }
}
