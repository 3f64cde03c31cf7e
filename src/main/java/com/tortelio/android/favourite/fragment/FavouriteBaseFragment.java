/*
 * Shows one type of favourites, videos or posts, as a paged pull-to-refresh list with an edit mode
 * for deleting selected items. Subclasses supply the type, the item clicks and select-all.
 * FavouriteManager fetches pages and performs deletes, and both answer through callbacks. The list
 * callback rebuilds mDataSet, wrapping each item as a video or post row and keeping at most one
 * load-more footer at its end, while page tracks the requested page. A confirmed delete leaves
 * edit mode and reloads from page 1.
 */
package com.tortelio.android.favourite.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baseproject.utils.Logger;
import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.CustomUI.PageBottomDeleteLayout;
import com.tortelio.android.EndlessRecyleView.EndlessRecyleView;
import com.tortelio.android.EndlessRecyleView.LoadMoreLoadingInfo;
import com.tortelio.android.EndlessRecyleView.OnLoadMoreListener;
import com.tortelio.android.EndlessRecyleView.OnRefreshListener;
import com.tortelio.android.EndlessRecyleView.RefreshLayout;
import com.tortelio.android.R;
import com.tortelio.android.Utils.ListUtils;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.favourite.adapter.FavouriteAdapter;
import com.tortelio.android.favourite.bean.FavouriteItem;
import com.tortelio.android.favourite.bean.FavouriteOperatePost;
import com.tortelio.android.favourite.bean.FavouriteResponse;
import com.tortelio.android.favourite.bean.FavouriteResult;
import com.tortelio.android.favourite.bean.ViewFavouritePostItemInfo;
import com.tortelio.android.favourite.bean.ViewFavouriteVideoItemInfo;
import com.tortelio.android.favourite.eventBus.PostEditBtnEvent;
import com.tortelio.android.favourite.eventBus.VideoEditBtnEvent;
import com.tortelio.android.favourite.tools.DeleteList;
import com.tortelio.android.favourite.tools.FavouriteManager;
import com.tortelio.android.favourite.tools.OnFavouriteItemClickListener;
import com.tortelio.android.netBeanLoader.IBeanLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Its four view fields are bound by ButterKnife in initView.
 */
public abstract class FavouriteBaseFragment extends TorteLioBaseFragment {
    /**
     * A first page with more than this many items gets a load-more footer.
     */
    private static final int MIN_PAGE_SIZE = 6;

    @InjectView(R.id.refreshFavourite)
    RefreshLayout refreshFavourite;
    @InjectView(R.id.favouriteRecyclerView)
    EndlessRecyleView favouriteRecyclerView;
    @InjectView(R.id.emptyRel)
    RelativeLayout emptyRel;
    @InjectView(R.id.favouriteDelete)
    PageBottomDeleteLayout favouriteDelete;
    /**
     * True while the delete bar is shown; item clicks are routed by it.
     */
    private boolean edit = false;

    private FavouriteAdapter mAdapter;
    /**
     * 1-based number of the latest requested page; load-more increments it first and a failed
     * later page steps it back.
     */
    private int page = 1;

    /**
     * Rows given to the adapter: wrapped items plus, when more may load, one trailing
     * LoadMoreLoadingInfo.
     */
    private ArrayList<BaseItemInfo> mDataSet = new ArrayList<>();
    /**
     * Raw items in load order, used for select-all and getDataSize; unlike mDataSet it never holds
     * the footer.
     */
    private ArrayList<FavouriteItem> mFavourites=new ArrayList<>();
    /**
     * Remembers whether entering edit mode removed the footer, so leaving edit mode puts back only
     * what it took.
     */
    private boolean isRemoveMoreInfoSuccess = false;

