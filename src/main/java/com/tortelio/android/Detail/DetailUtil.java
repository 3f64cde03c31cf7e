/*
 * Static helpers for the detail page: a pay check on the player's video info, a blank-string test,
 * and storage of six screen measurements per orientation in a private SharedPreferences file. The
 * measurements are saved as one comma-separated string and parsed back into an int array. Writes
 * go through write(), reads through readPortScreen(), and havePortScreen() tells whether a
 * portrait entry exists yet. The display helpers read the real display height and the status bar
 * height from system resources.
 */
package com.tortelio.android.Detail;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import com.tortelio.android.TorteLioApplication;
import com.youku.player.module.VideoUrlInfo;

/**
 * Static helpers of the detail page: pay check on the playing video, and the screen insets saved once per
 * install (left, top, right inset, bottom inset, height, width) for portrait and landscape.
 */
public class DetailUtil {

	private static final String PREF_NAME = "detail_screen";
	private static final String KEY_PORT = "port_screen";
	private static final String KEY_LAND = "land_screen";

	/** A video is a pay video when the player reported pay info for it. */
	public static boolean isPayVideo(VideoUrlInfo info) {
		return info != null && info.mPayInfo != null;
	}

	public static boolean isEmpty(String s) {
		// Covers null, empty and whitespace-only strings; the first check keeps trim() from
		// running on null.
		return TextUtils.isEmpty(s) || TextUtils.isEmpty(s.trim());
	}

	private static SharedPreferences prefs() {
		return TorteLioApplication.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static boolean havePortScreen() {
		return prefs().contains(KEY_PORT);
	}

	public static void writePortScreen(int left, int top, int right, int bottom, int height, int width) {
		write(KEY_PORT, left, top, right, bottom, height, width);
	}

	public static void writeLandScreen(int left, int top, int right, int bottom, int height, int width) {
		write(KEY_LAND, left, top, right, bottom, height, width);
	}

	/**
	 * Joins the values in order with commas, so (0, 24, 0, 48, 1920, 1080) is stored as
	 * "0,24,0,48,1920,1080"; apply() writes it asynchronously.
	 */
	private static void write(String key, int... values) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(values[i]);
		}
		prefs().edit().putString(key, sb.toString()).apply();
	}

	/** Six values; all 0 when nothing has been saved yet. */
	public static int[] readPortScreen() {
		int[] result = new int[6];
		String saved = prefs().getString(KEY_PORT, null);
		if (saved != null) {
			String[] parts = saved.split(",");
			// Stops at the shorter of the saved parts and the six slots, so a short string leaves
			// the remaining slots 0 and extra parts are ignored; a part that is not a number also
			// reads as 0.
			for (int i = 0; i < parts.length && i < result.length; i++) {
				try {
					result[i] = Integer.parseInt(parts[i]);
				} catch (NumberFormatException e) {
					result[i] = 0;
				}
			}
		}
		return result;
	}

	/** Full display height including system bars. */
	public static int getRealHeight(int sdk, Display display) {
		DisplayMetrics metrics = new DisplayMetrics();
		display.getRealMetrics(metrics);
		return metrics.heightPixels;
	}

	/** Status bar height, 0 when the system does not say. */
	public static int getstatHeight() {
		// The lookup returns 0 when the platform has no such dimen, which falls through to the 0
		// result.
		int id = TorteLioApplication.context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? TorteLioApplication.context.getResources().getDimensionPixelSize(id) : 0;
	}
}
