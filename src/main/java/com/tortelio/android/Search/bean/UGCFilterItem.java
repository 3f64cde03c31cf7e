/*
 * One filter option inside a UGCFilter, with a title and a value.
 */
package com.tortelio.android.Search.bean;

public class UGCFilterItem {

    public String title;
    public String value;
}
