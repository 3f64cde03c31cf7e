/*
 * Shows one web page inside a fragment and handles its lifecycle, timeouts and menu actions.
 * initView must run before initData: it injects the views, configures the WebView, attaches both
 * clients and creates the popup menu, and initData then uses those views to load the argument URL.
 * Each page start records the URL and arms a one-shot timer, and each finish cancels it. A timer
 * that fires at low progress, or a load error, posts to TimeOutHandler, which stops loading and
 * shows a failure or no-network hint over webViewRoot. Popup items call back into share, refresh,
 * copyLink and goInBrowser, which all act on the current mUrl.
 */
package com.tortelio.android.WebView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baseproject.utils.Logger;
import com.baseproject.utils.Util;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.R;
import com.tortelio.android.Share.ShareApi;
import com.tortelio.android.Share.ShareConstants;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.Utils.Utils;
import com.youku.Youku;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WebViewFragment extends TorteLioBaseFragment implements
		WebViewPopManager.OnPopItemClickListener {

	public static final String FROM_ID_KEY = "classification.from.key";
	// 网页Url
	public static final String WEB_VIEW_URL_KEY = "webView.url.key";
	// 网页Title
	public static final String WEB_VIEW_TITLE_KEY = "webView.title.key";
	/**
	 * Starts as the argument URL and is overwritten on every page start and finish, so share, copy
	 * and open-in-browser always use the page now shown, including after in-page navigation.
	 */
	public String mUrl;
	/**
	 * Comes from the arguments. When that is empty, onReceivedTitle fills it once from the first
	 * non-empty page title, and later titles no longer change it.
	 */
	public String mTitle;
	@InjectView(R.id.web_view)
	public WebView mWebView;
	@InjectView(R.id.web_view_title)
	public TitleView mWebViewTitle;
	@InjectView(R.id.web_view_root)
	public RelativeLayout webViewRoot;

	/**
	 * One timer per load: cancelTimer cancels and nulls it, so the next startTimer builds a new
	 * Timer, because a cancelled Timer cannot schedule again.
	 */
	private Timer timer;
	private TimerTask tt;

	/**
	 * Created with the fragment and holding it only weakly, so a message still queued after the
	 * fragment is gone does nothing.
	 */
	private TimeOutHandler mHandler = new TimeOutHandler(this);

	WebChromeClient webChromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Only fills a missing title; a title passed in the arguments is never replaced by the
			// page's own title.
			if (TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(title)) {
				mTitle = title;
				mWebViewTitle.setTitleText(mTitle);
			}
		}
	};

	WebViewClient webViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean bool = false;
			Uri uri = Uri.parse(url);
			Logger.d("WebViewFragment", "scheme : " + uri.getScheme() + " host : "
					+ uri.getHost() + " url : " + url);
			List<String> urls = null;
			// Before the initial configuration exists, mInitial is null and no prefix blocks
			// anything.
			if (TorteLioApplication.mInitial != null) {
				urls = TorteLioApplication.mInitial.limit_domain;
			}
			if (urls != null) {
				for (int i = 0; i < urls.size(); i++) {
					if (url.startsWith(urls.get(i))) {
						return true;
					}
				}
			}

			// Lower-casing lets both HTTP and https prefixes take this branch.
			if (url != null && url.toLowerCase().startsWith("http")) {
				view.loadUrl(url);
				bool = super.shouldOverrideUrlLoading(view, url);
			} else {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					// Clearing the component leaves the choice of handler to the system's intent
					// resolution.
					intent.setComponent(null);
					getActivity().startActivity(intent);
				} catch (Exception e) {
					Logger.d("WebViewFragment", "url : " + url + " e : " + e);
				}
				bool = true;
			}
			return bool;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Cancelling the timer here keeps a finished page from later being replaced by the
			// timeout hint.
			cancelTimer();
			dismissLoading();
			mUrl = url;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
			Logger.d("WebViewFragment", "errorCode : " + errorCode + "description : "
					+ description);
			dismissLoading();
			// Connectivity decides which hint is shown; either message also makes the handler
			// cancel the timer and stop loading.
			if (!Util.hasInternet()) {
				Utils.showTips(R.string.none_network);
				mHandler.sendEmptyMessage(TimeOutHandler.MESSAGE_NO_NETWORK);
			} else {
				mHandler.sendEmptyMessage(TimeOutHandler.MESSAGE_TIME_OUT);
			}
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			mUrl = url;
			// Runs for every page start, redirects included, so each navigation gets its own
			// timeout.
			startTimer();
		}

	};

	@Override
	public int getLayoutId() {
		return R.layout.fragment_web_view;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initView() {
		// Must come first: every later statement here reads the injected fields, which are null
		// until this call.
		ButterKnife.inject(this, contentView);
		mWebViewTitle.showBottomLine(true);
		mWebViewTitle.setBackViewOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back in the title bar blanks the page, hides the keyboard and closes the host.
				// onKeyDown blanks the page the same way when there is no history left.
				mWebView.loadUrl("about:blank");
				hideSoftInput(getApplicationContext());
				finish();
			}
		});

		WebSettings webSeting = mWebView.getSettings();
		webSeting.setJavaScriptEnabled(true);
		webSeting.setAllowFileAccess(true);
		mWebView.setScrollBarStyle(0);
		webSeting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSeting.setBuiltInZoomControls(true);
		webSeting.setSupportZoom(true);
		webSeting.setUseWideViewPort(true);
		webSeting.setLoadWithOverviewMode(true);
		webSeting.setDomStorageEnabled(true);
		// Pages are always fetched from the network rather than from the cache.
		webSeting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSeting.setNeedInitialFocus(false);
		webSeting.setSaveFormData(true);
		webSeting.setSavePassword(false);

		mWebView.setWebChromeClient(webChromeClient);
		mWebView.setWebViewClient(webViewClient);
		mWebViewTitle.setTitleText(mTitle);
		mWebViewTitle.setRightViewShowType(TitleView.Type.TYPE_MORE, null);
		mWebViewTitle
				.setRightOtherViewOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// mManager is assigned a few lines below. That still comes before any
						// click can reach this listener.
						mManager.show(v);
					}
				});

		// getInstance builds a new manager on every call, so each initView gets its own popup with
		// the browser item shown.
		mManager = WebViewPopManager.getInstance(getActivity());
		mManager.setOnPopItemClickListener(this);
	}

	private void hideSoftInput(Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the WebView's window token, so it must be called while the view is still attached.
		imm.hideSoftInputFromWindow(mWebView.getWindowToken(), 0);
	}

	@Override
	public void initData() {
		showLoading();
		mUrl = getArguments().getString(WEB_VIEW_URL_KEY);
		mTitle = getArguments().getString(WEB_VIEW_TITLE_KEY);
		mWebViewTitle.setTitleText(mTitle);
		if (!TextUtils.isEmpty(mUrl)) {
			mWebView.loadUrl(mUrl);
		}
	}

	@Override
	public void retryLoad() {
		refresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mWebView != null) {
			mWebView.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mWebView != null) {
			try {
				// If the reflective lookup or call fails, the error is only printed and the direct
				// onPause call below still runs.
				Method method = mWebView.getClass().getMethod("onPause");
				method.invoke(mWebView, (Object[]) null);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			mWebView.onPause();
		}
	}

	@Override
	public void share() {
		ShareApi.shareBindDialogUrl(getActivity(), mUrl, mTitle, null, null, ShareConstants.ShareUrl, null);
	}

	/**
	 * 复制链接
	 */
	public void copyLink() {
		if (!TextUtils.isEmpty(mUrl)) {
			Utils.copy(mUrl);
		}
	}

	@Override
	public void refresh() {
		// The order matters: remove the hint page first so the loading view is visible. reload
		// then fires onPageStarted, which re-arms the timeout.
		dismissContentHintViewPage(webViewRoot);
		showLoading();
		mWebView.reload();
	}

	@Override
	public void goInBrowser(Activity activity) {
		Utils.goSystemBrowser(activity, mUrl);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = false;
		// With back history, the back key moves the WebView back and is consumed. Otherwise the
		// page is blanked and the base class decides.
		if (KeyEvent.KEYCODE_BACK == keyCode && mWebView.canGoBack()) {
			mWebView.goBack();
			bool = true;
		} else {
			mWebView.loadUrl("about:blank");
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}

	public WebViewPopManager mManager;

	private void startTimer() {
		if (timer == null) {
			timer = new Timer();
		}

		// The task runs on the timer thread, so it switches to the UI thread before reading the
		// WebView. Progress is checked only once: for example, 25 when the delay ends posts a
		// timeout, while 30 or more lets the load continue.
		tt = new TimerTask() {
			@Override
			public void run() {
				// A detached fragment has no activity, and the check is then skipped.
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mWebView.getProgress() < 30) {
								Logger.d("testTimeout", "timeout...........");
								mHandler.sendEmptyMessage(TimeOutHandler.MESSAGE_TIME_OUT);
							}
						}
					});
				}
			}
		};
		if (timer != null) {
			try {
				// Example: read_timeout 10 gives 10000 ms, 8000 stays 8000 ms, and 0, a negative
				// value or a missing setting leaves 5000 ms.
				long delay = 5000L;
				if (TorteLioApplication.mInitial != null
						&& TorteLioApplication.mInitial.timeout_settings != null
						&& TorteLioApplication.mInitial.timeout_settings.wifi != null
						&& TorteLioApplication.mInitial.timeout_settings.wifi.read_timeout > 0) {
					int ti = TorteLioApplication.mInitial.timeout_settings.wifi.read_timeout;
					// values below 1000 are seconds, as in BeanLoaderImpl; unset keeps 5 s
					delay = ti < 1000 ? ti * 1000L : ti;
				}
				// If the timer was already cancelled, schedule throws IllegalStateException, which
				// is swallowed, and this load then has no timeout.
				timer.schedule(tt, delay);
			} catch (IllegalStateException e) {
			}
		}
	}

	/**
	 * cancel drops every pending task, purge removes them from the queue, and nulling the field
	 * forces a new Timer on the next start.
	 */
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	/**
	 * Static, with only a weak reference to the fragment, so queued messages do not keep the
	 * fragment alive. Both messages stop the timer and the load, and they differ only in the hint
	 * type shown.
	 */
	private static class TimeOutHandler extends Handler {

		public static final int MESSAGE_TIME_OUT = 500;

		public static final int MESSAGE_NO_NETWORK = 600;

		private WeakReference<WebViewFragment> wr;

		public TimeOutHandler(WebViewFragment fragment) {
			wr = new WeakReference<WebViewFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (wr.get() != null && msg.what == MESSAGE_TIME_OUT) {
				wr.get().cancelTimer();
				wr.get().mWebView.stopLoading();
				wr.get()
						.showContentHintViewPage(wr.get().webViewRoot,
								HintView.Type.LOAD_FAILED);
			}
			if (wr.get() != null && msg.what == MESSAGE_NO_NETWORK) {
				wr.get().cancelTimer();
				wr.get().mWebView.stopLoading();
				wr.get().showContentHintViewPage(wr.get().webViewRoot,
						HintView.Type.NO_INTERNET);
			}
		}
	}

	/**
	 * Clears session cookies, then sets the Youku.COOKIE value for url with a fixed domain and
	 * root path, and syncs. createInstance must come before the getInstance().sync() call below.
	 */
	public static void synCookies(String url) {
		CookieSyncManager.createInstance(TorteLioApplication.context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();
		String cookieValue = Youku.COOKIE;
		cookieManager.setCookie(url, cookieValue + "; Domain=.eltevel.com; Path=/");
		CookieSyncManager.getInstance().sync();
	}
}
