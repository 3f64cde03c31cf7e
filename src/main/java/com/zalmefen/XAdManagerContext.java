/*
 * One mutable set of public fields that the ad manager and the objects it passes the context to
 * read and write directly. There are no accessors and no checks: numbers start at 0, strings at
 * null.
 */
package com.zalmefen;

import android.content.Context;

import org.ixvatro.gemo.CGSize;

/**
 * Settings and state shared by the native ad manager, its proxies, filters and value objects.
 */
public class XAdManagerContext {
	public Context mApplicationContext;

	public String mNativeASResponsePath;
	public String mNativeAdAssetsFolderPath;
	public String mNativeTrackingPath;
	public String mOpenUDID;
	public String pid;
	public String site;
	public String rst;
	public String avs;
	public String userAgent;
	public String cookie;
	public String channelID;

	public String prerollMockAdServer;
	public String pauserollMockAdServer;
	public String displayMockAdServer;
	public String mockFolderName;

	public CGSize mScreenSize;
	public int mScreenDensity;
	public int videoDuration;
	public int cachedAdNum;
	public int ACCEPTABLE_MAX_NATIVE_AD_NUM;

	/**
	 * Boxed Boolean, so it can be set to null, unlike the other flags. It starts as false.
	 */
	public Boolean mock_FORMAT_NATIVE_RESPONSE = false;
	/**
	 * The mock limits start from the manager's constants, so they match the real limits until they
	 * are changed.
	 */
	public int mock_MAX_NATIVE_VIDEO_AD_NUM = XNativeAdManager.MAX_NATIVE_VIDEO_AD_NUM;
	public int mock_MIN_FREE_SIZE = XNativeAdManager.MIN_FREE_SIZE;
	public long mockInterval;
}
