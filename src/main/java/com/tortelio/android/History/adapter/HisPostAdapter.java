/*
 * Post-history adapter: each ordinary row is a HisPostHolder inflated from item_his_post without a
 * parent, sharing this adapter's edit and selection state.
 */
package com.tortelio.android.History.adapter;

import android.app.Activity;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.CustomUI.PageBottomDeleteLayout;
import com.tortelio.android.R;

public class HisPostAdapter extends HisBaseAdapter {
    public HisPostAdapter(Activity activity,PageBottomDeleteLayout layout) {
        super(activity,layout);
    }

    @Override
    protected BaseHolder getItemHolder() {
        return new HisPostHolder(inflate.inflate(R.layout.item_his_post, null), this);
    }

}
