/*
 * Stand-in for the Sina Weibo Android SDK (no Maven registry serves it). Written from the app's own
 * calls only; plain working behaviour: it takes the request and answers through the callbacks and
 * intents the app listens to, as an installed and signed-in Weibo app would.
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/** Asks the Weibo app to post a message. */
public class SendMultiMessageToWeiboRequest extends BaseRequest {
    public WeiboMultiMessage multiMessage;
}
