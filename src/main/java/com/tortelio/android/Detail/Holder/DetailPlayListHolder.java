/*
 * Shows a horizontal strip of playlist items on the detail page, with a title row and arrow that
 * open the full playlist panel. Each onBind builds a new adapter and layout manager, refills the
 * shared item list and scrolls the strip to the item whose iid equals the video fragment's current
 * vid. The activity must be a MainActivity for that lookup.
 */
package com.tortelio.android.Detail.Holder;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.CustomUI.LightTextView;
import com.tortelio.android.Detail.Adapter.DetailPlayListAdapter;
import com.tortelio.android.Detail.DetailLayout;
import com.tortelio.android.Detail.NetBeans.DetailPlayListResult;
import com.tortelio.android.Detail.NetBeans.Items;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;

import java.util.ArrayList;
import java.util.List;

public class DetailPlayListHolder extends BaseHolder implements View.OnClickListener{

    private LightTextView mTxtRightArrow;
    private RecyclerView mRvPlayList;
    private DetailPlayListResult mResult;
    private DetailLayout mDetailLayout;
    private Activity mActivity;
    private View mLayoutTitle;
    private LinearLayoutManager mLayoutManager;
    private DetailPlayListAdapter mAdapter;
    /**
     * Kept across binds: onBind clears and refills it, then hands it to the newly created adapter.
     */
    private List<BaseItemInfo> mDataSet = new ArrayList<BaseItemInfo>();

    public DetailPlayListHolder(Activity activity, View v, DetailLayout layout) {
        super(v);
        this.mActivity = activity;
        this.mDetailLayout = layout;
    }

    @Override
    public void onInitView() {
        mLayoutTitle = findViewById(R.id.layout_detail_playlist_title);
        mLayoutTitle.setOnClickListener(this);

        mTxtRightArrow = (LightTextView) findViewById(R.id.tv_detail_playlist_right_arrow);
        mTxtRightArrow.setOnClickListener(this);
        mRvPlayList = (RecyclerView) findViewById(R.id.rv_detail_playlist);

    }

    @Override
    public void onBind(Object data) {
        mResult = (DetailPlayListResult) data;
        // The arrow shows the result's total rather than the number of items in the list, e.g.
        // total 12 gives "12个视频".
        mTxtRightArrow.setText(mResult.total + "个视频");
        mAdapter = new DetailPlayListAdapter(mActivity);
        mLayoutManager = new LinearLayoutManager(mActivity);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvPlayList.setAdapter(mAdapter);
        mRvPlayList.setLayoutManager(mLayoutManager);
        mRvPlayList.setHasFixedSize(true);
        mDataSet.clear();
        // Each match calls scrollToPosition, so with duplicate iids the last match wins; with no
        // match or a null current vid, no scroll is requested.
        for (int i = 0; i < mResult.items.size(); i++) {
            if (((MainActivity) mActivity).getVideoFragment().getCurrentVid() != null
                    && mResult.items.get(i).iid != null
                    && ((MainActivity) mActivity).getVideoFragment().getCurrentVid().equals(mResult.items.get(i).iid)) {
                mRvPlayList.scrollToPosition(i);
            }

            // Each raw item is wrapped in an ItemInfo_PlayList so the adapter receives
            // BaseItemInfo entries.
            Items.ItemInfo_PlayList itemInfo_playList = new Items.ItemInfo_PlayList();
            itemInfo_playList.setData(mResult.items.get(i));
            mDataSet.add(itemInfo_playList);
        }
        mAdapter.setData(mDataSet);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_detail_playlist_title:
            case R.id.tv_detail_playlist_right_arrow:{
                TorteLioApi.unionOnEvent(mActivity, "tl1.detail_sdetail.moreplaylist", null);
                // The panel receives the whole result, not the wrapped list.
                mDetailLayout.showBottomView(DetailLayout.BOTTOM_TYPE_PLAYLIST, mResult);
                break;
            }
        }
    }
}
