/*
 * Tracks device location by wrapping up to two provider listeners, one for GPS and one for
 * network, each created only when the system reports that provider. Both listeners send their
 * "PositioningSuccess" and "PositioningFault" events to one shared LocationResultListener, which
 * calls success, or calls fail at most once until the next start. startLocationListener and
 * stopLocationListener keep a reference count, so the providers start on the first start and stop
 * when the count returns to zero; stopAllListeners stops them regardless. Last-known lookups query
 * the enabled providers directly and depend on the permission flag set in the constructor.
 */
package org.ixvatro.controller;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import org.ixvatro.events.IXYDEvent;
import org.ixvatro.events.IXYDEventListener;

public class BasicLocationController extends BasicController {
    private static final String TAG = "BasicLocationController";
    final int INTERVAL = 1000;
    private boolean hasPermission = false;
    private LocationManager mLocationManager;
    private BasicLocationListener mGPSLocationListener;
    private BasicLocationListener mNetworkLocationListener;
    /**
     * Number of startLocationListener calls not yet matched by stopLocationListener.
     */
    private int mLocListenerCount;
    private LocationResultListener mLocationResultListener = new LocationResultListener();
    private boolean mAllowLocationServices = true;

    public BasicLocationController(Context c) {
        super(c);
        // A SecurityException from the provider lookups leaves hasPermission false, so the
        // last-known lookups below skip querying and return null.
        try {
            mLocationManager = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
            if (mLocationManager.getProvider(LocationManager.GPS_PROVIDER) != null) {
                mGPSLocationListener = new BasicLocationListener(c, INTERVAL, this, LocationManager.GPS_PROVIDER);
                mGPSLocationListener.addEventListener("PositioningSuccess", mLocationResultListener);
                mGPSLocationListener.addEventListener("PositioningFault", mLocationResultListener);
            }
            if (mLocationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
                mNetworkLocationListener = new BasicLocationListener(c, INTERVAL, this,
                        LocationManager.NETWORK_PROVIDER);
                mNetworkLocationListener.addEventListener("PositioningSuccess", mLocationResultListener);
                mNetworkLocationListener.addEventListener("PositioningFault", mLocationResultListener);
            }
            // Reached only when both provider checks complete without a SecurityException.
            hasPermission = true;
        } catch (SecurityException se) {

        }
    }

    public void allowLocationServices(boolean allow) {
        mAllowLocationServices = allow;
    }

    public boolean allowLocationServices() {
        return mAllowLocationServices;
    }

    public void fail() {
        Log.e(TAG, "Location can't be determined");
    }

    public Location getLastKnownLocation() {
        Location ret = null;
        Log.i(TAG, "getLocation: hasPermission: " + hasPermission);
        if (hasPermission) {
            // Enabled providers only, in the order the manager returns them; the first one holding
            // a cached fix wins.
            for (String provider : mLocationManager.getProviders(true)) {
                Location loc = mLocationManager.getLastKnownLocation(provider);
                if (loc != null) {
                    ret = loc;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Returns null without permission, an empty string when no enabled provider has a cached fix,
     * and otherwise a query fragment such as "&lng=139.7&lat=35.6", with longitude first.
     */
    public String getLocationParams() {
        String ret = null;
        Location loc = null;
        Log.i(TAG, "getLocation: hasPermission: " + hasPermission);
        if (hasPermission) {
            for (String provider : mLocationManager.getProviders(true)) {
                loc = mLocationManager.getLastKnownLocation(provider);
                if (loc != null) {
                    break;
                }
            }
            ret = loc != null ? "&lng=" + loc.getLongitude() + "&lat=" + loc.getLatitude() : "";

        }
        return ret;
    }

    public void startLocationListener() {
        mLocationResultListener.allowLocateFailReporting = true;
        // Only the first outstanding start turns the providers on; later calls just raise the
        // count.
        if (mLocListenerCount == 0) {
            if (mNetworkLocationListener != null) mNetworkLocationListener.start();
            if (mGPSLocationListener != null) mGPSLocationListener.start();
        }
        mLocListenerCount++;
    }

    @Override
    public void stopAllListeners() {
        // Resets the count so the next startLocationListener starts the providers again; the
        // catches absorb failures such as a null listener when a provider was absent.
        mLocationResultListener.allowLocateFailReporting = false;
        mLocListenerCount = 0;
        try {
            mGPSLocationListener.stop();
        } catch (Exception e) {}
        try {
            mNetworkLocationListener.stop();
        } catch (Exception e) {}
    }

    public void stopLocationListener() {
        mLocationResultListener.allowLocateFailReporting = false;
        mLocListenerCount--;
        // Providers stop only when the last outstanding start is matched, while fault reporting is
        // switched off on every call.
        if (mLocListenerCount == 0) {
            if (mNetworkLocationListener != null) mNetworkLocationListener.stop();
            if (mGPSLocationListener != null) mGPSLocationListener.stop();
        }
    }

    public void success(Location loc) {

    }

    /**
     * Receives events from both providers: a success disables further fault reports and hands the
     * fix to success, and a fault calls fail only if the flag has not been cleared by a success or
     * an earlier fault since the last start.
     */
    class LocationResultListener implements IXYDEventListener {
        public Boolean allowLocateFailReporting = true;

        public LocationResultListener() {
            allowLocateFailReporting = true;
        }

        @Override
        public void run(IXYDEvent e) {
            if ("PositioningSuccess".equalsIgnoreCase(e.getType())) {
                allowLocateFailReporting = false;
                // The fix is read from the event data under the key "location".
                success((Location) e.getData().get("location"));
            }
            if ("PositioningFault".equalsIgnoreCase(e.getType())) {
                if (allowLocateFailReporting) {
                    allowLocateFailReporting = false;
                    fail();
                }
            }
        }
    }
}
