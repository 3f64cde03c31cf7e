/*
 * Adapter over Animation.AnimationListener with no-op callbacks, so a caller can subclass it
 * anonymously and override just onAnimationEnd or whichever event it needs.
 */
package com.tortelio.android.Detail.PluginFullScreen;

import android.view.animation.Animation;

/**
 * Animation listener with empty callbacks; users override only what they need.
 */
public class DetailAnimationListener implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
