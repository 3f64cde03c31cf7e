/*
 * Swipe layout that inflates a header holding an animated image and registers itself with its
 * parent as both the pull-refresh and push-load listener, then forwards those events to client
 * listeners. A pull refresh starts the header animation and calls the client's onPrepareRefresh; a
 * handler then calls the client's onRefresh one second later. Stopping halts the animation,
 * restores the header background and notifies the client. setOnRefreshListener must run before
 * pull distance or stop events arrive, since those paths use mOnRefreshListener without a null
 * check.
 */
package com.tortelio.android.EndlessRecyleView;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.baseproject.utils.Logger;
import com.tortelio.android.R;

public class RefreshLayout extends SuperSwipeRefreshLayout implements OnPullRefreshListener,com.tortelio.android.EndlessRecyleView.OnPushLoadMoreListener {
    /**
     * Client push listener of the nested interface type below, not the package-level
     * OnPushLoadMoreListener.
     */
    public OnPushLoadMoreListener childOnPushLoadMoreListener;
    private View headerView;
    private ImageView mHeaderImageView;
    public OnRefreshListener mOnRefreshListener;

    /**
     * Any message it receives triggers the client's onRefresh, whatever its what value.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
          mOnRefreshListener.onRefresh();
        }
    };

    public RefreshLayout(Context context) {
        super(context);
        initView(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        setHeaderView(createHeaderView(context));
        setTargetScrollWithLayout(true);
    }

    private View createHeaderView(Context context) {
        // The reload_rocket image in this header carries the frame animation started and stopped
        // below.
        headerView = LayoutInflater.from(context).inflate(R.layout.recylewiew_header_layout, null);
        mHeaderImageView = (ImageView) headerView.findViewById(R.id.reload_rocket);
        return headerView;
    }

    /**
     * 下拉刷新接口
     */
    @Override
    public void onRefresh() {
        Logger.d("refresh","onRefresh");
        if (headerView != null) {
            if (mHeaderImageView != null) {
                 ((AnimationDrawable)mHeaderImageView.getBackground()).start();
            }
            if(mOnRefreshListener!=null){
                mOnRefreshListener.onPrepareRefresh();
                // Delays the client's onRefresh by 1000 ms, so onPrepareRefresh always runs first.
                handler.sendEmptyMessageDelayed(1,1000);
            }
        }
    }

    @Override
    public  void onRefreshStop(){
        Logger.d("refresh","onRefresh");
        if (headerView != null) {
            if (mHeaderImageView != null) {
                 ((AnimationDrawable)mHeaderImageView.getBackground()).stop();
                 // Replaces the stopped drawable with the reload_animation resource again.
                 mHeaderImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.reload_animation));
            }
            // Throws if no refresh listener was set, unlike onRefresh, which checks for null.
            mOnRefreshListener.onRefreshStop();
        }
    }

    @Override
    public void onPullDistance(int dis) {
        // Forwards each pull distance straight to the client; it needs a listener already set.
        mOnRefreshListener.onPullDistance(dis);
    }

    @Override
    public void onPullEnable(boolean canPull) {

    }

    /**
     * A null argument is ignored, keeping any earlier listener and registration in place.
     */
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        if (onRefreshListener != null) {
            super.setOnPullRefreshListener(this);
            mOnRefreshListener = onRefreshListener;
        }
    }

    /**
     * Null is ignored; otherwise this layout becomes the parent's push listener and relays to the
     * given one.
     */
    public void setOnPushLoadMoreListener(OnPushLoadMoreListener onPushLoadMoreListener) {
        if (onPushLoadMoreListener != null) {
            super.setOnPushLoadMoreListener(this);
            childOnPushLoadMoreListener = onPushLoadMoreListener;

        }
    }

    @Override
    public void onLoadMore() {
        // Relays the parent's push-load trigger to the client.
        if (childOnPushLoadMoreListener != null) {
            childOnPushLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onPushDistance(int dis) {


    }

    @Override
    public void onPushEnable(boolean enable) {

    }


    /**
     * Single-method interface for clients that need only the push-load trigger.
     */
    public interface OnPushLoadMoreListener {
        void onLoadMore();
    }
}
