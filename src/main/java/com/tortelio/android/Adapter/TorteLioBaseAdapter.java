/*
 * Adapts a list of BaseItemInfo rows to a RecyclerView. Each row chooses its own view type, and
 * holders bind themselves through Bind. Every lookup goes through getItem, so a subclass that
 * overrides it changes types and binding together. The row list is shared with the caller rather
 * than copied.
 */
package com.tortelio.android.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Base RecyclerView adapter over a list of BaseItemInfo rows. View type and binding go through
 * getItem, so a subclass may map positions (the home carousel wraps them).
 */
public abstract class TorteLioBaseAdapter extends RecyclerView.Adapter<BaseHolder> {

    protected LayoutInflater inflate;

    protected List<BaseItemInfo> datas = new ArrayList<BaseItemInfo>();

    /** Held weakly so the adapter does not keep the Activity alive. */
    private WeakReference<Activity> activity;

    public TorteLioBaseAdapter(Activity activity) {
        this.activity = new WeakReference<Activity>(activity);
        inflate = LayoutInflater.from(activity);
    }

    /** Keeps the caller's list (callers add to it and notify); null empties the adapter. */
    public void setData(List<BaseItemInfo> datas) {
        // The list is not copied, so later edits by the caller show up after they notify.
        this.datas = datas != null ? datas : new ArrayList<BaseItemInfo>();
    }

    public BaseItemInfo getItem(int position) {
        // An out-of-range position gives null instead of throwing.
        if (datas != null && position >= 0 && position < datas.size()) {
            return datas.get(position);
        }
        return null;
    }

    public Activity getActivity() {
        // Null once the Activity has been collected.
        return activity.get();
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        BaseItemInfo info = getItem(position);
        // A position with no row reports view type -1.
        return info != null ? info.getViewType() : -1;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // Passes the weak reference itself, so a holder can see whether the Activity is gone; the
        // item may be null.
        holder.Bind(getItem(position), activity);
    }
}
