/*
 * Stand-in for the Sina Weibo Android SDK (no Maven registry serves it). Written from the app's own
 * calls only; plain working behaviour: it takes the request and answers through the callbacks and
 * intents the app listens to, as an installed and signed-in Weibo app would.
 */
package com.sina.weibo.sdk.api;

/** Text part of a Weibo message. */
public class TextObject {
    public String text;
}
