/*
 * Stand-in for the ad SDK's MRAID web view (an outside ad-rendering service). Plain working
 * behaviour: an empty view that renders no ad; scripts are dropped, the ad's requests (open,
 * expand, play) are refused through raiseError, hide/show toggle its visibility.
 */
package com.zalmefen.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zalmefen.ad.interfaces.IAdApplicationContext;
import com.zalmefen.controller.MraidController.Dimensions;
import com.zalmefen.controller.MraidController.ExpandProperties;

import org.ixvatro.constants.IOpenAdContants;

public class MraidView extends View {
	private static final String TAG = "MraidView";
	private IAdApplicationContext mAdApplicationContext;
	private boolean mEmbeddedBrowserOpen;

	public MraidView(Context context, IAdApplicationContext adApplicationContext) {
		super(context);
		mAdApplicationContext = adApplicationContext;
	}

	public IAdApplicationContext getAdApplicationContext() {
		return mAdApplicationContext;
	}

	public void injectJavaScript(String js) {
		Log.i(TAG, "no ad page, script dropped: " + js);
	}

	public void raiseError(String message, String action) {
		Log.e(TAG, action + ": " + message);
	}

	public void hide(IOpenAdContants.MessageSender sender) {
		setVisibility(View.GONE);
	}

	public void show(IOpenAdContants.MessageSender sender) {
		setVisibility(View.VISIBLE);
	}

	public void dispose() {
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
	}

	/**
	 * The view size in dp, in the same form as MraidDisplayController.getScreenSize.
	 */
	public String getSize() {
		float density = getResources().getDisplayMetrics().density;
		return "{ width: " + (int) (getWidth() / density) + ", height: " + (int) (getHeight() / density) + "}";
	}

	public void expand(Dimensions dimensions, String url, ExpandProperties properties) {
		raiseError("no ad to expand", "expand");
	}

	public void setEmebeddedBrowserOpen(boolean open) {
		mEmbeddedBrowserOpen = open;
	}

	public void open(String url, boolean showCloseButton, boolean customUI, boolean injectJS) {
		mEmbeddedBrowserOpen = false;
		raiseError("no browser for " + url, "open");
	}

	public void openMap(String poi, boolean isCompleteUrl) {
		raiseError("no map for " + poi, "openMap");
	}

	public void playAudio(String url, boolean autoPlay, boolean startStyleNormal, boolean stopStyleNormal,
			boolean pauseStyleNormal, String stopTime, String stopSize) {
		raiseError("no audio player for " + url, "playAudio");
	}

	public void playVideo(String url, boolean audioMuted, boolean autoPlay, boolean controls, boolean loop,
			Dimensions dimensions, String startStyle, String stopStyle) {
		raiseError("no video player for " + url, "playVideo");
	}
}
