/*
 * Keeps the SDK's shared state in static fields and persists it through the SharedDB singleton.
 * Registration values (appid, cpid, jiesuoKey, cpKey) live in memory, and the user's Mob is cached
 * lazily from the stored userid, area, province and usermob keys. Notice and message text, order
 * info strings, sync dates and the IMSI are also stored here. Product responses are cached under
 * an MD5 of command id plus JSON parameters, with a day stamp beside them. Every write follows the
 * same order on the shared editor (OpenEditor, put or remove, commitEditor, closeEditor), and
 * clear undoes most of this state.
 */
package com.unicom.iap.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.unicom.iap.bean.Mob;
import com.unicom.iap.sdk.WoVideoSDK;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 包     名: com.unicom.iap.utils 
 * 类     名: DataManager.java 
 */
public class DataManager {

	/**
	 * Held only in memory; isInitCPinfo and isRegistration test these three for null.
	 */
	public static String appid;
	public static String cpid;
	public static String jiesuoKey;
	
	/**
	 * saveCpKey sets this and also persists it, but getCpKey reads the persisted copy rather than
	 * this field.
	 */
	public static String cpKey;
	
	public static String appversion;
	
	/**
	 * clear resets this flag to false.
	 */
	public static  boolean isSaveSdkKeyInfo = false;
	
	//返回信息中提示短信指令发送号码
	public static  final int WOINTERFACE_SMSNUMBER = 0x0001;
	
	/**
	 * getGenerateContent prefixes this to appversion; with appversion "3.2" the request gets
	 * "android3.2".
	 */
	public static String apptype = "android";
	
	public static String SDkVersion = "1.0.8";
	
	/**
	 * Lazily filled cache. Once it is non-null, getMob returns it without rereading preferences.
	 * setMob and saveMob replace it, and clear sets it back to null.
	 */
	private static Mob mMob;
	
	/**
	 * These string constants name server operations; none of them is read inside this class.
	 */
	public static  final String INITSDK = "initSdk";
	
	public static  final  String SMSNUMBER = "smsNumber";
	
	public static final  String ORDER = "order";
	
	public static final  String QUERYORDERS = "queryOrders";
	
	public static final  String QUERYUSERORDERS  = "queryUserOrders";
	
	public static final  String  CANCELORDER = "cancelOrder";
	
	public static final  String QUERYUSERINFO = "queryUserInfo";
	
	public static final  String  SMSCODE = "smsCode";
	
	public static final String QUERYPLAYURL = "queryPlayUrl"; 
	
	//判断权限
	public static final String NETNUMBER = "netNumber";
	
	//查询订单权益产品信息
	public static final String QUERYPRODUCTS = "queryProduct";
	
	public static final String UPLOAD = "fileUploadUrl"; 

	/**
	 * Whole seconds since the epoch, truncated by integer division: 12345678 ms gives "12345".
	 */
	public static final String getTimestamp(){

		long timestamp = System.currentTimeMillis() / 1000;
		return String.valueOf(timestamp);
	}

	/**
	 * 描 述: 获取本地mob
	 * 函数名称: getMob
	 */
	public static Mob getMob(Context mContext){

		// Preferences are read only while the cache is empty, so stored changes made after the
		// first load are not seen until clear nulls it.
		if (mMob==null ){

			SharedDB	mSharedDB = SharedDB.getInstance(mContext);
			mSharedDB.OpenEditor();
			// When isSaveMob is absent or false, mMob stays null and null is returned, and the
			// next call reads preferences again.
			if (mSharedDB.getValue("isSaveMob", false)){

				// Only userid, area, province and phone number are restored; no other Mob field is
				// read back.
				mMob = new Mob();
				mMob.setUserid(mSharedDB.getValue("userid", ""));
				mMob.setArea(mSharedDB.getValue("area", ""));
				mMob.setProvince(mSharedDB.getValue("province", ""));
				mMob.setPhoneNumber(mSharedDB.getValue("usermob",""));
			}
			// This path only reads, so the editor is dropped without a commit. Dropping it still
			// discards any changes queued on the shared editor by an earlier caller.
			mSharedDB.closeEditor();
		}
		return mMob;
	}

