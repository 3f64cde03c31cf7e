/*
 * Hosts the two-page cache screen: a pager with a cached page and a caching page, a two-tab header
 * kept in step with the pager, a title bar whose right text toggles edit mode, and a storage
 * progress bar. Storage figures are gathered on a background thread, posted to a handler that
 * holds the fragment weakly, and then drawn on the bar. A broadcast receiver registered in
 * onCreate and removed in onDestroy repeats that work when matching broadcasts arrive. Edit mode
 * is kept in edit and pushed only to the adapter of the page being shown, with paging frozen while
 * it lasts.
 */
package com.tortelio.android.Cache.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baseproject.utils.Logger;
import com.baseproject.utils.Util;
import com.eltevel.download.sdk.SDCardManager;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.Cache.DownloadManager;
import com.tortelio.android.Cache.adapter.CacheViewPagerAdapter;
import com.tortelio.android.Cache.bean.Room;
import com.tortelio.android.CustomUI.CachePageProgressBar;
import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.CustomUI.TwoTabHeaderLayout;
import com.tortelio.android.CustomUI.ViewPager;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.Utils.Utils;

import java.lang.ref.WeakReference;

public class CachePageFragment extends TorteLioBaseFragment implements TwoTabHeaderLayout.OnPageSelectedListener{
    @InjectView(R.id.cacheTitleView)
    TitleView mTitleView;
    @InjectView(R.id.tab_layout1)
    LinearLayout cacheTitleCached;
    @InjectView(R.id.tab_layout2)
    LinearLayout cacheTitleCaching;
    @InjectView(R.id.cache_view_pager)
    ViewPager mViewPager;
    @InjectView(R.id.cacheTwoTabHeaderLayout)
    TwoTabHeaderLayout mTabLayout;
    @InjectView(R.id.progress)
    CachePageProgressBar mCacheProgressBar;
    /**
     * Argument key that holds the tab to open; initView reads it with CACHED_TAB as the default.
     */
    static public String key ="which_tab";
    public static final int CACHED_TAB = 0;
    public static final int CACHING_TAB = 1;
    /**
     * Holds the page chosen through the arguments, a tab click or setCurrentFragment, and
     * refreshData uses it to pick the page to reload. onPageSelected does not change it.
     */
    public int CURRENT_TAB = CACHED_TAB;
    private View mView;
    private boolean edit;
    private CacheViewPagerAdapter mAdapter;

    /**
     * Built with the fragment, so the no-argument Handler is bound to the looper of the thread
     * that constructs the fragment; it holds the fragment only weakly.
     */
    private CacheHandler cacheHandler = new CacheHandler(this);
    private static final int CHANGE_PROGRESS = 10;


    /**
     * Called by the tab header when a page becomes selected. The edit text is shown only when that
     * page's adapter reports data, so a data size of 0 hides the right view entirely.
     */
    @Override
    public void onPageSelected(int position) {
        setRightShow(mAdapter.getDataSize(position) > 0);
    }

    public void setRightShow(boolean isShow) {
        mTitleView.setRightViewShowType(isShow ? TitleView.Type.TYPE_TEXT : TitleView.Type.TYPE_RIGHT_GONE, "编辑");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        initProgress();
        // The receiver registered here is removed again in onDestroy.
        registerBroadCastReceiver();
    }

    @Override
    public int getLayoutId() {
        return R.layout.cachepage_fragment_layout;
    }

    @Override
    public void initView() {
        // Fields must be bound before the title, pager and header calls below, all of which use
        // them.
        ButterKnife.inject(this,contentView);
        mTitleView.setTitleColor(R.color.color_fafafa);
        mTitleView.setTitleText("缓存");
        mAdapter = new CacheViewPagerAdapter(TorteLioApplication.context,getChildFragmentManager());
        // A limit of 2 keeps both pages alive while the user switches between them.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mAdapter);
        // The header listens to the pager and this fragment listens to the header, so a page
        // change reaches onPageSelected through mTabLayout.
        mViewPager.addOnPageChangeListener(mTabLayout);
        mTabLayout.addPageSelectedListener(this);
        Bundle b = getArguments();
        if (b!=null) {
            CURRENT_TAB = b.getInt(key,CACHED_TAB);
            mViewPager.setCurrentItem(CURRENT_TAB,true);
            // The header is also told the page directly, so its selected tab matches the requested
            // page without waiting on a pager callback.
            mTabLayout.onPageSelected(CURRENT_TAB);
        }
    }

    @OnClick(R.id.title_back_view)
    void onBackClick(View view){
        TorteLioApi.setPlayVisibility(getActivity(), View.VISIBLE);
        finish();
    }


    @OnClick(R.id.title_right_other_view)
    void onRightClick(View v) {
        // Uses the same throttle key and 300 ms window as onTabClick, so a tab tap just before can
        // block the toggle. The toggle is also ignored while the header is mid-scroll.
        if (!Utils.isGoOn("onTabClick",300L) || mTabLayout.isScrolling
                ) {
            return;
        }
        setEdit(!edit);
    }


    @OnClick({R.id.tab_layout1, R.id.tab_layout2})
    void onTabClick(View view) {
        if (!Utils.isGoOn("onTabClick",300L)){
            return;
        }
        // Tab layout 1 maps to the cached page (0) and tab layout 2 to the caching page (1).
        switch (view.getId()) {
            case R.id.tab_layout1:
                CURRENT_TAB = CACHED_TAB;
                mViewPager.setCurrentItem(CACHED_TAB);
                break;
            case R.id.tab_layout2:
                CURRENT_TAB = CACHING_TAB;
                mViewPager.setCurrentItem(CACHING_TAB);
                break;
            default:
                break;
        }
    }



