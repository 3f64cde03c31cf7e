// Stand-in for the analytics SDK's com.youku.analytics.data.PlayActionData (not served by any
// registry): plain working behaviour, one player action; its values are filled in a Builder and
// copied into the data object, which writes the action's common values as JSON (the subclasses add
// their own keys).
package com.youku.analytics.data;

import org.json.JSONObject;

import java.lang.reflect.Field;

public class PlayActionData extends PlayActionValues {

    protected ActionBaseData mAction;

    public static class Builder extends PlayActionValues {
    }

    public PlayActionData(Builder builder, ActionBaseData action) {
        mAction = action;
        if (builder != null) {
            for (Field f : PlayActionValues.class.getDeclaredFields()) {
                try {
                    f.set(this, f.get(builder));
                } catch (IllegalAccessException e) {
                    // public fields: not reached
                }
            }
        }
    }

    public void write(JSONObject json) throws Exception {
        if (mAction != null) {
            mAction.write(json);
        }
    }
}

/** The values of one player action. */
class PlayActionValues {
    public String mChannelId;
    public String mSChannelId;
    public String mPlaylistId;
    public String mPlaylistChannelId;
    public String mSPlaylistChannelId;
    public String mShowId;
    public String mShowChannelId;
    public String mSShowChannelId;
    public String mFreeTime;
    public String mSid;
    public String mCtype;
    public String mEv;
    public String mToken;
    public String mOip;
    public String mLanguage;
    public String mAdurl;
    public String mVideoOwner;
    public String mPlaycode;
    public String mSource;
    public String mPlaytype;
    public String mCurrentFormat;
    public String mP2PVersion;
    public String mPlayLoadEvents;
    public String mPlayRates;
    public String mPlayExperience;
    public int mActionBegin;
    public int mActionEnd;
    public int mAdvBeforeDuration;
    public int mBeforeDuration;
    public int mComplete;
    public int mContinuePlay;
    public int mCopyright;
    public int mCurrentPlaytime;
    public int mDuration;
    public int mEvent;
    public int mFull;
    public int mPayState;
    public int mPlayGestures;
    public int mPlayHD2Duration;
    public int mPlayHD2Times;
    public int mPlayHDDuration;
    public int mPlayHDTimes;
    public int mPlaySDDuration;
    public int mPlaySDTimes;
    public int mPlayState;
    public int mScreenState;
    public int mStartPlaytime;
    public int mTailers;
    public int mVideoTime;
    public boolean isVip;
    public boolean isP2P;
    public boolean mReplay;
}
