/*
 * Adapter for autocomplete suggestion rows. Each holder shows one word and keeps it as the row's
 * tag. On a tap it reports the adapter position and that word to the OnWordItemClickListener given
 * to the constructor.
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

public class AutoTipsAdapter  extends TorteLioBaseAdapter{

    private OnWordItemClickListener clickListener;

	public AutoTipsAdapter(Activity activity,OnWordItemClickListener clicker) {
		super(activity);
        clickListener = clicker;
	}

	@Override
	public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// With a null parent, the item layout's root layout parameters are not applied.
		return new AutoTipsHolder(inflate.inflate(R.layout.item_search_auto_tips, null));
	}
	
	class AutoTipsHolder extends BaseHolder<String>{

		private TextView title;
		
		public AutoTipsHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void onInitView() {
			title = (TextView)findViewById(R.id.item_auto_title);
			itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// clickListener is used without a null check, so the constructor must receive
					// a non-null listener.
					clickListener.onWordItemClick(getAdapterPosition(), (String)v.getTag());
				}
			});
		}

		@Override
		public void onBind(String obj) {
			title.setText(obj);
			// The tag is where the click handler reads the word from.
			itemView.setTag(obj);
		}
		
	}

}
