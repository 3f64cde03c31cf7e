package com.unicom.iap.sdk;

import android.content.Context;

import com.unicom.iap.utils.DataManager;

import java.util.Map;

/**
 * 包     名: com.unicom.iap.sdk 
 * 类     名: WoVideoSDK.java 
 */
public class WoVideoSDK {
	
	/**
	 * Static holders shared across the SDK; they stay null until something assigns them, so
	 * readers must handle null.
	 */
	public static String orderMonthInfo = null;
	public static String orderConentInfo = null;
	public static String orderCancletips = null;
	public static String busirange = null;
	public static String termsOfService = null;
	
	/**
	 * 
	 * 描        述: 注册
	 * 函数名称: registerSDK
	 * 参        数：
	 * 参数1：appid
	 * 参数2：cpid
	 * 参数3：cpkey
	 * 参数4：appversion 版本
	 * 参数5：context
	 * 参数6：WoVideoSDKCallBack
	 */
	public static void registerSDK(String appid,String cpid,String cpKey,String appversion,Context mContext,IWoVideoSDKCallBack mWoVideoSDKCallBack){
		// Registration failures surface through the callback with code "3333" rather than as a
		// thrown exception, so the callback must be non-null.
		try{
			WoVideoSDKLogic.registerSDK(appid,cpid,cpKey,appversion,mContext,mWoVideoSDKCallBack);
		}catch (Exception e){
			mWoVideoSDKCallBack.sdkCallback(false,"3333","获取数据异常！",null,IWoVideoSDKCallBack.WOVIDEOSDK_REGISTER);
		}
	}
	/**
	 * 
	 * 描        述: 查询
	 * 函数名称: queryUserInfo
	 */
	public static void queryUserInfo(Context mContext,IWoVideoSDKCallBack mWoVideoSDKCallBack){
		// No try here, so an exception from the logic layer reaches the caller instead of the
		// callback.
		WoVideoSDKLogic.queryUserInfo(mContext,mWoVideoSDKCallBack);
	}
	
	/**
	 * 
	 * 描        述: SDK权限
	 * 函数名称: identifyWoVideoSDK
	 * 参        数：
	 * 参数1：context
	 * 参数2：paraMap 参数集合
	 * 参数3：WoVideoSDKCallBack
	 */
	public static void identifyWoVideoSDK(Context mContext,Map<String,String> paraMap,IWoVideoSDKCallBack mWoVideoSDKCallBack){
		try {
			// Any exception becomes a failed callback tagged WOVIDEOSDK_IDENTIFY, losing the
			// original cause.
			WoVideoSDKLogic.identifyWoVideoSDK(mContext,paraMap,mWoVideoSDKCallBack);
		}catch (Exception e){
			mWoVideoSDKCallBack.sdkCallback(false,"3333","获取数据异常！",null,IWoVideoSDKCallBack.WOVIDEOSDK_IDENTIFY);
		}
	}
	
	/**
	 * 
	 * 描        述: 订购界面 
	 * 函数名称: showOrderDialog
	 * 参        数：
	 * 参数1：context
	 * 参数2：paraMap 参数集合
	 * 参数3：WoVideoSDKCallBack
	 */
	public static void showOrderDialog(Context mContext,Map<String,String> paraMap,IWoVideoSDKCallBack mWoVideoSDKCallBack){
		// Unwrapped: exceptions propagate to the caller.
		WoVideoSDKLogic.showOrderDialog(mContext,paraMap,mWoVideoSDKCallBack);
	}
	
	/**
	 * 
	 * 描        述: 弹出短信提示框
	 * 函数名称: showSmsNumberDialog
	 */
	public static void showSmsNumberDialog(Context mContext,IWoVideoSDKCallBack mWoVideoSDKCallBack){
		WoVideoSDKLogic.showSmsNumberDialog(mContext,mWoVideoSDKCallBack);
	}
	
	/**
	 * 
	 * 描        述: 退订界面
	 * 函数名称: showUnssbscribeDialog
	 */
	public static void showUnssbscribeDialog(Context mContext,IWoVideoSDKCallBack mWoVideoSDKCallBack){
		WoVideoSDKLogic.showUnssbscribeDialog(mContext,mWoVideoSDKCallBack);
	}
	
	 /**
	  * 清理数据
	  * @param mContext
	  */
	 public static void clear(Context mContext){
		 // Wipes cached keys, user and order data; registration state must be rebuilt afterwards.
		 WoVideoSDKLogic.clear(mContext);
	 }
	 
	 
	 /**
	  * 获取notice
	  * @param mContext
	  */
	 public static String getNotice(Context mContext){
		 // Returns "" when nothing has been saved, never null from the store's default.
		 return DataManager.getNotice(mContext);
	 }
	 /**
	  * 获取Message
	  * @param mContext
	  */
	 public static String getMessages(Context mContext){
		 return DataManager.getMessages(mContext);
	 }
	 
