/*
 * Models one ad entry parsed from a JSON record, either fresh from the server ("online") or cached
 * earlier and recognized by its "XADSDK_ORIGIN_RS" key ("native"). setDataProvider pulls out
 * scalars, tracking lists, a tracking profile, a local cache path and an XAdTargeting built from
 * "DR", "TM" and "FR". merge folds a newer instance of the same campaign and creative into this
 * one, and toNativeJSONObject writes the cached form that the constructor parses again.
 */
package com.zalmefen.vo;

import android.util.Log;

import com.zalmefen.XNativeAdManager;
import com.zalmefen.vo.formatter.XAdResponseBuilder;
import com.zalmefen.vo.interfaces.IXAdAtmJsonFormatable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ixvatro.common.interfaces.Mergeable;
import org.ixvatro.common.util.URIUtil;
import org.ixvatro.constants.IOpenAdContants;

public class XAdInstance implements IXAdAtmJsonFormatable,Comparable<XAdInstance>, Mergeable<XAdInstance> {
	private static final String TAG = "XAdInstance";
	public String VID;//video id of ad
    public String SDKID;//for sdk ad
	public String AT;
	public String CF;		// 素材适配
	public String campaignID	= "";
	public String creativeID;
	public int duration;
	public List<XAdHttpTracking> impression = new ArrayList<XAdHttpTracking>();  // SUS
	public List<XAdHttpTracking> complete = new ArrayList<XAdHttpTracking>();	// SUE
	public List<XAdHttpTracking> cuepoint = new ArrayList<XAdHttpTracking>();	// SU
	public int PRI		= 0;
	public String creativeSuffix = "";
	public Boolean shouldUpdateCreativeAsset = false;

	private JSONObject mData;
	private float creativeCachedPercent	= 0;
	public String creativeRemoteURL;
	public String creativeLocalURL;
	private XNativeAdResponse mAdResponse;
	public String source;
	private boolean mIsNative = false;
	public boolean beMerged = false;
	/**
	 * Persisted under "XADSDK_DEIVRED_TIMES" and kept as is by merge.
	 */
	public int deliveryedTimes = 0;
	
    public XAdTrackingProfile mTrackingProfile;
    public XAdTargeting mAdTargeting;

    public IOpenAdContants.CreativeType mCreativeType = IOpenAdContants.CreativeType.UNKNOWN;
    
    /**
     * Parses the "DR" (channels and video groups), "TM" (lifecycle) and "FR" (frequency cap)
     * sections, and keeps the original JSON of each for serialization.
     */
    public class XAdTargeting{
    	private static final String TAG = "XAdInstance.XAdTargeting";
    	public List<String> channels = new ArrayList<String>();
    	public List<String> whiteVideoGroups = new ArrayList<String>();
    	public Boolean isWhiteChannels;
    	public XAdNativeLifeCyc mNativeLifeCycOfCampaign;
    	public List<FrequencyCapping> mFrequencyCapping4LifeCyc = new ArrayList<XAdInstance.XAdTargeting.FrequencyCapping>();
    	public String campaignId;
    	/**
    	 * Stays -1 when "FR" is missing or malformed, so a non-negative delivery count is never
    	 * below it; isDeliverableAd is then false, and isFakeZombieAd is true while the lifecycle
    	 * span is current.
    	 */
    	public int frequencyCappingOfCampaign = -1;
    	public JSONArray originalTM;
    	public JSONObject originalDR;
    	public JSONObject originalFR;
		private JSONObject mObject;

    	/**
    	 * Both increments stop at their allowance; canDeliver admits costDays up to allowDays
    	 * inclusive but costTimes only below allowTimes, so with allowTimes 3, three increaseTimes
    	 * calls make it refuse.
    	 */
    	class FrequencyCapping{
    		public int allowDays;//允许带投的天数
    		public int allowTimes;//允许投放的次数
    		private int costDays;//已经投放的天数
    		private int costTimes;//已经投放的次数
    		
    		public FrequencyCapping(int allowDays, int allowTimes){
    			this.allowDays = allowDays;
    			this.allowTimes = allowTimes;
    			this.costDays = 0;
    			this.costTimes = 0;
    		}    		
    		public FrequencyCapping(String mAllowDays, String mAllowTimes){
    			this(Integer.parseInt(mAllowDays), Integer.parseInt(mAllowTimes));
    		}
    		
