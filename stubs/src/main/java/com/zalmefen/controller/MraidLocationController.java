/*
 * Stand-in for the ad SDK's MRAID location controller (an outside ad-rendering service). Plain
 * working behaviour: the last known fix of the first enabled provider that has one, or null
 * (also when location access is refused).
 */
package com.zalmefen.controller;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.zalmefen.view.MraidView;

public class MraidLocationController extends MraidController {

	public MraidLocationController(MraidView adView, Context context) {
		super(adView, context);
	}

	public Location getLastKnownLocation() {
		try {
			LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : lm.getProviders(true)) {
				Location loc = lm.getLastKnownLocation(provider);
				if (loc != null) {
					return loc;
				}
			}
		} catch (SecurityException e) {
		}
		return null;
	}

	@Override
	public void stopAllListeners() {
	}
}
