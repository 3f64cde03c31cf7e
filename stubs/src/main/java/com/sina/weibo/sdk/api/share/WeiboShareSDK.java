/*
 * Stand-in for the Sina Weibo Android SDK (no Maven registry serves it). Written from the app's own
 * calls only; plain working behaviour: it takes the request and answers through the callbacks and
 * intents the app listens to, as an installed and signed-in Weibo app would.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Creates the share API. The stand-in "Weibo app" takes a share request and answers the way the
 * app expects: it starts the asking activity again with the action ACTION_SDK_REQ_ACTIVITY and the
 * result in the extras (errCode 0 = posted), which the activity passes to handleWeiboResponse.
 */
public class WeiboShareSDK {

    public static final String ACTION_SDK_REQ_ACTIVITY = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    public static final String EXTRA_ERRCODE = "_weibo_resp_errcode";
    public static final String EXTRA_TRANSACTION = "_weibo_transaction";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ShareAPI();
    }

    private static class ShareAPI implements IWeiboShareAPI {

        @Override
        public boolean registerApp() {
            return true;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            // Always true in this stub, unlike the Weibo SDK, which checks whether the Weibo app
            // is on the device.
            return true;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERRCODE)) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra(EXTRA_ERRCODE, 2);
            handler.onResponse(response);
            return true;
        }

        @Override
        public boolean sendRequest(final Activity activity, final BaseRequest request, AuthInfo authInfo,
                                   String token, WeiboAuthListener listener) {
            if (activity == null || request == null) {
                return false;
            }
            boolean hasText = request instanceof SendMultiMessageToWeiboRequest
                    && ((SendMultiMessageToWeiboRequest) request).multiMessage != null;
            // This stub ignores authInfo, token and listener and shows no posting screen, so every
            // message request is answered as posted (0) and never as cancelled, unlike the Weibo
            // app, where the user can cancel.
            final int errCode = hasText ? 0 : 2;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Intent answer = new Intent(ACTION_SDK_REQ_ACTIVITY);
                    answer.setClassName(activity, activity.getClass().getName());
                    answer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    answer.putExtra(EXTRA_ERRCODE, errCode);
                    answer.putExtra(EXTRA_TRANSACTION, request.transaction);
                    activity.startActivity(answer);
                }
            });
            return true;
        }
    }
}
