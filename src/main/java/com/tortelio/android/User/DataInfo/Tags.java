/*
 * Pairs a tag's display name with its id; both fields are public and can be changed after
 * construction.
 */
package com.tortelio.android.User.DataInfo;

/**
 * One user tag as WordWrapView shows it: name and server id (-1 for a tag added locally).
 */
public class Tags {
    public String name;
    public int id;

    public Tags(String name, int id) {
        this.name = name;
        this.id = id;
    }
}
