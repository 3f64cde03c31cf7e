/*
 * Shows a pull-to-refresh, endlessly scrolling list of videos for one classification. The tag,
 * type, filter, sort order, title, row layout and entry point all come from the fragment
 * arguments. initView reads those arguments and wires the title bar, the refresh listener and the
 * load-more listener; initData then asks for page 1. Every request goes through
 * getSelectVideoList, whose callbacks roll back mPageNum on failure and pass results to mHandler
 * on success. The handler appends the new videos to mTotalItems and rebuilds mAdapterData as rows
 * of two or three cards, followed by a load-more footer when more pages may exist.
 */
package com.tortelio.android.SecondaryClassification.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.EndlessRecyleView.EndlessRecyleView;
import com.tortelio.android.EndlessRecyleView.LoadMoreLoadingInfo;
import com.tortelio.android.EndlessRecyleView.OnLoadMoreListener;
import com.tortelio.android.EndlessRecyleView.OnRefreshListener;
import com.tortelio.android.EndlessRecyleView.RefreshLayout;
import com.tortelio.android.R;
import com.tortelio.android.SecondaryClassification.Adapter.ClassificationOtherAdapter;
import com.tortelio.android.SecondaryClassification.Bean.ChannelFilterVideoBean;
import com.tortelio.android.SecondaryClassification.Bean.ChannelVideoCardHorizontalData;
import com.tortelio.android.SecondaryClassification.Bean.ChannelVideoCardVerticalData;
import com.tortelio.android.SecondaryClassification.Bean.SecondaryClassificationVideoCardHorizontalItemInfo;
import com.tortelio.android.SecondaryClassification.Bean.SecondaryClassificationVideoCardVerticalItemInfo;
import com.tortelio.android.SecondaryClassification.Classification;
import com.tortelio.android.SecondaryClassification.NetBean.ChannelFilterVideosBean;
import com.tortelio.android.SecondaryClassification.NetBean.ChannelFilterVideosBeanResult;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.ListUtils;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;

import java.util.ArrayList;
import java.util.List;

public class SecondaryClassificationOtherFragment extends TorteLioBaseFragment{
    /**
     * Page last requested, where 0 means no page has loaded yet. It is set to 1 for every
     * first-page request, raised by load-more and stepped back by the failure branches of the
     * loader callbacks.
     */
    private int mPageNum = 0;
    /**
     * Page size sent with every request, passed as the string "30".
     */
    private final int itemCountPerPage = 30;
    private LinearLayoutManager mLinear;
    private Activity mActivity;
    private EndlessRecyleView mListView;
    private ClassificationOtherAdapter mAdapter;
    /**
     * Rows handed to the adapter: card rows built from mTotalItems, plus at most one trailing
     * LoadMoreLoadingInfo footer.
     */
    private List<BaseItemInfo> mAdapterData;
    /**
     * Every video received since the last refresh, in page order. Rows are always rebuilt from
     * this whole list, not from the latest page alone.
     */
    private List<ChannelFilterVideoBean> mTotalItems;
    private RefreshLayout mRefreshLayout;
    private TitleView mTitleView;
    private RelativeLayout mSwipeRefreshLayout;
    /**
     * Keys of the arguments bundle read in initView; each value is stored in the field declared
     * just after its key.
     */
    public static final String TITLE_ID_KEY = "classification.title_id.key";
    private String title;
    public static final String FIRST_TAG_ID_KEY ="classification.first_tag_id.key";
    private String first_tag_id;
    public static final String BRIEF_SORT_BY_KEY = "classification.brief_sort_by.key";
    private String brief_sort_by;
    public static final String BRIEF_FILTER_KEY = "classification.brief_filter.key";
    private String brief_filter;
    public static final String TAG_TYPE_KEY = "classification.tag_type.key";
    private String tag_type;
    /**
     * A value of "1" selects two-card rows; any other value, including null, selects three-card
     * rows.
     */
    public static final String IMAGE_STATE_KEY = "classification.image_state.key";
    private String image_state;

