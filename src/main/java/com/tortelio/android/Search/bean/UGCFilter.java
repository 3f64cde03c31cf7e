/*
 * One filter group of the UGC reply, with its cat, value and list of items.
 */
package com.tortelio.android.Search.bean;

import java.util.ArrayList;

public class UGCFilter {

    public String cat;
    public String value;
    public ArrayList<UGCFilterItem> items;
}
