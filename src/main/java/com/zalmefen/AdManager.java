/*
 * Stores the last location it was given and creates ad contexts. Each getAdApplicationContext call
 * returns a new AdApplicationContext tied to this manager, which reads location back through it.
 */
package com.zalmefen;

import android.location.Location;

import com.zalmefen.ad.interfaces.IAdApplicationContext;
import com.zalmefen.ad.interfaces.IAdManager;

public class AdManager implements IAdManager {

	private Location mLocation;

	@Override
	public String getBuildVersion() {
		return "YouDoAdSDK Runtime --- 2015-09-08 16:59:42 -- 1412 -- master -- 42e1aa3b49846925d8865dd6937033beb218ee3a";
	}

	@Override
	public String getVersion() {
		return "1412";
	}

	@Override
	public IAdApplicationContext getAdApplicationContext() {
		// A new context is built on every call; none is cached or shared.
		return new AdApplicationContext(this);
	}

	@Override
	public void setLocation(Location location) {
		mLocation = location;

	}

	@Override
	public Location getLocation() {
		return mLocation;
	}

}
