/*
 * Shared screen for the show ranking pages, made of a title bar, a pull-to-refresh layout and a
 * list. initView binds the views, makes a title click close the screen and makes the pull gesture
 * call retryLoad, which calls initData. Subclasses override initData to load their data, and they
 * call this initView before adding their own setup. The datas list is shared with subclasses,
 * which refill it before handing it to their adapters.
 */
package com.tortelio.android.TheShow.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.EndlessRecyleView.OnRefreshListener;
import com.tortelio.android.EndlessRecyleView.RefreshLayout;
import com.tortelio.android.R;

import java.util.ArrayList;
import java.util.List;

public class TheShowBaseFragment extends TorteLioBaseFragment {
    @InjectView(R.id.rank_layout)
    RelativeLayout rootView;

    @InjectView(R.id.recyclerview_theshowrank)
    RecyclerView mRecyclerView;

    @InjectView(R.id.theshow_refresh_layout)
    RefreshLayout mRefreshLayout;

    @InjectView(R.id.theshow_title)
    TitleView mTitle;

    public List<BaseItemInfo> datas = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_theshow_layout;
    }

    @Override
    public void initView() {
        // Binding must come first, because every later line uses the injected fields, and they
        // stay null until this call.
        ButterKnife.inject(this, mView);
        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A running refresh indicator is stopped before the screen closes.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                finish();
            }
        });
        mTitle.showBottomLine(true);
        mTitle.setBackgroundColor(getResources().getColor(R.color.commen_title_bar_background));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                retryLoad();
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void retryLoad() {
        initData();
    }

}
