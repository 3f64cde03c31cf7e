/*
 * Shows a load-failed or no-network hint in a RecyclerView row sized to the bound height, and
 * turns taps on it into retry messages. onBind resizes the row, picks the hint type from
 * Utils.hasInternet() and adds the hint once. A tap posts two messages to the Handler given to the
 * constructor; whatever handles them does the actual reload.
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
import com.tortelio.android.Utils.Utils;

/**
 * @Description: 以传入的高度显示加载失败或无网络提示，点击后重新请求数据
 */
public class ClassificationFailedItemsHolder extends BaseHolder<Object> {
    private Activity context;

    private RelativeLayout mRLayout;

    protected HintView nullView;

    private Handler mHandler;

    public ClassificationFailedItemsHolder(View itemView, Activity context, Handler mHandler) {
        super(itemView);

        this.context = context;
        this.mHandler = mHandler;
    }

    @Override
    public void onBind(Object o) {
        // The bound item must be an Integer height. Other types throw ClassCastException, and null
        // throws NullPointerException.
        int height = (int) o;
        RecyclerView.LayoutParams linearParams = (RecyclerView.LayoutParams) mRLayout.getLayoutParams();
        Log.d("AllFragment", "ClassificationFailedItemsHolder height=" + height);
        linearParams.height = height;
        mRLayout.setLayoutParams(linearParams);

        // The type is decided on the first bind only. Later binds skip creation because nullView
        // is already set, so a change in connectivity does not switch the shown hint.
        if (Utils.hasInternet()) {
            showContentHintViewPage(mRLayout, HintView.Type.LOAD_FAILED);
        } else {
            showContentHintViewPage(mRLayout, HintView.Type.NO_INTERNET);
        }
    }

    @Override
    public void onInitView() {
        mRLayout = (RelativeLayout) findViewById(R.id.failed_rlayout);
    }

    /**
     * 显示错误信息view
     */
    public void showContentHintViewPage(ViewGroup loadView,HintView.Type type) {
        // The listener and the view are attached only the first time, while the activity is not
        // finishing and loadView is non-null.
        if (loadView != null
                && !isFinishing()
                && nullView == null) {
            nullView = new HintView(getActivity());
            nullView.showView(type);
            nullView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap posts message SELECT_FILTRATE_DATA and then CLASSIFICATION_HEADER_ALL_NOTIFY_CHANGED to the handler, in that order.
                    sendFiltrateData();
                    notifyDataSetChanged();
                }
            });
            loadView.addView(nullView);
        }
    }

    /**
     * mHandler must be non-null or a tap throws NullPointerException. Each call allocates a fresh
     * Message.
     */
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
