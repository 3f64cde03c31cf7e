/*
 * Stand-in for the Tencent QQ open SDK (no Maven registry serves it). Written from the app's own
 * calls only; plain working behaviour: it takes the request and answers through the IUiListener
 * the app passes, as an installed and signed-in QQ app would.
 */
package com.tencent.tauth;

/** Answer of a QQ request: onComplete gets an org.json.JSONObject. */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
