/*
 * Runs the sign-in screen's request flow: each route fills a bean, shows processDialog, sends the
 * bean through a new BeanLoaderImpl and, in onHttpComplete, dismisses the dialog and either stores
 * the user and calls loginDone or shows failText. QQ and Weibo answers both end in doThirdLogin,
 * which exchanges the platform token through ThirdLoginBean. loginDone is static and takes the
 * fragment to close, so it does not depend on this instance's fields. The fragment is an EventBus
 * subscriber from onCreate to onDestroy, and initView must run before any click, since it builds
 * processDialog and the views the handlers read.
 */
package com.tortelio.android.User.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.baseproject.utils.Logger;
import com.tortelio.android.Base.ICallBack;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.R;
import com.tortelio.android.Share.ShareUtil;
import com.tortelio.android.Share.SinaShare;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.User.Utils.TencentLoginListener;
import com.tortelio.android.User.Utils.UserUtil;
import com.tortelio.android.User.Utils.Util;
import com.tortelio.android.User.netBeans.LoginBean;
import com.tortelio.android.User.netBeans.LoginResult;
import com.tortelio.android.User.netBeans.ThirdLoginBean;
import com.tortelio.android.User.netBeans.ThirdLoginResult;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Sign-in screen: account and password (LoginBean), QQ (Tencent.login) or Weibo (SinaShare) through
 * ThirdLoginBean, with links to SMS login and registration. A successful sign-in stores the user,
 * posts LoginState and returns to the page that opened this one; the screen also closes when a
 * sign-in finishes on a screen opened from here (SMS login, registration).
 */
public class LoginFragment extends TorteLioBaseFragment implements View.OnClickListener {
    private static final String TAG = LoginFragment.class.getSimpleName();
    /** clazz of ThirdLoginBean for a Weibo account */
    public static final int CLAZZ_SINA = 1;

    EditText mEdtName;
    EditText mEdtPasswd;
    ImageView mCancelName;
    ImageView mCancelPasswd;
    TextView mBtnLogin;
    /**
     * Built once in initView and reused for every request; it is shown before a request and
     * dismissed in that request's onHttpComplete.
     */
    MaterialDialog processDialog = null;

