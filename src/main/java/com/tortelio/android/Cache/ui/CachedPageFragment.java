/*
 * Shows the finished downloads as a list, collapsing episodes that share a show id into one row
 * that opens a folder page, while stand-alone videos play directly. initData reads the download
 * manager's finished list, groups it into downloadListMap, picks and sorts one representative per
 * group into downloadInfoList, wraps each in a DownloadInfoItem for mDataSet and hands that to the
 * adapter. An EVENT_CACHED bus event or leaving edit mode after editingCacheFinished was set
 * reloads the data. UI work is posted through runOnUiThread, so initData may run off the main
 * thread.
 */
package com.tortelio.android.Cache.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.baseproject.utils.Logger;
import com.eltevel.download.sdk.DownloadInfo;
import com.tortelio.android.Cache.CacheEventManager;
import com.tortelio.android.Cache.DownloadManager;
import com.tortelio.android.Cache.adapter.CachedPageAdapter;
import com.tortelio.android.Cache.bean.DeleteAbleItemList;
import com.tortelio.android.Cache.bean.DownloadInfoItem;
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.ListUtils;
import com.tortelio.android.Utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CachedPageFragment extends CacheBaseFragment {
    private CachedPageAdapter mAdapter;
    /**
     * Flat list of every finished download, not the grouped rows; getDownloads returns it, so the
     * delete code and the select-all state work on all episodes.
     */
    ArrayList<DownloadInfo> downloadedInfos;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the bus stops delivering events to this
        // fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeCount(CacheEventManager.CacheEventType event) {
        // Only EVENT_CACHED reloads this page; every other cache event type is ignored here.
        if (event == CacheEventManager.CacheEventType.EVENT_CACHED) {
            refreshData();
        }
    }

    @Override
    public void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCachePageRecyclerView.setLayoutManager(mLayoutManager);
        mCachePageRecyclerView.setHasFixedSize(true);
        mAdapter = new CachedPageAdapter(getActivity(), onCacheItemClickListener, false);
        // Passing false to swapAdapter discards the existing views instead of recycling them.
        mCachePageRecyclerView.swapAdapter(mAdapter, false);
    }

    @Override
    public synchronized void initData(final boolean refreshMenu) {
        if (mAdapter != null)
            mAdapter.removeAllItem();
        downloadInfoList = new ArrayList<DownloadInfo>();

        downloadedInfos = mDownload.getDownloadedList(true);
        downloadListMap.clear();

        for (DownloadInfo info : downloadedInfos) {
            String showId = info.getShowid();
            // Downloads without a show id are single videos and become their own rows; the
            // contains check skips duplicates.
            if (TextUtils.isEmpty(showId)) {
                if (!downloadInfoList.contains(info)) {
                    downloadInfoList.add(info);
                }
            } else {
                // A finished episode joins the show's existing group; the first entry of a show,
                // or one not in STATE_FINISH, starts a new list that replaces any group already
                // stored under that id.
                if (downloadListMap.containsKey(showId) && info.getState() == DownloadInfo.STATE_FINISH) {
                    downloadListMap.get(showId).add(info);
                } else {
                    ArrayList<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>();
                    downloadInfos.add(info);
                    downloadListMap.put(showId, downloadInfos);
                }
            }
        }
        Iterator<ArrayList<DownloadInfo>> iter = downloadListMap.values().iterator();
        while (iter.hasNext()) {
            ArrayList<DownloadInfo> infos = iter.next();
            // compareBySeq is a static flag shared by every DownloadInfo sort, so it is set before
            // each sort that depends on it.
            DownloadInfo.compareBySeq = false;
            Collections.sort(infos);
            // The first item after sorting stands for the whole group; seriesCount records the
            // group size, e.g. three episodes give "3".
            if (!downloadInfoList.contains(infos.get(0))) {
                DownloadInfo info = infos.get(0);
                info.seriesCount = String.valueOf(infos.size());
                downloadInfoList.add(info);
            }
        }
        DownloadInfo.compareBySeq = false;
        // Sorts the mixed list of single videos and group representatives into display order.
        Collections.sort(downloadInfoList);

        mDataSet.clear();
        for (int i = 0; i < downloadInfoList.size(); i++) {
            DownloadInfoItem infoItem = new DownloadInfoItem();
            infoItem.setData(downloadInfoList.get(i));
            mDataSet.add(infoItem);
        }
        // With no rows the empty-cache hint page is shown instead of the list.
        setEmptyView(mDataSet.size() == 0);
        mAdapter.setData(mDataSet);

        // NO_POSITION asks for a full refresh; this override redraws every row whatever position
        // it gets.
        refreshAllRangeAdapter(RecyclerView.NO_POSITION);
        if (!isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (refreshMenu) {
                        // Only when refreshMenu is set does the parent's right-hand button become
                        // visible, and only when the page has at least one item.
                        setFatherRightShow(getSize() > 0 ? true : false);
                    }
                    dismissLoading();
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
                        showContentHintViewPage(rootView, HintView.Type.CACHE_EMPTY_PAGE);
                    } else {
                        dismissContentHintViewPage(rootView);
                    }
                }
            });
        }
    }

    @Override
    protected void outEditState() {
        Logger.d("Cache", "cachedPageFragment outEditState");
        if (getParentFragment() != null)
            ((CachePageFragment) getParentFragment()).outEditState();
    }

    @Override
    protected void notifyAdapterEditState(boolean edit) {
        mAdapter.setEdit(edit);
    }

    @Override
    protected void refreshAllRangeAdapter(int position) {
        if (!isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                    if (isEdit()) {
                        // In edit mode the bottom bar recomputes its select-all state from the
                        // current selection and the full downloaded list.
                        pageBottomDeleteLayout.allOrNotAll(deleteAbleList, getDownloads());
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
        return downloadedInfos;
    }

    @Override
    protected void noEditStateItemClick(DownloadInfo info) {
        goPlayer(info);
    }

    @Override
    protected boolean deleteItems(DeleteAbleItemList deleteAbleList) {
        ArrayList<DownloadInfo> temps = new ArrayList<DownloadInfo>();
        for (int i = 0, length = deleteAbleList.getVids().length; i < length; i++) {
            for (int j = 0; j < getDownloads().size(); j++) {
                DownloadInfo info = getDownloads().get(j);
                if (deleteAbleList.getVids()[i].taskId.equals(info.getTaskId())) {
                    temps.add(info);
                    break;
                }
            }
        }
        return mDownload.deleteDownloadeds(temps);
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
        filter.addAction("com.tortelio.service.download.ACTION_DOWNLOAD_STATE_CHANGE");
        filter.addAction("com.tortelio.service.download.ACTION_DOWNLOAD_SDCRAD");
        filter.addAction("com.tortelio.service.download.ACTION_SDCARD_PATH_CHANGED");
        filter.addAction("readed_action");
        return filter;
    }

    private void goPlayer(final DownloadInfo info) {
        // A null info is ignored.
        if (info != null) {
            if (info.isSeries()) {
                goInner(info.getShowid(), info.showname);
            } else {
                // When hasFree fails a tip is shown instead of playing; when the downloaded file
                // is no longer known to the manager, the file-deleted tip is shown.
                if (hasFree(info)) {
                    if (mDownload.existsDownloadInfo(info.getVid())) {

                        // Builds a comma-separated playlist of the video ids the manager returns
                        // for this video id, e.g. ids a, b, c give "a,b,c"; a null or empty list
                        // gives an empty string.
                        ArrayList<DownloadInfo> downloadInfoListById = DownloadManager.getInstance().getDownloadInfoListById(info.videoid);
                        StringBuilder plist = new StringBuilder("");
                        if (ListUtils.getSize(downloadInfoListById) > 0) {
                            for (int i = 0; i < downloadInfoListById.size(); i++) {
                                plist.append(downloadInfoListById.get(i).videoid);
                                if (i < downloadInfoListById.size() - 1) {
                                    plist.append(",");
                                }
                            }
                        }
                        // start from the beginning when playback had reached the last 6 seconds
                        if (info.playTime * 1000 >= info.seconds * 1000 - 6 * 1000) {
                            // With seconds 100 and playTime 95, 95000 is at least 94000, so
                            // playback starts at 0.
                            TorteLioApi.playVideo(getActivity(), info.videoid, info.showid, plist.toString(), 0, true);
                        } else {
                            // Otherwise playback resumes at the saved position in milliseconds,
                            // e.g. playTime 30 gives 30000.
                            TorteLioApi.playVideo(getActivity(), info.videoid, info.showid, plist.toString(), info.playTime * 1000, true);
                        }
                    } else {
                        Utils.showTips(R.string.file_is_deteled);
                    }
                } else {
                    Utils.showTips("系统空间不足，无法播放缓存视频。");
                }
            }

        }
    }


    private void goInner(String showId, String showName) {
        // The folder page reads these two keys from its arguments.
        Bundle bundle = new Bundle();
        bundle.putString("show_id", showId);
        bundle.putString("show_title", showName);
        TorteLioApi.goCacheFolder(1, bundle);
    }

    @Override
    public void setEdit(boolean edit) {
        super.setEdit(edit);
        // A refresh that was put off while editing runs once edit mode ends; the flag is cleared
        // first so it runs only once.
        if (!edit && editingCacheFinished) {
            editingCacheFinished = false;
            refreshData();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode,
                             KeyEvent event) {
        // Back and other keys are handled by the base class.
        return super.onKeyDown(keyCode, event);
    }

}
