/*
 * Shows album search results for a keyword taken from the fragment arguments, in an endless list.
 * initData asks for direct album results first, and only a successful reply chains on to the first
 * UGC page, so direct rows always come before UGC rows in mData. UGC items are kept flat in
 * mBaseData for counting and grouped two per row in mData. While mBaseData is smaller than
 * mVideoCount, a loading row is appended and mUgcPage advances, and onLoadMore fetches the next
 * page. retryLoad resets all paging state and restarts the chain, and dataListener gets a count on
 * several outcomes of the first load.
 */
package com.tortelio.android.Search.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.EndlessRecyleView.EndlessRecyleView;
import com.tortelio.android.EndlessRecyleView.LoadMoreLoadingInfo;
import com.tortelio.android.EndlessRecyleView.OnLoadMoreListener;
import com.tortelio.android.R;
import com.tortelio.android.Search.adapter.SearchAlbumAdapter;
import com.tortelio.android.Search.bean.AlbumDirectBean;
import com.tortelio.android.Search.bean.AlbumDirectResult;
import com.tortelio.android.Search.bean.AlbumUGCBean;
import com.tortelio.android.Search.bean.AlbumUGCResult;
import com.tortelio.android.Utils.ListUtils;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：搜索结果专辑
 */

public class SearchAlbumFragment extends TorteLioBaseFragment implements OnLoadMoreListener {
    /**
     * Rows handed to the adapter: direct rows, then UGC pair rows, then at most one trailing
     * LoadMoreLoadingInfo, because addLoadingMoreInfo checks the last row first.
     */
    private List<BaseItemInfo> mData;
    /**
     * Every UGC item received across all pages. Its size, not the row count, is compared with
     * mVideoCount, because each row holds up to two items.
     */
    private List<AlbumUGCResult.WirelessSearchResultEntity.ItemsEntity> mBaseData;
    /**
     * Stays empty if there are no arguments or no "keyword" entry. In that case both request
     * methods skip loadHttp, because TextUtils.isEmpty also treats null as empty.
     */
    private String keyword = "";

    private SearchAlbumAdapter mAdapter;
    private EndlessRecyleView mRecView;
    private RelativeLayout mRootView;
    /**
     * Two UGC headers: one built in code and passed to the adapter, and one taken from the layout.
     * Both share callback, and the filter toggle flips both of them together.
     */
    private SearchResultUGCHeader ugcHeader;
    private SearchResultUGCHeader ugcHeaderTop;
    /**
     * UGC total reported by the first page; later pages never add to it.
     */
    private int mVideoCount = 0;

