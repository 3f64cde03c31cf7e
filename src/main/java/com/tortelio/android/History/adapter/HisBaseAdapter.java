/*
 * Abstract list adapter for the history screens, with an edit mode for picking rows to delete.
 * onCreateViewHolder builds the load-more footers itself and asks the subclass for every other row
 * holder. The row holders read isEdit, add and remove entries in delData and delIds, and call
 * compareToData to keep the bottom layout's select-all button right. setEdit switches the mode and
 * swaps in the current page data. After the server confirms a delete, removeDelDataAndNotify drops
 * the selected items from datas.
 */
package com.tortelio.android.History.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.Adapter.TorteLioBaseAdapter;
import com.tortelio.android.CustomUI.PageBottomDeleteLayout;
import com.tortelio.android.EndlessRecyleView.LoadMoreCompleteHolder;
import com.tortelio.android.EndlessRecyleView.LoadMoreCompletedInfo;
import com.tortelio.android.EndlessRecyleView.LoadMoreLoadingHolder;
import com.tortelio.android.EndlessRecyleView.LoadMoreLoadingInfo;
import com.tortelio.android.R;

import java.util.ArrayList;
import java.util.List;

public abstract class HisBaseAdapter extends TorteLioBaseAdapter {
    //是否是编辑状态
    private boolean isEdit = false;
    //选中要删除的数据--同时显示对应删除数据个数及关联是否选全
    protected PageBottomDeleteLayout delLayout;
    //选中删除的实际列表数据及数量
    protected List<BaseItemInfo> delData;
    //选中删除的实际id信息存放列表
    protected List<String> delIds;

    public HisBaseAdapter(Activity activity, PageBottomDeleteLayout layout) {
        super(activity);
        delLayout = layout;
        delData = new ArrayList<>();
        delIds = new ArrayList<>();
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseHolder holder;
        // The two load-more footer types are handled here. Any other view type, including an
        // unknown one, gets a row holder from getItemHolder.
        switch (viewType) {
            case LoadMoreLoadingInfo.VIEW_TYPE_LOAD_MORE_LOADING:
                //加载更多：加载中
                View loading = inflate.inflate(R.layout.item_load_more_loading, viewGroup, false);
                holder = new LoadMoreLoadingHolder(loading);
                break;
            case LoadMoreCompletedInfo.VIEW_TYPE_LOAD_MORE_COMPLETED:
                //加载更多：已加载完
                View complete = inflate.inflate(R.layout.item_load_more_complete, viewGroup, false);
                holder = new LoadMoreCompleteHolder(complete);
                break;
            default:
                holder = getItemHolder();
                break;
        }
        return holder;
    }

    //同置状态变更（含全选/取消全选交互）
    public void setEdit(boolean edit, List<BaseItemInfo> data) {
        // Neither delData nor delIds is cleared here, so selections made before a mode switch are
        // kept.
        isEdit = edit;
        //设置状态变更时，给出当前页数据（将影响全选/取消全选按钮的设置）
        datas = data;
        notifyDataSetChanged();
    }

    public List<BaseItemInfo> getDelDataList() {
        return delData;
    }

    public List<String> getDelIdList() {
        return delIds;
    }

    public PageBottomDeleteLayout getDelLayout() {
        return delLayout;
    }

    public boolean isEdit() {
        return isEdit;
    }

    protected void compareToData() {
        //判断是否需要更改全选、取消按钮
        //直接改：根据选中列表的数量、当前页面列表数量进行判断即可
        if (datas == null || delData == null || datas.size() != delData.size()) {
            delLayout.setAllBtnTag(true);
            delLayout.setAllBtnTex("全选");
        } else {
            delLayout.setAllBtnTag(false);
            delLayout.setAllBtnTex("取消全选");
        }
    }

    public void removeDelDataAndNotify() {
        //针对删除成功时需要删除的数据列表
        datas.removeAll(delData);
        notifyDataSetChanged();
    }
    //子类实现
    protected abstract BaseHolder getItemHolder();
}
