/*
 * Binds the sort header row, a horizontal strip of tappable sort labels. Each row's scroll offset
 * and chosen index are saved in a map keyed by adapter position and shared with the adapter.
 * Binding rebuilds the labels from the bean's sort list, hooks the scroll listener, then reapplies
 * the saved offset and highlight. Selection changes and scroll ends go out as Handler messages,
 * and the labels are restyled only when the row is bound again.
 */
package com.tortelio.android.SecondaryClassification.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.R;
import com.tortelio.android.SecondaryClassification.Bean.ChannelFilterSortItemTudouBean;
import com.tortelio.android.SecondaryClassification.Bean.ClassifyAllFiltrateStateBean;
import com.tortelio.android.SecondaryClassification.Classification;
import com.tortelio.android.SecondaryClassification.NetBean.AllHeaderSortsBean;
import com.tortelio.android.CustomUI.PageHorizontalScrollView;

import java.util.HashMap;
import java.util.List;

public class ClassificationAllFiltrateHeaderSortHolder extends BaseHolder<Object> {

    public PageHorizontalScrollView mFiltrateHsv;
    public LinearLayout mFiltrateLl;
    public View mViewLine;


    private Context mContext;

    /**
     * Each entry read here must already exist for this row's position; a missing entry fails when
     * onBind or a scroll touches it.
     */
    private HashMap<Integer,ClassifyAllFiltrateStateBean> mFiltrateState;

    private Handler mHandler;



    public ClassificationAllFiltrateHeaderSortHolder(View itemView, Context context,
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
        // Any bean other than AllHeaderSortsBean makes this cast throw ClassCastException.
        final AllHeaderSortsBean mAllHeaderSortsBean = (AllHeaderSortsBean)bean;
        // Without this, rebinding a recycled holder would add the labels a second time.
        mFiltrateLl.removeAllViews();
        if(mAllHeaderSortsBean.lastFlag){
            mViewLine.setVisibility(View.VISIBLE);
        }else{
            mViewLine.setVisibility(View.GONE);
        }

        // Each label keeps its list index, which is also the value stored as selectItemIndex when
        // it is tapped.
        for(int i  = 0; i < mAllHeaderSortsBean.sort.size();i++){
            final TextView tv = itemState(i,mAllHeaderSortsBean.sort.get(i).name, mAllHeaderSortsBean.sort);
            mFiltrateLl.addView(tv);
        }
        mFiltrateHsv.setHandler(mHandler);
        mFiltrateHsv.setScrollViewListener(new PageHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(PageHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {

                // No offset is stored without a map or while the holder has no adapter position.
                if(mFiltrateState==null){
                    return;
                }
                if(getAdapterPosition() == -1){
                    return;
                }
                ClassifyAllFiltrateStateBean bean = mFiltrateState.get(getAdapterPosition());

                bean.scrollX=x;

            }

            @Override
            public void onScrollEnd() {
                // Only a refresh request is sent here; the offset itself is saved as it changes.
                notifyDataSetChanged();
            }
        });

        // With a null or empty map nothing is restored, and the labels keep the look set from
        // their isSelected flags.
        if(mFiltrateState!=null && mFiltrateState.size() > 0) {
            ClassifyAllFiltrateStateBean mState = mFiltrateState.get(getAdapterPosition());
            mFiltrateHsv.scrollTo(mState.scrollX, 0);
            for(int i = 0; i < mFiltrateLl.getChildCount();i++){
                TextView tv = (TextView)mFiltrateLl.getChildAt(i);
                if(tv != null){

                    // The stored index decides the highlight, so with selectItemIndex 0 only the
                    // first label is styled selected, even if another tag's flag is set.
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
    }

    /**
     * Swaps the map this holder reads and writes; unlike the items holder, this one can be
     * repointed after creation.
     */
    public void setState(HashMap<Integer,ClassifyAllFiltrateStateBean> state){
        mFiltrateState = state;

    }

    /**
     * Builds one label; tags flagged selected get the selected style and enabled background, and
     * the others get the plain style and no background.
     */
    private TextView itemState(final int index, String name, final List<ChannelFilterSortItemTudouBean> sort) {
        final TextView tv = new TextView(mContext);
        tv.setTextAppearance(mContext, R.style.channel_filter_condition_word);
        tv.setSingleLine(true);
        tv.setGravity(Gravity.CENTER);
        if(sort.get(index).isSelected){
            tv.setTextAppearance(mContext, R.style.channel_selectedfilter_condition_word);

            tv.setBackgroundResource(R.drawable.vip_buy_color_corner_enable);
        }

        int padding = (int)mContext.getResources().getDimension(R.dimen.channels_search_item_padding);
        // Top and bottom padding use integer division by 7, so a 21 px dimension gives 3 px.
        tv.setPadding(padding,padding/7,padding,padding/7);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParams.rightMargin =(int)mContext.getResources().getDimension(R.dimen.channels_search_item_right_margin);
        tv.setLayoutParams(itemParams);
        tv.setText(name);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the current choice is ignored, so no message is sent for it.
                if(!sort.get(index).isSelected){
                    // A tap while the position is -1 (NO_POSITION) is ignored, so the flags and
                    // the state map stay in step.
                    if(getAdapterPosition() == -1){
                        return;
                    }
                    // All flags are cleared before this one is set, leaving a single flagged sort
                    // option in the bean's list.
                    setSelectState(sort);
                    sort.get(index).isSelected = true;
                    if(mFiltrateState!=null){
                        ClassifyAllFiltrateStateBean bean = mFiltrateState.get(getAdapterPosition());
                        bean.selectItemIndex = index;
                    }
                    // Sent in this order to the one Handler, the selection message is queued
                    // before the refresh message.
                    sendFiltrateData();

                    notifyDataSetChanged();
                }

            }
        });
        return tv;
    }

    //设置筛选的状态
    private void setSelectState(List<ChannelFilterSortItemTudouBean> sort){
        for(int i = 0;i < sort.size();i ++){
            sort.get(i).isSelected = false;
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