    /**
     * May be null. Each call site checks it first.
     */
    private OnOneDataListener dataListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_album;
    }

    @Override
    public void initView() {
        mRootView = (RelativeLayout) findViewById(R.id.search_root_view);
        mRecView = (EndlessRecyleView) findViewById(R.id.search_album_rec);
        mRecView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecView.setOnLoadMoreListener(this);

        // initData passes this header and mRecView on, so it relies on initView having set them
        // first.
        ugcHeader = new SearchResultUGCHeader(getContext(), callback,0);
        ugcHeaderTop = (SearchResultUGCHeader) findViewById(R.id.search_ugc_filter_head_top);
        ugcHeaderTop.setOnClickListener(null);//避免点击穿透
        ugcHeaderTop.setIUgcSortCallback(callback);
    }

    @Override
    public void initData() {
        showLoading();
        // The keyword is only read while the fragment is not finishing.
        if (!isFinishing()) {
            Bundle datas = getArguments();
            if (datas != null) {
                keyword = datas.getString("keyword");
            }
        }
        mData = new ArrayList<>();
        mBaseData = new ArrayList<>();

        mAdapter = new SearchAlbumAdapter(getActivity(), ugcHeader);

        mRecView.setAdapter(mAdapter);

        requestAlbumDirectData();
    }

    private void requestAlbumDirectData() {
        // Each request gets its own loader and callback, so replies from different requests never
        // share a callback.
        final IBeanLoader loader = new BeanLoaderImpl(getActivity().getApplicationContext());
        loader.setCallback(new IBeanLoader.ILoadCallback<AlbumDirectResult>() {
            @Override
            public void onCacheComplete(IBeanLoader.LoadState state, AlbumDirectResult data) {
            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState state, AlbumDirectResult data) {
                // Replies that arrive after the fragment is finishing are ignored.
                if (!isFinishing()) {
                    if (IBeanLoader.LoadState.LOAD_SUCCESS == state) {
                        if (data != null) {
                            // Holds the direct count only until a non-empty UGC page replaces it
                            // with the server total. Example: 3 direct results give mVideoCount 3
                            // and three AlbumDirectInfo rows.
                            mVideoCount = ListUtils.getSize(data.results);
                            if (ListUtils.getSize(data.results) > 0) {
                                for (int i = 0; i < data.results.size(); i++) {
                                    AlbumDirectInfo item_direct = new AlbumDirectInfo();
                                    item_direct.setData(data.results.get(i));
                                    mData.add(item_direct);
                                }
                            }
                        }
                        // Runs even when data is null or empty. The loading view stays up until
                        // the UGC reply dismisses it.
                        requestAlbumUGCData();
                    } else {
                        // On failure the chain stops here: no UGC request is made, and the
                        // listener is told 0.
                        dismissLoading();
                        if (!Utils.hasInternet()) {
                            showContentHintViewPage(mRootView, HintView.Type.NO_INTERNET);
                        } else {
                            showContentHintViewPage(mRootView, HintView.Type.LOAD_FAILED);
                        }
                        if (dataListener != null) {
                            dataListener.onOneDataSuccess(0);
                        }
                    }

                }
            }

            @Override
            public void onContentChange() {

            }
        });

        if (!TextUtils.isEmpty(keyword)) {
            AlbumDirectBean bean = new AlbumDirectBean(keyword);
            loader.loadHttp(bean);
        }
    }

    /**
     * One-based page number for the next UGC request. It only advances after a page arrives and
     * more items remain, so a failed or empty load-more asks for the same page again.
     */
    private int mUgcPage = 1;

    /**
     * 第一次请求视频数据
     */
    private void requestAlbumUGCData() {
        final IBeanLoader loader = new BeanLoaderImpl(getActivity().getApplicationContext());
        loader.setCallback(new IBeanLoader.ILoadCallback<AlbumUGCResult>() {
            @Override
            public void onCacheComplete(IBeanLoader.LoadState state, AlbumUGCResult data) {
            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState state, AlbumUGCResult data) {
                if (!isFinishing()) {
                    // Dismissed on every outcome of the first UGC reply, success or failure.
                    dismissLoading();
                    if (IBeanLoader.LoadState.LOAD_SUCCESS == state) {
                        if (data != null && data.wirelessSearchResult != null && ListUtils.getSize(data.wirelessSearchResult.items) > 0) {
                            // total is the server's full UGC count, not this page's size; only UGC
                            // items are paged, so it replaces the direct count.
                            mVideoCount = data.wirelessSearchResult.total;
                            mBaseData.addAll(data.wirelessSearchResult.items);
                            if (dataListener != null) {
                                dataListener.onOneDataSuccess(data.wirelessSearchResult.total);
                            }
                            //两个为1组
                            for (int i = 0; i < data.wirelessSearchResult.items.size(); i += 2) {
                                List<AlbumUGCResult.WirelessSearchResultEntity.ItemsEntity> items2 = new ArrayList<AlbumUGCResult.WirelessSearchResultEntity.ItemsEntity>();
                                items2.add(data.wirelessSearchResult.items.get(i));
                                if (i + 1 < data.wirelessSearchResult.items.size()) {
                                    items2.add(data.wirelessSearchResult.items.get(i+1));
                                }

                                AlbumUGCInfo item_ugc = new AlbumUGCInfo();
                                item_ugc.setData(items2);
                                mData.add(item_ugc);
                            }
                            // Loading continues until mBaseData reaches the UGC total.
                            if (mBaseData.size() < mVideoCount) {//用已有数据size 而不是items 重点！！！
                                // Example: a total of 25 and a first page of 10 gives 10 < 25, so
                                // a loading row is appended and mUgcPage becomes 2. Once mBaseData
                                // reaches 25, no row is added and the page counter stops.
                                addLoadingMoreInfo();
                                mRecView.setLoaded();
                                mUgcPage++;
                            }
                            mAdapter.setData(mData);
                            mAdapter.notifyDataSetChanged();

                        } else if (ListUtils.getSize(mData) > 0) {
                            mAdapter.setData(mData);
                            mAdapter.notifyDataSetChanged();
                            if (dataListener != null) {
                                dataListener.onOneDataSuccess(mData.size());
                            }
                        } else {
                            // Shown when the UGC page is empty and no direct album rows were
                            // added to mData.
                            showContentHintViewPage(mRootView, HintView.Type.SEARCH_VIDEO_EMPTY_PAGE);
                            if (dataListener != null) {
                                dataListener.onOneDataSuccess(0);
                            }
                        }

                    } else {
                        // On UGC failure only a hint page is shown. The direct rows already in
                        // mData are not handed to the adapter, and the listener is not called.
                        if (Utils.hasInternet()) {
                            showContentHintViewPage(mRootView, HintView.Type.LOAD_FAILED);
                        } else {
                            showContentHintViewPage(mRootView, HintView.Type.NO_INTERNET);
                        }
                    }
                }
            }

            @Override
            public void onContentChange() {

            }
        });

        if (!TextUtils.isEmpty(keyword)) {
            AlbumUGCBean bean = new AlbumUGCBean(keyword, mUgcPage);
            loader.loadHttp(bean);
        }
    }

    private void requestMoreUGCData() {
        final IBeanLoader loader = new BeanLoaderImpl(getActivity().getApplicationContext());
        loader.setCallback(new IBeanLoader.ILoadCallback<AlbumUGCResult>() {
            @Override
            public void onCacheComplete(IBeanLoader.LoadState state, AlbumUGCResult data) {
            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState state, AlbumUGCResult data) {
                if (!isFinishing()) {
                    // The loading row is removed before new rows are appended, so it never sits
                    // between pages. The list is refreshed at once, so the row disappears even
                    // when the request fails.
                    removeLoadingMoreInfo();
                    mAdapter.notifyDataSetChanged();
                    if (IBeanLoader.LoadState.LOAD_SUCCESS == state) {
                        if (data != null && data.wirelessSearchResult != null && ListUtils.getSize(data.wirelessSearchResult.items) > 0) {
                            mBaseData.addAll(data.wirelessSearchResult.items);
                            //两个为1组
                            for (int i = 0; i < data.wirelessSearchResult.items.size(); i += 2) {
                                List<AlbumUGCResult.WirelessSearchResultEntity.ItemsEntity> items2 = new ArrayList<AlbumUGCResult.WirelessSearchResultEntity.ItemsEntity>();
                                items2.add(data.wirelessSearchResult.items.get(i));
                                if (i + 1 < data.wirelessSearchResult.items.size()) {
                                    items2.add(data.wirelessSearchResult.items.get(i+1));
                                }

                                AlbumUGCInfo item_ugc = new AlbumUGCInfo();
                                item_ugc.setData(items2);
                                mData.add(item_ugc);
                            }
                            if (mBaseData.size() < mVideoCount) {//用已有数据size 而不是items 重点！！！
                                addLoadingMoreInfo();
                                mRecView.setLoaded();
                                mUgcPage++;
                            }
                            mAdapter.setData(mData);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page adds no loading row and leaves mUgcPage unchanged, so
                            // no further page is requested through the loading row.
                            mRecView.setLoaded();
                        }
                    }
                    // Checked separately from LOAD_SUCCESS. Any other state only removes the
                    // loading row.
                    if (IBeanLoader.LoadState.LOAD_FAIL == state) {
                        Utils.showTips(R.string.none_network);
                        mRecView.setLoaded();
                    }
                }
            }

            @Override
            public void onContentChange() {

            }
        });

        if (!TextUtils.isEmpty(keyword)) {
            AlbumUGCBean bean = new AlbumUGCBean(keyword, mUgcPage);
            loader.loadHttp(bean);
        }
    }

    /**
     * Receives a result count from the first load: the UGC total, the direct row count, or 0.
     */
    public interface OnOneDataListener {
        void onOneDataSuccess(int total);
    }

    public void setOneDataListener(OnOneDataListener listener) {
        dataListener = listener;
    }

    /**
     * The view type constants 0, 1 and 2 tell the adapter which row layout each item needs.
     */
    public class AlbumDirectInfo extends BaseItemInfo {
        public static final int ALBUM_DIRECT_ITEM_INFO = 0;

        @Override
        public int getViewType() {
            return ALBUM_DIRECT_ITEM_INFO;
        }
    }

    public class AlbumUGCInfo extends BaseItemInfo {
        public static final int ALBUM_UGC_ITEM_INFO = 1;

        @Override
        public int getViewType() {
            return ALBUM_UGC_ITEM_INFO;
        }
    }

    public class AlbumFilterInfo extends BaseItemInfo {
        public static final int ALBUM_FILTER_ITEM_INFO = 2;

        @Override
        public int getViewType() {
            return ALBUM_FILTER_ITEM_INFO;
        }
    }

    protected void removeLoadingMoreInfo() {
        // Only a trailing loading row is removed, so a second call leaves the list unchanged.
        BaseItemInfo info = (BaseItemInfo) ListUtils.getItem(mData, mData.size() - 1);
        if (info instanceof LoadMoreLoadingInfo) {
            ListUtils.removeItem(mData, mData.size() - 1);
        }
    }

    protected void addLoadingMoreInfo() {
        // This guard keeps at most one loading row at the end of mData.
        BaseItemInfo info = (BaseItemInfo) ListUtils.getItem(mData, mData.size() - 1);
        if (!(info instanceof LoadMoreLoadingInfo)) {
            mData.add(new LoadMoreLoadingInfo());
        }
    }

    @Override
    public void retryLoad() {
        showLoading();
        mData.clear();
        mBaseData.clear();
        mVideoCount = 0;
        mUgcPage = 1;
        requestAlbumDirectData();
    }

    @Override
    public void onLoadMore() {
        requestMoreUGCData();
    }

    /**
     * filter筛选的回调
     */
    private IUgcSortCallBack callback = new IUgcSortCallBack() {
        /**
         * filter筛选
         */
        @Override
        public boolean onClick(TextView txt, String tag, int id) {
            // A null tag or "filter" toggles the filter on both headers. Any other tag is accepted
            // only when there is internet; without it a tip is shown and false is returned.
            if (tag == null || "filter".equalsIgnoreCase(tag)) {
                if (ugcHeader != null) {
                    if (ugcHeader.isShowing()) {
                        ugcHeader.dissFilter();
                    } else {
                        ugcHeader.showFilter();
                    }
                }
                if (ugcHeaderTop != null) {
                    if (ugcHeaderTop.isShowing()) {
                        ugcHeaderTop.dissFilter();
                    } else {
                        ugcHeaderTop.showFilter();
                    }
                }
                return true;
            } else {
                if (!Utils.hasInternet()) {
                    Utils.showTips(R.string.none_network);
                    return false;
                }
                return true;
            }
        }
    };

    public interface IUgcFilterCallBack {
        void onClick(String tag);
    }

    public interface IUgcSortCallBack {
        /**
         * 搜索页面时filter筛选项
         */
        boolean onClick(TextView view, String data, int type);
    }
}
