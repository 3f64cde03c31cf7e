/*
 * Serializes the end-of-playback record on top of PlayActionData's fields: time spent before the
 * video, video length and watched duration, load events and rates, per-definition play counts and
 * durations, completion, and current format and position, then screen, session and network
 * details. Strings such as language, sid, ctype, ev, token, oip and free time are added only when
 * TextUtils.isEmpty is false, so a null or empty value drops the key. Every other field is put
 * unconditionally.
 */
package com.youku.analytics.data;

import android.text.TextUtils;

import org.json.JSONObject;

public class PlayEndData extends PlayActionData {

    public PlayEndData(Builder builder, ActionBaseData action) {
        super(builder, action);
    }

    @Override
    public void write(JSONObject json) throws Exception {
        super.write(json);
        json.put("ad", mAdvBeforeDuration);
        json.put("bd", mBeforeDuration);
        json.put("v1", mVideoTime);
        json.put("d1", mDuration);
        json.put("pe", mPlayLoadEvents);
        json.put("pr", mPlayRates);
        json.put("px", mPlayExperience);
        // SD, HD and HD2 each get a count key and a duration key, numbered 1, 2 and 3 respectively
        // (pt1/pd1, pt2/pd2, pt3/pd3).
        json.put("pt1", mPlaySDTimes);
        json.put("pd1", mPlaySDDuration);
        json.put("pt2", mPlayHDTimes);
        json.put("pd2", mPlayHDDuration);
        json.put("pt3", mPlayHD2Times);
        json.put("pd3", mPlayHD2Duration);
        json.put("c1", mComplete);
        json.put("cf", mCurrentFormat);
        json.put("ct", mCurrentPlaytime);

        // An empty or null language leaves "ln" out entirely, so the receiver must treat it, and
        // the similar checks below, as optional.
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
        if (!TextUtils.isEmpty(mFreeTime)) {
            json.put("ft1", mFreeTime);
        }
        json.put("pv1", mP2PVersion);
        // The boolean P2P flag is sent as the int 1 or 0, not as a JSON true or false.
        json.put("ip1", isP2P ? 1 : 0);
    }
}
