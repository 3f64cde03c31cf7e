/*
 * Two event constants, one for video history refresh and one for post history refresh.
 */
package com.tortelio.android.History;

public enum HistoryEvent {

    EVENT_HIS_VIDEO_REFRESH,
    EVENT_HIS_POST_REFRESH;

}