        public void setEdit(boolean edit){
            this.edit = edit;

            // Only the page being shown is put into edit mode. Paging is disabled below, so the
            // shown page stays the one that was told.
            mAdapter.setEdit(mViewPager.getCurrentItem(),edit);
            if (edit) {
                Logger.d("Cache", "cache__PageFragment setEdit " + edit);
                // Entering edit mode hides the play control, the progress bar and the tab header
                // and freezes paging; the else branch restores each of these.
                TorteLioApi.setPlayVisibility(getActivity(), View.GONE);
                mTitleView.setRightViewShowType(TitleView.Type.TYPE_TEXT, "完成");
                mCacheProgressBar.setVisibility(View.GONE);
                mTabLayout.setVisibility(View.GONE);
                mViewPager.setPagingEnabled(false);
            } else {
                Logger.d("Cache", "cache__PageFragment setEdit " + edit);
                TorteLioApi.setPlayVisibility(getActivity(), View.VISIBLE);
                mTitleView.setRightViewShowType(TitleView.Type.TYPE_TEXT, "编辑");
                mCacheProgressBar.setVisibility(View.VISIBLE);
                mTabLayout.setVisibility(View.VISIBLE);
                mViewPager.setPagingEnabled(true);
            }
        }

        public boolean isEdit() {
            return this.edit;
        }
    @Override
    public void initData() {

    }

    @Override
    public void retryLoad() {

    }

    public void outEditState(){
        Logger.d("Cache", "cache__PageFragment outEditState");
        // Sets the right text before setEdit, which sets the same text again when leaving edit
        // mode.
        mTitleView.setRightViewShowType(TitleView.Type.TYPE_TEXT, "编辑");
        setEdit(false);
    }

    public void initProgress() {
        // Storage figures are read off the main thread and handed to the handler
        new Thread() {
            @Override
            public void run() {
                try {
                    // One Room carries all the figures to the handler. An mProgress of -1 marks a
                    // storage path that does not exist, and in that case no other field is filled.
                    Room room = new Room();
                    String path = DownloadManager.getInstance().getCurrentDownloadSDCardPath();
                    SDCardManager mSDCardManager =new SDCardManager(path);
                    if (!mSDCardManager.exist()) {
                        room.mProgress = -1;
                        Message msg = new Message();
                        msg.what = CHANGE_PROGRESS;
                        msg.obj = room;
                        if (cacheHandler != null){
                            cacheHandler.sendMessage(msg);
                        }
                        return;
                    }
                    try {
                         // Used space is filled only when Util.getSDCardInfo returns non-null. Any
                         // failure here is swallowed so the remaining figures are still sent.
                         if (Util.getSDCardInfo() != null) {
                            // Used space is the card's other space plus its video space, formatted
                            // for display.
                            room.roomYiyong = Util.formatSize(mSDCardManager.getOtherSpace()+mSDCardManager.getTudouVideoSpace());
                        }
                    } catch (Exception e) {

                    }
                    room.mProgress = mSDCardManager.getUsedProgrss();
                    room.roomShengyu = Util.formatSize(mSDCardManager.getFreeSize());
                    room.roomGreen = Util.formatSize(mSDCardManager.getTudouVideoSpace());
                    room.total = Util.formatSize(mSDCardManager.getTotalSize());
                    room.mSecondProgress = mSDCardManager.getOtherProgrss();
                    Message msg = new Message();
                    msg.what = CHANGE_PROGRESS;
                    msg.obj = room;
                    if (cacheHandler != null){
                        cacheHandler.sendMessage(msg);
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }.start();

    }
    /**
     * Holding the fragment through a WeakReference lets it be collected while a message is still
     * queued; handleMessage then gets null and drops the message.
     */
    private static class CacheHandler extends Handler{
        private WeakReference<CachePageFragment> wr;
        public CacheHandler(CachePageFragment fragment){
            wr = new WeakReference<CachePageFragment>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            CachePageFragment cf = wr.get();
            if (cf == null) {
                return;
            }
            switch (msg.what) {
                case CHANGE_PROGRESS:
                    cf.setProgressBar(msg);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Runs on the handler's looper and passes the Room straight to the progress bar.
     */
    private void setProgressBar(Message msg) {
        Room r = (Room) msg.obj;
        mCacheProgressBar.setProgressBar(r);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterBroadCastReceiver();
    }

    private void registerBroadCastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tortelio.service.download.ACTION_DOWNLOAD_FINISH");
        filter.addAction("ACTION_REFRESH_PROGRESS");
        // With no activity attached nothing is registered; the unregister path checks for the
        // activity in the same way.
        if (getActivity() != null)
            getActivity().registerReceiver(broadCastReceiver, filter);
    }

    private void unRegisterBroadCastReceiver() {
        if (broadCastReceiver != null) {
            if (getActivity() != null)
                getActivity().unregisterReceiver(broadCastReceiver);
            // Nulling the receiver after unregistering makes any later call do nothing.
            broadCastReceiver = null;
        }
    }

    public void refreshData(){
        if (mAdapter != null) {
            mAdapter.refreshData(CURRENT_TAB);
        }
    }

    /**
     * Each matching broadcast starts a fresh background read of the storage figures.
     */
    private BroadcastReceiver broadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initProgress();
        }
    };
    public void setCurrentFragment(int tab){
        CURRENT_TAB = tab;
        mViewPager.setCurrentItem(CURRENT_TAB);
    }

    /**
     * 拦截返回键操作
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode the back key only leaves edit mode and is consumed, so back while editing
        // returns true without closing the page. Otherwise the base class decides.
        boolean consume = false;
        if (KeyEvent.KEYCODE_BACK == keyCode && edit) {
            setEdit(false);
            consume = true;
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

}
