/*
 * Shows the episode list of one show for caching, with spinners for download format and language
 * and a line of storage usage. Loading runs as two chained requests: initView reads the show id
 * and saved format, initData starts the brief request, and its success starts the video-list
 * request. The video-list success then builds the format spinner, the language spinner and the
 * list rows. The chosen format and language go into the static mCacheParams and RESOLUTION, which
 * are shared by every instance. The mask and close button finish the fragment; onDetach runs the
 * close listener and onDestroy posts three cache events.
 */
package com.tortelio.android.Cache.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.baseproject.utils.Util;
import com.eltevel.download.sdk.SDCardInfo;
import com.eltevel.download.sdk.SDCardManager;
import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.Cache.CacheEventManager;
import com.tortelio.android.Cache.DownloadManager;
import com.tortelio.android.Cache.adapter.DownloadListAdapter;
import com.tortelio.android.Cache.bean.Room;
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.Detail.NetBeans.DetailBriefBean;
import com.tortelio.android.Detail.NetBeans.DetailBriefResult;
import com.tortelio.android.Detail.NetBeans.DetailVideoListBean;
import com.tortelio.android.Detail.NetBeans.DetailVideoListResult;
import com.tortelio.android.Detail.widget.SpinnerArrayAdapter;
import com.tortelio.android.PostsDetail.ItemInfos.VideoItemInfo;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownloadListFragment extends TorteLioBaseFragment implements
		View.OnClickListener {

	private String mShowId;

	private DownloadListAdapter mRecAdapter;

	/**
	 * Code last passed to setResolution; onResume copies it into RESOLUTION when not null, so the
	 * static value again matches this instance after another instance wrote it.
	 */
	public String mResolution;

	/**
	 * Static, written by every setResolution call and on resume, so it holds the code set by
	 * whichever instance wrote it last.
	 */
	public static String RESOLUTION;

	private Context context;

	/**
	 * False until the first onResume; later resumes use it to decide whether to redraw the list.
	 */
	private boolean isOnResume = false;

	/**
	 * Run once from onDetach when set.
	 */
	private Runnable mOnCloseListener;

	/**
	 * The brief's format_flag with 4 replaced by 0, forced to 1 on devices that are not high end;
	 * initFormat branches on it to choose the offered formats.
	 */
	private int mFormatFlag;

	/**
	 * Label to preselect, chosen by initFormat and applied by setSpinnerData through
	 * setCurrentFormat.
	 */
	private String mCurFormat = null;
	private RelativeLayout contentLayout;
	private RelativeLayout mCachePopWin;
	private Spinner mSpCacheFormat;

	private RelativeLayout mLangPopWin;
	private Spinner mSpLangFormat;

	/**
	 * Spinner labels; the format listener and initFormat map TEXT_HHD to code "7", TEXT_HD to "1"
	 * and TEXT_FLV to "5".
	 */
	static final String TEXT_HHD = "超清";
	static final String TEXT_HD = "高清";
	static final String TEXT_FLV = "流畅";
	private LinearLayout bottomlayout;
	private TextView getCacheDiskInfo;
	private LinearLayout checkalllayout;
	/**
	 * Static and replaced by a new instance on every initFormat call; both spinner listeners write
	 * into it, so it has to exist before a selection arrives.
	 */
	public static CacheParams mCacheParams;

	private DetailVideoListResult videolistResult;
	private DetailBriefResult videoBriefResult;

	/**
	 * Non-static inner class, so it is created through an enclosing fragment instance, as
	 * initFormat does.
	 */
	public class CacheParams {
		public String format;
		public String language;
	}

	@Override
	public void onCreate(Bundle savedInstanceStated) {
		super.onCreate(savedInstanceStated);
		// The application context serves the brief loader, the storage query and the list's layout
		// manager.
		context = TorteLioApplication.context;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_cache_down_list;
	}

	@Override
	public void initView() {
		Bundle bundle = getArguments();
		// Needs arguments containing "show_id"; a fragment created without arguments gets null
		// from getArguments and fails here.
		mShowId = bundle.getString("show_id");
		// Seeds mResolution and RESOLUTION from the saved preference before any network data
		// arrives.
		setResolution(TorteLioApplication.getPreference("download_format"));

		View mask = findViewById(R.id.mask);
		contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
		mCachePopWin = (RelativeLayout) findViewById(R.id.playlist_expand_btn);
		mLangPopWin = (RelativeLayout) findViewById(R.id.lang_expand_btn);

		mSpCacheFormat = (Spinner) findViewById(R.id.playlist_title);
		mSpCacheFormat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				String tCurrentFormatText = (String) parent
						.getItemAtPosition(position);
				((SpinnerArrayAdapter) parent.getAdapter())
						.setCurrentText(tCurrentFormatText);
				// Example: picking TEXT_HD sets format "1" in mCacheParams and in both resolution
				// fields; a label matching none of the three changes neither.
				if (TEXT_HHD.equals(tCurrentFormatText)) {
					mCacheParams.format = "7";
					setResolution("7");
				} else if (TEXT_HD.equals(tCurrentFormatText)) {
					mCacheParams.format = "1";
					setResolution("1");
				} else if (TEXT_FLV.equals(tCurrentFormatText)) {
					mCacheParams.format = "5";
					setResolution("5");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});

		mSpLangFormat = (Spinner) findViewById(R.id.lang_title);
		mSpLangFormat
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
											   View view, int position, long id) {
						String tLanText = (String) parent
								.getItemAtPosition(position);
						((SpinnerArrayAdapter) parent.getAdapter())
								.setCurrentText(tLanText);
						// Resolved against videolistResult, so it is null until setListData has
						// stored a result with a language carrying this label.
						mCacheParams.language = getLanguageCode(tLanText);

					}

					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {
					}
				});

		findViewById(R.id.playlist_close).setOnClickListener(this);
		mRecycleView = (RecyclerView) findViewById(R.id.gridview_list);
		mRecycleView.setHasFixedSize(true); // 设置RecyclerView是定长的。
		mask.setOnClickListener(this);
		bottomlayout = (LinearLayout) findViewById(R.id.bottom_layout);
		checkalllayout = (LinearLayout) findViewById(R.id.check_all);
		getCacheDiskInfo = (TextView) findViewById(R.id.storage_info);
		mRecycleView.setNestedScrollingEnabled(false);
		mCachePopWin.setOnClickListener(this);
		mLangPopWin.setOnClickListener(this);

		// The branch below sets visibility again, so when opened from the cache list page the area
		// ends INVISIBLE, keeping its space, rather than GONE; only the other case makes the
		// bottom layout clickable.
		checkalllayout
				.setVisibility(bundle.getBoolean("isFromcachelistPage", false) ? View.GONE
						: View.VISIBLE);
		if (bundle.getBoolean("isFromcachelistPage", false)) {
			checkalllayout.setVisibility(View.INVISIBLE);
		} else {
			checkalllayout.setVisibility(View.VISIBLE);
			bottomlayout.setOnClickListener(this);
		}

	}

	@Override
	public void initData() {
		// Created before loading so onResume can notify it; rows reach it only in setListData.
		mRecAdapter = new DownloadListAdapter(getActivity());
		getDetailBriefData(mShowId);
	}

	/**
	 * First of two chained requests: success stores the brief and starts the video-list load,
	 * failure hides loading and shows a hint chosen by connectivity.
	 */
	private void getDetailBriefData(String showId) {
		showLoading(contentLayout);
		IBeanLoader bLoader = new BeanLoaderImpl(context);
		bLoader.setCallback(new IBeanLoader.ILoadCallback<DetailBriefResult>() {

			@Override
			public void onHttpComplete(IBeanLoader.LoadState resultCode,
									   DetailBriefResult result) {
				// Results that arrive while the fragment is finishing are dropped without touching
				// views.
				if (!isFinishing()) {
					if (resultCode == IBeanLoader.LoadState.LOAD_SUCCESS) {
						videoBriefResult = result;
						loadVideoPlaylistBarData(mShowId);
					} else {
						dismissLoading(contentLayout);
						if (Utils.hasInternet()) {
							showContentHintViewPage(contentLayout,
									HintView.Type.LOAD_FAILED);
						} else {
							showContentHintViewPage(contentLayout,
									HintView.Type.NO_INTERNET);
						}
					}
				}
			}

			@Override
			public void onCacheComplete(IBeanLoader.LoadState resultCode,
										DetailBriefResult result) {

			}

			@Override
			public void onContentChange() {

			}
		});

		DetailBriefBean bean = new DetailBriefBean(showId, "", "");
		bLoader.loadHttp(bean);
	}

	/**
	 * The language spinner appears only when two or more languages are listed; with one or none
	 * its container is hidden and no adapter is set. A null result or list returns before
	 * visibility is touched.
	 */
	private void updateUIForLanguageSpinner(DetailVideoListResult pResult) {
		if (pResult == null || pResult.getLanguages() == null) {
			return;
		}

		int lanSize = pResult.getLanguages().size();
		ArrayList<String> tLans = new ArrayList<String>();
		if (lanSize > 1) {
			for (DetailVideoListResult.Language info : pResult.getLanguages()) {
				tLans.add(info.lang);
			}
			ArrayAdapter<String> adapter = new SpinnerArrayAdapter(
					getActivity(), R.layout.detail_spinner_item, tLans);
			mSpLangFormat.setAdapter(adapter);
			mLangPopWin.setVisibility(View.VISIBLE);
		} else {
			mLangPopWin.setVisibility(View.GONE);
		}
	}

	/**
	 * Linear search by display label; with duplicate labels the first match wins, and empty text,
	 * missing data or no match give null.
	 */
	private String getLanguageCode(String pLanguageText) {
		if (videolistResult == null || videolistResult.getLanguages() == null
				|| TextUtils.isEmpty(pLanguageText)) {
			return null;
		}
		int lanSize = videolistResult.getLanguages().size();
		if (lanSize > 0) {
			for (DetailVideoListResult.Language info : videolistResult
					.getLanguages()) {
				if (pLanguageText.equals(info.lang)) {
					return info.langcode;
				}
			}
		}
		return null;
	}

	/**
	 * Second request. On success the order matters: setSpinnerData reads videoBriefResult from the
	 * first request, and setListData stores videolistResult, which getLanguageCode needs later.
	 * Loading is dismissed on both outcomes.
	 */
	protected void loadVideoPlaylistBarData(String showId) {
		BeanLoaderImpl videoPlaylistItemBeanLoader = new BeanLoaderImpl(
				getActivity());
		DetailVideoListBean videoPlaylistBean = new DetailVideoListBean(showId,
				"");
		videoPlaylistItemBeanLoader.loadHttp(videoPlaylistBean);
		videoPlaylistItemBeanLoader
				.setCallback(new IBeanLoader.ILoadCallback<DetailVideoListResult>() {

					@Override
					public void onHttpComplete(IBeanLoader.LoadState resultCode,
											   DetailVideoListResult result) {
						if (!isFinishing()) {
							dismissLoading(contentLayout);
							if (resultCode == IBeanLoader.LoadState.LOAD_SUCCESS) {
								setSpinnerData();
								updateUIForLanguageSpinner(result);
								setListData(result);

							} else {
								if (Utils.hasInternet()) {
									showContentHintViewPage(contentLayout,
											HintView.Type.LOAD_FAILED);
								} else {
									showContentHintViewPage(contentLayout,
											HintView.Type.NO_INTERNET);
								}
							}
						}
					}

					@Override
					public void onCacheComplete(IBeanLoader.LoadState resultCode,
												DetailVideoListResult result) {

					}

					@Override
					public void onContentChange() {

					}
				});
	}

	/**
	 * Retry restarts from the brief request, so both requests run again.
	 */
	@Override
	public void retryLoad() {
		getDetailBriefData(mShowId);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mResolution != null) {
			RESOLUTION = mResolution;
		}

		// Posted to this thread's looper, so the storage line is refreshed after onResume returns.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				invalidateDiskProgress(context);
			}
		});

		// The first resume follows initData, so there is nothing to redraw; later resumes refresh
		// every row.
		if (isOnResume) {
			mRecAdapter.notifyDataSetChanged();
		}
		isOnResume = true;
	}

	/**
	 * Does nothing when no external storage is listed. Free, app-video and total sizes come from a
	 * manager for the current download path; used space is other space plus app-video space,
	 * computed only when getSDCardInfo is not null, and an exception there leaves roomYiyong
	 * unset.
	 */
	public void invalidateDiskProgress(final Context mcontext) {
		ArrayList<SDCardInfo> mSDCardList = SDCardManager
				.getExternalStorageDirectory(mcontext);
		if (mSDCardList.size() > 0) {

			Room room = new Room();
			SDCardManager mSdcardManager = new SDCardManager(DownloadManager
					.getInstance().getCurrentDownloadSDCardPath());
			room.roomShengyu = Util.formatSize(mSdcardManager.getFreeSize());
			room.roomGreen = Util.formatSize(mSdcardManager
					.getTudouVideoSpace());
			room.total = Util.formatSize(mSdcardManager.getTotalSize());
			try {
				if (Util.getSDCardInfo() != null) {
					long yiyong = mSdcardManager.getOtherSpace()
							+ mSdcardManager.getTudouVideoSpace();
					room.roomYiyong = Util.formatSize(yiyong);
				}
			} catch (Exception e) {

			}
			// Html.fromHtml turns the font tags into coloured spans; the non-breaking spaces keep
			// the three figures apart on one line.
			getCacheDiskInfo
					.setText(Html
							.fromHtml("已用<font color ='#ff612a'>"
									+ room.roomYiyong
									+ "</font>"
									+ "&nbsp;&nbsp;&nbsp;"
									+ "土豆Lite"
									+ "<font color ='#ee932a'>"
									+ room.roomGreen
									+ "</font>"
									+ "&nbsp;&nbsp;&nbsp;"
									+ "剩余"
									+ room.roomShengyu));

		}
	}

	private RecyclerView mRecycleView;

	/**
	 * Shows the format container, derives mFormatFlag, builds the labels through initFormat, then
	 * preselects mCurFormat. Without brief detail, mFormatFlag keeps its earlier value, 0 at
	 * first.
	 */
	private void setSpinnerData() {
		mCachePopWin.setVisibility(View.VISIBLE);
		if (videoBriefResult != null && videoBriefResult.detail != null) {
			// Example: format_flag 3 stays 3, while format_flag 4 becomes 0, which initFormat
			// treats as offering no format.
			mFormatFlag = videoBriefResult.detail.format_flag != 4 ? videoBriefResult.detail.format_flag
					: 0;
		}

		// Devices that are not high end are held to flag 1, which offers only TEXT_FLV.
		if (!TorteLioApplication.isHighEnd) {
			mFormatFlag = 1;// 低配流畅
		}
		ArrayList<String> formats = initFormat();

		ArrayAdapter<String> adapter = new SpinnerArrayAdapter(getActivity(),
				R.layout.detail_spinner_item, formats);
		adapter.setDropDownViewResource(R.layout.detail_spinner_item);
		mSpCacheFormat.setAdapter(adapter);
		if (mCurFormat != null) {
			setCurrentFormat(mCurFormat);
		}

	}

	/**
	 * Returns without change when the adapter is empty or getCurrentIndex gives an index outside 0
	 * to count minus one.
	 */
	private void setCurrentFormat(String format) {
		if (mSpCacheFormat != null) {
			SpinnerArrayAdapter adapter = (SpinnerArrayAdapter) mSpCacheFormat
					.getAdapter();
			if (adapter.getCount() > 0) {
				int index = adapter.getCurrentIndex(format);
				if (index < 0 || index >= adapter.getCount()) {
					return;
				}
				mSpCacheFormat.setSelection(index);
			}
		}
	}

	/**
	 * Stores the result for getLanguageCode even when it is null. With seriesmode "chinese" every
	 * item becomes its own VideoItemInfo row; otherwise items are packed five to an AlbumItemInfo
	 * row.
	 */
	private void setListData(DetailVideoListResult videolistResult) {
		List<BaseItemInfo> list = new ArrayList<BaseItemInfo>();
		this.videolistResult = videolistResult;
		if (videolistResult != null) {
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
					context);
			mRecycleView.setLayoutManager(linearLayoutManager);
			if (TextUtils.equals(this.videolistResult.seriesmode, "chinese")) {
				BaseItemInfo itemInfo;
				for (int i = 0; i < videolistResult.items.size(); i++) {
					itemInfo = new VideoItemInfo();
					itemInfo.setData(videolistResult.items.get(i));
					list.add(itemInfo);
				}
			} else {
				// group the items into rows of five
				for (int i = 0; i < videolistResult.items.size(); i += 5) {
					ArrayList<DetailVideoListResult.Item> videoList = new ArrayList<DetailVideoListResult.Item>();
					// Example: 12 items give i = 0, 5, 10 and rows of 5, 5 and 2; the bounds
					// checks stop the last row at index 11.
					videoList.add(videolistResult.items.get(i));
					if (i + 1 < videolistResult.items.size()) {
						videoList.add(videolistResult.items.get(i + 1));
					}
					if (i + 2 < videolistResult.items.size()) {
						videoList.add(videolistResult.items.get(i + 2));
					}
					if (i + 3 < videolistResult.items.size()) {
						videoList.add(videolistResult.items.get(i + 3));
					}
					if (i + 4 < videolistResult.items.size()) {
						videoList.add(videolistResult.items.get(i + 4));
					}

					BaseItemInfo itemInfo = new AlbumItemInfo<ArrayList<DetailVideoListResult.Item>>();
					itemInfo.setData(videoList);
					list.add(itemInfo);
				}
			}

			if (this.videolistResult != null) {

			}

			mRecAdapter.setData(list);
			mRecycleView.setAdapter(mRecAdapter);
		}
	}

	/**
	 * Row holding up to five items, reported with the fixed view type -2.
	 */
	public static class AlbumItemInfo<VideoList> extends
			BaseItemInfo<VideoList> {
		public static final int DEFAULT_VIEW_TYPE = -2;

		@Override
		public int getViewType() {
			return DEFAULT_VIEW_TYPE;
		}
	}

	/**
	 * Creates a fresh mCacheParams, maps the saved code to its label, then fills the list by
	 * mFormatFlag. With a saved value, flags 3 and 7 preselect it, while flag 2 adds TEXT_HD
	 * without setting mCurFormat or a format. Without one, flags 2, 3 and 7 default to TEXT_HD.
	 * Flag 0 or any other value gives an empty list and a null format.
	 */
	private ArrayList<String> initFormat() {
		mCacheParams = new CacheParams();
		ArrayList<String> sFormats = new ArrayList<String>();
		String mPersFormat = TorteLioApplication
				.getPreference("download_format");
		// Example: saved "5" becomes TEXT_FLV; flag 7 then offers all three, preselects TEXT_FLV
		// and sets format "5". An unmapped saved code stays as it is and, for flag 7, leaves the
		// format null.
		if (mPersFormat.equals("1")) {
			mPersFormat = TEXT_HD;
		}
		if (mPersFormat.equals("5")) {
			mPersFormat = TEXT_FLV;
		}
		if (mPersFormat.equals("7")) {
			mPersFormat = TEXT_HHD;
		}
		if (!TextUtils.isEmpty(mPersFormat)) {
			if (mFormatFlag == 2) {
				addFormat(sFormats, TEXT_HD);
			} else if (mFormatFlag == 3) {
				addFormat(sFormats, TEXT_FLV);
				addFormat(sFormats, TEXT_HD);
				if (mPersFormat.equals(TEXT_FLV)) {
					mCurFormat = TEXT_FLV;
					mCacheParams.format = "5";
				} else {
					mCurFormat = TEXT_HD;
					mCacheParams.format = "1";
				}
			} else if (mFormatFlag == 4) {
				addFormat(sFormats, TEXT_HHD);
				mCurFormat = TEXT_HHD;
				mCacheParams.format = "7";
			} else if (mFormatFlag == 1) {
				addFormat(sFormats, TEXT_FLV);
				mCurFormat = TEXT_FLV;
				mCacheParams.format = "5";
			} else if (mFormatFlag == 0) {

			} else if (mFormatFlag == 7) {
				addFormat(sFormats, TEXT_FLV);
				addFormat(sFormats, TEXT_HD);
				addFormat(sFormats, TEXT_HHD);
				mCurFormat = mPersFormat;
				if (TEXT_HHD.equals(mPersFormat)) {
					mCacheParams.format = "7";
				} else if (TEXT_HD.equals(mPersFormat)) {
					mCacheParams.format = "1";
				} else if (TEXT_FLV.equals(mPersFormat)) {
					mCacheParams.format = "5";
				}
			}
		} else {
			if (mFormatFlag == 2) {
				addFormat(sFormats, TEXT_HD);
				mCurFormat = TEXT_HD;
				mCacheParams.format = "1";
			} else if (mFormatFlag == 3) {
				addFormat(sFormats, TEXT_FLV);
				addFormat(sFormats, TEXT_HD);
				mCurFormat = TEXT_HD;
				mCacheParams.format = "1";
			} else if (mFormatFlag == 4) {
				addFormat(sFormats, TEXT_HHD);
				mCurFormat = TEXT_HHD;
				mCacheParams.format = "7";
			} else if (mFormatFlag == 1) {
				addFormat(sFormats, TEXT_FLV);
				mCurFormat = TEXT_FLV;
				mCacheParams.format = "5";
			} else if (mFormatFlag == 0) {

			} else if (mFormatFlag == 7) {
				addFormat(sFormats, TEXT_FLV);
				addFormat(sFormats, TEXT_HD);
				addFormat(sFormats, TEXT_HHD);
				mCurFormat = TEXT_HD;
				mCacheParams.format = "1";
			}

			// Only when nothing is saved: devices that are not high end get a disabled spinner and
			// format "1", whatever the branch above chose.
			if (!TorteLioApplication.isHighEnd) {
				mSpCacheFormat.setEnabled(false);
				mCacheParams.format = "1";
			}
		}

		return sFormats;
	}

	private void addFormat(ArrayList<String> formats, String format) {

		formats.add(format);
	}

	/**
	 * Only the mask and the close button are handled; clicks on the format and language containers
	 * and on the bottom layout do nothing here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mask:
				closePlayList();

				break;
			case R.id.playlist_close:
				closePlayList();
				break;

		}
	}

	/**
	 * Updates the instance field and the shared static field together.
	 */
	public void setResolution(String resolution) {
		mResolution = resolution;
		DownloadListFragment.RESOLUTION = resolution;

	}

	public void setOnCloseListener(Runnable r) {
		mOnCloseListener = r;
	}

	public void closePlayList() {
		finish();
	}

	/**
	 * Posts three cache event types on the default EventBus each time the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().post(CacheEventManager.CacheEventType.EVENT_CACHEING_FOlDER);
		EventBus.getDefault().post(CacheEventManager.CacheEventType.EVENT_CACHEING);
		EventBus.getDefault().post(CacheEventManager.CacheEventType.EVENT_CACHED_FOlDER);
	}

	@Override
	public void onDetach() {
		// Runs the close listener on every detach, not only after the close button or mask.
		super.onDetach();
		if (mOnCloseListener != null) {
			mOnCloseListener.run();
		}
	}
}
