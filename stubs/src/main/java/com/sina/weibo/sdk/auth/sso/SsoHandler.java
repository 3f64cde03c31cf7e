/*
 * Stand-in for the Sina Weibo Android SDK (no Maven registry serves it). Written from the app's own
 * calls only; plain working behaviour: it takes the request and answers through the callbacks and
 * intents the app listens to, as an installed and signed-in Weibo app would.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

/**
 * Single sign-on through the Weibo app. The stand-in app is signed in as one account
 * (uid ACCOUNT_UID) and grants every authorisation: the listener gets uid, a fresh access_token
 * and expires_in on the main thread.
 */
public class SsoHandler {
    public static final String ACCOUNT_UID = "2000000001";
    private static final String EXPIRES_IN = "2592000";

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    /**
     * This stub always grants at once, with no screen, unlike the Weibo SDK, which opens the Weibo
     * app, where the user may cancel or fail, and answers through authorizeCallBack.
     */
    public void authorize(final WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle values = new Bundle();
                values.putString("uid", ACCOUNT_UID);
                values.putString("access_token", "wb." + UUID.randomUUID().toString().replace("-", ""));
                values.putString("refresh_token", "");
                values.putString("expires_in", EXPIRES_IN);
                listener.onComplete(values);
            }
        });
    }

    /** The stand-in answers authorize() directly, so no activity result is pending here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
