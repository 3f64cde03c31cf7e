/*
 * Serializes an ad playback event: everything PlayActionData writes, plus the completion value
 * under "c1" and the ad URL under "u2".
 */
package com.youku.analytics.data;

import org.json.JSONObject;

public class AdvActionData extends PlayActionData {

    public AdvActionData(Builder builder, ActionBaseData action) {
        super(builder, action);
    }

    @Override
    public void write(JSONObject json) throws Exception {
        super.write(json);
        json.put("c1", mComplete);
        json.put("u2", mAdurl);
    }
}
