/*
 * Records a page button click as a custom event, adding a click-source code to the three button
 * values and extra data that CustomEvent writes.
 */
package com.youku.analytics.data;

import org.json.JSONObject;

public class PageClickData extends CustomEvent {

    // 页面按钮点击
    protected static final String REFERCODE = "rc1"; // 点击源

    private String mRefercode = ""; // 点击源

    public PageClickData(ActionBaseData action, String bt1, String bt2, String bt3, String extend, String refercode) {
        super(action, bt1, bt2, bt3, extend);
        // Replaces the empty default, so whatever the caller passes, null included, is what write
        // later puts under "rc1".
        mRefercode = refercode;
    }

    @Override
    public void write(JSONObject json) throws Exception {
        super.write(json);
        json.put(REFERCODE, mRefercode);
    }

}