    /**
     * Message 1 enables the login button only when both fields hold text.
     */
    private Handler mLightShowHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && mEdtName != null) {
                // Trimmed text counts, so fields holding only spaces keep the button disabled.
                Util.setTextEnable(mBtnLogin, !TextUtils.isEmpty(mEdtName.getText().toString().trim())
                        && !TextUtils.isEmpty(mEdtPasswd.getText().toString().trim()));
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onLoginState can fire before initView;
        // its null check on processDialog covers that case.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clearing the singleton listener's callback keeps a late QQ answer from reaching the
        // mQQCallBack of a destroyed fragment.
        TencentLoginListener.getInstance().setCallBack(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void retryLoad() {

    }

    @Override
    public void initView() {
        TitleView customToolbar = (TitleView) findViewById(R.id.custom_toolbar);
        customToolbar.setTitleText("登录");
        customToolbar.setBackViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the screen without posting any LoginState.
                finish();
            }
        });
        customToolbar.showBottomLine(true);

        mEdtName = (EditText) findViewById(R.id.login_name);
        mEdtPasswd = (EditText) findViewById(R.id.login_password);
        mCancelName = (ImageView) findViewById(R.id.login_name_clear);
        mCancelPasswd = (ImageView) findViewById(R.id.login_password_clear);
        mBtnLogin = (TextView) findViewById(R.id.login_button);
        mCancelName.setOnClickListener(this);
        mCancelPasswd.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        findViewById(R.id.login_sms).setOnClickListener(this);
        findViewById(R.id.login_regist).setOnClickListener(this);
        findViewById(R.id.login_qq).setOnClickListener(this);
        findViewById(R.id.login_weibo).setOnClickListener(this);

        processDialog = new MaterialDialog.Builder(getActivity())
                .progress(true, 0)
                .content(R.string.please_wait_login)
                .build();
        Util.setOnFocusChangeListener(mEdtName, mCancelName, mLightShowHandler);
        Util.setOnFocusChangeListenerForPassword(mEdtPasswd, mCancelPasswd, mLightShowHandler);
        // Pre-fills the name saved by the last successful password sign-in; the empty default
        // leaves the field blank.
        mEdtName.setText(TorteLioApplication.getPreference("login_name", ""));
        // Sets the button state at once, so a pre-filled name alone still leaves it disabled until
        // a password is typed.
        mLightShowHandler.sendEmptyMessage(1);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_name_clear:
                mEdtName.setText("");
                break;
            case R.id.login_password_clear:
                mEdtPasswd.setText("");
                break;
            case R.id.login_button:
                // Both checks must pass; checkNetwork shows the no-network tip itself, so the
                // caller only skips the action.
                if (Utils.isGoOn("login_button") && checkNetwork()) {
                    doLogin();
                }
                break;
            case R.id.login_sms:
                TorteLioApi.goPhoneLogin();
                break;
            case R.id.login_regist:
                TorteLioApi.goPhoneRegist();
                break;
            case R.id.login_qq:
                if (Utils.isGoOn("login_qq") && checkNetwork()) {
                    // The callback is set on the shared listener before login starts, so the
                    // listener's result reaches this fragment's mQQCallBack.
                    TencentLoginListener.getInstance().setCallBack(mQQCallBack);
                    ShareUtil.initTencent(getActivity()).login(getActivity(), ShareUtil.SCOPE,
                            TencentLoginListener.getInstance());
                }
                break;
            case R.id.login_weibo:
                if (Utils.isGoOn("login_weibo") && checkNetwork()) {
                    loginWeibo();
                }
                break;
            default:
                break;
        }
    }

    private boolean checkNetwork() {
        if (!Utils.hasInternet()) {
            Utils.showTips(R.string.none_network);
            return false;
        }
        return true;
    }

    /**
     * 账号密码登录
     */
    private void doLogin() {
        // The trimmed name is captured as final for the callback, which saves it as login_name and
        // passes it to loginDone as the mobile number.
        final String name = mEdtName.getText().toString().trim();
        LoginBean loginBean = LoginBean.getInstance();
        loginBean.setLoginname(name);
        loginBean.setPasswd(mEdtPasswd.getText().toString().trim());
        processDialog.show();
        IBeanLoader iBeanLoader = new BeanLoaderImpl(getActivity());
        iBeanLoader.setCallback(new IBeanLoader.ILoadCallback<LoginResult>() {
            @Override
            public void onContentChange() {

            }

            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadState, LoginResult bean) {

            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadState, LoginResult bean) {
                // If the screen is already finishing, the result is dropped, storing the user
                // included.
                if (isFinishing()) {
                    return;
                }
                processDialog.dismiss();
                // Success needs a successful load and a body with code 0 and both data and user;
                // anything else falls to the failure tip.
                if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS && bean != null && bean.code == 0
                        && bean.data != null && bean.user != null) {
                    TorteLioApplication.savePreference("login_name", name);
                    UserUtil.getInstance().saveLogin(bean.data.uid, bean.user.nickname, bean.user.userpic,
                            bean.user.vip_member);
                    // Passing the name as mobile lets loginDone open the password page: a
                    // non-empty name with is_passwd_set 0 leads to goSetPasswd(name, yktk, uid).
                    loginDone(LoginFragment.this, false, name, bean.data.yktk, bean.data.uid,
                            bean.data.is_passwd_set);
                } else {
                    // With a null bean both texts are null, and failText falls back to its fixed
                    // message.
                    Utils.showTips(failText(bean == null ? null : bean.desc, bean == null ? null : bean.msg));
                }
            }
        });
        iBeanLoader.loadHttp(loginBean);
    }

    /**
     * QQ's answer, turned into ThirdLoginBean by TencentLoginListener.
     */
    private ICallBack<ThirdLoginBean> mQQCallBack = new ICallBack<ThirdLoginBean>() {
        @Override
        public void onSuccess(ThirdLoginBean data) {
            // Whatever ThirdLoginBean TencentLoginListener produced goes straight to the shared
            // exchange step.
            doThirdLogin(data);
        }

        @Override
        public void onFailed() {
            // The failure tip is suppressed once the screen is finishing.
            if (!isFinishing()) {
                Utils.showTips("QQ登录失败");
            }
        }
    };

    private void loginWeibo() {
        SinaShare.getInstance().authorize(getActivity(), new SinaShare.IAuthCallBack() {
            @Override
            public void onSucess(Bundle values) {
                ThirdLoginBean bean = ThirdLoginBean.getInstance();
                // CLAZZ_SINA marks the account type; openid, token and expiry are copied from the
                // Weibo authorisation bundle under the keys uid, access_token and expires_in.
                bean.setClazz(CLAZZ_SINA);
                bean.setOpenid(values.getString("uid"));
                bean.setAccessToken(values.getString("access_token"));
                bean.setExpireIn(values.getString("expires_in"));
                doThirdLogin(bean);
            }

            @Override
            public void onFailed() {
                Utils.showTips(R.string.weibosdk_demo_toast_auth_failed);
            }

            @Override
            public void onCancel() {
                // SinaShare already told the user.
            }
        });
    }

    /**
     * 第三方登录: the platform's openid and token are exchanged for our account.
     */
    private void doThirdLogin(ThirdLoginBean bean) {
        // Checked before the dialog is shown, because the QQ or Weibo answer may arrive after the
        // screen began closing.
        if (isFinishing()) {
            return;
        }
        processDialog.show();
        IBeanLoader iBeanLoader = new BeanLoaderImpl(getActivity());
        iBeanLoader.setCallback(new IBeanLoader.ILoadCallback<ThirdLoginResult>() {
            @Override
            public void onContentChange() {

            }

            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadState, ThirdLoginResult bean) {

            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadState, ThirdLoginResult bean) {
                if (isFinishing()) {
                    return;
                }
                processDialog.dismiss();
                // Success needs status 0, a non-empty tudouId and a user; tudouId then serves as
                // the uid stored by UserUtil.
                if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS && bean != null && bean.status == 0
                        && !TextUtils.isEmpty(bean.tudouId) && bean.user != null) {
                    UserUtil.getInstance().saveLogin(bean.tudouId, bean.user.nickname, bean.user.userpic,
                            bean.user.vip_member);
                    // A null mobile and isPasswdSet 1 mean loginDone never opens the password page
                    // after a third-party sign-in.
                    loginDone(LoginFragment.this, false, null, null, bean.tudouId, 1);
                } else {
                    // Only desc is offered, so a failure without desc shows the fixed fallback
                    // text.
                    Utils.showTips(failText(bean == null ? null : bean.desc, null));
                }
            }
        });
        iBeanLoader.loadHttp(bean);
    }

    /**
     * After a sign-in stored by UserUtil: tells the app (LoginState), closes the sign-in screen and,
     * when the account has no password yet, opens the password page.
     */
    static void loginDone(TorteLioBaseFragment fragment, boolean bySms, String mobile, String yktk,
                          String uid, int isPasswdSet) {
        // bySms is copied into the event's smsOrRegisterLogin flag, which onLoginState also treats
        // as a reason to close.
        Logger.d(TAG, "login done uid=" + uid);
        Utils.showTips("登录成功");
        LoginState state = new LoginState();
        state.bLoginSuccess = true;
        state.smsOrRegisterLogin = bySms;
        // The event is posted before the passed fragment is finished; this class's own
        // onLoginState is among its subscribers.
        EventBus.getDefault().post(state);
        fragment.finish();
        // Example: isPasswdSet 0 with mobile "abc" calls goSetPasswd("abc", yktk, uid);
        // isPasswdSet 1, or an empty or null mobile, opens nothing.
        if (isPasswdSet == 0 && !TextUtils.isEmpty(mobile)) {
            TorteLioApi.goSetPasswd(mobile, yktk, uid);
        }
    }

    static String failText(String desc, String msg) {
        // Preference order is desc, then msg, then the fixed text; desc "" with msg "x" gives "x".
        if (!TextUtils.isEmpty(desc)) {
            return desc;
        }
        if (!TextUtils.isEmpty(msg)) {
            return msg;
        }
        return "登录失败，请重试";
    }

    /**
     * A sign-in finished on a screen opened from here: this screen closes too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginState(LoginState state) {
        // Any one of the three flags closes the screen; an event with all three false is ignored.
        if (state.bLoginSuccess || state.smsOrRegisterLogin || state.skipPassword) {
            if (processDialog != null && processDialog.isShowing()) {
                processDialog.dismiss();
            }
            // The isFinishing check avoids calling finish again when loginDone already closed this
            // screen.
            if (!isFinishing()) {
                finish();
            }
        }
    }
}
