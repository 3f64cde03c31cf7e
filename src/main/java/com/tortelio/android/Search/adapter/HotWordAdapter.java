/*
 * Adapter for ranked hot-search words. Each holder shows a rank starting at 1 and the word. The
 * first three ranks get their own badge drawables and every later rank shares one. A tap reports
 * the position and the word to the OnWordItemClickListener from the constructor.
 */
package com.tortelio.android.Search.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Adapter.TorteLioBaseAdapter;
import com.tortelio.android.R;
import com.tortelio.android.Search.OnWordItemClickListener;

public class HotWordAdapter  extends TorteLioBaseAdapter{

    private OnWordItemClickListener clickListener;
	
	public HotWordAdapter(Activity activity,OnWordItemClickListener clicker) {
		super(activity);
        clickListener = clicker;
	}

	@Override
	public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new HotWordHolder(inflate.inflate(R.layout.item_search_hot_word, null));
	}
	
	class HotWordHolder extends BaseHolder<String>{

		private TextView rank;
		private TextView title;

		public HotWordHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void onInitView() {
			rank = (TextView)findViewById(R.id.item_hot_rank);
			title = (TextView)findViewById(R.id.item_hot_title);
			itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Uses the listener without a null check, so a null listener passed to the
					// constructor fails on the first tap.
					clickListener.onWordItemClick(getAdapterPosition(), (String)v.getTag());
				}
			});
		}

		@Override
		public void onBind(String obj) {
			// The rank is the adapter position plus one. For example, position 0 shows 1 with the
			// first badge, and position 5 shows 6 with the shared badge.
			int pos = getAdapterPosition() +1;
			rank.setText(""+(pos));
            // Each rank from 1 upward sets a background, so a recycled row never keeps an earlier
            // badge.
            if(pos == 1){
                rank.setBackgroundResource(R.drawable.hotword_rank_bg1);
            }
            if(pos == 2){
                rank.setBackgroundResource(R.drawable.hotword_rank_bg2);
            }
            if(pos == 3){
                rank.setBackgroundResource(R.drawable.hotword_rank_bg3);
            }
            if(pos > 3){
                rank.setBackgroundResource(R.drawable.hotword_rank_bg);
            }
			title.setText(obj);
			// The tag is where the click handler reads the word from.
			itemView.setTag(obj);
		}
		
	}
}
