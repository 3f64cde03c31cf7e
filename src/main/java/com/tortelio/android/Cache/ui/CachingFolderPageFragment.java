/*
 * Shows the in-progress downloads of one show, identified by the show id and title passed in the
 * fragment arguments. initData takes the manager's downloading map, sorts it and keeps only
 * entries whose show id matches, storing them in downloadingInfoList and mDataSet for the adapter.
 * While the fragment is resumed an OnChangeListener feeds progress updates to setUpdate, which
 * replaces the matching entry and redraws only that row. Edit mode pauses all tasks and leaving it
 * starts them again; the title bar's back, edit and load-more clicks are handled in onClick.
 */
package com.tortelio.android.Cache.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.baseproject.utils.Logger;
import com.eltevel.download.sdk.DownloadInfo;
import com.eltevel.download.sdk.OnChangeListener;
import com.tortelio.android.Cache.CacheEventManager;
import com.tortelio.android.Cache.DownloadManager;
import com.tortelio.android.Cache.adapter.CachingPageAdapter;
import com.tortelio.android.Cache.bean.DeleteAbleItemList;
import com.tortelio.android.Cache.bean.DownloadInfoItem;
import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CachingFolderPageFragment extends CacheBaseFragment implements View.OnClickListener {

    private CachingPageAdapter mAdapter;
    /**
     * Only the downloads belonging to showId; getDownloads returns it for deletion and selection.
     */
    ArrayList<DownloadInfo> downloadingInfoList;
    private Bundle mBundle;
    private String showId;
    private String showTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be set before the fragment is created, since getString is called on
        // them directly.
        mBundle = getArguments();
        showTitle = mBundle.getString("show_title");
        showId = mBundle.getString("show_id");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Posting EVENT_CACHEING on destroy lets the other cache pages reload once this folder
        // closes.
        EventBus.getDefault().post(CacheEventManager.CacheEventType.EVENT_CACHEING);
        // The listener is added in onResume but removed only here, so updates keep arriving
        // between pause and destroy.
        DownloadManager.getInstance().removeOnChangeListener(lister);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeCount(CacheEventManager.CacheEventType event) {
        // Only EVENT_CACHEING_FOlDER makes the play view visible again and reloads this folder.
        if (event == CacheEventManager.CacheEventType.EVENT_CACHEING_FOlDER) {
            TorteLioApi.setPlayVisibility(getActivity(), View.VISIBLE);
            refreshData();
        }
    }

    @Override
    public void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        titleView.setVisibility(View.VISIBLE);
        // Falls back to a fixed title when no show title was passed.
        titleView.setTitleText(TextUtils.isEmpty(showTitle) ? "我的缓存" : showTitle);
        titleView.setRightViewShowType(TitleView.Type.TYPE_TEXT, "编辑");
        titleView.setBackViewOnClickListener(this);
        titleView.setRightOtherViewOnClickListener(this);
        cacheMore.setVisibility(View.VISIBLE);
        cacheMore.setOnClickListener(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCachePageRecyclerView.setLayoutManager(mLayoutManager);
        mCachePageRecyclerView.setHasFixedSize(true);
        mAdapter = new CachingPageAdapter(getActivity(), onCacheItemClickListener, true);
        mCachePageRecyclerView.swapAdapter(mAdapter, false);
    }

    @Override
    public synchronized void initData(final boolean refreshMenu) {
        if (mAdapter != null)
            mAdapter.removeAllItem();
        mDataSet.clear();
        DownloadManager manager = DownloadManager.getInstance();
        downloadInfoList = new ArrayList<DownloadInfo>();
        if (downloadingInfoList == null) {
            downloadingInfoList = new ArrayList<DownloadInfo>();
        } else {
            downloadingInfoList.clear();
        }
        Map<String, DownloadInfo> map = manager.getDownloadingData();
        // When the manager returns no map, the adapter is left empty and neither the row refresh
        // nor dismissLoading runs.
        if (map != null) {
            Iterator<Map.Entry<String, DownloadInfo>> iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, DownloadInfo> entry = iter.next();
                DownloadInfo info = entry.getValue();
                // contains skips entries that compare equal to one already added.
                if (!downloadInfoList.contains(info)) {
                    downloadInfoList.add(info);
                }
            }
            DownloadInfo.compareBySeq = false;
            Collections.sort(downloadInfoList);
            for (DownloadInfo info : downloadInfoList) {
                String tempId = info.getShowid();
                // Entries with an empty show id or a different show are skipped; e.g. with showId
                // "s1", an entry for "s2" never reaches the adapter.
                if (TextUtils.isEmpty(tempId) || !tempId.equals(showId)) {
                    continue;
                }
                downloadingInfoList.add(info);
                DownloadInfoItem item = new DownloadInfoItem();
                item.setData(info);
                mDataSet.add(item);
            }
            mAdapter.setData(mDataSet);

            refreshAllRangeAdapter(RecyclerView.NO_POSITION);
            if (!isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The edit button is shown only when the folder has at least one item.
                        setRightShow(getSize() > 0 ? true : false);
                        dismissLoading();
                    }
                });
            }
        }
    }

    @Override
    protected void outEditState() {
        // Leaving edit mode goes through setEdit, which also restarts the download tasks.
        setEdit(false);
    }

    @Override
    protected void setEmptyView(final boolean isShow) {
        if (!isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isShow) {
                        // An empty folder closes itself instead of showing a hint page.
                        finish();
                    } else {
                        dismissContentHintViewPage(rootView);
                    }
                }

            });
        }
    }

    @Override
    protected void refreshAllRangeAdapter(final int position) {
        if (!isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A position of 0 or more redraws just that row; NO_POSITION (-1) redraws
                    // everything.
                    if (position > -1) {
                        mAdapter.notifyItemChanged(position);
                    } else
                        mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected void updateViewOnUiThread() {
        if (!isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    outEditState();
                    dismissDeleteLoading();
                }
            });
        }
    }

    @Override
    protected ArrayList<DownloadInfo> getDownloads() {
        return downloadingInfoList;
    }

    @Override
    protected void notifyAdapterEditState(boolean edit) {
        mAdapter.setEdit(edit);
    }

    @Override
    protected void noEditStateItemClick(final DownloadInfo info) {
        Logger.d("Caching", "onItemClick : " + info.getTitle());
        // Active, waiting, initial and failed downloads are paused; a paused one is resumed; any
        // other state does nothing.
        int state = info.getState();
        switch (state) {
            case DownloadInfo.STATE_DOWNLOADING:
            case DownloadInfo.STATE_INIT:
            case DownloadInfo.STATE_WAITING:
            case DownloadInfo.STATE_EXCEPTION:
                pauseInfo(info);
                break;
            case DownloadInfo.STATE_PAUSE:
                // Resuming needs a network connection; off Wi-Fi, when the manager does not allow
                // mobile downloads, a dialog is shown whose confirm action starts the download,
                // and the method returns without starting it now.
                if (!Utils.hasInternet()) {
                    Utils.showTips(R.string.none_network);
                } else {
                    if (!Utils.isWifi()) {
                        if (!DownloadManager.getInstance().canUse3GDownload()) {
                            show2G3GDialog(new Runnable() {
                                @Override
                                public void run() {
                                    startDownloadInfo(info);
                                }
                            }, null);
                            return;
                        } else {
                            // Mobile downloads are allowed, so a tip is shown and the download
                            // starts right away below.
                            Utils.showTips(R.string.download_ues_3g_ver48);
                        }
                    }
                    startDownloadInfo(info);
                }
                break;
        }
    }

    @Override
    protected boolean deleteItems(DeleteAbleItemList deleteAbleList) {
        // Builds an array with one slot per selected entry, holding the matching taskId; a slot
        // with no match stays null. The array is passed to deleteArray and its result returned.
        String[] taskIds = new String[deleteAbleList.getVids().length];
        for (int i = 0, length = deleteAbleList.getVids().length; i < length; i++) {
            for (int j = 0; j < getDownloads().size(); j++) {
                DownloadInfo info = getDownloads().get(j);
                if (deleteAbleList.getVids()[i].taskId.equals(info.getTaskId())) {
                    taskIds[i] = info.getTaskId();
                    break;
                }
            }
        }
        return mDownload.deleteArray(taskIds);
    }

    @Override
    protected LinearLayoutManager initLayoutManager() {
        mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return mLayoutManager;
    }

    @Override
    protected IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tortelio.service.download.ACTION_DOWNLOAD_FINISH");
        filter.addAction("com.tortelio.serivce.download.ACTION_DOWNLOAD_NEEDREFRESH");
        filter.addAction("com.tortelio.service.download.ACTION_CREATE_DOWNLOAD_ALL_READY");
        filter.addAction("com.tortelio.service.download.ACTION_DOWNLOAD_SDCRAD");

        return filter;
    }

    /**
     * Replaces the matching entry in both the list and the adapter data, and redraws its row.
     */
    public void setUpdate(DownloadInfo info) {
        // Matches by taskId in both lists; an info with no match in either is ignored.
        Logger.d("Service_Able", "CachingFolderPageFragment state : " + info.getState() + "   " + info.title);
        DownloadInfo infos;
        for (int i = 0, n = downloadingInfoList.size(); i < n; i++) {
            infos = downloadingInfoList.get(i);
            if (info.taskId.equals(infos.taskId)) {
                downloadingInfoList.set(i, info);
                break;
            }
        }

        DownloadInfoItem mItem;
        for (int i = 0, n = mDataSet.size(); i < n; i++) {
            mItem = (DownloadInfoItem) mDataSet.get(i);
            if (info.taskId.equals(mItem.getData().taskId)) {
                mItem.setData(info);
                // Redraws only the changed row, using its index in mDataSet as the adapter
                // position.
                refreshAllRangeAdapter(i);
                break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks that Utils.isGoOn rejects are dropped before any handling.
        if (!Utils.isGoOn("onClick",300)) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_back_view:
                // Going back makes the play view visible again before the page closes.
                TorteLioApi.setPlayVisibility(getActivity(), View.VISIBLE);
                finish();
                break;
            case R.id.title_right_other_view:
                // Flips edit mode using the edit flag from the base class.
                setEdit(!edit);
                break;
            case R.id.cacheMore:

                // Loading more episodes follows the same network checks as resuming a download: no
                // network shows a tip, and mobile data without permission asks through a dialog
                // first.
                if (!Utils.hasInternet()) {
                    Utils.showTips(R.string.none_network);
                    return;
                }
                if (!Utils.isWifi()) {
                    if (!DownloadManager.getInstance().canUse3GDownload()) {
                        show2G3GDialog(new Runnable() {
                            @Override
                            public void run() {
                                loadVideoPlaylistBarData(showId);
                            }
                        }, null);
                        return;
                    } else {
                        Utils.showTips(R.string.download_ues_3g_ver48);
                        loadVideoPlaylistBarData(showId);
                    }
                } else {
                    loadVideoPlaylistBarData(showId);
                }
                break;
        }

    }

    @Override
    public void setEdit(boolean edit) {
        // Entering edit mode stops every download task and hides the load-more control; leaving it
        // starts tasks again and restores the control and the title button text.
        super.setEdit(edit);
        if (edit) {
            mDownload.stopAllTask();
            cacheMore.setVisibility(View.GONE);
            titleView.setRightViewShowType(TitleView.Type.TYPE_TEXT, "完成");
        } else {
            mDownload.startNewTask();
            cacheMore.setVisibility(View.VISIBLE);
            titleView.setRightViewShowType(TitleView.Type.TYPE_TEXT, "编辑");
        }
    }

    /**
     * Receives progress changes from the download manager; finished downloads are not handled
     * here.
     */
    OnChangeListener lister = new OnChangeListener() {

        @Override
        public void onFinish(DownloadInfo downloadInfo) {

        }

        @Override
        public void onChanged(DownloadInfo downloadInfo) {
            // Updates are ignored while editing, so rows being selected are not redrawn under the
            // user.
            if (!isEdit())
                setUpdate(downloadInfo);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and removed in onDestroy.
        DownloadManager.getInstance().addOnChangeListener(lister);
    }
}
