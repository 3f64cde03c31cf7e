/*
 * Wraps a LocationManager subscription for one provider and turns each fix into a LOCATE_SUCCESS
 * event carrying an OpenAdLocation, or a LOCATE_FAULT event when a provider is disabled or out of
 * service. Every real fix is saved to a private preferences file, and a null fix is replaced by
 * the values saved there. A timer armed in the constructor, and armed again by start once cleared,
 * passes the controller's last known location to onLocationChanged after five seconds. The first
 * location dispatched, or stop, cancels that timer.
 */
package com.zalmefen.controller.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.zalmefen.controller.MraidLocationController;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.ixvatro.events.XYDEvent;
import org.ixvatro.events.XYDEventDispatcher;
import org.ixvatro.extension.OpenAdLocation;

public class GeoListener extends XYDEventDispatcher implements LocationListener 
{
	public static final String	LOCATE_SUCCESS	= "locate_success";

	public static final String	LOCATE_FAULT	= "locate_fault";

	/**
	 * Fallback delay in milliseconds: 1000 * 5 = 5000 ms.
	 */
	private static final long TIME_OUT		= 1000 * 5;

	MraidLocationController mMraidLocationController;
	
	private LocationManager mLocMan;

	private String					mProvider;

	/**
	 * Shared by the timer thread and callers of start and stop. Null means no fallback is pending,
	 * which start checks before arming a new one.
	 */
	protected Timer 		mTimer				= new Timer();

	/**
	 * The keys written under this name in onLocationChanged are read back in its null branch, so
	 * both sets of keys must stay in step.
	 */
	private final String SHARED_PREFERENCES_NAME = "xadsdk_geo";

	private SharedPreferences mSharedPreferences;

	private SharedPreferences.OnSharedPreferenceChangeListener spChangedListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		}
	};

	public GeoListener(Context cxt, int type, MraidLocationController mraidLocationController, String provider)
	{
		mMraidLocationController = mraidLocationController;

		mLocMan = (LocationManager) cxt.getSystemService(Context.LOCATION_SERVICE);
		mProvider = provider;

		mSharedPreferences = cxt.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		mSharedPreferences.registerOnSharedPreferenceChangeListener(spChangedListener);

		// Fall back to the last known location if no update arrives in time
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Runs on the Timer's own thread, so any dispatch it triggers happens off the
				// caller's thread. A null from the controller makes onLocationChanged use the
				// stored values.
				onLocationChanged(mMraidLocationController.getLastKnownLocation());
			}
		}, TIME_OUT);
		
	}

	private void dispatchYDLocation(OpenAdLocation openAdLocation)
	{
		// A latitude or longitude of exactly zero counts as no location. Nothing is dispatched and
		// the timer is not cancelled, so the stored defaults of "0" on a first run produce no
		// event.
		if(openAdLocation.getLatitude() == 0 || openAdLocation.getLongitude() == 0) return;
		
		// Cancelling before the dispatch means that once a valid location is sent, the pending
		// fallback cannot later send a second one.
		stopTimer();
		
		Map<String, Object> locationInfo = new HashMap<String, Object>();
		locationInfo.put("location", openAdLocation);
		dispatchEvent(new XYDEvent(LOCATE_SUCCESS, locationInfo));
	}
	
	private synchronized void stopTimer()
	{
		// Cancel, purge, then null under the object lock, so a second call from stop or another
		// dispatch does nothing.
		if(mTimer != null){
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		
		// These defaults only matter in the null branch, where they are overwritten by stored or
		// default values.
		double latitude =0, longitude = 0, altitude = 0; float accuracy = 0, speed = 0; long time = 0; String provider = "";

		if( location != null ){

			// Coordinates are stored as strings because SharedPreferences has no double type. The
			// else branch parses them back with Double.parseDouble.
			SharedPreferences.Editor editor = mSharedPreferences.edit();

			editor.putString("latitude", Double.toString(location.getLatitude()));
			editor.putString("longitude", Double.toString(location.getLongitude()));
			editor.putString("altitude", Double.toString(location.getAltitude()));
			editor.putFloat("accuracy", location.getAccuracy());
			editor.putString("provider", location.getProvider());
			editor.putLong("time", location.getTime());
			editor.putFloat("speed", location.getSpeed());

			// commit writes synchronously, so the saved fix is in place before the dispatch below.
			editor.commit();
			OpenAdLocation openAdLocation = new OpenAdLocation(location);
			dispatchYDLocation(openAdLocation);
		}
		else{

			latitude = Double.parseDouble(mSharedPreferences.getString("latitude", "0"));
			longitude = Double.parseDouble(mSharedPreferences.getString("longitude", "0"));
			altitude = Double.parseDouble(mSharedPreferences.getString("altitude", "0"));
			accuracy = mSharedPreferences.getFloat("accuracy", 0);
			// Falls back to the provider given to the constructor when none has been stored.
			provider = mSharedPreferences.getString("provider", mProvider);
			time = mSharedPreferences.getLong("time", 0);
			speed = mSharedPreferences.getFloat("speed", 0);

			// With nothing stored, every field is zero, so dispatchYDLocation drops this location.
			OpenAdLocation openAdLocation = new OpenAdLocation(latitude, longitude, altitude, accuracy, provider, time, speed);
			dispatchYDLocation(openAdLocation);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		
		// Fires for any disabled provider; the name is not compared with mProvider.
		dispatchEvent(new XYDEvent(LOCATE_FAULT));
	}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
		// Only OUT_OF_SERVICE reports a fault; AVAILABLE and TEMPORARILY_UNAVAILABLE are ignored.
		if(status == LocationProvider.OUT_OF_SERVICE){
			dispatchEvent(new XYDEvent(LOCATE_FAULT));
		}
	}

	public void start() {

		// A minimum time and distance of zero request every update the provider delivers. The
		// callbacks arrive on the calling thread's Looper.
		mLocMan.requestLocationUpdates(mProvider, 0, 0, this);
		// The fallback timer is armed again when stop or a dispatched location cancelled it.
		synchronized (this) {
			if (mTimer == null) {
				// A cancelled Timer cannot schedule again, so a fresh instance is created.
				mTimer = new Timer();
				mTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						onLocationChanged(mMraidLocationController.getLastKnownLocation());
					}
				}, TIME_OUT);
			}
		}
	}
	
	public void stop()
	{
		// Also cancels the fallback timer if no location has been dispatched yet.
		mLocMan.removeUpdates(this);
		stopTimer();
	}

}
