/*
 * Shows the play history tab on top of HisBaseFragment. Pages come from the server as
 * HisPlayListResult when a user is logged in, or from HistoryManager's local store through a
 * background task otherwise. Both paths end in fillDataAndNotify, which wraps each entity in a
 * HisVideoItemInfo row, records its item_code and decides whether more pages exist. Deletion
 * follows the same login split, and a successful delete reloads from page 1, while a HistoryEvent
 * refresh reloads the list unless a load or pull is in progress.
 */
package com.tortelio.android.History.ui;

import android.os.AsyncTask;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.History.HistoryEvent;
import com.tortelio.android.History.HistoryManager;
import com.tortelio.android.History.adapter.HisPlayAdapter;
import com.tortelio.android.History.bean.HisCommentResult;
import com.tortelio.android.History.bean.HisDelBean;
import com.tortelio.android.History.bean.HisListBean;
import com.tortelio.android.History.bean.HisPlayEntity;
import com.tortelio.android.History.bean.HisPlayListResult;
import com.tortelio.android.R;
import com.tortelio.android.StaticConstant;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.User.Utils.UserUtil;
import com.tortelio.android.Utils.ListUtils;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;
import com.tortelio.android.netBeanLoader.baseNetBean.INetBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HisPlayFragment extends HisBaseFragment {


    /**
     * Written by the background task and read in onPostExecute; it holds only the latest local
     * page.
     */
    private ArrayList<HisPlayEntity> hisVideoEntities;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeCount(HistoryEvent event) {
        // Ignored while loading more or pulling, so an event cannot start a second load alongside
        // one already running.
        if (event == HistoryEvent.EVENT_HIS_VIDEO_REFRESH && !isLoading()) {
            allIds.clear();
            allData.clear();
            notifyDataSetChanged();
            retryLoad();
        }
    }

    @Override
    protected void initAdapter() {
        mAdapter = new HisPlayAdapter(getActivity(), mDelLayout);
        mRecView.setAdapter(mAdapter);
    }

    @Override
    void getLocalHisData() {
        new HisPlayAsyncTask().execute();
    }

    @Override
    protected INetBean getNetBean() {
        // Requests page mPage of the play record type.
        return new HisListBean(mPage, HistoryManager.RECORD_TYPE_PLAY);
    }

    @Override
    protected void requestComplete(IBeanLoader.LoadState loadState, Object data) {
        if (IBeanLoader.LoadState.LOAD_SUCCESS == loadState) {
            HisPlayListResult result = (HisPlayListResult) data;
            // A successful response with no data body is shown as empty history.
            if (result != null && result.data != null) {
                removeLoadingMoreInfo();
                fillDataAndNotify(result.data.items);
            } else {
                setFatherRightShow(false);
                showContentHintViewPage(mRootView, HintView.Type.HISTORY_EMPTY_PAGE);
            }
        } else {
            // On page 1 a failure replaces the list with a hint page chosen by connectivity; on
            // later pages the loaded rows stay and only a no-network tip may appear.
            if (mPage == 1) {
                setFatherRightShow(false);
                if (Utils.hasInternet()) {
                    showContentHintViewPage(mRootView, HintView.Type.LOAD_FAILED);
                }else {
                    showContentHintViewPage(mRootView, HintView.Type.NO_INTERNET);
                }
            } else {
                if (!Utils.hasInternet()) {
                    Utils.showTips(R.string.none_network);
                }
            }
        }
    }

    private void fillDataAndNotify(ArrayList<HisPlayEntity> videoEntities) {
        // Each entity becomes one row plus one id, keeping allData and allIds in step.
        if (videoEntities != null && ListUtils.getSize(videoEntities) > 0) {
            for (HisPlayEntity data : videoEntities) {
                HisVideoItemInfo info = new HisVideoItemInfo();
                info.setData(data);
                allData.add(info);
                allIds.add(data.item_code);
            }
            // A full page means more may follow; a shorter page ends paging, e.g. a page one item
            // short of ONE_PAGE_SIZE sets isLoadCompleted and turns off load-more.
            if (videoEntities.size() == StaticConstant.ONE_PAGE_SIZE) { // 分页数
                mRecView.setLoadMoreEnable(true);
            } else {
                isLoadCompleted = true;
                mRecView.setLoadMoreEnable(false);
            }
        } else {
            // An empty page 1 shows the empty hint; an empty later page only drops the
            // placeholder.
            if (mPage == 1) {
                showContentHintViewPage(mRootView, HintView.Type.HISTORY_EMPTY_PAGE);
            } else {
                removeLoadingMoreInfo();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void sendDelData(final MaterialDialog dialog) {
        final String vids = getDelIds();

        // Logged-in users delete on the server, others in the local store; each branch hides the
        // progress dialog.
        if (UserUtil.getInstance().isLoginTag()) {
            if (!Utils.hasInternet()) {
                dialog.hide();
                Utils.showTips(R.string.none_network);
            } else {
                IBeanLoader beanLoader = new BeanLoaderImpl(TorteLioApplication.context);
                beanLoader.setCallback(new IBeanLoader.ILoadCallback<HisCommentResult>() {
                    @Override
                    public void onCacheComplete(IBeanLoader.LoadState loadState, HisCommentResult cacheBean) {

                    }

                    @Override
                    public void onHttpComplete(IBeanLoader.LoadState loadState, HisCommentResult netBean) {
                        dialog.hide();
                        if (!isFinishing()) {
                            if (IBeanLoader.LoadState.LOAD_SUCCESS == loadState) {
                                Utils.showTips("删除成功");
                                // Selected rows are removed locally before retryLoad reloads page
                                // 1.
                                allData.removeAll(mAdapter.getDelDataList());
                                mAdapter.removeDelDataAndNotify();
                                outEditState();
                                retryLoad();
                            }
                        }
                        // The failure tip is shown only for LOAD_FAIL; other non-success states
                        // give no message.
                        if ((!isFinishing()) && IBeanLoader.LoadState.LOAD_FAIL == loadState) {
                            Utils.showTips("删除失败");
                        }
                    }

                    @Override
                    public void onContentChange() {

                    }
                });
                beanLoader.loadHttp(new HisDelBean(null, vids));
            }

        } else {
            // Returns how many local records were deleted; zero is treated as failure.
            int delNum = HistoryManager.getInstance().deletePlayHisByVids(vids);
            dialog.hide();
            if (delNum > 0) {
                Utils.showTips("删除成功");
                allData.removeAll(mAdapter.getDelDataList());
                mAdapter.removeDelDataAndNotify();
                outEditState();
                retryLoad();
            } else {
                Utils.showTips("删除失败");
                outEditState();
            }
        }

    }

    /**
     * item info 实体
     */
    class HisVideoItemInfo extends BaseItemInfo {
        /**
         * View type 0 is the only type these rows report.
         */
        public static final int HIS_VIDEO_ITEM_INFO = 0;

        @Override
        public int getViewType() {
            return HIS_VIDEO_ITEM_INFO;
        }
    }

    class HisPlayAsyncTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs off the main thread and stores the page in the field instead of returning it.
            hisVideoEntities = HistoryManager.getInstance().queryPagePlayHisData(mPage);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            isLoadingMore = false;
            removeLoadingMoreInfo();
            mRefreshView.setRefreshing(false);
            // Page 1 replaces the existing rows, as the network path does in HisBaseFragment.
            if (mPage == 1) {
                dismissLoading();
                allIds.clear();
                allData.clear();
            }
            fillDataAndNotify(hisVideoEntities);
            mRefreshView.setEnabled(true);
        }
    }
}
