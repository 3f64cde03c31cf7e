/*
 * Base for the cache list pages: subclasses load rows on a background thread and refresh their
 * adapters, and this class holds the shared state and the edit-mode controls. Calls run in this
 * order: onCreate registers the broadcast receiver and gets the DownloadManager, initView binds
 * the views, and initData shows the spinner and starts a load through refreshData; onDestroy
 * unregisters the receiver. In edit mode, item taps add to or remove from the shared
 * DeleteAbleItemList, and the bottom bar drives delete, select all, start all and pause all.
 * Starting or pausing downloads goes through DownloadManager and is guarded by free-space and
 * network checks. Download broadcasts reload the list or update play time, and CacheHandler turns
 * queued messages into pause or start calls.
 */
package com.tortelio.android.Cache.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baseproject.utils.Logger;
import com.eltevel.download.sdk.DownloadInfo;
import com.eltevel.download.sdk.SDCardManager;
import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.Cache.CacheEventManager;
import com.tortelio.android.Cache.DownloadManager;
import com.tortelio.android.Cache.OnCacheItemClickListener;
import com.tortelio.android.Cache.bean.DeleteAbleItemList;
import com.tortelio.android.Cache.bean.DownloadInfoItem;
import com.tortelio.android.CustomUI.PageBottomDeleteLayout;
import com.tortelio.android.CustomUI.RotateLoading;
import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.EndlessRecyleView.EndlessRecyleView;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.Utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses supply the layout manager, the intent filter, data loading, deletion, the adapter
 * refreshes and the empty view; this class holds the selection logic and the download controls.
 */
@SuppressWarnings("deprecation")
public abstract class CacheBaseFragment extends TorteLioBaseFragment {

    /**
     * Broadcast app-wide after a successful delete so that other screens can refresh their
     * progress.
     */
    public static final String ACTION_REFRESH_PROGRESS = "ACTION_REFRESH_PROGRESS";

	@InjectView(R.id.cache_root_view)
	RelativeLayout rootView;
	@InjectView(R.id.titleView)
	TitleView titleView;
	@InjectView(R.id.cacheMore)
	LinearLayout cacheMore;
	@InjectView(R.id.cache_page_recycler_view)
	EndlessRecyleView mCachePageRecyclerView;
    @InjectView(R.id.cache_delete)
	PageBottomDeleteLayout pageBottomDeleteLayout;
	@InjectView(R.id.moreCacheRel)
	RelativeLayout moreCacheRel;
	@InjectView(R.id.loading)
	public RotateLoading rotateLoading;
	@InjectView(R.id.cacheShadow)
	public View cacheShadow;
	/**
	 * Rows shown in the list; setUpdatePlayTime casts every element to DownloadInfoItem, so only
	 * that type may be stored here when it runs.
	 */
	protected List<BaseItemInfo> mDataSet = new ArrayList<BaseItemInfo>();
	protected DownloadManager mDownload;
	/**
	 * Changed only through setEdit, which keeps the bottom bar and the selection in step with this
	 * flag.
	 */
	protected boolean edit;
	protected LinearLayoutManager mLayoutManager;
	/**
	 * Playlist fragment opened by loadVideoPlaylistBarData and closed through dismissCacheMore.
	 */
	DownloadListFragment fragment;
	MaterialDialog progressDialog;
    public static final String POSITION_KEY = "position";
    public static final String VIDEO_KEY = "videoId";
	protected ArrayList<DownloadInfo> downloadInfoList = new ArrayList<DownloadInfo>();
	/**
	 * 建立 showid 与下载列表的映射关系
	 */
	protected HashMap<String, ArrayList<DownloadInfo>> downloadListMap = new HashMap<String, ArrayList<DownloadInfo>>();
	protected boolean first = true;
	/**
	 * Set when a download broadcast arrives during edit mode, in place of a reload;
	 * deleteSelectedItems resets it.
	 */
	protected boolean editingCacheFinished = false;

	/**
	 * Singleton shared by every page; setEdit empties it on both entering and leaving edit mode,
	 * so a selection never survives a toggle.
	 */
	protected DeleteAbleItemList deleteAbleList = DeleteAbleItemList.getInstance();

