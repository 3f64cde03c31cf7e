/*
 * Makes the top slide list look endless: getItemCount reports Integer.MAX_VALUE, and getItem wraps
 * any position back into the data list. Each holder gets the data size at creation time so it can
 * turn its endless position back into a data index when clicked.
 */
package com.tortelio.android.HomePage.adapterHolder;

import android.app.Activity;
import android.view.ViewGroup;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.Adapter.TorteLioBaseAdapter;
import com.tortelio.android.HomePage.bean.HomeTopCardsInfBean;
import com.tortelio.android.R;

public class HomePageTopSlideAdapter extends TorteLioBaseAdapter {
    private String tabTitle;

    public HomePageTopSlideAdapter(Activity activity, String tabTitle) {
        super(activity);
        this.tabTitle = tabTitle;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The size is taken when the holder is created; if datas later changes length, existing
        // holders keep the old size. A null datas gives 0.
        BaseHolder<HomeTopCardsInfBean> holder = new HomePageTopSlideHolder(inflate.inflate(R.layout.fragment_home_top_slide_card_item, parent, false),datas!=null?datas.size():0,tabTitle);
        return holder;
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public BaseItemInfo getItem(int position) {
        // Example: with 3 items, position 7 maps to 7 % 3 = 1. A negative position or an empty
        // list returns null.
        return position < 0 || datas.size() == 0 ? null : datas.get(position % datas.size());
    }
}
