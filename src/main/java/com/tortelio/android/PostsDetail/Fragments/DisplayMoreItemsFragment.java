/*
 * Shows a list of posts for one tag in a RecyclerView, with a title bar, pull-to-refresh and hint
 * pages for failure, empty results or no network. setPostTag must run before initView, which
 * builds the views and fires the first request. The same tag request is issued from three places,
 * each through a fresh BeanLoaderImpl: the first load in initView, retryLoad, and the
 * pull-to-refresh listener. They differ in how they show progress and failure. showLoading and
 * dismissLoading turn the refresh gesture off and back on, so a pull cannot start a second request
 * while the full loading view is up.
 */
package com.tortelio.android.PostsDetail.Fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.EndlessRecyleView.OnRefreshListener;
import com.tortelio.android.EndlessRecyleView.RefreshLayout;
import com.tortelio.android.PostsDetail.Adapter.DisplayPostListAdapter;
import com.tortelio.android.PostsDetail.NetBeans.GetPostIdByTagsBean;
import com.tortelio.android.PostsDetail.NetBeans.GetPostIdByTagsResult;
import com.tortelio.android.R;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;

import java.util.List;

/**
 * 查看更多专辑/视频列表
 */
public class DisplayMoreItemsFragment extends TorteLioBaseFragment {

