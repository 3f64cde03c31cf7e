/*
 * Saves an OAuth token's four parts into a private preferences file and builds a fresh
 * Oauth2AccessToken from them on each read. Both methods go through TorteLioApplication.context,
 * so they need the Application to have run onCreate first.
 */
package com.tortelio.android.Share;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tortelio.android.TorteLioApplication;

/**
 * Keeps the Weibo access token (uid, token, refresh token, expiry time) in its own preferences
 * file. readAccessToken never returns null: with nothing stored the token is empty and not valid.
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";

    private static SharedPreferences getPreferences() {
        return TorteLioApplication.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void writeAccessToken(Oauth2AccessToken token) {
        // A null token is ignored, so it never clears what is already stored.
        if (token == null) {
            return;
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate readAccessToken already sees the new values.
        getPreferences().edit()
                .putString(KEY_UID, token.getUid())
                .putString(KEY_ACCESS_TOKEN, token.getToken())
                .putString(KEY_REFRESH_TOKEN, token.getRefreshToken())
                .putLong(KEY_EXPIRES_IN, token.getExpiresTime())
                .apply();
    }

    public static Oauth2AccessToken readAccessToken() {
        SharedPreferences pref = getPreferences();
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(pref.getString(KEY_UID, ""));
        token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
        token.setRefreshToken(pref.getString(KEY_REFRESH_TOKEN, ""));
        // The expiry goes out through getExpiresTime and comes back through setExpiresTime, so the
        // stored long keeps the same meaning both ways.
        token.setExpiresTime(pref.getLong(KEY_EXPIRES_IN, 0));
        return token;
    }
}
