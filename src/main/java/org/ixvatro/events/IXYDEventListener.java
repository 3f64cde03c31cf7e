/*
 * Single callback that receives each matching event.
 */
package org.ixvatro.events;

/**
 * Called with each dispatched event of the types it was added for.
 */
public interface IXYDEventListener {
    void run(IXYDEvent event);
}
