/*
 * Shows up to eight channel labels in two rows of four, each with a title, an optional key-tag
 * mark, an optional icon and a click that runs the label's SkipInfo. onInitView gathers five
 * parallel slot lists, and onBind hides the whole block when there are no labels. Otherwise
 * setData fills slots in order and then hides the bottom row or blanks unused slots so the filled
 * ones keep their places. onInitView must run before any bind, since every list is filled there.
 */
package com.tortelio.android.SecondaryClassification.Adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.R;
import com.tortelio.android.SecondaryClassification.Bean.ChannelPageLabels;
import com.tortelio.android.SecondaryClassification.Bean.ChannelPageLabelsData;
import com.tortelio.android.SkipInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 频道页热点的标签模块
 */
public class ClassificationSelectnessLabelsHolder extends BaseHolder<Object> {
    /**
     * These five lists are parallel: index 0–3 is the top row left to right, and 4–7 is the bottom
     * row. setData reads the same index from each.
     */
    private List<View> mRlView;
    private List<View> mLlView;
    private List<View> mMark;
    private List<View> mIcon;
    private List<View> mName;

    private ChannelPageLabelsData mData;

    LinearLayout mParentLayout;

    /**
     * mDownView contains the bottom row. It is hidden when at most four labels are shown.
     */
    private View mDownView;

    private String mChannelName = null;

    private Activity mContext;

    public ClassificationSelectnessLabelsHolder(View itemView,Activity mContext) {
        super(itemView);

        this.mContext = mContext;
    }

    @Override
    public void onInitView() {
        mRlView = new ArrayList<>();
        mLlView = new ArrayList<>();
        mMark = new ArrayList<>();
        mIcon = new ArrayList<>();
        mName = new ArrayList<>();
        mParentLayout = (LinearLayout) findViewById(R.id.parent_layout);
        mDownView = findViewById(R.id.ll_down_view);

        mRlView.add(findViewById(R.id.rl_up_one_view));
        mRlView.add(findViewById(R.id.rl_up_two_view));
        mRlView.add(findViewById(R.id.rl_up_three_view));
        mRlView.add(findViewById(R.id.rl_up_four_view));
        mRlView.add(findViewById(R.id.rl_down_one_view));
        mRlView.add(findViewById(R.id.rl_down_two_view));
        mRlView.add(findViewById(R.id.rl_down_three_view));
        mRlView.add(findViewById(R.id.rl_down_four_view));

        mLlView.add(findViewById(R.id.ll_up_one_view));
        mLlView.add(findViewById(R.id.ll_up_two_view));
        mLlView.add(findViewById(R.id.ll_up_three_view));
        mLlView.add(findViewById(R.id.ll_up_four_view));
        mLlView.add(findViewById(R.id.ll_down_one_view));
        mLlView.add(findViewById(R.id.ll_down_two_view));
        mLlView.add(findViewById(R.id.ll_down_three_view));
        mLlView.add(findViewById(R.id.ll_down_four_view));

        mMark.add(findViewById(R.id.iv_up_one_mark));
        mMark.add(findViewById(R.id.iv_up_two_mark));
        mMark.add(findViewById(R.id.iv_up_three_mark));
        mMark.add(findViewById(R.id.iv_up_four_mark));
        mMark.add(findViewById(R.id.iv_down_one_mark));
        mMark.add(findViewById(R.id.iv_down_two_mark));
        mMark.add(findViewById(R.id.iv_down_three_mark));
        mMark.add(findViewById(R.id.iv_down_four_mark));

        mIcon.add(findViewById(R.id.iv_up_one_icon));
        mIcon.add(findViewById(R.id.iv_up_two_icon));
        mIcon.add(findViewById(R.id.iv_up_three_icon));
        mIcon.add(findViewById(R.id.iv_up_four_icon));
        mIcon.add(findViewById(R.id.iv_down_one_icon));
        mIcon.add(findViewById(R.id.iv_down_two_icon));
        mIcon.add(findViewById(R.id.iv_down_three_icon));
        mIcon.add(findViewById(R.id.iv_down_four_icon));

        mName.add(findViewById(R.id.tv_up_one_name));
        mName.add(findViewById(R.id.tv_up_two_name));
        mName.add(findViewById(R.id.tv_up_three_name));
        mName.add(findViewById(R.id.tv_up_four_name));
        mName.add(findViewById(R.id.tv_down_one_name));
        mName.add(findViewById(R.id.tv_down_two_name));
        mName.add(findViewById(R.id.tv_down_three_name));
        mName.add(findViewById(R.id.tv_down_four_name));
    }

