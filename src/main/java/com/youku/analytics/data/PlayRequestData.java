/*
 * Serializes a play request: everything PlayActionData writes, plus the play type under key "p2".
 */
package com.youku.analytics.data;

import org.json.JSONObject;

public class PlayRequestData extends PlayActionData {

    public PlayRequestData(Builder builder, ActionBaseData action) {
        super(builder, action);
    }

    @Override
    public void write(JSONObject json) throws Exception {
        super.write(json);
        json.put("p2", mPlaytype);
    }
}
