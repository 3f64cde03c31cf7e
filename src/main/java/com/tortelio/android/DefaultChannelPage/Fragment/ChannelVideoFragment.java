/*
 * Video tab shown as a two-column grid. initData either shows a no-internet hint or starts
 * ChannelBaseFragment's request, showing the loading view only when no pull-to-refresh spinner is
 * already up. getNetBean asks for the user_id and current page, and bindAndSetData wraps each
 * video in a VideoItemInfo, adds it to the shared rows, and decides whether more pages may follow.
 */
package com.tortelio.android.DefaultChannelPage.Fragment;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.DefaultChannelPage.ChannelVideoAdapter;
import com.tortelio.android.DefaultChannelPage.netBeans.ChannelVideoBean;
import com.tortelio.android.DefaultChannelPage.netBeans.ChannelVideoResult;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.baseNetBean.INetBean;

public class ChannelVideoFragment extends ChannelBaseFragment {
    ChannelVideoAdapter mChannelVideoAdapter;

    @Override
    public void initView() {
        super.initView();
        // The span count of 2 matches ChannelVideoAdapter's thumbnail width, which splits the
        // screen into two columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        mChannelVideoAdapter = new ChannelVideoAdapter(getActivity());
        mRecyclerView.setAdapter(mChannelVideoAdapter);


    }

    /**
     * 设置请求Bean的参数并且请求Bean
     */
    @Override
    public void initData() {
        // No request is made, so the pull spinner is stopped here as well as the hint being shown.
        if(!Utils.hasInternet()){
            mHintView.setVisibility(View.VISIBLE);
            showContentHintViewPage(mHintView, HintView.Type.NO_INTERNET);
            mRefreshLayout.setRefreshing(false);
        }else {
            if (!mRefreshLayout.isRefreshing()) {
                showLoading();
            }
            requestNetData();
        }
    }

    @Override
    public INetBean getNetBean() {
        // user_id and mPage_no are read when the request is built; onLoadMore raises mPage_no just
        // before.
        return new ChannelVideoBean(user_id, mPage_no);
    }

    /**
     * 设置Holder数据
     */
    @Override
    public void bindAndSetData(Object obj) {
        ChannelVideoResult channelVideoResult = (ChannelVideoResult) obj;
        // Videos arrive in a top-level items list, not under a data object as albums do.
        if (channelVideoResult != null && channelVideoResult.items != null && channelVideoResult.items.size() > 0) {

            //封装每一个Item的对外数据
            for (int i = 0; i < channelVideoResult.items.size(); i++) {
                VideoItemInfo itemInfo = new VideoItemInfo();
                itemInfo.setData(channelVideoResult.items.get(i));
                datas.add(itemInfo);
            }
            mChannelVideoAdapter.setData(datas);

            //如果加载数据不等于20为加载完毕。否则，进行onLoadMore
            if (channelVideoResult.items.size() == 20) {
                addLoadingInfoView();
                mRecyclerView.setLoaded();
            } else {
                isLoadCompleted = true;
            }
        } else {
            // An empty later page adds nothing and shows no hint.
            if (mPage_no == 1) {//第一页没有数据时显示默认页面
                mHintView.setVisibility(View.VISIBLE);
                showContentHintViewPage(mHintView, HintView.Type.DEFAULT_CHANNEL_VIDEO_EMPTY_PAGE);
            }
        }
        mChannelVideoAdapter.notifyDataSetChanged();
    }

    /**
     * 封装每一个Item的对外数据
     */
    public class VideoItemInfo extends BaseItemInfo<ChannelVideoResult.Item> {
        @Override
        public int getViewType() {
            // 0 is neither footer type, so ChannelVideoAdapter builds a video cell for it.
            return 0;
        }
    }
}