    /**
     * Only the value "other" shows the title bar with its back and search buttons; any other
     * value, or none, hides it.
     */
    public static final String FROM_KEY = "classification.from.key";
    private String from;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_secondary_classification_other_layout;
    }

    @Override
    public void retryLoad() {
        mPageNum = 1;
        if (!Utils.hasInternet()) {
            showContentHintViewPage(mSwipeRefreshLayout, HintView.Type.NO_INTERNET);
        } else {
            if (!mRefreshLayout.isRefreshing()) {
                myShowLoading();
            }
            // The arguments map by position onto getSelectVideoList: first_tag_id, then tag_type
            // as filter_id, brief_filter as filter_val, then page, page size and sort order. The
            // same order is used by every caller.
            getSelectVideoList(first_tag_id,tag_type,brief_filter,""+mPageNum, Integer.toString(itemCountPerPage),brief_sort_by);
        }
    }

    @Override
    public void initView() {
        Log.d("endless", "otherFragment  initView =" );
        mActivity = getActivity();
        Bundle mBundle=getArguments();
        // Arguments are optional: with no bundle every field stays null, so the title bar is
        // hidden and three-card rows are used.
        if(null != mBundle){
            title = mBundle.getString(TITLE_ID_KEY);
            first_tag_id = mBundle.getString(FIRST_TAG_ID_KEY);
            brief_sort_by = mBundle.getString(BRIEF_SORT_BY_KEY);
            brief_filter = mBundle.getString(BRIEF_FILTER_KEY);
            tag_type = mBundle.getString(TAG_TYPE_KEY);
            image_state = mBundle.getString(IMAGE_STATE_KEY);
            from = mBundle.getString(FROM_KEY);
        }
        if ("other".equals(from)){
            mTitleView = (TitleView)findViewById(R.id.secondary_classification_titlebar);
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setTitleText(title);
            mTitleView.setBackViewOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back pops this fragment off the activity's back stack rather than finishing
                    // the activity.
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            });
            mTitleView.setBackgroundColor(getResources().getColor(R.color.share_layout_bg_color));
            mTitleView.setRightViewShowType(TitleView.Type.TYPE_SEARCH, null);
            mTitleView.setRightOtherViewOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TorteLioApi.goSearch("no_navigation", null);
                }
            });
            mTitleView.showBottomLine(true);
        }else{
            mTitleView = (TitleView)findViewById(R.id.secondary_classification_titlebar);
            mTitleView.setVisibility(View.GONE);
        }
        mSwipeRefreshLayout = (RelativeLayout) findViewById(R.id.mSwipeRefreshLayout);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.other_refreshLayout);
        Log.d("endless", "otherFragment  mRefreshLayout =" + mRefreshLayout);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no network, the refresh is not started: its spinner stops and the hint page is shown.
                if (!Utils.hasInternet()) {
                    mRefreshLayout.setRefreshing(false);
                    showContentHintViewPage(mSwipeRefreshLayout, HintView.Type.NO_INTERNET);
                } else {
                    // A refresh empties both lists before asking for page 1, so the handler
                    // rebuilds the rows from the new page alone. It relies on initData having
                    // created the lists.
                    mPageNum = 1;
                    mTotalItems.clear();
                    mAdapterData.clear();
                    getSelectVideoList(first_tag_id,tag_type,brief_filter,""+mPageNum, Integer.toString(itemCountPerPage),brief_sort_by);
                }

            }
        });

        mListView = (EndlessRecyleView) findViewById(R.id.other_list);
       mLinear = new LinearLayoutManager(getActivity().getApplicationContext());
        mLinear.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(mLinear);
        mListView.setHasFixedSize(true);

        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!Utils.hasInternet()) {
                    Utils.showTips(R.string.none_network);
                } else {
                    // With mPageNum at 2, the next request is page 3. If the first page never
                    // loaded, mPageNum is 0, becomes 1 here and fails the >1 test, so it is put
                    // back to 0 and nothing is fetched. Page 1 is only requested by initData,
                    // refresh or retryLoad.
                    mPageNum++;
                    if (mPageNum>1) {
                        getSelectVideoList(first_tag_id,tag_type,brief_filter,""+mPageNum, Integer.toString(itemCountPerPage),brief_sort_by);
                    } else {
                        mPageNum = 0;
                    }
                }
            }
        });

        // The adapter gets tag_type now; its rows are supplied later by the handler through
        // setData.
        mAdapter = new ClassificationOtherAdapter(mActivity,tag_type);
        mListView.setAdapter(mAdapter);

    }

    @Override
    public void initData() {

        // The lists are created here, and this method reads mRefreshLayout, so it has to run after
        // initView.
        mTotalItems = new ArrayList<>();
        mAdapterData = new ArrayList<>();
        if (!mRefreshLayout.isRefreshing()) {
            myShowLoading();
        }
        mPageNum = 1;
        getSelectVideoList(first_tag_id, tag_type,brief_filter,""+mPageNum, Integer.toString(itemCountPerPage),brief_sort_by);
    }

    /**
     * Builds one request from six string values and loads it over HTTP when online, otherwise from
     * the cache; the loader's callback then reports the outcome. Each call creates its own loader.
     */
    private void getSelectVideoList(String videotag_id,String filter_id ,String filter_val,String video_pageNum, String item_itemCount,String sortby) {

        IBeanLoader beanLoader = new BeanLoaderImpl(mActivity.getApplicationContext());
        ChannelFilterVideosBean bean = new ChannelFilterVideosBean(videotag_id,filter_id,filter_val,video_pageNum, item_itemCount,sortby);
        if (Utils.hasInternet()) {
            // 有网络状态，走http
            beanLoader.loadHttp(bean);
        } else {
            // 无网络，从缓存层读数据
            beanLoader.loadCache(bean);
        }

        beanLoader.setCallback(new IBeanLoader.ILoadCallback<ChannelFilterVideosBeanResult>() {
            @Override
            public void onContentChange() {

            }

            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadState, ChannelFilterVideosBeanResult result) {

                // Both callbacks start the same way: hide the full-page loader, re-enable refresh,
                // stop the pull-refresh spinner and drop the load-more footer. The footer comes
                // back only if the handler decides another page may follow.
                myDismissLoading();
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }

                removeLoadingMoreInfo();
                if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS) {
                    // The result is forwarded through mHandler, so that rows are built and the
                    // adapter is updated in handleMessage. Message code GET_SELECT_VIDEO_LIST_SUCCESS must match the case
                    // there.
                    Message msg = Message.obtain();
                    msg.what = Classification.GET_SELECT_VIDEO_LIST_SUCCESS;
                    msg.obj = result;
                    if (null != mHandler) {
                        mHandler.sendMessage(msg);
                    }
                } else if (loadState == IBeanLoader.LoadState.LOAD_FAIL) {
                    // On failure the page counter is rolled back. A failed first page returns it
                    // to 0 and shows a load-failed or no-internet hint, chosen by the network
                    // state at that moment. A failed later page, say 3, goes back to 2, so the
                    // next load-more asks for page 3 again.
                    if (mPageNum == 1) {
                        mPageNum = 0;
                        if(Utils.hasInternet()){
                            showContentHintViewPage(mSwipeRefreshLayout, HintView.Type.LOAD_FAILED);
                        }else{
                            showContentHintViewPage(mSwipeRefreshLayout, HintView.Type.NO_INTERNET);
                        }
                    } else if (mPageNum > 1) {
                        mPageNum--;
                    }
                } else {
                    if (mPageNum == 1) {
                        mPageNum = 0;
                        if(Utils.hasInternet()){
                            showContentHintViewPage(mSwipeRefreshLayout, HintView.Type.LOAD_FAILED);
                        }else{
                            showContentHintViewPage(mSwipeRefreshLayout, HintView.Type.NO_INTERNET);
                        }
                    } else if (mPageNum > 1) {
                        mPageNum--;
                    }
                }
            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadState, ChannelFilterVideosBeanResult result) {
                myDismissLoading();
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }

                removeLoadingMoreInfo();
                if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS) {
                    ChannelFilterVideosBeanResult mChannelFilterVideos= result;
                    Log.d("otherFragment", "mChannelFilterVideos.items.size() ="
                            + (mChannelFilterVideos != null && mChannelFilterVideos.items != null ? mChannelFilterVideos.items.size() : 0));
                    Message msg = Message.obtain();
                    msg.what = Classification.GET_SELECT_VIDEO_LIST_SUCCESS;
                    msg.obj = mChannelFilterVideos;
                    if (null != mHandler) {
                        mHandler.sendMessage(msg);
                    }
                } else if (loadState == IBeanLoader.LoadState.LOAD_FAIL) {
                    if (mPageNum == 1) {
                        mPageNum = 0;
                        if(Utils.hasInternet()){
                            showContentHintViewPage(mSwipeRefreshLayout, HintView.Type.LOAD_FAILED);
                        }else{
                            showContentHintViewPage(mSwipeRefreshLayout, HintView.Type.NO_INTERNET);
                        }
                    } else if (mPageNum > 1) {
                        mPageNum--;
                    }
                } else {
                    if (mPageNum == 1) {
                        mPageNum = 0;
                        if(Utils.hasInternet()){
                            showContentHintViewPage(mSwipeRefreshLayout, HintView.Type.LOAD_FAILED);
                        }else{
                            showContentHintViewPage(mSwipeRefreshLayout, HintView.Type.NO_INTERNET);
                        }
                    } else if (mPageNum > 1) {
                        mPageNum--;
                    }
                }
            }

        });


    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment. Both loader callbacks post their results to it.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
             switch (msg.what){
                 case Classification.GET_SELECT_VIDEO_LIST_SUCCESS:{
                     ChannelFilterVideosBeanResult mChannelFliter = (ChannelFilterVideosBeanResult) msg.obj;
                     // A null result or a null item list skips the rebuild and the footer check.
                     // The rows keep what they had, and the empty hint appears only if there are
                     // none.
                     if (null != mChannelFliter && mChannelFliter.items !=null) {
                         int count = 0;
                         // An empty page leaves mTotalItems and the rows unchanged, so earlier
                         // pages stay on screen.
                         if(mChannelFliter.items.size()>0){
                             mTotalItems.addAll(mChannelFliter.items);
                             // The old rows are cleared first because the whole list is regrouped
                             // from mTotalItems, not only the new page.
                             mAdapterData.clear();
                             if ("1".equals(image_state)){
                                 // two videos per row
                                 count = mTotalItems.size();
                                 // Pairs indexes (0,1), (2,3) and so on. With 5 videos this gives
                                 // rows [0,1], [2,3] and [4], the last with cardInfo2 unset; the
                                 // break ends the loop after that partial row.
                                 for (int i = 0; i < count; i += 2) {
                                     SecondaryClassificationVideoCardHorizontalItemInfo mVideoCardHorizontalItemInfo =
                                             new SecondaryClassificationVideoCardHorizontalItemInfo();
                                     ChannelVideoCardHorizontalData mData = new ChannelVideoCardHorizontalData();
                                     mData.cardInfo1 = mTotalItems.get(i);
                                     if (i + 1 < count) {
                                         mData.cardInfo2 = mTotalItems.get(i + 1);
                                         mVideoCardHorizontalItemInfo.setData(mData);
                                         mAdapterData.add(mVideoCardHorizontalItemInfo);
                                     } else {
                                         mVideoCardHorizontalItemInfo.setData(mData);
                                         mAdapterData.add(mVideoCardHorizontalItemInfo);
                                         break;
                                     }

                                 }
                             }else{
                                 // three videos per row
                                 count = mTotalItems.size();
                                 // With 7 videos the rows are [0,1,2], [3,4,5] and [6]; with 8
                                 // videos the last row is [6,7] and its cardInfo3 stays unset.
                                 for (int i = 0; i < count; i += 3) {
                                     SecondaryClassificationVideoCardVerticalItemInfo mVideoCardVerticalItemInfo =
                                             new SecondaryClassificationVideoCardVerticalItemInfo();
                                     ChannelVideoCardVerticalData mData = new ChannelVideoCardVerticalData();
                                     mData.cardInfo1 = mTotalItems.get(i);
                                     if (i + 1 < count) {
                                         mData.cardInfo2 = mTotalItems.get(i + 1);
                                         if (i + 2 < count) {
                                             mData.cardInfo3 = mTotalItems.get(i + 2);
                                             mVideoCardVerticalItemInfo.setData(mData);
                                             mAdapterData.add(mVideoCardVerticalItemInfo);
                                         } else {
                                             mVideoCardVerticalItemInfo.setData(mData);
                                             mAdapterData.add(mVideoCardVerticalItemInfo);
                                             break;
                                         }
                                     } else {
                                         mVideoCardVerticalItemInfo.setData(mData);
                                         mAdapterData.add(mVideoCardVerticalItemInfo);
                                         break;
                                     }
                                 }
                             }
                         }

                         // Since && binds tighter than ||, the footer is added when page 1
                         // returned more than 10 videos, or when any later page returned at least
                         // one. A first page of 8 videos, for example, gets no footer. setLoaded
                         // is called on the list only in the same case.
                         if (mChannelFliter.items.size()>10 && mPageNum == 1 ||
                                 mPageNum > 1 && mChannelFliter.items.size() > 0){
                                 addLoadingMoreInfo();
                                 mListView.setLoaded();
                         }
                     }
                     // With no rows, as when page 1 returns no videos, the empty-classification
                     // hint replaces the list and the adapter is not updated.
                     if(mAdapterData.size() == 0){
                         showContentHintViewPage(mSwipeRefreshLayout, HintView.Type.CLASSIFY_EMPTY_PAGE);
                     }else{
                         mAdapter.setData(mAdapterData);
                         mAdapter.notifyDataSetChanged();
                     }
                     break;
                 }
                 default:
                     break;
            }
        }
    };
    protected void removeLoadingMoreInfo() {
        // Looks only at the last entry because the footer is only ever appended at the end.
        // addLoadingMoreInfo checks the same slot, so at most one footer exists.
        BaseItemInfo baseItemInfo = (BaseItemInfo) ListUtils.getItem(mAdapterData, mAdapterData.size() - 1);
        if (baseItemInfo instanceof LoadMoreLoadingInfo) {
            ListUtils.removeItem(mAdapterData, mAdapterData.size() - 1);
        }
    }

    protected void addLoadingMoreInfo() {
        // The footer is added only if the last row is not already one, so repeated calls leave a
        // single footer.
        BaseItemInfo baseItemInfo = (BaseItemInfo) ListUtils.getItem(mAdapterData, mAdapterData.size() - 1);
        if (!(baseItemInfo instanceof LoadMoreLoadingInfo)) {
            mAdapterData.add(new LoadMoreLoadingInfo());
        }
    }
    private void myShowLoading() {
        // Pull-to-refresh is switched off while the full-page loader shows. myDismissLoading
        // switches it back on, and both loader callbacks call it first.
        showLoading();
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshSwitch(false);
        }
    }
    private void myDismissLoading() {
        dismissLoading();
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshSwitch(true);
        }
    }
}
