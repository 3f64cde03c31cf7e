/*
 * RecyclerView adapter for downloads still in progress. It keeps its own copy of the item list,
 * creates a CachingPageAdapterHolder per row, and hands each holder its item together with a weak
 * reference to the activity. Holders add their change listener when attached to the window and
 * remove it when detached, so only attached rows hold one. Edit mode is stored here, and holders
 * read it through isEdit.
 */
package com.tortelio.android.Cache.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.Cache.OnCacheItemClickListener;
import com.tortelio.android.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CachingPageAdapter extends RecyclerView.Adapter<CachingPageAdapterHolder> {
    protected List<BaseItemInfo> datas = new ArrayList<>();
    /**
     * Weak, so the adapter does not keep the activity alive; holders receive the reference itself
     * and must cope with it being cleared.
     */
    protected WeakReference<Activity> activity;
    protected LayoutInflater inflate;

    private boolean isFolderInner;

    private boolean edit;

    OnCacheItemClickListener onCacheItemClickListener;

    public CachingPageAdapter(Activity context, OnCacheItemClickListener onCacheItemClickListener, boolean isFolderInner) {
        this.activity = new WeakReference<>(context);
        inflate = LayoutInflater.from(context);
        this.isFolderInner = isFolderInner;
        this.onCacheItemClickListener = onCacheItemClickListener;
    }

    public CachingPageAdapter(Activity context) {
        this(context, null, false);
    }

    public void setData(List<BaseItemInfo> datas) {
        // Copies the list, so later changes the caller makes do not reach the adapter; a null
        // argument throws. No notify is sent, so the caller must refresh the list.
        this.datas = new ArrayList<BaseItemInfo>(datas);
    }

    @Override
    public void onBindViewHolder(CachingPageAdapterHolder holder, int position) {
        // getItem returns null for an out-of-range position, and Bind receives that null
        // unchanged.
        holder.Bind(getItem(position), activity);
    }

    @Override
    public int getItemCount() {
        if (datas != null) {
            return datas.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions report type -1; onCreateViewHolder ignores viewType, so every
        // type uses the same layout.
        BaseItemInfo info = getItem(position);
        if (info != null) {
            return info.getViewType();
        }
        return -1;
    }

    public BaseItemInfo getItem(int position) {
        // The range check keeps getItemViewType and onBindViewHolder from throwing on a stale
        // position.
        if (position >= 0 && position < datas.size()) {
            return datas.get(position);
        }
        return null;
    }

    @Override
    public CachingPageAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CachingPageAdapterHolder cachingPageAdapterHolder = new CachingPageAdapterHolder(inflate.inflate(R.layout.caching_recycler_view_item, parent,
                false), this, onCacheItemClickListener, isFolderInner);
        return cachingPageAdapterHolder;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
        // Rebinds every row so holders redraw their edit-mode marks.
        notifyDataSetChanged();
    }

    /**
     * recycleView 的ItemView 展示时候调用
     * @param holder
     */
    @Override
    public void onViewAttachedToWindow(CachingPageAdapterHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Pairs with removeChangeListener on detach, so a holder keeps its listener only while its
        // view is on screen.
        holder.addChangeListener();
    }

    /**
     * recycleView 的ItemView 从window中移除时调用
     * @param holder
     */
    @Override
    public void onViewDetachedFromWindow(CachingPageAdapterHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.removeChangeListener();
    }

    public void removeAllItem() {
        // Clears without notifying, so the RecyclerView keeps the old count until the caller
        // notifies it.
        if (datas != null) {
            datas.clear();
        }
    }

}
