/*
 * Hosts the home screen: a ViewPager driven by three text tabs whose labels come from the initial
 * config's nav bars, a user icon, a search button, a message red point and a short-lived banner
 * offering to resume the first play-history item. initView finds the views, picks the start page
 * from the nav bars and wires the click, page-change, login-out and EventBus listeners, which
 * onDestroy removes again. initData may then show the app-update dialog. A tab click sets
 * tabIsClick before changing page, so the page-change listener can log the switch as a click
 * rather than a swipe. Resume checks, EventBus events and the update dialog buttons turn the red
 * point on; opening user info or a cache-version event with a false flag turns it off.
 */
package com.tortelio.android.HomePage.fragment;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.baseproject.utils.Logger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.Cache.DownloadManager;
import com.tortelio.android.CustomUI.HomePageHeaderLayout;
import com.tortelio.android.History.HistoryManager;
import com.tortelio.android.History.bean.HisPlayEntity;
import com.tortelio.android.HomePage.HomePageManager;
import com.tortelio.android.HomePage.adapterHolder.HomeViewPagerAdapter;
import com.tortelio.android.HomePage.event.CacheVersionEvent;
import com.tortelio.android.HomePage.event.MsgRedPointEvent;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.Setting.netBeans.UpdateClientTipBean;
import com.tortelio.android.Setting.netBeans.UpdateClientTipResult;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.User.Fragment.LoginState;
import com.tortelio.android.User.Utils.LoginOutListenerManger;
import com.tortelio.android.User.Utils.UserUtil;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.initial.InitialResult;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面
 */
public class MainFragment extends TorteLioBaseFragment implements View.OnClickListener {
    public static final String ZC_TAG = "zc_tag";
    /**
     * ViewPager
     */
    private ViewPager mViewPager;
    private HomeViewPagerAdapter mViewPagerAdapter;
    private View mUserIconView;
    private ImageView mImgSearch;    // 搜索图片
    /**
     * R.id.iv_red_point_icon
     */
    private ImageView mMsgRedPoint;

    private SimpleDraweeView mImgUserIcon;    // 用户图标
    private TextView tv_game_tab_homepage;    //游戏tab
    private TextView tv_anim_tab_homepage;    //动漫tab
    private TextView tv_music_tab_homepage;    //音乐tab
    private ImageView mDefaultUserIcon;

    /**
     * Nav bar entries from the initial config, read once in initView and null when no config was
     * loaded; each tab is relabeled only if the list has an entry at that tab's index.
     */
    private List<InitialResult.NavBarsBean> navBars;
    private View homeHistoryRel;
    private View homeHistoryClickGoPlay;
    private SimpleDraweeView homeHistoryImg;
    private TextView homeHistoryTitleTxt;
    private ImageView homeHistoryClose;
    private UpdateClientTipResult updateClientTipResult;

