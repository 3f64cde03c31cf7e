/*
 * Fills a two-row, three-column grid of recommended-album cards from a DetailAlbumRecommendResult,
 * showing at most the first six items. onInitView looks up the six card views once. Each onBind
 * then sets which cards are visible for the list size and passes each present item to
 * setVerticalCard. That method sizes the image to a third of the screen width, fills the text
 * fields and installs a click handler that logs an event and plays the album. Blank slots in a
 * partly filled row are kept INVISIBLE rather than GONE, so the cards that are shown keep their
 * grid positions.
 */
package com.tortelio.android.Detail.Holder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.CustomUI.LightTextView;
import com.tortelio.android.Detail.NetBeans.DetailAlbumRecommendResult;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.DeviceInfo;
import com.tortelio.android.Utils.Utils;

public class DetailAlbumRecommenHolder  extends BaseHolder {


    private View mVertical;
    private View mTitle;
    private LightTextView mTxtRightArrow;

    private View mVerticalCard1_1;
    private View mVerticalCard1_2;
    private View mVerticalCard1_3;
    private View mVerticalCard2_1;
    private View mVerticalCard2_2;
    private View mVerticalCard2_3;
    /**
     * Set from the constructor's Context, so the holder must be created with a MainActivity, or
     * the cast throws ClassCastException.
     */
    private MainActivity mActivity;

    public DetailAlbumRecommenHolder(View parent, Context context) {
        super(parent);
        mActivity = (MainActivity) context;
    }

    @Override
    public  void  onInitView(){
        mVertical = findViewById(R.id.album_recommend);
        mTitle    = findViewById(R.id.album_recommend_title);
        mTxtRightArrow = (LightTextView)mTitle.findViewById(R.id.tv_detail_bottom_arrow);
        // The title row shares a layout that has a right arrow; it is hidden here, so the title
        // shows no arrow.
        mTxtRightArrow.setVisibility(View.GONE);

        // Card lookups are scoped to the grid container, so the ids only need to be unique inside
        // that container.
        mVerticalCard1_1 = mVertical.findViewById(R.id.relevant_video_vertical_1_1);
        mVerticalCard1_2 = mVertical.findViewById(R.id.relevant_video_vertical_1_2);
        mVerticalCard1_3 = mVertical.findViewById(R.id.relevant_video_vertical_1_3);
        mVerticalCard2_1 = mVertical.findViewById(R.id.relevant_video_vertical_2_1);
        mVerticalCard2_2 = mVertical.findViewById(R.id.relevant_video_vertical_2_2);
        mVerticalCard2_3 = mVertical.findViewById(R.id.relevant_video_vertical_2_3);
    }

