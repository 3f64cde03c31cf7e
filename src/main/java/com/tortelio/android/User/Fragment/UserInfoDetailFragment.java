package com.tortelio.android.User.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.MessageManagerCenter.netBeans.ReplyMessageBean;
import com.tortelio.android.MessageManagerCenter.netBeans.ReplyMessageResult;
import com.tortelio.android.MessageManagerCenter.netBeans.SystemMessageResult;
import com.tortelio.android.MessageManagerCenter.netBeans.SystemMssageBean;
import com.tortelio.android.R;
import com.tortelio.android.Setting.Activity.SettingsActivity;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.User.Utils.LoginOutListenerManger;
import com.tortelio.android.User.Utils.UserUtil;
import com.tortelio.android.User.netBeans.CalendarInforBean;
import com.tortelio.android.User.netBeans.CalendarInforResult;
import com.tortelio.android.User.netBeans.CheckDaySignBean;
import com.tortelio.android.User.netBeans.CheckDaySignResult;
import com.tortelio.android.User.netBeans.DaySignBean;
import com.tortelio.android.User.netBeans.DaySignResult;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The user centre (home page user icon): picture and name, or a login button; day sign with the
 * day's calendar line; history, cache, favourites, message center with the unread counts of the
 * first message pages, settings; log out.
 */
public class UserInfoDetailFragment extends TorteLioBaseFragment implements View.OnClickListener {

