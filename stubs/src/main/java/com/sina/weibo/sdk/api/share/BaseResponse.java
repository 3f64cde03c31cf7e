/*
 * Stand-in for the Sina Weibo Android SDK (no Maven registry serves it). Written from the app's own
 * calls only; plain working behaviour: it takes the request and answers through the callbacks and
 * intents the app listens to, as an installed and signed-in Weibo app would.
 */
package com.sina.weibo.sdk.api.share;

/** The Weibo app's answer to a share: errCode 0 done, 1 cancelled, 2 failed. */
public class BaseResponse {
    public int errCode;
}
