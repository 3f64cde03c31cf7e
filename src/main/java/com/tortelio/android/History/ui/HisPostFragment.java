/*
 * Shows the post tab of the history screen as a paged list of HisPostItemInfo rows.
 * getLocalHisData reads a page of post records from HistoryManager on a background task, while
 * getNetBean supplies a server request whose result arrives in requestComplete. Both paths feed
 * fillDataAndNotify, which appends to the shared allData and allIds lists and decides whether a
 * load-more footer is needed. sendDelData deletes the selected posts on the server when the user
 * is logged in and from local storage otherwise, then leaves edit mode and reloads. A HistoryEvent
 * refresh clears both lists and starts loading again.
 */
package com.tortelio.android.History.ui;

import android.os.AsyncTask;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.History.HistoryEvent;
import com.tortelio.android.History.HistoryManager;
import com.tortelio.android.History.adapter.HisPostAdapter;
import com.tortelio.android.History.bean.HisCommentResult;
import com.tortelio.android.History.bean.HisDelBean;
import com.tortelio.android.History.bean.HisListBean;
import com.tortelio.android.History.bean.HisPostEntity;
import com.tortelio.android.History.bean.HisPostListResult;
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

public class HisPostFragment extends HisBaseFragment {

    private ArrayList<HisPostEntity> hisPostEntities;


    /**
     * Runs on the main thread and is skipped while a load is already running, so the cleared lists
     * do not end up mixed with the results of that load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeCount(HistoryEvent event) {
        if (event == HistoryEvent.EVENT_HIS_POST_REFRESH) {
            if (!isLoading()) {
                allIds.clear();
                allData.clear();
                notifyDataSetChanged();
                retryLoad();
            }
        }
    }

    @Override
    protected void initAdapter() {
        mAdapter = new HisPostAdapter(getActivity(), mDelLayout);
        mRecView.setAdapter(mAdapter);
    }

    /**
     * 获取贴子表中的数据
     */
    @Override
    void getLocalHisData() {
        new HisPostAsyncTask().execute();
    }

