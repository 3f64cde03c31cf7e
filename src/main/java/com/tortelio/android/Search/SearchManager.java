/*
 * Static helpers for search, in two parts. One part is a lazily filled cache of other-site ids,
 * names and icon resource ids read from array resources. The other part stores search history
 * through the app's content provider. A history write deletes any row with the same title before
 * inserting, so a repeated word becomes the newest row. A read returns the ten newest titles by
 * descending _id. The query and clear calls run on the caller's thread and report through an
 * optional OnSqlDoneListener.
 */
package com.tortelio.android.Search;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;

import com.baseproject.utils.Logger;
import com.tortelio.android.Database.TorteLioProvider;
import com.tortelio.android.R;

import java.util.ArrayList;

public class SearchManager {

    /**
     * Parallel arrays: entry i of ids, names and resids describes one site. They stay null until
     * setOtherSiteData runs.
     */
    public static String[] other_site_names = null;
    public static int[] other_site_ids = null;
    public static int[] other_site_resids = null;

    public static void setOtherSiteData(Context c) {
        other_site_ids = c.getResources().getIntArray(R.array.other_site_ids);
        other_site_names = c.getResources().getStringArray(R.array.other_site_names);
        // A TypedArray is needed to resolve drawable references; getResourceId gives 0 for an
        // entry that is not a resource. recycle must follow the reads.
        TypedArray mTypedArray = c.getResources().obtainTypedArray(R.array.other_site_resids);
        int length = mTypedArray.length();
        other_site_resids = new int[length];
        for (int i = 0; i < length; i++) {
            other_site_resids[i] = mTypedArray.getResourceId(i, 0);
        }
        mTypedArray.recycle();
    }

    
    public static void insertSearchHistory(Context c,String word) {
        String where = "title=?";
        String args[] = { word };
        c.getContentResolver().delete(TorteLioProvider.CONTENT_URI_SEARCH_HISTORY, where, args);
        ContentValues cv = new ContentValues();
        cv.put("title", word);
        cv.put("type", 1); // 1 代表是搜索词
        cv.putNull("redundancy_1");
        cv.putNull("redundancy_2");
        cv.putNull("redundancy_3");
        cv.putNull("redundancy_4");
        cv.putNull("redundancy_5");
        c.getContentResolver().insert(TorteLioProvider.CONTENT_URI_SEARCH_HISTORY, cv);
    }

    public static void querySearchHistory(Context c) {
        // With no listener the query still runs, and its titles are dropped.
        querySearchHistory(c,null);
    }

    public static void querySearchHistory(Context c,OnSqlDoneListener listener) {
        ArrayList<String> temp = new ArrayList<String>();
        // The empty selection and "limit 10" appended to the sort order keep the ten rows with the
        // highest _id. For example, rows with _id 1 to 15 yield the titles of rows 15 down to 6.
        Cursor cursor = c.getContentResolver().query(TorteLioProvider.CONTENT_URI_SEARCH_HISTORY, null, "", null, "_id desc limit 10");
        while (cursor.moveToNext()) {
            temp.add(cursor.getString(cursor.getColumnIndex("title")));
        }
        cursor.close();
        if(listener!=null){
            listener.onDone(temp);
        }
    }

    public static void clearSearchHistory(Context c){
        clearSearchHistory(c,null);
    }
    
    public static void clearSearchHistory(Context c,OnSqlDoneListener listener) {
        // A null where clause deletes every history row; the returned count is only logged.
        int count = c.getContentResolver().delete(TorteLioProvider.CONTENT_URI_SEARCH_HISTORY, null, null);
        Logger.d("SearchManager", "clearSearchHistory - count : " + count);
        if (listener != null) {
            // The listener gets null here, not an empty list.
            listener.onDone(null);
        }
    }
}
