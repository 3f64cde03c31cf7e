/*
 * Video-history adapter: each ordinary row is a HisPlayHolder inflated from item_his_video without
 * a parent, sharing this adapter's edit and selection state.
 */
package com.tortelio.android.History.adapter;

import android.app.Activity;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.CustomUI.PageBottomDeleteLayout;
import com.tortelio.android.R;

public class HisPlayAdapter extends HisBaseAdapter {
    public HisPlayAdapter(Activity activity, PageBottomDeleteLayout layout) {
        super(activity, layout);
    }

    @Override
    protected BaseHolder getItemHolder() {
        return new HisPlayHolder(inflate.inflate(R.layout.item_his_video, null), this);
    }
}
