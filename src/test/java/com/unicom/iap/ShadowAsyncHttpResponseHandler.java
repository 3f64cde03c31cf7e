package com.unicom.iap;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * loopj 1.4.4 hands an answer to the looper of the thread that made the response handler through a handler that
 * holds the response handler only weakly: a collection before that looper runs drops the answer without a word
 * (loopj 1.4.5 holds it strongly, but it no longer has the callbacks the billing code overrides). Here the answer
 * goes to the same looper holding the response handler strongly; the rest is loopj's own.
 */
@Implements(value = AsyncHttpResponseHandler.class, isInAndroidSdk = false)
public class ShadowAsyncHttpResponseHandler {
    @RealObject
    private AsyncHttpResponseHandler real;

    @Implementation
    protected void sendMessage(final Message msg) {
        final AsyncHttpResponseHandler responder = real;
        Handler looperHandler = ReflectionHelpers.getField(responder, "handler");
        Runnable answer = () -> ReflectionHelpers.callInstanceMethod(AsyncHttpResponseHandler.class, responder,
                "handleMessage", ClassParameter.from(Message.class, msg));
        if (looperHandler == null) {
            answer.run();
        } else {
            new Handler(looperHandler.getLooper()).post(answer);
        }
    }
}
