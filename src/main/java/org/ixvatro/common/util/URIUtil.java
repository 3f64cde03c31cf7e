package org.ixvatro.common.util;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class URIUtil {
    /**
     * add parameter with given URL.
     * 
     * @return String
     */
    public static String addParameter(String _url, String key, String value, Boolean _reset) {
        String url = URIUtil.getBaseURL(_url);
        Map<String, String> map = URIUtil.getAllQueryParameters(_url);
        // An existing key keeps its value unless _reset is true.
        if (_reset || !map.containsKey(key)) {
            map.put(key, value);
        }
        String queryString = "";
        // Keys come from a HashMap, so parameter order is not preserved; values are re-emitted
        // URL encoded.
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext()) {
            String _key = it.next();
            // A null value is sent as the text "null".
            queryString += ((_key != null && _key.length() > 0) ? (_key + "=" + URIUtil.encodeUrl(String.valueOf(map.get(_key))) + (it.hasNext() ? "&" : "")) : "");
        }
        // Always appends '?', even when there are no parameters.
        return url + "?" + queryString;
    }

    /**
     * add parameters with given URL.
     * 
     * @param _url
     * @param _parameters
     * @return
     */
    public static String addParameters(String _url, Map<String, String> _parameters, Boolean _reset) {
        String result = _url;
        Set<String> keys = _parameters.keySet();
        for (Iterator<String> it = keys.iterator(); it.hasNext();) {
            String key = it.next();
            result = URIUtil.addParameter(result, key, _parameters.get(key), _reset);
        }
        return result;
    }

    /**
     * URL Encode UTF-8
     * 
     * @param s String
     * @return String
     */
    public static String encodeUrl(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * get all query parameters
     * 
     * @param url
     * @return
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Map<String, String> getAllQueryParameters(String url) {
        Map<String, String> map = new HashMap<String, String>();
        Uri uri = Uri.parse(url);
        // getQueryParameterNames needs API 11, and repeated names keep only their first value.
        for (String name : uri.getQueryParameterNames()) {
            if (name != null && name.length() > 0) {
                map.put(name, uri.getQueryParameter(name));
            }
        }
        return map;
    }

    /**
     * get base URL without parameters
     * @param _url
     * @return
     */
    public static String getBaseURL(String _url) {
        String result = _url;
        // Only http and https URLs lose their query; for other schemes the query stays and is then
        // duplicated by addParameter.
        if (URIUtil.isHttpProtocol(_url) || URIUtil.isHttpsProtocol(_url)) {
            result = _url.split("\\?")[0];
        }
        return result;
    }
    /**
     * Get file name for given file URL.
     * 
     * @param url
     * @return
     */
    public static String getFileName(String url) {
        URI uri = null;
        String result = "";
        try {
            uri = new URI(url);
            // getPath can be null for opaque URIs such as "mailto:x", which throws
            // NullPointerException; malformed URIs give "".
            String path = uri.getPath();
            result = path.substring(path.lastIndexOf('/') + 1, path.length());
        } catch (URISyntaxException e) {
        }

        return result;
    }

    /**
     * Refactor a url string to a valid one.
     * 
     * @param _url
     * @return new URI string with given url string.
     */
    public static String getFixedString(String _url) {
        String result = null;
        if (_url == null) {
            return null;
        }
        try {
            URL url = new URL(_url);
            // The multi-argument URI constructor quotes illegal characters, for example a space in
            // the path becomes %20.
            URI uri = new URI(url.getProtocol(), url.getAuthority(), url.getPath(), url.getQuery(),
                    url.getRef());
            result = uri.toString();
        } catch (MalformedURLException e) {
            result = null;
        } catch (URISyntaxException e) {
            result = null;
        }
        return result;
    }

    /**
     * Is file protocol?
     * 
     * @param _url
     * @return
     */
    public static Boolean isFileProtocol(String _url) {
        return isXProtocol(_url, "file:");
    }

    /**
     * Is http protocol?
     * 
     * @param _url
     * @return
     */
    public static Boolean isHttpProtocol(String _url) {
        return isXProtocol(_url, "http:");
    }

    /**
     * Is https protocol?
     * 
     * @param _url
     * @return
     */
    public static Boolean isHttpsProtocol(String _url) {
        return isXProtocol(_url, "https:");
    }

    /**
     * Check URL is valid or not
     * 
     * @param _url
     * @return boolean
     */
    public static Boolean isValidURL(String _url) {
        String result = getFixedString(_url);
        return (result != null);
    }

    /**
     * Is X protocol
     * 
     * @param _url
     * @param _x
     * @return
     */
    public static Boolean isXProtocol(String _url, String _x) {
        // Matches case-insensitively on the trimmed prefix; _x must be lower case to ever match.
        return (_url != null && _url.trim().toLowerCase(Locale.getDefault()).indexOf(_x) == 0);
    }
}
