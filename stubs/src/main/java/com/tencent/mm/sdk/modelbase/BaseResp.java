/*
 * Stand-in for the WeChat open SDK (no Maven registry serves it). Written from the app's own
 * calls only; plain working behaviour: it takes the request and answers through the intent and the
 * IWXAPIEventHandler.onResp callback the app listens to, as an installed WeChat app would.
 */
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request. */
public class BaseResp {

    /** Result codes (compile-time constants: the app switches on them). */
    public interface ErrCode {
        /**
         * Unlike the WeChat SDK, this stub lacks ERR_COMM, ERR_SENT_FAILED and ERR_UNSUPPORT.
         */
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String transaction;
}