    /**
     * A page holding exactly ONE_PAGE_SIZE items is taken to mean more may follow, so the footer
     * is added and load-more is re-armed; a shorter page sets isLoadCompleted. A null or empty
     * page shows the empty-history hint on page 1, and on later pages only removes the footer.
     */
    private void fillDataAndNotify(ArrayList<HisPostEntity> postEntities) {
        if (postEntities != null && ListUtils.getSize(postEntities) > 0) {
            for (HisPostEntity p : postEntities) {
                HisPostItemInfo itemInfo = new HisPostItemInfo();
                itemInfo.setData(p);
                allData.add(itemInfo);
                allIds.add(p.postId);
            }
            if (postEntities.size() == StaticConstant.ONE_PAGE_SIZE) {
                addLoadingMoreInfo();
                mRecView.setLoadMoreEnable(true);
                mRecView.setLoaded();
            } else {
                isLoadCompleted = true;
            }
        } else {
            if (mPage == 1) {
                showContentHintViewPage(mRootView, HintView.Type.HISTORY_EMPTY_PAGE);
            } else {
                removeLoadingMoreInfo();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * On success with no body, the edit button is hidden and the empty hint shown. On failure,
     * page 1 gets a full-page hint chosen by connectivity (LOAD_FAILED or NO_INTERNET), while
     * later pages keep the loaded rows and only show a toast when offline.
     */
    @Override
    protected void requestComplete(IBeanLoader.LoadState code, Object result) {
        if (IBeanLoader.LoadState.LOAD_SUCCESS == code) {
            HisPostListResult postResult = (HisPostListResult) result;
            if (postResult != null && postResult.data != null) {
                // The footer is dropped before the new items are appended so that it never sits
                // between rows; fillDataAndNotify adds it back only after a full page.
                removeLoadingMoreInfo();
                fillDataAndNotify(postResult.data.items);
            } else {
                setFatherRightShow(false);
                showContentHintViewPage(mRootView, HintView.Type.HISTORY_EMPTY_PAGE);
            }
        } else {
            if (mPage == 1) {
                setFatherRightShow(false);
                if (Utils.hasInternet()) {
                    showContentHintViewPage(mRootView, HintView.Type.LOAD_FAILED);
                } else {
                    showContentHintViewPage(mRootView, HintView.Type.NO_INTERNET);
                }
            } else if (!Utils.hasInternet()) {
                Utils.showTips(R.string.none_network);
            }
        }
    }

    @Override
    protected INetBean getNetBean() {
        // Asks for the current mPage of history records of the post type.
        return new HisListBean(mPage, HistoryManager.RECORD_TYPE_POST);
    }

    /**
     * The dialog is hidden on every path except a logged-in user whose request has not finished
     * yet, where it stays until onHttpComplete.
     */
    @Override
    protected void sendDelData(final MaterialDialog dialog) {
        String postIds = getDelIds();
        boolean isLogined = UserUtil.getInstance().isLoginTag();
        if (isLogined) {
            if (!Utils.hasInternet()) {
                dialog.hide();
                Utils.showTips(R.string.none_network);
            } else {
                IBeanLoader loader = new BeanLoaderImpl(TorteLioApplication.context);
                loader.setCallback(new IBeanLoader.ILoadCallback<HisCommentResult>() {
                    @Override
                    public void onCacheComplete(IBeanLoader.LoadState r, HisCommentResult postResult) {
                    }

                    @Override
                    public void onHttpComplete(IBeanLoader.LoadState r, HisCommentResult postResult) {
                        dialog.hide();
                        // isFinishing guards against touching the list after the screen is
                        // closing. On success the selected rows are removed from allData and from
                        // the adapter, edit mode ends, and the list reloads.
                        if (!isFinishing() && IBeanLoader.LoadState.LOAD_SUCCESS == r) {
                            Utils.showTips("删除成功");
                            allData.removeAll(mAdapter.getDelDataList());
                            mAdapter.removeDelDataAndNotify();
                            outEditState();
                            retryLoad();
                        }
                        if (!isFinishing() && IBeanLoader.LoadState.LOAD_FAIL == r) {
                            Utils.showTips("删除失败");
                        }
                    }

                    @Override
                    public void onContentChange() {

                    }
                });
                loader.loadHttp(new HisDelBean(postIds, null));
            }
        } else {
            // Guest path: the same id string is passed to local storage, and a result above zero
            // is treated as success.
            int result = HistoryManager.getInstance().deletePostHisByVids(postIds);
            dialog.hide();
            if (result > 0) {
                Utils.showTips("删除成功");
                allData.removeAll(mAdapter.getDelDataList());
                mAdapter.removeDelDataAndNotify();
                outEditState();
                retryLoad();
            } else {
                Utils.showTips("删除失败");
                // On failure edit mode is still left, but the list is not reloaded, so the rows
                // stay as they were.
                outEditState();
            }
        }
    }

    /**
     * The only row type this list creates, so every row reports view type 0.
     */
    class HisPostItemInfo extends BaseItemInfo {
        public static final int HIS_POST_ITEM_INFO = 0;

        @Override
        public int getViewType() {
            return HIS_POST_ITEM_INFO;
        }
    }

    /**
     * doInBackground stores the page in the hisPostEntities field instead of returning it, and
     * onPostExecute reads that field back on the main thread.
     */
    class HisPostAsyncTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            hisPostEntities = HistoryManager.getInstance().queryPagePostHisData(mPage);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            isLoadingMore = false;
            removeLoadingMoreInfo();
            mRefreshView.setRefreshing(false);
            // On page 1 the old rows are dropped before filling, so a pull-to-refresh replaces the
            // list instead of appending to it.
            if (mPage == 1) {
                dismissLoading();
                allIds.clear();
                allData.clear();
            }
            fillDataAndNotify(hisPostEntities);
            mRefreshView.setEnabled(true);
        }
    }
}
