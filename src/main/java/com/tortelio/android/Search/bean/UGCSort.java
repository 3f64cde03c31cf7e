/*
 * One sort option of the UGC reply, with a title and a value.
 */
package com.tortelio.android.Search.bean;

public class UGCSort {

        public String value;
        public String title;
}
