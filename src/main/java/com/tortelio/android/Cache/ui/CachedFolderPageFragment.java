/*
 * Shows the downloaded videos of one show, chosen by the show id in the arguments, as a vertical
 * list with a title bar, an edit toggle and a control to cache more of that show. initData narrows
 * the full downloaded list to that show, sorts it and wraps each entry for the adapter, then posts
 * the list and title updates to the UI thread. Taps outside edit mode go to goPlayer, which checks
 * space and file presence before playing with the show's videos as a playlist. Deletion maps the
 * selected task ids back to shown entries. EventBus registration lasts from initView to onDestroy.
 */
package com.tortelio.android.Cache.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.eltevel.download.sdk.DownloadInfo;
import com.tortelio.android.Cache.CacheEventManager;
import com.tortelio.android.Cache.DownloadManager;
import com.tortelio.android.Cache.adapter.CachedPageAdapter;
import com.tortelio.android.Cache.bean.DeleteAbleItemList;
import com.tortelio.android.Cache.bean.DownloadInfoItem;
import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.ListUtils;
import com.tortelio.android.Utils.Utils;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CachedFolderPageFragment extends CacheBaseFragment implements View.OnClickListener{
    private Bundle mBundle;
    private CachedPageAdapter mAdapter;
    private String showId;
    private String showTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here because it is read without a check. showId drives
        // both the list filter and the loading of more videos.
        mBundle = getArguments();
        showTitle = mBundle.getString("show_title");
        showId = mBundle.getString("show_id");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause records this show's folder as opened under showId; an empty id is skipped.
        if (!TextUtils.isEmpty(showId)) {
            DownloadManager.getInstance().putAlbumOpenedInfo(showId, true);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before posting, so this fragment does not receive its own EVENT_CACHED;
        // other subscribers get the event.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(CacheEventManager.CacheEventType.EVENT_CACHED);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. Only EVENT_CACHED_FOlDER is acted on, and it restores the play
     * control.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeCount(CacheEventManager.CacheEventType event) {
        if (event == CacheEventManager.CacheEventType.EVENT_CACHED_FOlDER) {
            TorteLioApi.setPlayVisibility(getActivity(), View.VISIBLE);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // This registration pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        titleView.setVisibility(View.VISIBLE);
        // Falls back to a fixed title when the arguments gave none.
        titleView.setTitleText(TextUtils.isEmpty(showTitle) ? "我的缓存" : showTitle);
        titleView.setRightViewShowType(TitleView.Type.TYPE_TEXT, "编辑");
        titleView.setBackViewOnClickListener(this);
        titleView.setRightOtherViewOnClickListener(this);
        cacheMore.setVisibility(View.VISIBLE);
        cacheMore.setOnClickListener(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCachePageRecyclerView.setLayoutManager(mLayoutManager);
        mCachePageRecyclerView.setHasFixedSize(true);
        mAdapter = new CachedPageAdapter(getActivity(), onCacheItemClickListener,true);
        mCachePageRecyclerView.swapAdapter(mAdapter, false);
    }


    @Override
    public synchronized void initData(final boolean refreshMenu) {
        if (mAdapter != null) {
            mAdapter.removeAllItem();
        }
        mDataSet.clear();
        ArrayList<DownloadInfo> downloadedInfos = mDownload.getDownloadedList(true);
        downloadInfoList = new ArrayList<>();
        for (DownloadInfo info : downloadedInfos) {
            String temp_id = info.getShowid();
            // Keeps only entries whose show id is non-empty and equal to showId, so downloads for
            // shows A, A and B with showId A give two entries.
            if (!TextUtils.isEmpty(temp_id) && temp_id.equals(showId))
                downloadInfoList.add(info);
        }

        if (downloadInfoList != null) {
            // The static compareBySeq flag on DownloadInfo is set just before the natural-order
            // sort and stays set afterwards.
            DownloadInfo.compareBySeq = true;
            Collections.sort(downloadInfoList);
        }
        for (int i = 0; i < downloadInfoList.size(); i++) {
            DownloadInfoItem infoItem = new DownloadInfoItem();
            infoItem.setData(downloadInfoList.get(i));
            mDataSet.add(infoItem);
        }

        // The data is handed over and refreshed before the right text is chosen, so getSize sees
        // the new list.
        mAdapter.setData(mDataSet);
        refreshAllRangeAdapter(-1);
        if (!isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setRightShow(getSize() > 0);
                    dismissLoading();
                }
            });
        }
    }
    @Override
    protected void outEditState() {
        setEdit(false);

    }

    @Override
    protected void setEmptyView(final boolean isShow) {
        if (!isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isShow){
                        finish();
                    } else {
                        dismissContentHintViewPage(rootView);
                    }
                }
            });
        }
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
        return downloadInfoList;
    }

    @Override
    protected void noEditStateItemClick(DownloadInfo info) {
        goPlayer(info);
    }

    @Override
    protected boolean deleteItems(DeleteAbleItemList deleteAbleList) {
        // The activity result is set to OK before deleting, whatever deleteDownloadeds later
        // returns.
        getActivity().setResult(FragmentActivity.RESULT_OK);
        ArrayList<DownloadInfo> temps = new ArrayList<DownloadInfo>();
        // Each selected vid is matched by task id to the first shown entry with that id; a
        // selection with no match is skipped.
        for (int i = 0, length = deleteAbleList.getVids().length; i < length; i++) {
            for (int j = 0; j < getDownloads().size(); j++) {
                DownloadInfo info = getDownloads().get(j);
                if (deleteAbleList.getVids()[i].taskId.equals(info.getTaskId())) {
                    temps.add(info);
                    break;
                }
            }
        }
        // Returns whatever deleteDownloadeds reports for the matched entries.
        return mDownload.deleteDownloadeds(temps);
    }

    @Override
    protected LinearLayoutManager initLayoutManager() {
        // Built on the application context rather than the activity.
        mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return mLayoutManager;
    }


    @Override
    protected IntentFilter getIntentFilter() {
        // Returns the four broadcast actions this page reacts to; each string is matched exactly
        // as written.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tortelio.service.download.ACTION_DOWNLOAD_FINISH");
        filter.addAction("com.tortelio.serivce.download.ACTION_DOWNLOAD_NEEDREFRESH");
        filter.addAction("com.tortelio.service.download.ACTION_DOWNLOAD_SDCRAD");
        filter.addAction("readed_action");
        return filter;
    }
    private void goPlayer(DownloadInfo info) {
        if (info != null) {
            // Playback is refused with a tip when free space is lacking, or with another tip when
            // the file for the vid no longer exists.
            if (!hasFree(info)) {
                Utils.showTips("系统空间不足，无法播放缓存视频。");
                return;
            } else if (!mDownload.existsDownloadInfo(info.getVid())) {
                Utils.showTips(R.string.file_is_deteled);
                return;
            }
            ArrayList<DownloadInfo> downloadInfoListById = DownloadManager.getInstance().getDownloadInfoListById(info.showid);
            // Builds a comma-separated playlist of every video id for the same show, so ids a, b,
            // c give a,b,c with no trailing comma. An empty lookup leaves the string empty.
            StringBuilder plist = new StringBuilder("");
            if (ListUtils.getSize(downloadInfoListById) > 0) {
                for (int i = 0; i < downloadInfoListById.size(); i++) {
                    plist.append(downloadInfoListById.get(i).videoid);
                    if (i < downloadInfoListById.size() - 1)
                        plist.append(",");

                }
            }

            // Within six seconds of the end, playback restarts at 0; otherwise it resumes at
            // playTime in milliseconds. For seconds 120 and playTime 115, 115000 >= 114000, so it
            // starts at 0, while playTime 100 resumes at 100000.
            if (info.playTime * 1000 >= info.seconds * 1000 - 6000) {
                TorteLioApi.playVideo(getActivity(), info.videoid, info.showid, plist.toString(), 0, true);
            } else {
                TorteLioApi.playVideo(getActivity(), info.videoid, info.showid, plist.toString(), info.playTime * 1000, true);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Returns early when Utils.isGoOn rejects the key onClick within 300 ms; this key is
        // separate from the one the cache page's tabs use.
        if (!Utils.isGoOn("onClick",300L)){
            return;
        }
        switch (v.getId()) {
            case R.id.title_back_view:
                TorteLioApi.setPlayVisibility(getActivity(), View.VISIBLE);
                finish();
                break;
            case R.id.title_right_other_view:
                setEdit(!edit);
                break;
            // Caching more needs a network. On a non-Wi-Fi link it either shows a dialog that is
            // given the load as a callback and stops, or, when mobile downloads are allowed, shows
            // a tip and loads at once.
            case R.id.cacheMore:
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
                    }
                }
                loadVideoPlaylistBarData(showId);
                break;
        }
    }


    @Override
    public void setEdit(boolean edit){
        super.setEdit(edit);
        if (edit) {
            cacheMore.setVisibility(View.GONE);
            titleView.setRightViewShowType(TitleView.Type.TYPE_TEXT, "完成");

        } else {
            // The editingCacheFinished flag is cleared before refreshData, so leaving edit mode
            // reloads the list once and later exits skip the reload until the flag is set again.
            if (editingCacheFinished){
                editingCacheFinished = false;
                refreshData();
            }
            cacheMore.setVisibility(View.VISIBLE);
            titleView.setRightViewShowType(TitleView.Type.TYPE_TEXT, "编辑");
        }
    }

}
