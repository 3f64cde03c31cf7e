/*
 * Shows one ranking issue of the show as a top entry followed by one row per further result.
 * initView reads the fragment arguments, sets the title and its right-hand link to the history
 * screen, and attaches a vertical list with its adapter. initData checks connectivity and calls
 * getTheShowRank, whose HTTP callback posts SUCCESS or FAILED to mHandler. mHandler stores the
 * answer in mResults and then either fills the list through bindToData or hides it.
 */
package com.tortelio.android.TheShow.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baseproject.utils.Util;
import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.R;
import com.tortelio.android.TheShow.adapter.TheShowRankAdapter;
import com.tortelio.android.TheShow.netBeans.TheShowRankBean;
import com.tortelio.android.TheShow.netBeans.TheShowRankResults;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class TheShowRankFragment extends TheShowBaseFragment implements View.OnClickListener {
    private TheShowRankAdapter mAdapter;

    // 直播是1 点播是2 往期是3
    public static final int LIVE = 1;
    public static final int ONDEMAND = 2;
    public static final int HISTORY = 3;
    public static final String NUM = "num";
    public static final String YEAR = "year";
    public static final String FROM_KEY = "classification.from.key";

    private TextView mRightText;
    private static final int SUCCESS = 1;
    private static final int FAILED = 2;
    private static final int TIMER = 3;

    private int mYear = -1;
    private int mNum = -1;
    private int mType;
    /**
     * Holds the last successful answer, which bindToData uses for the top entry.
     */
    private TheShowRankResults mResults;

    /**
     * Because the field is static, one value is shared by every instance, and getTheShowRank sets
     * it to true on each request.
     */
    public static boolean mNeedRefresh = true;

    @Override
    public void initView() {
        super.initView();
        getIntentData();
        mRightText = (TextView) mView.findViewById(R.id.right_text);
        // With num 12 and any year other than -1, the title reads 第 12 期 and has no history link.
        // A year of -1 shows the fixed title and a 往期 text link.
        if (-1 != mYear) {
            mTitle.setTitleText("第 " + mNum + " 期");
        } else {
            mTitle.setRightViewShowType(TitleView.Type.TYPE_TEXT, "往期");
            mTitle.setTitleText("THE SHOW 韩秀榜");
        }
        mTitle.setRightOtherViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network connection only a tip is shown, and the history screen is not
                // opened.
                if (!Util.hasInternet()) {
                    Utils.showTips(R.string.none_network);
                    return;
                }
                HashMap<String, String> data = new HashMap<>();
                if (HISTORY == mType) {
                    data.put("list", mNum + "");
                } else {
                    if (mResults != null) {
                        data.put("list", "" + mResults.wno);
                    }
                }
                TorteLioApi.goTheShowHistoryRankFragment();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new TheShowRankAdapter(getActivity());
        mAdapter.setFragment(this);
        mRecyclerView.setAdapter(mAdapter);
    }


    private void getIntentData() {
        // The year argument must be a numeric string, because parseInt throws
        // NumberFormatException when it is missing or not a number. getInt gives 0 when num is
        // absent.
        mYear = Integer.parseInt(getArguments().getString("year"));
        mNum = getArguments().getInt("num");
        String classificationFrompush = getArguments().getString(FROM_KEY);
        // When the page is opened with the value "more", it hides its own title bar.
        if (null != classificationFrompush && classificationFrompush.equals("more")) {
            mTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        if (!Utils.hasInternet()) {
            // Without a connection no request is made, and the hint page is placed in rootView.
            showContentHintViewPage(rootView, HintView.Type.NO_INTERNET);
        } else {
            getTheShowRank(mYear, mNum);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the hint view retries only when the device is online. It then shows the list
        // again and switches the refresh indicator on.
        switch (v.getId()) {
            case R.id.hint_view:
                if (!Util.hasInternet()) {
                    Utils.showTips(R.string.none_network);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    if (!mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(true);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void getTheShowRank(int year, int num) {
        if (!mRefreshLayout.isRefreshing()) {
            showLoading();
        }
        // 禁止下拉
        mRefreshLayout.setEnabled(false);
        mNeedRefresh = true;

        //初始化bean
        TheShowRankBean theShowRankBean = new TheShowRankBean(year, num);
        //初始化Loader
        IBeanLoader loader = new BeanLoaderImpl(getContext());
        //设置bean
        loader.loadHttp(theShowRankBean);
        // bean回调监听
        loader.setCallback(new IBeanLoader.ILoadCallback<TheShowRankResults>() {
            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadType, TheShowRankResults ch) {
            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadType, TheShowRankResults theShowRankResults) {
                dismissLoading();
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (loadType
                        == IBeanLoader.LoadState.LOAD_SUCCESS && theShowRankResults != null) {
                    Message message = Message.obtain();
                    message.what = SUCCESS;
                    message.obj = theShowRankResults;
                    mHandler.sendMessage(message);
                } else {
                    mHandler.sendEmptyMessage(FAILED);
                    // On failure the handler hides the list, and the load-failed hint goes into
                    // the refresh layout's parent.
                    showContentHintViewPage((RelativeLayout) mRefreshLayout.getParent(), HintView.Type.LOAD_FAILED);
                }
                mRefreshLayout.setEnabled(true);
            }

            @Override
            public void onContentChange() {

            }

        });
    }

    /**
     * This Handler is created when the fields are initialised, so it uses the looper of the thread
     * that constructs the fragment. Messages are handled later, in order, on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    if (mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }
                    mResults = (TheShowRankResults) msg.obj;

                    // A null or empty results list hides the list and leaves datas and the adapter
                    // unchanged.
                    if (mResults.results != null && mResults.results.size() > 0) {
                        bindToData(mResults.results);
                    } else {
                        // 没有榜单数据
                        mRecyclerView.setVisibility(View.GONE);
                    }
                    break;
                case FAILED:
                    if (mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }
                    mRecyclerView.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Rebuilds datas from scratch. Entry 0 is a top item holding the whole mResults, and the loop
     * starts at index 1, so results.get(0) gets no row of its own. For example, 5 results give 1
     * top item plus 4 rows, 5 entries in all.
     */
    private void bindToData(ArrayList<TheShowRankResults.TheShowRankResult> results) {
        datas.clear();
        TheShowRankTopItemInfo tmpInfo = new TheShowRankTopItemInfo();
        tmpInfo.setData(mResults);
        datas.add(tmpInfo);
        for (int i = 1; i < results.size(); i++) {
            TheShowRankItemInfo theShowRankItemInfo = new TheShowRankItemInfo();
            theShowRankItemInfo.setData(results.get(i));
            datas.add(theShowRankItemInfo);
        }

        // The adapter receives the year before the new data, and it is refreshed once after both
        // are set.
        mAdapter.setmYear(mYear);
        mAdapter.setData(datas);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Only switches the refresh indicator on when it is off, and makes no request call itself.
     */
    public void refresh() {
        if (!mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(true);
        }
    }


    /**
     * 榜单顶部数据项
     */
    public class TheShowRankTopItemInfo extends BaseItemInfo<TheShowRankResults> {
        /**
         * View types 0 and 1 let the adapter tell the top entry from ordinary rows.
         */
        public static final int TOP_VIEW_TYPE = 0;

        @Override
        public int getViewType() {
            return TOP_VIEW_TYPE;
        }
    }

    public class TheShowRankItemInfo extends BaseItemInfo<TheShowRankResults.TheShowRankResult> {
        public static final int ITEM_VIEW_TYPE = 1;

        @Override
        public int getViewType() {
            return ITEM_VIEW_TYPE;
        }
    }

}
