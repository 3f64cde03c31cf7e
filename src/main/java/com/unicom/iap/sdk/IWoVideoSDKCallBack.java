package com.unicom.iap.sdk;

/**
 * 包     名: com.unicom.iap.sdk 
 * 类     名: IWoVideoSDKCallBack.java 
 */
public interface IWoVideoSDKCallBack {
	
	// SDK注册
	public static final int WOVIDEOSDK_REGISTER = 1;
	
	// 获取短信接收号
	public static final int WOVIDEOSDK_SMSNUMBER = 2;
	
	// 订购业务
	public static final int WOVIDEOSDK_ORDER = 3;
	
	// 退订业务
	public static final int WOVIDEOSDK_UNSUBSCRIBLE = 4;
	
	/**
	 * Query user info result; the values jump from 8 to 11, so 9 and 10 are never delivered by
	 * this interface.
	 */
	public static final int WOVIDEOSDK_QUERYUSERINFO = 5;
	
	//判断权限
	public static final int WOVIDEOSDK_IDENTIFY  = 6;
	
	//查询订单权益产品信息
	public static final int WOVIDEOSDK_QUERYORDESHIP = 7;
	
	//查询产品信息
	public static final int WOVIDEOSDK_QUERYPRDOUCTINFO = 8;

	//获取上报文件url
	public static final int WOVIDEOSDK_UPLOAD = 11;
	
	/**
	 * 
	 * 描        述: SDK 回调接口 
	 * 函数名称: sdkCallback
	 * 参        数：
	 *  1. boolean issuccess false 没成功
	 *  2.resultCode 错误码
	 *  3.resultInfo 错误信息
	 *  4.Object 回调值
	 *  5.index 回调类型
	 */
	public void sdkCallback(boolean issuccess,String resultCode,String resultInfo,Object obj,int index);

}
