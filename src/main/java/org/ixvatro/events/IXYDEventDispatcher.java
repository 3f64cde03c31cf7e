/*
 * Registry of listeners by event type. dispatchEvent hands an event to the listeners of its type,
 * and dispose drops the listeners.
 */
package org.ixvatro.events;

/**
 * Keeps listeners per event type and hands each dispatched event to the listeners of its type.
 */
public interface IXYDEventDispatcher {
    void addEventListener(String type, IXYDEventListener listener);

    void removeAllListeners();

    boolean hasEventListener(String type);

    void dispatchEvent(XYDEvent event);

    void dispose();
}
