/*
 * Serializes player interaction records: PlayActionData's fields, the video length, optional
 * channel, playlist, show and free-time values, then screen state, the event, gesture data and the
 * action's begin and end values. Each optional string is added only when TextUtils.isEmpty is
 * false, and the last five keys are always put.
 */
package com.youku.analytics.data;

import android.text.TextUtils;

import org.json.JSONObject;

public class PlayerData extends PlayActionData {

    public PlayerData(Builder builder, ActionBaseData action) {
        super(builder, action);
    }

    @Override
    public void write(JSONObject json) throws Exception {
        super.write(json);
        json.put("v1", mVideoTime);
        // Only the primary ids are sent here; this record writes none of the "s"-prefixed keys
        // sc2, sp5 or ss5 that the start record uses.
        if (!TextUtils.isEmpty(mChannelId)) {
            json.put("c2", mChannelId);
        }
        if (!TextUtils.isEmpty(mPlaylistId)) {
            json.put("p4", mPlaylistId);
        }
        if (!TextUtils.isEmpty(mPlaylistChannelId)) {
            json.put("p5", mPlaylistChannelId);
        }
        if (!TextUtils.isEmpty(mShowId)) {
            json.put("s4", mShowId);
        }
        if (!TextUtils.isEmpty(mShowChannelId)) {
            json.put("s5", mShowChannelId);
        }
        if (!TextUtils.isEmpty(mFreeTime)) {
            json.put("ft1", mFreeTime);
        }
        json.put("ss", mScreenState);
        json.put("e2", mEvent);
        json.put("pg", mPlayGestures);
        json.put("ab", mActionBegin);
        json.put("ae", mActionEnd);
    }
}
