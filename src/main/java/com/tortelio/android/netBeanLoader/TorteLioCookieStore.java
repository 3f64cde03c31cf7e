/*
 * Keeps HTTP cookies across process restarts by copying an in-memory map into a private
 * SharedPreferences file, with one JSON string per cookie. The constructor loads every entry once
 * and drops entries that cannot be read or have already expired. After that, add and remove change
 * the map and the file together, while get, getCookies and getURIs read only the map. The map key
 * and the preference key are the same domain|path|name string, so one remove call reaches both
 * copies. Every public method is synchronized on the store.
 */
package com.tortelio.android.netBeanLoader;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A java.net.CookieStore kept in SharedPreferences, so the sign-in cookies outlive the process.
 */
public class TorteLioCookieStore implements CookieStore {

    private static final String PREF_NAME = "tortelio_cookies";

    private final SharedPreferences mPrefs;

    /** key (domain|path|name) -> cookie, with the URI it came from */
    private final Map<String, Stored> mCookies = new LinkedHashMap<String, Stored>();

    private static class Stored {
        URI uri;
        HttpCookie cookie;
        long expiry; // ms since epoch, -1 for a session cookie
    }

    public TorteLioCookieStore(Context context) {
        mPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Each stored value is turned into text and parsed as JSON. Anything that fails, including
        // a missing name, is caught below and the entry is skipped.
        for (Map.Entry<String, ?> e : mPrefs.getAll().entrySet()) {
            try {
                JSONObject o = new JSONObject(String.valueOf(e.getValue()));
                Stored s = new Stored();
                s.uri = o.has("uri") ? new URI(o.getString("uri")) : null;
                s.cookie = new HttpCookie(o.getString("name"), o.optString("value"));
                s.cookie.setDomain(o.has("domain") ? o.getString("domain") : null);
                s.cookie.setPath(o.has("path") ? o.getString("path") : null);
                s.cookie.setSecure(o.optBoolean("secure"));
                s.cookie.setVersion(o.optInt("version"));
                // A missing expiry reads as -1, so the cookie loads as a session cookie and keeps
                // HttpCookie's default max-age.
                s.expiry = o.optLong("expiry", -1);
                if (s.expiry >= 0) {
                    // HttpCookie counts max-age from when the object was made, so the time left is
                    // worked out again here. For example, 90,500 ms left gives 90 s, and anything
                    // under 1,000 ms gives 0, so the entry is skipped.
                    long left = (s.expiry - System.currentTimeMillis()) / 1000;
                    if (left <= 0) {
                        continue;
                    }
                    s.cookie.setMaxAge(left);
                }
                mCookies.put(e.getKey(), s);
            } catch (Exception ignore) {
                // a broken entry is dropped
            }
        }
    }

    private static String key(URI uri, HttpCookie cookie) {
        // Without a domain attribute the request host is used, or an empty string when there is no
        // URI. For example, cookie sid with path / from host h gives the key h|/|sid.
        String domain = cookie.getDomain() != null ? cookie.getDomain() : (uri != null ? uri.getHost() : "");
        return domain + "|" + cookie.getPath() + "|" + cookie.getName();
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        String key = key(uri, cookie);
        // A max-age of 0 asks for deletion: the cookie is dropped from both the map and the file,
        // and nothing new is stored.
        if (cookie.getMaxAge() == 0) {
            mCookies.remove(key);
            mPrefs.edit().remove(key).apply();
            return;
        }
        Stored s = new Stored();
        s.uri = uri;
        s.cookie = cookie;
        // Converts max-age seconds to absolute milliseconds, so 3600 gives now + 3,600,000. A
        // negative max-age, which is HttpCookie's default, is kept as -1.
        s.expiry = cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000;
        // Replacing an existing key keeps that key's place in the LinkedHashMap's insertion order.
        mCookies.put(key, s);
        try {
            JSONObject o = new JSONObject();
            if (uri != null) {
                o.put("uri", uri.toString());
            }
            o.put("name", cookie.getName());
            o.put("value", cookie.getValue());
            if (cookie.getDomain() != null) {
                o.put("domain", cookie.getDomain());
            }
            if (cookie.getPath() != null) {
                o.put("path", cookie.getPath());
            }
            o.put("secure", cookie.getSecure());
            o.put("version", cookie.getVersion());
            o.put("expiry", s.expiry);
            // apply() writes to disk in the background. The map already holds the cookie, so reads
            // see it at once.
            mPrefs.edit().putString(key, o.toString()).apply();
        } catch (Exception ignore) {
            // kept in memory only
        }
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        List<HttpCookie> list = new ArrayList<HttpCookie>();
        String host = uri.getHost() == null ? "" : uri.getHost();
        String path = uri.getPath() == null || uri.getPath().length() == 0 ? "/" : uri.getPath();
        for (Stored s : mCookies.values()) {
            HttpCookie c = s.cookie;
            if (c.hasExpired()) {
                continue;
            }
            // With a domain, the host passes if the library's domain match or an exact
            // case-insensitive comparison succeeds. Without a domain, the host must equal the host
            // of the URI the cookie was saved from.
            boolean hostOk = c.getDomain() != null
                    ? HttpCookie.domainMatches(c.getDomain(), host) || c.getDomain().equalsIgnoreCase(host)
                    : s.uri != null && host.equalsIgnoreCase(s.uri.getHost());
            // A plain string prefix test: cookie path /a matches request paths /a and /a/b. An
            // empty request path counts as /.
            boolean pathOk = c.getPath() == null || path.startsWith(c.getPath());
            if (hostOk && pathOk) {
                list.add(c);
            }
        }
        return list;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> list = new ArrayList<HttpCookie>();
        for (Stored s : mCookies.values()) {
            if (!s.cookie.hasExpired()) {
                list.add(s.cookie);
            }
        }
        return list;
    }

    @Override
    public synchronized List<URI> getURIs() {
        List<URI> list = new ArrayList<URI>();
        for (Stored s : mCookies.values()) {
            // Several cookies can share a URI. contains uses URI equality, so each URI appears
            // once, in the order it was first stored.
            if (s.uri != null && !list.contains(s.uri)) {
                list.add(s.uri);
            }
        }
        return list;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        String key = key(uri, cookie);
        // The preference entry is removed even if the map did not have it. The return value
        // reports only the map.
        boolean had = mCookies.remove(key) != null;
        mPrefs.edit().remove(key).apply();
        return had;
    }

    @Override
    public synchronized boolean removeAll() {
        boolean had = !mCookies.isEmpty();
        mCookies.clear();
        // clear() empties the whole preferences file named by PREF_NAME, not only the keys this
        // map knows about.
        mPrefs.edit().clear().apply();
        return had;
    }
}
