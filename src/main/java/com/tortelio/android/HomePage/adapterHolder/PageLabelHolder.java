/*
 * Shows a horizontally scrolling row of labels. onBind gives each HomePageLabel a color from one
 * of the adapter's color arrays, chosen by the label's index. It wraps each label in a
 * ViewPageLabelItemInfo and hands the list to a new HomePageLabelAdapter set on the recycler view.
 */
package com.tortelio.android.HomePage.adapterHolder;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.InjectView;

import com.baseproject.utils.Logger;
import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.HomePage.bean.HomePageLabel;
import com.tortelio.android.HomePage.bean.ViewPageLabelItemInfo;
import com.tortelio.android.R;

import java.util.ArrayList;

public class PageLabelHolder extends PageBaseHolder<ArrayList<HomePageLabel>> {
    @InjectView(R.id.labelRecyclerView)
    public RecyclerView labelRecyclerView;

    /**
     * Its length, 5, sets how many colors the labels cycle through.
     */
    private int labelRes[] = new int[]{0xff13c0b2, 0xffff992a, 0xffff567c, 0xfffa534e, 0xff4f5a68};

    public PageLabelHolder(View view, HomePageAdapter adapter) {
        super(view, adapter);
    }

    /**
     * Binds label items to recyclerview
     */
    @Override
    public void onBind(ArrayList<HomePageLabel> homePageLabels) {
        // A new layout manager and a new adapter are set on every bind, replacing those from the
        // previous data.
        labelRecyclerView.setLayoutManager(new LinearLayoutManager(activity.get(), LinearLayoutManager.HORIZONTAL, false));
        labelRecyclerView.setHasFixedSize(true);

        ArrayList<BaseItemInfo> mDataSet = new ArrayList<BaseItemInfo>();
        for (int i = 0; i < homePageLabels.size(); i++) {
            ViewPageLabelItemInfo itemInfo = new ViewPageLabelItemInfo();
            HomePageLabel label = homePageLabels.get(i);
            // Devices above API level 15 take colors from getIceLabelRes, and older ones from
            // getLabelRes.
            if (Build.VERSION.SDK_INT > 15) {
                // The index wraps at labelRes.length, so with 7 labels the colors run
                // 0,1,2,3,4,0,1. The color is written into the label object itself.
                label.label_color = homePageAdapter.getIceLabelRes()[i % labelRes.length];
            } else {
                label.label_color = homePageAdapter.getLabelRes()[i % labelRes.length];
            }

            itemInfo.setData(homePageLabels.get(i));
            mDataSet.add(itemInfo);
            Logger.d("PageLabelHolder", "homePageLabels.get(i) " + homePageLabels.get(i).label_title);
        }

        // The adapter also gets the page title.
        HomePageLabelAdapter mAdapter = new HomePageLabelAdapter(activity.get(), homePageAdapter.getPageTitle());
        labelRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(mDataSet);
        mAdapter.notifyDataSetChanged();
    }
}