    SimpleDraweeView mImgUserPic;
    TextView mTxtName;
    TextView mBtnLogin;
    TextView mTxtCalendar;
    TextView mBtnSign;
    TextView mTxtMessageCount;
    View mSignLayout;
    View mBtnLogout;
    /** unread system messages / replies on the first pages */
    private int mNewSysMsg;
    private int mNewReplyMsg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_info_detail;
    }

    @Override
    public void retryLoad() {

    }

    @Override
    public void initView() {
        TitleView customToolbar = (TitleView) findViewById(R.id.custom_toolbar);
        customToolbar.setTitleText("我的");
        customToolbar.setBackViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        customToolbar.showBottomLine(true);

        mImgUserPic = (SimpleDraweeView) findViewById(R.id.user_info_pic);
        mTxtName = (TextView) findViewById(R.id.user_info_name);
        mBtnLogin = (TextView) findViewById(R.id.user_info_login);
        mTxtCalendar = (TextView) findViewById(R.id.user_info_calendar);
        mBtnSign = (TextView) findViewById(R.id.user_info_sign);
        mTxtMessageCount = (TextView) findViewById(R.id.user_info_message_count);
        mSignLayout = findViewById(R.id.user_info_sign_layout);
        mBtnLogout = findViewById(R.id.user_info_logout);
        findViewById(R.id.user_info_header).setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mBtnSign.setOnClickListener(this);
        mBtnLogout.setOnClickListener(this);
        findViewById(R.id.user_info_history).setOnClickListener(this);
        findViewById(R.id.user_info_cache).setOnClickListener(this);
        findViewById(R.id.user_info_fav).setOnClickListener(this);
        findViewById(R.id.user_info_message).setOnClickListener(this);
        findViewById(R.id.user_info_settings).setOnClickListener(this);
    }

    @Override
    public void initData() {
        refreshUser();
        loadCalendar();
    }

    /** Shows the signed-in user or the login button, and loads what belongs to the user. */
    private void refreshUser() {
        UserUtil user = UserUtil.getInstance();
        if (user.isLoginTag()) {
            mTxtName.setText(user.getTorteLioName());
            mTxtName.setVisibility(View.VISIBLE);
            mBtnLogin.setVisibility(View.GONE);
            mBtnLogout.setVisibility(View.VISIBLE);
            mBtnSign.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(user.getUserPic())) {
                mImgUserPic.setImageURI(Uri.parse(user.getUserPic()));
            }
            checkDaySign();
            loadUnreadCount();
        } else {
            mTxtName.setVisibility(View.GONE);
            mBtnLogin.setVisibility(View.VISIBLE);
            mBtnLogout.setVisibility(View.GONE);
            mBtnSign.setVisibility(View.GONE);
            mImgUserPic.setImageURI((Uri) null);
            mNewSysMsg = 0;
            mNewReplyMsg = 0;
            showUnreadCount();
        }
    }

    @Override
    public void onClick(View v) {
        if (!Utils.isGoOn("user_info_detail")) {
            return;
        }
        switch (v.getId()) {
            case R.id.user_info_header:
                if (UserUtil.getInstance().isLoginTag()) {
                    TorteLioApi.goUserInfoEdit();
                } else {
                    TorteLioApi.goLogin();
                }
                break;
            case R.id.user_info_login:
                TorteLioApi.goLogin();
                break;
            case R.id.user_info_sign:
                daySign();
                break;
            case R.id.user_info_history:
                TorteLioApi.goHistory();
                break;
            case R.id.user_info_cache:
                TorteLioApi.goCache(0);
                break;
            case R.id.user_info_fav:
                TorteLioApi.goFav();
                break;
            case R.id.user_info_message:
                if (UserUtil.getInstance().isLoginTag()) {
                    TorteLioApi.goMessageCenterFragment(mNewSysMsg, mNewReplyMsg);
                } else {
                    TorteLioApi.goLogin();
                }
                break;
            case R.id.user_info_settings:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            case R.id.user_info_logout:
                UserUtil.getInstance().logout();
                LoginOutListenerManger.getInstance().notifyLoginOutStateChange(true);
                Utils.showTips("已退出登录");
                refreshUser();
                break;
            default:
                break;
        }
    }

    /** The day's calendar line: "today  comment". */
    private void loadCalendar() {
        IBeanLoader iBeanLoader = new BeanLoaderImpl(getActivity());
        iBeanLoader.setCallback(new IBeanLoader.ILoadCallback<CalendarInforResult>() {
            @Override
            public void onContentChange() {

            }

            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadState, CalendarInforResult bean) {

            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadState, CalendarInforResult bean) {
                if (!isFinishing() && loadState == IBeanLoader.LoadState.LOAD_SUCCESS && bean != null) {
                    mTxtCalendar.setText((bean.today == null ? "" : bean.today) + "  "
                            + (bean.comment == null ? "" : bean.comment));
                }
            }
        });
        iBeanLoader.loadHttp(new CalendarInforBean());
    }

    private void setSigned(boolean signed) {
        mBtnSign.setText(signed ? R.string.user_day_signed : R.string.user_day_sign);
        mBtnSign.setEnabled(!signed);
    }

    private void checkDaySign() {
        IBeanLoader iBeanLoader = new BeanLoaderImpl(getActivity());
        iBeanLoader.setCallback(new IBeanLoader.ILoadCallback<CheckDaySignResult>() {
            @Override
            public void onContentChange() {

            }

            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadState, CheckDaySignResult bean) {

            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadState, CheckDaySignResult bean) {
                if (!isFinishing() && loadState == IBeanLoader.LoadState.LOAD_SUCCESS && bean != null
                        && bean.result != null && bean.result.data != null) {
                    setSigned(bean.result.data.isCheckIn);
                }
            }
        });
        iBeanLoader.loadHttp(new CheckDaySignBean());
    }

    private void daySign() {
        if (!UserUtil.getInstance().isLoginTag()) {
            TorteLioApi.goLogin();
            return;
        }
        if (!Utils.hasInternet()) {
            Utils.showTips(R.string.none_network);
            return;
        }
        IBeanLoader iBeanLoader = new BeanLoaderImpl(getActivity());
        iBeanLoader.setCallback(new IBeanLoader.ILoadCallback<DaySignResult>() {
            @Override
            public void onContentChange() {

            }

            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadState, DaySignResult bean) {

            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadState, DaySignResult bean) {
                if (isFinishing()) {
                    return;
                }
                if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS && bean != null && bean.code == 0
                        && bean.result != null && bean.result.code == 0) {
                    setSigned(true);
                    Utils.showTips(TextUtils.isEmpty(bean.result.desc) ? "签到成功" : bean.result.desc);
                } else if (bean != null && bean.result != null && !TextUtils.isEmpty(bean.result.msg)) {
                    Utils.showTips(bean.result.msg);
                } else {
                    Utils.showTips("签到失败，请重试");
                }
            }
        });
        iBeanLoader.loadHttp(new DaySignBean());
    }

    /** Counts the unread entries of the first system-message and reply pages. */
    private void loadUnreadCount() {
        IBeanLoader sysLoader = new BeanLoaderImpl(getActivity());
        sysLoader.setCallback(new IBeanLoader.ILoadCallback<SystemMessageResult>() {
            @Override
            public void onContentChange() {

            }

            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadState, SystemMessageResult bean) {

            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadState, SystemMessageResult bean) {
                if (isFinishing() || loadState != IBeanLoader.LoadState.LOAD_SUCCESS || bean == null
                        || bean.result == null || bean.result.data == null) {
                    return;
                }
                int count = 0;
                for (SystemMessageResult.Result.Data data : bean.result.data) {
                    if (!data.isRead) {
                        count++;
                    }
                }
                mNewSysMsg = count;
                showUnreadCount();
            }
        });
        sysLoader.loadHttp(new SystemMssageBean(1));

        IBeanLoader replyLoader = new BeanLoaderImpl(getActivity());
        replyLoader.setCallback(new IBeanLoader.ILoadCallback<ReplyMessageResult>() {
            @Override
            public void onContentChange() {

            }

            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadState, ReplyMessageResult bean) {

            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadState, ReplyMessageResult bean) {
                if (isFinishing() || loadState != IBeanLoader.LoadState.LOAD_SUCCESS || bean == null
                        || bean.result == null || bean.result.data == null) {
                    return;
                }
                int count = 0;
                for (ReplyMessageResult.Result.Data data : bean.result.data) {
                    if (data.read_status == 0) {
                        count++;
                    }
                }
                mNewReplyMsg = count;
                showUnreadCount();
            }
        });
        replyLoader.loadHttp(new ReplyMessageBean(1));
    }

    private void showUnreadCount() {
        int count = mNewSysMsg + mNewReplyMsg;
        mTxtMessageCount.setText(String.valueOf(count));
        mTxtMessageCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Sign-in, edited data or a visit to the message center (smsRefresh) change what is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginState(LoginState state) {
        if (mTxtName == null) {
            return;
        }
        if (state.smsRefresh) {
            if (UserUtil.getInstance().isLoginTag()) {
                loadUnreadCount();
            }
        } else {
            refreshUser();
        }
    }
}
