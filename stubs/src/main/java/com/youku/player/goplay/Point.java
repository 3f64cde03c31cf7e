// Stand-in for the Youku player SDK's com.youku.player.goplay.Point (not served by any registry):
// plain working behaviour, a marked point (hot point or ad point) of a video.
package com.youku.player.goplay;

public class Point {

    /** Start of the point in milliseconds. */
    public double start;

    public String title;
}
