/*
 * Binds the fragment's web view, title bar and root layout to the views with matching ids in
 * source through the ButterKnife finder, casting each to its field's type. reset sets the same
 * three fields back to null.
 */
package com.tortelio.android.WebView;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.R;

public class WebViewFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WebViewFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted field name identifies which
    // binding was missing in that failure.
    view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
    target.mWebView = (WebView) view;
    view = finder.findRequiredView(source, R.id.web_view_title, "field 'mWebViewTitle'");
    target.mWebViewTitle = (TitleView) view;
    view = finder.findRequiredView(source, R.id.web_view_root, "field 'webViewRoot'");
    target.webViewRoot = (RelativeLayout) view;
  }

  public static void reset(WebViewFragment target) {
    target.mWebView = null;
    target.mWebViewTitle = null;
    target.webViewRoot = null;
  }
}
