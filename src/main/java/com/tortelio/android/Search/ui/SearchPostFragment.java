/*
 * Shows a keyword search's post results as a list that loads more pages as the user scrolls.
 * initData reads the keyword and creates the list and adapter, then requestAlbumUGCData fetches
 * page one; later pages come from requestMoreUGCData through onLoadMore. Both requests share three
 * pieces of state: mData holds every post so far plus at most one trailing loading placeholder,
 * mPostCount holds the server's total, and mPostPage holds the next page to ask for. Paging goes
 * on only while fewer posts than the total are held, and retryLoad resets all three before
 * starting over.
 */
package com.tortelio.android.Search.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.EndlessRecyleView.EndlessRecyleView;
import com.tortelio.android.EndlessRecyleView.LoadMoreLoadingInfo;
import com.tortelio.android.EndlessRecyleView.OnLoadMoreListener;
import com.tortelio.android.R;
import com.tortelio.android.Search.adapter.SearchPostAdapter;
import com.tortelio.android.Search.bean.SearchPostBean;
import com.tortelio.android.Search.bean.SearchPostResult;
import com.tortelio.android.Utils.ListUtils;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchPostFragment extends TorteLioBaseFragment implements OnLoadMoreListener {

    private EndlessRecyleView mRecView;
    private RelativeLayout mRootView;
    /**
     * Starts as an empty string, so if no "keyword" argument is read, no request is ever sent.
     */
    private String keyword = "";
    private SearchPostAdapter mAdapter;
    /**
     * Server-reported total, set only by a non-empty first page and compared against mData.size()
     * to decide whether another page exists.
     */
    private int mPostCount = 0;
    private int mPostPage = 1;
    private List<BaseItemInfo> mData;
    private OnTwoDataListener dataListener;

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
    }

    @Override
    public void initData() {
        showLoading();
        // The keyword comes from the fragment arguments under "keyword"; a null result is handled
        // later by TextUtils.isEmpty.
        if (!isFinishing() && getArguments() != null) {
            keyword = getArguments().getString("keyword");
        }
        mData = new ArrayList<BaseItemInfo>();
        mAdapter = new SearchPostAdapter(getActivity());
        mRecView.setAdapter(mAdapter);
        // The list and adapter must exist before this call, because the response callback appends
        // to mData and pushes it to mAdapter.
        requestAlbumUGCData();
    }


    /**
     * Loads the first page using the current mPostPage and either fills the list or shows a hint
     * page: empty result, no internet, or load failed.
     */
    private void requestAlbumUGCData() {
        IBeanLoader mBeanLoader = new BeanLoaderImpl(getActivity().getApplicationContext());
        mBeanLoader.setCallback(new IBeanLoader.ILoadCallback<SearchPostResult>() {
            @Override
            public void onContentChange() {
            }

            @Override
            public void onCacheComplete(
                    IBeanLoader.LoadState loadState, SearchPostResult bean) {
            }

            @Override
            public void onHttpComplete(
                    IBeanLoader.LoadState loadState, SearchPostResult bean) {
                // The response can arrive after the fragment is finishing, so it is dropped rather
                // than touching views.
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                if (IBeanLoader.LoadState.LOAD_SUCCESS == loadState) {
                    if (bean != null && bean.result != null
                            && ListUtils.getSize(bean.result.data) > 0) {
                        // For example, with a total of 25 and 10 items per page: after this page
                        // mData holds 10, which is less than 25, so a placeholder is appended and
                        // mPostPage becomes 2.
                        mPostCount = bean.result.count;
                        if (dataListener != null) {
                            dataListener.onTwoDataSuccess(bean.result.count);
                        }
                        for (int i = 0; i < bean.result.data.size(); i++) {
                            PostInfo itemInfo = new PostInfo();
                            itemInfo.setData(bean.result.data.get(i));
                            mData.add(itemInfo);
                        }
                        if (mData.size() < mPostCount) {
                            addLoadingMoreInfo();
                            mRecView.setLoaded();
                            mPostPage++;
                        }
                        mAdapter.setData(mData);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty or missing result is reported as zero posts, but a failed
                        // request does not notify the listener at all.
                        showContentHintViewPage(mRootView,
                                HintView.Type.SEARCH_POST_EMPTY_PAGE);
                        if (dataListener != null) {
                            dataListener.onTwoDataSuccess(0);
                        }
                    }
                } else {
                    if (!Utils.hasInternet()) {
                        showContentHintViewPage(mRootView,
                                HintView.Type.NO_INTERNET);
                    } else {
                        showContentHintViewPage(mRootView,
                                HintView.Type.LOAD_FAILED);
                    }
                }
            }

        });

        if (!TextUtils.isEmpty(keyword)) {
            SearchPostBean bean = new SearchPostBean(keyword,
                    mPostPage);
            mBeanLoader.loadHttp(bean);
        }

    }

    /**
     * Fetches page mPostPage and appends it. Continuing the example, page 2 brings mData to 20 and
     * page 3 to 25; at 25 no placeholder is added, mPostPage stays 3, and setLoaded is not called.
     */
    private void requestMoreUGCData() {
        IBeanLoader mBeanLoader = new BeanLoaderImpl(getActivity().getApplicationContext());
        mBeanLoader.setCallback(new IBeanLoader.ILoadCallback<SearchPostResult>() {
            @Override
            public void onContentChange() {
            }

            @Override
            public void onCacheComplete(
                    IBeanLoader.LoadState loadState, SearchPostResult bean) {
            }

            @Override
            public void onHttpComplete(
                    IBeanLoader.LoadState loadState, SearchPostResult bean) {
                if (isFinishing()) {
                    return;
                }
                // The placeholder is removed before the new items are appended, so the size check
                // below counts only posts.
                removeLoadingMoreInfo();
                if (IBeanLoader.LoadState.LOAD_SUCCESS == loadState) {
                    if (bean != null && bean.result != null
                            && ListUtils.getSize(bean.result.data) > 0) {
                        for (int i = 0; i < bean.result.data.size(); i++) {
                            PostInfo itemInfo = new PostInfo();
                            itemInfo.setData(bean.result.data.get(i));
                            mData.add(itemInfo);
                        }
                        if (mData.size() < mPostCount) {
                            addLoadingMoreInfo();
                            mPostPage++;
                            mRecView.setLoaded();
                        }
                        mAdapter.setData(mData);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // On failure mPostPage is not advanced, so the next scroll to the end asks for the
                // same page again.
                if (IBeanLoader.LoadState.LOAD_FAIL == loadState) {
                    Utils.showTips(R.string.none_network);
                    mRecView.setLoaded();
                }
            }

        });

        if (!TextUtils.isEmpty(keyword)) {
            SearchPostBean bean = new SearchPostBean(keyword,
                    mPostPage);
            mBeanLoader.loadHttp(bean);
        }
    }

    /**
     * Removes the last entry only when it is the placeholder, so calling it again when none is
     * present changes nothing.
     */
    protected void removeLoadingMoreInfo() {
        BaseItemInfo item = (BaseItemInfo) ListUtils.getItem(mData,
                mData.size() - 1);
        if (item instanceof LoadMoreLoadingInfo) {
            ListUtils.removeItem(mData, mData.size() - 1);
        }
    }

    /**
     * Checks the last entry so that at most one placeholder is ever at the tail of mData.
     */
    protected void addLoadingMoreInfo() {
        BaseItemInfo item = (BaseItemInfo) ListUtils.getItem(mData,
                mData.size() - 1);
        if (!(item instanceof LoadMoreLoadingInfo)) {
            mData.add(new LoadMoreLoadingInfo());
        }
    }

    /**
     * Clears the list and resets the total and page, so the reload behaves like a first load from
     * page one.
     */
    @Override
    public void retryLoad() {
        showLoading();
        mData.clear();
        mPostCount = 0;
        mPostPage = 1;
        requestAlbumUGCData();
    }

    @Override
    public void onLoadMore() {
        requestMoreUGCData();
    }

    /**
     * Wraps each post so it can sit in mData next to LoadMoreLoadingInfo entries and report its
     * own view type.
     */
    public class PostInfo extends BaseItemInfo {
        public static final int POST_ITEM_INFO = 0;

        @Override
        public int getViewType() {
            return POST_ITEM_INFO;
        }
    }

    public void setTwoDataListener(OnTwoDataListener listener) {
        this.dataListener = listener;
    }

    /**
     * Receives the total post count after a non-empty first page, or 0 when the first page is
     * empty.
     */
    public interface OnTwoDataListener {
        void onTwoDataSuccess(int size);
    }
}
