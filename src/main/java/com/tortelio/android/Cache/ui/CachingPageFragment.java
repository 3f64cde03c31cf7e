/*
 * Lists in-progress downloads, showing tasks without a show id as single rows and collapsing tasks
 * that share a show id into one folder row. initData rebuilds every row from the download
 * manager's downloading map. After that, the change listener added in onResume patches single rows
 * through setUpdate, and EventBus caching events trigger a full refresh. Tapping a row pauses an
 * active task, resumes a paused one after network checks, or opens the series folder. Entering
 * edit mode stops all tasks and leaving it starts new ones, and view changes are posted to the
 * activity's UI thread only while it is not finishing.
 */
package com.tortelio.android.Cache.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.CustomUI.PageBottomDeleteLayout;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CachingPageFragment extends CacheBaseFragment {

    private CachingPageAdapter mAdapter;
    /**
     * Every downloading task once, sorted; rebuilt by initData, entries replaced in place by
     * setUpdate, and its size drives the bottom bar's counts.
     */
    ArrayList<DownloadInfo> downloadingInfoList;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; the change listener added in onResume is
        // removed only here.
        EventBus.getDefault().unregister(this);
        DownloadManager.getInstance().removeOnChangeListener(lister);
    }

    @Override
    public void onResume() {
        super.onResume();
        DownloadManager.getInstance().addOnChangeListener(lister);
    }

    OnChangeListener lister = new OnChangeListener() {

        @Override
        public void onChanged(DownloadInfo info) {
            Logger.d("dazhu", "onChnage info.progress  : " + String.valueOf(info.getProgress()));
            // While editing, progress changes are dropped, so rows keep the state they had when
            // editing began.
            if (!isEdit()) {
                setUpdate(info);
            }
        }

        @Override
        public void onFinish(DownloadInfo info) {
            Logger.d("dazhu_cachingFolder", "onFinish : " + info.title);
        }

    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeCount(CacheEventManager.CacheEventType cacheEventType) {
        // Only the caching-tab event is handled; the tracked non-paused ids are cleared before the
        // refresh.
        if (cacheEventType == CacheEventManager.CacheEventType.EVENT_CACHEING) {//缓存tab的VID改变通知
            clearNoPauseList();
            refreshData();
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Registered here and unregistered in onDestroy, so onNoticeCount receives events only
        // between the two.
        EventBus.getDefault().register(this);
        pageBottomDeleteLayout.setVisibility(View.VISIBLE);
        pageBottomDeleteLayout.initType(PageBottomDeleteLayout.Type.STATE_TYPE);
        pageBottomDeleteLayout.setOnBtnListener(onClickListener);

        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCachePageRecyclerView.setLayoutManager(mLayoutManager);
        mCachePageRecyclerView.setHasFixedSize(true);

        mAdapter = new CachingPageAdapter(getActivity(), onCacheItemClickListener, false);
        mCachePageRecyclerView.swapAdapter(mAdapter, false);
        mAdapter.setData(mDataSet);
    }

    @Override
    public synchronized void initData(final boolean refreshMenu) {
        if (mAdapter != null)
            mAdapter.removeAllItem();
        mDataSet.clear();
        downloadingInfoList = new ArrayList<DownloadInfo>();
        downloadInfoList = new ArrayList<DownloadInfo>();
        // The contains checks below use DownloadInfo equality, so a task reached twice through the
        // map is listed once.
        Map<String, DownloadInfo> downloadingDataMap = mDownload.getDownloadingData();
        if (downloadingDataMap != null) {
            Iterator iter = downloadingDataMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                DownloadInfo info = (DownloadInfo) entry.getValue();
                if (!downloadingInfoList.contains(info)) {
                    downloadingInfoList.add(info);
                }

            }
            // Sets the shared static ordering flag to false right before sorting with
            // DownloadInfo's natural ordering.
            DownloadInfo.compareBySeq = false;
            Collections.sort(downloadingInfoList);
            downloadListMap.clear();
            for (DownloadInfo info : downloadingInfoList) {
                // Any state other than paused, including waiting and exception, counts as running
                // for the "all" button counts.
                if (info.getState() != DownloadInfo.STATE_PAUSE) {
                    addItemToNoPauseList(info.videoid);
                }
                String key = info.getShowid();
                // A null or empty show id gives a standalone row; otherwise the task is grouped
                // under its show id. For example, three tasks with show id A and one with none
                // give two rows: the standalone one and a folder whose seriesCount is "3".
                if (TextUtils.isEmpty(key)) {
                    if (!downloadInfoList.contains(info)) {
                        downloadInfoList.add(info);
                        DownloadInfoItem item = new DownloadInfoItem();
                        item.setData(info);
                        mDataSet.add(item);
                    }
                } else {
                    if (downloadListMap.containsKey(key)) {
                        downloadListMap.get(key).add(info);
                    } else {
                        ArrayList<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>();
                        downloadInfos.add(info);
                        downloadListMap.put(key, downloadInfos);
                    }
                }

            }
            // Same map object, not a copy.
            HashMap<String, ArrayList<DownloadInfo>> temp = downloadListMap;
            for (ArrayList<DownloadInfo> infos : temp.values()) {
                // One representative item per group stands for the whole folder row; its
                // seriesCount is set to the group size as a string.
                DownloadInfo fInfo = DownloadManager.getFolderInfo(infos);
                if (!downloadInfoList.contains(fInfo)) {
                    fInfo.seriesCount = String.valueOf(infos.size());
                    downloadInfoList.add(fInfo);
                    DownloadInfoItem item = new DownloadInfoItem();
                    Logger.d("Service_Able", "fInfo : " + fInfo.title);
                    item.setData(fInfo);
                    mDataSet.add(item);
                }
            }
            // Zero rows shows the empty-cache hint page; any row hides it.
            setEmptyView(mDataSet.size() == 0);
            DownloadInfo.compareBySeq = false;
            // Only downloadInfoList is sorted here; mDataSet keeps insertion order, standalone
            // rows in sorted order first, then folder rows in HashMap iteration order.
            Collections.sort(downloadInfoList);
            mAdapter.setData(mDataSet);
            refreshAllRangeAdapter(REFRESH_ALL);
            if (!isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The parent's right-side menu is updated only on request, while the
                        // loading indicator is dismissed in every case.
                        if (refreshMenu)
                            setFatherRightShow(getSize() > 0);
                        dismissLoading();
                    }
                });
            }


        }
    }

    @Override
    protected void changeBottomState(final int state) {
        if (!isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // First count is the total; the second equals it only for STATE_ALL_START.
                    // With 5 tasks that gives (5,5), or (5,0) for any other state.
                    changeAllText(downloadingInfoList.size(),
                            state == STATE_ALL_START ? downloadingInfoList.size() : 0);
                }
            });
        }
    }

    @Override
    protected void setEmptyView(final boolean isShow) {
        if (!isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (isShow) {
                        showContentHintViewPage(rootView,
                                HintView.Type.CACHE_EMPTY_PAGE);
                    } else {
                        dismissContentHintViewPage(rootView);
                    }
                }
            });
        }
    }

    @Override
    protected void outEditState() {
        // Assumes the parent is a CachePageFragment; any other parent type throws
        // ClassCastException on this cast.
        if (getParentFragment() != null) {
            ((CachePageFragment) getParentFragment()).outEditState();
        }
    }

    @Override
    protected void refreshAllRangeAdapter(final int position) {
        if (!isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Counts are recomputed on every refresh, so they follow the current lists and
                    // non-paused set.
                    changeAllText(downloadingInfoList.size(), getNoPauseSize());
                    // A position of 0 or more redraws that one row; -1 or below redraws the whole
                    // list.
                    if (position > -1) {
                        mAdapter.notifyItemChanged(position);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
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
        // Returns the live list, so deleteItems and other callers read the current tasks.
        return downloadingInfoList;
    }

    @Override
    protected void notifyAdapterEditState(boolean isEdit) {
        mAdapter.setEdit(isEdit);
    }

    @Override
    protected void noEditStateItemClick(final DownloadInfo info) {

        Logger.d("Caching", "onItemClick : " + info.getTitle());
        // Folder rows never pause or resume; they open the series page for their show.
        if (info.isSeries()) {
            goInner(info.showid, info.showname);
        } else {
            int state = info.getState();
            switch (state) {
                // Active, queued and failed tasks are paused; the counts are redrawn only when the
                // id was actually in the non-paused set.
                case DownloadInfo.STATE_DOWNLOADING:
                case DownloadInfo.STATE_INIT:
                case DownloadInfo.STATE_WAITING:
                case DownloadInfo.STATE_EXCEPTION:
                    pauseInfo(info);
                    if (removeItemToNoPauseList(info.videoid)) {
                        changeAllText(downloadingInfoList.size(), getNoPauseSize());
                    }
                    break;
                case DownloadInfo.STATE_PAUSE:
                    // With no network the task stays paused and only a tip is shown.
                    if (!Utils.hasInternet()) {
                        Utils.showTips(R.string.none_network);
                        break;
                    }
                    // On a non-Wi-Fi connection where mobile download is not allowed, resuming is
                    // left to the dialog's confirm action and the break skips the immediate start;
                    // where it is allowed, a tip is shown and the code falls through to start.
                    if (!Utils.isWifi()) {
                        if (!DownloadManager.getInstance().canUse3GDownload()) {
                            show2G3GDialog(new Runnable() {

                                @Override
                                public void run() {
                                    // 继续下载
                                    startDownloadInfo(info);
                                    if (addItemToNoPauseList(info.videoid)) {
                                        changeAllText(downloadingInfoList.size(), getNoPauseSize());
                                    }
                                }
                            }, null);
                            break;
                        } else {
                            Utils.showTips(R.string.download_ues_3g_ver48);
                        }
                    }
                    // Marks the task as non-paused before starting it, and redraws counts only if
                    // the id was newly added.
                    if (addItemToNoPauseList(info.videoid)) {
                        changeAllText(downloadingInfoList.size(), getNoPauseSize());
                    }
                    startDownloadInfo(info);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected boolean deleteItems(DeleteAbleItemList deletedItemList) {
        // One slot per selected item, filled with the task id of the matching current download; a
        // selected item with no match leaves its slot null when passed to deleteArray.
        String[] idArray = new String[deletedItemList.getVids().length];
        for (int j = 0, length = deletedItemList.getVids().length; j < length; j++) {
            for (int i = 0; i < getDownloads().size(); i++) {
                DownloadInfo info = getDownloads().get(i);

                if (deletedItemList.getVids()[j].taskId.equals(info.getTaskId())) {
                    idArray[j] = info.getTaskId();
                    break;
                }
            }
        }
        // The result is whatever deleteArray reports.
        return mDownload.deleteArray(idArray);
    }

    @Override
    protected LinearLayoutManager initLayoutManager() {
        // Uses the application context rather than the activity.
        mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return mLayoutManager;
    }

    @Override
    protected IntentFilter getIntentFilter() {
        // Covers the download service's broadcasts for creation, finish, state change, refresh
        // request and storage card changes.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tortelio.service.download.ACTION_CREATE_DOWNLOAD_ALL_READY");
        filter.addAction("com.tortelio.service.download.ACTION_DOWNLOAD_FINISH");
        filter.addAction("com.tortelio.service.download.ACTION_DOWNLOAD_STATE_CHANGE");
        filter.addAction("com.tortelio.serivce.download.ACTION_DOWNLOAD_NEEDREFRESH");
        filter.addAction("com.tortelio.service.download.ACTION_DOWNLOAD_SDCRAD");
        filter.addAction("com.tortelio.service.download.ACTION_SDCARD_PATH_CHANGED");
        return filter;
    }


    @Override
    public void setEdit(boolean isEdit) {
        super.setEdit(isEdit);
        // The bottom bar stays visible in both modes; only its type switches between edit and
        // state controls.
        pageBottomDeleteLayout.setVisibility(View.VISIBLE);
        if (isEdit) {
            // Entering edit stops every task, and leaving it calls startNewTask, so downloads do
            // not run while items are being selected.
            mDownload.stopAllTask();
            pageBottomDeleteLayout.initType(PageBottomDeleteLayout.Type.EDIT_TYPE);
        } else {
            mDownload.startNewTask();
            pageBottomDeleteLayout.initType(PageBottomDeleteLayout.Type.STATE_TYPE);
        }
    }

    public void setUpdate(DownloadInfo info) {
        // Matches by taskId and replaces the stored object with the incoming one, copying the old
        // seriesCount onto it first so folder counts survive.
        for (int i = 0, n = downloadingInfoList.size(); i < n; i++) {
            DownloadInfo infos = downloadingInfoList.get(i);
            if (info.taskId.equals(infos.taskId)) {
                info.seriesCount = infos.seriesCount;
                downloadingInfoList.set(i, info);
                break;
            }
        }
        // Only the first row with the same taskId is replaced and redrawn; a task without its own
        // row in mDataSet updates the list only and no row is redrawn.
        for (int i = 0, n = mDataSet.size(); i < n; i++) {
            DownloadInfoItem mItem = (DownloadInfoItem) mDataSet.get(i);
            if (info.taskId.equals(((DownloadInfo) (mItem.getData())).taskId)) {
                info.seriesCount = ((DownloadInfo) (mItem.getData())).seriesCount;
                mItem.setData(info);
                mDataSet.set(i, mItem);
                refreshAllRangeAdapter(i);
                break;
            }
        }
    }

    private void goInner(String showId, String showName) {
        // The folder page reads the show id and title from these bundle keys.
        Bundle bundle = new Bundle();
        bundle.putString("show_id", showId);
        bundle.putString("show_title", showName);
        TorteLioApi.goCacheFolder(2, bundle);
    }
}
