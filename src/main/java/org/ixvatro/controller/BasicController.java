/*
 * Base for device controllers. It keeps the Android context and dispatches events, and subclasses
 * must be able to stop all their listeners.
 */
package org.ixvatro.controller;

import android.content.Context;

import org.ixvatro.events.XYDEventDispatcher;

/**
 * Base of the device controllers: holds the context and dispatches the controller's events.
 */
public abstract class BasicController extends XYDEventDispatcher {
    protected Context mContext;

    public BasicController(Context context) {
        mContext = context;
    }

    public abstract void stopAllListeners();
}
