/*
 * Static helpers that treat a null list as empty and ignore out-of-range positions instead of
 * throwing.
 */
package com.tortelio.android.Utils;

import java.util.List;

/**
 * Null- and range-safe list access.
 */
public class ListUtils {

    public static int getSize(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /** null for a null list or an index out of range */
    public static Object getItem(List<?> list, int position) {
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    public static void removeItem(List<?> list, int position) {
        if (list != null && position >= 0 && position < list.size()) {
            // position is an int, so this calls remove(int) and removes by index, not by value.
            list.remove(position);
        }
    }
}
