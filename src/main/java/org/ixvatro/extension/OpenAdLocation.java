/*
 * Wraps an Android Location, built either from separate fix values or by copying another Location.
 */
package org.ixvatro.extension;

import android.location.Location;

public class OpenAdLocation extends Location {

    public OpenAdLocation(double latitude, double longitude, double altitude, float accuracy, String provider, long time, float speed) {
        // Only the provider goes to the superclass; the setters below fill the rest, and fields
        // not passed keep their Location defaults.
        super(provider);
        setLatitude(latitude);
        setLongitude(longitude);
        setAltitude(altitude);
        setAccuracy(accuracy);
        setTime(time);
        setSpeed(speed);
    }

    /**
     * Uses Location's copy constructor, so every field of the given fix carries over.
     */
    public OpenAdLocation(Location location) {
        super(location);
    }
}
