package com.tortelio.android.User.Fragment;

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
import com.tortelio.android.User.Utils.Util;
import com.tortelio.android.User.netBeans.MobileRegisterBean;
import com.tortelio.android.User.netBeans.MobileRegisterResult;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;

import org.greenrobot.eventbus.EventBus;

/**
 * Sets the password of a signed-in phone account that has none (arguments mobile, yktk, uid, see
 * TorteLioApi.goSetPasswd): MobileRegisterBean with reg_type 0 sends mobile and password. Done or
 * skipped, it posts LoginState (smsOrRegisterLogin or skipPassword) and closes.
 */
public class PasswordSetFragment extends TorteLioBaseFragment implements View.OnClickListener {
    private static final int MIN_LENGTH = 6;

    EditText mEdtPassword;
    EditText mEdtConfirm;
    TextView mBtnDone;
    MaterialDialog processDialog = null;
    private String mobile;

    private Handler mLightShowHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && mEdtPassword != null) {
                Util.setTextEnable(mBtnDone, !TextUtils.isEmpty(mEdtPassword.getText().toString().trim())
                        && !TextUtils.isEmpty(mEdtConfirm.getText().toString().trim()));
            }
            super.handleMessage(msg);
        }
    };

    /** Title of the page. */
    protected String getTitle() {
        return "设置密码";
    }

    /**
     * True when the sign-in has not been announced yet (after registration), so the LoginState
     * posted here also carries bLoginSuccess.
     */
    protected boolean isFirstLoginNotice() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_password_set;
    }

    @Override
    public void retryLoad() {

    }

    @Override
    public void initView() {
        mobile = getArguments() == null ? null : getArguments().getString("mobile");
        TitleView customToolbar = (TitleView) findViewById(R.id.custom_toolbar);
        customToolbar.setTitleText(getTitle());
        customToolbar.setBackViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip();
            }
        });
        customToolbar.showBottomLine(true);

        ((TextView) findViewById(R.id.password_mobile)).setText("手机号：" + (mobile == null ? "" : mobile));
        mEdtPassword = (EditText) findViewById(R.id.password_new);
        mEdtConfirm = (EditText) findViewById(R.id.password_confirm);
        mBtnDone = (TextView) findViewById(R.id.password_done);
        ImageView cancel1 = (ImageView) findViewById(R.id.password_new_clear);
        ImageView cancel2 = (ImageView) findViewById(R.id.password_confirm_clear);
        cancel1.setOnClickListener(this);
        cancel2.setOnClickListener(this);
        mBtnDone.setOnClickListener(this);
        findViewById(R.id.password_skip).setOnClickListener(this);

        processDialog = new MaterialDialog.Builder(getActivity())
                .progress(true, 0)
                .content(R.string.please_wait_commit)
                .build();
        Util.setOnFocusChangeListenerForPassword(mEdtPassword, cancel1, mLightShowHandler);
        Util.setOnFocusChangeListenerForPassword(mEdtConfirm, cancel2, mLightShowHandler);
        mLightShowHandler.sendEmptyMessage(1);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.password_new_clear:
                mEdtPassword.setText("");
                break;
            case R.id.password_confirm_clear:
                mEdtConfirm.setText("");
                break;
            case R.id.password_done:
                if (Utils.isGoOn("password_done") && checkInput()) {
                    setPassword();
                }
                break;
            case R.id.password_skip:
                skip();
                break;
            default:
                break;
        }
    }

    private boolean checkInput() {
        String password = mEdtPassword.getText().toString().trim();
        if (!Utils.hasInternet()) {
            Utils.showTips(R.string.none_network);
            return false;
        }
        if (password.length() < MIN_LENGTH) {
            Utils.showTips("密码至少" + MIN_LENGTH + "位");
            return false;
        }
        if (!password.equals(mEdtConfirm.getText().toString().trim())) {
            Utils.showTips("两次输入的密码不一致");
            return false;
        }
        return true;
    }

    private void setPassword() {
        processDialog.show();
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
                if (isFinishing()) {
                    return;
                }
                processDialog.dismiss();
                if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS && bean != null && bean.code == 0) {
                    Utils.showTips("密码设置成功");
                    LoginState state = new LoginState();
                    state.bLoginSuccess = isFirstLoginNotice();
                    state.smsOrRegisterLogin = true;
                    done(state);
                } else {
                    Utils.showTips(bean != null && !TextUtils.isEmpty(bean.msg) ? bean.msg : "密码设置失败，请重试");
                }
            }
        });
        iBeanLoader.loadHttp(new MobileRegisterBean(0, mobile, null, mEdtPassword.getText().toString().trim()));
    }

    /** 跳过: the account stays signed in without a password. */
    private void skip() {
        LoginState state = new LoginState();
        state.bLoginSuccess = isFirstLoginNotice();
        state.skipPassword = true;
        done(state);
    }

    private void done(LoginState state) {
        EventBus.getDefault().post(state);
        finish();
    }
}
