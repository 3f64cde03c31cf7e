/*
 * Binds one schedule album card showing cover, title, category, description, play count and an
 * episode label. Each text view is hidden when its field is empty. The episode label is built from
 * the digits in current_update and colored in three spans. Clicking the card plays the album kept
 * from the latest onBind through TorteLioApi.
 */
package com.tortelio.android.Schedule.Adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.CustomUI.LightTextView;
import com.tortelio.android.R;
import com.tortelio.android.Schedule.Bean.ScheduleItems;
import com.tortelio.android.TorteLioApi;

public class ScheduleAlbumInfoHolder extends BaseHolder<Object> implements View.OnClickListener{
    
    private  LightTextView mClassify,mTitle,mDesc,mPlayCount,mUpdate_count;
    private  SimpleDraweeView mImg;
    private  RelativeLayout cardRL;
    private  ScheduleItems album;
    private  Activity mActivity = null;
    public ScheduleAlbumInfoHolder(View itemView,Activity activity) {
        super(itemView);
        mActivity = activity;
    }
    @Override
    public void onInitView() {
        cardRL = (RelativeLayout)findViewById(R.id.schedule_card_RL);
        cardRL.setOnClickListener(this);
        mImg = (SimpleDraweeView)findViewById(R.id.schedule_card_info_pic);
        mTitle=(LightTextView)findViewById(R.id.schedule_card_info_title);
        mClassify=(LightTextView)findViewById(R.id.schedule_card_info_classify);
        mDesc = (LightTextView)findViewById(R.id.schedule_card_info_desc);
        mPlayCount=(LightTextView)findViewById(R.id.play_count);
        mUpdate_count=(LightTextView)findViewById(R.id.update_count);
    }

    public void onBind(Object data) {
        album = (ScheduleItems) data;
        
        // When a field is empty, its view is hidden; otherwise the view is made visible again,
        // so a recycled row does not keep GONE.
        if (!TextUtils.isEmpty(album.cover_image)) {
            // The image view is never hidden, so an empty cover leaves whatever image a recycled
            // row last showed.
            mImg.setImageURI(Uri.parse(album.cover_image));
        }
        if (!TextUtils.isEmpty(album.title)) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(album.title);
        }else {
            mTitle.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(album.sub_cat)){
        	mClassify.setVisibility(View.GONE);
        }else{
        	mClassify.setVisibility(View.VISIBLE);
        	 mClassify.setText(album.sub_cat);
        }
        
        if (!TextUtils.isEmpty(album.short_desc)) {
            mDesc.setVisibility(View.VISIBLE);
            mDesc.setText(album.short_desc);
        }else {
            mDesc.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(album.playtimes)){
            mPlayCount.setVisibility(View.VISIBLE);
        	 // For example, playtimes "1200" is shown as 播放:1200次.
        	 mPlayCount.setText("播放:"+album.playtimes+"次"); 
        }else{
        	mPlayCount.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(album.current_update)){
            mUpdate_count.setVisibility(View.VISIBLE);
            // 取出更新信息中的数字
            String temp="";
            // Every digit is collected in order, even across separate numbers. "更新至12集" gives
            // "12", while "第3季12集" gives "312".
            for (int i = 0; i < album.current_update.length(); i++) {
                if (album.current_update.charAt(i) >= '0'
                        && album.current_update.charAt(i) <= '9') {
                         temp = temp + album.current_update.charAt(i);
                    }
            }
            // A label containing 全 is shown as 全N集. Any other label is shown as 更新至:N集.
            if(album.current_update.contains("全")){
                if (!TextUtils.isEmpty(temp)) {
                    SpannableStringBuilder builder = new SpannableStringBuilder("全"+temp+"集");
                    ForegroundColorSpan intruction = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.user_recommend_seclected));
                    ForegroundColorSpan sp1 = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.color_ff612a));
                    ForegroundColorSpan suffix = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.user_recommend_seclected));
                    // For temp "24" the text 全24集 has length 4. Span 0–1 covers 全, 1–3 covers the
                    // digits in the highlight color, and 3–4 covers 集.
                    builder.setSpan(intruction, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(sp1, 1, 1+temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(suffix, 1+temp.length(),1+temp.length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mUpdate_count.setText(builder);
                }else{
                    mUpdate_count.setText("全集");
                }
                
            }else{
               if(!TextUtils.isEmpty(temp)){
            	   SpannableStringBuilder builder = new SpannableStringBuilder("更新至:"+temp+"集");
                   ForegroundColorSpan intruction = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.user_recommend_seclected));
                   ForegroundColorSpan sp1 = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.color_ff612a));
                   ForegroundColorSpan suffix = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.user_recommend_seclected));
                   // 更新至: is four characters long. For temp "8" the text 更新至:8集 gets spans 0–4,
                   // 4–5 in the highlight color, and 5–6.
                   builder.setSpan(intruction, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                   builder.setSpan(sp1, 4, 4+temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                   builder.setSpan(suffix, 4+temp.length(),4+temp.length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                   mUpdate_count.setText(builder);
               }else{
                   // With no digits the label is still shown, just without a number.
                   mUpdate_count.setText("更新至:集");
                }
            }
        }else{
        	mUpdate_count.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.schedule_card_RL:
            	// Relies on onBind having run first, since album is set only there.
            	TorteLioApi.playVideo(mActivity, null, album.album_id, null, 0, false);
                break;
    
            default:
                break;
        }
    }
    
}
