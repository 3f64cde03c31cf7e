/*
 * Binds one header row of tappable filter labels inside a horizontal scroll view. The row's scroll
 * offset and chosen label are kept in a shared map keyed by adapter position. onBind rebuilds the
 * labels from the bean's tag list, wires the scroll listener, then restores the saved offset and
 * highlight from the map. Taps and the end of a scroll are only reported as Handler messages; the
 * labels are restyled when the row is bound again.
 */
package com.tortelio.android.SecondaryClassification.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.R;
import com.tortelio.android.SecondaryClassification.Bean.ChannelFilterTypeItemTudouBean;
import com.tortelio.android.SecondaryClassification.Bean.ClassifyAllFiltrateStateBean;
import com.tortelio.android.SecondaryClassification.Classification;
import com.tortelio.android.SecondaryClassification.NetBean.AllHeaderItemsBean;
import com.tortelio.android.CustomUI.PageHorizontalScrollView;

import java.util.HashMap;
import java.util.List;

public class ClassificationAllFiltrateHeaderItemsHolder extends BaseHolder<Object> {

    public PageHorizontalScrollView mFiltrateHsv;
    public LinearLayout mFiltrateLl;
    public View mViewLine;

    private Context mContext;

    /**
     * Shared by reference with the adapter and the sort holder; an entry must exist for this row's
     * position before onBind or a scroll reads it, or the field access on it fails.
     */
    private HashMap<Integer,ClassifyAllFiltrateStateBean> mFiltrateState;

    /**
     * Must be non-null, since taps and scroll ends call sendMessage on it.
     */
    private Handler mHandler;

    public ClassificationAllFiltrateHeaderItemsHolder(View itemView, Context context,
            HashMap<Integer,ClassifyAllFiltrateStateBean> state, Handler h) {
        super(itemView);
        mContext = context;
        mFiltrateState = state;
        mHandler = h;
    }



    @Override
    public void onInitView() {
        mFiltrateHsv = (PageHorizontalScrollView) findViewById(R.id.hsv_filtrate);
        mFiltrateLl = (LinearLayout)findViewById(R.id.ll_filtrate);
        mViewLine = findViewById(R.id.line_seperate_margin);
    }


    @Override
    public void onBind(Object bean) {
        // The cast throws ClassCastException if the row is bound to any other bean type.
        final AllHeaderItemsBean mAllHeaderItemsBean = (AllHeaderItemsBean)bean;
        // Clearing first stops labels from piling up when a recycled holder is bound again.
        mFiltrateLl.removeAllViews();
        // The separator line shows only under the row flagged as last.
        if(mAllHeaderItemsBean.lastFlag){
            mViewLine.setVisibility(View.VISIBLE);
        }else{
            mViewLine.setVisibility(View.GONE);
        }

        for(int i  = 0; i < mAllHeaderItemsBean.secondTags.size();i++){
            final TextView tv = itemState(i,mAllHeaderItemsBean.secondTags.get(i).name, mAllHeaderItemsBean.secondTags);
            mFiltrateLl.addView(tv);
        }

        mFiltrateHsv.setHandler(mHandler);

        mFiltrateHsv.setScrollViewListener(new PageHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(PageHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Offsets are not recorded when no map was supplied or the holder has no adapter
                // position (-1).
                if(mFiltrateState==null){
                    return;
                }
                if(getAdapterPosition() == -1){
                    return;
                }
                ClassifyAllFiltrateStateBean bean = mFiltrateState.get(getAdapterPosition());

                // x is the new horizontal offset, which scrollTo restores on the next bind.
                bean.scrollX=x;

            }

            @Override
            public void onScrollEnd() {
                // Sends CLASSIFICATION_HEADER_ALL_NOTIFY_CHANGED once scrolling stops; the offset
                // was already saved by onScrollChanged.
                notifyDataSetChanged();
            }
        });

