/*
 * Shows one channel's filter headers and, under them, video cards, all inside a single
 * RecyclerView that is backed by the list mHeaderFiltrateData. initData loads the filter
 * definitions, and the result reaches mHandler as GET_FILTER_SUCCESS. The handler builds one
 * optional sort row plus one row per tag category, counts them into mFilterNuum, and requests page
 * 1 through sendFiltrateData and getSelectVideoList. Each video page comes back as
 * GET_SELECT_VIDEO_LIST_SUCCESS, which adds it to mTotalItems and rebuilds every card row after
 * the headers. Pull-to-refresh, load-more, retry and filter changes all reuse this path, and
 * mPageNum holds the last page asked for, stepping back when a load fails.
 */
package com.tortelio.android.SecondaryClassification.Fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.tortelio.android.SecondaryClassification.Adapter.ClassificationAllFiltrateAdapter;
import com.tortelio.android.SecondaryClassification.Bean.ChannelFilterVideoBean;
import com.tortelio.android.SecondaryClassification.Bean.ChannelVideoCardHorizontalData;
import com.tortelio.android.SecondaryClassification.Bean.ChannelVideoCardVerticalData;
import com.tortelio.android.SecondaryClassification.Bean.ClassifyAllFiltrateStateBean;
import com.tortelio.android.SecondaryClassification.Bean.SecondaryClassificationALLHeaderItemsInfo;
import com.tortelio.android.SecondaryClassification.Bean.SecondaryClassificationALLHeaderSortInfo;
import com.tortelio.android.SecondaryClassification.Bean.SecondaryClassificationBlankItemInfo;
import com.tortelio.android.SecondaryClassification.Bean.SecondaryClassificationFailedItemInfo;
import com.tortelio.android.SecondaryClassification.Bean.SecondaryClassificationLoadingItemInfo;
import com.tortelio.android.SecondaryClassification.Bean.SecondaryClassificationVideoCardHorizontalItemInfo;
import com.tortelio.android.SecondaryClassification.Bean.SecondaryClassificationVideoCardVerticalItemInfo;
import com.tortelio.android.SecondaryClassification.Classification;
import com.tortelio.android.SecondaryClassification.NetBean.AllHeaderItemsBean;
import com.tortelio.android.SecondaryClassification.NetBean.AllHeaderSortsBean;
import com.tortelio.android.SecondaryClassification.NetBean.ChannelFilterBean;
import com.tortelio.android.SecondaryClassification.NetBean.ChannelFilterBeanResult;
import com.tortelio.android.SecondaryClassification.NetBean.ChannelFilterVideosBean;
import com.tortelio.android.SecondaryClassification.NetBean.ChannelFilterVideosBeanResult;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.DeviceInfo;
import com.tortelio.android.Utils.ListUtils;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the base fragment's getLayoutId, initView, initData and retryLoad hooks, and uses its
 * showLoading, dismissLoading, showContentHintViewPage and findViewById.
 */
public class SecondaryClassificationAllFragment extends TorteLioBaseFragment {

    private TitleView mTitleView;
    private RelativeLayout mSwipeRefreshLayout;
    private EndlessRecyleView mListView;
    private RefreshLayout mRefreshLayout;
    /**
     * Floating bar, shown once every header row has scrolled off. It shows mTitleName, the summary
     * of the current selection, and a tap on it scrolls the list back to the top.
     */
    private RelativeLayout floatRelativelayout;
    private TextView floatTitle;

    /**
     * Argument keys read in initView; each value is read as a String.
     */
    public static final String TITLE_ID_KEY = "classification.title_id.key";
    public static final String FIRST_TAG_ID_KEY = "classification.first_tag_id.key";
    public static final String TAG_TYPE_KEY = "classification.tag_type.key";
    public static final String IMAGE_STATE_KEY = "classification.image_state.key";
    public static final String FROM_KEY = "classification.from.key";

    private String title;
    /**
     * Names of the selected sort option and tags joined by "•", rebuilt on each sendFiltrateData
     * call and shown in the floating bar.
     */
    public String mTitleName;
    /**
     * first_tag_id and tagType are passed unchanged to both the filter request and every
     * video-page request.
     */
    public String first_tag_id;
    public String tagType;
    public String imageState;  //1-横图 0-竖图
    /**
     * When this equals "other", the page shows its own title bar, and initHeader subtracts one bar
     * height instead of two.
     */
    private String from;

