/*
 * Shows a paged list of videos for a pair of label ids, built from the fragment arguments, and
 * lets the user pull to refresh or scroll to load more pages. getLabelTopList fetches one page
 * through a new BeanLoaderImpl, from the network when online and from the cache otherwise. A
 * successful result goes to mHandler, which appends it to mTotalItems and rebuilds mAdapterData as
 * rows of two or three cards, plus a load-more footer. mPageNum is shared by the refresh,
 * load-more and callback code and is rolled back when a load fails. initView must run before
 * initData, because initData reads mRefreshLayout, which only initView assigns.
 */
package com.tortelio.android.SecondaryClassification.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.tortelio.android.SecondaryClassification.NetBean.ChannelFilterVideosBeanResult;
import com.tortelio.android.SecondaryClassification.NetBean.ChannelLabelTopBean;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.ListUtils;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;

import java.util.ArrayList;
import java.util.List;

public class SecondaryClassificationLabelTopFragment extends TorteLioBaseFragment {

	private TitleView mTitleView;

	private EndlessRecyleView mListView;

	private ClassificationOtherAdapter mAdapter;

	private RelativeLayout mSwipeRefreshLayout;

	private List<BaseItemInfo> mAdapterData;

	private Activity mActivity;

	/**
	 * Filled from the arguments bundle in initView. A from value of "other" shows the title bar,
	 * and an imageState of "1" selects two-card horizontal rows instead of three-card vertical
	 * rows.
	 */
	private String title;
	private String labelTopFistId;
	private String labelSecondId;
	private String imageState;
	private String from;

	public static final String TITLE_LABEL_ID_KEY = "classification.title_label_id.key";
	public static final String LABELTOP_FIRST_ID_KEY = "classification.labeltop_first_id.key";
	public static final String LABELTOP_SECOND_ID_KEY = "classification.labeltop_second_id.key";
	public static final String IMAGE_STATE_KEY = "classification.image_state.key";
	public static final String FROM_KEY = "classification.from.key";

	/**
	 * Holds every item from every page loaded since the last reset; mAdapterData is rebuilt from
	 * it after each successful page.
	 */
	public List<ChannelFilterVideoBean> mTotalItems;

	private RefreshLayout mRefreshLayout; // pull-down refresh

	/**
	 * Page size sent to the server as a string, so each request asks for 30 items.
	 */
	private final int itemCountPerPage = 30;

	/**
	 * A value of 0 means the first page has not loaded, and 1 means the first page is requested or
	 * shown. Load-more raises it by one and a failed load lowers it again.
	 */
	private int mPageNum = 0;

