/*
 * Empty marker event that the album holders post on EventBus before starting playback.
 */
package com.tortelio.android.Search;

public class SearchEvent {
}
