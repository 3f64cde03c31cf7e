/*
 * Stand-in for the ad SDK's URL loader (an outside ad service). Plain working behaviour: there is
 * no ad server here, so every load ends at once with "URLLoader.Load.Error" (no ad); it never
 * opens a connection.
 */
package org.ixvatro.common.net;

import org.ixvatro.events.XYDEvent;
import org.ixvatro.events.XYDEventDispatcher;

import java.util.HashMap;
import java.util.Map;

public class XYDURLLoader extends XYDEventDispatcher {
    private boolean closed;

    public void load(XYDURLRequest request, double timeoutSeconds) {
        if (closed) {
            return;
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("message", "no ad server: " + (request != null ? request.getUrl() : null));
        dispatchEvent(new XYDEvent("URLLoader.Load.Error", data));
    }

    public void close() {
        closed = true;
    }
}