	/**
	 * 描 述: 转换mob
	 * 函数名称: setMob
	 */
	public static void setMob(String strUserId,Context mContext){

			// If parsing fails fromJson returns null and the getters below throw
			// NullPointerException.
			mMob = (Mob) JsonUtil.fromJson(strUserId, Mob.class);
			SharedDB  mSharedDB = SharedDB.getInstance(mContext);
			mSharedDB.OpenEditor();
			mSharedDB.putValue("isSaveMob", true);
			mSharedDB.putValue("userid", mMob.getUserid());
			mSharedDB.putValue("area",mMob.getArea());
			mSharedDB.putValue("province", mMob.getProvince());
			mSharedDB.putValue("usermob",mMob.getPhoneNumber());
	
			// Nothing reaches the preferences file until this commit; closeEditor then clears the
			// shared editor so the next OpenEditor starts fresh.
			mSharedDB.commitEditor();
			mSharedDB.closeEditor();
	}

	/**
	 * Builds the Mob from the map keys userid, sequence, usermob, province and area, and a missing
	 * key gives null. Only userid, area and usermob are persisted, so province lives only in the
	 * cached Mob.
	 */
	public static void saveMob(Map<String,String> paremap,Context mContext){

			mMob = new Mob(paremap.get("userid"),paremap.get("sequence"),paremap.get("usermob"),
			paremap.get("province"),paremap.get("area"));
			mMob.setPhoneNumber(paremap.get("usermob"));
			SharedDB mSharedDB = SharedDB.getInstance(mContext);
			mSharedDB.OpenEditor();
			mSharedDB.putValue("isSaveMob", true);
			mSharedDB.putValue("userid", mMob.getUserid());
			mSharedDB.putValue("area", mMob.getArea());
			mSharedDB.putValue("usermob", mMob.getPhoneNumber());
			
			mSharedDB.commitEditor();
			mSharedDB.closeEditor();
	}

	 /**
	 * 
	 * 描        述: 保存cpkey
	 * 函数名称: saveCpKey
	 * 参        数：
	 * 参数1：cpkey
	 * 参数2：context
	 */
	public static void saveCpKey(String cpkey,Context mContext){
			
		// The isSaveCpKey flag is stored with the key so that getCpKey can tell a saved key from
		// an absent one.
		DataManager.cpKey = cpkey;
		SharedDB mSharedDB = SharedDB.getInstance(mContext);
		mSharedDB.OpenEditor();
		mSharedDB.putValue("isSaveCpKey", true);
		mSharedDB.putValue("cpKey", cpkey);
		mSharedDB.commitEditor();
		mSharedDB.closeEditor();
	}
	
	 /**
	 * 
	 * 描        述: 保存notice和message
	 * 函数名称: saveNoticeAndMessage
	 * 参        数：
	 * 参数1：notice
	 * 参数2：message
	 * 参数3：context
	 */
	public static void saveNoticeAndMessage(String notice,String message,Context mContext){
		// If either value is null, both are blanked: notice "A" with message null stores "" for
		// both.
		if(notice == null || message == null){
			notice = "";
			message = "";
		}
		SharedDB mSharedDB = SharedDB.getInstance(mContext);
		mSharedDB.OpenEditor();
		mSharedDB.putValue("notice", notice);
		mSharedDB.putValue("messages", message);
		mSharedDB.commitEditor();
		mSharedDB.closeEditor();
	}
	
	/**
	 * 获取notice
	 * @param mContext
	 * @return
	 */
	public static String getNotice(Context mContext){
		// Returns the value written by saveNoticeAndMessage, or "" when none is stored.
		SharedDB mSharedDB = SharedDB.getInstance(mContext);
		mSharedDB.OpenEditor();
		String notice = mSharedDB.getValue("notice", "");
		return notice;
		
	}
	
	/**
	 * 获取messages
	 * @param mContext
	 * @return
	 */
	public static String getMessages(Context mContext){
		SharedDB mSharedDB = SharedDB.getInstance(mContext);
		mSharedDB.OpenEditor();
		String message = mSharedDB.getValue("messages", "");
		return message;
		
	}
	 
	/**
	 * 
	 * 描        述: 获取cpKey
	 * 函数名称: getCpKey
	 */
	public static String getCpKey(String packagename,Context mContext){
        // Returns "" unless isSaveCpKey is true. clear removes cpKey but not isSaveCpKey, so after
        // clear the flag stays true and the default "" comes back.
        String cpKey = "";
        SharedDB mSharedDB = SharedDB.getInstance(mContext);
        mSharedDB.OpenEditor();
        if (mSharedDB.getValue("isSaveCpKey", false)){
        	cpKey = mSharedDB.getValue("cpKey", "");
        }
		return cpKey;
	}
	
