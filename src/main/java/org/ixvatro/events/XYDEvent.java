/*
 * Base event class: a fixed type, a public data map, and a target filled in later.
 */
package org.ixvatro.events;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain event: a type, a never-null data map, and the target set by the dispatcher.
 */
public class XYDEvent implements IXYDEvent {
    public Map<String, Object> data;
    private final String type;
    /**
     * Null until a dispatcher calls setTarget.
     */
    private Object target;

    public XYDEvent(String type) {
        this(type, null);
    }

    public XYDEvent(String type, Map<String, Object> data) {
        this.type = type;
        // A map passed in is used as it is, so the caller and the event share it. A null map gets
        // a new HashMap, so both constructors leave data non-null.
        this.data = data != null ? data : new HashMap<String, Object>();
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public Map<String, Object> getData() {
        return data;
    }

    @Override
    public Object getTarget() {
        return target;
    }

    public void setTarget(Object target) {
        this.target = target;
    }
}
