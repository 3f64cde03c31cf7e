/*
 * Turns a JSON array of "start_end" strings in yyyyMMddHHmm form into LifeCyc ranges.
 * isDeliverableTime asks whether any single range holds a date. isInTime, after, before and
 * calculateTotalDays use only the first range's start and the last range's end, which treats the
 * list as ordered and fills any gaps.
 */
package com.zalmefen.vo;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.ixvatro.common.util.DateUtils;

public class XAdNativeLifeCyc {
	public class LifeCyc{
		private static final String TAG = "LifeCyc";
		private Date mStartDate;
		private Date mEndDate;
		private Boolean mIsValidLifeCyc = true;
		
		public LifeCyc(String startDate, String endDate){
			this(startDate, endDate, "yyyyMMddHHmm");
		}

		@SuppressLint("SimpleDateFormat")
		public LifeCyc(String startDate, String endDate, String format){
			// Builds a new formatter on each call; if the start parses but the end fails, the
			// range is marked invalid and keeps a null end.
			SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(format);
			try {
				this.mStartDate = mSimpleDateFormat.parse(startDate);
				this.mEndDate = mSimpleDateFormat.parse(endDate);
			} catch (ParseException e) {
				mIsValidLifeCyc = false;
				Log.e(TAG, e.getMessage());
			}
		}
		
		public LifeCyc(Date mStartDate2, Date mEndDate2) {
			this.mStartDate = mStartDate2;
			this.mEndDate = mEndDate2;
		}

		public Date getEndDate() {
			return mEndDate;
		}

		public Date getStartDate() {
			return mStartDate;
		}

		public Boolean isValidLifeCyc() {
			return mIsValidLifeCyc;
		}

		public Boolean contains(Date currentDate){
			if(!this.isValidLifeCyc()){
				return false;
			}
			
			if(currentDate == null){
				currentDate = new Date();
			}
			
			// Both bounds are exclusive, so a date exactly at the start or end instant is outside;
			// a null date means now.
			Boolean afterFlag = currentDate.after(this.getStartDate());
			Boolean beforeFlag = currentDate.before(this.getEndDate());
			
			return (afterFlag && beforeFlag) ? true : false;
		}
	}
	
	private List<LifeCyc> ranges = new ArrayList<XAdNativeLifeCyc.LifeCyc>();
	
	private LifeCyc mLifeCyc;
	
	public XAdNativeLifeCyc(JSONArray ranges){
		// A null array gives no ranges, so isInTime and isDeliverableTime return false.
		if ( ranges == null ) ranges = new JSONArray();
		this.ranges = new ArrayList<LifeCyc>();
		String[] data;
		
		try {
			for (int i = 0; i < ranges.length(); i++) {
				// Entries that do not split into exactly two parts are skipped, and a
				// JSONException ends the loop while keeping the ranges parsed so far.
				data = ((String)ranges.get(i)).split("_");
				if(null != data && data.length == 2){
					this.ranges.add(new LifeCyc(data[0], data[1]));
				}
			}
		} catch (JSONException e) {

		}

		if(this.ranges.size() > 0){
			// Overall span from the first entry's start to the last entry's end, assuming entries
			// are listed in order; a null bound from a failed parse leaves no span.
			Date spanStart = this.ranges.get(0).getStartDate();
			Date spanEnd = this.ranges.get(this.ranges.size()-1).getEndDate();
			if(spanStart != null && spanEnd != null){
				mLifeCyc = new LifeCyc(spanStart, spanEnd);
			}
		}
	}

	//生命周期是否在给定时间之后开始
	public Boolean after(Date date){
		Boolean flag = false;
		if(this.ranges.size() > 0){
			Date startDate = ranges.get(0).getStartDate();
			// Strictly after; false when there are no ranges or the start did not parse.
			flag = startDate != null && startDate.after(date);
		}
		return flag;
	}
	
	//生命周期是否在当前时间之后开始
	public Boolean afterCurrentSystemDate(){
		return this.after(new Date());
	}
	
	//生命周期是否在给定时间之前结束
	public Boolean before(Date date){
		Boolean flag = false;
		if(this.ranges.size() > 0){
			Date endDate = ranges.get(ranges.size()-1).getEndDate();
			flag = endDate != null && endDate.before(date);
		}
		return flag;
	}

	//生命周期是否在当前时间之前结束
	public Boolean beforeCurrentSystemDate(){
		return this.before(new Date());
	}
	
	public int calculateTotalDays(){
		// The deprecated Date(int, int, int) counts the year from 1900 and the month from 0, so
		// these fallbacks lie far past the literal years.
		Date sD = new  Date(2000, 11, 11);
		Date eD = new  Date(2099, 11, 11);
			
		// A null bound from a failed parse keeps the fallback dates.
		if(ranges.size() > 0 && ranges.get(0).getStartDate() != null && ranges.get(ranges.size() - 1).getEndDate() != null){
			sD = ranges.get(0).getStartDate();
			eD = ranges.get(ranges.size() - 1).getEndDate();
		}

		return (DateUtils.betweenDays(sD, eD));
	}
	
	public Boolean isDeliverableTime(Date currentDate){
		Boolean flag = false;
		LifeCyc temp;
		
		// Stops at the first range that holds the date; no ranges gives false.
		for (int i = 0; i < ranges.size(); i++) {
			temp = ranges.get(i);
			flag = temp.contains(currentDate);
			if(flag == true){
				break;
			}
		}
		
		return flag;
	}

	public Boolean isInTime(Date currentDate){
		return this.mLifeCyc != null && this.mLifeCyc.contains(currentDate);
	}
}