    @Override
    public void   onBind(Object data){
        // A non-DetailAlbumRecommendResult argument throws ClassCastException here. A null
        // recommendItems list throws NullPointerException on the size call below.
        final DetailAlbumRecommendResult result = (DetailAlbumRecommendResult)data;

        // Each of the six blocks below handles one slot index k. If the list has more than k
        // items, item k is bound and slots up to k are shown. If the list has exactly k items, the
        // final layout is set. Later blocks override earlier ones, e.g. size 2: blocks 0 and 1
        // bind two cards, and block 2 hides 1_3 and the second row.
        if(result.recommendItems.size() > 0) {
            mVerticalCard1_1.setVisibility(View.VISIBLE);
            setVerticalCard(mVerticalCard1_1, result.recommendItems.get(0), 0);
        } else if(result.recommendItems.size() == 0) {
            mVerticalCard1_1.setVisibility(View.GONE);
            mVerticalCard1_2.setVisibility(View.GONE);
            mVerticalCard1_3.setVisibility(View.GONE);
            mVerticalCard2_1.setVisibility(View.GONE);
            mVerticalCard2_2.setVisibility(View.GONE);
            mVerticalCard2_3.setVisibility(View.GONE);
        }

        if(1 < result.recommendItems.size()) {
            mVerticalCard1_1.setVisibility(View.VISIBLE);
            mVerticalCard1_2.setVisibility(View.VISIBLE);
            setVerticalCard(mVerticalCard1_2, result.recommendItems.get(1), 1);
        } else if(1 == result.recommendItems.size()){
            mVerticalCard1_1.setVisibility(View.VISIBLE);
            mVerticalCard1_2.setVisibility(View.INVISIBLE);
            mVerticalCard1_3.setVisibility(View.INVISIBLE);
            mVerticalCard2_1.setVisibility(View.GONE);
            mVerticalCard2_2.setVisibility(View.GONE);
            mVerticalCard2_3.setVisibility(View.GONE);
        }

        if(2 < result.recommendItems.size()) {
            mVerticalCard1_1.setVisibility(View.VISIBLE);
            mVerticalCard1_2.setVisibility(View.VISIBLE);
            mVerticalCard1_3.setVisibility(View.VISIBLE);
            setVerticalCard(mVerticalCard1_3, result.recommendItems.get(2), 2);
        } else if(2 == result.recommendItems.size()){
            mVerticalCard1_1.setVisibility(View.VISIBLE);
            mVerticalCard1_2.setVisibility(View.VISIBLE);
            mVerticalCard1_3.setVisibility(View.INVISIBLE);
            mVerticalCard2_1.setVisibility(View.GONE);
            mVerticalCard2_2.setVisibility(View.GONE);
            mVerticalCard2_3.setVisibility(View.GONE);
        }

        if(3 < result.recommendItems.size()) {
            mVerticalCard1_1.setVisibility(View.VISIBLE);
            mVerticalCard1_2.setVisibility(View.VISIBLE);
            mVerticalCard1_3.setVisibility(View.VISIBLE);
            mVerticalCard2_1.setVisibility(View.VISIBLE);
            setVerticalCard(mVerticalCard2_1, result.recommendItems.get(3), 3);
        } else if(3 == result.recommendItems.size()){
            mVerticalCard1_1.setVisibility(View.VISIBLE);
            mVerticalCard1_2.setVisibility(View.VISIBLE);
            mVerticalCard1_3.setVisibility(View.VISIBLE);
            mVerticalCard2_1.setVisibility(View.GONE);
            mVerticalCard2_2.setVisibility(View.GONE);
            mVerticalCard2_3.setVisibility(View.GONE);
        }

        if(4 < result.recommendItems.size()) {
            mVerticalCard1_1.setVisibility(View.VISIBLE);
            mVerticalCard1_2.setVisibility(View.VISIBLE);
            mVerticalCard1_3.setVisibility(View.VISIBLE);
            mVerticalCard2_1.setVisibility(View.VISIBLE);
            mVerticalCard2_2.setVisibility(View.VISIBLE);
            setVerticalCard(mVerticalCard2_2, result.recommendItems.get(4), 4);
        } else if(4 == result.recommendItems.size()){
            mVerticalCard1_1.setVisibility(View.VISIBLE);
            mVerticalCard1_2.setVisibility(View.VISIBLE);
            mVerticalCard1_3.setVisibility(View.VISIBLE);
            mVerticalCard2_1.setVisibility(View.VISIBLE);
            mVerticalCard2_2.setVisibility(View.INVISIBLE);
            mVerticalCard2_3.setVisibility(View.INVISIBLE);
        }

        // Only this branch shows 2_3, so with six or more items every card is visible and items
        // after index 5 are never shown.
        if(5 < result.recommendItems.size()) {
            mVerticalCard1_1.setVisibility(View.VISIBLE);
            mVerticalCard1_2.setVisibility(View.VISIBLE);
            mVerticalCard1_3.setVisibility(View.VISIBLE);
            mVerticalCard2_1.setVisibility(View.VISIBLE);
            mVerticalCard2_2.setVisibility(View.VISIBLE);
            mVerticalCard2_3.setVisibility(View.VISIBLE);
            setVerticalCard(mVerticalCard2_3, result.recommendItems.get(5), 5);
        } else if(5 == result.recommendItems.size()){
            mVerticalCard1_1.setVisibility(View.VISIBLE);
            mVerticalCard1_2.setVisibility(View.VISIBLE);
            mVerticalCard1_3.setVisibility(View.VISIBLE);
            mVerticalCard2_1.setVisibility(View.VISIBLE);
            mVerticalCard2_2.setVisibility(View.VISIBLE);
            mVerticalCard2_3.setVisibility(View.INVISIBLE);
        }
    }

    private void setVerticalCard(View parent, final DetailAlbumRecommendResult.RecommendItem result, final int position) {
        // Three cards and four gaps (two edges plus two between cards) share the screen width. The
        // height is 1.5 times the width. For example, WIDTH 1080 and a margin of 30 px give (1080
        // - 120) / 3 = 320 px wide by 480 px high.
        int margin = Utils.dip2px(10.0F);
        int width = (DeviceInfo.WIDTH - margin * 4)/3;
        int height = width * 3/2 ;
        View mPod = parent.findViewById(R.id.cardPodCastView);
        // Each card layout contains a cardPodCastView child that recommendation cards always hide.
        mPod.setVisibility(View.GONE);
        SimpleDraweeView mFrescoImg = (SimpleDraweeView) parent.findViewById(R.id.cardImage);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFrescoImg.getLayoutParams();
        params.width = width;
        params.height = height;
        mFrescoImg.setLayoutParams(params);

        TextView mTxtTitle = (TextView)parent.findViewById(R.id.cardImageTitle);
        TextView mTxtDesc  = (TextView)parent.findViewById(R.id.cardImagePs);
        TextView mTxtUpdate = (TextView)parent.findViewById(R.id.imageBRTitle);

        mFrescoImg.setImageURI(Uri.parse(result.picUrl));
        mTxtTitle.setText(result.title);
        mTxtDesc.setText(result.zhenyan);
        // The corner label is made visible on every bind, because the shared card layout may have
        // it hidden.
        mTxtUpdate.setVisibility(View.VISIBLE);
        mTxtUpdate.setText(result.update);

        // A new listener is set on every bind, so a recycled card always opens the item and
        // position it currently shows.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //设置当前item为推荐状态
                mActivity.getVideoFragment().getDetailLayout().setFormRecomment(true);

                // The event id ends with the album lid and the slot index. For example, lid 42 in
                // slot 3 gives "...recommendvideoclick.1_42_3".
                TorteLioApi.unionOnEvent(mActivity,"tl1.detail_sdetail.recommendvideoclick.1_"+result.lid+"_"+position,null);
                TorteLioApi.playVideo(mActivity,"",String.valueOf(result.lid),"",-1,false);
            }
        });
    }
}