    @Override
    public void onBind(Object o) {
        // A non-ChannelPageLabelsData object throws ClassCastException here, while null is handled
        // below.
        mData = (ChannelPageLabelsData) o;

        // With no labels the whole block is hidden; a later bind with data makes it
        // visible again here.
        if (mData == null || mData.channel_page_labels == null || mData.channel_page_labels.size() == 0) {
            mParentLayout.setVisibility(View.GONE);
        } else {
            mParentLayout.setVisibility(View.VISIBLE);
            setData(mData.channel_page_labels);
        }
    }

    public void setData(List<ChannelPageLabels> mChannelPageLabelsList){
        // onBind already filters out empty lists. A direct call with an empty list returns and
        // leaves the slots as they were.
        if (mChannelPageLabelsList == null || mChannelPageLabelsList.size() == 0) {
            return;
        }
        // Extra labels beyond eight are ignored because only eight slots exist.
        int indexSize = mChannelPageLabelsList.size() > 8 ? 8: mChannelPageLabelsList.size();
        int index = 0;

        for (index = 0; index < indexSize; index++) {
            final ChannelPageLabels mChannelPageLabels = mChannelPageLabelsList.get(index);
            // Filled slots are made visible again because an earlier bind of this recycled holder
            // with fewer labels may have left them INVISIBLE.
            mRlView.get(index).setVisibility(View.VISIBLE);
            mLlView.get(index).setVisibility(View.VISIBLE);

            // The mark appears only when label_type is exactly "key_tag".
            if(!TextUtils.isEmpty(mChannelPageLabels.label_type)
                    && "key_tag".equals(mChannelPageLabels.label_type)) {
                mMark.get(index).setVisibility(View.VISIBLE);
            } else {
                mMark.get(index).setVisibility(View.GONE);
            }

            ((TextView)mName.get(index)).setText(mChannelPageLabels.label_title);

            if(mChannelPageLabels.skip_inf != null && "-2".equals(mChannelPageLabels.skip_inf.brief_filter)) {
                // brief_filter 为 -2 时显示图标
                mIcon.get(index).setVisibility(View.VISIBLE);
            } else {
                mIcon.get(index).setVisibility(View.GONE);
            }

            // Each bind replaces the slot's listener. A label without skip_inf gets a listener
            // that does nothing.
            mRlView.get(index).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SkipInfo skipInfo = mChannelPageLabels.skip_inf;
                    if(skipInfo != null) {
                        skipInfo.skip(mContext);
                    }
                }
            });
        }

        // Trace by count: 8 shows everything; 5–7 keeps the bottom row and blanks slots count..7
        // (6 labels blank slots 6 and 7); 4 hides the bottom row; 1–3 hides it and blanks slots
        // count..3 (2 labels blank slots 2 and 3).
        mDownView.setVisibility(View.VISIBLE);
        if(indexSize != 8) {
            if(indexSize < 5) {
                mDownView.setVisibility(View.GONE);
                if(indexSize != 4) {
                    for(int i = 3;i >= indexSize;i--) {
                        // INVISIBLE rather than GONE keeps each empty slot's space, so the
                        // remaining labels stay at their column positions.
                        mRlView.get(i).setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                for(int i = 7;i >= indexSize;i--) {
                    mRlView.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
