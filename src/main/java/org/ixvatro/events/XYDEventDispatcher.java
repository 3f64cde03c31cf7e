/*
 * Map from event type to listener list. addEventListener creates a type's list on first use, and
 * dispatchEvent stamps itself as the target and then calls that type's listeners one after
 * another.
 */
package org.ixvatro.events;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listener lists per type. Events may be dispatched from worker threads, so the lists are
 * thread-safe; listeners run on the dispatching thread, in the order they were added.
 */
public class XYDEventDispatcher implements IXYDEventDispatcher {
    private final Map<String, List<IXYDEventListener>> mListeners = new ConcurrentHashMap<String, List<IXYDEventListener>>();

    @Override
    public void addEventListener(String type, IXYDEventListener listener) {
        // A null type or listener is ignored without error. ConcurrentHashMap would reject a null
        // key anyway.
        if (type == null || listener == null) {
            return;
        }
        List<IXYDEventListener> list = mListeners.get(type);
        if (list == null) {
            list = new CopyOnWriteArrayList<IXYDEventListener>();
            mListeners.put(type, list);
        }
        // Duplicates are not checked, so the same listener added twice runs twice for each event.
        list.add(listener);
    }

    @Override
    public void removeAllListeners() {
        mListeners.clear();
    }

    @Override
    public boolean hasEventListener(String type) {
        List<IXYDEventListener> list = type == null ? null : mListeners.get(type);
        return list != null && !list.isEmpty();
    }

    @Override
    public void dispatchEvent(XYDEvent event) {
        if (event == null || event.getType() == null) {
            return;
        }
        // The target is set before any listener runs, even when the type has no listeners.
        event.setTarget(this);
        List<IXYDEventListener> list = mListeners.get(event.getType());
        if (list != null) {
            // The CopyOnWriteArrayList is iterated over a snapshot, so listeners added during this
            // dispatch first run on the next event. An exception from a listener stops the
            // listeners after it.
            for (IXYDEventListener listener : list) {
                listener.run(event);
            }
        }
    }

    @Override
    public void dispose() {
        // Only clears listeners, so the dispatcher can take new listeners afterwards.
        removeAllListeners();
    }
}