    @Override
    public void retryLoad() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_fragment_layout;
    }

    @Override
    public void initView() {
        // Pairs with the unregister in onDestroy; the three @Subscribe methods below are delivered
        // on the main thread.
        EventBus.getDefault().register(this);
        if (HomePageManager.getInitial() != null) {
            navBars = HomePageManager.getInitial().nav_bars;
        }
        initHistoryView();
        // navBars must already be set here, because getDefaultTab and initHomeTab both fall back
        // to defaults when it is null.
        int tempTab = getDefaultTab();
        initHomeTab();
        HomePageHeaderLayout mHomePageHeaderTab = (HomePageHeaderLayout) mView.findViewById(R.id.home_header_layout);
        mViewPager = (ViewPager) mView.findViewById(R.id.vp_main_fragment);
        mViewPagerAdapter = new HomeViewPagerAdapter(getChildFragmentManager(), getActivity().getApplicationContext());
        mViewPager.setAdapter(mViewPagerAdapter);
        // The header layout is itself a page-change listener, so it follows swipes as well as tab
        // taps; the second listener does the adapter notice and click logging.
        mViewPager.addOnPageChangeListener(mHomePageHeaderTab);
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        // Keeps up to three pages on each side of the current one attached, so they are not
        // recreated on every tab switch.
        mViewPager.setOffscreenPageLimit(3);
        //搜索
        mImgSearch = (ImageView) mView.findViewById(R.id.iv_title_search);
        mImgSearch.setOnClickListener(this);

        // 退出登录的监听事件
        LoginOutListenerManger.getInstance().addLoginOutStateChangeListener(loginOutStateChangeListener);
        mUserIconView = mView.findViewById(R.id.user_icon_view);
        mUserIconView.setOnClickListener(this);
        mDefaultUserIcon = (ImageView) mView.findViewById(R.id.def_user_icon);
        mImgUserIcon = (SimpleDraweeView) mView.findViewById(R.id.fresco_user_icon_img);
        mImgUserIcon.setOnClickListener(this);
        mMsgRedPoint = (ImageView) mView.findViewById(R.id.iv_red_point_icon);
        // On Lollipop and later the start page is set only after the next layout pass, and the
        // listener removes itself so later layouts do not reset the page; older versions set it at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final int finalTempTab = tempTab;
            contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    mViewPager.setCurrentItem(finalTempTab, false);
                }
            });
        } else {
            mViewPager.setCurrentItem(tempTab, false);
        }

        // Logged-in users see the Fresco image from the stored user_pic preference, which stays
        // visible but gets no new URI when the path is empty; logged-out users see the default
        // icon.
        if (UserUtil.getInstance().isLoginTag()) {
            String path = TorteLioApplication.getPreference("user_pic", "");
            mDefaultUserIcon.setVisibility(View.GONE);
            mImgUserIcon.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(path)) {
                mImgUserIcon.setImageURI(Uri.parse(path));
            }
        } else {
            mDefaultUserIcon.setVisibility(View.VISIBLE);
            mImgUserIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Each tab keeps its layout text unless navBars has a non-empty name at the matching index; a
     * list of two entries, for example, relabels only the game and anim tabs. The icon layout and
     * image also route to onClick's user-info case.
     */
    private void initHomeTab() {
        tv_game_tab_homepage = (TextView) mView.findViewById(R.id.tv_game_tab_homepage);
        if (null != navBars && navBars.size() > 0 && !TextUtils.isEmpty(navBars.get(0).name)) {
            tv_game_tab_homepage.setText(navBars.get(0).name);
        }
        tv_game_tab_homepage.setOnClickListener(this);

        tv_anim_tab_homepage = (TextView) mView.findViewById(R.id.tv_anim_tab_homepage);
        if (null != navBars && navBars.size() > 1 && !TextUtils.isEmpty(navBars.get(1).name)) {
            tv_anim_tab_homepage.setText(navBars.get(1).name);
        }
        tv_anim_tab_homepage.setOnClickListener(this);

        tv_music_tab_homepage = (TextView) mView.findViewById(R.id.tv_music_tab_homepage);
        if (null != navBars && navBars.size() > 2 && !TextUtils.isEmpty(navBars.get(2).name)) {
            tv_music_tab_homepage.setText(navBars.get(2).name);
        }
        tv_music_tab_homepage.setOnClickListener(this);
        mView.findViewById(R.id.user_icon_layout).setOnClickListener(this);//设置可点击区域
        mView.findViewById(R.id.fresco_user_icon_img).setOnClickListener(this);//设置可点击区域
    }

    /**
     * 获取默认顶部Tab
     *
     * @return int
     */
    private int getDefaultTab() {
        //获取默认显示的模块，默认为动漫tab
        int tempTab = 1;
        // The loop does not stop at the first match, so the last entry with state 1 wins: states
        // [1, 0, 1] give tab 2, while a null list or no state of 1 keeps tab 1.
        if (null != navBars) {
            int size = navBars.size();
            for (int i = 0; i < size; i++) {
                if (1 == navBars.get(i).state) {
                    tempTab = i;
                }
            }
        }
        return tempTab;
    }

    /**
     * Binds the resume-play banner and asks HistoryManager for the first play-history item; the
     * result is posted to the UI thread before setHistoryData touches views, and is skipped once
     * isFinishing() reports true.
     */
    private void initHistoryView() {
        homeHistoryRel = contentView.findViewById(R.id.homeHistoryRel);
        homeHistoryClickGoPlay = contentView.findViewById(R.id.homeHistoryClickGoPlay);
        homeHistoryImg = (SimpleDraweeView) contentView.findViewById(R.id.homeHistoryImg);
        homeHistoryTitleTxt = (TextView) contentView.findViewById(R.id.homeHistoryTitleTxt);
        homeHistoryClose = (ImageView) contentView.findViewById(R.id.homeHistoryClose);

        // Returning true consumes every touch that reaches the banner container so it does not
        // fall through to views beneath it; child views with their own click listeners still
        // handle their taps first.
        homeHistoryRel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //为避免以下两个view触发点击事件
                return true;
            }
        });
        homeHistoryClose.setOnClickListener(this);
        // 请求第一条播放数据
        HistoryManager.getInstance().obtainFirstPlayItem(new HistoryManager.OnFirstPlaySuccess() {
            @Override
            public void onFirstPlaySuccess(final HisPlayEntity entity) {
                if (!isFinishing()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setHistoryData(entity);
                        }
                    });
                }
            }
        });
    }

    /**
     * A null entity or an empty item_code hides the banner. Otherwise the banner is shown with the
     * picture and title when they are present, slides out after 5000 ms, and a tap on the play
     * area starts that item and hides the banner at once.
     */
    private void setHistoryData(final HisPlayEntity hisPlayEntity) {
        if (null == hisPlayEntity || TextUtils.isEmpty(hisPlayEntity.item_code)) {
            homeHistoryRel.setVisibility(View.GONE);
            return;
        }
        homeHistoryRel.setVisibility(View.VISIBLE);
        String picUrl = hisPlayEntity.pic_url;
        if (!TextUtils.isEmpty(picUrl)) {
            homeHistoryImg.setImageURI(Uri.parse(picUrl));
        }
        String title = hisPlayEntity.title;
        if (!TextUtils.isEmpty(title)) {
            homeHistoryTitleTxt.setText(title);
        }
        // Posted on the banner view itself, so the hide runs on the UI thread 5000 ms later
        // whether or not the user already closed the banner.
        homeHistoryRel.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Moves Y from 0 to 1.0 of the view's own height, sliding the banner down over 300
                // ms; its visibility is set to GONE right after the animation starts.
                TranslateAnimation mHiddenAction = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                mHiddenAction.setDuration(300);
                homeHistoryRel.startAnimation(mHiddenAction);
                homeHistoryRel.setVisibility(View.GONE);
            }
        }, 5000);
        homeHistoryClickGoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TorteLioApi.playVideo(getActivity(), hisPlayEntity.item_code, null, null, -1, false);
                //隐藏播放过渡页
                homeHistoryRel.setVisibility(View.GONE);
            }
        });
    }

    /**
     * ViewPager的滑动监听
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The adapter is told of the new page first; the logging below sits in a catch-all so
            // that a failure there cannot break paging.
            mViewPagerAdapter.pageSelected(position);
            try {
                String clickType = "滑动";
                // onClick sets tabIsClick just before setCurrentItem, so a selection that follows
                // a tab tap is logged as 点击 and the flag is cleared; every other selection is
                // logged as 滑动.
                if (tabIsClick) {
                    tabIsClick = false;
                    clickType = "点击";
                }
                // Positions 0 to 2 take the label currently shown on the matching tab; any other
                // position keeps the default name 游戏.
                String ctName = "游戏";
                switch (position) {
                    case 0:
                        ctName = tv_game_tab_homepage.getText().toString();
                        break;
                    case 1:
                        ctName = tv_anim_tab_homepage.getText().toString();
                        break;
                    case 2:
                        ctName = tv_music_tab_homepage.getText().toString();
                        break;
                }
                HomePageManager.homePageBuryPointHomeClick(getActivity(), clickType, ctName);
            } catch (Exception e) {
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * tab是否点击
     */
    private boolean tabIsClick = false;

    /**
     * LoginOutListenerManger.OnLoginOutStateChangeListener
     */
    private LoginOutListenerManger.OnLoginOutStateChangeListener loginOutStateChangeListener
            = new LoginOutListenerManger.OnLoginOutStateChangeListener() {
        @Override
        public void onLoginOutStateChange(boolean loginOut) {
            // Whatever the loginOut value is, any state change switches back to the default icon.
            mDefaultUserIcon.setVisibility(View.VISIBLE);
            mImgUserIcon.setVisibility(View.GONE);
        }
    };

    @Override
    public void initData() {
        // Reads the config from TorteLioApplication.mInitial rather than from
        // HomePageManager.getInitial() as initView does; the dialog is shown only when is_update
        // is true.
        if (null != TorteLioApplication.mInitial) {
            InitialResult.AppMarketControlBean appMarketControlBean = TorteLioApplication.mInitial.app_market_control;
            if (null != appMarketControlBean && appMarketControlBean.is_update) {
                showVersionDialog(appMarketControlBean);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registrations in initView, so neither the bus nor the login-out manager
        // keeps a reference to this fragment.
        EventBus.getDefault().unregister(this);
        LoginOutListenerManger.getInstance().removeLoginOutStateChangeListener(loginOutStateChangeListener);
    }

    @Override
    public void onClick(View v) {
        // Every click goes through Utils.isGoOn(); when it returns false, the click is ignored.
        if (Utils.isGoOn()) {
            switch (v.getId()) {
                case R.id.homeHistoryClose:
                    homeHistoryRel.setVisibility(View.GONE);
                    break;
                case R.id.user_icon_layout:
                case R.id.user_icon_view:
                case R.id.fresco_user_icon_img:
                    // The red point is hidden before navigating to user info.
                    setMsgRedPointIsVisible(false);
                    TorteLioApi.goUserInfoDetail();
                    HomePageManager.homePageBuryPointMyChannel(getActivity());
                    break;
                case R.id.iv_title_search:
                    TorteLioApi.goSearch("", "");
                    HomePageManager.homePageBuryPointSearch(getActivity());
                    break;
                case R.id.tv_game_tab_homepage:
                    // The flag must be set before setCurrentItem, because ViewPager calls
                    // onPageSelected during that call whenever the page actually changes.
                    tabIsClick = true;
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.tv_anim_tab_homepage:
                    tabIsClick = true;
                    mViewPager.setCurrentItem(1);
                    break;
                case R.id.tv_music_tab_homepage:
                    tabIsClick = true;
                    mViewPager.setCurrentItem(2);
                    break;
                default:
                    break;
            }
        }
    }

    // 用户登录或者信息修改场景下，刷新用户图标 （bLoginSuccess:登录成功;infoChanged:用户信息修改成功）
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrUserInfoChange(LoginState state) {
        // Any of the five flags refreshes the icon from the user_pic preference, the same way
        // initView does for a logged-in user; with all five false, nothing changes.
        if (state.bLoginSuccess || state.smsOrRegisterLogin || state.infoChanged || state.skipPassword || state.refreshIcon) {
            String path = TorteLioApplication.getPreference("user_pic", "");
            mDefaultUserIcon.setVisibility(View.GONE);
            mImgUserIcon.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(path)) {
                mImgUserIcon.setImageURI(Uri.parse(path));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("MainFragment", "onResume()");
        HomePageManager.getNoticeCount(getActivity());
        // This only turns the red point on; a false getRedIconShow() leaves it as it was.
        if (DownloadManager.getInstance().getRedIconShow()) {
            setMsgRedPointIsVisible(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCacheVersion(CacheVersionEvent event) {
        // Unlike the other handlers, this one can also hide the red point, when isVersion is
        // false.
        setMsgRedPointIsVisible(event.isVersion);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeCount(MsgRedPointEvent event) {
        // A count of zero leaves the red point unchanged rather than hiding it.
        if (event.getDataSize() > 0) {
            setMsgRedPointIsVisible(true);
        }
    }

    public void setMsgRedPointIsVisible(boolean isVisible) {
        mMsgRedPoint.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns without a dialog unless is_update is true, and clears the stored updateVersion
     * preference before building it. A "force" update_type makes the dialog non-cancelable with no
     * negative button; other types get a cancel button that turns the red point on. Confirm opens
     * download_url in the system browser and also turns the red point on. The message is desc, or
     * a default string when desc is empty.
     */
    public void showVersionDialog(final InitialResult.AppMarketControlBean appMarketControlBean) {
        if (null == appMarketControlBean || !appMarketControlBean.is_update) {
            return;
        }
        TorteLioApplication.savePreference(UpdateClientTipBean.updateVersion, "");
        AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(getActivity());
        if (!TextUtils.isEmpty(appMarketControlBean.title)) {
            builder.setTitle(appMarketControlBean.title);
        }
        if ("force".equals(appMarketControlBean.update_type)) {//强制更新
            builder.setCancelable(false);
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The repeat-count check reacts only to the first event of a Back press, which
                    // dismisses the dialog and closes MainActivity; other keys return false so the
                    // dialog handles them as usual.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        dialog.dismiss();

                        ((MainActivity) getActivity()).closeActivity();
                        return true;
                    }
                    return false;
                }
            });
        } else {//普通更新
            builder.setNegativeButton(R.string.updata_version_dialog_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    setMsgRedPointIsVisible(true);
                }
            });
        }

        builder.setMessage(TextUtils.isEmpty(appMarketControlBean.desc) ? getString(R.string.download_or_not) : appMarketControlBean.desc);
        builder.setPositiveButton(R.string.updata_version_dialog_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Utils.goSystemBrowser(getActivity(), appMarketControlBean.download_url);
                setMsgRedPointIsVisible(true);
            }
        });
        builder.show();
    }
}
