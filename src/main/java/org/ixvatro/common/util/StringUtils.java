package org.ixvatro.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class StringUtils {
    
    /**
     * Read data from an input stream into a java.lang.String object.
     * 
     * @param _inputStream InputStream
     * @return String
     * @throws IOException
     */
    public static String fromStream(InputStream _inputStream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] temp = new byte[4096];
        int count = 0;
        while (count != -1) {
            buffer.write(temp, 0, count);
            count = _inputStream.read(temp);
        }
        _inputStream.close();
        return buffer.toString();
    }
    
    private static final Pattern emailer = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
    
    public static boolean isEmail(String s) {
        return s != null && s.trim().length() != 0 && emailer.matcher(s).matches();
    }
    
    /**
     * Returns true if the string is null or 0-length.
     * @param str the string to be examined
     * @return true if str is null or zero length
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
    
    /**
     * Get the last n characters of a string.
     *
     * @param string
     * @param n
     * @return the last n characters; the string itself if it is null or not
     *         longer than n; null if n is not positive and the string is longer
     */
    public static String n2last(String string, int n) {
        if ((string != null) && (string.length() > n)) {
            if ((n > 0)) {
                string = string.substring(string.length() - n);
            } else {
                string = null;
            }
        }
        return string;
    }
    
    /**
     * Convert full width(serial numbers and characters(A-Z) etc.) string to
     * half width.
     *
     * @param str
     * @return
     */
    public static String toDBC(String str) {
        char chars[] = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == 12288) {
                chars[i] = ' ';
            } else if ((chars[i] > 65280) && (chars[i] < 65375)) {
                chars[i] = (char) (chars[i] - 65248);
            }
        }
        return new String(chars);
    }
}
