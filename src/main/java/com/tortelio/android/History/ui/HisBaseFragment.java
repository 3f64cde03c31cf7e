/*
 * Provides the shared list screen for a history tab. It owns the item and id lists, the paging
 * state, pull-to-refresh and the bottom delete bar, and leaves the request bean, result handling,
 * local query, adapter and deletion to subclasses. refreshData resets to page 1 and then loads
 * from the server when a user is logged in or from local history otherwise; onLoadMore advances
 * mPage and takes the same branch. Network results pass through onHttpComplete, which clears old
 * rows on page 1 before handing the data to requestComplete. Edit mode turns off refresh and
 * load-more while the delete bar collects selections in the adapter's delete lists.
 */
package com.tortelio.android.History.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.PageBottomDeleteLayout;
import com.tortelio.android.EndlessRecyleView.EndlessRecyleView;
import com.tortelio.android.EndlessRecyleView.LoadMoreLoadingInfo;
import com.tortelio.android.EndlessRecyleView.OnLoadMoreListener;
import com.tortelio.android.EndlessRecyleView.OnRefreshListener;
import com.tortelio.android.EndlessRecyleView.RefreshLayout;
import com.tortelio.android.History.adapter.HisBaseAdapter;
import com.tortelio.android.R;
import com.tortelio.android.User.Utils.UserUtil;
import com.tortelio.android.Utils.ListUtils;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;
import com.tortelio.android.netBeanLoader.baseNetBean.INetBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class HisBaseFragment extends TorteLioBaseFragment implements PageBottomDeleteLayout.OnBtnClickListener, OnLoadMoreListener {
    protected RelativeLayout mRootView;
    protected PageBottomDeleteLayout mDelLayout;
    protected EndlessRecyleView mRecView;
    protected RefreshLayout mRefreshView;
    protected HisBaseAdapter mAdapter;
    /**
     * Rows given to the adapter; besides history items it may end with one LoadMoreLoadingInfo
     * placeholder while a next page loads.
     */
    protected List<BaseItemInfo> allData;
    /**
     * Ids of loaded items, appended alongside allData so select-all can copy both into the
     * adapter's delete lists.
     */
    protected List<String> allIds;
    /**
     * Page to request, 1-based; reset to 1 by refresh and retry, and incremented before each
     * load-more request.
     */
    protected int mPage = 1;
    /**
     * Set by subclasses once a short page arrives; it blocks further load-more and the placeholder
     * row.
     */
    protected boolean isLoadCompleted = false;
    protected boolean isLoadingMore = false;
    protected boolean isRefreshing = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_history_base;
    }

    @Override
    public void initView() {
        // Registers for EventBus so subclasses can declare subscriber methods; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        mRootView = (RelativeLayout) findViewById(R.id.history_root_view);
        mDelLayout = (PageBottomDeleteLayout) findViewById(R.id.history_base_deleteLayout);
        mRecView = (EndlessRecyleView)findViewById(R.id.history_base_rec);
        mRefreshView = (RefreshLayout) findViewById(R.id.history_base_refresh);
        mRefreshView.setOnRefreshListener(refreshListener);
        // Pull-to-refresh stays off until the first network response turns it on.
        mRefreshView.setEnabled(false);
        mRecView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecView.setOnLoadMoreListener(this);
        mDelLayout.setOnBtnListener(this);
        initAdapter();
        showLoading();
    }

    @Override
    public void initData() {
        // The lists are created before refreshData because every load path appends to them.
        allData = new ArrayList<>();
        allIds = new ArrayList<>();
        refreshData();
    }

    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshData();
        }

        /**
         * call back for notify refresh hit
         *
         * @param distance
         */
        @Override
        public void onPullDistance(int distance) {
            // A positive pull distance means a refresh drag is under way, so load-more is paused
            // and isRefreshing is set; returning to zero undoes both.
            if (distance > 0) {
                mRecView.setLoadMoreEnable(false);
                isRefreshing = true;
            } else {
                mRecView.setLoadMoreEnable(true);
                isRefreshing = false;
            }
        }

        /**
         * call back for prepare to refresh
         */
        @Override
        public void onPrepareRefresh() {
            ((HistoryFragment) (HisBaseFragment.this.getParentFragment())).setTitleRightEnable(false);
        }

        /**
         * call back for stop refresh
         */
        @Override
        public void onRefreshStop() {
            ((HistoryFragment) (HisBaseFragment.this.getParentFragment())).setTitleRightEnable(true);
        }
    };

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Clears the completed flag and restarts at page 1, then picks the source by login state:
     * server history when logged in, local history otherwise.
     */
    public void refreshData() {
        isLoadCompleted = false;
        mPage = 1;
        if (UserUtil.getInstance().isLoginTag()) {
            requestNetData();
        } else {
            getLocalHisData();
        }
    }

    protected void requestNetData() {
        IBeanLoader beanLoader = new BeanLoaderImpl(getApplicationContext());
        beanLoader.setCallback(new IBeanLoader.ILoadCallback() {
            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadState, Object data) {

            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadState, Object data) {
                // The callback can arrive while the screen is finishing, and all view work is
                // skipped then.
                if (!isFinishing()) {
                    isLoadingMore = false;
                    removeLoadingMoreInfo();
                    mRefreshView.setRefreshing(false);
                    dismissLoading();
                    // On page 1 the old rows are dropped before requestComplete appends the new
                    // page, so a refresh replaces data instead of duplicating it; an empty list
                    // needs no clearing.
                    if (mPage == 1 && ListUtils.getSize(allData) > 0) {
                        allIds.clear();
                        allData.clear();
                        notifyDataSetChanged();
                    }
                    requestComplete(loadState, data);
                    mRefreshView.setEnabled(true);
                }
            }

            @Override
            public void onContentChange() {

            }
        });
        beanLoader.loadHttp(getNetBean());
    }

    /**
     * Builds the request for the current mPage; called on every network load.
     */
    protected abstract INetBean getNetBean();

    /**
     * Receives the server result after the loading row and spinners are cleared; subclasses append
     * items and update paging.
     */
    protected abstract void requestComplete(IBeanLoader.LoadState loadState, Object data);

    protected abstract void initAdapter();

    /**
     * Loads local history for mPage when no user is logged in.
     */
    abstract void getLocalHisData();

    /**
     * 上拉加载loading item 的显示与隐藏
     */
    @Override
    public void onLoadMore() {
        // Does nothing once the last page has arrived; otherwise it shows the loading row, marks
        // loading, advances the page and loads it from the same source refreshData would use.
        if (!isLoadCompleted) {
            addLoadingMoreInfo();
            isLoadingMore = true;
            mPage++;
            if (UserUtil.getInstance().isLoginTag()) {
                requestNetData();
            } else {
                getLocalHisData();
            }
        }
    }

    @Override
    public void retryLoad() {
        // Turns off refresh and shows the full loading view before reloading page 1; refreshData
        // also resets mPage.
        mRefreshView.setEnabled(false);
        mPage = 1;
        showLoading();
        refreshData();
    }


    protected void removeLoadingMoreInfo() {
        // Only the last row can be the placeholder, so only that position is checked and removed.
        BaseItemInfo item = (BaseItemInfo) ListUtils.getItem(allData, allData.size() - 1);
        if (item != null && item instanceof LoadMoreLoadingInfo) {
            ListUtils.removeItem(allData, allData.size() - 1);
        }
    }

    protected void addLoadingMoreInfo() {
        BaseItemInfo item = (BaseItemInfo) ListUtils.getItem(allData, allData.size() - 1);
        // Adds a placeholder only when more pages remain, a last row exists and it is not already
        // a placeholder, so repeated calls do not stack placeholders.
        if (!isLoadCompleted && item != null && !(item instanceof LoadMoreLoadingInfo)) {
            allData.add(new LoadMoreLoadingInfo());
            mAdapter.notifyItemChanged(allData.size() - 1);
        }
    }

    protected int getSize() {
        return allData == null ? 0 : allData.size();
    }

    /**
     * Entering edit mode turns off refresh and load-more and removes the placeholder so the
     * adapter gets only history rows; leaving restores them, re-adds the placeholder when at least
     * 20 rows are loaded, and clears the pending selection.
     */
    public void setEdit(boolean isEdit) {
        if (isEdit) {
            mRefreshView.setEnabled(false);
            mRecView.setLoadMoreEnable(false);
            removeLoadingMoreInfo();
            mDelLayout.setVisibility(View.VISIBLE);
            mDelLayout.initial();
        } else {
            mRefreshView.setEnabled(true);
            mRecView.setLoadMoreEnable(true);
            if (allData.size() >= 20) {
                addLoadingMoreInfo();
            }
            mDelLayout.setVisibility(View.GONE);
            mAdapter.getDelDataList().clear();
        }
        mAdapter.setEdit(isEdit, allData);
    }

    /**
     * adapter数据刷新
     */
    public void notifyDataSetChanged() {
        // Skipped while finishing; the parent's right title control is shown only when this tab is
        // visible and has rows.
        if (!isFinishing()) {
            mAdapter.setData(allData);
            mAdapter.notifyDataSetChanged();
            if (getUserVisibleHint()) {
                setFatherRightShow(getSize() > 0);
            }
        }
    }

    /**
     * Joins the selected ids with commas and trims the trailing one, e.g. a, b, c gives "a,b,c";
     * no selection gives an empty string.
     */
    protected String getDelIds() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mAdapter.getDelIdList().size(); i++) {
            sb.append(mAdapter.getDelIdList().get(i));
            sb.append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Clears both selection lists, then asks the parent HistoryFragment, when attached, to leave
     * edit mode.
     */
    protected void outEditState() {
        mAdapter.getDelDataList().clear();
        mAdapter.getDelIdList().clear();
        if (HisBaseFragment.this.getParentFragment() != null) {
            ((HistoryFragment) (HisBaseFragment.this.getParentFragment())).outEditState();
        }
    }

//******************************************底部删除  start******************************************

    @Override
    public void onAllStart() {

    }

    @Override
    public void onAllPause() {

    }

    /**
     * Select-all copies every row and id into the delete lists, while deselect leaves them empty;
     * the delete button then shows the selected count.
     */
    @Override
    public void onAllClick(boolean isAll) {
        mAdapter.getDelDataList().clear();
        mAdapter.getDelIdList().clear();
        if (isAll) {
            mAdapter.getDelDataList().addAll(allData);
            mAdapter.getDelIdList().addAll(allIds);
        }
        mAdapter.setData(allData);
        mAdapter.notifyDataSetChanged();
        mDelLayout.setDelBtnTex(mAdapter.getDelDataList().size());
    }

    @Override
    public boolean onDelClick() {
        // When Utils.isGoOn passes, the confirm dialog opens and false is returned; otherwise true
        // is returned and no dialog is shown.
        if (Utils.isGoOn("message")) {
            showDeleteDialog();
            return false;
        }
        return true;
    }
//******************************************底部删除  end******************************************


    protected void setFatherRightShow(boolean isShow) {
        // The cast expects a HistoryFragment parent; a missing parent is tolerated.
        HistoryFragment fragment = (HistoryFragment) getParentFragment();
        if (fragment != null) {
            fragment.setRightShow(isShow);
        }
    }

    /**
     * Each button dismisses the dialog first, then runs its Runnable if one was given.
     */
    public void showEditSureDialog(String buttonSure, String buttonCancel, String content, Context context, final Runnable positiveListener, final Runnable negativeListener) {
        AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(context);
        builder.setMessage(content);
        builder.setPositiveButton(buttonSure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (positiveListener != null) {
                    positiveListener.run();
                }
            }
        });
        builder.setNegativeButton(buttonCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (negativeListener != null) {
                    negativeListener.run();
                }
            }
        });
        builder.show();
    }

    public void showDeleteDialog() {
        // Only the confirm button has an action; cancel just closes the dialog.
        showEditSureDialog("确定", "取消", "是否确定删除所选中内容？不可找回哟", getActivity(), new Runnable() {
            @Override
            public void run() {
                deleteSelectedItems();
            }
        }, null);
    }

    protected void deleteSelectedItems() {
        // The indeterminate, non-cancelable progress dialog goes to sendDelData, which hides it
        // when the delete finishes.
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .progress(true, 0)
                .cancelable(false)
                .content(R.string.my_msg_del_text)
                .progressIndeterminateStyle(false).build();
        dialog.show();
        sendDelData(dialog);
    }

    protected abstract void sendDelData(MaterialDialog dialog);


    public boolean isLoading() {
        // True while a next page loads or a refresh pull is in progress; subclasses use it to skip
        // event-driven reloads.
        return isLoadingMore || isRefreshing;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
