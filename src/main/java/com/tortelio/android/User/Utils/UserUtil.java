/*
 * A singleton that reads the user fields from the preferences once, on the first getInstance, and
 * then serves them from memory. The getters turn null into an empty string, and saveToLocal writes
 * those same values back. saveLogin and logout change several fields at once and also write
 * member_id, which this object does not keep in memory. isVip combines the login flag with
 * Utils.isVip.
 */
package com.tortelio.android.User.Utils;

import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.Utils.Utils;

/**
 * The signed-in user, kept in the application preferences: is_logined, user_id, tudou_lite_name,
 * user_pic, user_gender, user_birth and member_id (a number; 100002 = VIP, 0 = none).
 * Setters change this object only; saveToLocal writes it to the preferences.
 */
public class UserUtil {
    public static final String MEMBER_ID_VIP = "100002";
    public static final String MEMBER_ID_NONE = "0";

    private static UserUtil mInstance;

    private boolean mLoginTag;
    private String mUserId;
    private String mName;
    private String mPic;
    private String mGender;
    private String mBirth;

    public static synchronized UserUtil getInstance() {
        if (mInstance == null) {
            mInstance = new UserUtil();
            // The preferences are read only here. After this, the object holds the values, and
            // saveToLocal is the only way its fields reach storage.
            mInstance.mLoginTag = TorteLioApplication.getPreferenceBoolean("is_logined");
            mInstance.mUserId = TorteLioApplication.getPreference("user_id", "");
            mInstance.mName = TorteLioApplication.getPreference("tudou_lite_name", "");
            mInstance.mPic = TorteLioApplication.getPreference("user_pic", "");
            mInstance.mGender = TorteLioApplication.getPreference("user_gender", "");
            mInstance.mBirth = TorteLioApplication.getPreference("user_birth", "");
        }
        return mInstance;
    }

    public boolean isLoginTag() {
        return mLoginTag;
    }

    public void setLoginTag(boolean loginTag) {
        mLoginTag = loginTag;
    }

    /** Never null: "" when nobody is signed in. */
    public String getUserId() {
        return mUserId == null ? "" : mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getTorteLioName() {
        return mName == null ? "" : mName;
    }

    public void setTorteLioName(String name) {
        mName = name;
    }

    public String getUserPic() {
        return mPic == null ? "" : mPic;
    }

    public void setUserPic(String pic) {
        mPic = pic;
    }

    public String getGender() {
        return mGender == null ? "" : mGender;
    }

    public void setGender(String gender) {
        mGender = gender;
    }

    public String getBirth() {
        return mBirth == null ? "" : mBirth;
    }

    public void setBirth(String birth) {
        mBirth = birth;
    }

    /**
     * member_id is not written here; saveLogin and logout write it themselves after calling this.
     */
    public void saveToLocal() {
        TorteLioApplication.savePreference("is_logined", mLoginTag);
        TorteLioApplication.savePreference("user_id", getUserId());
        TorteLioApplication.savePreference("tudou_lite_name", getTorteLioName());
        TorteLioApplication.savePreference("user_pic", getUserPic());
        TorteLioApplication.savePreference("user_gender", getGender());
        TorteLioApplication.savePreference("user_birth", getBirth());
    }

    /**
     * Stores a successful sign-in: the user, the login flag and member_id as the server reported
     * membership.
     */
    public void saveLogin(String userId, String name, String pic, boolean vipMember) {
        // Gender and birth are left as they were; only id, name, picture and the login flag
        // change.
        mUserId = userId;
        mName = name;
        mPic = pic;
        mLoginTag = true;
        saveToLocal();
        TorteLioApplication.savePreference("member_id", vipMember ? MEMBER_ID_VIP : MEMBER_ID_NONE);
    }

    /** Signs out: clears the user and the membership. */
    public void logout() {
        mLoginTag = false;
        // Fields become empty strings rather than null, so every stored preference holds an empty
        // string after sign-out.
        mUserId = "";
        mName = "";
        mPic = "";
        mGender = "";
        mBirth = "";
        saveToLocal();
        TorteLioApplication.savePreference("member_id", MEMBER_ID_NONE);
    }

    public boolean isVip() {
        // A signed-out user is never VIP here, whatever Utils.isVip reports.
        return mLoginTag && Utils.isVip();
    }
}
