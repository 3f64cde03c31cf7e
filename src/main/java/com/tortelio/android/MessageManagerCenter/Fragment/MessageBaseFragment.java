/*
 * Abstract base for a paged message list with an edit-and-delete mode. initView injects the views,
 * connects the RefreshLayout and EndlessRecyleView to a MessageAdapter, and listens for
 * pull-to-refresh and load-more. A refresh calls retryLoad, which resets to page 1; scrolling to
 * the end calls onLoadMore, which bumps mPage. Both go through requestNetData, which runs a
 * BeanLoaderImpl on the subclass's getNetBean() and, on HTTP completion, clears the loading state,
 * drops the trailing load-more placeholder and hands the reply to requestComplete. Subclasses also
 * implement sendDelData. The top-right button state is relayed to a parent MessageCenterFragment.
 */
package com.tortelio.android.MessageManagerCenter.Fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.CustomUI.PageBottomDeleteLayout;
import com.tortelio.android.EndlessRecyleView.EndlessRecyleView;
import com.tortelio.android.EndlessRecyleView.LoadMoreLoadingInfo;
import com.tortelio.android.EndlessRecyleView.OnLoadMoreListener;
import com.tortelio.android.EndlessRecyleView.OnRefreshListener;
import com.tortelio.android.EndlessRecyleView.RefreshLayout;
import com.tortelio.android.MessageManagerCenter.adapter.MessageAdapter;
import com.tortelio.android.R;
import com.tortelio.android.Utils.ListUtils;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;
import com.tortelio.android.netBeanLoader.baseNetBean.INetBean;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageBaseFragment extends TorteLioBaseFragment implements OnLoadMoreListener{

    @InjectView(R.id.root_view)
    RelativeLayout mRootView;

    @InjectView(R.id.message_center_refresh)
    RefreshLayout mRefreshLayout;

    @InjectView(R.id.message_center_recylerView)
    EndlessRecyleView mRecyclerView;
    /**
     * Created in initView, so isEditState and any other use of it must come after initView.
     */
    MessageAdapter mMessageAdapter;

    @InjectView(R.id.edit_delete)
    PageBottomDeleteLayout mPageBottomDeleteLayout;

    /**
     * Shared with the adapter; while more pages remain it can end with a LoadMoreLoadingInfo
     * placeholder that is not a real message.
     */
    ArrayList<BaseItemInfo> messagelists = new ArrayList<>();
    List<String> messageIdlists  = new ArrayList<>(); //所有消息ID，供全选使用
    boolean parentViewIsShow = false;//标记子布局的右上按钮是否显示，父布局根据此决定是否显示
    boolean isEdit = false;//表示是否是编辑状态
    /**
     * Reset to false by retryLoad; while it is false, onLoadMore fetches further pages and
     * addLoadingMoreInfo may append the placeholder.
     */
    boolean isLoadCompleted = false;
    /**
     * True from onLoadMore until the HTTP reply arrives; it keeps requestNetData from showing the
     * full-page loading view.
     */
    boolean isLoadingMore = false;
    boolean isRefreshing = false;
    /**
     * One-based page index sent through the subclass's net bean; it returns to 1 on retryLoad and
     * toLoadNextPage.
     */
    public int mPage = 1;
    /**
     * Called from initView's refresh callbacks without a null check, so it must be set before the
     * user pulls to refresh.
     */
    OnRefreshListener baseFragmentRefreshListner;


    /**
     * Entering edit mode disables pull-to-refresh and load-more and shows the delete bar. Leaving
     * it re-enables both and puts the load-more placeholder back if more pages remain.
     */
    public void isEditState(boolean isEdit) {
        this.isEdit =isEdit;
        mMessageAdapter.setEdit(isEdit);
        mMessageAdapter.notifyDataSetChanged();
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshSwitch(!isEdit);
        }
        if (isEdit){
            mPageBottomDeleteLayout.setVisibility(View.VISIBLE);
            mPageBottomDeleteLayout.setOnBtnListener(onClickListener);
            mRecyclerView.setLoadMoreEnable(false);
        }else {
            mPageBottomDeleteLayout.setVisibility(View.GONE);
            mRecyclerView.setLoadMoreEnable(true);
            addLoadingMoreInfo();
        }
        mMessageAdapter.initData();
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.baseFragmentRefreshListner = onRefreshListener;
    }



    PageBottomDeleteLayout.OnBtnClickListener onClickListener = new PageBottomDeleteLayout.OnBtnClickListener() {
        @Override
        public boolean onDelClick() {
            // Opens the confirmation dialog and returns false only when Utils.isGoOn("message")
            // passes and the network is up. Without network it shows a tip and returns true, and
            // if the gate fails it returns true silently.
            if (Utils.isGoOn("message")){
                if (!Utils.hasInternet()) {
                    Utils.showTips(R.string.none_network);
                }else {
                    showDeleteDialog();
                    return false;
                }
            }
            return true;
        }

        @Override
        public void onAllStart() {
            if (!Utils.hasInternet()) {
                Utils.showTips(R.string.none_network);
            }
        }

        @Override
        public void onAllPause() {
            if (!Utils.hasInternet()) {
                Utils.showTips(R.string.none_network);
            }
        }

        @Override
        public void onAllClick(boolean allCheck) {
            // The selection is rebuilt from scratch, so toggling select-all never leaves ids from
            // an earlier selection.
            mMessageAdapter.getDelDataLists().clear();
            mMessageAdapter.getDelIdLists().clear();
            if (allCheck){//是全选
                mMessageAdapter.getDelDataLists().addAll(messagelists);
                mMessageAdapter.getDelIdLists().addAll(messageIdlists);
                // While more pages remain, the last entry is treated as the load-more placeholder
                // and not counted; for example, 11 entries then show as 10.
                mPageBottomDeleteLayout.setDelBtnTex(isLoadCompleted?mMessageAdapter.getDelDataLists().size():mMessageAdapter.getDelDataLists().size() - 1);
            }else {//取消全选
                mPageBottomDeleteLayout.setDelBtnTex(0);
            }
            mMessageAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.message_center_recylerview_layout;
    }

    @Override
    public void initView() {
        // Must run first, because every injected field is used in the lines below.
        ButterKnife.inject(this, mView);
        mPageBottomDeleteLayout.initial();
        mMessageAdapter = new MessageAdapter(getActivity(), mPageBottomDeleteLayout);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mMessageAdapter);
        // Wraps the parent's listener so isRefreshing tracks the pull gesture; the refresh itself
        // reloads from page 1 through retryLoad.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefreshStop() {
                isRefreshing = false;
                baseFragmentRefreshListner.onRefreshStop();
            }
            @Override
            public void onPrepareRefresh() {
                isRefreshing = true;
                baseFragmentRefreshListner.onPrepareRefresh();
            }

            @Override
            public void onPullDistance(int distance) {
                baseFragmentRefreshListner.onPullDistance(distance);
            }

            @Override
            public void onRefresh() {
                retryLoad();
            }
        });
        mRecyclerView.setLoadMoreEnable(true);
        mRecyclerView.setOnLoadMoreListener(this);

    }
    @Override
    public void initData() {
    }

    @Override
    public void retryLoad() {
        mPage = 1;
        isLoadCompleted = false;
        messagelists.clear();
        messageIdlists.clear();
        // During a pull-to-refresh the emptied list is not pushed to the adapter, so the old rows
        // stay visible until the reply arrives; otherwise the list clears at once.
        if (!isRefreshing){
            mMessageAdapter.setData(messagelists);
            mMessageAdapter.notifyDataSetChanged();
        }
        requestNetData();
    }

    @Override
    public void onLoadMore() {
        // Does nothing once every page is loaded.
        if (!isLoadCompleted) {
            if (!Utils.hasInternet()) { // 判断网络
                Utils.showTips(R.string.none_network);
                // Ends the view's load-more state so scrolling can trigger it again later.
                mRecyclerView.setLoaded();
                return;
            }
            isLoadingMore = true;
            mPage++;
            requestNetData();
        }
    }
    protected void requestNetData() {
        // With no network, page 1 shows the no-internet hint page and hides the top-right button,
        // while later pages only show a tip.
        if (!Utils.hasInternet()) {
            mRefreshLayout.setRefreshing(false);
            isRefreshing = false;
            if (mPage == 1){
                showContentHintViewPage(mRootView, HintView.Type.NO_INTERNET);
                parentViewIsShow = false;
                setTopRight();
            }else {
                Utils.showTips(R.string.none_network);
            }
        }else {
            // The full-page loading view appears only for loads not started by a pull or a
            // load-more.
            if (!mRefreshLayout.isRefreshing() && !isLoadingMore) {
                showLoading();
            }
            // Refresh stays off while the request runs and is switched back on in onHttpComplete.
            mRefreshLayout.setEnabled(false);
            IBeanLoader loader = new BeanLoaderImpl(getApplicationContext());
            loader.setCallback(new IBeanLoader.ILoadCallback() {
                @Override
                public void onCacheComplete(IBeanLoader.LoadState loadType,
                                            Object response) {
                }

                @Override
                public void onHttpComplete(IBeanLoader.LoadState loadType,
                                           Object response) {
                    // When isFinishing() reports true, the reply is dropped and no view is
                    // touched.
                    if (!isFinishing()) {
                        isLoadingMore = false;
                        mRefreshLayout.setRefreshing(false);
                        if (mPage == 1) {
                            dismissLoading();
                        }
                        // The placeholder is removed before requestComplete, so the subclass sees
                        // only real items at the end of the list.
                        removeLoadingMoreInfo();
                        requestComplete(loadType, response);
                        mRefreshLayout.setEnabled(true);
                    }
                }

                @Override
                public void onContentChange() {

                }

            });
            loader.loadHttp(getNetBean());
        }

    }
    /**
     * Removes the last entry only if it is a LoadMoreLoadingInfo; real messages are never removed
     * here.
     */
    protected void removeLoadingMoreInfo() {
        BaseItemInfo itemInfo = (BaseItemInfo) ListUtils.getItem(messagelists,
                messagelists.size() - 1);
        if (itemInfo instanceof LoadMoreLoadingInfo) {
            ListUtils.removeItem(messagelists, messagelists.size() - 1);
        }
    }
    protected void addLoadingMoreInfo() {
        BaseItemInfo itemInfo = (BaseItemInfo) ListUtils.getItem(messagelists,
                messagelists.size() - 1);
        // Checks the last entry so two placeholders are never stacked.
        if (!isLoadCompleted && !(itemInfo instanceof LoadMoreLoadingInfo))
            messagelists.add(new LoadMoreLoadingInfo());
    }

    /**
     * Either runnable may be null; each button dismisses the dialog before running its action.
     */
    public void showEditSureDialog(String sureText, String cancleText, String message, Context context,
                                      final Runnable positiveRunnable,
                                      final Runnable negativeRunnable) {
        AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(sureText, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (positiveRunnable != null) {
                    positiveRunnable.run();
                }
            }
        });
        builder.setNegativeButton(cancleText, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (negativeRunnable != null) {
                    negativeRunnable.run();
                }
            }
        });
        builder.show();
    }

    public void showDeleteDialog() {
        showEditSureDialog("确定", "取消", "是否确定删除所选中内容？不可找回哟", getActivity(), new Runnable() {

            @Override
            public void run() {
                deleteSelectedItems();
            }
        }, null);
    }

    /**
     * A modal, non-cancelable, indeterminate progress dialog is handed to sendDelData, which has
     * to dismiss it when the delete finishes.
     */
    protected void deleteSelectedItems() {
        MaterialDialog md = new MaterialDialog.Builder(getActivity())
                .progress(true, 0)
                .cancelable(false)
                .content(R.string.my_msg_del_text)
                .progressIndeterminateStyle(false)
                .build();
        md.show();
        sendDelData(md);
    }

    /**
     * Joins the adapter's selected ids with commas and drops the trailing comma, so ["3","7"]
     * gives "3,7" and an empty selection gives "".
     */
    protected String getDelIds() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < mMessageAdapter.getDelIdLists().size(); i++) {
            String id = mMessageAdapter.getDelIdLists().get(i);
            ids.append(id).append(",");
        }
        if (ids.length() > 0) {
            ids.deleteCharAt(ids.length() - 1);
        }
        return ids.toString();
    }

    /**
     * 删除请求由子类实现
     */
    protected abstract void sendDelData(MaterialDialog dialog);

    protected abstract void requestComplete(IBeanLoader.LoadState loadType, Object response);

    /**
     * 由子类提供请求所用的NetBean
     */
    protected abstract INetBean getNetBean();
    /**
     * The flag is always stored, so setTopRight can apply it later, but the parent is told only
     * while this page is visible. The parent must be a MessageCenterFragment or null, since it is
     * cast.
     */
    protected void setFatherRightShow(boolean isShow){//是否显示右上按钮由父布局统一管理
        parentViewIsShow = isShow;
        if (getUserVisibleHint()) {
            MessageCenterFragment parentFragment = (MessageCenterFragment) getParentFragment();
            if (parentFragment != null) {
                parentFragment.setRightShow(isShow, !isRefreshing, isEdit);
            }
        }
    }

    public void setTopRight(){
        MessageCenterFragment parentFragment = (MessageCenterFragment) getParentFragment();
        if (parentFragment != null) {
            parentFragment.setRightShow(parentViewIsShow, !isRefreshing, isEdit);
        }
    }
    /**
     * Uses the parent without a null check, so it needs to be attached to a MessageCenterFragment.
     */
    public void setDeleteFinishState(){
        mPageBottomDeleteLayout.setDelBtnTex(0);
        isEditState(false);
        MessageCenterFragment parentFragment = (MessageCenterFragment) getParentFragment();
        parentFragment.setTopEdit(false);
    }
    public void toLoadNextPage(){//未加载完成时从第一页重新加载，否则在无数据时显示空页面

        // An empty list after every page has loaded shows the empty-page hint; an incomplete load
        // restarts from page 1; a loaded, non-empty list is left unchanged.
        if (isLoadCompleted&&messagelists.size()<1){
            showContentHintViewPage(mRootView, HintView.Type.MESSAGE_EMPTY_PAGE);
            setFatherRightShow(false);
        }else if (!isLoadCompleted){
            mPage = 1;
            requestNetData();
        }
    }

}
