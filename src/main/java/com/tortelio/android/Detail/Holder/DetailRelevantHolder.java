/*
 * Fills a related-videos block that has two layouts: a six-card vertical grid for albums and a
 * four-card horizontal grid for every other type. onInitView looks up both containers and their
 * cards once. onBind shows one container, hides the other and fills that container's cards in
 * order from the result list. setVerticalCard loads each result's image into the card's
 * SimpleDraweeView.
 */
package com.tortelio.android.Detail.Holder;

import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Detail.NetBeans.DetailRelevantResult;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;

public class DetailRelevantHolder extends BaseHolder{

    private View mHorizontal;
    private View mVertical;

    /**
     * Cards are filled in field order, 1_1 first, so each card matches result index 0 upward.
     */
    private View mHorizontalCard1_1;
    private View mHorizontalCard1_2;
    private View mHorizontalCard2_1;
    private View mHorizontalCard2_2;
    private View mVerticalCard1_1;
    private View mVerticalCard1_2;
    private View mVerticalCard1_3;
    private View mVerticalCard2_1;
    private View mVerticalCard2_2;
    private View mVerticalCard2_3;

    public DetailRelevantHolder(View v) {
        super(v);
    }

    @Override
    public void onInitView() {
        mHorizontal = findViewById(R.id.detail_relevant_horizontal);
        mVertical = findViewById(R.id.detail_relevant_vertical);
        mHorizontalCard1_1 = mHorizontal.findViewById(R.id.relevant_video_horizontal_1_1);
        mHorizontalCard1_2 = mHorizontal.findViewById(R.id.relevant_video_horizontal_1_2);
        mHorizontalCard2_1 = mHorizontal.findViewById(R.id.relevant_video_horizontal_2_1);
        mHorizontalCard2_2 = mHorizontal.findViewById(R.id.relevant_video_horizontal_2_2);
        mVerticalCard1_1 = mVertical.findViewById(R.id.relevant_video_vertical_1_1);
        mVerticalCard1_2 = mVertical.findViewById(R.id.relevant_video_vertical_1_2);
        mVerticalCard1_3 = mVertical.findViewById(R.id.relevant_video_vertical_1_3);
        mVerticalCard2_1 = mVertical.findViewById(R.id.relevant_video_vertical_2_1);
        mVerticalCard2_2 = mVertical.findViewById(R.id.relevant_video_vertical_2_2);
        mVerticalCard2_3 = mVertical.findViewById(R.id.relevant_video_vertical_2_3);
    }

    @Override
    public void onBind(Object data) {
        DetailRelevantResult result = (DetailRelevantResult) data;
        if (result.videoType == TorteLioApi.VideoType.ALBUM) {
            mHorizontal.setVisibility(View.GONE);
            mVertical.setVisibility(View.VISIBLE);
            // A card is filled only when the list has an entry at its index, e.g. 4 results fill
            // 1_1 to 2_1 and leave 2_2 and 2_3 with whatever they held before. Results past the
            // sixth are ignored.
            if (0 < result.results.size())
                setVerticalCard(mVerticalCard1_1, result.results.get(0));
            if (1 < result.results.size())
                setVerticalCard(mVerticalCard1_2, result.results.get(1));
            if (2 < result.results.size())
                setVerticalCard(mVerticalCard1_3, result.results.get(2));
            if (3 < result.results.size())
                setVerticalCard(mVerticalCard2_1, result.results.get(3));
            if (4 < result.results.size())
                setVerticalCard(mVerticalCard2_2, result.results.get(4));
            if (5 < result.results.size())
                setVerticalCard(mVerticalCard2_3, result.results.get(5));
        } else {
            mHorizontal.setVisibility(View.VISIBLE);
            mVertical.setVisibility(View.GONE);
            // Same index guard for the four horizontal cards; results past the fourth are ignored.
            if (0 < result.results.size())
                setHorizontalCard(mHorizontalCard1_1, result.results.get(0));
            if (1 < result.results.size())
                setHorizontalCard(mHorizontalCard1_2, result.results.get(1));
            if (2 < result.results.size())
                setHorizontalCard(mHorizontalCard2_1, result.results.get(2));
            if (3 < result.results.size())
                setHorizontalCard(mHorizontalCard2_2, result.results.get(3));
        }
    }

    private void setHorizontalCard(View v, DetailRelevantResult.Result result) {

    }

    private void setVerticalCard(View v, DetailRelevantResult.Result result) {
        // Each card layout must contain a SimpleDraweeView with id cardImage; the image is loaded
        // from the parsed img string.
        SimpleDraweeView mFrescoImg = (SimpleDraweeView) v.findViewById(R.id.cardImage);
        mFrescoImg.setImageURI(Uri.parse(result.img));
    }
}
