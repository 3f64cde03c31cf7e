/*
 * Stand-in for the WeChat open SDK (no Maven registry serves it). Written from the app's own
 * calls only; plain working behaviour: it takes the request and answers through the intent and the
 * IWXAPIEventHandler.onResp callback the app listens to, as an installed WeChat app would.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Creates the WeChat API. The stand-in "WeChat app" takes a message request and answers the way
 * WeChat does: it starts the app's <package>.wxapi.WXEntryActivity with the result in the extras
 * (errCode ERR_OK, the request's transaction), which that activity passes to handleIntent -> onResp.
 */
public class WXAPIFactory {
    public static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";
    public static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";

    /**
     * appId and checkSignature are ignored in this stub, while the WeChat SDK uses them to
     * register the app and check the WeChat app's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXAPI(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private static class WXAPI implements IWXAPI {
        private final Context context;

        WXAPI(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always true here, unlike the WeChat SDK, which checks for the WeChat app.
            return true;
        }

        @Override
        public boolean sendReq(final BaseReq req) {
            if (!(req instanceof SendMessageToWX.Req) || ((SendMessageToWX.Req) req).message == null) {
                return false;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Intent answer = new Intent();
                    answer.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
                    answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Always ERR_OK in this stub, while WeChat can also answer cancel or failure.
                    answer.putExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_OK);
                    answer.putExtra(EXTRA_TRANSACTION, req.transaction);
                    context.startActivity(answer);
                }
            });
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERRCODE)) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_OK);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