    /**
     * Every video loaded so far for the current selection, across all pages; it is cleared when
     * filters change or on refresh, and card rows are regenerated from it on every page.
     */
    public List<ChannelFilterVideoBean> mTotalItems;
    /**
     * Single backing list for the adapter: positions 0 to mFilterNuum-1 are header rows, followed
     * by card rows, then at most one loading, failed, blank or load-more row at the end.
     */
    private List<BaseItemInfo> mHeaderFiltrateData;

    /**
     * Per-row header state keyed by list position, filled in initHeader; the same map goes to the
     * adapter at construction and again through setState.
     */
    private HashMap<Integer, ClassifyAllFiltrateStateBean> mFiltrateState;
    /**
     * Each page has its own adapter (several of these pages can sit side by side in one channel's
     * tabs); the header holders ask for a redraw through mHandler.
     */
    private ClassificationAllFiltrateAdapter mHeaderAdapter;
    private Activity mActivity;

    /**
     * Sent as the page size (pz) of every video request.
     */
    private final int itemCountPerPage = 30;
    /**
     * Computed in initHeader from the screen height and the measured header height; loading,
     * failed and blank rows get this value, so it is 0 until headers have been built.
     */
    private int mTipsHeight = 0;//将要填充的Tips的高度
    /**
     * 0 means no page is loaded or paging has stopped, and load-more then requests nothing; 1 is
     * the first page.
     */
    private int mPageNum = 0;//当前页码
    /**
     * Also marks whether headers exist: while it is 0, refresh reloads the filter definitions
     * instead of only the videos.
     */
    private int mFilterNuum = 0;//筛选选项的个数（包含求选项在内），滑动到顶悬浮的时候需要用

