/*
 * Shows an empty-category hint in a RecyclerView row whose height is supplied as the bound item.
 * onInitView finds the row's RelativeLayout. onBind then resizes that layout to the given height
 * and adds a HintView of the empty-page type. The hint is created at most once per holder.
 */
package com.tortelio.android.SecondaryClassification.Adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.R;
import com.tortelio.android.SecondaryClassification.Classification;

/**
 * @Description: 以传入的高度显示分类空页面提示
 */
public class ClassificationBlankItemsHolder extends BaseHolder<Object> {
    private Activity context;

    private RelativeLayout mRLayout;

    protected HintView nullView;

    private Handler mHandler;

    public ClassificationBlankItemsHolder(View itemView, Activity context, Handler mHandler) {
        super(itemView);
        this.context = context;
        this.mHandler = mHandler;
    }

    @Override
    public void onBind(Object o) {
        // The bound object must be an Integer, which is then unboxed. Any other type throws
        // ClassCastException, and null throws NullPointerException.
        int height = (int) o;
        // The cast assumes mRLayout is the item root placed directly in the RecyclerView.
        // onInitView must have run first so mRLayout is set.
        RecyclerView.LayoutParams linearParams = (RecyclerView.LayoutParams) mRLayout.getLayoutParams();
        Log.d("AllFragment", "ClassificationLoadingItemsHolder height=" + height);
        linearParams.height = height;
        mRLayout.setLayoutParams(linearParams);

        showContentHintViewPage(mRLayout,HintView.Type.CLASSIFY_EMPTY_PAGE);
    }

    @Override
    public void onInitView() {
        mRLayout = (RelativeLayout) findViewById(R.id.blank_rlayout);
    }

    /**
     * 显示错误信息view
     */
    public void showContentHintViewPage(ViewGroup loadView,HintView.Type type) {
        // nullView stays set after the first add, so rebinding a recycled holder keeps the
        // existing hint instead of stacking another. Nothing is added when isFinishing() returns
        // true or loadView is null.
        if (loadView != null
                && !isFinishing()
                && nullView == null) {
            nullView = new HintView(getActivity());
            nullView.showView(type);
            loadView.addView(nullView);
        }
    }

    private void sendFiltrateData(){
        Message msg = new Message();
        msg.what = Classification.SELECT_FILTRATE_DATA;
        mHandler.sendMessage(msg);
    }

    private void notifyDataSetChanged(){
        Message msg = new Message();
        msg.what = Classification.CLASSIFICATION_HEADER_ALL_NOTIFY_CHANGED;
        mHandler.sendMessage(msg);
    }
}
