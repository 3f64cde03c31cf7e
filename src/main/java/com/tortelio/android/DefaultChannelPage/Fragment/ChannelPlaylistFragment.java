/*
 * Album tab shown as a vertical list. initData either shows a no-internet hint or starts
 * ChannelBaseFragment's request, showing the loading view only when no pull-to-refresh spinner is
 * already up. getNetBean asks for the user_id and current page, and bindAndSetData wraps each
 * album in an AlbumItemInfo, adds it to the shared rows, and decides whether more pages may
 * follow.
 */
package com.tortelio.android.DefaultChannelPage.Fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.DefaultChannelPage.ChannelPlaylistAdapter;
import com.tortelio.android.DefaultChannelPage.netBeans.ChannelAlbumBean;
import com.tortelio.android.DefaultChannelPage.netBeans.ChannelAlbumResult;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.baseNetBean.INetBean;

public class ChannelPlaylistFragment extends ChannelBaseFragment {

    private ChannelPlaylistAdapter channelPlaylistAdapter;

    @Override
    public void initView() {
        // Must run first: it injects the views and finds mRecyclerView, which the next lines use.
        super.initView();

        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        channelPlaylistAdapter = new ChannelPlaylistAdapter(getActivity());
        mRecyclerView.setAdapter(channelPlaylistAdapter);

    }

    /**
     * 设置请求Bean的参数并且请求Bean
     */
    @Override
    public void initData() {
        if(!Utils.hasInternet()){
            // With no network the pull spinner is stopped here, because no request will arrive to
            // stop it.
            mRefreshLayout.setRefreshing(false);
            mHintView.setVisibility(View.VISIBLE);
            showContentHintViewPage(mHintView, HintView.Type.NO_INTERNET);
        }else {
            if (!mRefreshLayout.isRefreshing()) {
                showLoading();
            }
            requestNetData();
        }
    }

    @Override
    public INetBean getNetBean() {
        // user_id and mPage_no are read at request time, so user_id is null unless setUserId ran
        // before the load.
        return new ChannelAlbumBean(user_id, mPage_no);
    }

    /**
     * 封装每一个Item的对外数据
     */
    private class AlbumItemInfo extends BaseItemInfo<ChannelAlbumResult.Data.Item> {
        @Override
        public int getViewType() {
            // 0 matches neither footer type, so the adapter builds an album row.
            return 0;
        }
    }

    /**
     * 设置Holder数据
     */
    @Override
    public void bindAndSetData(Object obj) {
        ChannelAlbumResult channelAlbumResult = (ChannelAlbumResult) obj;

        if (channelAlbumResult != null && channelAlbumResult.data != null && channelAlbumResult.data.list != null && channelAlbumResult.data.list.size() > 0) {

            //封装每一个Item的对外数据
            for (int i = 0; i < channelAlbumResult.data.list.size(); i++) {
                AlbumItemInfo itemInfo = new AlbumItemInfo();
                itemInfo.setData(channelAlbumResult.data.list.get(i));
                datas.add(itemInfo);
            }
            // The whole list built so far is handed over, not only this page's rows.
            channelPlaylistAdapter.setData(datas);

            //如果加载数据不等于20为加载完毕。否则，进行onLoadMore
            if (channelAlbumResult.data.list.size() == 20) {
                addLoadingInfoView();
                mRecyclerView.setLoaded();
            } else {
                isLoadCompleted = true;
            }
        } else {
            // An empty later page adds nothing and shows no hint; only an empty first page shows
            // the empty-playlist page.
            if (mPage_no == 1) {//显示默认页面
                mHintView.setVisibility(View.VISIBLE);
                showContentHintViewPage(mHintView, HintView.Type.DEFAULT_CHANNEL_PLAYLIST_EMPTY_PAGE);
            }
        }
        // Runs after every branch, so removing the footer in requestNetData is shown even when
        // nothing new is added.
        channelPlaylistAdapter.notifyDataSetChanged();
    }
}