    		public Boolean canDeliver(){
    			return costDays <= allowDays && costTimes < allowTimes;
    		}
    		
    		public void increaseDays(){
    			if(costDays < allowDays){ costDays++; }
    		}
    		
    		public void increaseTimes(){
    			if(costTimes < allowTimes){ costTimes++; }
    		}
    	}
    	
    	public XAdTargeting(JSONObject object){
    		mObject = object;
    		
    		// Each section is parsed in its own try block so a missing one does not stop the
    		// others; within this block a missing "CHNL" skips "VG" too, leaving both lists empty.
    		try {
    			originalDR = mObject.getJSONObject("DR");
    			JSONArray mChannels = originalDR.getJSONArray("CHNL");
    			if(mChannels.length() > 0){
    				// The first element must be a string holding a number: 1 makes the remaining
    				// entries a whitelist and anything else a blacklist, so ["1","a","b"] targets
    				// only channels a and b.
    				isWhiteChannels = Integer.parseInt((String)mChannels.get(0)) == 1;
    				int len = mChannels.length();
    				for(int i=1;i<len;i++){
    					channels.add(mChannels.getString(i));
    				}
    			}
    			
    			JSONArray mVideoGroups = originalDR.getJSONArray("VG");
    			int len = mVideoGroups.length();
				for(int i=0;i<len;i++){
					whiteVideoGroups.add(mVideoGroups.getString(i));
				}
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage());
			}
    		
    		try {
    			// If "TM" is missing, mNativeLifeCycOfCampaign stays null and the "FR" block below
    			// adds no lifecycle frequency capping.
    			originalTM = mObject.getJSONArray("TM");
				mNativeLifeCycOfCampaign = new XAdNativeLifeCyc(originalTM);
			} catch (JSONException e) { 
				Log.e(TAG, e.getMessage());
			}
    		
    		try {//用于投放次数限制
    			originalFR = mObject.getJSONObject("FR");
    			campaignId = originalFR.getString("ID");
				String[] mFrequencyCapping = originalFR.getString("N").split("_");
				
				// Only the first "_" segment of "N" is parsed, and a value of 0 or below means no
				// cap, so "0_5" gives Integer.MAX_VALUE and "3_7" gives 3.
				frequencyCappingOfCampaign = Integer.parseInt(mFrequencyCapping[0]) <= 0 ? Integer.MAX_VALUE : Integer.parseInt(mFrequencyCapping[0]);
				if (mNativeLifeCycOfCampaign != null) {
					mFrequencyCapping4LifeCyc.add(new FrequencyCapping(mNativeLifeCycOfCampaign.calculateTotalDays(), frequencyCappingOfCampaign));
				}
				if ( mFrequencyCapping.length >= 2 ){
				}
				originalFR.put("ID", campaignId);
				// Writes the normalized cap back into originalFR, which toNativeJSONObject
				// persists, so a cached "0_5" becomes "2147483647" and parses as uncapped again.
				originalFR.put("N", "" + frequencyCappingOfCampaign);
			} catch (JSONException e) { 
				Log.e(TAG, e.getMessage());
			}
    	}

    	/**
    	 * 检查渠道,如果配置白名单没有指定渠道,返回true
    	 * 默认配置白名单
    	 * @param currentChannel
    	 * @return
    	 */
    	public Boolean canTargeting2Channel(String currentChannel){
    		Boolean flag = false;
    		// An empty channel list or a null or empty channel always passes; isWhiteChannels is
    		// only unboxed when channels is non-empty, which needs a "CHNL" first element that set
    		// it.
    		if(channels.size() > 0 && currentChannel != null && !"".equalsIgnoreCase(currentChannel) ){
    			if(isWhiteChannels){
    				flag = channels.contains(currentChannel) ? true : false;
    			}else{
    				flag = channels.contains(currentChannel) ? false : true;
    			}
    		}else{
    			flag = true;
    		}
    		
    		return flag;
    	}

