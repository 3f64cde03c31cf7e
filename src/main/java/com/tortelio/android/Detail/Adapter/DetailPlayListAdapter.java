/*
 * Creates the holders for a detail page's playlist: only view type -1 is handled, and it gets a
 * PlayListHolder built with the activity as its Context.
 */
package com.tortelio.android.Detail.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Adapter.TorteLioBaseAdapter;
import com.tortelio.android.Detail.Holder.PlayListHolder;
import com.tortelio.android.R;

public class DetailPlayListAdapter extends TorteLioBaseAdapter {
    private Context mContext;

    public DetailPlayListAdapter(Activity context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        switch (viewType) {
            // Any view type other than -1 returns null, so every item must report -1.
            case -1:
                holder = new PlayListHolder(inflate.inflate(R.layout.playlist_holder, parent, false), mContext);
                break;
        }
        return holder;
    }
}
