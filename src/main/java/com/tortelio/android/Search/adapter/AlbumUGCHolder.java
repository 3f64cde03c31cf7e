/*
 * Binds a row of up to two user-video cards from a list of ItemsEntity. Each filled card stores
 * its entity as its tag. A tap posts a SearchEvent, then plays that item's itemCode through
 * TorteLioApi.playVideo with an empty album id.
 */
package com.tortelio.android.Search.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.R;
import com.tortelio.android.Search.SearchEvent;
import com.tortelio.android.Search.bean.AlbumUGCResult;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.StringUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AlbumUGCHolder extends BaseHolder<Object> implements View.OnClickListener{

	private View card1;
	private View card2;
	
	public AlbumUGCHolder(View itemView) {
		super(itemView);
	}
	
	@Override
	public void onInitView() {
		 card1 = findViewById(R.id.item_search_video_card1);
		 card2 = findViewById(R.id.item_search_video_card2);
		 card1.setOnClickListener(this);
		 card2.setOnClickListener(this);
	}

	@Override
	public void onBind(Object obj) {
		if(obj!=null){
			 // Unchecked cast, so the adapter must pass this list type. A missing entry makes its
			 // card INVISIBLE, which keeps its layout space.
			 List<AlbumUGCResult.WirelessSearchResultEntity.ItemsEntity> list = (List<AlbumUGCResult.WirelessSearchResultEntity.ItemsEntity>)obj;
			 if(list.size() > 0){
				 fillCardData(card1,list.get(0));
				 card1.setTag(list.get(0));
				 card1.setVisibility(View.VISIBLE);
			 }else{
                 card1.setVisibility(View.INVISIBLE);
			 }
			 
			 if(list.size() > 1){
				 fillCardData(card2,list.get(1));
				 card2.setTag(list.get(1));
				 card2.setVisibility(View.VISIBLE);
			 }else{
                 card2.setVisibility(View.INVISIBLE);
			 }
		}
	}

	/**
	 * The card's child views are looked up again on every bind instead of being cached.
	 */
	public void fillCardData(View v, AlbumUGCResult.WirelessSearchResultEntity.ItemsEntity entity) {
		 SimpleDraweeView pic =(SimpleDraweeView)v.findViewById(R.id.item_search_video_card_pic);
		 TextView time =(TextView)v.findViewById(R.id.item_search_video_card_time);
		 TextView title =(TextView)v.findViewById(R.id.item_search_video_card_title);
		 TextView playtime =(TextView)v.findViewById(R.id.item_search_video_card_playtime);

		 pic.getHierarchy().setPlaceholderImage(R.color.image_def_color);
		 // A placeholder colour shows while the cover from pic_hd loads.
		 pic.setImageURI(Uri.parse(StringUtil.getNonNullString(entity.pic_hd)));
		 // totaltime and playtimes go through StringUtil formatters; the play count gets a text
		 // suffix.
		 time.setText(StringUtil.getLongToTimeLenth(entity.totaltime));
		 title.setText(entity.title);
		 playtime.setText(StringUtil.newFormatNumber(entity.playtimes)+"次播放");
	}

	@Override
	public void onClick(View v) {
		// A card that was never bound has no tag, so a tap on it does nothing.
		AlbumUGCResult.WirelessSearchResultEntity.ItemsEntity entity = (AlbumUGCResult.WirelessSearchResultEntity.ItemsEntity)v.getTag();
		if(entity!=null){
            EventBus.getDefault().post(new SearchEvent());
			TorteLioApi.playVideo(getActivity(), entity.itemCode, "", "", 0, false);
		}
	}

}
