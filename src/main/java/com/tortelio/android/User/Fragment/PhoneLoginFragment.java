package com.tortelio.android.User.Fragment;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.User.Utils.UserUtil;
import com.tortelio.android.User.Utils.Util;
import com.tortelio.android.User.netBeans.SMSLoginBean;
import com.tortelio.android.User.netBeans.SMSLoginResult;
import com.tortelio.android.User.netBeans.SendSMSBean;
import com.tortelio.android.User.netBeans.SendSMSResult;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;

/**
 * Sign-in by SMS code: the user asks for a code for a registered phone number (SendSMSBean, class
 * "1"), then signs in with number and code (SMSLoginBean).
 */
public class PhoneLoginFragment extends TorteLioBaseFragment implements View.OnClickListener {
    /** SendSMSBean class of a sign-in code (registration uses "0") */
    private static final String SMS_CLAZZ_LOGIN = "1";
    private final static long MAX_TIME = 60 * 1000;

    EditText mEdtPhoneNumber;
    EditText mEdtVertifyCode;
    TextView mTxtGetVertift;
    TextView mBtnLogin;
    MaterialDialog processDialog = null;
    MaterialDialog getMsgDialog = null;
    private long mRemainingTime = MAX_TIME;
    private CountDownTimer mTimeCount;

    /**
     * Message 1 recomputes the buttons: login needs both fields, the code button a phone number
     * and no running countdown.
     */
    private Handler mLightShowHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && mEdtPhoneNumber != null) {
                String phone = mEdtPhoneNumber.getText().toString().trim();
                String code = mEdtVertifyCode.getText().toString().trim();
                Util.setTextEnable(mBtnLogin, !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code));
                if (mRemainingTime == MAX_TIME) {
                    Util.setTextVertifyEnable(mTxtGetVertift, !TextUtils.isEmpty(phone));
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_phone_login;
    }

    @Override
    public void retryLoad() {

    }

    @Override
    public void initView() {
        TitleView customToolbar = (TitleView) findViewById(R.id.custom_toolbar);
        customToolbar.setTitleText("短信验证码登录");
        customToolbar.setBackViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        customToolbar.showBottomLine(true);

        mEdtPhoneNumber = (EditText) findViewById(R.id.phone_login_name);
        mEdtVertifyCode = (EditText) findViewById(R.id.phone_login_code);
        mTxtGetVertift = (TextView) findViewById(R.id.phone_login_get_code);
        mBtnLogin = (TextView) findViewById(R.id.phone_login_button);
        ImageView cancel1 = (ImageView) findViewById(R.id.phone_login_name_clear);
        ImageView cancel2 = (ImageView) findViewById(R.id.phone_login_code_clear);
        cancel1.setOnClickListener(this);
        cancel2.setOnClickListener(this);
        mTxtGetVertift.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);

        processDialog = new MaterialDialog.Builder(getActivity())
                .progress(true, 0)
                .content(R.string.please_wait_login)
                .build();
        getMsgDialog = new MaterialDialog.Builder(getActivity())
                .progress(true, 0)
                .content(R.string.get_msg_please_wait)
                .build();
        Util.setOnFocusChangeListener(mEdtPhoneNumber, cancel1, mLightShowHandler);
        Util.setOnFocusChangeListenerForPassword(mEdtVertifyCode, cancel2, mLightShowHandler);
        mEdtPhoneNumber.setText(TorteLioApplication.getPreference("login_name", ""));
        mLightShowHandler.sendEmptyMessage(1);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_login_name_clear:
                mEdtPhoneNumber.setText("");
                break;
            case R.id.phone_login_code_clear:
                mEdtVertifyCode.setText("");
                break;
            case R.id.phone_login_get_code:
                if (Utils.isGoOn("MesPass_phone_login") && checkPhone()) {
                    getMsg();
                }
                break;
            case R.id.phone_login_button:
                if (Utils.isGoOn("phone_login") && checkPhone()) {
                    doLogin();
                }
                break;
            default:
                break;
        }
    }

    private boolean checkPhone() {
        if (!Utils.hasInternet()) {
            Utils.showTips(R.string.none_network);
            return false;
        }
        if (!Util.checkPhone(mEdtPhoneNumber.getText().toString().trim())) {
            Utils.showTips("手机格式不正确");
            return false;
        }
        return true;
    }

    /**
     * 获取登录验证码
     */
    private void getMsg() {
        getMsgDialog.show();
        SendSMSBean sendSMSBean = SendSMSBean.getInstance();
        sendSMSBean.setMobile(mEdtPhoneNumber.getText().toString().trim());
        sendSMSBean.setClazz(SMS_CLAZZ_LOGIN);
        IBeanLoader iBeanLoader = new BeanLoaderImpl(getActivity().getApplication());
        iBeanLoader.setCallback(new IBeanLoader.ILoadCallback<SendSMSResult>() {
            @Override
            public void onContentChange() {

            }

            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadState, SendSMSResult bean) {

            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadState, SendSMSResult bean) {
                if (isFinishing()) {
                    return;
                }
                getMsgDialog.dismiss();
                if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS && bean != null && "0".equals(bean.code)) {
                    startCountDown();
                } else if (bean != null && !TextUtils.isEmpty(bean.msg)) {
                    Utils.showTips(bean.msg);
                } else {
                    Utils.showTips(R.string.regiser_getMsg_failed);
                }
            }
        });
        iBeanLoader.loadHttp(sendSMSBean);
    }

    private void startCountDown() {
        mTimeCount = new CountDownTimer(MAX_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mRemainingTime = millisUntilFinished;
                Util.setTextVertifyEnable(mTxtGetVertift, false);
                mTxtGetVertift.setText("重新获取(" + millisUntilFinished / 1000 + ")秒");
            }

            @Override
            public void onFinish() {
                mRemainingTime = MAX_TIME;
                mTxtGetVertift.setText("重新获取");
                mLightShowHandler.sendEmptyMessage(1);
            }
        };
        mTimeCount.start();
    }

    /**
     * 验证码登录
     */
    private void doLogin() {
        processDialog.show();
        final String mobile = mEdtPhoneNumber.getText().toString().trim();
        IBeanLoader iBeanLoader = new BeanLoaderImpl(getActivity());
        iBeanLoader.setCallback(new IBeanLoader.ILoadCallback<SMSLoginResult>() {
            @Override
            public void onContentChange() {

            }

            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadState, SMSLoginResult bean) {

            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadState, SMSLoginResult bean) {
                if (isFinishing()) {
                    return;
                }
                processDialog.dismiss();
                if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS && bean != null && bean.code == 0
                        && bean.data != null && bean.user != null) {
                    TorteLioApplication.savePreference("login_name", mobile);
                    UserUtil.getInstance().saveLogin(bean.data.uid, bean.user.nickname, bean.user.userpic,
                            bean.user.vip_member);
                    LoginFragment.loginDone(PhoneLoginFragment.this, true, mobile, bean.data.yktk,
                            bean.data.uid, bean.data.is_passwd_set);
                } else {
                    Utils.showTips(LoginFragment.failText(bean == null ? null : bean.desc,
                            bean == null ? null : bean.msg));
                }
            }
        });
        iBeanLoader.loadHttp(new SMSLoginBean(mobile, mEdtVertifyCode.getText().toString().trim()));
    }
}
