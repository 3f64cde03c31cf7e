/*
 * Binds one album search-result row. It shows the cover, title, year, area, notice, the optional
 * genre, brief, score and play-count lines, the source site's name and icon, and up to four
 * episode buttons plus a more button. onBind copies the source's aid, play_mode and is_tudou into
 * fields. onClick, shared by the row and every button, reads those fields to route the tapped
 * ItemEntity taken from the view's tag. When is_tudou is 1, playback goes through
 * TorteLioApi.playVideo. Otherwise play_mode chooses a web view, an external ACTION_VIEW intent or
 * playVideo. Site icons come from SearchManager's array tables, which load on the first lookup.
 */
package com.tortelio.android.Search.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.R;
import com.tortelio.android.Search.SearchEvent;
import com.tortelio.android.Search.SearchManager;
import com.tortelio.android.Search.bean.AlbumDirectResult;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.ListUtils;
import com.tortelio.android.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AlbumDirectHolder extends BaseHolder<Object> implements View.OnClickListener{

	private SimpleDraweeView img;
	private TextView payType;
	private TextView state;	
	private TextView title;	
	private TextView date;	
	private TextView area;
	private TextView author;
	private TextView actors;
	private TextView genre;
	private TextView desc;
	private TextView score;
	private TextView playtime;
	private TextView fromName;
	private TextView fromTips;
	private TextView item1;
	private TextView item2;
	private TextView item3;
	private TextView item4;
	private TextView more;
	private ImageView fromIcon;
	/**
	 * Copied from sources.is_tudou in initFromInfo; the value 1 selects direct playback in
	 * onClick.
	 */
	private int isTudou = 1;
	/**
	 * Album id passed to playVideo together with the item's iid.
	 */
	private String aid = "";
    /**
     * Compared with "0", "1" and "2" in onClick; any other value starts nothing.
     */
    private String play_mode = "";

	/**
	 * Container for the episode buttons, shown or hidden by cate_id in initBottomInfo.
	 */
	private View bottomLayout;

	public AlbumDirectHolder(View itemView) {
		super(itemView);
	}
	
	@Override
	public void onInitView() {
		img = (SimpleDraweeView)findViewById(R.id.item_album_img);
		payType = (TextView)findViewById(R.id.item_album_pay_mode);
		state = (TextView)findViewById(R.id.item_album_state);
		title = (TextView)findViewById(R.id.item_album_title);
		date = (TextView)findViewById(R.id.item_album_date);
		area = (TextView)findViewById(R.id.item_album_area);
		author = (TextView)findViewById(R.id.item_album_author);
		actors = (TextView)findViewById(R.id.item_album_actors);
		genre = (TextView)findViewById(R.id.item_album_genre);
		desc = (TextView)findViewById(R.id.item_album_desc);
		score = (TextView)findViewById(R.id.item_album_score);
		fromIcon = (ImageView)findViewById(R.id.item_album_from_icon);
		fromName = (TextView)findViewById(R.id.item_album_from_name);
		fromTips = (TextView)findViewById(R.id.item_album_from_tips);
		playtime = (TextView)findViewById(R.id.item_album_playtime);
		bottomLayout = findViewById(R.id.item_album_bottom_layout);
		item1 = (TextView)findViewById(R.id.item_album_item1);
		item2 = (TextView)findViewById(R.id.item_album_item2);
		item3 = (TextView)findViewById(R.id.item_album_item3);
		item4 = (TextView)findViewById(R.id.item_album_item4);
		more = (TextView)findViewById(R.id.item_album_more);
        // All five buttons and the row share onClick, which reads an ItemEntity from the clicked
        // view's tag. A view with no tag does nothing.
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
        item4.setOnClickListener(this);
        more.setOnClickListener(this);
		
		itemView.setOnClickListener(this);
	}

	@Override
	public void onBind(Object obj) {
		if(obj!=null){
			 // The cast relies on the adapter passing a ResultsEntity. A result without sources
			 // leaves every view as it was last bound.
			 AlbumDirectResult.ResultsEntity entity = (AlbumDirectResult.ResultsEntity) obj;
			 if(entity.sources!=null){
				 // Must run before the icon is decoded below, because for non-direct sources it
				 // fills site_drawable.
				 initFromInfo(entity);
				 
				 if(ListUtils.getSize(entity.sources.items) >0){
					 // Tapping the row plays the first item; with no items the tag is cleared.
					 itemView.setTag(entity.sources.items.get(0));
				 }else{
					 itemView.setTag(null);
				 }
				 // The pay marker shows for any pay_type above 0.
				 payType.setVisibility(entity.sources.pay_type > 0?View.VISIBLE:View.GONE);
				 aid = entity.sources.aid;
                 play_mode = entity.sources.play_mode;
				 img.getHierarchy().setPlaceholderImage(R.color.image_def_color);
				 // A null or empty vimg is replaced by an empty string, so Uri.parse never gets
				 // null.
				 img.setImageURI(Uri.parse(TextUtils.isEmpty(entity.vimg) ?"":entity.vimg));
				 title.setText(entity.title);
				 date.setText(entity.year);
				 area.setText(entity.area);
				 actors.setText(entity.notice);
				 if(TextUtils.isEmpty(entity.genre)){
					 genre.setVisibility(View.GONE);
			 	}else{
			 		genre.setVisibility(View.VISIBLE);
			 		genre.setText("类型："+entity.genre);
			 	}
				 
				 if(TextUtils.isEmpty(entity.brief)){
					 desc.setVisibility(View.GONE);
			 	}else{
			 		desc.setVisibility(View.VISIBLE);
			 		desc.setText("看点："+entity.brief);
			 	}
				
				// When site_drawable is 0, as when no site id matches, decodeResource returns null
				// and the icon is cleared.
				fromIcon.setImageBitmap(BitmapFactory.decodeResource(getActivity().getResources(), entity.sources.site_drawable));
				fromName.setText(entity.sources.site_name);
				
				if(TextUtils.isEmpty(entity.score)){
					 score.setVisibility(View.GONE);
			 	}else{
			 		score.setVisibility(View.VISIBLE);
			 		score.setText(entity.score+"分");
			 	}
				 
				 if(TextUtils.isEmpty(entity.score)){
					 playtime.setVisibility(View.GONE);
			 	}else{
			 		playtime.setVisibility(View.VISIBLE);
			 		playtime.setText("播放："+entity.vv);
			 	}
				
				// Runs last; it sets the state stripe and the episode buttons from cate_id.
				initBottomInfo(entity);
			 }
		}
	}

	/**
	 * A direct source (is_tudou 1) hides the tips label but keeps its space; other sources show
	 * the label and have their icon resource looked up from site_id.
	 */
	private void initFromInfo(AlbumDirectResult.ResultsEntity entity) {
		isTudou = entity.sources.is_tudou;
		if(entity.sources != null){
			if (entity.sources.is_tudou == 1) {
				fromTips.setVisibility(View.INVISIBLE);
			} else {
				fromTips.setVisibility(View.VISIBLE);
				entity.sources.site_drawable = getSourceSiteResId(entity.sources.site_id);
			}
		}
	}

    /**
     * Returns 0 when no id matches. Loads SearchManager's site tables on first use.
     */
    public int getSourceSiteResId(int sourceSite) {
        int resid = 0;
        if (SearchManager.other_site_ids == null) {
            SearchManager.setOtherSiteData(rootView.getContext());
        }
        // Linear scan of the parallel arrays where the first matching id wins. For example,
        // site_id 7 stored at index 2 returns other_site_resids[2].
        for (int i = 0; i < SearchManager.other_site_ids.length; i++) {
            if (SearchManager.other_site_ids[i] == sourceSite) {
                resid = SearchManager.other_site_resids[i];
                break;
            }
        }
        return resid;
    }

	private void initBottomInfo(AlbumDirectResult.ResultsEntity entity) {
		// A source without an items list gets no episode buttons.
		List<AlbumDirectResult.ResultsEntity.SourcesEntity.ItemEntity> list = new ArrayList<AlbumDirectResult.ResultsEntity.SourcesEntity.ItemEntity>();
		if (entity.sources.items != null) {
			list.addAll(entity.sources.items);
		}
		 // cate_id 1 and 3 always show the stripe and the buttons. cate_id 5 shows the stripe and
		 // hides the buttons when item_count is 1. cate_id 2 hides both. Any other value leaves
		 // both as previously bound.
		 if (entity.cate_id == 1) {
			state.setVisibility(View.VISIBLE);
			state.setText(entity.stripe_top);
			bottomLayout.setVisibility(View.VISIBLE);
			 fillBottomItemData(entity, list);
		}

		if (entity.cate_id == 5) {
			state.setVisibility(View.VISIBLE);
			state.setText(entity.stripe_top);
			// The test uses item_count, not the list size, so a count of 1 hides the buttons even
			// if items holds more entries.
			if (entity.sources.item_count == 1) {
				bottomLayout.setVisibility(View.GONE);
			} else {
				bottomLayout.setVisibility(View.VISIBLE);
				fillBottomItemData(entity, list);
			}
		}

		if (entity.cate_id == 2) {
			state.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
		}

		if (entity.cate_id == 3) {
			state.setVisibility(View.VISIBLE);
			state.setText(entity.stripe_top);
			bottomLayout.setVisibility(View.VISIBLE);
			fillBottomItemData(entity, list);
		}
	}

	// cate_id 为 3 时，8 位的集数只显示后四位
	private void fillBottomItemData( AlbumDirectResult.ResultsEntity entity,  List<AlbumDirectResult.ResultsEntity.SourcesEntity.ItemEntity> list) {
		// Buttons are hidden first, then shown for each item present.
		item1.setVisibility(View.GONE);
		item2.setVisibility(View.GONE);
		item3.setVisibility(View.GONE);
		item4.setVisibility(View.GONE);
		more.setVisibility(View.GONE);
		if (list.size() > 0) {
			// show_seq becomes text through String.valueOf. For cate_id 3, an eight-character
			// value such as 20160315 shows as 0315.
			String name = String.valueOf(list.get(0).show_seq);
			if (entity.cate_id == 3 && name.length() == 8) {
				item1.setText(name.substring(4));
			} else {
				item1.setText(name);
			}
			
			// The tag carries the ItemEntity that onClick will play.
			item1.setTag(list.get(0));
			item1.setVisibility(View.VISIBLE);
		}
		
		if(list.size() > 1){
			String name = String.valueOf(list.get(1).show_seq);
			if (entity.cate_id == 3 && name.length() == 8) {
				item2.setText(name.substring(4));
			} else {
				item2.setText(name);
			}
			item2.setTag(list.get(1));
			item2.setVisibility(View.VISIBLE);
		}
		
		if(list.size() > 2){
			String name = String.valueOf(list.get(2).show_seq);
			if (entity.cate_id == 3 && name.length() == 8) {
				item3.setText(name.substring(4));
			} else {
				item3.setText(name);
			}
			item3.setTag(list.get(2));
			item3.setVisibility(View.VISIBLE);
		}
		
		if(list.size() > 3){
			String name = String.valueOf(list.get(3).show_seq);
			if (entity.cate_id == 3 && name.length() == 8) {
				item4.setText(name.substring(4));
			} else {
				item4.setText(name);
			}
			item4.setTag(list.get(3));
			item4.setVisibility(View.VISIBLE);
		}
		
		// The more button appears only with five or more items and is tagged with the first item.
		if(list.size() > 4){
			more.setTag(list.get(0));
			more.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
        // Tags set by this holder are an ItemEntity or null, which this cast depends on.
        AlbumDirectResult.ResultsEntity.SourcesEntity.ItemEntity entity = (AlbumDirectResult.ResultsEntity.SourcesEntity.ItemEntity) v.getTag();
        if (entity != null){
            // The event is posted before any navigation, even when the chosen mode then shows a
            // tip or does nothing.
            EventBus.getDefault().post(new SearchEvent());
	    	if(isTudou == 1){
    			TorteLioApi.playVideo(getActivity(), entity.iid, aid, "", 0, false);
			}else{
                // Mode "0" opens the item's url in the app's web view; an empty url shows a tip
                // instead.
                if ("0".equalsIgnoreCase(play_mode)){
                    if(!TextUtils.isEmpty(entity.url)){
                        TorteLioApi.goWebView(getActivity(), entity.url, entity.title, true);
                    } else {
                        Utils.showTips("视频暂时无法播放");
                    }
                } else if ("1".equalsIgnoreCase(play_mode)){
                    // Mode "1" hands the url to another app through ACTION_VIEW. If no activity
                    // can handle it, the same tip is shown.
                    try{
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(entity.url));
                        getActivity().startActivity(intent);
                    } catch (ActivityNotFoundException e){
                        Utils.showTips("视频暂时无法播放");
                    }
                } else if ("2".equalsIgnoreCase(play_mode)) {
                    // Mode "2" plays the item the same way as a direct source.
                    TorteLioApi.playVideo(getActivity(), entity.iid, aid, "", 0, false);
                } else if ("3".equalsIgnoreCase(play_mode)) {

                }
            }
        }


	}
}