    /**
     * Handles every page response: the first page replaces both lists and later pages append to
     * them.
     */
    IBeanLoader.ILoadCallback<FavouriteResult> callback = new IBeanLoader.ILoadCallback<FavouriteResult>() {
        @Override
        public void onHttpComplete(IBeanLoader.LoadState loadState, FavouriteResult result) {
            dismissLoading();
            if (refreshFavourite.isRefreshing()) {
                refreshFavourite.setRefreshing(false);
            }
            // Clearing on page 1 lets a refresh or retry replace the old rows instead of adding to
            // them.
            if (page == 1) {
                mDataSet.clear();
                mFavourites.clear();
            }
            // The footer is removed before appending so new rows land above it and it can be
            // re-added at the end.
            removeLoadingMoreInfo();
            if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS && result != null && result.data != null && result.data
                    .items != null && result.data.items.size() > 0) {
                dismissContentHintViewPage(emptyRel);
                ArrayList<FavouriteItem> favouriteItems=result.data.items;
                for (int i = 0; i < favouriteItems.size(); i++) {
                    mFavourites.add(favouriteItems.get(i));
                    if(getType()== FavouriteOperatePost.TYPE.TYPE_VIDEO){
                        ViewFavouriteVideoItemInfo viewFavouriteVideoItemInfo=new ViewFavouriteVideoItemInfo();
                        viewFavouriteVideoItemInfo.setData(favouriteItems.get(i));
                        mDataSet.add(viewFavouriteVideoItemInfo);
                    }else if(getType()==FavouriteOperatePost.TYPE.TYPE_POST) {
                        ViewFavouritePostItemInfo viewFavouritePostItemInfo=new ViewFavouritePostItemInfo();
                        viewFavouritePostItemInfo.setData(favouriteItems.get(i));
                        mDataSet.add(viewFavouritePostItemInfo);
                    }
                }
                // Example: page 1 with 7 items, or any page with exactly 20, gets a footer; page 2
                // with 15 items gets none, so the list stops offering more.
                if ((page == 1 && favouriteItems.size() > MIN_PAGE_SIZE) || favouriteItems.size() == 20) {
                    favouriteRecyclerView.setLoaded();
                    addLoadingMoreInfo();
                    Logger.d("zc_tag", "page:" + page);
                }

            } else {
                if (loadState == IBeanLoader.LoadState.LOAD_FAIL) {
                    // A failed later page rolls page back, e.g. from 3 to 2, so the next load-more
                    // asks for page 3 again, and the footer is restored.
                    if (page > 1) {
                        page--;
                        favouriteRecyclerView.setLoaded();
                        addLoadingMoreInfo();
                        Utils.showTips(R.string.favourite_load_fail);
                    } else {
                        // A failed first page shows a full-page hint, chosen by whether the device
                        // has a connection.
                        showContentHintViewPage(emptyRel, Utils.hasInternet() ? HintView.Type.LOAD_FAILED : HintView.Type.NO_INTERNET);
                    }
                } else {
                    // A response with no items shows the type's empty hint only on page 1; a later
                    // empty page just leaves the list without a footer.
                    if (page == 1) {
                        HintView.Type type = (getType() == FavouriteOperatePost.TYPE.TYPE_VIDEO) ? HintView.Type.FAVORITE_VIDEO_EMPTY_PAGE : HintView.Type.FAVORITE_TIEZI_EMPTY_PAGE;
                        showContentHintViewPage(emptyRel, type);
                    }
                }
            }
            // The posted size counts mDataSet, so a footer added above is included.
            if(getType() == FavouriteOperatePost.TYPE.TYPE_VIDEO){
                EventBus.getDefault().post(new VideoEditBtnEvent(mDataSet.size()));
            }else {
                EventBus.getDefault().post(new PostEditBtnEvent(mDataSet.size()));
            }
            mAdapter.setData(mDataSet);
            mAdapter.notifyDataSetChanged();
            // Jumps back to the top only after a first page that left rows.
            if (page == 1&&(mDataSet!=null&&mDataSet.size()>0)) {
                favouriteRecyclerView.smoothScrollToPosition(0);
            }
        }

        @Override
        public void onCacheComplete(IBeanLoader.LoadState loadState, FavouriteResult result) {

        }

        @Override
        public void onContentChange() {

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.post_fav_fragment_layout;
    }

    @Override
    public void initView() {
        // Injection comes first because every later line uses the injected views.
        ButterKnife.inject(this,contentView);
        favouriteRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter=new FavouriteAdapter(getActivity(),onFavouriteItemClickListener);
        favouriteRecyclerView.setAdapter(mAdapter);
        favouriteRecyclerView.setOnLoadMoreListener(onPushLoadMoreListener);
        refreshFavourite.setOnRefreshListener(onRefreshListener);
        favouriteDelete.initType(PageBottomDeleteLayout.Type.EDIT_TYPE);
    }

    @Override
    public void initData() {
        // Uses the current page, which is 1 on a fresh fragment.
        showLoading();
        FavouriteManager.getFavouriteList(getActivity(),getType(),
                page, callback);
    }

