/*
 * Entry point of the ad SDK. It reports build and release versions, gives out the ad application
 * context, and holds the location used for targeting.
 */
package com.zalmefen.ad.interfaces;

import android.location.Location;

/**
 * Entry point of the HTML5 ad SDK: versions, the location to target and new ad contexts.
 */
public interface IAdManager {
	public String getBuildVersion();

	public String getVersion();

	public IAdApplicationContext getAdApplicationContext();

	public void setLocation(Location location);

	public Location getLocation();
}
