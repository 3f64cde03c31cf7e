/*
 * Runs an auto-advancing carousel of HomeTopCardsInfBean with one indicator dot per card. onBind
 * builds a horizontal LinearLayoutManager, sizes the list and rebuilds the dots. It wraps each
 * bean in a ViewTopSlideAreaItemInfo for a HomePageTopSlideAdapter and starts at position size *
 * 10000, mapping positions to dots with modulo. A Timer ticks every 3000 ms on its own thread and
 * posts to mHandler, which scrolls on the thread that built the holder.
 */
package com.tortelio.android.HomePage.adapterHolder;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baseproject.utils.Logger;
import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.CustomUI.TopSlideAreaRecyclerView;
import com.tortelio.android.HomePage.bean.HomeTopCardsInfBean;
import com.tortelio.android.HomePage.bean.ViewTopSlideAreaItemInfo;
import com.tortelio.android.R;
import com.tortelio.android.Utils.DeviceInfo;
import com.tortelio.android.Utils.Utils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

    /**
     * 顶部轮播图
     */
    public class PageTopSlideHolder extends PageBaseHolder<ArrayList<HomeTopCardsInfBean>> {

    @InjectView(R.id.topSlideRecyclerView)
    public TopSlideAreaRecyclerView topSlideRecyclerView;
    @InjectView(R.id.topSlideImageDot)
    public LinearLayout topSlideImageDot;
    /**
     * A cancelled Timer cannot schedule again, so setTimer always creates a fresh one after
     * cancelTimer.
     */
    private Timer mTimer;
    /**
     * Replaced on every onBind; mHandler and the scroll listener read this field, so they use the
     * current manager.
     */
    private LinearLayoutManager mLayoutManager;
    // Advances the carousel by one item on each timer tick
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Scrolls one step past the first visible item, for example from 30000 to 30001.
            topSlideRecyclerView.smoothScrollToPosition(mLayoutManager.findFirstVisibleItemPosition()+1);
        }
    };

    public PageTopSlideHolder(View itemView, HomePageAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void onInitView() {
        ButterKnife.inject(this, rootView);
    }

    @Override
    public void onBind(final ArrayList<HomeTopCardsInfBean> homeTopCardsInfBeans) {
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        topSlideRecyclerView.setLayoutManager(mLayoutManager);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topSlideRecyclerView.getLayoutParams();
        // WIDTH 1080 gives height 485, and WIDTH 720 gives 349200 / 1080 = 323.
        lp.height = DeviceInfo.WIDTH * 485 / 1080;
        topSlideRecyclerView.setLayoutParams(lp);
        topSlideRecyclerView.setHasFixedSize(true);
        ArrayList<BaseItemInfo> mDataSet = new ArrayList<BaseItemInfo>();
        for (int i = 0; i < homeTopCardsInfBeans.size(); i++) {

            // Old dots are cleared once, at i == 0, so a rebind does not add a second set of dots.
            if(i==0) {
                if(topSlideImageDot.getChildCount()>0){
                    topSlideImageDot.removeAllViews();
                };
            }
            View dot = new View(getActivity());
            topSlideImageDot.addView(dot);

            // addView without params gives the dot LinearLayout.LayoutParams from
            // topSlideImageDot, so this cast holds.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dot.getLayoutParams();

            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width= Utils.dip2px(9);
            dot.setLayoutParams(layoutParams);


            ViewTopSlideAreaItemInfo itemInfo = new ViewTopSlideAreaItemInfo();
            itemInfo.setData(homeTopCardsInfBeans.get(i));
            mDataSet.add(itemInfo);
            Logger.d("PageTopSlideHolder","homeTopCardsInfBeans.get(i) "+homeTopCardsInfBeans.get(i).title);

        }

        // Start far into the list so the carousel can scroll in both directions
        topSlideRecyclerView.scrollToPosition(homeTopCardsInfBeans.size() * 10000);
        topSlideRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The size check avoids a modulo by zero. With 4 cards at position 40002, dot 2
                // gets top_slide_image_dot_bg and the others get the normal background.
                if(homeTopCardsInfBeans.size()!=0){
                    int index = mLayoutManager.findFirstVisibleItemPosition() % homeTopCardsInfBeans.size();
                    int childCount = topSlideImageDot.getChildCount();



                    for (int i = 0; i < childCount; i++) {
                        View view = topSlideImageDot.getChildAt(i);
                        if (index == i) {
                                view.setBackgroundResource(R.drawable.top_slide_image_dot_bg);

                        } else {
                            view.setBackgroundResource(R.drawable.top_slide_image_dot_normal_bg);

                        }
                    }
                }

            }
        });

        HomePageTopSlideAdapter mAdapter = new HomePageTopSlideAdapter(activity.get(),
                homePageAdapter.getPageTitle());
        topSlideRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(mDataSet);
        mAdapter.notifyDataSetChanged();
        // Every bind restarts the timer, so the first advance comes 3000 ms later.
        setTimer();
    }



        public void cancelTimer() {
            Logger.d("topHolder", "cancelTimer");
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = null;
        }

        public void setTimer() {
            cancelTimer();
            Logger.d("topHolder", "setTimer");
            if (mTimer == null) {
                mTimer = new Timer();
            }
            // The TimerTask only posts a message, because it runs on the Timer's thread rather
            // than the Handler's.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message message = mHandler.obtainMessage();
                    mHandler.sendMessage(message);
                }
            }, 3000, 3000);
        }


    }
