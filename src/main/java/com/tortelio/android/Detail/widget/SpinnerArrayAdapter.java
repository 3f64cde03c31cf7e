/*
 * Array adapter for a spinner that colours the item whose text equals the current selection orange
 * and every other item black, in both the closed view and the drop-down list. The caller sets the
 * current text and can look up an item's index.
 */
package com.tortelio.android.Detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.baseproject.utils.Logger;

import java.util.List;

public class SpinnerArrayAdapter extends ArrayAdapter<String> {
	private String mCurrent = null;
	private List<String> mItemDatas = null;
	public SpinnerArrayAdapter(Context context, int resource,
			List<String> objects) {
		super(context, resource, objects);
		mItemDatas = objects;
	}
	public void setCurrentText(String t){
		mCurrent = t;
	}
	/**
	 * Returns the last index whose text equals s, or 0 when nothing matches, which looks the same
	 * as a match at index 0.
	 */
	public int getCurrentIndex(String s){
		int index = 0;
		for(int i=0;i<mItemDatas.size();i++){
			if(mItemDatas.get(i).equals(s)){
				index = i;
			}
		}
		return index;
	}
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView v = (TextView) super.getView(position, convertView, parent);
		Logger.d("spinner_debug",
				"getView " + v.getText().toString() + "---" + mCurrent + "---"
						+ v.getText().toString().equals(mCurrent));
		if (v.getText().toString().equals(mCurrent)) {
			// Both branches set a colour because recycled views keep the colour from their last
			// use.
			v.setTextColor(Color.argb(255, 255, 102, 0));
		} else {
			v.setTextColor(Color.BLACK);
		}
		return v;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView v = (TextView) super.getView(position, convertView, parent);
		Logger.d("spinner_debug",
				"getView " + v.getText().toString() + "---" + mCurrent + "---"
						+ v.getText().toString().equals(mCurrent));
		if (v.getText().toString().equals(mCurrent)) {
			v.setTextColor(Color.argb(255, 255, 102, 0));
		} else {
			v.setTextColor(Color.BLACK);
		}
		return v;
	}
}