	public static final String READ_ACTION = "readed_action";
	/**
	 * Passed to refreshAllRangeAdapter to ask for the whole list to be redrawn.
	 */
	protected static final int REFRESH_ALL = -1;
	/**
	 * msg.what codes that CacheHandler understands; any other code is ignored.
	 */
	protected static final int SET_STATE_PAUSE = 1;// 设置状态--暂停
	protected static final int SET_STATE_DOWNLOADING = 2;// 设置状态--下载中
	/**
	 * Values handed to changeBottomState after a start-all or pause-all finishes.
	 */
	protected static final int STATE_ALL_START = 0;// 底部栏状态--开启所有
	protected static final int STATE_ALL_PAUSE = 1;// 底部栏状态--关闭所有
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The value returned by initLayoutManager is not kept here.
		initLayoutManager();
		// This runs before the views are bound, and the receiver is registered only if the
		// fragment is already attached to an activity.
		registerBroadCastReceiver();
		mDownload = DownloadManager.getInstance();
	}

	@Override
	public int getLayoutId() {
		return R.layout.cached_caching_page_fragment_layout;
	}

	@Override
	public void initView() {
		// Every method that touches the bound views depends on this having run first.
		ButterKnife.inject(this, mView);
	}

	@Override
	public void initData() {
		showLoading();
		refreshData();
	}

	protected abstract LinearLayoutManager initLayoutManager();

	protected abstract void noEditStateItemClick(DownloadInfo dinfo);

	protected abstract void notifyAdapterEditState(boolean isEdit);

	protected abstract void outEditState();

	protected abstract boolean deleteItems(DeleteAbleItemList deleteList);

	protected abstract void initData(boolean isResetPosition);

	/**
	 * Each call starts a new thread that runs initData(true); nothing orders these threads, so the
	 * subclass must move any view work onto the UI thread itself.
	 */
	public void refreshData() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				initData(true);
			}
		}.start();
	}

	protected abstract void updateViewOnUiThread();

	public boolean isEdit() {
		return edit;
	}

	/**
	 * The selection is cleared and the bar reset before the flag changes, so the adapter never
	 * sees stale checks. The player's visibility is always the opposite of the bar's.
	 */
	public void setEdit(boolean edit) {
		deleteAbleList.clearQueue();
		pageBottomDeleteLayout.initial();
		this.edit = edit;
		notifyAdapterEditState(edit);
		if (edit) {
			TorteLioApi.setPlayVisibility(getActivity(), View.GONE);
			pageBottomDeleteLayout.setVisibility(View.VISIBLE);
			pageBottomDeleteLayout.setOnBtnListener(onClickListener);
		} else {
		    TorteLioApi.setPlayVisibility(getActivity(), View.VISIBLE);
			pageBottomDeleteLayout.setVisibility(View.GONE);
		}
	}

	PageBottomDeleteLayout.OnBtnClickListener onClickListener = new PageBottomDeleteLayout.OnBtnClickListener() {
		@Override
		public boolean onDelClick() {
			// With nothing selected this shows a tip and returns false; otherwise the confirmation
			// dialog opens and true is returned.
			if (deleteAbleList.getVids() == null || deleteAbleList.getVids().length == 0) {
				Utils.showTips(R.string.cache_upload_delete_tips);
				return false;
			} else {
				showDeleteDialog();
			}
			return true;
		}

		@Override
		public void onAllStart() {
			if (!Utils.hasInternet()) {
				Utils.showTips(R.string.none_network);
				return;
			}
			allStart();
		}

		@Override
		public void onAllPause() {
			if (!Utils.hasInternet()) {
				Utils.showTips(R.string.none_network);
				return;
			}
			pauseAll();
		}

		@Override
		public void onAllClick(boolean isAll) {
			// Select all adds only the downloads that are missing. For example, with 5 downloads
			// and 2 already selected it adds 3, and the button then shows 5. Deselecting clears
			// the list only when there are downloads at all.
			int length = getDownloads().size();
			if (isAll) {
				for (int i = 0; i < length; ++i) {
					if (!deleteAbleList.containsItem(getDownloads().get(i))) {
						deleteAbleList.addItems(getDownloads().get(i));
					}
				}
				pageBottomDeleteLayout.setDelBtnTex(deleteAbleList.getVids().length);
			} else {
				if (length > 0) {
					deleteAbleList.clearQueue();
				}
			}
			refreshAllRangeAdapter(REFRESH_ALL);
		}
	};

	protected abstract ArrayList<DownloadInfo> getDownloads();

	/**
	 * Outside edit mode a tap goes to the subclass. In edit mode, if the item's showid maps to a
	 * group in downloadListMap, the whole group toggles together, decided by whether the tapped
	 * item itself is selected. For example, tapping one selected episode of a three-episode show
	 * removes all three.
	 */
	OnCacheItemClickListener onCacheItemClickListener = new OnCacheItemClickListener() {
		@Override
		public void onItemClick(View view, DownloadInfo info) {
		     if(isEdit()){
		         if(deleteAbleList.containsItem(info)){
		                if (downloadListMap.get(info.showid) != null) {
		                    ArrayList<DownloadInfo> temp = downloadListMap.get(info.showid);
		                    for (int j = 0; j < temp.size(); j++) {
		                        deleteAbleList.removeItem(temp.get(j));
		                    }
		                } else {
		                    deleteAbleList.removeItem(info);
		                }
		          }else{
		                if(downloadListMap.get(info.showid) != null) {
		                    ArrayList<DownloadInfo> temp = downloadListMap.get(info.showid);
		                    for (int j = 0; j < temp.size(); j++) {
		                        if (!deleteAbleList.containsItem(temp.get(j))) {
		                            deleteAbleList.addItems(temp.get(j));
		                        }
		                    }
		                } else {
		                    deleteAbleList.addItems(info);
		                }
		          }
		         // The delete count falls back to 0 when there are no ids, and allOrNotAll then
		         // compares the selection with getDownloads to set the select-all state.
		         if(deleteAbleList != null && deleteAbleList.getVids() != null)
		              pageBottomDeleteLayout.setDelBtnTex(deleteAbleList.getVids().length);
		         else
		             pageBottomDeleteLayout.setDelBtnTex(0);
		         pageBottomDeleteLayout.allOrNotAll(deleteAbleList, getDownloads());
		     }else{
		          noEditStateItemClick(info);
		     }
		}
	};

	protected abstract void refreshAllRangeAdapter(int pos);

	protected CacheHandler cacheHandler = new CacheHandler(this);

	/**
	 * Static, holding the fragment only weakly, so queued messages do not keep a destroyed
	 * fragment alive.
	 */
	protected static class CacheHandler extends Handler {
		private WeakReference<CacheBaseFragment> wr;

		public CacheHandler(CacheBaseFragment fragment) {
			wr = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			// A message handled after the fragment has been collected is dropped.
			CacheBaseFragment cf = wr.get();
			if (cf == null) {
				return;
			}
			switch (msg.what) {
				case SET_STATE_PAUSE:
					// Both codes require msg.obj to be a DownloadInfo.
					DownloadInfo dinfo = (DownloadInfo) msg.obj;
					cf.pauseInfo(dinfo);
					break;
				case SET_STATE_DOWNLOADING:
					DownloadInfo info = (DownloadInfo) msg.obj;
					cf.startDownloadInfo(info);
					break;
			}
		}
	}

	/**
	 * The loading dialog appears at once, but the delete thread starts only when ids are selected.
	 * On success the thread clears the selection, updates the UI, broadcasts the refresh, posts
	 * the cache event and reloads, all on the worker thread.
	 */
	private void deleteSelectedItems() {
		showDeleteLoading();
		editingCacheFinished = false;
		if (deleteAbleList.getVids().length > 0) {
            new Thread() {
                @Override
                public void run() {
                    if (deleteItems(deleteAbleList)) {
                        deleteAbleList.clearQueue();
                        updateViewOnUiThread();
                        TorteLioApplication.context.sendBroadcast(new Intent(ACTION_REFRESH_PROGRESS));
                        EventBus.getDefault().post(CacheEventManager.CacheEventType.EVENT_OUTSITE_DATA_REFRESH);
                        initData(true);
                    }
                }
            }.start();
		}
	}

	protected boolean hasFree(DownloadInfo info) {

		// The text before "/tortelio/offlinedata/" is taken as the storage root. If the path
		// lacks that marker, split returns the whole path as temp[0].
		String[] temp = info.savePath.split("/tortelio/offlinedata/");
		// A storage root that does not exist counts as having no free space.
		SDCardManager m = new SDCardManager(temp[0]);
		if (m.exist()) {
			// 至少 1 MB 剩余空间
			return m.getFreeSize() >= 1048576L;
		}
		return false;
	}

	/**
	 * Checks the card that downloads currently go to, not the item's own path. 10485760 is 10 ×
	 * 1024 × 1024, and the comparison is strict, so exactly 10 MB free fails.
	 */
	private boolean isEnoughSpace() {
		String savePath = mDownload.getCurrentDownloadSDCardPath();
		SDCardManager m = new SDCardManager(savePath);
		if (m.exist()) {
			// 剩余空间未知（负数）或大于 10 MB
			return m.getFreeSize() < 0 || m.getFreeSize() > 10485760L;
		}
		return false;
	}

	public void pauseInfo(DownloadInfo info) {
	    // The manager is fetched lazily again in case it has not been set yet.
	    if (mDownload == null) {
	        mDownload = DownloadManager.getInstance();
	    }
	    mDownload.pauseDownload(info.taskId);
	}

	public void startDownloadInfo(DownloadInfo info) {
	    // When space is low, only the clear-space toast is shown and the task is not started.
	    if(!isEnoughSpace()){
	        DownloadManager.getInstance().showNeedClearToast();
	    }else{
	        if (mDownload == null) {
	            mDownload = DownloadManager.getInstance();
	        }
	        mDownload.startDownload(info.taskId);
	    }
	}

	/**
	 * The checks run in order: space, then network, then mobile data. Off Wi-Fi, if mobile
	 * downloads are not yet allowed, a dialog is shown and the normal path is cancelled; if they
	 * are allowed, only a tip is shown.
	 */
	protected void allStart() {
	    if(!isEnoughSpace()){
            DownloadManager.getInstance().showNeedClearToast();
        }else{
            if (!Utils.hasInternet()) {
                Utils.showTips(R.string.none_network);
                return;
            }
            if (!Utils.isWifi()) {
                if (!DownloadManager.getInstance().canUse3GDownload()) {
                    // On confirmation the start runs inside the dialog callback rather than on a
                    // worker thread.
                    show2G3GDialog(new Runnable() {
                        @Override
                        public void run() {
                            mDownload.startAllTask();
                            clearNoPauseList();
                            changeBottomState(CacheBaseFragment.STATE_ALL_START);
                        }
                    }, null);
                    return;
                } else {
                    Utils.showTips(R.string.download_ues_3g_ver48);
                }
            }
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    mDownload.startAllTask();
                    clearNoPauseList();
                    // changeBottomState is called from this worker thread, so overrides that touch
                    // views must post to the UI thread.
                    changeBottomState(CacheBaseFragment.STATE_ALL_START);
                }
            }.start();
        }
	}

	public void pauseAll() {
        // Pausing all is also blocked when free space is low.
        if(!isEnoughSpace()){
            DownloadManager.getInstance().showNeedClearToast();
        }else{
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    mDownload.pauseAllTask(false);
                    clearNoPauseList();
                    changeBottomState(CacheBaseFragment.STATE_ALL_PAUSE);
                }
            }.start();
        }
	}

	/**
	 * No-op hook for subclasses that redraw the bottom bar.
	 */
	protected void changeBottomState(int type) {

	}

	public void changeAllText(int sizeOfAll, int sizeOfNoPause) {
		if (pageBottomDeleteLayout != null) {
			pageBottomDeleteLayout.changeAllState(sizeOfAll, sizeOfNoPause);
		}
	}

	/**
	 * Video ids kept without duplicates through the contains checks; start all and pause all empty
	 * it.
	 */
	private ArrayList<String> notPauseState = new ArrayList<String>();

	/**
	 * Returns true only when the id was present and has been removed.
	 */
	public boolean removeItemToNoPauseList(String videoid) {
		if (notPauseState.contains(videoid)) {
			notPauseState.remove(videoid);
			return true;
		}
		return false;
	}

	public boolean addItemToNoPauseList(String videoid) {
		if (!notPauseState.contains(videoid)) {
			notPauseState.add(videoid);
			return true;
		}
		return false;
	}

	public void clearNoPauseList() {
		if (notPauseState != null) {
			notPauseState.clear();
		}
	}

	public int getNoPauseSize() {
		return notPauseState == null ? 0 : notPauseState.size();
	}

	/**
	 * READ_ACTION updates the stored play position, defaulting to 0. Any other action only sets
	 * editingCacheFinished while editing, so a reload never disturbs the selection; outside edit
	 * mode, the three listed download actions trigger a reload.
	 */
	private BroadcastReceiver broadCastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(READ_ACTION)) {
                setUpdatePlayTime(intent.getStringExtra(VIDEO_KEY),
						intent.getIntExtra(POSITION_KEY, 0));
			} else {
                if(isEdit())
                    editingCacheFinished = true;
                else{
                    if (intent.getAction().equals("com.tortelio.service.download.ACTION_DOWNLOAD_FINISH")
                            || intent.getAction().equals("com.tortelio.serivce.download.ACTION_DOWNLOAD_NEEDREFRESH")
                            || intent.getAction().equals("com.tortelio.service.download.ACTION_DOWNLOAD_STATE_CHANGE")) {
                        refreshData();
                    }
                }
            }
		}
	};

	private void registerBroadCastReceiver() {
		IntentFilter filter = getIntentFilter();
		if (getActivity() != null) {
			getActivity().registerReceiver(broadCastReceiver, filter);
		}
	}

	/**
	 * Setting the field to null turns any later call into a no-op.
	 */
	private void unRegisterBroadCastReceiver() {
		if (broadCastReceiver != null) {
			if (getActivity() != null) {
				getActivity().unregisterReceiver(broadCastReceiver);
			}
			broadCastReceiver = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unRegisterBroadCastReceiver();
	}

	public void show2G3GDialog(final Runnable positiveRun, final Runnable negativeRun) {
		AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(getActivity());
		builder.setMessage(R.string.download_mes_sb);
		builder.setPositiveButton(R.string.download_mes_sb_sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The permission is granted before the callback runs, so later starts pass
				// canUse3GDownload without showing this dialog again.
				DownloadManager.getInstance().setCanUse3GDownload(true);
				if (positiveRun != null) {
					positiveRun.run();
				}
			}
		});
		builder.setNegativeButton(R.string.download_mes_sb_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (negativeRun != null) {
					negativeRun.run();
				}
			}
		});
		builder.show();
	}

    public void showDeleteDialog() {
		// Confirming runs deleteSelectedItems; cancelling does nothing.
		showEditSureDialog("确定", "取消", "是否确定删除所选中内容？不可找回哟", getActivity(),
				new Runnable() {
					@Override
					public void run() {
						deleteSelectedItems();
					}
				}, null);
	}

	private void back() {
		// While editing, back leaves edit mode instead of finishing the activity.
		if (isEdit()) {
			outEditState();
		} else {
			getActivity().finish();
		}
	}

	/**
	 * Given to the playlist fragment so that it can hide the panel and the shadow.
	 */
	protected Runnable onClose = new Runnable() {
		@Override
		public void run() {
			moreCacheRel.setVisibility(View.GONE);
			cacheShadow.setVisibility(View.GONE);
		}
	};

	/**
	 * Requires the space check to pass. The show id goes into the fragment's arguments, a tap on
	 * the shadow closes the playlist, and the fragment is added only while the activity is alive.
	 */
	protected void loadVideoPlaylistBarData(String showId) {
	    if(!isEnoughSpace()){
            DownloadManager.getInstance().showNeedClearToast();
        }else{
            fragment = new DownloadListFragment();
            fragment.setOnCloseListener(onClose);
            cacheShadow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissCacheMore(true);
                }
            });
            Bundle b = new Bundle();
            b.putString("show_id", showId);
            b.putBoolean("isFromcachelistPage", true);
            fragment.setArguments(b);
            if(getActivity() != null && !getActivity().isFinishing()) {
                TorteLioApi.setPlayVisibility(getActivity(), View.GONE);
                TorteLioApi.addFragmentToMain(fragment);
            }
        }
	}

	private void showCacheMore() {
		cacheShadow.setVisibility(View.VISIBLE);
		// Clears any listener left from the playlist, so a tap on the shadow does nothing here.
		cacheShadow.setOnClickListener(null);
		moreCacheRel.setVisibility(View.VISIBLE);
	}

	/**
	 * Always removes the shadow listener. The playlist is closed only when asked, and any
	 * exception from closing it is logged and swallowed.
	 */
	protected void dismissCacheMore(boolean isClearPlayListFragment) {
		if (cacheShadow != null) {
			cacheShadow.setOnClickListener(null);
		}
		if (isClearPlayListFragment && fragment != null) {
			try {
                if (getActivity() != null && !getActivity().isFinishing())
                    fragment.closePlayList();
			} catch (Exception e) {
			    Logger.d("CacheFolderMoreClick", "e : " + e);
			}
		}
	}

	/**
	 * Returns true if either the shadow or the panel is visible.
	 */
	protected boolean isShowCacheMore() {
		boolean flag = false;
		if (cacheShadow.getVisibility() == View.VISIBLE) {
			flag = true;
		}
		if (moreCacheRel.getVisibility() == View.VISIBLE) {
			flag = true;
		}
		return flag;
	}


	protected abstract void setEmptyView(boolean isShow);

	@Override
	public void retryLoad() {

	}

	public boolean isLoadingMore() {
		// Returns false before the views are injected or after they are reset.
		if (rotateLoading == null) {
			return false;
		}
		return rotateLoading.isStart();
	}

	protected abstract IntentFilter getIntentFilter();

	public void setRightShow(boolean isShow) {
		titleView.setRightViewShowType(isShow ? TitleView.Type.TYPE_TEXT : TitleView.Type.TYPE_RIGHT_GONE, "编辑");
	}

	/**
	 * Acts only while this page is visible to the user, and the cast requires the parent to be a
	 * CachePageFragment.
	 */
	protected void setFatherRightShow(boolean isShow) {
		if (getUserVisibleHint()) {
			CachePageFragment parentFragment = (CachePageFragment) getParentFragment();
			if (parentFragment != null) {
				parentFragment.setRightShow(isShow);
			}
		}
	}

	public int getSize() {
		return mDataSet == null ? 0 : mDataSet.size();
	}

	public void showEditSureDialog(String textOfBt, String textOfCancel, String msg,
			Context context, final Runnable positiveRun, final Runnable negativeRun) {
		AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(context);
		builder.setMessage(msg);
		builder.setPositiveButton(textOfBt, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (positiveRun != null) {
					positiveRun.run();
				}
			}
		});
		builder.setNegativeButton(textOfCancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (negativeRun != null) {
					negativeRun.run();
				}
			}
		});
		builder.show();
	}

    /**
     * Only the first matching entry in each list is updated. videoId must be non-null because
     * equals is called on it.
     */
    public void setUpdatePlayTime(String videoId, int position) {
        {
            for (int i = 0, n = downloadInfoList.size(); i < n; i++) {
                DownloadInfo infos = downloadInfoList.get(i);
                if (videoId.equals(infos.videoid)) {
                    infos.playTime = position;
                    // The same object is written back after being changed in place.
                    downloadInfoList.set(i, infos);
                    break;
                }
            }
        }
        {
            for (int i = 0, n = mDataSet.size(); i < n; i++) {
                // Throws a ClassCastException if any row is not a DownloadInfoItem.
                DownloadInfoItem mItem = (DownloadInfoItem) mDataSet.get(i);
                if (videoId.equals(mItem.getData().videoid)) {
                    mItem.getData().playTime = position;
                    mDataSet.set(i, mItem);
                    break;
                }
            }
        }
        refreshAllRangeAdapter(position);
    }

	public void showDeleteLoading() {
		// Builds an indeterminate progress dialog that cannot be cancelled; the reference is kept
		// so that dismissDeleteLoading can close it and set it back to null.
		progressDialog = new MaterialDialog.Builder(getActivity())
				.progress(true, 0).cancelable(false)
				.content(R.string.my_msg_del_text)
				.progressIndeterminateStyle(false).build();
		progressDialog.show();
	}

	public void dismissDeleteLoading() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
