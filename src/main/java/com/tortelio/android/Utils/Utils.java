/*
 * Static helpers shared across the app: unit conversion from the display density, number, size and
 * time formatting into Chinese display strings, network and package queries, click debouncing, and
 * a small set of string and type lookups. The state they share is a handful of static fields: the
 * display metrics read once at class load, a cached device id, a per-key map of click times, and
 * the time of the last exit press. The network, clipboard and tips helpers reach system services
 * through a static application context, so that context must be set before any of these methods is
 * called. Most formatting methods swallow their exceptions and return an empty string.
 */
package com.tortelio.android.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baseproject.utils.Logger;
import com.baseproject.utils.Profile;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.TorteLioApplication;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class Utils {

	/**
	 * Cached device id; getGUID fills it lazily and recomputes it whenever it is null or empty.
	 */
	public static String GUID;
	/**
	 * Maps a debounce key to the uptime in milliseconds, stored as a decimal string, of the last
	 * call that isGoOn accepted.
	 */
	public static Map<String, String> TimeMap = new HashMap<String, String>();
	/**
	 * Wall-clock milliseconds of the last back press that isConfirmedExit did not accept; zero
	 * until the first press.
	 */
	public static long LAST_EXIT_INTENT_TIME = 0;

	/**
	 * This is read during class initialisation, so TorteLioApplication.context must be set before
	 * any member of Utils is first used.
	 */
	public static final DisplayMetrics metrics = TorteLioApplication.context
			.getResources().getDisplayMetrics();
	/**
	 * Density is captured once when the class loads, so the dp/px helpers never see a later change
	 * in display metrics.
	 */
	private static final float scale = metrics.density;

	/**
	 * Durations in seconds, matching the epoch-second differences in the timeConversion methods; a
	 * month is a flat 30 days.
	 */
	public static final long ONE_MIN = 60;
	public static final long ONE_HOUR = ONE_MIN * 60;
	public static final long ONE_DAY = ONE_HOUR * 24;
	public static final long THREE_DAY = ONE_DAY * 3;
	public static final long ONE_MONTH = ONE_DAY * 30;
	public static final long ONE_YEAR = ONE_MONTH * 12;

	/**
	 * Returns "" for null or empty input, and also returns "" if encoding throws.
	 */
	public static String URLEncoder(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		String encode = "";
		try {
			encode = java.net.URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		} catch (NullPointerException e) {
		}
		return encode;
	}

	/**
	 * Hex MD5 of the string's bytes in the platform default charset; the string must not be null.
	 */
	public static String md5(String str) {
		String result = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(str.getBytes());
			byte[] messageDigest = digest.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking turns a signed byte into 0..255, so a negative byte gives two hex digits
				// instead of a long sign-extended string; the loop below pads values under 16, so
				// 0x0A becomes "0a".
				String shaHex = Integer.toHexString(messageDigest[i] & 0xFF);
				while (shaHex.length() < 2)
					shaHex = "0" + shaHex;
				hexString.append(shaHex);
			}
			result = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
		}
		return result;
	}

	/**
	 * The id is an MD5 over MAC and IMEI, so it stays the same for a device as long as those two
	 * values do.
	 */
	public final static String getGUID() {
		if (TextUtils.isEmpty(GUID)) {
			String mac = DeviceInfo.MAC;
			String imei = DeviceInfo.IMEI;
			GUID = md5(mac + "&" + imei + "&&");
		}
		return GUID;
	}

	/**
	 * Returns "" when there is no active network, "WIFI" on Wi-Fi, the telephony network-type code
	 * as a decimal string on mobile, and "OTHER" otherwise.
	 */
	public static String getNetworkType() {
		ConnectivityManager conn = (ConnectivityManager) TorteLioApplication.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		if (info == null) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			TelephonyManager telmanager = (TelephonyManager) TorteLioApplication.context
					.getSystemService(Context.TELEPHONY_SERVICE);
			int network = telmanager.getNetworkType();
			return String.valueOf(network);
		} else {
			return "OTHER";
		}
	}

	public static int dip2px(float dpValue) {
		// Adding 0.5 before truncation rounds non-negative results to the nearest pixel: at
		// density 2.0, 10.3dp gives 20.6 + 0.5, which truncates to 21.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int value2px(float dpValue) {
		// Same as dip2px but at half the density: at density 3.0, 10 gives 15 + 0.5, which
		// truncates to 15.
		return (int) (dpValue * scale / 2 + 0.5f);
	}

	public static int px2dip(float pxValue) {
		return (int) (pxValue / scale + 0.5f);
	}

	public static void showTips(final int stringId) {
		// Posting to the main looper lets callers on any thread show a tip; the string overload
		// below runs on the caller's thread instead.
		Handler mainHandler = new Handler(
				TorteLioApplication.context.getMainLooper());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				TipsToast.getInstance().showTips(stringId, 0);
			}
		});
	}

	public static void showTips(final String tipsString) {
		try {
			TipsToast.getInstance().showTips(tipsString, 0);
		} catch (Exception e) {
		}
	}

	/**
	 * The argument is whole seconds despite the variable name; the fraction is dropped. For 3725
	 * the hour part is 1, minutes "02" and seconds "05", giving "1:02:05". For 125 there is no
	 * hour, giving "02:05".
	 */
	public static String formatTime3(double time) {
		long msec = (long) time;
		String result = "";
		try {
			String head = null;
			String mid = "";
			// Prefixing "00" and keeping the last two characters pads the seconds: 5 becomes
			// "005", which gives "05", while 45 becomes "0045", which gives "45".
			String sec = "00" + (msec % 60);
			if (msec / 60 / 60 > 0) {
				head = (msec / 60 / 60) + "";
				mid = (msec / 60 % 60) + "";
				if (mid.length() == 1) {
					mid = "0" + mid;
				}
			} else {
				mid = (msec / 60) + "";
				if (mid.length() == 1) {
					mid = "0" + mid;
				}
			}
			sec = sec.substring(sec.length() - 2, sec.length());

			if (head == null) {
				result = mid + ":" + sec;
			} else {
				result = head + ":" + mid + ":" + sec;
			}

		} catch (Exception e) {
			Logger.e("ERROR formatTime() e=" + e.toString());
		}
		return result;
	}

	/**
	 * Truncates to one decimal rather than rounding: 123456 gives 12 plus (3456 / 1000) = 3, so
	 * "12.3万". Values below 10000, including negatives, are printed as they are.
	 */
	public static String newFormatNumber(int number) {
		String result = "";
		try {
			if (number < 10000) {
				result = String.valueOf(number);
			} else if (number < 100000000) {
				result = String.valueOf(number / 10000) + "."
						+ (number - (number / 10000) * 10000) / 1000 + "万";
			} else {
				result = String.valueOf(number / 100000000) + "."
						+ (number - (number / 100000000) * 100000000) / 10000000
						+ "亿";
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Milliseconds to "mm:ss" with no hour field, so 65000 gives "01:05" and an hour and a half
	 * gives "90:00".
	 */
	public static String getFormatTimeForGesture(long byteMillSecond) {
		long second = byteMillSecond / 1000;
		StringBuffer buf = new StringBuffer();
		long sec = second % 60;
		long min = second / 60;

		if (min < 10) {
			buf.append("0");
		}
		buf.append(min).append(":");
		if (sec < 10) {
			buf.append("0");
		}
		buf.append(sec);

		return buf.toString();
	}

	public static String getFormatTimeForPlayer(long byteMillSecond) {
		long second = byteMillSecond / 1000;
		return formatTime3(second);
	}

	/**
	 * True only when the type is not 4 and its lowest bit is clear: 2 gives true, while 3 and 4
	 * give false.
	 */
	public static boolean isNotLimitCache(int cacheType) {
		return (cacheType != 4
				&& (cacheType & 1) == 0);
	}

	/**
	 * Binary units with one decimal: 1536 gives "1.5KB", and values below 1024 are truncated to
	 * whole bytes, such as "500B".
	 */
	public static String formatSize(float byteTotalSize) {
		long bKB = 1024;
		long bMB = bKB * 1024;
		long bGB = bMB * 1024;
		if (byteTotalSize < bKB) {
			return String.format("%dB", (int) byteTotalSize);
		} else if (byteTotalSize < bMB) {
			return String.format("%.1fKB", byteTotalSize / bKB);
		} else if (byteTotalSize < bGB) {
			return String.format("%.1fMB", byteTotalSize / bMB);
		} else {
			return String.format("%.1fGB", byteTotalSize / bGB);
		}
	}

	/**
	 * Minutes are not wrapped into hours: 125 gives "02分05秒" and 3725 gives "62分05秒".
	 */
	public static String formatTime(long second) {
		String mid = "" + (second / 60);
		String sec = "" + (second % 60);
		if (mid.length() == 1) {
			mid = "0" + mid;
		}

		if (sec.length() == 1) {
			sec = "0" + sec;
		}
		return mid + "分" + sec + "秒";
	}

	/**
	 * Like formatTime3 but never shows hours, so 3725 gives "62:05".
	 */
	public static String formatTime1(long msec) {
		String result = "";
		try {
			String sec = "00" + (msec % 60);
			String mid = (msec / 60) + "";
			if (mid.length() == 1) {
				mid = "0" + mid;
			}
			sec = sec.substring(sec.length() - 2, sec.length());
			result = mid + ":" + sec;
		} catch (Exception e) {
			Logger.e("ERROR formatTime() e=" + e.toString());
		}
		return result;
	}

	/**
	 * Returns "" for a null context but null when the package lookup fails; getVersionCode returns
	 * 0 in both cases.
	 */
	public static String getVersionName(Context context) {
		if (context == null) {
			return "";
		}
		PackageInfo info = null;
		try {
			info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null == info ? null : info.versionName;
	}

	public static int getVersionCode(Context context) {
		int versionCode = 0;
		if (context != null) {
			PackageInfo info = null;
			try {
				info = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (info != null) {
				versionCode = info.versionCode;
			}
		}
		return versionCode;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * These four overloads truncate to whole units with no decimal: 25999 gives "2万次"; the
	 * formatNumberNew pair omits the trailing "次".
	 */
	public static String formatNumber(int number) {
		String result = "";
		try {
			if (number < 10000) {
				result = String.valueOf(number);
			} else if (number < 100000000) {
				result = String.valueOf(number / 10000) + "万次";
			} else {
				result = String.valueOf(number / 100000000) + "亿次";
			}
		} catch (Exception e) {
		}
		return result;
	}

	public static String formatNumber(long number) {
		String result = "";
		try {
			if (number < 10000) {
				result = String.valueOf(number);
			} else if (number < 100000000) {
				result = String.valueOf(number / 10000) + "万次";
			} else {
				result = String.valueOf(number / 100000000) + "亿次";
			}
		} catch (Exception e) {
		}
		return result;
	}

	public static String formatNumberNew(int number) {
		String result = "";
		try {
			if (number < 10000) {
				result = String.valueOf(number);
			} else if (number < 100000000) {
				result = String.valueOf(number / 10000) + "万";
			} else {
				result = String.valueOf(number / 100000000) + "亿";
			}
		} catch (Exception e) {
		}
		return result;
	}

	public static String formatNumberNew(long number) {
		String result = "";
		try {
			if (number < 10000) {
				result = String.valueOf(number);
			} else if (number < 100000000) {
				result = String.valueOf(number / 10000) + "万";
			} else {
				result = String.valueOf(number / 100000000) + "亿";
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Uses Profile.mContext rather than the application context, and reports true as soon as any
	 * known network, active or not, is in the CONNECTED state.
	 */
	public static boolean hasInternet() {
		ConnectivityManager conMan = (ConnectivityManager) Profile.mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null == conMan) {
			Logger.d("NetWorkState", "Unavailabel");
			return false;
		}

		NetworkInfo[] networks = conMan.getAllNetworkInfo();
		if (networks != null) {
			for (int i = 0; i < networks.length; i++) {
				NetworkInfo current = networks[i];
				if (current.getState() == NetworkInfo.State.CONNECTED) {
					Logger.d("NetWorkState", "Availabel");
					return true;
				}
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * Debounce helper: the default key with a 700 ms window.
	 */
	public static boolean isGoOn() {
		return isGoOn("TorteLio_Click_Skip_Key");
	}

	public static boolean isGoOn(String Key) {
		return isGoOn(Key, 700);
	}

	public static boolean isGoOn(String Key, long timeInterval) {
		return isGoOn(Key, timeInterval, true);
	}

	// Returns false while the last accepted call for the key is younger than timeInterval ms.
	private static boolean isGoOn(String Key, long timeInterval,
			boolean needSetTime) {
		// A repeat within the window returns false and leaves the stored time alone, so rapid taps
		// stay blocked until a full interval has passed since the last accepted one.
		if (TimeMap.containsKey(Key)) {
			if (SystemClock.uptimeMillis()
					- Long.parseLong(TimeMap.get(Key)) > timeInterval) {
				if (needSetTime) {
					// Clearing the map on acceptance forgets every other key, so at most one key
					// carries a stored time after each accepted repeat.
					TimeMap.clear();
					TimeMap.put(Key, SystemClock.uptimeMillis() + "");
				}
				return true;
			} else {
				return false;
			}
		} else {
			if (needSetTime) {
				TimeMap.put(Key, SystemClock.uptimeMillis() + "");
			}
			return true;
		}
	}

	public static boolean isWifi() {
		ConnectivityManager mConnectivity = (ConnectivityManager) TorteLioApplication.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		return (info != null && info.getType() == ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * The first back press records the time, shows a tip and returns false; a second press within
	 * 3000 ms returns true. A true result does not update the stored time.
	 */
	public static final boolean isConfirmedExit() {
		long currentTime = System.currentTimeMillis();
		if (currentTime - LAST_EXIT_INTENT_TIME < 3000) {
			return true;
		} else {
			LAST_EXIT_INTENT_TIME = currentTime;
			showTips("再按一次将退出土豆Lite");
			Logger.d("TAG_TUDOU", "准备登出");
			return false;
		}
	}

	public static void goSystemBrowser(Activity aActivity, String aUrl) {
		try {
			// Opening the URL with a VIEW intent hands it to whatever app handles the scheme; if
			// none does, or the URL is null, the exception is logged and nothing happens.
			Intent lIntent = new Intent("android.intent.action.VIEW");
			lIntent.setData(Uri.parse(aUrl));
			aActivity.startActivity(lIntent);
		} catch (Exception e) {
			Logger.d("Util goSystemBrowser", "Exception : " + e);
		}
	}

	@SuppressWarnings("deprecation")
	public static void copy(String content) {
		ClipboardManager c = (ClipboardManager) TorteLioApplication.context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// A null content string throws inside the try and is ignored, so nothing is copied.
		try {
			c.setText(content.trim());
		} catch (Exception e) {
		}
	}

	@SuppressLint("NewApi")
	public static boolean isExternalStorageRemovable() {
		// Before Gingerbread the removability query is not available, so storage is assumed
		// removable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			return Environment.isExternalStorageRemovable();
		}
		return true;
	}

	@SuppressLint("NewApi")
	public static File getExternalCacheDir(Context context) {
		if (hasExternalCacheDir()) {
			return context.getExternalCacheDir();
		}

		// Fallback for API levels without getExternalCacheDir: builds the same per-package cache
		// path under the external storage root.
		final String cacheDir = "/Android/data/" + context.getPackageName()
				+ "/cache/";
		return new File(Environment.getExternalStorageDirectory().getPath()
				+ cacheDir);
	}

	public static boolean hasExternalCacheDir() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	/**
	 * Empty, null and unrecognised types all map to 0, the same value as "video".
	 */
	public static int getTargetType(String type) {
		if (TextUtils.isEmpty(type)) {
			return 0;
		} else if ("video".equals(type)) {
			return 0;
		} else if ("album".equals(type)) {
			return 1;
		} else if ("url".equals(type)) {
			return 5;
		} else if ("playlist".equals(type)) {
			return 2;
		} else if ("game_download_button".equals(type)) {
			return 4;
		} else if ("game_normal_button".equals(type)) {
			return 7;
		} else if ("game_show_detail_page".equals(type)) {
			return 6;
		} else if ("live_broadcast".equals(type)) {
			return 10;
		} else if ("vip_page".equals(type)) {
			return 11;
		}

		return 0;
	}

	// Chinese characters count as two, everything else as one.
	public static int getStringLeng(String strValue) {
		int strLen = 0;
		if (TextUtils.isEmpty(strValue)) {
			return strLen;
		}

		for (int i = 0; i < strValue.length(); i++) {
			String strIndex = strValue.substring(i, i + 1);
			if (isChinese(strIndex)) {
				strLen = strLen + 2;
			} else {
				strLen++;
			}
		}
		Logger.d("TAG_TUDOU", "nick name leng=======" + strLen);
		return strLen;
	}

	public static boolean isChinese(String strIndex) {
		// Matches only characters in the range U+4E00 to U+9FA5; other CJK ranges and CJK
		// punctuation count as non-Chinese.
		String regex = "^[\u4e00-\u9fa5]+$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(strIndex);
		return matcher.matches();
	}

	public static boolean checkUserNickName(String line) {
		// Searches for any run of characters outside digits, ASCII letters, underscore and that
		// CJK range; an empty string has none and passes.
		Pattern p = Pattern.compile("[^0-9a-zA-Z_\u4e00-\u9fa5]+");
		Matcher m = p.matcher(line);
		return !m.find();
	}

	public static boolean canSkipAd() {
		boolean ret = false;
		// The member_id preference must hold an integer string; otherwise parseInt throws out of
		// this method, and isVip below works the same way.
		int memberId = Integer.parseInt(TorteLioApplication
				.getPreference("member_id"));
		if (memberId == 100001 || memberId == 100002 || memberId == 100004) {
			ret = true;
		}

		return ret;
	}

	public static boolean isVip() {
		return Integer.parseInt(TorteLioApplication.getPreference("member_id")) == 100002;
	}
	
	public static String timeConversion(long lastPlayTime) {
		long currentSeconds = System.currentTimeMillis() / 1000;
		long timeDifference = currentSeconds - lastPlayTime;
		if (timeDifference < 0) {
			return "";
		}

		StringBuilder sb = new StringBuilder();

		// ONE_YEAR is 360 days (12 * ONE_MONTH). lastPlayTime is in epoch seconds; for
		// example, a 90000 s gap gives "1天前". A future time gives "".
		if ((timeDifference / ONE_YEAR) > 0) {
			sb.append(timeDifference / ONE_YEAR);
			sb.append("年前");
		} else if ((timeDifference / ONE_MONTH) > 0) {
			sb.append(timeDifference / ONE_MONTH);
			sb.append("月前");
		} else if ((timeDifference / ONE_DAY) > 0) {
			sb.append(timeDifference / ONE_DAY);
			sb.append("天前");
		} else if ((timeDifference / ONE_HOUR) > 0) {
			sb.append(timeDifference / ONE_HOUR);
			sb.append("小时前");
		} else if ((timeDifference / ONE_MIN) > 0) {
			sb.append(timeDifference / ONE_MIN);
			sb.append("分钟前");
		} else {
			sb.append("刚刚");
		}

		return sb.toString();
	}
	public static void setFrescoImageBackgroundWarp(Uri url,SimpleDraweeView frescoDraweeView,BaseControllerListener controlListener){		
		// setOldController lets Fresco reuse the view's current controller instead of building a
		// fresh one for each new URI.
		WeakReference<BaseControllerListener> weakReference = new WeakReference<BaseControllerListener>(controlListener);
		DraweeController draweeController = Fresco.newDraweeControllerBuilder()
					.setUri(url)
					.setOldController(frescoDraweeView.getController())
					.setControllerListener(weakReference.get())
					.build();		
		frescoDraweeView.setController(draweeController);
		
	}

	/**
	 * Same buckets as timeConversion, but a future timestamp reads as "刚刚" instead of "".
	 */
	public static String timeConversionForComment(long lastPlayTime) {
		long currentSeconds = System.currentTimeMillis() / 1000;
		long timeDifference = currentSeconds - lastPlayTime;
		if (timeDifference < 0) {
			return "刚刚";
		}

		StringBuilder sb = new StringBuilder();

		if ((timeDifference / ONE_YEAR) > 0) {
			sb.append(timeDifference / ONE_YEAR);
			sb.append("年前");
		} else if ((timeDifference / ONE_MONTH) > 0) {
			sb.append(timeDifference / ONE_MONTH);
			sb.append("月前");
		} else if ((timeDifference / ONE_DAY) > 0) {
			sb.append(timeDifference / ONE_DAY);
			sb.append("天前");
		} else if ((timeDifference / ONE_HOUR) > 0) {
			sb.append(timeDifference / ONE_HOUR);
			sb.append("小时前");
		} else if ((timeDifference / ONE_MIN) > 0) {
			sb.append(timeDifference / ONE_MIN);
			sb.append("分钟前");
		} else {
			sb.append("刚刚");
		}

		return sb.toString();
	}
	
	public static String timeConversionForCommentEx(long lastPlayTime) {
		long currentSeconds = System.currentTimeMillis() / 1000;
		long timeDifference = currentSeconds - lastPlayTime;
		if (timeDifference < 0) {
			return "1分钟前";
		}

		StringBuilder sb = new StringBuilder();

		// The comparisons here are strict: a gap of exactly 86400 s fails the day test and falls
		// to hours, giving "24小时前". Anything over three days is shown as an absolute date.
		if (timeDifference > THREE_DAY) {
            // Formats the absolute date in the device's default time zone and locale.
            SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            String timeStr = df.format(new Date(lastPlayTime * 1000));
            sb.append(timeStr);
		} else if (timeDifference > ONE_DAY) {
			sb.append(timeDifference / ONE_DAY);
			sb.append("天前");
		} else if ((timeDifference / ONE_HOUR) > 0) {
			sb.append(timeDifference / ONE_HOUR);
			sb.append("小时前");
		} else if ((timeDifference / ONE_MIN) > 0) {
			sb.append(timeDifference / ONE_MIN);
			sb.append("分钟前");
		} else {
			sb.append("1分钟前");
		}

		return sb.toString();
	}
}
