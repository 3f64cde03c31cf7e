/*
 * Pause event record that writes exactly what PlayActionData writes, adding no keys of its own.
 */
package com.youku.analytics.data;

public class PlayPauseData extends PlayActionData {

    public PlayPauseData(Builder builder, ActionBaseData action) {
        super(builder, action);
    }
}
