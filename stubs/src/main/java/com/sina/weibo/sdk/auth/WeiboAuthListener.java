/*
 * Stand-in for the Sina Weibo Android SDK (no Maven registry serves it). Written from the app's own
 * calls only; plain working behaviour: it takes the request and answers through the callbacks and
 * intents the app listens to, as an installed and signed-in Weibo app would.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/** Answer of a Weibo authorisation: the bundle holds uid, access_token, expires_in, refresh_token. */
public interface WeiboAuthListener {

    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