	/**
	 * 判断初始化信息
	 * @return
	 */
	public static  boolean isInitCPinfo(){
		// The non-short-circuit & evaluates all three tests; the result is true only when none of
		// the fields is null.
		return    DataManager.appid!=null  & DataManager.cpid!=null & DataManager.jiesuoKey!=null;
	}
	
	/**
	 * 判断是否注册 
	 * @return
	 */
	public static  boolean isRegistration(){
		// Also requires cpKey, so this is false after clear even when isInitCPinfo is still true.
		return    DataManager.cpKey !=null & DataManager.appid!=null  & DataManager.cpid!=null & DataManager.jiesuoKey!=null;
	}

	/**
	 * 
	 * 描        述: 判断是否获取到用户信息
	 * 函数名称: isGetNumber
	 */
	public static boolean isGetNumber(Context mContext){
		
	  // True only for a non-empty stored userid. getUserid runs twice, and each call reads
	  // preferences.
	  return !((getUserid(mContext)==null)|"".equals(getUserid(mContext)));
	}

	/**
	 * 描        述:  获取userid
	 * 函数名称: getUserid
	 * 参        数：
	 * 参数1：context
	 */
	public static String getUserid(Context mContext){
		
		// Reads the stored userid, not the cached Mob, and yields "" when absent.
		SharedDB mSharedDB = SharedDB.getInstance(mContext);
		mSharedDB.OpenEditor();
		String  userid =  mSharedDB.getValue("userid", "");
		mSharedDB.closeEditor();
		return userid;
	}
	
	/**
	 * 描        述:  获取显示用的手机号码
	 * 函数名称: getDisplayPhoneNumber
	 * 参        数：
	 * 参数1：context
	 */
	public static String getDisplayPhoneNumber(Context mContext){
		
		// Reads the usermob key that setMob and saveMob write.
		SharedDB mSharedDB = SharedDB.getInstance(mContext);
		mSharedDB.OpenEditor();
		String  userid =  mSharedDB.getValue("usermob", "");
		mSharedDB.closeEditor();
		return userid;
	}
	
	// common 请求公共参数
	public static Map<String, String> getGenerateContent(String businID) {

		// Builds a new map on every call. For businID "order" with appversion "3.2" it gives
		// version "1.0", busiid "order", the SDK version and appversion "android3.2". A null
		// appversion becomes "androidnull" through string concatenation.
		Map<String, String> mapContont = new HashMap<String, String>();
		mapContont.put("version", "1.0");
		mapContont.put("busiid", businID);
		mapContont.put("sdkversion", SDkVersion);
		mapContont.put("appversion", apptype + appversion);
		return mapContont;
	}
	
	/**
	 * 
	 * 描        述: 保存同步订购关系日期到本地
	 * 函数名称: saveSynOrderHistroyDate
	 * 参        数：
	 * 参数1：mContext
	 */
	public static void saveSynOrderHistroyDate(Context mContext){
		// Only the day is kept, as yyyy-MM-dd in the default time zone, so repeated calls on one
		// day store the same value.
		SimpleDateFormat  dateformat =new  SimpleDateFormat("yyyy-MM-dd");  
		String synDate =  dateformat.format(new Date());
		SharedDB mSharedDB = SharedDB.getInstance(mContext);
		mSharedDB.OpenEditor(); 
		mSharedDB.putValue("synDate", synDate);
		mSharedDB.commitEditor();
		mSharedDB.closeEditor();
	}
	
	/**
	 * 
	 * 描        述: 获取本地保存的同步订购关系日期
	 * 函数名称: getSynOrderHistoryDate
	 * 参        数：
	 * 参数1：mContext
	 */
	public static String getSynOrderHistoryDate(Context mContext){

		// Returns "" when no sync was saved or after clear removed synDate.
		SharedDB mSharedDB = SharedDB.getInstance(mContext);
		mSharedDB.OpenEditor(); 
		String  synDate = mSharedDB.getValue("synDate", "");
		mSharedDB.closeEditor();
		return synDate;
	}
	
