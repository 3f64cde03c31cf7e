/*
 * Shows a loading animation in a RecyclerView row whose height is the bound Integer. onInitView
 * finds the row and the Loading view, and onBind resizes the row and starts the animation.
 */
package com.tortelio.android.SecondaryClassification.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.CustomUI.Loading;
import com.tortelio.android.R;

/**
 * @Description: 以传入的高度显示加载中的动画
 */
public class ClassificationLoadingItemsHolder extends BaseHolder<Object> {
    private Activity context;

    private RelativeLayout mRLayout;

    private Loading mLoading;

    public ClassificationLoadingItemsHolder(View itemView, Activity context) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void onBind(Object o) {
        // A non-Integer item throws ClassCastException, and null throws NullPointerException.
        int height = (int) o;
        RecyclerView.LayoutParams linearParams = (RecyclerView.LayoutParams) mRLayout.getLayoutParams();
        Log.d("AllFragment", "ClassificationLoadingItemsHolder height=" + height);
        linearParams.height = height;
        mRLayout.setLayoutParams(linearParams);

        // Each bind makes the view visible and starts the animation again. Nothing in this holder
        // stops or hides it.
        mLoading.setVisibility(View.VISIBLE);
        mLoading.startAnimation();
    }

    @Override
    public void onInitView() {
        mRLayout = (RelativeLayout) findViewById(R.id.loading_rlayout);
        mLoading = (Loading) findViewById(R.id.selectness_loading);
    }
}
