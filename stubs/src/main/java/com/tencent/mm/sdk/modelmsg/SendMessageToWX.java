/*
 * Stand-in for the WeChat open SDK (no Maven registry serves it). Written from the app's own
 * calls only; plain working behaviour: it takes the request and answers through the intent and the
 * IWXAPIEventHandler.onResp callback the app listens to, as an installed WeChat app would.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Sends a message to a chat (session) or to moments (timeline). */
public class SendMessageToWX {

    public static class Req extends BaseReq {
        /** Scenes (compile-time constants). */
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