	/**
	 * 描        述: 保存包月条目订购关系
	 * 函数名称: saveMonthOrderInfo
	 * 参        数：
	 * 参数1：mContext
	 * 参数2：strMonth
	 */
	 public static void saveMonthOrderInfo(Context mContext,String strMonth){
		// Stored as given; isMonthlyUser later parses this string as a JSON array of maps.
		SharedDB mSharedDB = SharedDB.getInstance(mContext);
		mSharedDB.OpenEditor();
		mSharedDB.putValue("monthOrderInfo", strMonth);
		mSharedDB.commitEditor();
		mSharedDB.closeEditor();
	}
	
	 /**
	  * Returns "" rather than null when nothing is stored.
	  */
	 public static String getMonthOrderInfo(Context mContext){
		SharedDB mSharedDB = SharedDB.getInstance(mContext);
		mSharedDB.OpenEditor(); 
		String  strMonth = mSharedDB.getValue("monthOrderInfo", "");
		mSharedDB.closeEditor();
		return strMonth;
	}
	
	 /**
	  * Same pattern as saveMonthOrderInfo, but under the contentOrderInfo key.
	  */
	 public static void saveContentOrderInfo(Context mContext,String strMonth){
		SharedDB mSharedDB = SharedDB.getInstance(mContext);
		mSharedDB.OpenEditor();
		mSharedDB.putValue("contentOrderInfo", strMonth);
		mSharedDB.commitEditor();
		mSharedDB.closeEditor();
	}
	
	public static String getContentOrderInfo(Context mContext){
		SharedDB mSharedDB = SharedDB.getInstance(mContext);
		mSharedDB.OpenEditor(); 
		String  strMonth = mSharedDB.getValue("contentOrderInfo", "");
		mSharedDB.closeEditor();
		return strMonth;
	}
	 
	/**
	 * getSubscriberId needs the phone-state permission, and it can return null, for example with
	 * no SIM.
	 */
	public static String getNativeIMSI(Context mContext ) {
		  TelephonyManager mTelephonyMgr = (TelephonyManager)  mContext.getSystemService (Context. TELEPHONY_SERVICE  ); 
		  String imsi = mTelephonyMgr.getSubscriberId();
		  return imsi;
	}
	
	/**
	 * Stores the live IMSI; getDBIMSI reads this stored copy, while getNativeIMSI asks the
	 * telephony service each time.
	 */
	public static void  saveImsi(Context mContext){
		String imsi = getNativeIMSI(mContext);
		SharedDB  mSharedDB = SharedDB.getInstance(mContext);
		mSharedDB.OpenEditor();
		mSharedDB.putValue("IMSI", imsi);
		mSharedDB.commitEditor();
		mSharedDB.closeEditor();
	}
	
	/**
	 * Returns "" when nothing was saved; clear leaves the IMSI key in place.
	 */
	public static String getDBIMSI(Context mContext){
		
		SharedDB  mSharedDB = SharedDB.getInstance(mContext);
		mSharedDB.OpenEditor();
		String imsi = mSharedDB.getValue("IMSI", "");
		mSharedDB.closeEditor();
		return imsi;
	}
	
	/**
	 * 
	 * 描        述: 清理数据
	 * 函数名称: clear
	 * 参        数：
	 * 参数1：context
	 */
	public static void clear(Context mContext){
		// Only jiesuoKey and cpKey are reset in memory; appid and cpid keep their values, so
		// isInitCPinfo can stay true.
		jiesuoKey = null;
		cpKey = null;
		isSaveSdkKeyInfo = false;
		// With the cache null and isSaveMob removed below, the next getMob rereads preferences and
		// returns null.
		mMob = null;
		SharedDB  mSharedDB = SharedDB.getInstance(mContext);
		mSharedDB.OpenEditor();
		//清理产品数据信息
		mSharedDB.remove("contentOrderInfo");
		mSharedDB.remove("monthOrderInfo");
		
		// Removals are only queued on the editor; they take effect together at the commit below.
		mSharedDB.remove("synDate");
		mSharedDB.remove("cpKey");
		mSharedDB.remove("notice");
		mSharedDB.remove("messages");
		
		mSharedDB.remove("userid");
		mSharedDB.remove("area");
		mSharedDB.remove("province");
		mSharedDB.remove("mob");
		mSharedDB.remove("isSaveMob");
		mSharedDB.remove("usermob");
		mSharedDB.remove("syncShipTime");
		
		// Keys left in place after this commit: IMSI, isSaveCpKey and the cached product entries
		// with their _time stamps.
		mSharedDB.commitEditor();
		mSharedDB.closeEditor();
	}
	
