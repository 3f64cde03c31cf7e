/*
 * Callback the word adapters call with the tapped row's position and its word.
 */
package com.tortelio.android.Search;

public interface OnWordItemClickListener {
    public void onWordItemClick(int position, String word);
}