	private RecyclerView.LayoutManager mLayoutManager;
	private LinearLayoutManager mLinear;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_secondary_classification_other_layout;
	}

	/**
	 * Starts over from page 1, clearing both lists so that mHandler rebuilds the rows from scratch
	 * rather than appending to stale items.
	 */
	@Override
	public void retryLoad() {
		mPageNum = 1;
		if (!Utils.hasInternet()) {
			showContentHintViewPage(mSwipeRefreshLayout, HintView.Type.NO_INTERNET);
		} else {
			// The full-page loader is skipped while a pull refresh is already showing its own
			// indicator.
			if (!mRefreshLayout.isRefreshing()) {
				myShowLoading();
			}
			mTotalItems.clear();
			mAdapterData.clear();
			getLabelTopList(""+mPageNum, Integer.toString(itemCountPerPage), labelTopFistId, labelSecondId);
		}
	}

	@Override
	public void initView() {
		mActivity = getActivity();
		Log.d("endless", "LabelTop  initView =");

		Bundle mBundle = getArguments();
		if (null != mBundle) {
			title = mBundle.getString(TITLE_LABEL_ID_KEY);
			labelTopFistId = mBundle.getString(LABELTOP_FIRST_ID_KEY);
			labelSecondId = mBundle.getString(LABELTOP_SECOND_ID_KEY);
			imageState = mBundle.getString(IMAGE_STATE_KEY);
			from = mBundle.getString(FROM_KEY);
		}

		mTitleView = (TitleView) findViewById(R.id.secondary_classification_titlebar);

		if ("other".equals(from)) {
			mTitleView.setVisibility(View.VISIBLE);
			mTitleView.setTitleText(title);
			mTitleView.setBackViewOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					getActivity().getSupportFragmentManager().popBackStack();
				}
			});
			mTitleView.setBackgroundColor(getResources().getColor(
					R.color.share_layout_bg_color));
			mTitleView.setRightViewShowType(TitleView.Type.TYPE_SEARCH, null);
			mTitleView.setRightOtherViewOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TorteLioApi.goSearch("no_navigation", null);
				}
			});

			mTitleView.showBottomLine(true);
		} else {
			mTitleView = (TitleView) findViewById(R.id.secondary_classification_titlebar);
			mTitleView.setVisibility(View.GONE);
		}
		mSwipeRefreshLayout = (RelativeLayout) findViewById(R.id.mSwipeRefreshLayout);
		mRefreshLayout = (RefreshLayout) findViewById(R.id.other_refreshLayout);
		Log.d("SuperSwipeRefreshLayout", "LabelTop  mRefreshLayout =" + mRefreshLayout);
		// A pull refresh resets to page 1 and clears the accumulated items; with no network it
		// stops the spinner and shows the no-internet hint instead.
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (!Utils.hasInternet()) {
					mRefreshLayout.setRefreshing(false);
					showContentHintViewPage(mSwipeRefreshLayout,
							HintView.Type.NO_INTERNET);
				} else {
					mPageNum = 1;
					mTotalItems.clear();
					mAdapterData.clear();
					getLabelTopList(""+mPageNum, Integer.toString(itemCountPerPage), labelTopFistId, labelSecondId);
				}
			}
		});

		mListView = (EndlessRecyleView) findViewById(R.id.other_list);
		mLinear = new LinearLayoutManager(getActivity()
				.getApplicationContext());
		mLinear.setOrientation(LinearLayoutManager.VERTICAL);
		mListView.setLayoutManager(mLinear);
		mListView.setHasFixedSize(true);
		// Only later pages are fetched from here. If the first page never loaded (mPageNum 0), the
		// increment gives 1, which is not above 1, so the counter is set back to 0 and nothing is
		// requested. Page 1 only comes from initData, a retry or a pull refresh.
		mListView.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore() {

				if (!Utils.hasInternet()) {
					Utils.showTips(R.string.none_network);
				} else {
					mPageNum = mPageNum + 1;
					if (mPageNum > 1) {
						getLabelTopList(""+mPageNum, Integer.toString(itemCountPerPage), labelTopFistId, labelSecondId);
					} else {
						mPageNum = 0;
					}
				}

			}

		});
		mAdapter = new ClassificationOtherAdapter(mActivity, "");
		mListView.setAdapter(mAdapter);

	}

	@Override
	public void initData() {
		// The lists are created here rather than in initView, so any refresh or load-more that
		// clears or fills them relies on initData having run.
		mTotalItems = new ArrayList<ChannelFilterVideoBean>();
		mAdapterData = new ArrayList<BaseItemInfo>();

		if (!mRefreshLayout.isRefreshing()) {
			myShowLoading();
		}

		mPageNum = 1;
		getLabelTopList(""+mPageNum,Integer.toString(itemCountPerPage), labelTopFistId, labelSecondId);
	}

	private void getLabelTopList(String pageNo, String pageSize, String topId,
			String channelId) {

		IBeanLoader beanLoader = new BeanLoaderImpl(
				mActivity.getApplicationContext());
		ChannelLabelTopBean bean = new ChannelLabelTopBean(pageNo, pageSize,
				topId, channelId);
		// Offline requests fall back to the cached copy, whose result arrives through
		// onCacheComplete rather than onHttpComplete.
		if (Utils.hasInternet())
			beanLoader.loadHttp(bean);
		else
			beanLoader.loadCache(bean);

		beanLoader
				.setCallback(new IBeanLoader.ILoadCallback<ChannelFilterVideosBeanResult>() {

					@Override
					public void onHttpComplete(
							IBeanLoader.LoadState loadState,
							ChannelFilterVideosBeanResult result) {
						// Each response first clears both loading indicators and strips the
						// load-more footer, so the footer never remains once any response arrives.
						// mHandler adds it back only when more pages look available.
						myDismissLoading();
						if (mRefreshLayout.isRefreshing()) {
							mRefreshLayout.setRefreshing(false);
						}
						removeLoadingMoreInfo();
						// The result is handed to mHandler, so the list is rebuilt on the looper
						// of the thread that constructed the fragment.
						if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS) {
							mSwipeRefreshLayout.setVisibility(View.VISIBLE);
							// GET_SELECT_VIDEO_LIST_SUCCESS is the only message code handled by mHandler; it has to match
							// the case there.
							Message msg = Message.obtain();
							msg.what = Classification.GET_SELECT_VIDEO_LIST_SUCCESS;
							msg.obj = result;
							if (mHandler != null) {
								mHandler.sendMessage(msg);
							}
						} else if (loadState == IBeanLoader.LoadState.LOAD_FAIL) {
							// If the first page fails, the counter goes back to 0 and a
							// load-failed or no-internet hint is shown. If a later page fails, the
							// counter is rolled back so the next load-more asks for the same page
							// again. For example, page 3 failing leaves mPageNum at 2, and the
							// next scroll requests 3 again.
							if (mPageNum == 1) {
								mPageNum = 0;
								if (Utils.hasInternet()) {
									showContentHintViewPage(mSwipeRefreshLayout,
											HintView.Type.LOAD_FAILED);
								} else {
									showContentHintViewPage(mSwipeRefreshLayout,
											HintView.Type.NO_INTERNET);
								}

							} else if (mPageNum > 1) {
								mPageNum = mPageNum - 1;
							}
						} else {
							if (mPageNum == 1) {
								mPageNum = 0;
								if (Utils.hasInternet()) {
									showContentHintViewPage(mSwipeRefreshLayout,
											HintView.Type.LOAD_FAILED);
								} else {
									showContentHintViewPage(mSwipeRefreshLayout,
											HintView.Type.NO_INTERNET);
								}

							} else if (mPageNum > 1) {
								mPageNum = mPageNum - 1;
							}
						}
					}

					@Override
					public void onCacheComplete(
							IBeanLoader.LoadState loadState,
							ChannelFilterVideosBeanResult result) {
						myDismissLoading();
						if (mRefreshLayout.isRefreshing()) {
							mRefreshLayout.setRefreshing(false);
						}
						removeLoadingMoreInfo();
						// Same handling as onHttpComplete, except that a cached success does not
						// make mSwipeRefreshLayout visible.
						if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS) {

							Message msg = Message.obtain();
							msg.what = Classification.GET_SELECT_VIDEO_LIST_SUCCESS;
							msg.obj = result;

							if (mHandler != null) {
								mHandler.sendMessage(msg);
							}

						} else if (loadState == IBeanLoader.LoadState.LOAD_FAIL) {
							if (mPageNum == 1) {
								mPageNum = 0;
								if (Utils.hasInternet()) {
									showContentHintViewPage(mSwipeRefreshLayout,
											HintView.Type.LOAD_FAILED);
								} else {
									showContentHintViewPage(mSwipeRefreshLayout,
											HintView.Type.NO_INTERNET);
								}

							} else if (mPageNum > 1) {
								mPageNum = mPageNum - 1;
							}
						} else {

							if (mPageNum == 1) {
								mPageNum = 0;
								if (Utils.hasInternet()) {
									showContentHintViewPage(mSwipeRefreshLayout,
											HintView.Type.LOAD_FAILED);
								} else {
									showContentHintViewPage(mSwipeRefreshLayout,
											HintView.Type.NO_INTERNET);
								}

							} else if (mPageNum > 1) {
								mPageNum = mPageNum - 1;
							}
						}
					}

					@Override
					public void onContentChange() {
					}

				});
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Classification.GET_SELECT_VIDEO_LIST_SUCCESS:
				ChannelFilterVideosBeanResult mChannelFliter = (ChannelFilterVideosBeanResult) msg.obj;
				// A null or empty result skips straight to the empty check below, leaving the
				// earlier rows in place.
				if (mChannelFliter != null && mChannelFliter.items != null
						&& mChannelFliter.items.size() > 0) {
					if (mChannelFliter.items.size() > 0) {
						// New items are appended, and then every row is rebuilt from the full
						// accumulated list, not just the new page.
						mTotalItems.addAll(mChannelFliter.items);
						mAdapterData.clear();
						// Horizontal mode pairs the items. Five items give rows (0,1), (2,3) and
						// (4), and the last row holds only cardInfo1.
						if ("1".equals(imageState)) {
							int count = mTotalItems.size();
							for (int i = 0; i < count; i += 2) {
								SecondaryClassificationVideoCardHorizontalItemInfo mVideoCardHorizontalItemInfo = new SecondaryClassificationVideoCardHorizontalItemInfo();
								ChannelVideoCardHorizontalData mData = new ChannelVideoCardHorizontalData();
								mData.cardInfo1 = mTotalItems.get(i);
								if (i + 1 >= count) {
									mVideoCardHorizontalItemInfo.setData(mData);
									mAdapterData.add(mVideoCardHorizontalItemInfo);
									break;
								}
								mData.cardInfo2 = mTotalItems.get(i + 1);
								mVideoCardHorizontalItemInfo.setData(mData);
								mAdapterData.add(mVideoCardHorizontalItemInfo);
							}
						} else {
							// Vertical mode groups the items in threes. The extra i + 2 plus the
							// loop's i++ advances by three, so seven items give rows (0,1,2),
							// (3,4,5) and (6).
							int count = mTotalItems.size();
							for (int i = 0; i < count; i++) {
								SecondaryClassificationVideoCardVerticalItemInfo mVideoCardVerticalItemInfo = new SecondaryClassificationVideoCardVerticalItemInfo();
								ChannelVideoCardVerticalData mData = new ChannelVideoCardVerticalData();
								mData.cardInfo1 = mTotalItems.get(i);
								if (i + 1 >= count) {
									mVideoCardVerticalItemInfo.setData(mData);
									mAdapterData.add(mVideoCardVerticalItemInfo);
									break;
								}
								mData.cardInfo2 = mTotalItems.get(i + 1);
								if (i + 2 >= count) {
									mVideoCardVerticalItemInfo.setData(mData);
									mAdapterData.add(mVideoCardVerticalItemInfo);
									break;
								}

								mData.cardInfo3 = mTotalItems.get(i + 2);
								mVideoCardVerticalItemInfo.setData(mData);
								mAdapterData.add(mVideoCardVerticalItemInfo);
								i = i + 2;
							}
						}
					}

					// && binds tighter than ||. A footer is added when the first page has more
					// than 10 items, or when a later page returns any items. For example, a first
					// page of 8 items gets no footer, so scrolling shows no loading row.
					if (mChannelFliter.items.size() > 10 && mPageNum == 1 || (mPageNum > 1 && mChannelFliter.items.size()>0)) {
						addLoadingMoreInfo();
						mListView.setLoaded();
					} 
				}
				// The empty-page hint appears only when nothing has accumulated. A later page that
				// comes back empty still has the earlier rows, whose footer the callback already
				// removed, so the list is simply redrawn without a footer.
				if (mAdapterData.size() == 0) {
					showContentHintViewPage(mSwipeRefreshLayout,
								HintView.Type.CLASSIFY_EMPTY_PAGE);
				} else {
					mAdapter.setData(mAdapterData);
					mAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	/**
	 * Removes the footer only when it is the last entry, which is the only place
	 * addLoadingMoreInfo ever puts it.
	 */
	protected void removeLoadingMoreInfo() {
		final BaseItemInfo baseItemInfo = (BaseItemInfo) ListUtils.getItem(
				mAdapterData, mAdapterData.size() - 1);
		if (baseItemInfo instanceof LoadMoreLoadingInfo) {

			ListUtils.removeItem(mAdapterData, mAdapterData.size() - 1);
		}
	}

	/**
	 * The instanceof check stops a second footer from being appended when the last entry is
	 * already one.
	 */
	protected void addLoadingMoreInfo() {
		// add the loading view to adapterdata
		final BaseItemInfo baseItemInfo = (BaseItemInfo) ListUtils.getItem(
				mAdapterData, mAdapterData.size() - 1);
		if (!(baseItemInfo instanceof LoadMoreLoadingInfo)) {

			mAdapterData.add(new LoadMoreLoadingInfo());
		}
	}

	/**
	 * Turns the refresh layout's refresh switch off while the full-page loader is up;
	 * myDismissLoading turns it back on when a response arrives.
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