	public static boolean isMonthlyUser(Context context){
		// The null check covers only a null return; an unparsable string makes JsonUtil return
		// null, and the list check then yields false.
		String monthJson = WoVideoSDK.getMonthOrderInfo(context);
		if(monthJson != null){
			ArrayList<Map<String, String>> monthJsonList = (ArrayList<Map<String, String>>) JsonUtil.fromJson(monthJson, ArrayList.class);
			// Only the first entry decides: [{"status":"1"}] gives true, [{"status":"2"}] or []
			// gives false.
			if(monthJsonList != null && monthJsonList.size() > 0 && !"2".equals(monthJsonList.get(0).get("status"))){
				return true;
			}else{
				return false;
			}
		}
		return false;
	}
	
	/**
	 * 获取产品信息
	 * @param mContext
	 * @param cmd_id 接口唯一标识
	 * @param params
	 * @return
	 */
	public static Map getProductsInfo(Context mContext,String cmd_id,Map<String,String> params){
		Map<String,Object> mapp = null;
		// The same cmd_id and parameters used in saveProductsInfo must be passed here to reach the
		// same key.
		String md5 = getMD5FromRequest(cmd_id, params);
		SharedDB sharedDB = SharedDB.getInstance(mContext);
		sharedDB.OpenEditor();
		String strMonth = sharedDB.getValue(md5, "");
		// A missing entry passes "" to JsonUtil.fromJson, and any parse exception there returns
		// null.
		mapp = (Map<String,Object>) JsonUtil.fromJson(strMonth, HashMap.class);
		sharedDB.closeEditor();
		return mapp;
	}
	
	/**
	 * 获取产品信息保存的时间
	 * @param mContext
	 * @param cmd_id
	 * @param params
	 * @return
	 */
	public static String getProductsInfoTime(Context mContext,String cmd_id,Map<String, String> params){
		String md5 = getMD5FromRequest(cmd_id, params);
		SharedDB mSharedDB = SharedDB.getInstance(mContext);
		mSharedDB.OpenEditor(); 
		// Returns the yyyy-MM-dd day from saveProductsInfo, or "" when the entry was never saved.
		String  endTime = mSharedDB.getValue(md5+"_time", "");
		mSharedDB.closeEditor();
		return  endTime;
	}
	
	/**
	 * 保存产品信息
	 * @param mContext
	 * @param cmd_id
	 * @param params
	 * @param map
	 */
	public static void saveProductsInfo(Context mContext,String cmd_id,Map<String, String> params,Map map){
		SharedDB mSharedDB = SharedDB.getInstance(mContext);
		mSharedDB.OpenEditor();
		String md5 = getMD5FromRequest(cmd_id, params);
		// The JSON body goes under the MD5 key and the save day under the same key with "_time"
		// appended, both in one commit.
		mSharedDB.putValue(md5, JsonUtil.toJson(map));
		 SimpleDateFormat  dateformat =new  SimpleDateFormat("yyyy-MM-dd");  
         String  synDate= dateformat.format(new  Date());
		 mSharedDB.putValue(md5+"_time", synDate);
		mSharedDB.commitEditor();
		mSharedDB.closeEditor();
	}
	
	/**
	 * 通过接口名和参数生成唯一MD5标识
	 * @param cmd_id
	 * @param params
	 * @return
	 */
	public static String getMD5FromRequest(String cmd_id,Map<String, String> params){
		// The hash input is cmd_id followed by the JSON of params; "queryProduct" with {"a":"1"}
		// hashes "queryProduct{"a":"1"}".
		String s1 = cmd_id;
		s1+=JsonUtil.toJson(params);	
		JsonUtil.toJson(params);	
		String temp;
		try {
			MessageDigest MD5 = MessageDigest.getInstance("MD5"); 
			// String.getBytes uses the platform default charset.
			byte[] bytes = s1.getBytes();
			MD5.update(bytes, 0, bytes.length);
			// Signum 1 reads the digest as a non-negative number, so the hex text carries no minus
			// sign. If hashing throws, the catch falls through to null.
			temp=new BigInteger(1,MD5.digest()).toString(16);
			return temp;
		} catch (Exception e) {
		}
		return null;
	}

}
