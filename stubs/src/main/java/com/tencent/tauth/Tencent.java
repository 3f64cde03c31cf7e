/*
 * Stand-in for the Tencent QQ open SDK (no Maven registry serves it). Written from the app's own
 * calls only; plain working behaviour: it takes the request and answers through the IUiListener
 * the app passes, as an installed and signed-in QQ app would.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * QQ entry point. Shares and sign-in are answered on the main thread through the listener:
 * a share with a title, a target address or a local image succeeds ({"ret":0}); login answers
 * with the stand-in QQ account (openid ACCOUNT_OPENID), a fresh access_token and expires_in.
 * onActivityResultData passes an answer carried in an activity result (extra "key_response",
 * a JSON text) to the listener.
 */
public class Tencent {
    public static final String ACCOUNT_OPENID = "QQ0000000000000000000000000001";
    private static final String EXPIRES_IN = "7776000";
    private static final String KEY_RESPONSE = "key_response";

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * This stub answers success at once with no QQ screen, unlike the QQ SDK, where the user signs
     * in or cancels; onCancel is never called here.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", ACCOUNT_OPENID);
            response.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            response.put("expires_in", EXPIRES_IN);
        } catch (JSONException e) {
            // put with a non-null name cannot fail
        }
        answer(listener, response, null);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    /** Nothing is pending: the stand-in answers each request through its listener. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false in this stub, unlike the QQ SDK, which hands the QQ app's result to the
        // waiting listener here.
        return false;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (data == null || listener == null || TextUtils.isEmpty(data.getStringExtra(KEY_RESPONSE))) {
            return false;
        }
        try {
            listener.onComplete(new JSONObject(data.getStringExtra(KEY_RESPONSE)));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "bad response", e.getMessage()));
        }
        return true;
    }

    private void share(Bundle params, IUiListener listener) {
        if (params == null || (TextUtils.isEmpty(params.getString("title"))
                && TextUtils.isEmpty(params.getString("targetUrl"))
                && TextUtils.isEmpty(params.getString("imageLocalUrl")))) {
            answer(listener, null, new UiError(-6, "nothing to share", null));
            return;
        }
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
        } catch (JSONException e) {
            // put with a non-null name cannot fail
        }
        answer(listener, response, null);
    }

    private static void answer(final IUiListener listener, final JSONObject response, final UiError error) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onComplete(response);
                }
            }
        });
    }
}
