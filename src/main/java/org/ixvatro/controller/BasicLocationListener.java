/*
 * Turns one provider's fixes into events. Updates from the location manager, and a timed fallback
 * after TIME_OUT, both pass through onLocationChanged, which saves a real fix to shared
 * preferences or, when given null, rebuilds the last saved one. dispatchYDLocation then sends
 * "PositioningSuccess" for a fix with non-zero coordinates and cancels the pending timer.
 * Disabling the provider or an out-of-service status sends "PositioningFault". start and stop pair
 * requesting and removing updates with arming and cancelling the timeout, and the timer field is
 * guarded by this object's lock.
 */
package org.ixvatro.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

import org.ixvatro.events.OpenAdLocationEvent;
import org.ixvatro.events.XYDEventDispatcher;
import org.ixvatro.extension.OpenAdLocation;

/**
 * Wraps one location provider and re-dispatches its fixes as "PositioningSuccess" events. The last
 * fix is persisted to shared preferences so that it can serve as a fallback.
 */
public class BasicLocationListener extends XYDEventDispatcher implements LocationListener {
    private static final long TIME_OUT = 5000;
    private final String SHARED_PREFERENCES_NAME = "_openad_location_";
    /**
     * Timeout timer armed at construction; it is null after stopTimer, which is how start knows to
     * arm a new one.
     */
    protected Timer mTimer = new Timer();
    private BasicLocationController mController;
    private LocationManager mLocationManager;
    private String mProvider;
    private SharedPreferences mSharedPreferences;

    private SharedPreferences.OnSharedPreferenceChangeListener spChangedListener
            = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        }
    };

    public BasicLocationListener(Context context, int time, BasicLocationController controller, String provider) {
        mController = controller;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mProvider = provider;
        mSharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        mSharedPreferences.registerOnSharedPreferenceChangeListener(spChangedListener);

        //5秒経ってもロケーションの受信ができない場合にはLastKnownLocationを渡す
        mTimer.schedule(new TimerTask() {
            public void run() {
                // getLastKnownLocation may return null, in which case onLocationChanged rebuilds
                // the fix from the saved preferences.
                onLocationChanged(mController.getLastKnownLocation());
            }
        }, TIME_OUT);
    }

    private void dispatchYDLocation(OpenAdLocation location) {
        // A zero latitude or longitude is dropped without stopping the timer, so the all-default
        // fallback built from empty preferences never produces a success.
        if (location.getLatitude() != 0 && location.getLongitude() != 0) {
            stopTimer();
            dispatchEvent(new OpenAdLocationEvent("PositioningSuccess", location));
        }
    }

    /**
     * Locks on this, like the block in start, so the timer is not cancelled and replaced at the
     * same time; cancel drops the scheduled task and purge clears it from the queue.
     */
    private synchronized void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    public void onLocationChanged(Location location) {
        OpenAdLocation yd_location;
        if (location != null) {
            // Doubles are stored as strings because SharedPreferences has no double type; commit
            // writes synchronously before the event is dispatched.
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString("latitude", Double.toString(location.getLatitude()));
            editor.putString("longitude", Double.toString(location.getLongitude()));
            editor.putString("altitude", Double.toString(location.getAltitude()));
            editor.putFloat("accuracy", location.getAccuracy());
            editor.putString("provider", location.getProvider());
            editor.putLong("time", location.getTime());
            editor.putFloat("speed", location.getSpeed());
            editor.commit();

            yd_location = new OpenAdLocation(location);
        } else {
            // Missing keys default to zero, and the provider name defaults to this listener's own
            // provider.
            double latitude = Double.parseDouble(mSharedPreferences.getString("latitude", "0"));
            double longitude = Double.parseDouble(mSharedPreferences.getString("longitude", "0"));
            double altitude = Double.parseDouble(mSharedPreferences.getString("altitude", "0"));
            float accuracy = mSharedPreferences.getFloat("accuracy", 0);
            String provider = mSharedPreferences.getString("provider", mProvider);
            long time = mSharedPreferences.getLong("time", 0);
            float speed = mSharedPreferences.getFloat("speed", 0);

            yd_location = new OpenAdLocation(latitude, longitude, altitude, accuracy, provider, time, speed);
        }
        dispatchYDLocation(yd_location);
    }

    public void onProviderDisabled(String provider) {
        dispatchEvent(new OpenAdLocationEvent("PositioningFault"));
    }

    public void onProviderEnabled(String provider) {
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Only OUT_OF_SERVICE counts as a fault; other status changes are ignored.
        if (status == LocationProvider.OUT_OF_SERVICE) {
            dispatchEvent(new OpenAdLocationEvent("PositioningFault"));
        }
    }

    public void start() {
        // Zero minimum time and distance request every update the provider delivers.
        mLocationManager.requestLocationUpdates(mProvider, 0, 0, this);
        synchronized (this) {
            // Re-arms the fallback only if stopTimer has run, so calling start twice does not
            // stack timers.
            if (mTimer == null) {
                mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    public void run() {
                        onLocationChanged(mController.getLastKnownLocation());
                    }
                }, TIME_OUT);
            }
        }
    }

    public void stop() {
        // Detaches from the manager and cancels any pending fallback timeout.
        mLocationManager.removeUpdates(this);
        stopTimer();
    }
}
