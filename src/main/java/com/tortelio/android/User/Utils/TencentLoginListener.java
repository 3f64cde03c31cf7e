/*
 * A singleton IUiListener that receives the QQ sign-in answer from the Tencent SDK. It checks the
 * answer and fills the shared ThirdLoginBean with CLAZZ_QQ and the token fields. It then forwards
 * success or failure to the one callback last given to setCallBack. Error and cancellation both
 * end in the same onFailed path. Because only one callback is held, each setCallBack replaces the
 * one before it.
 */
package com.tortelio.android.User.Utils;

import com.baseproject.utils.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.tortelio.android.Base.ICallBack;
import com.tortelio.android.User.netBeans.ThirdLoginBean;

import org.json.JSONObject;

/**
 * Listener of the QQ sign-in (Tencent.login, and MainActivity's request code 11101). It turns QQ's
 * answer (openid, access_token, expires_in) into the ThirdLoginBean and hands that to the callback
 * set by the login screen.
 */
public class TencentLoginListener implements IUiListener {
    private static final String TAG = "TencentLoginListener";
    /** clazz of ThirdLoginBean for a QQ account */
    public static final int CLAZZ_QQ = 2;

    private static TencentLoginListener mListener;
    /**
     * With a null callback, results are dropped; only the failure paths still log.
     */
    private ICallBack<ThirdLoginBean> mCallBack;

    public static synchronized TencentLoginListener getInstance() {
        if (mListener == null) {
            mListener = new TencentLoginListener();
        }
        return mListener;
    }

    public void setCallBack(ICallBack<ThirdLoginBean> callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onComplete(Object response) {
        // An answer is accepted only when it is a JSONObject with ret 0 and a non-empty openid. A
        // missing ret reads as -1 and so fails.
        if (!(response instanceof JSONObject) || ((JSONObject) response).optInt("ret", -1) != 0
                || ((JSONObject) response).optString("openid").length() == 0) {
            Logger.d(TAG, "QQ login answer without openid: " + response);
            onFailed();
            return;
        }
        JSONObject json = (JSONObject) response;
        // The bean is a shared instance, so this overwrites the fields of any earlier sign-in.
        // expires_in is kept as the string the SDK gave.
        ThirdLoginBean bean = ThirdLoginBean.getInstance();
        bean.setClazz(CLAZZ_QQ);
        bean.setOpenid(json.optString("openid"));
        bean.setAccessToken(json.optString("access_token"));
        bean.setExpireIn(json.optString("expires_in"));
        if (mCallBack != null) {
            mCallBack.onSuccess(bean);
        }
    }

    @Override
    public void onError(UiError e) {
        Logger.d(TAG, "QQ login error: " + (e == null ? "" : e.errorMessage));
        onFailed();
    }

    @Override
    public void onCancel() {
        onFailed();
    }

    private void onFailed() {
        if (mCallBack != null) {
            mCallBack.onFailed();
        }
    }
}
