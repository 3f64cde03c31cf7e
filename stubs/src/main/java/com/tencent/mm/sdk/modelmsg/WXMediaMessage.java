/*
 * Stand-in for the WeChat open SDK (no Maven registry serves it). Written from the app's own
 * calls only; plain working behaviour: it takes the request and answers through the intent and the
 * IWXAPIEventHandler.onResp callback the app listens to, as an installed WeChat app would.
 */
package com.tencent.mm.sdk.modelmsg;

/** A message for WeChat: one media object (web page, video or image), texts and a thumbnail. */
public class WXMediaMessage {
    public Object mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;
}
