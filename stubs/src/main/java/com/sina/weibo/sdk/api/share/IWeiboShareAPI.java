/*
 * Stand-in for the Sina Weibo Android SDK (no Maven registry serves it). Written from the app's own
 * calls only; plain working behaviour: it takes the request and answers through the callbacks and
 * intents the app listens to, as an installed and signed-in Weibo app would.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/** Share entry of the Weibo SDK. */
public interface IWeiboShareAPI {

    boolean registerApp();

    boolean isWeiboAppInstalled();

    /** Hands an answer intent (see WeiboShareSDK) to the handler; false when the intent holds none. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);

    boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
                        WeiboAuthListener listener);
}
