/*
 * Serializes a playback heartbeat record: PlayActionData's fields plus current format, current
 * play position, screen state and full-screen value. Language, sid, ctype, ev, token and oip are
 * each added only when non-empty, so a null or empty value leaves its key out. Unlike the end
 * record, no durations, P2P or free-time keys are written here.
 */
package com.youku.analytics.data;

import android.text.TextUtils;

import org.json.JSONObject;

public class PlayHeartData extends PlayActionData {

    public PlayHeartData(Builder builder, ActionBaseData action) {
        super(builder, action);
    }

    @Override
    public void write(JSONObject json) throws Exception {
        super.write(json);
        json.put("cf", mCurrentFormat);
        json.put("ct", mCurrentPlaytime);

        if (!TextUtils.isEmpty(mLanguage)) {
            json.put("ln", mLanguage);
        }
        json.put("ss", mScreenState);
        json.put("fu", mFull);
        if (!TextUtils.isEmpty(mSid)) {
            json.put("s3", mSid);
        }
        if (!TextUtils.isEmpty(mCtype)) {
            json.put("ct1", mCtype);
        }
        if (!TextUtils.isEmpty(mEv)) {
            json.put("ev1", mEv);
        }
        if (!TextUtils.isEmpty(mToken)) {
            json.put("tk1", mToken);
        }
        if (!TextUtils.isEmpty(mOip)) {
            json.put("oip1", mOip);
        }
    }
}
