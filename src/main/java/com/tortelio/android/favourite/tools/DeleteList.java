/*
 * Holds the ids of the selected favourite entries in a single shared instance. Holders call
 * contains to draw their markers. toString joins the ids with commas.
 */
package com.tortelio.android.favourite.tools;

import android.text.TextUtils;

import java.util.ArrayList;

public class DeleteList {
    private static DeleteList deleteList;

    private ArrayList<String> ids = new ArrayList<String>();

    /**
     * Created on the first call; the static field is never replaced afterwards, so every caller
     * shares one list.
     */
    public static DeleteList getInstance() {
        if (deleteList == null) {
            deleteList = new DeleteList();
        }
        return deleteList;
    }

    /**
     * Toggles an id: a present id is removed and an absent one is added, so two calls with the
     * same id leave the list unchanged.
     */
    public void addOrRemove(String id) {
        if (ids.contains(id)) {
            ids.remove(id);
        } else {
            ids.add(id);
        }
    }

    /**
     * Adds only when absent, so each id is held at most once.
     */
    public void addItem(String id) {
        if (!ids.contains(id)) {
            ids.add(id);
        }
    }

    public void removeItem(String id) {
        if (ids.contains(id)) {
            ids.remove(id);
        }
    }

    public boolean contains(String id) {
        boolean ret = false;
        // A null or empty id is never reported as present, even if one was added.
        if (!TextUtils.isEmpty(id) && ids != null) {
            if (ids.contains(id)) {
                ret = true;
            }
        }
        return ret;
    }

    public int size() {
        return ids == null ? 0 : ids.size();
    }

    public void clear() {
        if (ids != null) {
            ids.clear();
        }
    }

    @Override
    public String toString() {
        if (deleteList == null) {
            return "";
        }
        StringBuilder mBuilder = new StringBuilder();
        // A comma follows every id but the last, so ids a and b give "a,b" and an empty list gives
        // "".
        for (int i = 0; i < deleteList.size(); i++) {
            if (i == deleteList.size() - 1) {
                mBuilder.append(ids.get(i));
            } else {
                mBuilder.append(ids.get(i)).append(",");
            }
        }
        return mBuilder.toString();
    }
}
