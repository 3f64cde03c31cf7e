/*
 * Defines a three-value content type enum and a shared, mutable static cookie string that starts
 * empty.
 */
package com.youku;

public class Youku {

    public enum Type {
        GAME, SHOWID, VIDEOID
    }

    public static String COOKIE = "";

}
