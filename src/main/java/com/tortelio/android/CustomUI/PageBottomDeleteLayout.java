/*
 * A bottom bar for a list screen that shows one of two button rows: a select-all/delete row or a
 * start-all/pause-all row, chosen by initType. Button clicks are gated by Utils.isGoOn and then
 * forwarded to the OnBtnClickListener given to setOnBtnListener. The select-all button's tag holds
 * the shared selection state: true means the next tap selects all, and false means it clears the
 * selection. The allOrNotAll overloads recompute that tag and label from the caller's counts, and
 * hiding the bar resets it through initial().
 */
package com.tortelio.android.CustomUI;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevel.download.sdk.DownloadInfo;
import com.tortelio.android.Cache.bean.DeleteAbleItemList;
import com.tortelio.android.Cache.bean.DeleteCachingItemList;
import com.tortelio.android.R;
import com.tortelio.android.Utils.Utils;

import java.util.ArrayList;

public class PageBottomDeleteLayout extends LinearLayout implements View.OnClickListener
{
	private Activity activity;
	private View view;
	private Type defaultType = Type.EDIT_TYPE;
	private OnBtnClickListener onClickListener;

	private LayoutInflater mInflater;
	private LinearLayout bottomDeleteLinearLayout, bottomStateLinearLayout;
	public TextView allBtn;
	public TextView delBtn;
	public TextView btnAllStart, btnAllPause;
	
	ColorStateList whiteColor;
	ColorStateList f0f0fColor;
	
	public PageBottomDeleteLayout(Context context)
	{
		this(context, null);
	}
	
	public PageBottomDeleteLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// The context must be an Activity, or the cast throws ClassCastException; the Activity is
		// later passed to every setTextAppearance call.
		activity = (Activity) context;
		
		whiteColor=getResources().getColorStateList(R.color.white);  
        f0f0fColor=getResources().getColorStateList(R.color.color_f0f0f0);
		