        // Restoring is skipped when the map is null or empty; the labels then keep the styling
        // itemState gave them from the isSelected flags alone.
        if(mFiltrateState!=null && mFiltrateState.size() > 0) {
            ClassifyAllFiltrateStateBean mState = mFiltrateState.get(getAdapterPosition());
            mFiltrateHsv.scrollTo(mState.scrollX,0);
            for(int i = 0; i < mFiltrateLl.getChildCount();i++){
                TextView tv = (TextView)mFiltrateLl.getChildAt(i);
                if(tv != null){

                    // The map's selectItemIndex wins over the isSelected flags. For example, with
                    // selectItemIndex 2, label 2 gets the selected style and enabled background,
                    // and every other label gets the plain style with the disabled background.
                    if(i == mState.selectItemIndex){
                        tv.setTextAppearance(mContext, R.style.channel_selectedfilter_condition_word);

                        tv.setBackgroundResource(R.drawable.vip_buy_color_corner_enable);
                    }else{
                        tv.setTextAppearance(mContext, R.style.channel_filter_condition_word);

                        tv.setBackgroundResource(R.drawable.vip_buy_color_corner_disabled);
                    }
                }
            }
        }

        // Measuring with both specs UNSPECIFIED gives the row's natural height, which is only
        // logged.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        Log.d("HeaderItems", "rootView.getMeasuredHeight()="+rootView.getMeasuredHeight());

    }

    /**
     * Each label starts in the plain style and switches to the selected style and enabled
     * background when its tag is flagged; unflagged labels get no background here.
     */
    private TextView itemState(final int index, String name, final List<ChannelFilterTypeItemTudouBean> secondTags) {
        final TextView tv = new TextView(mContext);
        tv.setTextAppearance(mContext, R.style.channel_filter_condition_word);
        tv.setSingleLine(true);
        tv.setGravity(Gravity.CENTER);
        if(secondTags.get(index).isSelected){
            tv.setTextAppearance(mContext, R.style.channel_selectedfilter_condition_word);

            tv.setBackgroundResource(R.drawable.vip_buy_color_corner_enable);
        }

        int padding = (int)mContext.getResources().getDimension(R.dimen.channels_search_item_padding);
        // Vertical padding is a seventh of the horizontal one after integer division; for example,
        // 28 px gives 4 px above and below.
        tv.setPadding(padding,padding/7,padding,padding/7);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParams.rightMargin =(int)mContext.getResources().getDimension(R.dimen.channels_search_item_right_margin);
        tv.setLayoutParams(itemParams);
        tv.setText(name);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label that is already selected does nothing.
                if(!secondTags.get(index).isSelected){
                    // A tap while the position is -1 (NO_POSITION) is ignored, so the flags and
                    // the state map stay in step.
                    if(getAdapterPosition() == -1){
                        return;
                    }
                    // Clearing every flag before setting this one leaves just this tag flagged in
                    // the list.
                    setSelectState(secondTags);
                    secondTags.get(index).isSelected = true;
                    if(mFiltrateState!=null){
                        ClassifyAllFiltrateStateBean bean = mFiltrateState.get(getAdapterPosition());
                        bean.selectItemIndex = index;
                    }
                    // Both messages go to the same Handler in this order, so the filter change is
                    // queued before the header refresh.
                    sendFiltrateData();

                    notifyDataSetChanged();
                }

            }
        });
        return tv;
    }

    //设置筛选的状态
    private void setSelectState(List<ChannelFilterTypeItemTudouBean> secondTags){
        // The list is the bean's own tag list, so the reset flags persist into later binds of this
        // row.
        for(int i = 0;i < secondTags.size();i ++){
            secondTags.get(i).isSelected = false;
        }

    }

    private void sendFiltrateData() {
        Message msg = new Message();
        msg.what = Classification.SELECT_FILTRATE_DATA;

        mHandler.sendMessage(msg);

    }

    private void notifyDataSetChanged(){
        Message msg = new Message();
        msg.what = Classification.CLASSIFICATION_HEADER_ALL_NOTIFY_CHANGED;

        mHandler.sendMessage(msg);
    }
}
