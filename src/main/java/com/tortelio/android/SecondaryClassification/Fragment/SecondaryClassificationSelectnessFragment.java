/*
 * Shows one channel's featured page as a vertical list. initView reads the channel id from the
 * arguments and wires up the pull-to-refresh layout and the adapter. initData, pull-to-refresh and
 * retryLoad all reach getData, which loads a ChannelFeatureBean over HTTP when online and from the
 * cache when offline. Both load callbacks clear the loading indicators and, on success, post the
 * result to mHandler. mHandler builds a new item list and hands it to the adapter, or shows an
 * empty-page hint.
 */
package com.tortelio.android.SecondaryClassification.Fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.EndlessRecyleView.OnRefreshListener;
import com.tortelio.android.EndlessRecyleView.RefreshLayout;
import com.tortelio.android.R;
import com.tortelio.android.SecondaryClassification.Adapter.ClassificationSelectnessAdapter;
import com.tortelio.android.SecondaryClassification.Bean.ChannelPageModules;
import com.tortelio.android.SecondaryClassification.Bean.SecondaryClassificationSelectnessModulesNormalItemInfo;
import com.tortelio.android.SecondaryClassification.Bean.SecondaryClassificationSelectnessTopSlideItemInfo;
import com.tortelio.android.SecondaryClassification.Bean.TopSlideArea;
import com.tortelio.android.SecondaryClassification.Classification;
import com.tortelio.android.SecondaryClassification.NetBean.ChannelFeatureBean;
import com.tortelio.android.SecondaryClassification.NetBean.ChannelFeatureBeanResult;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;

import java.util.ArrayList;
import java.util.List;

public class SecondaryClassificationSelectnessFragment extends TorteLioBaseFragment {

    /**
     * Argument key for the channel id. initView reads it with getString, so a Bundle that lacks
     * this key leaves mCid null rather than "9".
     */
    public static final String CHANNEL_ID_KEY = "classification.channel.key";

    /**
     * Sent as cid. It stays "9" only when the fragment has no arguments Bundle at all.
     */
    private String mCid = "9";
    private String mChannelName;

