/*
 * Builds a dropdown PopupWindow menu with share, refresh, copy-link and open-in-browser items.
 * Every item forwards to one listener when one is set and then always dismisses the popup.
 * getInstance sets the static showOtherBrowser flag before constructing, because initPopupWindow
 * reads that flag to decide whether the browser item and its divider appear and how wide the
 * window is. Each getInstance call creates a new manager and popup. show toggles the popup open
 * and closed.
 */
package com.tortelio.android.WebView;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.baseproject.utils.Util;
import com.tortelio.android.R;
import com.tortelio.android.Utils.Utils;

public class WebViewPopManager {

	/**
	 * Static and read only while the popup is built, so changing it later does not affect a popup
	 * that already exists.
	 */
	public static boolean showOtherBrowser = true;

	private PopupWindow wbPop;

	private OnPopItemClickListener onItemClickListener;

	private Activity mActivity;

	/**
	 * Overwritten by every getInstance call and never used to return an earlier manager.
	 */
	static WebViewPopManager wbpManager;

	public static WebViewPopManager getInstance(Activity activity) {
		return getInstance(activity, true);
	}

	public static WebViewPopManager getInstance(Activity activity,
                                                final boolean showSysBrowser) {
		showOtherBrowser = showSysBrowser;
		wbpManager = new WebViewPopManager(activity);
		return wbpManager;
	}

	private WebViewPopManager(Activity mActivity) {
		this.mActivity = mActivity;
		initPopupWindow();
	}

	private void initPopupWindow() {
		View contentView = LayoutInflater.from(mActivity).inflate(
				R.layout.web_view_more_popup_layout, null);
		View inbrowser = contentView.findViewById(R.id.inbrowser);
		if (showOtherBrowser) {
			inbrowser.setVisibility(View.VISIBLE);
			contentView.findViewById(R.id.browserLine).setVisibility(
					View.VISIBLE);
			wbPop = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
		} else {
			// Without the browser item, the width is fixed at Utils.dip2px(75 * 2f), which is 150
			// before conversion, instead of wrapping the content.
			wbPop = new PopupWindow(contentView, Utils.dip2px(75 * 2f),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			inbrowser.setVisibility(View.GONE);
			contentView.findViewById(R.id.browserLine).setVisibility(View.GONE);
		}
		wbPop.setOutsideTouchable(true);
		wbPop.setFocusable(true);
		// Together with outside-touchable and focusable, a non-null background lets a touch
		// outside the popup or the back key close it.
		wbPop.setBackgroundDrawable(new BitmapDrawable());

		View share = contentView.findViewById(R.id.browser_share);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Without a listener, a tap only closes the menu.
				if (onItemClickListener != null) {
					onItemClickListener.share();
				}
				wbPop.dismiss();
			}
		});

		View refresh = contentView.findViewById(R.id.browser_refresh);
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (onItemClickListener != null) {
					onItemClickListener.refresh();
				}
				wbPop.dismiss();
			}
		});

		View copylink = contentView.findViewById(R.id.copylink);
		copylink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (onItemClickListener != null) {
					onItemClickListener.copyLink();
				}
				wbPop.dismiss();
			}
		});

		inbrowser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (onItemClickListener != null) {
					onItemClickListener.goInBrowser(mActivity);
				}
				wbPop.dismiss();
			}
		});
	}

	public void show(View v) {
		if (wbPop != null) {
			if (wbPop.isShowing()) {
				wbPop.dismiss();
			} else {
				// A second tap on the anchor closes the menu. Otherwise it opens under v, shifted
				// left by Util.px2dip(280) and up by Util.dip2px(4).
				wbPop.showAsDropDown(v, -Util.px2dip(40 * 7f), -Util.dip2px(4));
			}
		}
	}

	public void setOnPopItemClickListener(OnPopItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Implemented by WebViewFragment, which registers itself in initView.
	 */
	public interface OnPopItemClickListener {
		// 分享
		void share();

		// 刷新页面
		void refresh();

		// 复制链接
		void copyLink();

		// 在浏览器打开
		void goInBrowser(Activity act);
	}

}
