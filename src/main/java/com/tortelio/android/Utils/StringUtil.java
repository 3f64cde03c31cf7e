/*
 * Static string, number, time and byte helpers. signUrl builds a key-sorted query string and
 * hashes it through toMd5, which hex-encodes the digest with toHexString. Display formatters turn
 * counts, sizes, durations and timestamps into short Chinese labels. The character classifiers
 * isCnHz and isChinese feed getTypeOfChar, which getNextWord uses to take a leading run of one
 * character kind. The only static state is a Random used by getRandomNum and a DecimalFormat with
 * one decimal used by tenTh2wan. Many of the parse helpers swallow exceptions and return a
 * fallback such as an empty string, 0 or a default supplied by the caller.
 */
package com.tortelio.android.Utils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {
	/**
	 * Shared across calls; nextInt(Integer.MAX_VALUE) yields 0 to 2147483646.
	 */
	private static Random rnd = new Random();
	/**
	 * One fractional digit, so a ".0" in tenTh2wan's output can only appear at the end.
	 */
	private static DecimalFormat df = new DecimalFormat("0.0");

	public static String getRandomNum() {
		// Prefixing "" turns the non-negative int into its decimal string.
		return "" + rnd.nextInt(Integer.MAX_VALUE);
	}

	// 请求签名：参数按key排序拼接后取md5
	public static String signUrl(final String url, final String appver, final String devid, final String random) {
		try {
			URI uri = URI.create(url);
			String[] ps = uri.getPath().split("/");
			// A path of just "/" splits to an empty array, so no signature is built and the method
			// falls through to return an empty string.
			if (ps.length > 0) {
				Map<String, String> hs = new HashMap<String, String>();
				hs.put("appver", appver);
				hs.put("devid", devid);
				hs.put("cgi", ps[ps.length - 1]);
				hs.put("qn-rid", random);
				hs.put("secret", "YOUR_SIGN_SECRET");
				// Sorting fixes the order regardless of HashMap iteration, so the same inputs
				// always give the same string, with keys in the order appver, cgi, devid, qn-rid,
				// secret.
				Object[] keys = hs.keySet().toArray();
				Arrays.sort(keys);
				StringBuilder buff = new StringBuilder();
				// The first pair is written without a separator and each later pair gets a leading
				// &, giving appver=..&cgi=..&devid=..&qn-rid=..&secret=.. before hashing.
				buff.append(keys[0]).append("=").append(hs.get(keys[0]));
				for (int i = 1, j = keys.length; i < j; i++) {
					buff.append("&").append(keys[i]).append("=").append(hs.get(keys[i]));
				}
				return toMd5(buff.toString());
			}
		} catch (Exception ex) {
		}
		// Reached when the path has no segments or any step throws, for example when URI.create
		// rejects a malformed url.
		return "";
	}

	/**
	 * 执行color的转换有的时候返回的是
	 * 规定的#标识符显示的颜色。有时候返回的是long类型 需要转换
	 */
	public static String stringToColor(String str) {
		String strColor = "";

		try {
			// A value that already contains # passes through unchanged. Otherwise it is read as a
			// decimal long and rendered in lowercase hex, so 4294901760 becomes #ffff0000.
			if (str.contains("#")) {
				strColor = str;
			} else {
				String colorStr = Long.toHexString(Long.parseLong(str));
				strColor = "#" + colorStr;
			}
		} catch (Exception ex) {
		}

		// Empty when str is null or not a parseable number, because the exception is swallowed.
		return strColor;
	}

	public static String toMd5(String src) {
		String s;
		try {
			MessageDigest algorithm = MessageDigest.getInstance("MD5");
			algorithm.reset();
			// getBytes uses the platform default charset, so non-ASCII input hashes according to
			// that charset.
			algorithm.update(src.getBytes());
			// An empty separator yields the usual 32-character lowercase hex form.
			s = toHexString(algorithm.digest(), "");
		} catch (NoSuchAlgorithmException e) {
			// If MD5 is unavailable, callers receive this message text in place of a hash.
			s = e != null ? "Md5 encode failed!" + e.toString() : "error";
		}
		return s;
	}

	/**
	 * 把字节数组转换成16进制字符串
	 */
	public static String toHexString(final byte[] bytes, final String separator) {
		final StringBuilder hexString = new StringBuilder();
		int b;
		for (final byte element : bytes) {
			// Masking with 0xff maps the signed byte to 0..255, so -1 becomes 255 and prints as ff
			// rather than the sign-extended ffffffff.
			b = ((int) element) & 0xff;
			// Values below 16 get a leading zero so every byte is exactly two digits, e.g. 10
			// gives 0a; the separator follows every byte, including the last.
			if (b < 0x10) {
				hexString.append("0" + Integer.toHexString(b)).append(separator);
			} else {
				hexString.append(Integer.toHexString(b)).append(separator);
			}
		}
		return hexString.toString();
	}

	/**
	 * oauth2获取登录信息的字符串拆分得到明
	 * 
	 * @param data
	 *            所有数据
	 * @param key
	 *            要取的字段名
	 * @return 字段值，找不到时为null
	 */
	public static String getOAuthInfo(String data, String key) {
		if (null == key || null == data) {
			return null;
		}
		// Splits input such as a=1&b=2 into pairs and returns the value of the first pair whose
		// name equals key.
		String[] subDatas = data.split("&");
		String result = null;
		for (int i = 0; i < subDatas.length; i++) {
			String[] sunDatas = subDatas[i].split("=");
			if (key.equals(sunDatas[0])) {
				// A pair with no value, such as "b=" (which splits to ["b"]), yields "", while an
				// absent key yields null. For "a=b=c" only "b" is returned.
				result = sunDatas.length < 2 ? "" : sunDatas[1];
				break;
			}
		}
		return result;
	}

	/**
	 * 字节拼接
	 * 
	 * @param src
	 * @param append
	 * @param start
	 * @param length
	 * @return
	 */
	public static byte[] appendBytes(byte[] src, byte[] append, int start, int length) {
		byte[] returnBytes;
		if (src == null) {
			src = new byte[0];
		}
		// When nothing is appended, the src array itself is returned, not a copy.
		if (append == null || length == 0) {
			returnBytes = src;
		} else {
			// length bytes of append are copied from index start, so start + length must not
			// exceed append.length. A null src counts as empty.
			int totalLength = src.length + length;
			returnBytes = new byte[totalLength];
			for (int i = 0; i < totalLength; i++) {
				if (i < src.length) {
					returnBytes[i] = src[i];
				} else {
					// i - src.length counts from 0 within the appended part, offset by start: with
					// a 3-byte src and start 2, returnBytes[3] takes append[2].
					returnBytes[i] = append[start + i - src.length];
				}
			}
		}
		return returnBytes;
	}

	/**
	 * 判断是否为返回的数据为错误数据 改变使用字符匹配 使用json格式,不使用过多的字符串匹配
	 * 
	 * @param data
	 * @return
	 */
	public static boolean isReturnFail(String data) {
		JSONObject object;
		try {
			object = new JSONObject(data);
		} catch (JSONException e) {
			return true;
		}
		// isNull is true both for a missing fail key and for an explicit JSON null, so only a
		// present, non-null fail marks the response as failed; unparseable text counts as failed
		// above.
		return !object.isNull("fail");
	}

	public static String getImageFileName(String url) {
		String fileName = "";
		if (url != null && url.length() > 7) {
			fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
		}

		return fileName;
	}

	/**
	 * 取tag中最后一个"."之后的部分作为id，没有"."时返回空串
	 * 
	 * @param tag
	 * @return
	 */
	public static String getIdFromTag(String tag) {
		String s;

		if (tag == null || "".equals(tag)) {
			s = "";
		} else {
			int indexOfDot = tag.lastIndexOf(".");
			if (indexOfDot == -1) {
				s = "";
			} else {
				// For example, com.x.123 gives 123, and a trailing dot gives an empty string.
				s = tag.substring(indexOfDot + 1, tag.length());
			}
		}

		return s;
	}

	public static String[] list2Array(List<String> list) {
		String[] strings = null;

		// Returns null, not an empty array, for a null or empty list.
		if (list != null && list.size() != 0) {
			int size = list.size();
			strings = new String[size];
			for (int i = 0; i < size; i++) {
				strings[i] = list.get(i);
			}
		}

		return strings;
	}

	public static String cutOffString100(String str) {
		return cutOffString(str, 100);
	}

	public static String cutOffString(String str, int maxlen) {
		if (!TextUtils.isEmpty(str)) {
			// The ellipsis is added beyond maxlen, so a 150-character string with maxlen 100 comes
			// back as 103 characters.
			return str.length() > maxlen ? (str.substring(0, maxlen) + "...") : str;
		}
		return str;
	}

	public static String cutDateString(String str) {
		if (!TextUtils.isEmpty(str)) {
			// Drops the first 5 and last 3 characters, turning a yyyy-MM-dd HH:mm:ss string into
			// MM-dd HH:mm; it expects at least 8 characters.
			return str.substring(5, str.length() - 3);
		}
		return str;
	}

	// 过滤特殊字符
	public static String StringFilter(String str) {
		try {
			// Fullwidth brackets and exclamation marks become their ASCII forms before the corner
			// brackets are removed and the result is trimmed.
			str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!");// 替换中文标号
			String regEx = "[『』]"; // 清除掉特殊字符
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(str);
			str = m.replaceAll("").trim();
			return str;
		} catch (PatternSyntaxException e) {
			return str;
		}
	}

	/**
	 * 
	 * 功能描述：全角转半角
	 * 
	 * @param input
	 *            String.
	 * @return 半角字符串.
	 */
	public static String ToDBC(String input) {
		if (StringUtil.isNullOrEmpty(input)) {
			return "";
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 is the ideographic space U+3000, which is mapped to an ASCII space.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}

			// Fullwidth forms U+FF01..U+FF5E sit exactly 65248 above ASCII 33..126, so subtracting
			// maps U+FF21 (65313) to 'A' (65).
			if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	/**
	 * 功能描述：半角转全角
	 * 
	 * @param input
	 *            String.
	 * @return 全角字符串
	 */
	public static String ToSBC(String input) {
		if (StringUtil.isNullOrEmpty(input)) {
			return "";
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 32) {
				c[i] = (char) 12288;
				continue;
			}

			// Printable ASCII 33..126 moves up by 65248 into the fullwidth block; control
			// characters and anything above 126 are left as they are.
			if (c[i] < 127 && c[i] > 32) {
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}

	/**
	 * 
	 * 功能描述：返回字符类型
	 * 
	 * @param c
	 *            char.
	 * @return int. 0：汉字1：数字2：字母3：符号4：汉字但不是仨字
	 */
	public static int getTypeOfChar(char c) {
		int code;
		// isCnHz is checked first, so a basic CJK ideograph returns 0 even though
		// Character.isLetter is also true for it. Code 4 is reached only for characters in
		// isChinese's blocks that are neither digits nor letters, such as CJK punctuation.
		if (isCnHz(c)) {
			code = 0;
		} else {
			if (Character.isDigit(c)) {
				code = 1;
			} else if (Character.isLetter(c)) {
				code = 2;
			} else {
				if (isChinese(c) && !isCnHz(c)) {
					code = 4;
				} else {
					code = 3;
				}
			}
		}
		return code;
	}

	/**
	 * 
	 * 功能描述：是否为仨字集
	 * 
	 * @param c
	 *            char.
	 * @return boolean. true：是 false：不是
	 */
	public static boolean isCnHz(char c) {
		String tmp = String.valueOf(c);
		// Covers U+4E00..U+9FBF; matches requires the whole one-character string to fall in that
		// range.
		return tmp.matches("[\\u4e00-\\u9fbf]");
	}

	/**
	 * 
	 * 功能描述：是否为汉字
	 * 
	 * @param c
	 *            char.
	 * @return boolean. true：是 false：不是
	 */
	public static boolean isChinese(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		// Broader than isCnHz: it also accepts compatibility ideographs, Extension A, CJK symbols
		// and punctuation, halfwidth and fullwidth forms, and general punctuation such as curly
		// quotes.
		if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
				|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
				|| ub == Character.UnicodeBlock.GENERAL_PUNCTUATION) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * 功能描述：获取旁边的字的集合
	 * 
	 * @param str
	 *            String.
	 * @param charType
	 *            int.
	 * @return String. 0：汉字1：数字2：字母3：符号4：汉字但不是仨字
	 */
	public static String getNextWord(String str, int charType) {
		String retStr = "";
		char[] c = str.toCharArray();
		// Collects the leading run of characters whose getTypeOfChar code equals charType and
		// stops at the first mismatch, so ("12ab", 1) gives "12" and ("ab12", 1) gives "".
		for (int i = 0; i < c.length; i++) {
			if (getTypeOfChar(c[i]) == charType) {
				retStr += String.valueOf(c[i]);
			} else {
				break;
			}
		}

		return retStr;
	}

	/**
	 * 方法描述：替换掉字符串中的空格
	 * 
	 * @param
	 * @return String
	 */
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// Every whitespace run is deleted, e.g. "a b\tc" becomes "abc"; a null input gives an
			// empty string.
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	/**
	 * 方法描述：截取字符串，保留多少个汉字
	 * 
	 * @param str
	 * @param subLength
	 * @return String
	 */
	public static String subString(String str, int subLength) {
		int n = 0;
		int j = 0;
		// Width counts an ASCII char as 1 and any other char as 2, against a budget of two units
		// per wide character to keep.
		int byteNum = subLength * 2;
		boolean flag = true;
		if (str != null) {
			int i = 0;
			for (i = 0; i < str.length(); i++) {
				if (str.charAt(i) < 128) {
					n++;
				} else {
					n = n + 2;
				}

				// j marks the first character that pushes the width past the budget; the cut keeps
				// everything before it.
				if (n > byteNum && flag) {
					j = i;
					flag = false;
				}

				if (n >= byteNum + 2) {
					break;
				}
			}
			// A cut happens only when the width reaches budget + 2 before the last character. With
			// subLength 2, 中文字符 breaks at index 2 with width 6 and returns 中文..., while "abcdef"
			// reaches width 6 on its last character and is returned whole.
			if (n >= byteNum + 2 && i != str.length() - 1) {
				str = str.substring(0, j);
				str = str + "...";
			}
		} else {
			str = "";
		}
		return str;
	}

	public static int showLength(String str) {
		int length = 0;
		// Uses the same width rule as subString, so ab中 measures 4.
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) < 128) {
				length++;
			} else {
				length += 2;
			}
		}
		return length;
	}

	public static String tenTh2wan(long num) {
		String s;
		// Values 10000..9999999 are shown in 万 with one decimal: 12345 gives 1.2万, and 30000 gives
		// 3.0, which becomes 3万.
		if (num >= 10000 && num < 10000000) {
			String str = df.format(num / 10000.0);
			if (str.contains(".0")) {
				str = str.substring(0, str.length() - 2);
			}
			s = str + "万";
		} else if (num >= 10000000) {
			String str = df.format(num / 100000000.0);
			if (str.contains(".0")) {
				str = str.substring(0, str.length() - 2);
			}
			s = str + "亿";
		} else {
			// Values below 10000, negatives included, are returned as plain digits.
			s = (num + "");
		}
		return s;
	}

	public static String tenTh2wan(String number) {
		String s;
		if (number != null) {
			// Non-numeric text makes Long.parseLong throw to the caller; only null maps to "0".
			long num = Long.parseLong(number);
			s = tenTh2wan(num);
		} else {
			s = ("0");
		}

		return s;
	}

	/**
	 * 判断字符串是否为null或空串
	 * 
	 * @param tag
	 * @return boolean
	 */
	public static boolean isNullOrEmpty(String tag) {
		if ((tag == null) || (tag.length() == 0)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * @Title: hasChinese
	 * @Description: 判断是否含有中文char
	 * @return boolean
	 */
	public static boolean hasChinese(String temp) {
		if (temp == null) {
			return false;
		}
		char[] ch = temp.toCharArray();
		for (int i = 0; i < ch.length; i++) {
			char c = ch[i];
			// Uses the broad isChinese test, so a string holding only CJK punctuation or fullwidth
			// characters also counts.
			if (isChinese(c)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 描述 : 解析long类型
	 * 
	 * @param temp
	 * @return long
	 */
	public static long paseLong(String temp) {
		long ret = 0;
		try {
			// Returns 0 for null or unparseable input, so a real 0 and a failure look the same.
			ret = Long.valueOf(temp);
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * 描述 : 输出格式如下:刚刚 ， 1小时内，小时：分钟 。 1天内小时：分钟 。
	 * 2天内"昨天" 小时：分钟 。
	 * 其他：年-月-日 小时：分钟
	 * 
	 * @param time
	 *            单位毫秒
	 * @return 格式化后的时间显示信息
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getTimeDisplayNameNormal(long time) {
		String r = "";
		long timeDelta = System.currentTimeMillis() - time;
		// Bands are measured in elapsed hours, not calendar days: something 20 hours ago shows
		// only HH:mm, and 30 hours ago shows 昨天. A time that is now or in the future leaves r
		// empty.
		if (timeDelta > 0 && timeDelta <= 3600 * 1000) {
			r = "刚刚";
		} else if (timeDelta > 0 && timeDelta <= 24 * 3600 * 1000) {
			r = new SimpleDateFormat("HH:mm").format(time);
		} else if (timeDelta > 0 && timeDelta <= 48 * 3600 * 1000) {
			r = new SimpleDateFormat("HH:mm").format(time);
			r = "昨天 " + r;
		} else if (timeDelta > 0) {
			r = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time);
		}
		return r;
	}

	/**
	 * 描述: 输出格式如下:1天内小时：分钟 。
	 * 2天内"昨天" 小时：分钟 。
	 * 其他：年月日 小时：分钟
	 * 
	 * @param time
	 *            单位秒
	 * @return 格式化后的时间显示信息
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getTimeDisplay(long time) {
		// Input is in seconds. After conversion to milliseconds, the same bands as
		// getTimeDisplayNameNormal apply without the 刚刚 case, so anything within 24 hours shows
		// HH:mm.
		time = time * 1000;
		String r = "";
		long timeDelta = System.currentTimeMillis() - time;
		if (timeDelta > 0 && timeDelta <= 24 * 3600 * 1000) {
			r = new SimpleDateFormat("HH:mm").format(time);
		} else if (timeDelta > 0 && timeDelta <= 48 * 3600 * 1000) {
			r = new SimpleDateFormat("HH:mm").format(time);
			r = "昨天 " + r;
		} else if (timeDelta > 0) {
			r = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(time);
		}
		return r;
	}

	/**
	 * 描述: 比较两个版本号，逐段按数字比较.
	 * 
	 * @param version1
	 * @param version2
	 * @return 1：version1较大 -1：version2较大 0：相同
	 */
	public static int CompareVersion(String version1, String version2) {
		// A null version becomes "", which splits to one empty segment read as 0, so null compares
		// equal to "0".
		if (version1 == null) {
			version1 = "";
		}
		if (version2 == null) {
			version2 = "";

		}

		String letter_pattern = "[^0-9]";
		String[] versionLefStrs = version1.split("\\.");
		String[] versionRigStrs = version2.split("\\.");

		int splitNum;
		if (versionLefStrs.length > versionRigStrs.length) {
			splitNum = versionRigStrs.length;
		} else {
			splitNum = versionLefStrs.length;
		}
		int leftInt;
		int rightInt;
		for (int i = 0; i < splitNum; i++) {
			// Non-digits are stripped and "0" is prefixed, so an empty or all-letter segment
			// parses as 0 and 2beta compares like 2.
			leftInt = Integer.valueOf("0" + versionLefStrs[i].replaceAll(letter_pattern, ""));
			rightInt = Integer.valueOf("0" + versionRigStrs[i].replaceAll(letter_pattern, ""));

			if (leftInt > rightInt) {
				return 1;
			} else if (leftInt < rightInt) {
				return -1;
			}
		}

		// When all shared segments tie, the version with more segments is larger, so "1.0" against
		// "1.0.0" returns -1.
		if (versionLefStrs.length > versionRigStrs.length) {
			return 1;
		} else if (versionLefStrs.length < versionRigStrs.length) {
			return -1;
		}

		return 0;
	}

	public static String getNonNullString(String text) {
		if (text == null) {
			return "";
		} else {
			return text;
		}
	}

	public static String getNonNullNumString(String text) {
		if (text == null) {
			return "0";
		} else {
			return text;
		}
	}

	public static int getNumberInt(String text, int defaultVlaue) {
		int value = defaultVlaue;
		try {
			// Null, blank or out-of-range text leaves the caller's default in place.
			value = Integer.valueOf(text);
		} catch (Exception e) {
		}

		return value;
	}

	public static long getNumberLong(String text, long defaultVlaue) {
		long value = defaultVlaue;
		try {
			value = Long.valueOf(text);
		} catch (Exception e) {
		}

		return value;
	}

	public static String getNonNullFloatString(String text) {
		if (text == null) {
			return "0.0";
		} else {
			return text;
		}
	}

	public static String[] getNonNullStringArray(String[] array) {
		if (array == null) {
			return new String[0];
		}
		return array;
	}

	public static String getNonNullIntentString(Intent intent, String key) {
		if (intent == null || !intent.hasExtra(key)) {
			return "";
		}
		// An extra that is present but null also ends up as an empty string.
		return StringUtil.getNonNullString(intent.getStringExtra(key));
	}

	public static String join(List<String> countParams, String flag) {
		StringBuilder str_buff = new StringBuilder();
		int len = countParams.size();
		for (int i = 0; i < len; i++) {
			// String.valueOf writes null elements as "null". The separator goes only between
			// elements, so [a, b] with "," gives a,b, and an empty list gives "".
			str_buff.append(String.valueOf(countParams.get(i)));
			if (i < len - 1) {
				str_buff.append(flag);
			}
		}
		return str_buff.toString();
	}

	/**
	 * 
	 * @Title: startWithIgnoreCase
	 * @Description: 判断是否已预定前缀开头
	 * @param @param str
	 * @param @param prefix
	 * @param @return
	 * @return boolean
	 * @throws
	 */
	public static boolean startWithIgnoreCase(String str, String prefix) {
		// Both sides are lowercased with Locale.US, so the result does not depend on the device
		// locale; a null on either side gives false.
		return str == null || prefix == null ? false : str.toLowerCase(Locale.US).startsWith(prefix.toLowerCase(Locale.US));
	}

	/**
	 * 
	 * @Title: insertOfLastIndex
	 * @Description:在子串最后一次出现的位置前插入字符
	 * @param @param parent
	 * @param @param subString
	 * @param @param h
	 * @param @return
	 * @return String
	 * @throws
	 */
	public static String insertOfLastIndex(String parent, String subString, char h) {
		StringBuilder sb = new StringBuilder(parent);
		int index = sb.lastIndexOf(subString);
		// h is inserted immediately before the last occurrence, so ("a.b.c", ".", '_') gives
		// a.b_.c. subString must occur in parent, because insert rejects index -1.
		sb.insert(index, h);
		return sb.toString();
	}

	// 计算变换文件体积
	public static String calcFileSize(double value) {
		long k = 1024;
		DecimalFormat formater = new DecimalFormat("#0.##");
		double sizeK = value / k;
		double sizeM = sizeK / k;

		// value is in bytes. Below 1000 KB it shows whole KB, otherwise MB with up to two
		// decimals: 512000 gives 500K and 1536000 gives 1.46M.
		return (sizeK < 1000) ? Math.round(sizeK) + "K" : formater.format(sizeM) + "M";
	}

	public static SpannableString getColorSpannableString(String value, int color, int start, int end) {

		// Out-of-range arguments yield an empty string without a span instead of reaching setSpan.
		if (value == null || start < 0 || end < start || end > value.length()) {
			return new SpannableString("");
		}

		SpannableString mSpannableString = new SpannableString(value);
		mSpannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		return mSpannableString;
	}

	/**
	 * 追加分享过的渠道，使用顿号分隔
	 * 
	 * @param oldString
	 *            原字符串
	 * @param addString
	 *            追加的字符串
	 * @return
	 */
	public static String getNewString(String oldString, String addString) {

		// New channels go in front, joined by 、, so ("A", "B") gives B、A. The old string is
		// returned unchanged if either string is empty or if it already contains addString as a
		// substring.
		if (!TextUtils.isEmpty(addString) && !TextUtils.isEmpty(oldString) && !oldString.contains(addString)) {
			oldString = addString + "、" + oldString;
		}

		return oldString;
	}

	/**
	 * 把id列表转换成逗号分隔的字符串
	 * 
	 * @param newsIds
	 * @return
	 */
	public static String getStringOfNewsIds(List<String> newsIds) {
		// 遍历list，组装字符串，用逗号隔开
		String strIds = "";
		if (newsIds != null) {
			for (int i = 0, size = newsIds.size(); i < size; i++) {
				String id = newsIds.get(i);
				// A comma follows every id except the last; a null or empty list gives "", and
				// null ids appear as "null".
				if (i != size - 1) {
					strIds += id + ",";
				} else {
					strIds += id;
				}
			}
		}

		return strIds;
	}

	/**
	 * 从path中获取文件，并得到md5值
	 * 
	 * @param filePath
	 * @return
	 */
	public static String getMD5FromFile(String filePath) {
		String ms = "";

		if (TextUtils.isEmpty(filePath)) {
			return ms;
		}

		FileInputStream in = null;
		try {
			in = new FileInputStream(filePath);

			MessageDigest digester = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[8192];
			int length = -1;
			// Reads in 8 KB chunks, so the file is never held whole in memory; the loop stops when
			// read returns -1 at end of stream.
			while ((length = in.read(buffer)) > 0) {
				digester.update(buffer, 0, length);
			}

			// Any failure, including a missing file, leaves ms empty.
			ms = bytesToHexString(digester.digest());
		} catch (FileNotFoundException e) {
		} catch (NoSuchAlgorithmException e) {
		} catch (Exception e) {
		} finally {
			// The stream is closed on every path that opened it.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}

		return ms;
	}

	private static String bytesToHexString(byte[] data) {
		StringBuilder sb = new StringBuilder();
		String hx;
		for (byte b : data) {
			hx = Integer.toHexString(b & 0xFF);
			// Single-digit values get a leading zero so each byte yields two digits, matching
			// toHexString with an empty separator.
			if (hx.length() == 0) {
				sb.append("00");
			} else {
				if (hx.length() == 1) {
					sb.append("0");
				}
				sb.append(hx);
			}
		}
		return sb.toString();
	}

	/**
	 * 获取加密昵称
	 * 
	 * @param nickName
	 * @return
	 */
	public static String getEncryNickName(String nickName) {
		if (TextUtils.isEmpty(nickName)) {
			return "";
		}

		int len = nickName.length();
		if (len >= 3) {
			StringBuilder sb = new StringBuilder();
			sb.append(nickName.charAt(0));
			// Names of 3 or more characters keep the first and last character, with a * for each
			// character between, so abcd gives a**d; shorter names are returned as they are.
			for (int i = 1; i < len - 1; i++) {
				sb.append("*");
			}
			sb.append(nickName.charAt(len - 1));
			return sb.toString();
		}

		return nickName;
	}

	/**
	 * 格式化视频时长总毫秒
	 * 
	 * @param totalMillis
	 * @return
	 */
	public static String getLongToTimeLenth(long totalMillis) {
		String s = "";
		try {
			// Splits the time into whole minutes and leftover seconds; minutes are not capped at
			// 59, so 3725000 ms gives 62:05.
			long temp = totalMillis % (60 * 1000);
			long seconds = temp / 1000;
			String secendsStr;
			if (seconds < 10) {
				secendsStr = "0" + seconds;
			} else {
				secendsStr = String.valueOf(seconds);
			}

			String minuteStr = String.valueOf((totalMillis - temp) / (60 * 1000));
			s = minuteStr + ":" + secendsStr;
		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * 格式化数字,超过一万显示为1.2万
	 * 
	 * @param number
	 * @return
	 */
	public static String newFormatNumber(int number) {

		String s = "";
		try {
			if (number < 10000) {
				return String.valueOf(number);
			} else if (number < 100000000) {
				// Truncates rather than rounds to one decimal and keeps a .0: 12999 gives 1.2万,
				// 10000 gives 1.0万 and 123456789 gives 1.2亿; negatives take the first branch.
				return String.valueOf(number / 10000) + "." + (number - (number / 10000) * 10000) / 1000 + "万";
			} else { // number >= 100000000
				return String.valueOf(number / 100000000) + "." + (number - (number / 100000000) * 100000000) / 10000000 + "亿";
			}
		} catch (Exception e) {

		}
		return s;
	}

	/**
	 * 格式化long转换成小时：分钟
	 * 
	 * @param totalMillis
	 * @return
	 */
	public static String getLongToString(long totalMillis) {

		// Seconds are dropped and hours are not wrapped at 24, so 90061000 ms gives 25:01.
		long temp = totalMillis % (60 * 60 * 1000);
		long minute = temp / (60 * 1000);
		String minuteStr;
		if (minute < 10) {
			minuteStr = "0" + minute;
		} else {
			minuteStr = String.valueOf(minute);
		}

		long hourLong = (totalMillis - temp) / (60 * 60 * 1000);
		String hourStr;
		if (hourLong < 10) {
			hourStr = "0" + hourLong;
		} else {
			hourStr = String.valueOf(hourLong);
		}

		return hourStr + ":" + minuteStr;
	}

	/**
	 * 
	 * @param bornMillis
	 *            出生时间,单位毫秒
	 * @return
	 */
	public static String getAgeStr(long bornMillis) {
		// The day count starts at 1, so a birth less than a day ago shows 1天; a month counts as 30
		// days and a year as 12 such months.
		int ageDay = (int) (((System.currentTimeMillis() - bornMillis) / 1000 / 60 / 60 / 24) + 1);

		String s;
		if (ageDay < 30) {
			s = ageDay + "天";
		} else if (ageDay == 30) {
			s = "1个月";
		} else if (ageDay == 60) {
			s = "2个月";
		} else if (ageDay < 90) {
			int ageMonth = ageDay / 30;
			int overDay = ageDay % 30;
			s = ageMonth + "个月" + overDay + "天";
		} else {
			int ageMonth = ageDay / 30;
			if (ageMonth < 12) {
				s = ageMonth + "个月";
			} else {
				int ageYear = ageMonth / 12;
				int overMonth = ageMonth % 12;
				if (overMonth > 0) {
					s = ageYear + "岁" + overMonth + "个月";
				} else {
					s = ageYear + "岁";
				}
			}
		}
		return s;

	}
}
