/*
 * Stand-in for the ad SDK's MRAID configuration receiver (an outside ad-rendering service). Plain
 * working behaviour: on a configuration change it tells the display controller the new
 * orientation.
 */
package com.zalmefen.controller.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalmefen.controller.MraidDisplayController;

public class MraidConfigurationBroadcastReceiver extends BroadcastReceiver {
	private MraidDisplayController mController;

	public MraidConfigurationBroadcastReceiver(MraidDisplayController controller) {
		mController = controller;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_CONFIGURATION_CHANGED.equals(intent.getAction())) {
			mController.onOrientationChanged(mController.getOrientation());
		}
	}
}
