/*
 * Shows a horizontal strip of a series' videos on the detail screen, and opens the full playlist
 * when its title row or arrow is tapped. onInitView looks up the title, arrow and RecyclerView,
 * and must run before onBind, which uses them. onBind wraps each item of the bound result in a
 * Chinese-style or number-style item info and hands that list to a fresh adapter. It also scrolls
 * to the video that the host activity's video fragment reports as playing. The bound result is
 * kept in mResult so a later tap can pass it to the DetailLayout given to the constructor.
 */
package com.tortelio.android.Detail.Holder;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.CustomUI.LightTextView;
import com.tortelio.android.Detail.Adapter.DetailVideoListAdapter;
import com.tortelio.android.Detail.DetailLayout;
import com.tortelio.android.Detail.NetBeans.DetailVideoListResult;
import com.tortelio.android.Detail.NetBeans.Items;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DetailVideoListHolder extends BaseHolder implements View.OnClickListener{
    private DetailVideoListResult mResult;
    private Activity mActivity;
    private LightTextView mTxtRightArrow;
    private View mLayoutTitle;
    private DetailVideoListAdapter mAdapter;
    /**
     * Reused across binds and cleared before each refill, so a rebind does not append duplicates;
     * the same list instance is handed to each new adapter.
     */
    private List<BaseItemInfo> mDataSet = new ArrayList<>();
    private RecyclerView mRvVideoList;
    private LinearLayoutManager mLayoutManager;
    private DetailLayout mDetailLayout;

    /**
     * The activity is later cast to MainActivity, so it must be one.
     */
    public DetailVideoListHolder(Activity context, View itemView,DetailLayout detailLayout) {
        super(itemView);
        mActivity = context;
        mDetailLayout =detailLayout;
    }

    @Override
    public void onInitView() {
        mLayoutTitle = findViewById(R.id.layout_detail_videolist_title);
        mLayoutTitle.setOnClickListener(this);
        mTxtRightArrow = (LightTextView) findViewById(R.id.tv_detail_videolist_right_arrow);
        mTxtRightArrow.setOnClickListener(this);
        mRvVideoList = (RecyclerView) findViewById(R.id.rv_detail_videolist);
    }

    @Override
    public void onBind(Object data) {
        mResult = (DetailVideoListResult) data;
        // Nothing is rebuilt unless the video fragment and its brief result both exist; otherwise
        // the views keep whatever an earlier bind set, though mResult has already been replaced.
        if(((MainActivity) mActivity).getVideoFragment()!=null &&  ((MainActivity) mActivity).getVideoFragment().getDetailBriefResult()!=null){
            mTxtRightArrow.setText(((MainActivity) mActivity).getVideoFragment().getDetailBriefResult().detail.stripe_bottom);
            // A new adapter and layout manager are created on every bind that passes the check
            // above.
            mAdapter = new DetailVideoListAdapter(mActivity);
            mLayoutManager = new LinearLayoutManager(mActivity);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRvVideoList.setAdapter(mAdapter);
            mRvVideoList.setLayoutManager(mLayoutManager);
            mRvVideoList.setHasFixedSize(true);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mRvVideoList.getLayoutParams();
            // Row height depends on the series mode: 79 dp for "chinese", 56 dp for any other
            // mode; the cast above needs LinearLayout params.
            if(mResult.seriesmode.equals("chinese")){
                lp.height= Utils.dip2px(79);
            }else{
                lp.height= Utils.dip2px(56);
            }
            mRvVideoList.setLayoutParams(lp);
            mDataSet.clear();
            for (int i =0;i<mResult.items.size();i++){
                // Compares the current vid with each item's iid, e.g. a match at index 4 calls
                // scrollToPosition(4); items with a null iid are never matched.
                if(((MainActivity) mActivity).getVideoFragment().getCurrentVid()!=null && mResult.items.get(i).iid!=null){//如果是当前正在播放的视频 滚动到当前位置
                    if(((MainActivity) mActivity).getVideoFragment().getCurrentVid().equals(mResult.items.get(i).iid)){
                        mRvVideoList.scrollToPosition(i);
                    }
                }
                // Same mode test as for the height, so the row height and the item type always
                // agree.
                if(mResult.seriesmode.equals("chinese")) {
                    Items.ItemInfo_VideoList_Chinese itemInfo_videoList = new Items.ItemInfo_VideoList_Chinese();
                    itemInfo_videoList.setData(mResult.items.get(i));
                    mDataSet.add(itemInfo_videoList);
                }else {
                    Items.ItemInfo_VideoList_Number itemInfo_videoList = new Items.ItemInfo_VideoList_Number();
                    itemInfo_videoList.setData(mResult.items.get(i));
                    mDataSet.add(itemInfo_videoList);
                }
            }
            mAdapter.setData(mDataSet);
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * The title row and the arrow both log the same event and open the playlist bottom view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_detail_videolist_title:
            case R.id.tv_detail_videolist_right_arrow:
                TorteLioApi.unionOnEvent(mActivity,"tl1.detail_sdetail.moreplaylist",null);
                // BOTTOM_TYPE_PLAYLIST selects which bottom view DetailLayout shows; mResult is the one
                // from the last bind.
                mDetailLayout.showBottomView(DetailLayout.BOTTOM_TYPE_PLAYLIST,mResult);
                break;
            default:
                break;
        }
    }

}