    public String displayPager;
    private RecyclerView mListView;
    private Activity mActivity;
    /**
     * Passed to showContentHintViewPage as the area for the no-internet, load-failed and
     * empty-page hints.
     */
    private RelativeLayout mSwipeRefreshLayout;
    /**
     * Its refreshing state decides whether the full-page loading view is shown. Its refresh switch
     * is off while that view is up.
     */
    private RefreshLayout mRefreshLayout;
    /**
     * Starts as an empty list in initData; the handler assigns a new list for each successful
     * answer.
     */
    private List<BaseItemInfo> mAdapterData;
    private ClassificationSelectnessAdapter mAdapter;
    ChannelFeatureBeanResult mResultData;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_secondary_classification_selectness_layout;
    }

    /**
     * Offline, this shows the no-internet hint and starts no load, so unlike getData it does not
     * fall back to the cache. Online, it shows the loading view unless the pull spinner is already
     * running, then reloads.
     */
    @Override
    public void retryLoad() {
        if (!Utils.hasInternet()) {
            showContentHintViewPage(mSwipeRefreshLayout, HintView.Type.NO_INTERNET);
        } else {
            if (!mRefreshLayout.isRefreshing()) {
                myShowLoading();
            }
            getData();
        }
    }

    @Override
    public void initView() {
        // Kept so that getData can reach the application context for each new loader.
        mActivity = getActivity();
        if (getArguments() != null) {
            mCid = getArguments().getString(CHANNEL_ID_KEY);
        }
        mSwipeRefreshLayout = (RelativeLayout) findViewById(R.id.mSwipeRefreshLayout);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.selectness_refreshLayout);
        // Refresh only reloads; each answer builds a new list (see the handler), so the list the
        // adapter holds is never changed in place.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, no load starts and no callback would run, so the spinner has to be
                // stopped here.
                if (!Utils.hasInternet()) {
                    mRefreshLayout.setRefreshing(false);
                    showContentHintViewPage(mSwipeRefreshLayout, HintView.Type.NO_INTERNET);
                } else {
                    getData();
                }
            }
        });
        mListView = (RecyclerView) findViewById(R.id.selectnessView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity().getApplicationContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mListView.setLayoutManager(layoutManager);
        // Lets RecyclerView skip resizing itself when items change.
        mListView.setHasFixedSize(true);
        mAdapter = new ClassificationSelectnessAdapter(mActivity);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Creates mAdapterData, which the handler replaces with each answer. It also reads
     * mRefreshLayout, so initView must run first.
     */
    @Override
    public void initData() {
        mAdapterData = new ArrayList<>();
        // Skips the full-page loading view when the pull spinner is already showing, so only one
        // indicator is visible.
        if (!mRefreshLayout.isRefreshing()) {
            myShowLoading();
        }
        getData();
    }

    /**
     * Creates a new loader on each call. Online it requests over HTTP; offline it reads the cached
     * copy. Either path reports through the callback set below.
     */
    private void getData() {
        IBeanLoader loader = new BeanLoaderImpl(mActivity.getApplicationContext());
        ChannelFeatureBean mChannelFeatureBean = new ChannelFeatureBean(mCid);
        if (Utils.hasInternet()) {
            loader.loadHttp(mChannelFeatureBean);
        } else {
            loader.loadCache(mChannelFeatureBean);
        }
        loader.setCallback(new IBeanLoader.ILoadCallback<ChannelFeatureBeanResult>() {

            @Override
            public void onCacheComplete(IBeanLoader.LoadState cacheState, ChannelFeatureBeanResult result) {
                myDismissLoading();
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // On success the result is passed to mHandler with code CLASSIFY_FEATURE_INFO_DATA_SUCCESS, and the list is
                // built in handleMessage.
                if (cacheState == IBeanLoader.LoadState.LOAD_SUCCESS) {
                    Message msg = Message.obtain();
                    msg.what = Classification.CLASSIFY_FEATURE_INFO_DATA_SUCCESS;
                    msg.obj = result;
                    // Posting to mHandler moves list building onto the looper of the thread that
                    // created the handler.
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                } else if (cacheState == IBeanLoader.LoadState.LOAD_FAIL) {
                    if (Utils.hasInternet()) {
                        showContentHintViewPage(mSwipeRefreshLayout, HintView.Type.LOAD_FAILED);
                    } else {
                        showContentHintViewPage(mSwipeRefreshLayout, HintView.Type.NO_INTERNET);
                    }
                } else {
                    if (Utils.hasInternet()) {
                        showContentHintViewPage(mSwipeRefreshLayout, HintView.Type.LOAD_FAILED);
                    } else {
                        showContentHintViewPage(mSwipeRefreshLayout, HintView.Type.NO_INTERNET);
                    }
                }
            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState state, ChannelFeatureBeanResult result) {
                myDismissLoading();
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (state == IBeanLoader.LoadState.LOAD_SUCCESS) {
                    Message msg = Message.obtain();
                    msg.what = Classification.CLASSIFY_FEATURE_INFO_DATA_SUCCESS;
                    msg.obj = result;
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                } else if (state == IBeanLoader.LoadState.LOAD_FAIL) {
                    if (Utils.hasInternet()) {
                        showContentHintViewPage(mSwipeRefreshLayout, HintView.Type.LOAD_FAILED);
                    } else {
                        showContentHintViewPage(mSwipeRefreshLayout, HintView.Type.NO_INTERNET);
                    }
                } else {
                    if (Utils.hasInternet()) {
                        showContentHintViewPage(mSwipeRefreshLayout, HintView.Type.LOAD_FAILED);
                    } else {
                        showContentHintViewPage(mSwipeRefreshLayout, HintView.Type.NO_INTERNET);
                    }
                }
            }

            @Override
            public void onContentChange() {
            }
        });
    }

    /**
     * Pairs with myDismissLoading, which turns the switch back on; both callbacks call that method
     * on every outcome. The null check lets this run before initView has found the layout.
     */
    private void myShowLoading() {
        showLoading();
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshSwitch(false);
        }
    }

    private void myDismissLoading() {
        dismissLoading();
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshSwitch(true); // 恢复
        }
    }

    /**
     * Handles code CLASSIFY_FEATURE_INFO_DATA_SUCCESS. The top slide comes first, and only when it has cards_inf. Then each
     * "normal_tab" module with at least one card is added in server order. Modules with any other
     * sub_type are dropped.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case Classification.CLASSIFY_FEATURE_INFO_DATA_SUCCESS:
                    // A new list on each answer, so items from the previous answer are not kept.
                    mAdapterData = new ArrayList<>();
                    ChannelFeatureBeanResult mResultData = (ChannelFeatureBeanResult) message.obj;
                    if (mResultData.top_slide_area != null && mResultData.top_slide_area.cards_inf != null) {
                        SecondaryClassificationSelectnessTopSlideItemInfo mTopSlideData = new SecondaryClassificationSelectnessTopSlideItemInfo();
                        TopSlideArea mTopSlideArea = mResultData.top_slide_area;
                        mTopSlideData.setData(mTopSlideArea);
                        mAdapterData.add(mTopSlideData);
                    }
                    // Example: a top slide with cards, then modules [normal_tab with 2 cards,
                    // another sub_type, normal_tab with 0 cards]. The list becomes [top slide,
                    // first module], two items.
                    if (mResultData.channel_page_modules != null && mResultData.channel_page_modules.size() > 0) {
                        for (int i = 0; i < mResultData.channel_page_modules.size(); i++) {
                            // Calling equals on the literal means a null sub_type is skipped
                            // without an exception.
                            if ("normal_tab".equals(mResultData.channel_page_modules.get(i).sub_type)) {
                                if (mResultData.channel_page_modules.get(i).cards_inf != null && mResultData.channel_page_modules.get(i).cards_inf.size() > 0) {
                                    SecondaryClassificationSelectnessModulesNormalItemInfo modulesNormalData = new SecondaryClassificationSelectnessModulesNormalItemInfo();
                                    ChannelPageModules mData = mResultData.channel_page_modules.get(i);
                                    modulesNormalData.setData(mData);
                                    mAdapterData.add(modulesNormalData);
                                }
                            }
                        }
                    }
                    // On an empty result the adapter is not given the new list, so it keeps its
                    // previous items behind the empty-page hint.
                    if (mAdapterData.size() == 0) {
                        showContentHintViewPage(mSwipeRefreshLayout, HintView.Type.CLASSIFY_EMPTY_PAGE);
                    } else {
                        // The adapter receives this list object; each load builds a new one, so the
                        // list it holds is not changed in place.
                        mAdapter.setData(mAdapterData);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
            }
        }
    };

}