    private LinearLayoutManager mLinear;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_secondary_classification_all_layout;
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

    }

    /**
     * Reads the arguments and wires up the title bar, refresh layout, floating bar and list.
     * initData reads mRefreshLayout, so this must have run first.
     */
    @Override
    public void initView() {
        mActivity = getActivity();
        Bundle bundle = getArguments();
        // Without arguments, title, first_tag_id, tagType, imageState and from all stay null.
        if (null != bundle) {
            title = bundle.getString(TITLE_ID_KEY);
            first_tag_id = bundle.getString(FIRST_TAG_ID_KEY);
            tagType = bundle.getString(TAG_TYPE_KEY);
            imageState = bundle.getString(IMAGE_STATE_KEY);
            from = bundle.getString(FROM_KEY);
        }
        mTitleView = (TitleView) findViewById(R.id.secondary_classification_titlebar);
        // Standalone mode: back pops this fragment off the activity's back stack and the right
        // button opens search.
        if ("other".equals(from)) {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setTitleText(title);
            mTitleView.showBottomLine(true);
            mTitleView.setBackViewOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
        } else {
            mTitleView.setVisibility(View.GONE);
        }

        mSwipeRefreshLayout = (RelativeLayout) findViewById(R.id.swipeRelativeLayout);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.all_filtrate_refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline refresh stops the spinner at once and replaces the content with the
                // no-internet hint.
                if (!Utils.hasInternet()) {
                    mRefreshLayout.setRefreshing(false);
                    showContentHintViewPage(mSwipeRefreshLayout,
                            HintView.Type.NO_INTERNET);
                } else {
                    //重置参数
                    mTotalItems.clear();
                    // Headers were never built, for example because the first filter load failed,
                    // so everything is reloaded from the filter definitions; otherwise the header
                    // selections are kept and only page 1 of videos is reloaded.
                    if (mFilterNuum == 0) {//初次加载失败或者第一次没有刷新成功
                        mHeaderFiltrateData.clear();
                        // The refresh spinner already signals activity, so the full-page loading
                        // view is only shown for other callers.
                        if (!mRefreshLayout.isRefreshing()) {
                            myShowLoading();
                        }
                        getChannelsFilterData(first_tag_id, tagType);
                    } else {
                        removeItem();//去除尾部的加载布局
                        cleanVideoListData();//清空数据
                        mPageNum = 1;//加载页码重置为1
                        // Same reasoning: the in-list loading row is added only when the refresh
                        // spinner is not showing.
                        if (!mRefreshLayout.isRefreshing()) {
                            addLoadingItem();
                        }
                        sendFiltrateData();
                    }
                }
            }
        });

        floatRelativelayout = (RelativeLayout) findViewById(R.id.float_title_RL);
        floatTitle = (TextView) findViewById(R.id.float_title_textview);
        floatRelativelayout.setVisibility(View.GONE);

        mListView = (EndlessRecyleView) findViewById(R.id.all_filtrate);
        mLinear = new LinearLayoutManager(getActivity().getApplicationContext());
        mLinear.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(mLinear);
        mListView.setHasFixedSize(true);//设置RecyclerView不过分维护子选项的大小
        // Load-more increments the page first. If the result is not above 1, it was 0 (paging
        // stopped after a blank result or a failed first page), so it is reset and no request goes
        // out. Example: 0 becomes 1, which is not above 1, so it goes back to 0; 2 becomes 3 and
        // page 3 is requested.
        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!Utils.hasInternet()) {
                    Utils.showTips(R.string.none_network);
                } else {
                    mPageNum++;
                    if (mPageNum > 1) {
                        sendFiltrateData();
                    } else {
                        mPageNum = 0;
                    }
                }
            }
        });
        // Created before the adapter because the adapter receives this map together with mHandler,
        // which is initialized with the fragment.
        mFiltrateState = new HashMap<Integer, ClassifyAllFiltrateStateBean>();
        mHeaderAdapter = new ClassificationAllFiltrateAdapter(mActivity, mFiltrateState, mHandler, tagType);
        mListView.setAdapter(mHeaderAdapter);
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onScrollChanged();
            }
        });

    }

    /**
     * A row index at or above mFilterNuum means the top visible row is a card or tip row. Example:
     * a sort row plus two category rows gives mFilterNuum 3, so the bar appears once position 3
     * reaches the top. While mFilterNuum is still 0, any visible row shows it.
     */
    private void onScrollChanged() {
        int topItemPostion = mLinear.findFirstVisibleItemPosition();
        if (topItemPostion >= mFilterNuum) {
            floatRelativelayout.setVisibility(View.VISIBLE);
            floatTitle.setText(mTitleName);
            // The click listener is set again on every scroll event; each one scrolls to position
            // 0 and hides the bar.
            floatRelativelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListView.smoothScrollToPosition(0);
                    floatRelativelayout.setVisibility(View.GONE);
                }
            });
        } else {
            floatRelativelayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // Both lists are created here, so refresh and the handler rely on initData having run.
        mTotalItems = new ArrayList<ChannelFilterVideoBean>();
        mHeaderFiltrateData = new ArrayList<BaseItemInfo>();
        if (!mRefreshLayout.isRefreshing()) {
            myShowLoading();
        }
        getChannelsFilterData(first_tag_id, tagType);
    }

    /**
     * Loads the filter definitions over HTTP when online, or from cache otherwise. Both callbacks
     * close the loading view first. A success is handed to mHandler as GET_FILTER_SUCCESS, and any
     * other state shows the load-failed or no-internet hint, based on connectivity at callback
     * time.
     */
    private void getChannelsFilterData(String tagId, String tagType) {
        IBeanLoader loader = new BeanLoaderImpl(mActivity.getApplicationContext());
        ChannelFilterBean channelFilterBean = new ChannelFilterBean(tagId, tagType);
        if (Utils.hasInternet()) {
            loader.loadHttp(channelFilterBean);
        } else {
            loader.loadCache(channelFilterBean);
        }
        loader.setCallback(new IBeanLoader.ILoadCallback<ChannelFilterBeanResult>() {
            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadState, ChannelFilterBeanResult channelFliter) {
                myDismissLoading();
                // The cache path does not run the empty-result check that the HTTP path has.
                if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS) {
                    Message msg = Message.obtain();
                    msg.what = Classification.GET_FILTER_SUCCESS;
                    msg.obj = channelFliter;
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                } else if (loadState == IBeanLoader.LoadState.LOAD_FAIL) {
                    if (Utils.hasInternet()) {
                        showContentHintViewPage(mSwipeRefreshLayout,
                                HintView.Type.LOAD_FAILED);
                    } else {
                        showContentHintViewPage(mSwipeRefreshLayout,
                                HintView.Type.NO_INTERNET);
                    }
                } else {
                    if (Utils.hasInternet()) {
                        showContentHintViewPage(mSwipeRefreshLayout,
                                HintView.Type.LOAD_FAILED);
                    } else {
                        showContentHintViewPage(mSwipeRefreshLayout,
                                HintView.Type.NO_INTERNET);
                    }
                }
            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadState, ChannelFilterBeanResult channelFliter) {
                myDismissLoading();
                if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS) {
                    ChannelFilterBeanResult tmpchannelFliter = channelFliter;
                    // Only when both lists are present and both empty is the empty page shown. A
                    // null list goes on to the handler, where GET_FILTER_SUCCESS skips that part.
                    if (tmpchannelFliter.sort != null && tmpchannelFliter.items != null &&
                            tmpchannelFliter.sort.size() == 0 && tmpchannelFliter.items.size() == 0) {
                        showContentHintViewPage(mSwipeRefreshLayout,
                                HintView.Type.CLASSIFY_EMPTY_PAGE);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = Classification.GET_FILTER_SUCCESS;
                        msg.obj = tmpchannelFliter;
                        if (mHandler != null) {
                            mHandler.sendMessage(msg);
                        }
                    }
                } else if (loadState == IBeanLoader.LoadState.LOAD_FAIL) {
                    if (Utils.hasInternet()) {
                        showContentHintViewPage(mSwipeRefreshLayout,
                                HintView.Type.LOAD_FAILED);
                    } else {
                        showContentHintViewPage(mSwipeRefreshLayout,
                                HintView.Type.NO_INTERNET);
                    }
                } else {
                    if (Utils.hasInternet()) {
                        showContentHintViewPage(mSwipeRefreshLayout,
                                HintView.Type.LOAD_FAILED);
                    } else {
                        showContentHintViewPage(mSwipeRefreshLayout,
                                HintView.Type.NO_INTERNET);
                    }
                }
            }

            @Override
            public void onContentChange() {

            }
        });
    }

    /**
     * Message codes used here: SELECT_FILTRATE_DATA means the filters changed, so reload page 1. GET_FILTER_SUCCESS means the
     * filter headers arrived. GET_SELECT_VIDEO_LIST_SUCCESS means a video page arrived. CLASSIFICATION_HEADER_ALL_NOTIFY_CHANGED means redraw the adapter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Classification.SELECT_FILTRATE_DATA:
                    //去除尾部的加载布局
                    removeItem();
                    //清空数据
                    cleanVideoListData();
                    //清除视频列表数据
                    mTotalItems.clear();

                    //添加视频加载布局，然后发送网络请求，获取第一页视频列表
                    mPageNum = 1;
                    addLoadingItem();
                    sendFiltrateData();
                    break;
                // Appends header rows to mHeaderFiltrateData without clearing it; the refresh path
                // clears the list before calling getChannelsFilterData.
                case Classification.GET_FILTER_SUCCESS:
                    Log.d("AllFragment", "Classification.GET_FILTER_SUCCESS:");
                    mFilterNuum = 0;
                    ChannelFilterBeanResult channelFliterBean = (ChannelFilterBeanResult) msg.obj;
                    if (channelFliterBean.sort != null && channelFliterBean.sort.size() > 0) {
                        SecondaryClassificationALLHeaderSortInfo mSortData = new SecondaryClassificationALLHeaderSortInfo();
                        AllHeaderSortsBean mSortsBean = new AllHeaderSortsBean();
                        // The first sort option is the default selection.
                        channelFliterBean.sort.get(0).isSelected = true;
                        mSortsBean.sort = channelFliterBean.sort;
                        // lastFlag marks the final header row, so the sort row carries it only
                        // when no category rows follow.
                        if (channelFliterBean.items != null && channelFliterBean.items.size() > 0) {
                            mSortsBean.lastFlag = false;
                        } else {
                            mSortsBean.lastFlag = true;
                        }
                        mSortData.setData(mSortsBean);
                        mHeaderFiltrateData.add(mSortData);

                        mFilterNuum++;
                    }
                    if (channelFliterBean.items != null && channelFliterBean.items.size() > 0) {
                        for (int i = 0; i < channelFliterBean.items.size(); i++) {
                            SecondaryClassificationALLHeaderItemsInfo mItemData = new SecondaryClassificationALLHeaderItemsInfo();
                            // Each category needs at least one second tag. Its first tag is
                            // preselected, and the category name is appended to that tag's name,
                            // e.g. tag "A" in category "B" becomes "AB".
                            channelFliterBean.items.get(i).secondTags.get(0).isSelected = true;
                            channelFliterBean.items.get(i).secondTags.get(0).name = channelFliterBean.items.get(i).secondTags.get(0).name + channelFliterBean.items.get(i).categoryTagName;
                            AllHeaderItemsBean mAllHeaderItemsBean = new AllHeaderItemsBean();
                            mAllHeaderItemsBean.secondTags = channelFliterBean.items.get(i).secondTags;
                            // Only the last category row gets lastFlag true.
                            if (i == channelFliterBean.items.size() - 1) {
                                mAllHeaderItemsBean.lastFlag = true;
                            } else {
                                mAllHeaderItemsBean.lastFlag = false;
                            }
                            mItemData.setData(mAllHeaderItemsBean);
                            mHeaderFiltrateData.add(mItemData);
                        }
                        // mFilterNuum ends as one for the sort row, if any, plus the category
                        // count: a sort row and four categories give 5.
                        mFilterNuum += channelFliterBean.items.size();
                    }
                    // initHeader must run before addLoadingItem, since it computes the mTipsHeight
                    // the loading row receives.
                    initHeader();
                    addLoadingItem();
                    mPageNum = 1;
                    sendFiltrateData();

                    break;
                case Classification.GET_SELECT_VIDEO_LIST_SUCCESS:
                    ChannelFilterVideosBeanResult mChannelFliter = (ChannelFilterVideosBeanResult) msg.obj;
                    if (mChannelFliter.items != null && mChannelFliter.items.size() > 0) {
                        // The new page is appended, then all card rows are dropped and rebuilt
                        // from the full mTotalItems, so rows stay packed across page boundaries.
                        mTotalItems.addAll(mChannelFliter.items);
                        //clean之前添加的ClassificationVideoCardDataItem
                        cleanVideoListData();
                        if ("1".equals(imageState)) {//横图
                            int length = mTotalItems.size();
                            // Horizontal layout puts two videos per row; 31 videos give 16 rows,
                            // the last holding only cardInfo1.
                            for (int index = 0; index < length; index += 2) {
                                SecondaryClassificationVideoCardHorizontalItemInfo mVideoCardHorizontalItemInfo = new SecondaryClassificationVideoCardHorizontalItemInfo();
                                ChannelVideoCardHorizontalData mData = new ChannelVideoCardHorizontalData();
                                mData.cardInfo1 = mTotalItems.get(index);
                                if (index + 1 >= length) {//为了防止数组越界
                                    mVideoCardHorizontalItemInfo.setData(mData);
                                    mHeaderFiltrateData.add(mVideoCardHorizontalItemInfo);
                                    break;
                                } else {
                                    mData.cardInfo2 = mTotalItems.get(index + 1);
                                    mVideoCardHorizontalItemInfo.setData(mData);
                                    mHeaderFiltrateData.add(mVideoCardHorizontalItemInfo);
                                }
                            }
                        } else {
                            //默认为竖图
                            int length = mTotalItems.size();
                            // Vertical layout puts three per row; 7 videos give rows (0,1,2),
                            // (3,4,5) and (6), the last holding only cardInfo1.
                            for (int index = 0; index < length; index += 3) {
                                SecondaryClassificationVideoCardVerticalItemInfo mVideoCardVerticalItemInfo = new SecondaryClassificationVideoCardVerticalItemInfo();
                                ChannelVideoCardVerticalData mData = new ChannelVideoCardVerticalData();
                                mData.cardInfo1 = mTotalItems.get(index);
                                if (index + 1 >= length) {
                                    mVideoCardVerticalItemInfo.setData(mData);
                                    mHeaderFiltrateData.add(mVideoCardVerticalItemInfo);
                                    break;
                                } else {
                                    mData.cardInfo2 = mTotalItems.get(index + 1);
                                    if (index + 2 >= length) {
                                        mVideoCardVerticalItemInfo.setData(mData);
                                        mHeaderFiltrateData.add(mVideoCardVerticalItemInfo);
                                        break;
                                    } else {
                                        mData.cardInfo3 = mTotalItems.get(index + 2);
                                        mVideoCardVerticalItemInfo.setData(mData);
                                        mHeaderFiltrateData.add(mVideoCardVerticalItemInfo);
                                    }
                                }
                            }
                        }
                    }
                    // By now the callback has removed any tip and footer rows, so a size equal to
                    // mFilterNuum means no card rows exist at all. Paging then stops and the blank
                    // row is shown.
                    if (mFilterNuum == mHeaderFiltrateData.size()) {//无数据
                        mPageNum = 0;
                        addBlankItem();
                    }
                    // The load-more footer is added when a first page has more than 10 videos, or
                    // when a later page has any. A first page of 8, or a later page of 0, adds no
                    // footer and paging ends.
                    if (mChannelFliter.items != null
                            && ((mChannelFliter.items.size() > 10 && mPageNum == 1) || (mPageNum > 1 && mChannelFliter.items.size() > 0))) {
                        addLoadingMoreInfo();
                        mListView.setLoaded();
                    }
                    mHeaderAdapter.setData(mHeaderFiltrateData);
                    mHeaderAdapter.notifyDataSetChanged();

                    break;
                case Classification.CLASSIFICATION_HEADER_ALL_NOTIFY_CHANGED:
                    notifyAdapter();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only the last entry is examined, because addLoadingMoreInfo appends the footer at the end.
     * The adapter is not notified here.
     */
    protected void removeLoadingMoreInfo() {
        BaseItemInfo itemInfo = (BaseItemInfo) ListUtils
                .getItem(mHeaderFiltrateData,
                        mHeaderFiltrateData.size() - 1);
        Log.d("AllFragment", "removeLoadingMoreInfo  mHeaderFiltrateData.size()=" + mHeaderFiltrateData.size());
        if (itemInfo instanceof LoadMoreLoadingInfo) {
            Log.d("AllFragment", "removeLoadingMoreInfo");
            ListUtils.removeItem(mHeaderFiltrateData,
                    mHeaderFiltrateData.size() - 1);
        }
    }

    /**
     * Does not add a second footer when the last entry already is one; the caller notifies the
     * adapter afterwards.
     */
    protected void addLoadingMoreInfo() {
        BaseItemInfo itemInfo = (BaseItemInfo) ListUtils
                .getItem(mHeaderFiltrateData, mHeaderFiltrateData.size() - 1);
        Log.d("AllFragment", "addLoadingMoreInfo  mHeaderFiltrateData.size()=" + mHeaderFiltrateData.size());
        if (itemInfo instanceof LoadMoreLoadingInfo) {
            Log.d("AllFragment", "addLoadingMoreInfo  ");
        } else {
            mHeaderFiltrateData.add(new LoadMoreLoadingInfo());
        }
    }

    /**
     * Retry offline shows the no-internet hint; online, it reloads from the filter definitions.
     */
    @Override
    public void retryLoad() {
        if (!Utils.hasInternet()) {
            showContentHintViewPage(mSwipeRefreshLayout,
                    HintView.Type.NO_INTERNET);
        } else {
            if (!mRefreshLayout.isRefreshing()) {
                myShowLoading();
            }
            getChannelsFilterData(first_tag_id, tagType);
        }
    }

    /**
     * Hands the header rows to the adapter. With none, it shows the empty page; otherwise it
     * resets the per-row state and works out how tall tip rows should be.
     */
    private void initHeader() {
        mHeaderAdapter.setData(mHeaderFiltrateData);
        mHeaderAdapter.notifyDataSetChanged();
        if (mHeaderFiltrateData.size() == 0) {
            showContentHintViewPage(mSwipeRefreshLayout,
                    HintView.Type.CLASSIFY_EMPTY_PAGE);
        } else {
            for (int index = 0; index < mHeaderFiltrateData.size(); index++) {
                // Keys are list positions 0 to size-1, and new state objects replace any earlier
                // ones at those keys.
                mFiltrateState.put(index, new ClassifyAllFiltrateStateBean());
            }
            mHeaderAdapter.setState(mFiltrateState);
            // Measures with UNSPECIFIED specs to get the list's natural height while it holds only
            // header rows.
            mListView.measure(View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));

            int totalHeight = mListView.getMeasuredHeight();
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay()
                    .getMetrics(mDisplayMetrics);

            Rect frame = new Rect();
            mActivity.getWindow().getDecorView()
                    .getWindowVisibleDisplayFrame(frame);
            // The top of the window's visible frame is taken as the status bar height.
            int statusBarHeight = frame.top;
            // Subtracts one 48dp bar when the title bar is shown, otherwise two. Example: HEIGHT
            // 1920, 48dp = 144px, headers 600, status bar 72 gives 1104 for "other" and 960
            // otherwise.
            if ("other".equals(from)) {
                mTipsHeight = DeviceInfo.HEIGHT - Utils.dip2px(48.0f) - totalHeight - statusBarHeight;
            } else {
                mTipsHeight = DeviceInfo.HEIGHT - Utils.dip2px(48.0f) * 2 - totalHeight - statusBarHeight;
            }

        }
    }

    /**
     * Builds the video request from the current header selections. It needs at least one entry in
     * mHeaderFiltrateData and expects the rows between any sort row and mFilterNuum to be category
     * rows.
     */
    private void sendFiltrateData() {
        String selectTagsId = "";
        String selectTagsName = "";
        String sortId = null;
        int firstItemIndex = 0;
        //添加排序
        if (mHeaderFiltrateData.get(0) instanceof SecondaryClassificationALLHeaderSortInfo) {
            firstItemIndex = 1;
            SecondaryClassificationALLHeaderSortInfo mHeaderSortInfo = (SecondaryClassificationALLHeaderSortInfo) mHeaderFiltrateData.get(0);
            AllHeaderSortsBean mSortData = mHeaderSortInfo.getData();
            for (int i = 0; i < mSortData.sort.size(); i++) {
                if (mSortData.sort.get(i).isSelected) {
                    sortId = mSortData.sort.get(i).value;
                    selectTagsName = selectTagsName + mSortData.sort.get(i).name + "•";
                }
            }
        }
        //添加筛选项
        for (int i = firstItemIndex; i < mFilterNuum; i++) {
            SecondaryClassificationALLHeaderItemsInfo mItemData = (SecondaryClassificationALLHeaderItemsInfo) mHeaderFiltrateData.get(i);
            AllHeaderItemsBean mItemsData = mItemData.getData();
            for (int j = 0; j < mItemsData.secondTags.size(); j++) {
                // Selected tags with id -1 are left out of both the id list and the title.
                // Example: sort "Hot", plus selected tags 5 "X" and 7 "Y", gives ids "5,7" and
                // title "Hot•X•Y".
                if (mItemsData.secondTags.get(j).isSelected && mItemsData.secondTags.get(j).id != -1) {
                    selectTagsId = selectTagsId + mItemsData.secondTags.get(j).id + ",";
                    selectTagsName = selectTagsName + mItemsData.secondTags.get(j).name + "•";
                }
            }
        }
        // Drops the trailing "," or "•" left by the loops.
        if (selectTagsId.length() > 0) {
            selectTagsId = selectTagsId.substring(0, selectTagsId.length() - 1);
        }
        if (selectTagsName.length() > 0) {
            selectTagsName = selectTagsName.substring(0, selectTagsName.length() - 1);
        }

        mTitleName = selectTagsName;

        // Page number and page size travel as strings.
        getSelectVideoList(first_tag_id, tagType, selectTagsId, mPageNum + "", Integer.toString(itemCountPerPage), sortId);
    }

    /**
     * Removes every entry from position mFilterNuum onward. After each remove, index-- keeps the
     * index at mFilterNuum while the list shrinks. The adapter is not notified.
     */
    private void cleanVideoListData() {
        if (mHeaderFiltrateData != null && mHeaderFiltrateData.size() > mFilterNuum) {
            for (int index = mFilterNuum; index < mHeaderFiltrateData.size(); index++) {
                mHeaderFiltrateData.remove(index);
                index--;
            }
        }
    }

    /**
     * Called by the handler for CLASSIFICATION_HEADER_ALL_NOTIFY_CHANGED.
     */
    public void notifyAdapter() {
        mHeaderAdapter.notifyDataSetChanged();
    }

    /**
     * Appends a loading row of height mTipsHeight, redraws, and disables pull-to-refresh until
     * removeItem takes this row away.
     */
    private void addLoadingItem() {
        SecondaryClassificationLoadingItemInfo mLoadingItemInfo = new SecondaryClassificationLoadingItemInfo();
        mLoadingItemInfo.setData(mTipsHeight);
        mHeaderFiltrateData.add(mLoadingItemInfo);
        mHeaderAdapter.setData(mHeaderFiltrateData);
        mHeaderAdapter.notifyDataSetChanged();
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshSwitch(false);
        }
    }

    /**
     * Shown in place of cards when the first page fails; refresh removes it through removeItem.
     */
    private void addFailedItem() {
        SecondaryClassificationFailedItemInfo mFailedItemInfo = new SecondaryClassificationFailedItemInfo();
        mFailedItemInfo.setData(mTipsHeight);
        mHeaderFiltrateData.add(mFailedItemInfo);
        mHeaderAdapter.setData(mHeaderFiltrateData);
        mHeaderAdapter.notifyDataSetChanged();
    }

    /**
     * Shown when the selection returns no videos at all.
     */
    private void addBlankItem() {
        SecondaryClassificationBlankItemInfo mBlankItemInfo = new SecondaryClassificationBlankItemInfo();
        mBlankItemInfo.setData(mTipsHeight);
        mHeaderFiltrateData.add(mBlankItemInfo);
        mHeaderAdapter.setData(mHeaderFiltrateData);
        mHeaderAdapter.notifyDataSetChanged();
    }

    // Removes the last loading (11), failed (12) or blank (13) tip item
    private void removeItem() {
        // Scans from the end and removes at most one tip row, the last one found. Only removing a
        // loading row turns pull-to-refresh back on, and the adapter is redrawn even when nothing
        // was removed.
        for (int i = mHeaderFiltrateData.size() - 1; i >= 0; i--) {
            if (mHeaderFiltrateData.get(i).getViewType() == SecondaryClassificationLoadingItemInfo.SECONDARY_CLASSIFICATION_LOADING_ITEM_TYPE) {
                mHeaderFiltrateData.remove(i);
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshSwitch(true);
                }
                break;
            } else if (mHeaderFiltrateData.get(i).getViewType() == SecondaryClassificationFailedItemInfo.SECONDARY_CLASSIFICATION_FAILED_ITEM_TYPE) {
                mHeaderFiltrateData.remove(i);
                break;
            } else if (mHeaderFiltrateData.get(i).getViewType() == SecondaryClassificationBlankItemInfo.SECONDARY_CLASSIFICATION_BLANK_ITEM_TYPE) {
                mHeaderFiltrateData.remove(i);
                break;
            }
        }
        mHeaderAdapter.setData(mHeaderFiltrateData);
        mHeaderAdapter.notifyDataSetChanged();
    }

    /**
     * Loads one video page, over HTTP when online or from cache otherwise. Both callbacks first
     * remove the tip row, stop the spinner and drop the footer. Then a success goes to mHandler
     * and a failure steps mPageNum back.
     */
    private void getSelectVideoList(String tagId, String tagType, String tags, String pg, String pz, String sort) {
        IBeanLoader loader = new BeanLoaderImpl(mActivity.getApplicationContext());
        ChannelFilterVideosBean channelFilterVideosBean = new ChannelFilterVideosBean(tagId, tagType, tags, pg, pz, sort);
        if (Utils.hasInternet()) {
            loader.loadHttp(channelFilterVideosBean);
        } else {
            loader.loadCache(channelFilterVideosBean);
        }
        loader.setCallback(new IBeanLoader.ILoadCallback<ChannelFilterVideosBeanResult>() {
            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadState, ChannelFilterVideosBeanResult channelFilterVideos) {
                removeItem();
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // The load-more footer is removed here. On success, case GET_SELECT_VIDEO_LIST_SUCCESS adds it back if
                // more data may follow.
                removeLoadingMoreInfo();
                if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS) {
                    Message msg = Message.obtain();
                    msg.what = Classification.GET_SELECT_VIDEO_LIST_SUCCESS;
                    msg.obj = channelFilterVideos;
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                } else if (loadState == IBeanLoader.LoadState.LOAD_FAIL) {
                    // A failed page 1 resets paging to 0 and shows the failed row. A failed later
                    // page steps back one, so the next load-more asks for the same page again:
                    // failing on page 3 leaves 2, and the retry asks for 3.
                    if (mPageNum == 1) {
                        mPageNum = 0;
                        addFailedItem();
                    } else if (mPageNum > 1) {
                        mPageNum--;
                    }
                } else {
                    if (mPageNum == 1) {
                        mPageNum = 0;
                        addFailedItem();
                    } else if (mPageNum > 1) {
                        mPageNum--;
                    }
                }
            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadState, ChannelFilterVideosBeanResult channelFilterVideos) {
                // Same sequence as the cache callback.
                removeItem();
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                removeLoadingMoreInfo();
                if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS) {
                    Message msg = Message.obtain();
                    msg.what = Classification.GET_SELECT_VIDEO_LIST_SUCCESS;
                    msg.obj = channelFilterVideos;
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                } else if (loadState == IBeanLoader.LoadState.LOAD_FAIL) {
                    if (mPageNum == 1) {
                        mPageNum = 0;
                        addFailedItem();
                    } else if (mPageNum > 1) {
                        mPageNum--;
                    }
                } else {
                    if (mPageNum == 1) {
                        mPageNum = 0;
                        addFailedItem();
                    } else if (mPageNum > 1) {
                        mPageNum--;
                    }
                }
            }

            @Override
            public void onContentChange() {

            }
        });
    }

    /**
     * Pairs the base loading view with disabling pull-to-refresh; myDismissLoading undoes both.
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
            mRefreshLayout.setRefreshSwitch(true);
        }
    }
}
