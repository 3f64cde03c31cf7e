/*
 * Fills a fixed grid of up to eight label slots, four "up" and four "down", inside an item view
 * that is passed in already inflated, rather than in children of its own. The constructor runs
 * initView once, which looks up each slot's container, inner layout, mark, icon and name views
 * into five parallel lists that share one index order: up one to four, then down one to four.
 * setData walks the labels by that same index, showing each used slot and setting its text and
 * badges. It then hides the down row or blanks unused slots, depending on how many labels arrived.
 */
package com.tortelio.android.SecondaryClassification.Widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortelio.android.R;
import com.tortelio.android.SecondaryClassification.Bean.ChannelPageLabels;

import java.util.ArrayList;
import java.util.List;

public class ClassificationPageLabelsLinearLayout extends LinearLayout {
    private Context mContext;
    private View itemView;
    private View mView;
    private LayoutInflater mInflater;
    /**
     * Index i in this list and the four below refers to the same slot, so all five must be filled
     * in the same order and hold eight entries each for setData to index them.
     */
    private List<View> mRlView = new ArrayList<>();
    private List<View> mLlView = new ArrayList<>();
    private List<View> mMark = new ArrayList<>();
    private List<View> mIcon = new ArrayList<>();
    private List<View> mName = new ArrayList<>();
    private View mDownView;
    private String mChannelName;


    public ClassificationPageLabelsLinearLayout(Context context, String channelName, View itemView) {
        this(context, channelName, itemView, null);
    }

    /**
     * itemView must already contain every id looked up in initView; it is stored before initView
     * runs because initView reads it.
     */
    public ClassificationPageLabelsLinearLayout(Context context, String channelName, View itemView, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mChannelName = channelName;
        this.itemView = itemView;
        initView();
    }

    private void initView() {
        mView=itemView;

        mDownView=mView.findViewById(R.id.ll_down_view);
        mRlView.add(mView.findViewById(R.id.rl_up_one_view));
        mRlView.add(mView.findViewById(R.id.rl_up_two_view));
        mRlView.add(mView.findViewById(R.id.rl_up_three_view));
        mRlView.add(mView.findViewById(R.id.rl_up_four_view));
        mRlView.add(mView.findViewById(R.id.rl_down_one_view));
        mRlView.add(mView.findViewById(R.id.rl_down_two_view));
        mRlView.add(mView.findViewById(R.id.rl_down_three_view));
        mRlView.add(mView.findViewById(R.id.rl_down_four_view));

        mLlView.add(mView.findViewById(R.id.ll_up_one_view));
        mLlView.add(mView.findViewById(R.id.ll_up_two_view));
        mLlView.add(mView.findViewById(R.id.ll_up_three_view));
        mLlView.add(mView.findViewById(R.id.ll_up_four_view));
        mLlView.add(mView.findViewById(R.id.ll_down_one_view));
        mLlView.add(mView.findViewById(R.id.ll_down_two_view));
        mLlView.add(mView.findViewById(R.id.ll_down_three_view));
        mLlView.add(mView.findViewById(R.id.ll_down_four_view));

        mMark.add(mView.findViewById(R.id.iv_up_one_mark));
        mMark.add(mView.findViewById(R.id.iv_up_two_mark));
        mMark.add(mView.findViewById(R.id.iv_up_three_mark));
        mMark.add(mView.findViewById(R.id.iv_up_four_mark));
        mMark.add(mView.findViewById(R.id.iv_down_one_mark));
        mMark.add(mView.findViewById(R.id.iv_down_two_mark));
        mMark.add(mView.findViewById(R.id.iv_down_three_mark));
        mMark.add(mView.findViewById(R.id.iv_down_four_mark));

        mIcon.add(mView.findViewById(R.id.iv_up_one_icon));
        mIcon.add(mView.findViewById(R.id.iv_up_two_icon));
        mIcon.add(mView.findViewById(R.id.iv_up_three_icon));
        mIcon.add(mView.findViewById(R.id.iv_up_four_icon));
        mIcon.add(mView.findViewById(R.id.iv_down_one_icon));
        mIcon.add(mView.findViewById(R.id.iv_down_two_icon));
        mIcon.add(mView.findViewById(R.id.iv_down_three_icon));
        mIcon.add(mView.findViewById(R.id.iv_down_four_icon));

        mName.add(mView.findViewById(R.id.tv_up_one_name));
        mName.add(mView.findViewById(R.id.tv_up_two_name));
        mName.add(mView.findViewById(R.id.tv_up_three_name));
        mName.add(mView.findViewById(R.id.tv_up_four_name));
        mName.add(mView.findViewById(R.id.tv_down_one_name));
        mName.add(mView.findViewById(R.id.tv_down_two_name));
        mName.add(mView.findViewById(R.id.tv_down_three_name));
        mName.add(mView.findViewById(R.id.tv_down_four_name));

    }

    public void setData(List<ChannelPageLabels> mChannelPageLabelsList) {
        if(mChannelPageLabelsList==null||mChannelPageLabelsList.size()==0){
            return;
        }
        int mIndexSize=mChannelPageLabelsList.size();
        // At most eight labels are shown, one per slot; any labels past the eighth are ignored.
        if(mIndexSize>8){
            mIndexSize=8;
        }
        for (int i=0;i<mIndexSize;i++){
            ChannelPageLabels mChannelPageLabels=mChannelPageLabelsList.get(i);

                mRlView.get(i).setVisibility(View.VISIBLE);
                mLlView.get(i).setVisibility(View.VISIBLE);
            // The mark shows only for label_type "key_tag"; a null or any other type sets it to
            // GONE, which also clears a mark left from an earlier call.
            if(!TextUtils.isEmpty(mChannelPageLabels.label_type)&&"key_tag".equals(mChannelPageLabels.label_type)){
                mMark.get(i).setVisibility(View.VISIBLE);
            }else{
                mMark.get(i).setVisibility(View.GONE);
            }
            ((TextView)(mName.get(i))).setText(mChannelPageLabels.label_title);
            // The icon shows only when the label's skip_inf has brief_filter "-2", so each label
            // needs a skip_inf for this line to run.
            if("-2".equals(mChannelPageLabels.skip_inf.brief_filter)){
                mIcon.get(i).setVisibility(View.VISIBLE);
            }else{
                mIcon.get(i).setVisibility(View.GONE);
            }


        }
        // The down row is made visible first and hidden again below only when fewer than five
        // labels arrived.
        mDownView.setVisibility(View.VISIBLE);
        if(mIndexSize!=8) {
            if (mIndexSize < 5) {
                mDownView.setVisibility(View.GONE);
                if(mIndexSize!=4){
                    // INVISIBLE rather than GONE keeps the empty slots' space, so the used slots
                    // keep their positions; for 3 labels this blanks slot 3 only, while the whole
                    // down row is GONE.
                    for(int i=3;i>=mIndexSize;i--){
                        mRlView.get(i).setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                // With 5 to 7 labels both rows show and the trailing down slots are blanked, e.g.
                // 6 labels blanks slots 7 and 6.
                for(int i=7;i>=mIndexSize;i--){
                    mRlView.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

}