		initView();
	}
	
	private void initView()
	{
		mInflater = LayoutInflater.from(getContext());
		// Inflates with attachToRoot true, so view is this layout itself and the rows and buttons
		// are looked up among its children.
		view = mInflater.inflate(R.layout.page_bottom_delete_layout, this, true);
		bottomDeleteLinearLayout = (LinearLayout) view.findViewById(R.id.bottomDeleteLinearLayout);
		bottomStateLinearLayout = (LinearLayout) view.findViewById(R.id.bottomStateLinearLayout);

		// Runs before the buttons are looked up; this works because it only touches the two rows
		// found just above.
		initType(defaultType);

		allBtn = (TextView) view.findViewById(R.id.btnALLSelect);
		delBtn = (TextView) view.findViewById(R.id.btnDeleteSelect);
		btnAllStart = (TextView) view.findViewById(R.id.btnAllStart);
		btnAllPause = (TextView)  view.findViewById(R.id.btnAllPause);
		
		allBtn.setOnClickListener(allSelectListener);
		delBtn.setOnClickListener(deleteLisenter);
		btnAllStart.setOnClickListener(this);
		btnAllPause.setOnClickListener(this);
	}

	/**
	 * Shows exactly one of the two rows and records the choice; a null type is stored but leaves
	 * both rows as they were.
	 */
	public void initType(Type type)
	{
		defaultType = type;
		if (type == Type.EDIT_TYPE)
		{
			bottomDeleteLinearLayout.setVisibility(View.VISIBLE);
			bottomStateLinearLayout.setVisibility(View.GONE);
		} else if (type == Type.STATE_TYPE)
		{
			bottomDeleteLinearLayout.setVisibility(View.GONE);
			bottomStateLinearLayout.setVisibility(View.VISIBLE);
		}
	}

	public void setAllBtnTex(String txt)
	{
		allBtn.setText(txt);
	}

	/**
	 * Whatever the text, this puts the delete button in its disabled, greyed style; the Integer
	 * overload is the one that enables it.
	 */
	public void setDelBtnTex(String txt)
	{

		delBtn.setEnabled(false);
		delBtn.setClickable(false);
		delBtn.setTextAppearance(activity,R.style.edit_button_nodelete);
		delBtn.setBackgroundResource(R.drawable.btn_white_selected);
		delBtn.setText(txt);
	}
	
	/**
	 * Null or zero shows the plain label and disables the button; any other count enables it and
	 * appends the count, e.g. 3 gives the label followed by " (3)" on the primary-colour
	 * background.
	 */
	public void setDelBtnTex(Integer size)
	{
		if(size==null||size==0){
		    delBtn.setEnabled(false);
		    delBtn.setClickable(false);
			delBtn.setText("删除");
			delBtn.setTextAppearance(activity,R.style.edit_button_nodelete);
			delBtn.setBackgroundResource(R.drawable.btn_white_selected);
		}else{
		    delBtn.setEnabled(true);
		    delBtn.setClickable(true);
			delBtn.setText("删除 (" + size + ")");
			delBtn.setTextAppearance(activity,R.style.edit_button_cache_delete);
			delBtn.setBackgroundResource(R.color.colorPrimary);
		}
	}
	

	public void setAllBtnTag(boolean tag)
	{
		allBtn.setTag(tag);
	}

	/**
	 * Resets to the unselected state: the select-all label, a disabled delete button, and tag true
	 * so the next tap selects all.
	 */
	public void initial()
	{
		setAllBtnTex("全选");
		setDelBtnTex("删除");
		allBtn.setTag(true);
	}

	public void setOnBtnListener(OnBtnClickListener onClickListener)
	{
		this.onClickListener = onClickListener;
	}

	public enum Type
	{
		EDIT_TYPE, STATE_TYPE
	}

	public interface OnBtnClickListener
	{
		void onAllClick(boolean isAll);

		boolean onDelClick();
		
		void onAllStart();
		
		void onAllPause();

	}

	/**
	 * Reads the tag before flipping it and passes that old value on, so onAllClick(true) means the
	 * user asked to select all; a null tag counts as true. Clearing the selection also disables
	 * the delete button here. onClickListener must already be set, since it is called directly.
	 */
	View.OnClickListener allSelectListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			if (Utils.isGoOn("onClick", 300))
			{
				boolean isAll = v.getTag() == null ? true : (Boolean) v.getTag();
				if (isAll)
				{
					v.setTag(false);
					setAllBtnTex("取消全选");
				} else
				{
					v.setTag(true);
					setAllBtnTex("全选");
					setDelBtnTex("删除");
				}
				onClickListener.onAllClick(isAll);
			}
		}
	};

	/**
	 * The boolean returned by onDelClick is not used here.
	 */
	View.OnClickListener deleteLisenter = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// 删除选中的项目
			if (Utils.isGoOn("onClick", 300))
			{
				onClickListener.onDelClick();
			}
		}
	};

	/**
	 * Handles the start-all and pause-all buttons; other ids match no case and do nothing, and
	 * nothing is forwarded while no listener is set.
	 */
	@Override
	public void onClick(View v) {
		if (Utils.isGoOn("onClick", 300))
		{
			switch(v.getId())
			{
				case R.id.btnAllStart:
						if(onClickListener!=null){
							onClickListener.onAllStart();
						}
					break;
				case R.id.btnAllPause:
						if(onClickListener!=null){
							onClickListener.onAllPause();
						}
					break;
			}	
		}
	}
	
	/**
	 * Treats the selection as complete only when the positions array and the list are non-null and
	 * their sizes match. For example, 4 positions for 4 downloads sets tag false and shows the
	 * clear-selection label; anything else restores the select-all state. deleteList itself must
	 * not be null.
	 */
	public void allOrNotAll(DeleteCachingItemList deleteList,ArrayList<DownloadInfo> downloadinfoList){
		if(deleteList.getpositions()!=null&&downloadinfoList!=null
				&&deleteList.getpositions().length==downloadinfoList.size()){
			setAllBtnTag(false);
			setAllBtnTex("取消全选");
		}else{
			setAllBtnTag(true);
			setAllBtnTex("全选");
		}
	}
	

	/**
	 * Same rule as above, comparing the length of the vid array with the download count.
	 */
	public void allOrNotAll(DeleteAbleItemList deleteList,ArrayList<DownloadInfo> downloadinfoList){
		if(deleteList.getVids()!=null&&downloadinfoList!=null
				&&deleteList.getVids().length==downloadinfoList.size()){
			setAllBtnTag(false);
			setAllBtnTex("取消全选");
		}else{
			setAllBtnTag(true);
			setAllBtnTex("全选");
		}
	}
	
	/**
	 * A null list or unequal sizes give the select-all state; two empty lists count as all
	 * selected, since 0 equals 0.
	 */
	public void allOrNotAll(ArrayList<String> deleteList,ArrayList<String> normalList){
		if(deleteList!=null&&normalList!=null
				&&deleteList.size()==normalList.size()){
			setAllBtnTag(false);
			setAllBtnTex("取消全选");
		}else{
			setAllBtnTag(true);
			setAllBtnTex("全选");
		}
	}

	/**
	 * Hiding the bar resets both buttons through initial() before the visibility changes, so the
	 * bar reappears unselected.
	 */
	@Override
	public void setVisibility(int visibility) {
		if(View.GONE==visibility){
			initial();
		}
		super.setVisibility(visibility);
	}

	/**
	 * With both counts at zero this reports all selected, since 0 equals 0.
	 */
	public void allOrNotAll(int deleteListSize,int normalListSize){
		if(deleteListSize==normalListSize){
			setAllBtnTag(false);
			setAllBtnTex("取消全选");
		}else{
			setAllBtnTag(true);
			setAllBtnTex("全选");
		}
	}

	/**
	 * Equal counts enable only pause, a noPauseSize of zero enables only start, and anything else
	 * enables both. When both counts are zero the first branch wins, so only pause is enabled.
	 */
	public void changeAllState(int infoSize, int noPauseSize) {
			if(infoSize==noPauseSize){
				btnAllPause.setEnabled(true);
				btnAllStart.setEnabled(false);
				btnAllPause.setTextAppearance(activity,R.style.edit_button_selectall);
				btnAllStart.setTextAppearance(activity,R.style.edit_button_nodelete);
			}else if(noPauseSize==0){
				btnAllPause.setEnabled(false);
				btnAllStart.setEnabled(true);
				btnAllPause.setTextAppearance(activity,R.style.edit_button_nodelete);
				btnAllStart.setTextAppearance(activity,R.style.edit_button_selectall);
			}else{
				btnAllPause.setEnabled(true);
				btnAllStart.setEnabled(true);
				btnAllPause.setTextAppearance(activity,R.style.edit_button_selectall);
				btnAllStart.setTextAppearance(activity,R.style.edit_button_selectall);
			}
	}

}
