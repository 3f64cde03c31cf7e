/*
 * Stand-in for the Sina Weibo Android SDK (no Maven registry serves it). Written from the app's own
 * calls only; plain working behaviour: it takes the request and answers through the callbacks and
 * intents the app listens to, as an installed and signed-in Weibo app would.
 */
package com.sina.weibo.sdk.api;

/** A Weibo message made of a text part and an optional image part. */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
