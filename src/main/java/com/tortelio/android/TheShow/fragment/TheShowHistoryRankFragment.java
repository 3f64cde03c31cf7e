/*
 * Shows the list of past ranking issues in a two-column grid. initView adds the title, a grid
 * layout manager, the adapter and padding on top of the base setup. initData requests the history
 * list over HTTP. Its callback either rebuilds datas from the results, one item per result, and
 * refreshes the adapter, or it shows a load-failed hint. Pull-to-refresh is disabled while a
 * request runs and is enabled again when the answer arrives.
 */
package com.tortelio.android.TheShow.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.widget.RelativeLayout;

import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.TheShow.adapter.TheShowHistoryRankAdapter;
import com.tortelio.android.TheShow.netBeans.TheShowHistoryRankBean;
import com.tortelio.android.TheShow.netBeans.TheShowHistoryRankResults;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;

public class TheShowHistoryRankFragment extends TheShowBaseFragment {

    private TheShowHistoryRankAdapter theShowHistoryRankAdapter;

    @Override
    public void initView() {
        super.initView();
        mTitle.setTitleText("往期榜单");
        // A span count of 2 places two items on each row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        theShowHistoryRankAdapter = new TheShowHistoryRankAdapter(getActivity());
        mRecyclerView.setAdapter(theShowHistoryRankAdapter);
        // The padding is converted from dp to pixels: 5 on the left and right, 10 on top and none
        // at the bottom.
        mRecyclerView.setPadding(Utils.dip2px(5), Utils.dip2px(10), Utils.dip2px(5), 0);
    }

    @Override
    public void initData() {
        // The full-screen loading view appears only when no pull-refresh indicator is already
        // running.
        if (!mRefreshLayout.isRefreshing()) {
            showLoading();
        }
        // Disabling the pull gesture keeps a second request from starting while this one runs.
        mRefreshLayout.setEnabled(false);

        TheShowHistoryRankBean theShowHistoryRankBean = new TheShowHistoryRankBean();

        IBeanLoader loader = new BeanLoaderImpl(getContext());

        loader.loadHttp(theShowHistoryRankBean);
        // bean回调监听
        loader.setCallback(new IBeanLoader.ILoadCallback<TheShowHistoryRankResults>() {
            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadType, TheShowHistoryRankResults ch) {
            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadType, TheShowHistoryRankResults theShowHistoryRankResults) {
                dismissLoading();
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // A failed load and a null answer both lead to the failure hint, while a null
                // results list counts as success with no items.
                if (loadType == IBeanLoader.LoadState.LOAD_SUCCESS && theShowHistoryRankResults != null) {
                    datas.clear();
                    if (theShowHistoryRankResults.results != null) {
                        for (int i = 0; i < theShowHistoryRankResults.results.size(); i++) {
                            TheShowHistoryItemInfo theShowHistoryItemInfo = new TheShowHistoryItemInfo();
                            theShowHistoryItemInfo.setData(theShowHistoryRankResults.results.get(i));
                            datas.add(theShowHistoryItemInfo);
                        }
                    }
                    // The adapter is handed datas and refreshed once, also for an empty answer.
                    theShowHistoryRankAdapter.setData(datas);
                    theShowHistoryRankAdapter.notifyDataSetChanged();
                } else {
                    // The hint goes into the refresh layout's parent, which the cast requires to
                    // be a RelativeLayout.
                    showContentHintViewPage((RelativeLayout) mRefreshLayout.getParent(), HintView.Type.LOAD_FAILED);
                }
                mRefreshLayout.setEnabled(true);
            }

            @Override
            public void onContentChange() {
            }
        });
    }

    private class TheShowHistoryItemInfo extends BaseItemInfo<TheShowHistoryRankResults.TheShowRankHistoryResult> {
        @Override
        public int getViewType() {
            // Every history row uses the same view type, 0.
            return 0;
        }
    }

}
