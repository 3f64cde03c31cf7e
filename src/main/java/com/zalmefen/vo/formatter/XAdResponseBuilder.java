/*
 * Wraps ad instances into one JSON envelope: the slot's int code under "P", an array of each
 * instance's JSON under "VAL", and "SKIP" set to 1. The single-instance overload puts the ad in a
 * list, or leaves the list empty when it is null, so a null ad yields an envelope whose "VAL"
 * array is empty. A test variant builds the same envelope, taking each instance's test JSON
 * instead of its native JSON.
 */
package com.zalmefen.vo.formatter;

import android.util.Log;

import com.zalmefen.vo.XAdInstance;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ixvatro.constants.IOpenAdContants;

public class XAdResponseBuilder {

    public static final String TAG = "XAdResponseBuilder";

    public static JSONObject format(XAdInstance xad, IOpenAdContants.AdSlotType adslot) {
        List<XAdInstance> xads = new ArrayList<XAdInstance>();
        if (xad != null) {
            xads.add(xad);
        }
        return format(xads, adslot);
    }


    /**
     * If a put or an instance's JSON conversion throws JSONException, the error is logged and the
     * object built so far is returned. For example, a failure while converting the first ad leaves
     * "P" set but no "VAL" or "SKIP".
     */
    public static JSONObject format(List<XAdInstance> xads, IOpenAdContants.AdSlotType adslot) {
        final JSONObject contentAdInput = new JSONObject();
        try {
            contentAdInput.put("P", adslot.getIntCode());
            final JSONArray adInputsArray = new JSONArray();

            // Array entries follow list order, so the first ad in the list is element 0 of "VAL".
            for (int index = 0; index < xads.size(); index++) {
                XAdInstance xInstance = xads.get(index);
                JSONObject obj = xInstance.toNativeJSONObject();
                adInputsArray.put(obj);
            }
            contentAdInput.put("VAL", adInputsArray);
            // "SKIP" is always 1 here, whatever the instances or slot are.
            contentAdInput.put("SKIP", 1);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        return contentAdInput;

    }

    /**
     * Same envelope and error handling as format; the only difference is that each entry comes
     * from toTestNativeJSONObject.
     */
    public static JSONObject format4test(List<XAdInstance> xads, IOpenAdContants.AdSlotType adslot) {
        final JSONObject contentAdInput = new JSONObject();
        try {
            contentAdInput.put("P", adslot.getIntCode());
            final JSONArray adInputsArray = new JSONArray();

            for (int index = 0; index < xads.size(); index++) {
                XAdInstance xInstance = xads.get(index);
                JSONObject obj = xInstance.toTestNativeJSONObject();
                adInputsArray.put(obj);
            }
            contentAdInput.put("VAL", adInputsArray);
            contentAdInput.put("SKIP", 1);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        return contentAdInput;

    }
}
