/*
 * Hosts the history screen: a title bar with back and edit controls, and a two-tab header over a
 * pager holding a play-history page at index 0 and a post-history page at index 1. The header
 * follows pager scrolls, and tab clicks move the pager. The title's right view toggles isEdit,
 * which is pushed to the current child page, hides the tabs and locks paging. The back key leaves
 * edit mode first, and the edit button appears only when the selected page has items.
 */
package com.tortelio.android.History.ui;

import android.view.KeyEvent;
import android.view.View;

import com.baseproject.utils.Logger;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.CustomUI.TwoTabHeaderLayout;
import com.tortelio.android.CustomUI.ViewPager;
import com.tortelio.android.History.adapter.HisPageAdapter;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.Utils;

import java.util.ArrayList;

public class HistoryFragment extends TorteLioBaseFragment implements View.OnClickListener, TwoTabHeaderLayout.OnPageSelectedListener {
    private TitleView mTitleView;
    private ViewPager mViewpager;
    private HisPageAdapter mPageAdapter;
    private TwoTabHeaderLayout mTabLayout;

    /**
     * The list index must match the pager position and the tab ids: tab_layout1 selects 0 and
     * tab_layout2 selects 1.
     */
    private ArrayList<HisBaseFragment> fragments = new ArrayList<>();
    private boolean isEdit = false;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_history;
    }

    @Override
    public void initView() {
        mTitleView = (TitleView) findViewById(R.id.history_title);
        mTitleView.setTitleColor(R.color.color_fafafa);
        mViewpager = (ViewPager) findViewById(R.id.history_viewpager);
        mTitleView.setBackViewOnClickListener(this);
        mTitleView.setRightOtherViewOnClickListener(this);

        mTabLayout = (TwoTabHeaderLayout) findViewById(R.id.tab_head_layout);
        mTabLayout.setOnTabClickListener(this);
        // Pager scrolls drive the tab header, and the header reports selected pages back through
        // onPageSelected.
        mViewpager.addOnPageChangeListener(mTabLayout);
        mTabLayout.addPageSelectedListener(this);
        // Hidden until a selected page reports that it has items.
        setRightShow(false);
    }

    @Override
    public void initData() {
        mTitleView.setTitleText("历史");
        mTabLayout.setTabTitle("视频", "帖子");
        mPageAdapter = new HisPageAdapter(getChildFragmentManager(), mTabLayout);
        fragments.add(new HisPlayFragment());
        fragments.add(new HisPostFragment());

        mPageAdapter.setFragments(fragments);
        mViewpager.setAdapter(mPageAdapter);
        mViewpager.setCurrentItem(0);
    }

    @Override
    public void retryLoad() {

    }

    @Override
    public void onClick(View v) {
        // Clicks are acted on only when Utils.isGoOn returns true for the "history" key and 300L.
        if (Utils.isGoOn("history", 300L)) {
            switch (v.getId()) {
                case R.id.title_back_view:
                    TorteLioApi.setPlayVisibility(getActivity(), View.VISIBLE);
                    finish();
                    break;
                case R.id.title_right_other_view:
                    // Edit mode is not toggled while the tabs are scrolling, or while the current
                    // page is loading or is not visible to the user.
                    if (mTabLayout.isScrolling) {
                        return;
                    }
                    HisBaseFragment fragment = fragments.get(mViewpager.getCurrentItem());
                    if (fragment.isLoading() || !fragment.getUserVisibleHint()) {
                        return;
                    }
                    setEdit(isEdit ? false : true);
                    break;
                case R.id.tab_layout1:
                    mViewpager.setCurrentItem(0);
                    break;
                case R.id.tab_layout2:
                    mViewpager.setCurrentItem(1);
                    break;
            }
        }
    }

    public void outEditState() {
        Logger.d("Cache", "cache__PageFragment outEditState");
        setEdit(false);
    }

    /**
     * Only the currently selected child receives the new state; paging is locked so that page
     * stays selected until edit mode ends.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        TorteLioApi.setPlayVisibility(getActivity(), isEdit ? View.GONE : View.VISIBLE);
        mTabLayout.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        mTitleView.setRightViewShowType(TitleView.Type.TYPE_TEXT, isEdit ? "完成" : "编辑");
        mViewpager.setPagingEnabled(!edit);
        fragments.get(mViewpager.getCurrentItem()).setEdit(edit);
    }

    @Override
    public void onPageSelected(int currentPage) {
        HisBaseFragment fragment = fragments.get(currentPage);
        if (fragment != null) {
            // A null entry leaves the button unchanged; otherwise "编辑" shows only when the page
            // has at least one item.
            setRightShow(fragment.getSize() > 0);
        }
    }

    public void setRightShow(boolean isShow) {
        mTitleView.setRightViewShowType(isShow ? TitleView.Type.TYPE_TEXT : TitleView.Type.TYPE_RIGHT_GONE, "编辑");
    }

    /**
     * Changes both whether the right view can be clicked and its text colour, so a disabled button
     * also looks disabled.
     */
    public void setTitleRightEnable(boolean enable) {
        mTitleView.setRightOtherViewClick(enable);
        mTitleView.setRightTextColor(enable ? R.color.post_text_color : R.color.disable_text_color);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While editing, the back key is consumed and only leaves edit mode; otherwise the base
        // class handles it.
        if (KeyEvent.KEYCODE_BACK == keyCode && isEdit) {
            setEdit(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
