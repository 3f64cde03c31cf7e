/*
 * Stand-in for the ad SDK's closable MRAID ad renderer (an outside ad-rendering service). Plain
 * working behaviour: it renders no ad, so load() reports onError to its handler; hide, show and
 * close report onHide, onShow and onClose.
 */
package com.zalmefen.renderers.mraid;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.zalmefen.AdApplicationContext;
import com.zalmefen.ad.interfaces.IAdDataVO;
import com.zalmefen.view.MraidView;

import org.ixvatro.constants.IOpenAdContants;

public class CloseableMraidAdRenderer {

	public interface EventHandler {
		void onReady();

		void onShow();

		void onHide();

		void onClose();

		void onError();

		void onViewModeChange(IOpenAdContants.ViewMode oldViewMode, IOpenAdContants.ViewMode newViewMode);
	}

	private final EventHandler mEventHandler;
	private final MraidView mWebView;

	public CloseableMraidAdRenderer(Activity activity, RelativeLayout container, IAdDataVO adData,
			AdApplicationContext adApplicationContext, EventHandler eventHandler) {
		mEventHandler = eventHandler;
		mWebView = new MraidView(activity, adApplicationContext);
	}

	public void load() {
		mEventHandler.onError();
	}

	public MraidView getWebView() {
		return mWebView;
	}

	public void hide(IOpenAdContants.MessageSender sender) {
		mWebView.hide(sender);
		mEventHandler.onHide();
	}

	public void show(IOpenAdContants.MessageSender sender) {
		mWebView.show(sender);
		mEventHandler.onShow();
	}

	public void close() {
		mEventHandler.onClose();
	}

	public void setVideoAdDuration(double duration) {
	}

	public void setVideoAdPlayheadTime(double playheadTime) {
	}

	public void resize(int width, int height) {
	}

	public void hideCloseButton(boolean hide) {
	}
}
