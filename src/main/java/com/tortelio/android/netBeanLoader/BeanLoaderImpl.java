/*
 * Runs each request and each cache read on a shared daemon thread pool. The text is parsed into
 * the INetBean under a lock on that bean, and deliver posts the outcome to the main thread.
 * loadHttp takes the method, parameters and URL first; request then does the HTTP exchange with
 * optional cookies and a UTF-8 body. After a successful parse, the raw body may be written to a
 * cache file named from the bean. loadCache reads that file and parses it the same way. loadData
 * sends both, and either may answer first.
 */
package com.tortelio.android.netBeanLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baseproject.utils.Logger;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.netBeanLoader.baseNetBean.INetBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads a bean over HTTP (HttpURLConnection, so the JVM proxy settings apply) on a worker thread
 * and answers on the main looper. The callback is read when the answer is delivered, so it may be
 * set after loadHttp.
 */
public class BeanLoaderImpl<T> implements IBeanLoader<T> {

    private static final String TAG = "BeanLoaderImpl";

    /**
     * In milliseconds; used when an application timeout is zero or negative.
     */
    private static final int DEFAULT_TIMEOUT = 15000;

    /**
     * The pool is shared by all loaders. It is cached so parallel requests don't queue behind each
     * other, and its threads are daemons so pending loads don't keep the JVM alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "BeanLoader");
            t.setDaemon(true);
            return t;
        }
    });

    private final Context mContext;

    /**
     * Answers are always posted to the main looper, whichever thread called the load method.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * It is volatile because deliver reads it on the main thread, while setCallback may run on
     * another thread.
     */
    private volatile ILoadCallback<T> mCallback;

    public BeanLoaderImpl(Context context) {
        // Keeps only the application context, falling back to TorteLioApplication.context when
        // given null.
        mContext = context != null ? context.getApplicationContext() : TorteLioApplication.context;
    }

    @Override
    public void setCallback(ILoadCallback<T> callback) {
        mCallback = callback;
    }

    @Override
    public void loadData(INetBean netbean) {
        // Both tasks are queued at once and run in parallel on the same bean. Whichever parses
        // second leaves its result in the bean.
        loadCache(netbean);
        loadHttp(netbean);
    }

