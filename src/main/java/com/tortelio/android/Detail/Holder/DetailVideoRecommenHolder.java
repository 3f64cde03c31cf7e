/*
 * Fills a two-by-two grid of recommended-video cards from a recommendation result, and starts
 * playback when a card is tapped. onBind checks result counts from one to four, filling a card
 * through setHorizontalCard when enough entries exist and hiding the slots that are left. Only the
 * first four results are ever used. setHorizontalCard sizes the image to half the screen width at
 * 16:9 and sets the title, description and duration. It then attaches a listener that flags the
 * detail layout as opened from a recommendation, logs an event and plays the item.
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
import com.tortelio.android.Detail.NetBeans.DetailVideoRecommendResult;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.DeviceInfo;
import com.tortelio.android.Utils.Utils;

public class DetailVideoRecommenHolder extends BaseHolder {

    private View mHorozontal;
    private View mHorozontalCard1_1;
    private View mHorozontalCard1_2;
    private View mHorozontalCard2_1;
    private View mHorozontalCard2_2;

    private View mTitle;
    private LightTextView mTxtRightArrow;
    private MainActivity mActivity;

    public DetailVideoRecommenHolder(View itemView, Context context) {
        super(itemView);
        // The context must be a MainActivity, or this cast throws.
        mActivity = (MainActivity) context;
    }

    @Override
    public void onInitView() {
        mHorozontal = findViewById(R.id.detail_relevant_horizontal);
        mTitle = findViewById(R.id.video_recommend_title);
        mTxtRightArrow = (LightTextView) mTitle.findViewById(R.id.tv_detail_bottom_arrow);
        // The arrow in this section's title row is always hidden.
        mTxtRightArrow.setVisibility(View.GONE);
        mHorozontalCard1_1 = findViewById(R.id.relevant_video_horizontal_1_1);
        mHorozontalCard1_2 = findViewById(R.id.relevant_video_horizontal_1_2);
        mHorozontalCard2_1 = findViewById(R.id.relevant_video_horizontal_2_1);
        mHorozontalCard2_2 = findViewById(R.id.relevant_video_horizontal_2_2);
    }

    @Override
    public void onBind(Object data) {
        DetailVideoRecommendResult result = (DetailVideoRecommendResult) data;
        // Each later block sets visibility again for the earlier cards, so the last block that
        // matches the count decides the final state.
        if (result.results.size() > 0) {
            mHorozontalCard1_1.setVisibility(View.VISIBLE);
            setHorizontalCard(mHorozontalCard1_1, result.results.get(0),0);
        }else if (result.results.size()==0) {
            mHorozontalCard1_1.setVisibility(View.GONE);
            mHorozontalCard1_2.setVisibility(View.GONE);
            mHorozontalCard2_1.setVisibility(View.GONE);
            mHorozontalCard2_2.setVisibility(View.GONE);
        }
        if (1 < result.results.size()) {
            mHorozontalCard1_1.setVisibility(View.VISIBLE);
            mHorozontalCard1_2.setVisibility(View.VISIBLE);
            setHorizontalCard(mHorozontalCard1_2, result.results.get(1),1);
        }else if (1 == result.results.size()) {
            mHorozontalCard1_1.setVisibility(View.VISIBLE);
            mHorozontalCard1_2.setVisibility(View.INVISIBLE);
            mHorozontalCard2_1.setVisibility(View.GONE);
            mHorozontalCard2_2.setVisibility(View.GONE);
        }
        if (2 < result.results.size()) {
            mHorozontalCard1_1.setVisibility(View.VISIBLE);
            mHorozontalCard1_2.setVisibility(View.VISIBLE);
            mHorozontalCard2_1.setVisibility(View.VISIBLE);
            setHorizontalCard(mHorozontalCard2_1, result.results.get(2),2);
        }else if (2 == result.results.size()) {
            mHorozontalCard1_1.setVisibility(View.VISIBLE);
            mHorozontalCard1_2.setVisibility(View.VISIBLE);
            mHorozontalCard2_1.setVisibility(View.GONE);
            mHorozontalCard2_2.setVisibility(View.GONE);
        }
        // Trace for three results: cards 1_1, 1_2 and 2_1 are filled, then the else branch below
        // makes 2_2 INVISIBLE so it still takes its space in the bottom row. Five or more results
        // still show only four cards.
        if (3 < result.results.size()) {
            mHorozontalCard1_1.setVisibility(View.VISIBLE);
            mHorozontalCard1_2.setVisibility(View.VISIBLE);
            mHorozontalCard2_1.setVisibility(View.VISIBLE);
            mHorozontalCard2_2.setVisibility(View.VISIBLE);
            setHorizontalCard(mHorozontalCard2_2, result.results.get(3),3);
        }else if (3 == result.results.size()) {
            mHorozontalCard1_1.setVisibility(View.VISIBLE);
            mHorozontalCard1_2.setVisibility(View.VISIBLE);
            mHorozontalCard2_1.setVisibility(View.VISIBLE);
            mHorozontalCard2_2.setVisibility(View.INVISIBLE);
        }
    }
    private void setHorizontalCard(View view, final DetailVideoRecommendResult.Result result, final int position) {
        // Width is the screen width minus three 10 dp gaps, halved; height is 9/16 of that, using
        // integer division. If WIDTH were 1080 and dip2px(10) returned 30, x = (1080 - 90) / 2 =
        // 495 and y = 495 * 9 / 16 = 278.
        int x = (DeviceInfo.WIDTH -Utils.dip2px(10)*3)/2;
        int y= x*9/16;
        // The podcast overlay in the shared card layout is hidden for these cards.
        view.findViewById(R.id.cardPodCastView).setVisibility(View.GONE);
        SimpleDraweeView mFrescoImg = (SimpleDraweeView) view.findViewById(R.id.cardImage);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mFrescoImg.getLayoutParams();
        params.width=x;
        params.height=y;
        mFrescoImg.setLayoutParams(params);
        TextView mTxtTitle = (TextView) view.findViewById(R.id.cardImageTitle);
        TextView mTxtDesc = (TextView) view.findViewById(R.id.cardImagePs);
        mFrescoImg.setImageURI(Uri.parse(result.img_16_9));
        mTxtTitle.setText(result.title);
        mTxtDesc.setText(result.desc);
        TextView mTxtUpdate = (TextView) view.findViewById(R.id.imageBRTitle);
        mTxtUpdate.setVisibility(View.VISIBLE);
        // The bottom-right label is reused to show the duration as formatted by formatTime3.
        mTxtUpdate.setText(Utils.formatTime3(result.duration));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)mActivity).getVideoFragment().getDetailLayout().setFormRecomment(true);
                // The event key carries the item code and the card's 0-based grid position, both
                // captured when the card was bound.
                TorteLioApi.unionOnEvent(mActivity,"tl1.detail_sdetail.recommendvideoclick.1_"+result.itemCode+"_"+position,null);
                TorteLioApi.playVideo(mActivity,result.itemCode,"","",-1,false);
            }
        });
    }
}
