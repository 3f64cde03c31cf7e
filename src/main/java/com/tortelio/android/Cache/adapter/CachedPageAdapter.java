/*
 * List adapter for finished downloads. It creates a CachedPageAdapterHolder for each row from the
 * finished-item layout and holds the edit-mode flag, which those holders read through isEdit on
 * every bind and click. The item list, datas, is inherited.
 */
package com.tortelio.android.Cache.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Adapter.TorteLioBaseAdapter;
import com.tortelio.android.Cache.OnCacheItemClickListener;
import com.tortelio.android.R;

public class CachedPageAdapter extends TorteLioBaseAdapter {

    private boolean edit;

    private OnCacheItemClickListener onCacheItemClickListener;

    private boolean isFolderInner;


    public CachedPageAdapter(Activity context, OnCacheItemClickListener onCacheItemClickListener, boolean isFolderInner) {
        super(context);
        this.isFolderInner = isFolderInner;
        this.onCacheItemClickListener = onCacheItemClickListener;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CachedPageAdapterHolder cachedPageAdapterHolder = new CachedPageAdapterHolder(inflate.inflate(R.layout.cached_recycler_view_item, parent,
                false), this, onCacheItemClickListener, isFolderInner);
        return cachedPageAdapterHolder;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
        // Rebinding every row makes visible holders show or hide their selection marks.
        notifyDataSetChanged();
    }

    public void removeAllItem() {
        if (datas != null) {
            // No change notification is sent here, so the list on screen updates only after a
            // later notify.
            datas.clear();
        }
    }
}
