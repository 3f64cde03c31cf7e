/*
 * Adapter that creates a NavigationHolder for every row from the search navigation layout,
 * inflated without a parent; the holder handles binding and clicks.
 */
package com.tortelio.android.Search.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Adapter.TorteLioBaseAdapter;
import com.tortelio.android.R;

public class NavigationAdapter extends TorteLioBaseAdapter{
	
	public NavigationAdapter(Activity activity) {
		super(activity);
	}
	
	@Override
	public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new NavigationHolder(inflate.inflate(R.layout.item_search_nav, null));
	}


}
