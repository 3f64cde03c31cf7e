package com.youku.analytics.data;

import android.text.TextUtils;

import org.json.JSONObject;

public class PlayStartData extends PlayActionData {

    public PlayStartData(Builder builder, ActionBaseData action) {
        super(builder, action);
    }

    @Override
    public void write(JSONObject json) throws Exception {
        super.write(json);
        json.put("rp1", mSource);
        json.put("p2", mPlaytype);
        json.put("v1", mVideoTime);
        json.put("p3", mPlaycode);
        json.put("cf", mCurrentFormat);
        json.put("st", mStartPlaytime);
        json.put("cp", mContinuePlay);
        json.put("fu", mFull);
        json.put("v2", mVideoOwner);
        // mReplay is a boolean, so "rp" carries 1 for a replay and 0 otherwise; "iv" below follows
        // the same rule for isVip.
        json.put("rp", mReplay ? 1 : 0);

        // Channel, playlist channel and show channel each have an "s"-prefixed twin key (sc2, sp5,
        // ss5). Each id is tested on its own, so a video with a show id but no playlist sends "s4"
        // without "p4".
        if (!TextUtils.isEmpty(mChannelId)) {
            json.put("c2", mChannelId);
        }
        if (!TextUtils.isEmpty(mSChannelId)) {
            json.put("sc2", mSChannelId);
        }
        if (!TextUtils.isEmpty(mPlaylistId)) {
            json.put("p4", mPlaylistId);
        }
        if (!TextUtils.isEmpty(mPlaylistChannelId)) {
            json.put("p5", mPlaylistChannelId);
        }
        if (!TextUtils.isEmpty(mSPlaylistChannelId)) {
            json.put("sp5", mSPlaylistChannelId);
        }
        if (!TextUtils.isEmpty(mShowId)) {
            json.put("s4", mShowId);
        }
        if (!TextUtils.isEmpty(mShowChannelId)) {
            json.put("s5", mShowChannelId);
        }
        if (!TextUtils.isEmpty(mSShowChannelId)) {
            json.put("ss5", mSShowChannelId);
        }
        if (!TextUtils.isEmpty(mFreeTime)) {
            json.put("ft1", mFreeTime);
        }
        json.put("ss", mScreenState);
        json.put("iv", isVip ? 1 : 0);
        json.put("ps1", mPayState);
        json.put("ps2", mPlayState);
        json.put("cr", mCopyright);
        json.put("tr", mTailers);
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
        // Language goes under "ln" only when set, the same rule the heartbeat and end records use.
        if (!TextUtils.isEmpty(mLanguage)) {
            json.put("ln", mLanguage);
        }
    }
}
