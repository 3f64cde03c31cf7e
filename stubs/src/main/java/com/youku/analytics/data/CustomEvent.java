// Stand-in for the analytics SDK's com.youku.analytics.data.CustomEvent (not served by any
// registry): plain working behaviour, a custom event (three button labels and an extra value) on
// top of the action's common values, written as JSON.
package com.youku.analytics.data;

import org.json.JSONObject;

public class CustomEvent {

    protected ActionBaseData mAction;
    protected String mBt1;
    protected String mBt2;
    protected String mBt3;
    protected String mExtend;

    public CustomEvent(ActionBaseData action, String bt1, String bt2, String bt3, String extend) {
        mAction = action;
        mBt1 = bt1;
        mBt2 = bt2;
        mBt3 = bt3;
        mExtend = extend;
    }

    public void write(JSONObject json) throws Exception {
        if (mAction != null) {
            mAction.write(json);
        }
        json.put("bt1", mBt1);
        json.put("bt2", mBt2);
        json.put("bt3", mBt3);
        json.put("ext", mExtend);
    }
}
