/*
 * Holds the Weibo login setup and runs single sign-on authorization for callers that need a token
 * before sharing. A lazily created singleton builds one AuthInfo, and authorize reuses or rebuilds
 * an SsoHandler bound to the calling activity. The caller's IAuthCallBack is wrapped in an
 * AuthListener, which receives the SSO result only after authorizeCallBack is called from
 * onActivityResult. That call also drops the handler, and a valid token is saved through
 * AccessTokenKeeper before the caller hears of success.
 */
package com.tortelio.android.Share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tortelio.android.R;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.TorteLioApplication;

/**
 * 
 * 微博分享类，负责新浪微博授权
 * 
 */
public class SinaShare {

	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	
	/**
	 * 1、参数值必须与绑定在应用信息中的回调地址一致
	 * 2、参数不区分大小写
	 */
	private static final String REDIRECT_URL =  "http://mobile.videoshare.example";
	
	/**
	 * 	 
	 * 应用申请的高级权限。
	 * 多个scope请用逗号分隔。
	 */
	public static final String SCOPE = 
				"email,direct_messages_read,direct_messages_write,"
                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                + "follow_app_official_microblog,"
                + "invitation_write";
	
	/**
	 * 用于获取微博授权
	 */
	private AuthInfo mAuthInfo;

	/**
	 * 封装了 "access_token"，"expires_in"，"refresh_token"，并提供了他们的管理功能
	 */
	private Oauth2AccessToken mAccessToken;
	
	/**
	 * 负责新浪微博的SSO授权
	 */
	private SsoHandler mSsoHandler;
	
	/**
	 * 当前 mSsoHandler 所绑定的 Activity
	 */
	private Activity mSsoActivity;
	
	private static SinaShare mSinaShare;
	
	private SinaShare()
	{
		
	}
	
	/**
	 * The class lock makes concurrent first calls share one instance. Only this method is
	 * synchronized.
	 */
	public synchronized static SinaShare getInstance()
	{
		if (mSinaShare == null) {
			mSinaShare = new SinaShare();
		}
		return mSinaShare;
	}
	
	/**
	 * 
	 * 获取mAuthInfo
	 * 
	 * @return
	 */
	public AuthInfo getAuthInfo()
	{
		if (mAuthInfo == null) {
			// Built once from the application context, app key, redirect URL and scope, then
			// reused for every handler.
			mAuthInfo = new AuthInfo(TorteLioApplication.context, APP_KEY, REDIRECT_URL, SCOPE);
		}
		
		return mAuthInfo;
	}
	
	/**
	 * The handler stays bound to the activity passed in until authorizeCallBack clears it. A later
	 * call with another activity builds a new handler for that activity.
	 */
	public SsoHandler getSsoHandler(Activity aActivity)
	{
		// The activity is compared by reference, so a recreated instance of the same activity also
		// gets a new handler.
		if (mSsoHandler == null || mSsoActivity != aActivity) {
			mSsoHandler = new SsoHandler(aActivity, getAuthInfo());
			mSsoActivity = aActivity;
		}
		return mSsoHandler;
	}
	
	public void authorize(Activity aActivity, final IAuthCallBack iAuthCallBack)
	{
		SsoHandler handler = getSsoHandler(aActivity);
		// Every call wraps the callback in a fresh AuthListener.
		handler.authorize(new AuthListener(iAuthCallBack));
	}
	
	public void authorizeCallBack(int requestCode, int resultCode, Intent data)
	{
		// After the result is forwarded, the handler and its activity are cleared so the next
		// authorize starts fresh. With no pending handler the call does nothing.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			mSsoHandler = null;
			mSsoActivity = null;
		}
	}
	
	public interface IAuthCallBack {
		
		public void onSucess(Bundle values);
		
		public void onFailed();
		
		public void onCancel();
	}
	
    /**
     * 微博认证授权回调类。
     * 1. SSO 授权时，需要在 onActivityResult 中调用 {@link SsoHandler#authorizeCallBack} 后，
     *    该回调才会被执行。
     * 2. 非 SSO 授权时，当授权结束后，该回调就会被执行。
     * 当授权成功后，保存 access_token、expires_in、uid 等信息。
     */
    public class AuthListener implements WeiboAuthListener {
        
    	private IAuthCallBack mCallBack;
    	
    	public AuthListener(IAuthCallBack aCallBack)
    	{
    		mCallBack = aCallBack;
    	}
    	
    	@Override
    	public void onComplete(Bundle values) {
    		// The whole result bundle is parsed, and isSessionValid decides between success and
    		// failure.
    		mAccessToken = Oauth2AccessToken.parseAccessToken(values);	// 从 Bundle 中解析 Token
            mAccessToken.getPhoneNum();
            if (mAccessToken.isSessionValid()) {
                // 保存 Token
                AccessTokenKeeper.writeAccessToken(mAccessToken);
                // The token is written before onSucess runs, and the raw result bundle is passed
                // on.
                mCallBack.onSucess(values);
                Log.d(TAG, "values.getString(uid)----------" + values.getString("uid"));
                Log.d(TAG, "授权成功==" + mAccessToken.getUid());
            } else {
                // 以下几种情况，您会收到 Code：
                // 1. 当您未在平台上注册的应用程序的包名与签名时；
                // 2. 当您注册的应用程序包名与签名不正确时；
                // 3. 当您在平台上注册的包名和签名与您当前测试的应用的包名和签名不匹配时。
                String code = values.getString("code");
                String message = TorteLioApplication.context.getString(R.string.weibosdk_demo_toast_auth_failed);
                // The code is only appended to the logged message; the callback gets no details.
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                mCallBack.onFailed();
                Log.d(TAG, "授权失败==" + message);
            }
        }

        @Override
        public void onCancel() {
            // Shows its own tip before forwarding, so goShareSinaAdvance's cancel handler adds a
            // second tip.
            Utils.showTips(R.string.weibosdk_demo_toast_auth_canceled);
            mCallBack.onCancel();
            Log.d(TAG, "取消授权");
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // SDK exceptions reach the caller as onFailed, the same as an invalid token.
            mCallBack.onFailed();
            Log.d(TAG, "授权异常==" + e.getMessage());
        }
    }
	
	private static final String TAG = "TAG_TUDOU";
}
