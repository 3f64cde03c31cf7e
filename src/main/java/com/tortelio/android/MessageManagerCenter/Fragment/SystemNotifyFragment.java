/*
 * System-notice page of the message center, on the same MessageBaseFragment flow as the reply
 * page: initData resets the lists and fetches unless a refresh is running, getNetBean asks for
 * page mPage, and requestComplete turns each record into a list item for the shared adapter. A
 * full page keeps paging open; a short page ends it. An empty or failed first page swaps in a hint
 * view and hides the parent's right button. Deletion sends the selected ids and, when it succeeds,
 * removes those items and calls toLoadNextPage.
 */
package com.tortelio.android.MessageManagerCenter.Fragment;

import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.MessageManagerCenter.netBeans.SystemDeletBean;
import com.tortelio.android.MessageManagerCenter.netBeans.SystemDeleteResult;
import com.tortelio.android.MessageManagerCenter.netBeans.SystemMessageResult;
import com.tortelio.android.MessageManagerCenter.netBeans.SystemMssageBean;
import com.tortelio.android.StaticConstant;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.User.Utils.UserUtil;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;
import com.tortelio.android.netBeanLoader.baseNetBean.INetBean;

/**
 * @Description: 系统消息
 */
public class SystemNotifyFragment extends MessageBaseFragment {
    /**
     * Adapter item for one system notice; every row uses view type 0.
     */
    private class SystemMessageItemInfo extends BaseItemInfo<SystemMessageResult.Result.Data> {

        @Override
        public int getViewType() {
            return 0;
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Type 0 marks this adapter as the system page; the reply page sets 1.
        mMessageAdapter.setAdapterType(0);
    }

    @Override
    public void initData() {
        // An ongoing refresh is left alone; otherwise both lists are emptied before the new first
        // fetch.
        if (!mRefreshLayout.isRefreshing()) {
            messagelists.clear();
            messageIdlists.clear();
            requestNetData();
        }
    }

    @Override
    public void requestComplete(IBeanLoader.LoadState loadState, Object object) {
        final SystemMessageResult systemMessageResult = (SystemMessageResult) object;
        // On a successful, non-empty result each record becomes an item and its msg_id, as a
        // string, is added to messageIdlists at the same index.
        if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS && systemMessageResult != null && systemMessageResult.result != null
                && systemMessageResult.result.data != null && systemMessageResult.result.data.size() > 0) {
            for (int i = 0; i < systemMessageResult.result.data.size(); i++) {
                SystemMessageItemInfo itemInfo = new SystemMessageItemInfo();
                itemInfo.setData(systemMessageResult.result.data.get(i));
                messagelists.add(itemInfo);
                messageIdlists.add(systemMessageResult.result.data.get(i).msg_id + "");
            }
            mMessageAdapter.setData(messagelists);
            // a full page of 20 means more pages may follow
            if (systemMessageResult.result.data.size() == StaticConstant.ONE_PAGE_SIZE) {
                // The footer and setLoaded keep paging open for the next page; a shorter page sets
                // isLoadCompleted instead.
                addLoadingMoreInfo();
                mRecyclerView.setLoaded();
            } else {
                isLoadCompleted = true;
            }
            setFatherRightShow(true);
        } else if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS) {// 展示空会话
            // An empty success on page 2 or later keeps the current list; only page 1 shows the
            // empty hint and hides the right button.
            if (mPage == 1) {
                showContentHintViewPage((RelativeLayout) mRefreshLayout.getParent(), HintView.Type.MESSAGE_EMPTY_PAGE);
                setFatherRightShow(false);
            }

        } else {// 展示错误会话视图页
            // Failure on page 1 shows the load-failed hint; later pages fail with no change on
            // screen.
            if (mPage == 1) {
                showContentHintViewPage((RelativeLayout) mRefreshLayout.getParent(), HintView.Type.LOAD_FAILED);
                setFatherRightShow(false);
            }
        }
        // Called on all three branches, so the adapter always redraws after a response.
        mMessageAdapter.notifyDataSetChanged();
    }

    @Override
    public INetBean getNetBean() {
        // The page number comes from mPage at the moment of the request.
        return new SystemMssageBean(mPage);
    }

    @Override
    protected void sendDelData(final MaterialDialog dialog) {
        String msgId = getDelIds();
        // Nothing is sent unless UserUtil reports a login.
        if (UserUtil.getInstance().isLoginTag()) {
            IBeanLoader loader = new BeanLoaderImpl(TorteLioApplication.context);
            IBeanLoader.ILoadCallback<SystemDeleteResult> callback = new IBeanLoader.ILoadCallback<SystemDeleteResult>() {
                @Override
                public void onCacheComplete(IBeanLoader.LoadState loadState, SystemDeleteResult object) {

                }

                @Override
                public void onHttpComplete(final IBeanLoader.LoadState loadState, SystemDeleteResult object) {
                    // The dialog is hidden first on every outcome, whether or not the fragment is
                    // finishing.
                    dialog.hide();
                    if (!isFinishing() && IBeanLoader.LoadState.LOAD_SUCCESS == loadState) {
                        Utils.showTips("删除成功");
                        // The items marked for deletion leave messagelists before the adapter
                        // drops them and redraws, keeping both in step; toLoadNextPage runs next.
                        messagelists.removeAll(mMessageAdapter.getDelDataLists());
                        mMessageAdapter.removeDelDataAndNotify();
                        toLoadNextPage();
                    }
                    if (!isFinishing() && IBeanLoader.LoadState.LOAD_FAIL == loadState) {
                        Utils.showTips("删除失败");
                    }
                    // Called after every outcome, success, failure or other, even when the
                    // fragment is finishing.
                    setDeleteFinishState();
                }

                @Override
                public void onContentChange() {

                }
            };
            loader.setCallback(callback);
            loader.loadHttp(new SystemDeletBean(msgId));
        }
    }
}