	/**
	 * 
	 * 描        述: 获取订购包月信息
	 * 函数名称: getMonthOrderInfo
	 * 参        数：
	 * 参数1：mContext
	 */
	public static String getMonthOrderInfo(Context mContext){
		// Result is raw JSON text; an empty string means nothing is cached.
		return WoVideoSDKLogic.getMonthOrderInfo(mContext);
		
	}
	
	/**
	 * 
	 * 描        述: 获取点播订购信息
	 * 函数名称: getContentOrderInfo
	 * 参        数：
	 * 参数1：mContext
	 */
	public static String getContentOrderInfo(Context mContext){
		
		return WoVideoSDKLogic.getContentOrderInfo(mContext);
	}
	
	/**
	 * 
	 * 描        述: 获取服务条款 
	 * 函数名称: sysTermsOfService
	 * 参        数：
	 * 参数1：IWoVideoSDKCallBack
	 */
	public static void sysTermsOfService(IWoVideoSDKCallBack mWoVideoSDKCallBack){
		WoVideoSDKLogic.getTermsOfService(mWoVideoSDKCallBack);
	}
	
	/**
	 * 
	 * 描        述: 业务范围
	 * 函数名称: sysBusirange
	 * 参        数：
	 * 参数1：IWoVideoSDKCallBack
	 */
	public static void sysBusirange(IWoVideoSDKCallBack mWoVideoSDKCallBack){
		WoVideoSDKLogic.sysBusirange(mWoVideoSDKCallBack);
	}
	
	/**
	 * 
	 * 描        述: 获取显示用的手机号码
	 * 函数名称: getDisPlayPhoneNumber
	 */
	public static String getDisPlayPhoneNumber(Context mContext){
		
		// Reads the stored "usermob" value, "" if no user has been saved.
		return DataManager.getDisplayPhoneNumber(mContext);
	}
	
	/**
	 * 
	 * 描        述: 获取手机号码
	 * 函数名称: getPhoneNumber
	 */
	public static String getPhoneNumber(Context mContext){
		
		return WoVideoSDKLogic.getPhoneNumber(mContext);
	}
	
	/**
	 * 
	 * 描        述: 获取订购关系
	 * 函数名称: sysGetOrderShip
	 */
	public static void sysGetOrderShip(Context mContext,IWoVideoSDKCallBack mWoVideoSDKCallBack){
		try {
			
			// Failures report index WOVIDEOSDK_QUERYORDESHIP so callers can tell which request
			// failed.
			WoVideoSDKLogic.sysGetOrderShip(mContext,mWoVideoSDKCallBack);
		}catch (Exception e){
			mWoVideoSDKCallBack.sdkCallback(false,"3333","获取数据异常！",null,IWoVideoSDKCallBack.WOVIDEOSDK_QUERYORDESHIP);
		}
	}
	
	/**
	 * 从应用层同步平台和计费平台订户订购关系
	 * @param mContext
	 * @param mWoVideoSDKCallBack
	 */
	public static void sysGetOrderShipFromService(Context mContext,IWoVideoSDKCallBack mWoVideoSDKCallBack){
		try {
			
			// Same error contract as sysGetOrderShip: code "3333" with the order-ship index.
			WoVideoSDKLogic.sysGetOrderShipFromService(mContext,mWoVideoSDKCallBack);
		}catch (Exception e){
			mWoVideoSDKCallBack.sdkCallback(false,"3333","获取数据异常！",null,IWoVideoSDKCallBack.WOVIDEOSDK_QUERYORDESHIP);
		}
	}
	
	/**
	 *  从应用层同步平台和计费平台订户订购关系  for youku
	 * @param mContext
	 * @param userPhoneNum
	 * @param mWoVideoSDKCallBack
	 */
	public static void sysGetOrderShipFromServiceForYouKu(Context mContext,String userPhoneNum,IWoVideoSDKCallBack mWoVideoSDKCallBack){
		try {
			
			// userPhoneNum is passed through unchanged; failures use the order-ship index.
			WoVideoSDKLogic.sysGetOrderShipFromServiceForYouKu(mContext,userPhoneNum,mWoVideoSDKCallBack);
		}catch (Exception e){
			mWoVideoSDKCallBack.sdkCallback(false,"3333","获取数据异常！",null,IWoVideoSDKCallBack.WOVIDEOSDK_QUERYORDESHIP);
		}
	}
	
	/**
	 * 描        述: 获取上报文件url
	 * 函数名称: getUploadFileUrlWoVideoSDK
	 */
	public static void getUploadFileUrlWoVideoSDK(Context mContext,Map<String,String> paraMap,IWoVideoSDKCallBack mWoVideoSDKCallBack){
		try {
			// Failures here are reported with WOVIDEOSDK_QUERYORDESHIP, not WOVIDEOSDK_UPLOAD, so
			// callers that switch on index must expect that.
			WoVideoSDKLogic.getUploadFileUrlWoVideoSDK(mContext,paraMap,mWoVideoSDKCallBack);
		}catch (Exception e){
			mWoVideoSDKCallBack.sdkCallback(false,"3333","获取数据异常！",null,IWoVideoSDKCallBack.WOVIDEOSDK_QUERYORDESHIP);
		}
	}
	
}
