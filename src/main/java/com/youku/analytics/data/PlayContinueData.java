/*
 * Serializes a play-continue event: everything PlayActionData writes, plus the play code under key
 * "p3".
 */
package com.youku.analytics.data;

import org.json.JSONObject;

public class PlayContinueData extends PlayActionData {

    public PlayContinueData(Builder builder, ActionBaseData action) {
        super(builder, action);
    }

    @Override
    public void write(JSONObject json) throws Exception {
        super.write(json);
        json.put("p3", mPlaycode);
    }

}