    	/**
    	 * 查看是否在时间控制投放之内
    	 * @param currentDate
    	 * @return
    	 */
    	public Boolean canTargeting2Time(Date currentDate){
    		// True when the date falls strictly inside any one lifecycle range; no "TM" section
    		// gives false.
    		return this.mNativeLifeCycOfCampaign == null ? false : this.mNativeLifeCycOfCampaign.isDeliverableTime(currentDate);
    	}

    	public Boolean isUnDeliverableButNotOutOfTime(Date currentDate){
    		// Checks the overall span from the first range's start to the last range's end, so
    		// gaps between ranges still count as in time.
    		return this.mNativeLifeCycOfCampaign == null ? false : this.mNativeLifeCycOfCampaign.isInTime(currentDate);
    	}
    	
		public void merge(XAdTargeting anotherAdTargeting) {
			// Copies the caps and original JSON but not the channels, video groups, lifecycle or
			// campaignId, and shares the other's capping list instead of copying it.
			frequencyCappingOfCampaign = anotherAdTargeting.frequencyCappingOfCampaign;
			mFrequencyCapping4LifeCyc = anotherAdTargeting.mFrequencyCapping4LifeCyc;
			originalDR = anotherAdTargeting.originalDR;
			originalFR = anotherAdTargeting.originalFR;
			originalTM = anotherAdTargeting.originalTM;
		}
    }
	
	public XAdInstance(XNativeAdResponse anXNativeAdResponse, JSONObject data){
		mAdResponse = anXNativeAdResponse;
		mIsNative = data.has("XADSDK_ORIGIN_RS");
		source = mIsNative ? "native" : "online";
		// setDataProvider replaces this with "XADSDK_PCT_OF_CACHING", or with 0 when that key is
		// absent.
		setCreativeCachedPercent(isNative() ? 100 : 0);
		setDataProvider(data);
	}

	private void createTrackingProfile(){
		// Built from the query parameters of the first impression URI; with no impressions the
		// profile keeps its previous value, which is null on first construction.
		if (impression.size()>0){
			mTrackingProfile = new XAdTrackingProfile(URIUtil.getAllQueryParameters(impression.get(0).getUri()));
		}
	}

	/**
	 * A missing key yields an empty list, and a malformed element ends the loop while keeping the
	 * entries read before it; an absent "T" or "SDK" becomes -1.
	 */
	private List<XAdHttpTracking> fetchTrackings(String key){
		JSONArray array;
		List<XAdHttpTracking> rst = new ArrayList<XAdHttpTracking>();
		try {
			array = this.mData.getJSONArray(key);
			JSONObject obj;
			for(int i=0; i<array.length(); i++){
				obj = (JSONObject)array.get(i);
				int time = -1, SDK = -1;
				if (obj.has("T"))time =obj.getInt("T");
				if (obj.has("SDK"))SDK =obj.getInt("SDK");
				rst.add(new XAdHttpTracking(obj.getString("U"), time, SDK));
			}
		} catch (JSONException e) {
			Log.i(TAG, e.getMessage());
		}
		return rst;
	}
	
	private void setDataProvider(JSONObject data){
		this.mData = data;

		try{
			PRI = this.mData.getInt("PRI");
		}catch(JSONException e) {
			PRI = 0;
		}

		try{
			deliveryedTimes = this.mData.getInt("XADSDK_DEIVRED_TIMES");
		}catch(JSONException e) {
			deliveryedTimes = 0;
		}

		try{
			setCreativeCachedPercent(this.mData.getInt("XADSDK_PCT_OF_CACHING"));
		}catch(JSONException e) {
			setCreativeCachedPercent(0);
		}

		try{
			// These optional strings catch any Exception, so a missing key keeps the field's
			// default: "" for creativeSuffix and null for the others.
			creativeSuffix = this.mData.getString("VQT");
		}catch(Exception e) {
		}

        try{
            VID = this.mData.getString("VID");
        }catch(Exception e) {
        }

		try{
			CF = this.mData.getString("CF");
		}catch(Exception e) {
		}

        // Ad SDK 广告ID
        try{
            SDKID = this.mData.getString("SDKID");
        }catch(Exception e) {
        }

		try{
			AT = this.mData.getString("AT");
		}catch(Exception e) {
		}

		try{
			mCreativeType = IOpenAdContants.CreativeType.parse(this.mData.getString("RST"));
		}catch(JSONException e) {
			mCreativeType = IOpenAdContants.CreativeType.UNKNOWN;
		}
		
		impression 	= fetchTrackings("SUS");
		complete 	= fetchTrackings("SUE");
		cuepoint 	= fetchTrackings("SU");
		
		try{
			// A cached record keeps the server URL under "XADSDK_ORIGIN_RS" because its "RS" holds
			// the local path written by toNativeJSONObject.
			creativeRemoteURL = isNative()	? this.mData.getString("XADSDK_ORIGIN_RS")	: this.mData.getString("RS");
		}catch(JSONException e) {
			creativeRemoteURL = ""; 
		}
		
		try{
			duration = this.mData.getInt("AL");
		}catch(JSONException e) {
			// Integer.MIN_VALUE marks a missing duration and is written back unchanged.
			duration = Integer.MIN_VALUE;
		}
		
		try{
			creativeID = this.mData.getString("IE");
		}catch(JSONException e) {
			creativeID = null;
		}

		createTrackingProfile();
		
		if (impression.size()<=0) 
			Log.i(TAG, "impression.size=" + impression.size() + ", slottype=" + getXAdResponse().getAdSlotType().getValue() + ", isnative=" + isNative() + ", json=" + data);
		
		// The path joins the asset folder, the slot type value, "_" and creativeID, so creativeID
		// "42" ends a non-image path in "_42", while images also append "_" and URIUtil's file
		// name; without "IE" the path stays null.
		if (creativeID!=null){
			String creativeFileName = "";
            if (IOpenAdContants.CreativeType.IMG == mCreativeType){
				creativeFileName = "_" + URIUtil.getFileName(creativeRemoteURL);
			}
			creativeLocalURL = XNativeAdManager.getInstance().getNativeAdAssetFolderPath() + mAdResponse.getAdSlotType().getValue() + "_" + creativeID + creativeFileName;
		}

		mAdTargeting = new XAdTargeting(this.mData);
	}
	
	private JSONArray tracking2JSONArray(List<XAdHttpTracking> lists){
		JSONArray rst = new JSONArray();
		try{
			for (int i = 0; i < lists.size(); i++) {
				XAdHttpTracking tracking = lists.get(i);
				rst.put(tracking.toNativeJSONObject());
			}
		}catch(Exception e){
			
		}
		return rst;
	}
	
	@Override
	public boolean canMerge2(XAdInstance anotherObject) {
		// Returns false if either instance lacks "IE", since creativeID is then null.
		return this.campaignID.equalsIgnoreCase(anotherObject.campaignID) && this.creativeID != null && this.creativeID.equalsIgnoreCase(anotherObject.creativeID);
	}
	
	@Override
	public int compareTo(XAdInstance another) {
		// Subtracting this from another sorts in descending order: PRI 5 against 2 gives 2 - 5 =
		// -3, so the 5 comes first.
		return another.PRI - this.PRI;// 优先级高的排在前面
	}

	public float getCreativeCachedPercent() {
		return creativeCachedPercent;
	}

	public IOpenAdContants.CreativeType getCreativeType(){
		return mCreativeType;
	}

	public XNativeAdResponse getXAdResponse() {
		return mAdResponse;
	}

	public Boolean isCreativeAssetCompletelyCached(){
		return creativeCachedPercent >= 100;
	}
	
	public Boolean isDeliverableAd(){
		// Deliverable means inside the lifecycle span, fully cached, and delivered fewer times
		// than the campaign cap.
		return !isRealZombieAd() && isCreativeAssetCompletelyCached() && deliveryedTimes < mAdTargeting.frequencyCappingOfCampaign;
	}
	
	public Boolean isFakeZombieAd(){
		return deliveryedTimes >= mAdTargeting.frequencyCappingOfCampaign && !isRealZombieAd();
	}
	
	public boolean isNative(){
		return mIsNative;
	}

	public Boolean isRealZombieAd(){
		// True outside the overall lifecycle span, and also when the record had no "TM" section.
		return !mAdTargeting.isUnDeliverableButNotOutOfTime(new Date());
	}
	
	@Override
	public void merge(XAdInstance anotherAdInstance) {
		// Only the same campaign and creative merge; the other instance supplies priority,
		// targeting, trackings, AT, CF, SDKID and suffix, while this one keeps its delivery count
		// and cached percentage.
		if(canMerge2(anotherAdInstance)){
			anotherAdInstance.beMerged = true;
			this.beMerged = true;
			this.PRI = anotherAdInstance.PRI;
			this.mAdTargeting = anotherAdInstance.mAdTargeting;//替换最新targeting

			this.impression = anotherAdInstance.impression;
			this.cuepoint = anotherAdInstance.cuepoint;
			this.complete = anotherAdInstance.complete;

			this.AT = anotherAdInstance.AT;
			this.CF = anotherAdInstance.CF;
			this.SDKID = anotherAdInstance.SDKID;
			this.creativeSuffix = anotherAdInstance.creativeSuffix;
			
			if (getXAdResponse().getAdSlotType().isLinear()) {
				// Linear slots refresh the asset when the video id changes, e.g. this VID "a"
				// against the other's "b"; a null VID here never refreshes.
				this.shouldUpdateCreativeAsset = this.VID != null && !this.VID.equalsIgnoreCase(anotherAdInstance.VID);
			}

			if (getXAdResponse().getAdSlotType().isNonLinear()) {
				// After the negation, a non-linear slot refreshes only when its remote URL is
				// non-null and differs, ignoring case, from the other's; a slot of neither kind
				// keeps the flag from an earlier merge.
				this.shouldUpdateCreativeAsset = this.creativeRemoteURL == null || this.creativeRemoteURL.equalsIgnoreCase(anotherAdInstance.creativeRemoteURL);
				this.shouldUpdateCreativeAsset = !this.shouldUpdateCreativeAsset;
				this.creativeLocalURL = anotherAdInstance.creativeLocalURL; // bind local url to new request
			}

			if (shouldUpdateCreativeAsset){
				this.creativeRemoteURL = anotherAdInstance.creativeRemoteURL;
				this.VID = anotherAdInstance.VID;
			}

			createTrackingProfile();
		}
	}
	
	public void setCreativeCachedPercent(float creativeCachedPercent) {
		this.creativeCachedPercent = creativeCachedPercent;
	}

	public JSONObject toLiveJSONObject(){
		return XAdResponseBuilder.format(this, getXAdResponse().getAdSlotType());
	}
	
	@Override
	public JSONObject toNativeJSONObject() {
		JSONObject rst = new JSONObject();
		try {
			rst.put("XADSDK_DEIVRED_TIMES", deliveryedTimes);			//投放次数
			rst.put("XADSDK_ORIGIN_RS", creativeRemoteURL);				//原远程素材URL地址
			rst.put("XADSDK_PCT_OF_CACHING", creativeCachedPercent);	//缓存完成度：0～100
			rst.put("RS", creativeLocalURL);							//本地缓存路径
			rst.put("SUS", tracking2JSONArray(impression));				//Start tacking
			rst.put("SU", tracking2JSONArray(cuepoint));
			rst.put("SUE", tracking2JSONArray(complete));				//End tacking
			rst.put("TM", mAdTargeting.originalTM);						//生命周期
			rst.put("FR", mAdTargeting.originalFR);						//频次控制
			rst.put("PRI", PRI);										//优先级
			rst.put("DR", mAdTargeting.originalDR);
			rst.put("AL", duration);
			rst.put("VQT", creativeSuffix);
			rst.put("RST", mCreativeType.getValue());
            rst.put("VID", VID);
            rst.put("IE", creativeID);

			if ( CF != null ) rst.put("CF", CF);
            if ( SDKID != null ) rst.put("SDKID", SDKID);
			if ( AT != null ) rst.put("AT", AT);
		} catch (JSONException e) {
			Log.i(TAG, e.getMessage());
		}
		return rst;
	}
	
	public JSONObject toTestNativeJSONObject(){
		JSONObject rst = new JSONObject();
		try {
			rst.put("XADSDK_DEIVRED_TIMES", deliveryedTimes);			
			rst.put("XADSDK_PCT_OF_CACHING", creativeCachedPercent);	
            rst.put("IE", creativeID);
		} catch (JSONException e) {
			Log.i(TAG, e.getMessage());
		}
		return rst;
	}
}
