/*
 * A java.net CookieManager that keeps the WebKit cookie jar in step with the app's HTTP cookies.
 * On put, the parent stores the cookies first, then each Set-Cookie or Set-Cookie2 value is copied
 * into WebKit under the response URL. On get, the parent's result is discarded and the request
 * gets WebKit's cookie string instead, so WebKit is the source for outgoing cookies. Static
 * helpers write a map of cookies into WebKit for a fixed host, optionally scoped to its top
 * domain. removeAllCookie clears both the persistent store and WebKit.
 */
package com.tortelio.android.WebView;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import com.baseproject.utils.Logger;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.netBeanLoader.TorteLioCookieStore;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * java.net CookieManager that also mirrors cookies into the WebKit cookie manager.
 */
public class WebkitCookieManagerProxy extends CookieManager {
    private android.webkit.CookieManager webkitCookieManager;

    /**
     * Kept apart from the parent's own store reference, so getCookieStore can create it lazily
     * when the constructor received null.
     */
    private TorteLioCookieStore store;

    public WebkitCookieManagerProxy(final TorteLioCookieStore store,
                                    final CookiePolicy cookiePolicy) {
        super(store, cookiePolicy);
        this.store = store;
        this.webkitCookieManager = android.webkit.CookieManager.getInstance();
    }

    /**
     * Called to put the cookies for this URI to the calling HTTP agent
     */
    @Override
    public void put(final URI uri, final Map<String, List<String>> responseHeaders)
            throws IOException {
        // Let the java.net CookieManager save the cookies also
        super.put(uri, responseHeaders);

        // The parent has already run by now, so this check only skips the WebKit copy.
        if (uri == null || responseHeaders == null) {
            return;
        }

        final String url = uri.toString();

        for (String headerKey : responseHeaders.keySet()) {
            if ((headerKey != null)
                    && (headerKey.equalsIgnoreCase("Set-Cookie2") || headerKey
                    .equalsIgnoreCase("Set-Cookie"))) {
                // Each value is written to WebKit unchanged. A value starting with yktk is also
                // written for a fixed host with a domain-wide root path and synced right away, so
                // web pages see it without waiting for the periodic sync.
                for (final String headerValue : responseHeaders.get(headerKey)) {
                    webkitCookieManager.setCookie(url, headerValue);
                    if (!TextUtils.isEmpty(headerValue)) {
                        if (headerValue.startsWith("yktk")) {
                            String extendParams = "; Domain=.youku.com; Path=/";
                            webkitCookieManager.setCookie(
                                    "http://www.youku.com", headerValue
                                            + extendParams);
                            CookieSyncManager.getInstance().sync();
                        }
                    }
                    Logger.d("TorteLioApplication", " put : " + url);
                }
            }
        }
    }

    /**
     * Called to check the cookies for this URI
     */
    @Override
    public Map<String, List<String>> get(final URI uri,
                                         Map<String, List<String>> requestHeaders) throws IOException {
        // Let the java.net CookieManager do the hard work
        super.get(uri, requestHeaders);

        // Any cookies the parent found are ignored: the result holds only a single Cookie entry
        // built from WebKit's string, or is empty when WebKit has no cookie for url.
        if (uri == null || requestHeaders == null) {
            throw new IllegalArgumentException();
        }

        final String url = uri.toString();

        final Map<String, List<String>> res = new HashMap<String, List<String>>();

        final String cookie = webkitCookieManager.getCookie(url);
        Logger.d("WebkitCookie", "get:" + url);
        if (cookie != null) {
            res.put("Cookie", Arrays.asList(new String[]{cookie}));
        }
        return res;
    }

    /**
     * Returns the cookie store, creating it if needed
     */
    @Override
    public CookieStore getCookieStore() {

        // Lazily creates a store bound to the application context when none was supplied.
        if (store == null) {
            store = new TorteLioCookieStore(TorteLioApplication.context);
        }
        Logger.d("WebkitCookie", "getCookieStore");
        return store;
    }

    public static void setCookie(Context context, Map<String, String> cookie,
                                 boolean isPath) {
        String url = "http://www.youku.com";
        if (!TextUtils.isEmpty(url)) {
            // When set, the cookie is shared across all subdomains of the top domain
            String extendParams = "";
            if (isPath) {
                String topDomain = getTopDomain(url);
                if (!TextUtils.isEmpty(topDomain)) {
                    extendParams = ";domain="
                            + (isIP(topDomain) ? "" : ".") + topDomain + ";"
                            + "path=/;";
                }
            }
            // createInstance must come before getInstance().sync() below.
            CookieSyncManager.createInstance(context);
            android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
            Logger.d("WebkitCookieManagerProxy", "cookie.size : " + (cookie == null ? 0 : cookie.size()));
            if ((cookie != null) && (!cookie.isEmpty())) {
                for (Map.Entry<String, String> entry : cookie
                        .entrySet()) {
                    // Writes the entry's string form, which for java.util map entries is
                    // key=value, followed by the domain and path suffix. Sync runs once after the
                    // whole loop, not per cookie.
                    cookieManager.setCookie(
                            url,
                            entry + extendParams);
                    Logger.d("WebkitCookieManagerProxy", "Entry + extendParams : " + entry.getKey());
                    Logger.d("WebkitCookieManagerProxy", "entry + ExtendParams : " + extendParams);
                }
                CookieSyncManager.getInstance().sync();
            }
        }
    }

    // 取得顶级域名
    private static String getTopDomain(String url) {
        String host = "";
        try {
            Uri parser = Uri.parse(url);
            host = parser.getHost();
            if (!isIP(host)) {
                int last = host.lastIndexOf('.');// 最后一个点(b.com)
                int top = host.substring(0, last).lastIndexOf('.');// 第二个点(a.b.com)
                host = host.substring(top + 1);// 即a.b.com为b.com(取顶级域名)
            }
            Logger.d("WebkitCookie", "getTopDomain");
        } catch (Exception ex) {
        }
        return host;
    }

    private static boolean isIP(String host) {
        Pattern p = Pattern.compile("(([0-9]{1,3}\\.){3}[0-9]{1,3})",
                Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(host);
        if (m.find() && m.group().equals(host)) {
            return true;
        } else {
            return false;
        }
    }

    public void removeAllCookie() {
        // With no store of its own, a fresh store on the application context is cleared instead,
        // so persisted cookies are removed either way.
        if (store != null) {
            store.removeAll();
            Logger.e("TorteLioApplication", "***** store removeAllCookie cookieManager success 1");
        } else {
            TorteLioCookieStore cookieStore = new TorteLioCookieStore(TorteLioApplication.context);
            cookieStore.removeAll();
            Logger.e("TorteLioApplication", "***** store removeAllCookie cookieManager success 2");
        }

        if (webkitCookieManager != null) {
            webkitCookieManager.removeAllCookie();
            Logger.e("TorteLioApplication", "***** webkitCookieManager removeAllCookie cookieManager success 3");
        } else {
            android.webkit.CookieManager.getInstance().removeAllCookie();
            Logger.e("TorteLioApplication", "***** webkitCookieManager removeAllCookie cookieManager success 4");
        }
    }
}
