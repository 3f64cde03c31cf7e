// Stand-in for the analytics SDK's com.youku.analytics.data.ActionBaseData (not served by any
// registry): plain working behaviour, the common values of one recorded action, written as JSON.
package com.youku.analytics.data;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActionBaseData {

    public final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public void write(JSONObject json) throws Exception {
        for (Map.Entry<String, Object> e : values.entrySet()) {
            json.put(e.getKey(), e.getValue());
        }
    }
}