    @Override
    public void loadCache(final INetBean netbean) {
        final File file = getCacheFile(netbean);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                LoadState state = LoadState.LOAD_FAIL;
                Object result = null;
                // Parsing fills the bean's own result, so the parse and getResult must run in one
                // lock; otherwise a parallel HTTP parse could mix with them.
                synchronized (netbean) {
                    String body = file == null ? null : readFile(file);
                    // A missing or unreadable file gives LOAD_FAIL with a null result.
                    if (body != null) {
                        state = parse(netbean, body);
                        result = netbean.getResult();
                    }
                }
                deliver(false, state, result);
            }
        });
    }

    @Override
    public void loadHttp(final INetBean netbean) {
        // The request is taken from the bean now, so later changes to the bean don't reach it.
        final String method = "POST".equalsIgnoreCase(netbean.getHttpMethod()) ? "POST" : "GET";
        final String query = encode(netbean.getParams());
        final String json = netbean.toJson();
        String url = netbean.getNoramlServerHost() + netbean.getSuffix();
        if ("GET".equals(method) && query.length() > 0) {
            // For example, "host/list" with query "a=1" becomes "host/list?a=1". If the URL
            // already has a '?', the query is joined with '&' instead.
            url += (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        final String requestUrl = url;
        // The cache file is chosen here, only for beans that ask for cached results.
        final File cacheFile = netbean.isCacheResult() ? getCacheFile(netbean) : null;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                LoadState state = LoadState.LOAD_FAIL;
                Object result = null;
                // The network call runs outside the lock, so a cache parse of the same bean is not
                // held up by a slow request.
                String body = request(netbean, requestUrl, method, query, json);
                if (body != null) {
                    synchronized (netbean) {
                        state = parse(netbean, body);
                        result = netbean.getResult();
                        // Only bodies that parsed to LOAD_SUCCESS or LOAD_SUCCESS_NULL are cached,
                        // so a failed parse never overwrites an earlier cache file.
                        if (state != LoadState.LOAD_FAIL && cacheFile != null) {
                            writeFile(cacheFile, body);
                        }
                    }
                }
                // A delivery is posted even when the request failed, carrying LOAD_FAIL and a null
                // result.
                deliver(true, state, result);
            }
        });
    }

    /**
     * parseJson returning false or throwing both give LOAD_FAIL. true with a null result gives
     * LOAD_SUCCESS_NULL, so callers that check only LOAD_SUCCESS treat an empty payload as no
     * answer.
     */
    private LoadState parse(INetBean netbean, String body) {
        try {
            if (netbean.parseJson(body)) {
                return netbean.getResult() != null ? LoadState.LOAD_SUCCESS : LoadState.LOAD_SUCCESS_NULL;
            }
        } catch (Exception e) {
            Logger.e(TAG, "parse " + netbean.getClass().getSimpleName(), e);
        }
        return LoadState.LOAD_FAIL;
    }

    @SuppressWarnings("unchecked")
    private void deliver(final boolean http, final LoadState state, final Object result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The callback is read at delivery time, so one set after loadHttp still gets the
                // answer, while setting null before then drops it.
                ILoadCallback<T> callback = mCallback;
                if (callback == null) {
                    return;
                }
                if (http) {
                    // The cast is unchecked, so a result that is not of type T fails with a
                    // ClassCastException inside the callback on the main thread, not here.
                    callback.onHttpComplete(state, (T) result);
                } else {
                    callback.onCacheComplete(state, (T) result);
                }
            }
        });
    }

    /** Returns the answer body, or null when the request failed. */
    private String request(INetBean netbean, String url, String method, String query, String json) {
        HttpURLConnection conn = null;
        try {
            URI uri = new URI(url);
            CookieManager cookies = null;
            // A cookie manager is built only when the bean sends or stores cookies. It is backed
            // by a TorteLioCookieStore on the app context and accepts every cookie.
            if (netbean.setCookie() || netbean.saveCookie()) {
                cookies = new CookieManager(new TorteLioCookieStore(mContext), CookiePolicy.ACCEPT_ALL);
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Both values pass through timeout(): 0 becomes 15000 ms, and 20 becomes 20 seconds.
            conn.setConnectTimeout(timeout(TorteLioApplication.connectTimeout));
            conn.setReadTimeout(timeout(TorteLioApplication.readTimeout));
            conn.setRequestMethod(method);
            conn.setUseCaches(false);
            if (!TextUtils.isEmpty(TorteLioApplication.User_Agent)) {
                conn.setRequestProperty("User-Agent", TorteLioApplication.User_Agent);
            }
            if (cookies != null && netbean.setCookie()) {
                // The manager turns the stored cookies for this URI into header lines, and each
                // value is added as its own request property.
                Map<String, List<String>> headers = cookies.get(uri, Collections.<String, List<String>>emptyMap());
                for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                    for (String v : e.getValue()) {
                        conn.addRequestProperty(e.getKey(), v);
                    }
                }
            }
            if ("POST".equals(method)) {
                byte[] data;
                // A non-null JSON body takes precedence over the form parameters; without JSON,
                // the encoded query becomes the body.
                if (json != null) {
                    conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    data = json.getBytes("UTF-8");
                } else {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    data = query.getBytes("UTF-8");
                }
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(data);
                out.close();
            }
            // This call also sends a GET request, which has no body step.
            int code = conn.getResponseCode();
            // Cookies are stored before the status check, so a non-2xx answer can still set them.
            if (cookies != null && netbean.saveCookie()) {
                cookies.put(uri, conn.getHeaderFields());
            }
            // Any status outside 200 to 299 fails without reading the body; for example, a 304 or
            // a 404 returns null.
            if (code < 200 || code >= 300) {
                Logger.e(TAG, url + " -> " + code);
                return null;
            }
            return read(conn.getInputStream());
        } catch (Exception e) {
            Logger.e(TAG, url + " failed", e);
            return null;
        } finally {
            // The connection is released in every case, including after an exception.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Timeouts below 1000 are read as seconds; 0 or less takes the default. */
    private static int timeout(int value) {
        if (value <= 0) {
            return DEFAULT_TIMEOUT;
        }
        // For example, 30 becomes 30000, 1500 stays 1500, and -1 becomes 15000.
        return value < 1000 ? value * 1000 : value;
    }

    private static String encode(List<TorteLioValuePair> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (TorteLioValuePair p : params) {
            // Pairs with a null name are skipped. A null value still produces "name=" with nothing
            // after it.
            if (p == null || p.getName() == null) {
                continue;
            }
            try {
                // '&' goes only between kept pairs, so skipped pairs leave no empty separators.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=');
                if (p.getValue() != null) {
                    sb.append(URLEncoder.encode(p.getValue(), "UTF-8"));
                }
            } catch (IOException e) {
                // UTF-8 is always there
            }
        }
        return sb.toString();
    }

    private File getCacheFile(INetBean netbean) {
        String name = netbean.getCacheFileName();
        if (TextUtils.isEmpty(name)) {
            // Without an explicit name, the suffix plus the encoded params is used, so requests
            // that differ only in their parameters get separate files.
            name = netbean.getSuffix() + "?" + encode(netbean.getParams());
        }
        // Each character other than a letter, digit, dot, underscore or dash becomes '_'; for
        // example, "list?page=1" turns into "list_page_1".
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = netbean.getCachePath();
        File dir;
        // Only a full path counts: several beans return "GET" here by mistake.
        if (!TextUtils.isEmpty(path) && new File(path).isAbsolute()) {
            dir = new File(path);
        } else if (mContext != null) {
            dir = new File(mContext.getCacheDir(), "beans");
        } else {
            // With no context there is no cache; loadCache then reports LOAD_FAIL, and loadHttp
            // skips writing.
            return null;
        }
        return new File(dir, name);
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream; testing for > 0 also stops on a zero-byte
            // read.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // The body is always decoded as UTF-8, whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static String readFile(File file) {
        // A missing file, or a directory, is not read and counts as no cache.
        if (!file.isFile()) {
            return null;
        }
        try {
            return read(new FileInputStream(file));
        } catch (IOException e) {
            Logger.e(TAG, "read cache " + file, e);
            return null;
        }
    }

    private static void writeFile(File file, String body) {
        try {
            // The cache directory is created on first write.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            out.write(body.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            Logger.e(TAG, "write cache " + file, e);
        }
    }
}
