/*
 * Callback that SearchManager calls with history titles, or with null after clearing.
 */
package com.tortelio.android.Search;

import java.util.ArrayList;

public interface OnSqlDoneListener {
    public void onDone(ArrayList<String> list);
}
