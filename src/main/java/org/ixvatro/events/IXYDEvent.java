/*
 * Read side of an event: its type, its data map and its sender.
 */
package org.ixvatro.events;

import java.util.Map;

/**
 * An event with a type, a data map and the dispatcher that sent it.
 */
public interface IXYDEvent {
    String getType();

    Map<String, Object> getData();

    Object getTarget();
}
