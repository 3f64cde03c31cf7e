/*
 * Base RecyclerView holder. The constructor keeps the item view and runs onInitView. Each Bind
 * call then records the activity reference and passes the item's data to onBind. Helpers that need
 * the activity read it through the weak reference and treat a cleared one as finished.
 */
package com.tortelio.android.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.ref.WeakReference;

public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {


    protected Context context;

    protected View rootView;

    protected WeakReference<Activity> activity;

    public View findViewById(int resId) {
        return rootView.findViewById(resId);
    }

    public BaseHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        // This runs inside the superclass constructor, so subclass field initializers have not run
        // yet when onInitView executes.
        onInitView();
    }

    /**
     * 绑定对象
     */
    public void Bind(BaseItemInfo baseItemInfo, WeakReference<Activity> activity) {

        if (activity != null) {
            Activity ac = activity.get();
            // The application context is taken from the activity only while it is alive. Otherwise
            // the context from an earlier Bind is kept.
            if (ac != null) context = ac.getApplicationContext();
        }

        this.activity = activity;

        // The cast is unchecked, so a mismatched data type only fails inside the subclass's
        // onBind. A null item skips onBind entirely.
        if (baseItemInfo != null) onBind((T) baseItemInfo.getData());
    }

    /**
     * 返回绑定的Activity对象
     */
    public Activity getActivity() {
        return activity != null ? activity.get() : null;
    }

    /**
     * 初始化view
     */
    public abstract void onInitView();


    public abstract void onBind(T data);

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ;
    }

    /*
     * 检测Activity 是否finish
     */
    public boolean isFinishing() {
        boolean _isFinished = true;
        if (activity != null) {
            Activity ac = activity.get();
            if (ac != null) _isFinished = ac.isFinishing();
        }
        return _isFinished;
    }
}
