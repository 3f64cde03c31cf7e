/*
 * Stand-in for the Tencent QQ open SDK (no Maven registry serves it). Written from the app's own
 * calls only; plain working behaviour: it takes the request and answers through the IUiListener
 * the app passes, as an installed and signed-in QQ app would.
 */
package com.tencent.tauth;

/** A failed QQ request. */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
