/*
 * The one-argument constructor leaves the data map empty, so get("location") returns null when
 * there is no fix.
 */
package org.ixvatro.events;

import org.ixvatro.extension.OpenAdLocation;

/**
 * Location event; the fix, when there is one, is at getData().get("location").
 */
public class OpenAdLocationEvent extends XYDEvent {

    public OpenAdLocationEvent(String type) {
        super(type);
    }

    public OpenAdLocationEvent(String type, OpenAdLocation location) {
        super(type);
        data.put("location", location);
    }
}
