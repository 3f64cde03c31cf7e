/*
 * Shows two message lists, system notices and replies, in a swipeable pager under a two-tab header
 * and a toolbar, and keeps one edit mode in step across them. initView links the pager, tabs and
 * toolbar, then builds the adapter from the two child fragments created with this one. initData
 * picks the starting tab from the unread counts passed in the arguments. The isEdit flag is shared
 * by the toolbar's right button, setTopEdit, exitEditState and the back key; entering edit hides
 * the tabs, locks swiping and hides the player through TorteLioApi. Leaving by the back button or
 * the back key posts a LoginState with smsRefresh set on EventBus.
 */
package com.tortelio.android.MessageManagerCenter.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.CustomUI.TwoTabHeaderLayout;
import com.tortelio.android.DefaultChannelPage.ViewPagerAdapter;
import com.tortelio.android.EndlessRecyleView.OnRefreshListener;
import com.tortelio.android.MessageManagerCenter.myMsgViewPager;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.User.Fragment.LoginState;
import com.tortelio.android.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 消息中心
 */
public class MessageCenterFragment extends TorteLioBaseFragment implements TwoTabHeaderLayout.OnPageSelectedListener {

    /**
     * Argument keys read by initData; their values are unread counts, and a missing key reads as 0
     * through Bundle.getInt.
     */
    public static final String NEW_SYS_MSG = "new_sys_msg";
    public static final String NEW_REPLY_MSG = "new_reply_msg";
    private myMsgViewPager mViewPager;
    /**
     * Pages in pager order: index 0 is the system page and index 1 the reply page; the edit toggle
     * and onPageSelected index by this position.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private ViewPagerAdapter mMessagePagerAdapter;
    @InjectView(R.id.custom_toolbar)
    TitleView customToolbar;
    @InjectView(R.id.tab_head_layout)
    TwoTabHeaderLayout tabLayout;
    @InjectView(R.id.tab_text1)
    TextView tab1;
    @InjectView(R.id.tab_text2)
    TextView tab2;
    @InjectView(R.id.tab_slid_bar)
    View tabSliderBar;
    @InjectView(R.id.red_point)
    ImageView unReadReplyRedpoint;
    /**
     * Flipped by the toolbar button, set by setTopEdit and read by onKeyDown to decide whether
     * back leaves edit mode or the screen.
     */
    private boolean isEdit = false;
    /**
     * Created with this fragment, so initView can add them to mFragments and onPageSelected and
     * exitEditState can call them through these fields.
     */
    SystemNotifyFragment systemNotifyFragment = new SystemNotifyFragment();
    ReplyMessageFragment replyMessageFragment = new ReplyMessageFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_manager_center_layout;
    }

    @Override
    public void initView() {
        ButterKnife.inject(this, mView);
        mViewPager = (myMsgViewPager) findViewById(R.id.message_center_viewpager);
        // The tab header follows pager swipes, and this fragment is registered as its
        // page-selected listener.
        mViewPager.addOnPageChangeListener(tabLayout);
        tabLayout.addPageSelectedListener(this);
        MyTabListener listener = new MyTabListener();
        tabLayout.setOnTabClickListener(listener);
        tabLayout.setTabTitle("系统消息", "回复消息");
        customToolbar.setTitleText("消息中心");
        customToolbar.setRightOtherViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throttled through Utils.isGoOn and skipped while the tab slider is still moving,
                // so the toggle targets the page that is settled on screen.
                if (Utils.isGoOn("onClick", 300) && !tabLayout.isScrolling) {
                    isEdit = !isEdit;
                    ((MessageBaseFragment) mFragments.get(mViewPager.getCurrentItem())).isEditState(isEdit);
                    // Swiping is locked while editing so the page in edit mode stays the one
                    // shown.
                    mViewPager.setScrollEnable(isEdit ? false : true);
                    if (isEdit) {
                        tabLayout.setVisibility(View.GONE);
                        customToolbar.setRightViewShowType(TitleView.Type.TYPE_TEXT, "完成");
                    } else {
                        tabLayout.setVisibility(View.VISIBLE);
                        customToolbar.setRightViewShowType(TitleView.Type.TYPE_TEXT, "编辑");
                    }
                    TorteLioApi.setPlayVisibility(MessageCenterFragment.this.getActivity(), isEdit ? View.GONE : View.VISIBLE);
                }
            }
        });
        customToolbar.setBackgroundColor(getResources().getColor(R.color.commen_title_bar_background));
        customToolbar.setBackViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isGoOn("onClick", 300)) {
                    // Closes the screen, restores the player, then posts LoginState with
                    // smsRefresh so subscribers can refresh their counts.
                    finish();
                    TorteLioApi.setPlayVisibility(MessageCenterFragment.this.getActivity(), View.VISIBLE);
                    LoginState loginState = new LoginState();
                    loginState.smsRefresh = true;
                    EventBus.getDefault().post(loginState);
                }
            }
        });
        mFragments.add(systemNotifyFragment);
        mFragments.add(replyMessageFragment);
        systemNotifyFragment.setOnRefreshListener(onRefreshListener);
        replyMessageFragment.setOnRefreshListener(onRefreshListener);
        // The child fragment manager is used because the pages are nested inside this fragment.
        mMessagePagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(mMessagePagerAdapter);
    }

    @Override
    public void initData() {
        // Example: system 0 and reply 3 opens the reply tab; system 2 and reply 3 opens the system
        // tab and shows the red dot on the reply tab.
        int replyMsgNum = getArguments().getInt(NEW_REPLY_MSG);
        int sysMsgNum = getArguments().getInt(NEW_SYS_MSG);
        if (sysMsgNum == 0 && replyMsgNum > 0) {
            onPageSelected(1);
        } else {
            onPageSelected(0);
            if (replyMsgNum > 0) {
                unReadReplyRedpoint.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void retryLoad() {

    }

    @Override
    public void onPageSelected(int position) {
        mViewPager.setCurrentItem(position);
        tabLayout.setTabSelected(position);
        // Any position other than 0 counts as the reply tab, and showing it clears the unread dot.
        if (position == 0) {
            systemNotifyFragment.setTopRight();
        } else {
            unReadReplyRedpoint.setVisibility(View.GONE);
            replyMessageFragment.setTopRight();
        }
    }

    /**
     * isShow chooses between the edit or done label, set through setTopEdit, and hiding the right
     * view; isClick separately enables the view and picks its colour, whatever isShow is.
     */
    public void setRightShow(boolean isShow, boolean isClick, boolean isEdit) {
        if (isShow) {
            setTopEdit(isEdit);
        } else {
            customToolbar.setRightViewShowType(TitleView.Type.TYPE_RIGHT_GONE, "");
        }
        customToolbar.setRightOtherViewClick(isClick);
        customToolbar.setRightTextColor(isClick ? R.color.post_text_color : R.color.disable_text_color);
    }

    /**
     * 设置顶部编辑状态
     */
    public void setTopEdit(boolean isEdit) {
        // Unlike the toolbar handler, this leaves pager swiping and the child pages untouched;
        // exitEditState adds those steps.
        this.isEdit = isEdit;
        if (isEdit) {//显示完成
            tabLayout.setVisibility(View.GONE);
            customToolbar.setRightViewShowType(TitleView.Type.TYPE_TEXT, "完成");
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            customToolbar.setRightViewShowType(TitleView.Type.TYPE_TEXT, "编辑");
        }
        TorteLioApi.setPlayVisibility(MessageCenterFragment.this.getActivity(), !isEdit ? View.VISIBLE : View.GONE);
    }

    public void exitEditState() {
        mViewPager.setScrollEnable(true);
        setTopEdit(false);
        // The page whose getUserVisibleHint is true leaves edit mode; in any other case the reply
        // page is the one told.
        if (systemNotifyFragment.getUserVisibleHint()) {
            systemNotifyFragment.isEditState(false);
        } else {
            replyMessageFragment.isEditState(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // While editing, back only leaves edit mode and returns true, so super is skipped and
            // the screen stays open.
            if (isEdit) {
                exitEditState();
                return true;
            } else {
                LoginState loginState = new LoginState();
                loginState.smsRefresh = true;
                EventBus.getDefault().post(loginState);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MyTabListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Any clicked view other than tab_layout1 selects the reply tab.
            if (v.getId() == R.id.tab_layout1) {
                onPageSelected(0);
            } else {
                onPageSelected(1);
            }
        }
    }

    /**
     * Shared by both pages: the right button is disabled while a refresh is starting or the list
     * is pulled down (distance above 0), and enabled again when refresh stops or the pull returns
     * to 0.
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onPrepareRefresh() {
            customToolbar.setRightOtherViewClick(false);
            customToolbar.setRightTextColor(R.color.disable_text_color);
        }

        @Override
        public void onRefreshStop() {
            customToolbar.setRightOtherViewClick(true);
            customToolbar.setRightTextColor(R.color.post_text_color);
        }

        @Override
        public void onPullDistance(int distance) {
            if (distance > 0) {
                customToolbar.setRightOtherViewClick(false);
            } else {
                customToolbar.setRightOtherViewClick(true);
            }
        }
    };
}
