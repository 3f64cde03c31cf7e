/*
 * Adapter for the label strip. It builds the same holder type for every view type, each inflated
 * from the label item layout and given the tab title and this adapter. The holder uses the
 * adapter's item count to pad the last chip.
 */
package com.tortelio.android.HomePage.adapterHolder;

import android.app.Activity;
import android.view.ViewGroup;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Adapter.TorteLioBaseAdapter;
import com.tortelio.android.HomePage.bean.HomePageLabel;
import com.tortelio.android.R;

public class HomePageLabelAdapter extends TorteLioBaseAdapter {
    private String tabTitle;
    public HomePageLabelAdapter(Activity activity, String tabTitle) {
        super(activity);
        this.tabTitle = tabTitle;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is ignored; every row is a HomePageLabelHolder.
        BaseHolder<HomePageLabel> holder = new HomePageLabelHolder(inflate.inflate(R.layout.fragment_home_label_card_item, parent, false),tabTitle, this);
        return holder;
    }
}
