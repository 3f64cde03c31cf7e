/*
 * Lists the cache event kinds: caching, cached, their folder variants, and an outside data
 * refresh.
 */
package com.tortelio.android.Cache;

public class CacheEventManager {
    /**
     * 事件类型
     */
    public static enum CacheEventType {
        EVENT_CACHEING, EVENT_CACHEING_FOlDER, EVENT_CACHED, EVENT_CACHED_FOlDER, EVENT_OUTSITE_DATA_REFRESH
    }
}