    @Override
    public void retryLoad() {
        showLoading();
        // Resetting to page 1 makes the callback clear the old rows.
        page=1;
        FavouriteManager.getFavouriteList(getActivity(),getType(),page,callback);

    }

    /**
     * Set when a refresh disabled load-more, so onRefreshStop re-enables it only in that case.
     */
    private boolean isLoaded = false;
    /**
     * Outer listener that receives the prepare, distance and stop notifications; set through
     * setOnRefreshListener.
     */
    private OnRefreshListener fragmentOnRefreshListener;
    OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onPrepareRefresh() {
            fragmentOnRefreshListener.onPrepareRefresh();
            // Load-more is switched off during a refresh only if no load-more request is running.
            if (!favouriteRecyclerView.isLoading()) {
                isLoaded = true;
                favouriteRecyclerView.setLoadMoreEnable(false);
            }
        }

        @Override
        public void onRefresh() {
            // A refresh always restarts at page 1.
            page = 1;
            FavouriteManager.getFavouriteList(getActivity(), getType(),
                    page, callback);
        }

        @Override
        public void onPullDistance(int distance) {
            fragmentOnRefreshListener.onPullDistance(distance);
        }

        @Override
        public void onRefreshStop() {
            if (isLoaded) {
                isLoaded = false;
                favouriteRecyclerView.setLoadMoreEnable(true);
            }
            fragmentOnRefreshListener.onRefreshStop();
        }
    };



    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
        // Each toggle starts with an empty selection.
        DeleteList.getInstance().clear();
        if (edit) {
            refreshFavourite.setEnabled(false);
            // Edit mode drops the footer so no new page arrives during selection; load-more is
            // disabled only if a footer was there.
            isRemoveMoreInfoSuccess = removeLoadingMoreInfo();
            if (isRemoveMoreInfoSuccess) {
                favouriteRecyclerView.setLoadMoreEnable(false);
            }
            favouriteDelete.setVisibility(View.VISIBLE);
            favouriteDelete.setOnBtnListener(onClickListener);
        } else {
            refreshFavourite.setEnabled(true);
            if (isRemoveMoreInfoSuccess) {
                isRemoveMoreInfoSuccess = false;
                favouriteRecyclerView.setLoadMoreEnable(true);
                addLoadingMoreInfo();
            }
            favouriteDelete.setVisibility(View.GONE);
        }
        // The adapter gets the list again because the footer may have been removed or added.
        mAdapter.setData(mDataSet);
        mAdapter.setEdit(edit);
    }

    public int getDataSize() {
        // Counts raw favourites, not rows, so the footer is never included.
        return mFavourites.size();
    }

    OnLoadMoreListener onPushLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The page is bumped before the request; the callback undoes it on failure.
            page++;
            FavouriteManager.getFavouriteList(getActivity(),getType(),page, callback);
        }
    };

    /**
     * Indeterminate, non-cancelable dialog shown from the start of a delete until deleteCallback
     * returns.
     */
    private MaterialDialog progressDialog;

    /**
     * Shows the progress dialog, then starts the delete through managerDeleteFavourites, answered
     * by deleteCallback.
     */
    protected void deleteSelectedItems() {
        progressDialog = new MaterialDialog.Builder(getActivity()).progress(true, 0).cancelable(false).content(R.string.my_msg_del_text).progressIndeterminateStyle(false).build();
        progressDialog.show();
        managerDeleteFavourites(deleteCallback);
    }

    IBeanLoader.ILoadCallback<FavouriteResponse> deleteCallback = new IBeanLoader.ILoadCallback<FavouriteResponse>() {
        @Override
        public void onCacheComplete(IBeanLoader.LoadState loadState, FavouriteResponse object) {
        }

        @Override
        public void onHttpComplete(IBeanLoader.LoadState loadState, FavouriteResponse data) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Any state but LOAD_FAIL with a body counts as success: edit mode ends, the list
            // scrolls up and reloads from page 1.
            if (IBeanLoader.LoadState.LOAD_FAIL != loadState && data != null) {
                Utils.showTips(R.string.favorite_delete_success);
                setEdit(false);
                favouriteRecyclerView.smoothScrollToPosition(0);
                retryLoad();
            } else {
                Utils.showTips(R.string.favorite_delete_failed);
            }
        }

        @Override
        public void onContentChange() {

        }
    };


    public void showDeleteDialog() {
        // Confirmation dialog; only the confirm button leads to deleteSelectedItems.
        showEditSureDialog("确定", "取消", "是否确定删除所选中内容？不可找回哟", getActivity(), new Runnable()
        {
            @Override
            public void run() {
                deleteSelectedItems();
            }
        }, null);
    }

    public void showEditSureDialog(String sure, String cancel, String message, Context context, final Runnable positiveListener,
                                   final Runnable negativeListener){
        // The positive button dismisses the dialog and then runs positiveListener if one is given;
        // the negative button only dismisses.
        AlertDialogWrapper.Builder builder=new AlertDialogWrapper.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (positiveListener != null) {
                    positiveListener.run();
                }
            }
        });
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    //删除逻辑
    protected void managerDeleteFavourites(IBeanLoader.ILoadCallback deleteCallback){
        // Sends the current selection as DeleteList's string form for this fragment's type;
        // subclasses can override this to delete another way.
        FavouriteManager.delFavourite(getActivity(),DeleteList.getInstance().toString(),getType(),deleteCallback,false);
    }

    protected boolean removeLoadingMoreInfo() {
        boolean ret = false;
        // Checks only the last row, so a footer anywhere else is not found; returns true when one
        // was removed.
        BaseItemInfo baseItemInfo = (BaseItemInfo) ListUtils.getItem(mDataSet, mDataSet.size() - 1);
        if (baseItemInfo instanceof LoadMoreLoadingInfo) {
            ListUtils.removeItem(mDataSet, mDataSet.size() - 1);
            ret = true;
        }
        return ret;
    }

    protected void addLoadingMoreInfo() {
        // Appends a footer unless the last row already is one, so repeated calls leave a single
        // footer.
        BaseItemInfo baseItemInfo = (BaseItemInfo) ListUtils.getItem(mDataSet, mDataSet.size() - 1);
        if (baseItemInfo instanceof LoadMoreLoadingInfo) {
            // 尾巴已添加，不重复添加
        } else {
            LoadMoreLoadingInfo addFooder = new LoadMoreLoadingInfo();
            mDataSet.add(addFooder);
        }
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        fragmentOnRefreshListener = onRefreshListener;
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // Pull-to-refresh is switched off while the loading view shows, and dismissLoading
        // switches it back on.
        refreshFavourite.setRefreshSwitch(false);
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
        refreshFavourite.setRefreshSwitch(true);
    }



    /**
     * Decides the request type, the row wrapper, the empty hint and which edit-button event is
     * posted.
     */
    public abstract FavouriteOperatePost.TYPE getType();

    public abstract boolean isSwipeRefreshing();

    OnFavouriteItemClickListener onFavouriteItemClickListener =new OnFavouriteItemClickListener() {
        @Override
        public void onItemClick(View view, FavouriteItem item) {
            // Item clicks go to the subclass, split by edit mode.
            if (isEdit()) {
                onEditItemClick(item);
            } else {
                onNoEditItemClick(item);
            }
        }
    };

    public abstract void onEditItemClick(FavouriteItem item);

    public abstract void onNoEditItemClick(FavouriteItem item);

    PageBottomDeleteLayout.OnBtnClickListener onClickListener = new PageBottomDeleteLayout.OnBtnClickListener()
    {
        @Override
        public void onAllClick(boolean isAll) {
            // Select-all lets the subclass act on mFavourites, then shows DeleteList's size on the
            // delete button; deselect empties DeleteList.
            if (isAll) {
                addAllIds(mFavourites);
                favouriteDelete.setDelBtnTex(DeleteList.getInstance().size());
            } else {
                DeleteList.getInstance().clear();
            }
            // Notifies the adapter so the rows redraw.
            if(mAdapter!=null){
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onAllStart() {

        }

        @Override
        public void onAllPause() {

        }

        // Checks for a connection, a non-empty selection and Utils.isGoOn in that order, stopping
        // with a tip at the first failure; it returns false in every branch, and deletion goes on
        // only through the dialog.
        @Override
        public boolean onDelClick() {
            if (!Utils.hasInternet()) {
                Utils.showTips(R.string.none_network);
                return false;
            }
            if (DeleteList.getInstance().size() == 0) {
                Utils.showTips(R.string.cache_upload_delete_tips);
                return false;
            }
            if (!Utils.isGoOn("favourite_click")) {
                return false;
            }

            showDeleteDialog();
            return false;
        }
    };

    /**
     * Called on select-all with mFavourites, after which the delete button shows DeleteList's
     * size.
     */
    public abstract void addAllIds(ArrayList<FavouriteItem> favourites);
}