    private RecyclerView recyclerView;
    private String postTag;
    /**
     * Request bean from getInstance(); every load path calls setTag(postTag) just before loadHttp,
     * so each request carries this fragment's current tag.
     */
    private GetPostIdByTagsBean mGetPostsByTagsBean = GetPostIdByTagsBean.getInstance();
    /**
     * Container that the load-failed, no-internet and empty hint pages are shown inside.
     */
    private RelativeLayout moduleParent;
    /**
     * Pull-to-refresh wrapper; it is assigned in initView, and showLoading and dismissLoading read
     * it, so they must not run before initView.
     */
    private RefreshLayout refreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.morealbumitems_layout;
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // Blocks the pull gesture while the loading view covers the list.
        refreshLayout.setRefreshSwitch(false);
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
        // Lets the user pull to refresh again once a load has finished.
        refreshLayout.setRefreshSwitch(true);
    }


    /**
     * Finds the views, sets the title from postTag if there is one, then sends the first request;
     * with a null tag the title is left as it is and updateUI never sets an adapter.
     */
    @Override
    public void initView() {
        TitleView titleView = contentView.findViewById(R.id.topBar);
        refreshLayout = (RefreshLayout) contentView.findViewById(R.id.moduleRefresh);
        recyclerView = contentView.findViewById(R.id.displayAllView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        moduleParent = contentView.findViewById(R.id.moduleParent);
        if (postTag != null){
            titleView.setTitleText(postTag);
        }
        titleView.setBackViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGetPostsByTagsBean.setTag(postTag);
        IBeanLoader iBeanLoader = new BeanLoaderImpl(getContext());
        iBeanLoader.setCallback(new IBeanLoader.ILoadCallback<GetPostIdByTagsResult>() {
            // Cached results are ignored; only the network result drives the UI.
            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadState, GetPostIdByTagsResult responseObj) {

            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadState, GetPostIdByTagsResult responseObj) {
                // Runs before the branches so the refresh gesture comes back whatever the outcome.
                dismissLoading();
                if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS && responseObj != null) {
                    updateUI(responseObj.result.data.posts);

                } else if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS_NULL) {
                    //加载失败
                    showContentHintViewPage(moduleParent, HintView.Type.LOAD_FAILED);
                } else {
                    // Any other state shows the failure page if Utils.hasInternet reports a
                    // connection, and the no-internet page if not.
                    if (Utils.hasInternet()) {
                        showContentHintViewPage(moduleParent, HintView.Type.LOAD_FAILED);
                    } else {
                        showContentHintViewPage(moduleParent, HintView.Type.NO_INTERNET);
                    }
                }
            }

            @Override
            public void onContentChange() {

            }
        });
        // The request is sent first, then the loading view goes up and the pull listener is
        // attached last.
        iBeanLoader.loadHttp(mGetPostsByTagsBean);
        showLoading();
        refreshLayout.setOnRefreshListener(refreshListener);

    }


    /**
     * Left empty because all loading starts from initView.
     */
    @Override
    public void initData() {

    }

    /**
     * posts must not be null; an empty list shows the empty page, while a list of, say, 3 posts
     * with a non-null tag replaces the adapter with a new one holding those 3.
     */
    private void updateUI(List<GetPostIdByTagsResult.Result.Data.PostItem> posts) {
        if (posts.size() == 0) {
            showContentHintViewPage(moduleParent, HintView.Type.CLASSIFY_EMPTY_PAGE);
        } else {
            if (postTag != null) {
                DisplayPostListAdapter adapter = new DisplayPostListAdapter(getContext(), posts);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Repeats the first request, but also stops any refresh spinner and clears the hint page on
     * success before rebuilding the list.
     */
    @Override
    public void retryLoad() {
        mGetPostsByTagsBean.setTag(postTag);
        IBeanLoader iBeanLoader = new BeanLoaderImpl(getContext());
        iBeanLoader.setCallback(new IBeanLoader.ILoadCallback<GetPostIdByTagsResult>() {
            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadState, GetPostIdByTagsResult responseObj) {

            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadState, GetPostIdByTagsResult responseObj) {
                dismissLoading();
                // Stops the spinner only if a pull is in progress.
                if (refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
                if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS) {
                    // Hint page is removed from contentView so the new list is visible.
                    dismissContentHintViewPage((ViewGroup) contentView);
                    updateUI(responseObj.result.data.posts);
                } else if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS_NULL) {
                    //加载失败
                    showContentHintViewPage(moduleParent, HintView.Type.LOAD_FAILED);
                } else {
                    if (Utils.hasInternet()) {
                        showContentHintViewPage(moduleParent, HintView.Type.LOAD_FAILED);
                    } else {
                        showContentHintViewPage(moduleParent, HintView.Type.NO_INTERNET);
                    }
                }
            }

            @Override
            public void onContentChange() {

            }
        });
        iBeanLoader.loadHttp(mGetPostsByTagsBean);
        showLoading();

    }

    /**
     * Pull-to-refresh path; it never calls showLoading or dismissLoading and relies on the
     * layout's own spinner. On any failure, including LOAD_SUCCESS_NULL or a null body, it only
     * shows a toast and keeps the current list.
     */
    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh() {
            mGetPostsByTagsBean.setTag(postTag);
            IBeanLoader iBeanLoader = new BeanLoaderImpl(getContext());
            iBeanLoader.setCallback(new IBeanLoader.ILoadCallback<GetPostIdByTagsResult>() {
                @Override
                public void onCacheComplete(IBeanLoader.LoadState loadState, GetPostIdByTagsResult responseObj) {

                }

                @Override
                public void onHttpComplete(IBeanLoader.LoadState loadState, GetPostIdByTagsResult responseObj) {
                    if (refreshLayout.isRefreshing()){
                        refreshLayout.setRefreshing(false);
                    }
                    if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS && responseObj != null) {
                        dismissContentHintViewPage((ViewGroup) contentView);
                        updateUI(responseObj.result.data.posts);
                    } else {
                        // Shown for every failed refresh, whatever the cause.
                        Utils.showTips(R.string.none_network);
                    }
                }

                @Override
                public void onContentChange() {

                }
            });
            iBeanLoader.loadHttp(mGetPostsByTagsBean);
        }
    };

    /**
     * Must be called before initView; later changes reach the next retry or refresh, since those
     * read postTag again, but do not update the title.
     */
    public void setPostTag(String aTag) {
        this.postTag = aTag;
    }
}
