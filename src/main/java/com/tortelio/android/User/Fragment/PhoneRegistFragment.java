/*
 * Drives a two-step phone sign-up screen: request an SMS code, then register with the phone number
 * and that code. initView binds the views, builds the two progress dialogs and hooks up the input
 * fields, so it must run before any click handler. Button enabling goes through mLightShowHandler,
 * which reads both fields and the shared mRemainingTime. TimeCount updates that same value during
 * the resend countdown. A successful registration stores the returned user in UserUtil and the
 * preferences, then leaves for the password update screen.
 */
package com.tortelio.android.User.Fragment;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.baseproject.utils.Logger;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.BoldTextView;
import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.User.Utils.UserUtil;
import com.tortelio.android.User.Utils.Util;
import com.tortelio.android.User.netBeans.LoginBean;
import com.tortelio.android.User.netBeans.MobileRegisterBean;
import com.tortelio.android.User.netBeans.MobileRegisterResult;
import com.tortelio.android.User.netBeans.SendSMSBean;
import com.tortelio.android.User.netBeans.SendSMSResult;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;

public class PhoneRegistFragment extends TorteLioBaseFragment{
    private static final String TAG = PhoneRegistFragment.class.getSimpleName();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_phone_regist;
    }

    @Override
    public void retryLoad() {

    }

    @InjectView(R.id.regist_name)
    EditText mEdtPhoneNumber;

    @InjectView(R.id.regist_vertify)
    EditText mEdtVertifyCode;

    @InjectView(R.id.mesPass)
    BoldTextView mTxtGetVertift;

    @InjectView(R.id.user_regist)
    BoldTextView mBtnPhoneRegist;

    @InjectView(R.id.cancel1)
    ImageView cancel1;

    @InjectView(R.id.cancel2)
    ImageView cancel2;

    @InjectView(R.id.cbxAgreement)
    CheckBox cbxAgreement;

    @InjectView(R.id.agreement)
    BoldTextView agreement;

    @InjectView(R.id.custom_toolbar)
    TitleView customToolbar;

    /**
     * Length of the resend countdown in milliseconds: 60 * 1000 = 60000. getMsg pairs it with a
     * 1000 ms tick.
     */
    private final static long MAX_TIME = 60 * 1000;

    /**
     * Equals MAX_TIME only when no countdown is running. onTick lowers it, onFinish restores it,
     * and the handler tests this equality before changing the code button.
     */
    private long mRemainingTime = MAX_TIME;
    private TimeCount mTimeCount;

    final LoginBean mLoginBean = LoginBean.getInstance();
    /**
     * doRegist always sets this to 1 before passing it as the first MobileRegisterBean argument.
     */
    private int REG_TYPE;// 注册类型
    /**
     * Built once in initView. doRegist shows it and its callback dismisses it, so registration
     * cannot start before initView.
     */
    MaterialDialog processDialog = null;
    private String EdtVertifyCode;
    static UserUtil userUtil = UserUtil.getInstance();
    private String mobile;
    private String verCode;

    final SendSMSBean mSendSMSBean = SendSMSBean.getInstance();
    MaterialDialog getMsgDialog = null;


    /**
     * Recomputes button states on the main thread when it receives what == 1. Any other message
     * code goes straight to the superclass.
     */
    private Handler mLightShowHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String phone = mEdtPhoneNumber.getText().toString().trim();
                String verifyCode = mEdtVertifyCode.getText().toString().trim();
                // The register button follows both fields even while a countdown runs. For
                // example, a filled phone with an empty code disables it.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(verifyCode)) {
                    Util.setTextEnable(mBtnPhoneRegist, false);
                } else {
                    Util.setTextEnable(mBtnPhoneRegist, true);
                }
                // 倒计时进行中时不改变获取验证码按钮状态
                if (mRemainingTime != MAX_TIME) {
                    return;
                }
                if(TextUtils.isEmpty(phone)) {
                    Util.setTextVertifyEnable(mTxtGetVertift, false);
                } else {
                    Util.setTextVertifyEnable(mTxtGetVertift, true);
                }
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public void initView() {
        // Must come first, because every injected field used below stays null until ButterKnife
        // assigns it from mView.
        ButterKnife.inject(this, mView);

        customToolbar.setTitleText("注册");
        customToolbar.setBackViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        customToolbar.showBottomLine(true);

        Logger.d(TAG, " onCreateView");
        // Both dialogs are only built here, not shown. The boolean just picks the horizontal
        // indeterminate style.
        showIndeterminateProgressDialog(false);
        showGetMsgDialog(false);
        // Each text field is handed to the helper together with its clear icon and the shared
        // handler.
        Util.setOnFocusChangeListener(mEdtPhoneNumber, cancel1, mLightShowHandler);
        Util.setOnFocusChangeListenerForPassword(mEdtVertifyCode, cancel2,mLightShowHandler);
        Util.setTextEnable(mBtnPhoneRegist, false);
        Util.setTextVertifyEnable(mTxtGetVertift, false);
        // Queues one refresh so both buttons reflect any text already in the fields, rather than
        // the disabled state forced just above.
        mLightShowHandler.sendEmptyMessage(1);

        mEdtPhoneNumber.setFocusable(true);
        mEdtPhoneNumber.setFocusableInTouchMode(true);
        mEdtPhoneNumber.requestFocus();
    }

    @Override
    public void initData() {

    }


    @OnClick(R.id.mesPass)
    public void clickMesPass() {
        // Utils.isGoOn takes a per-action tag, and a false result drops the tap without feedback.
        if (!Utils.isGoOn("MesPass_phone")) {
            return;
        }
        // getMsg runs only after the phone number passes Util.checkPhone and the network checks.
        if (checkMsgInput()) {
            if (!Utils.hasInternet()) {
                Utils.showTips(R.string.none_network);
                return;
            }
            getMsg();
        }
    }

    @OnClick(R.id.user_regist)
    public void clickUserRegist() {
        if (!Utils.isGoOn("UserRegist_phone")) {
            return;
        }
        if (checkInput()) {
            if (!Utils.hasInternet()) {
                Utils.showTips(R.string.none_network);
                return;
            }
            doRegist();
        }
    }


    @OnClick(R.id.agreement)
    public void clickAgreement() {
        TorteLioApi.goWebView(getActivity(), "http://www.eltevel.com/about/account.php", "注册协议", true);
    }

    @OnClick(R.id.cancel1)
    public void clickCancel1() {
        mEdtPhoneNumber.setText("");
    }

    @OnClick(R.id.cancel2)
    public void clickCancel2() {
        mEdtVertifyCode.setText("");
    }

    /**
     * 获取短信...
     */
    private void getMsg() {
        // The dialog stays up until onHttpComplete dismisses it, on every outcome.
        getMsgDialog.show();
        final String mobile = mEdtPhoneNumber.getText().toString().trim();
        mSendSMSBean.setMobile(mobile);
        mSendSMSBean.setClazz("0");
        // The loader gets the application context, whereas doRegist passes the activity.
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
                // Only a successful load with a non-null result, while the activity is alive,
                // reaches the code checks. Every other case dismisses the dialog and shows the
                // generic failure tip.
                if (getActivity() != null && !getActivity().isFinishing()
                        && loadState == IBeanLoader.LoadState.LOAD_SUCCESS && bean != null) {

                    if (getMsgDialog.isShowing()) {
                        getMsgDialog.dismiss();
                    }
                    // The result code is compared as a string here, unlike the integer code of the
                    // register result. Only "0" starts the 60-second countdown that locks the code
                    // button.
                    if (bean.code.equals("0")) {
                        /**
                         * 开始倒计时
                         */
                        mTimeCount = new TimeCount(MAX_TIME, 1000);
                        mTimeCount.start();
                    } else if (bean.code.equals("1")) {
                        /**
                         * 该号码已注册
                         */
                        Utils.showTips("该号码已注册");
                    } else if (bean.code.equals("-5004")) {

                        Utils.showTips(bean.msg);
                    } else if (bean.code.equals("-5001")) {
                        Utils.showTips(R.string.has_youtu_registered);
                    } else if (bean.code.equals("100")) {
                        Utils.showTips("手机号输入错误，请重新输入 ");
                    } else {
                        if (getMsgDialog.isShowing()) {
                            getMsgDialog.dismiss();
                        }
                        Utils.showTips(R.string.regiser_getMsg_failed);

                    }
                } else {
                    getMsgDialog.dismiss();
                    Utils.showTips(R.string.regiser_getMsg_failed);
                }
            }
        });
        iBeanLoader.loadHttp(mSendSMSBean);
    }

    /**
     * TimeCount Class
     */
    final class TimeCount extends CountDownTimer {

        /**
         * getMsg constructs this with MAX_TIME and 1000, so onTick fires about once a second and
         * onFinish about 60 s later.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // MAX_TIME is restored before message 1 is posted, so the handler is allowed to
            // re-evaluate the code button from the phone field.
            mRemainingTime = MAX_TIME;
            mLightShowHandler.sendEmptyMessage(1);
            // sendEmptyMessage only queues the message, so this enable runs first. The queued
            // handler pass can then disable the button again if the phone field is empty.
            Util.setTextVertifyEnable(mTxtGetVertift, true);
            mTxtGetVertift.setText("重新获取");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Updating this value keeps the handler from re-enabling the button mid-countdown.
            mRemainingTime = millisUntilFinished;
            Util.setTextVertifyEnable(mTxtGetVertift, false);
            // Integer division truncates, so 42500 ms remaining shows as 42.
            mTxtGetVertift.setText("重新获取(" + millisUntilFinished / 1000 + ")秒");
        }
    }

    /**
     * 注册......
     */
    private void doRegist() {
        REG_TYPE = 1;
        processDialog.show();
        // mobile and verCode are fields, so the callback reuses the exact values that were sent in
        // the request.
        mobile = mEdtPhoneNumber.getText().toString().trim();
        verCode = mEdtVertifyCode.getText().toString().trim();
        IBeanLoader iBeanLoader = new BeanLoaderImpl(getActivity());
        iBeanLoader.setCallback(new IBeanLoader.ILoadCallback<MobileRegisterResult>() {
            @Override
            public void onContentChange() {

            }

            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadState, MobileRegisterResult bean) {

            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadState, MobileRegisterResult bean) {
                // Uses the same guard as getMsg: a dead activity, a failed load or a null bean all
                // fall through to the generic failure tip.
                if (getActivity() != null && !getActivity().isFinishing()
                        && loadState == IBeanLoader.LoadState.LOAD_SUCCESS && bean != null) {
                    if (processDialog.isShowing()) {
                        processDialog.dismiss();
                    }
                    // On code 0 the nickname, picture, gender and birth come from bean.user, and
                    // the user id from bean.data. They are copied into UserUtil, saved locally,
                    // and the user is marked logged in before the preferences are written.
                    if(bean.code == 0) {
                        mLoginBean.setLoginname(mobile);
                        Utils.showTips("第一步完成！请继续设置密码");

                        userUtil.setTorteLioName(bean.user.nickname);
                        userUtil.setUserId(bean.data.userId);
                        userUtil.setUserPic(bean.user.userpic);
                        userUtil.setGender(bean.user.gender);
                        userUtil.setBirth(bean.user.birth);
                        userUtil.saveToLocal();
                        userUtil.setLoginTag(true);
                        TorteLioApplication.savePreference("login_name", mobile);
                        TorteLioApplication.savePreference("is_logined", Boolean.valueOf(true));
                        TorteLioApplication.savePreference("tudou_lite_name", bean.user.nickname);
                        TorteLioApplication.savePreference("user_pic", bean.user.userpic);

                        // This screen is closed first, then the password update is opened with the
                        // phone, bean.data.yktk and the user id.
                        finish();
                        TorteLioApi.goUpdatePasswd(mobile, bean.data.yktk, bean.data.userId);
                    } else if (bean.code == -5004) {
                        Utils.showTips(R.string.verify_fail_bymistake);
                    } else if (bean.code == -5005) {
                        Utils.showTips(R.string.has_youtu_registered);
                    } else if (bean.code == 3) {
                        Utils.showTips("验证码输入错误,请重试");
                    } else if (bean.code == 5) {
                        Utils.showTips("IP请求频繁,请稍后再试~");
                    } else if (bean.code == 1) {
                        Utils.showTips("该号码已注册");
                    } else if (bean.code == 100) {
                        Utils.showTips("手机号输入错误，请重新输入");
                    } else {
                        Utils.showTips("注册失败，请重新注册");
                    }
                } else {
                    processDialog.dismiss();
                    Utils.showTips("注册失败，请重新注册");
                }
            }
        });
        iBeanLoader.loadHttp(new MobileRegisterBean(REG_TYPE, mobile, verCode, null));
    }

    /**
     * Checks the network, then the agreement box, then the phone format, stopping at the first
     * failure with a tip. The code is read into EdtVertifyCode but not validated here; the handler
     * only disables the button while it is empty.
     */
    private boolean checkInput() {
        String phoneNumber = mEdtPhoneNumber.getText().toString().trim();
        EdtVertifyCode = mEdtVertifyCode.getText().toString().trim();
        if (!Utils.hasInternet()) {
            Utils.showTips(R.string.none_network);
            return false;
        }

        if(cbxAgreement.isChecked() == false){
            Utils.showTips("只有同意协议才能注册");
            return false;
        }
        if (!Util.checkPhone(phoneNumber)) {
            Utils.showTips("手机格式不正确");
            return false;
        }

        return true;
    }

    /**
     * Unlike checkInput, this ignores the agreement box, so a code can be requested before the
     * user agrees.
     */
    private boolean checkMsgInput() {
        String phoneNumber = mEdtPhoneNumber.getText().toString().trim();

        if (!Utils.hasInternet()) {
            Utils.showTips(R.string.none_network);
            return false;
        }

        if (!Util.checkPhone(phoneNumber)) {
            Utils.showTips("手机格式不正确");
            return false;
        }

        if (phoneNumber.length() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Builds the spinner dialog that every doRegist call reuses. Its content text asks the user to
     * wait for registration.
     */
    private void showIndeterminateProgressDialog(boolean horizontal) {
        processDialog = new MaterialDialog.Builder(getActivity())
                .progress(true, 0)
                .content(R.string.please_wait_register)
                .progressIndeterminateStyle(horizontal)
                .build();
    }

    /**
     * Builds the spinner dialog that every getMsg call reuses, with its own waiting text.
     */
    private void showGetMsgDialog(boolean horizontal) {
        getMsgDialog = new MaterialDialog.Builder(getActivity())
                .progress(true, 0)
                .content(R.string.get_msg_please_wait)
                .progressIndeterminateStyle(horizontal)
                .build();
    }

}
