/*
 * Abstract base for request beans. Subclasses supply the hosts, suffix, HTTP method, JSON body and
 * answer parsing. The base turns the optional features off by default: no cache folder or file
 * name, no caching of the result, and no cookies sent or saved.
 */
package com.tortelio.android.netBeanLoader.baseNetBean;

import com.tortelio.android.netBeanLoader.TorteLioValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every request bean: subclasses name the hosts, suffix and method, and parse the answer
 * into {@link #result}.
 */
public abstract class BaseNetBean<T> implements INetBean {

    /** Server clock minus local clock, in seconds (set from the initial answer). */
    public static long TIMESTAMP = 0;

    /**
     * Nothing in the base assigns this, so getResult returns null until a subclass sets it.
     */
    protected T result;

    /**
     * Each getParams call replaces this list, so anything added to the previous list is no longer
     * reachable through sParams.
     */
    protected List<TorteLioValuePair> sParams;

    @Override
    public abstract String getNoramlServerHost();

    @Override
    public abstract String getTestServerHost();

    @Override
    public abstract String getSuffix();

    @Override
    public abstract String getHttpMethod();

    @Override
    public abstract String toJson();

    @Override
    public abstract boolean parseJson(String response);

    /** A new list on each call, kept in sParams so subclasses may add to either. */
    @Override
    public List<TorteLioValuePair> getParams() {
        sParams = new ArrayList<TorteLioValuePair>();
        return sParams;
    }

    @Override
    public String getCachePath() {
        return null;
    }

    @Override
    public boolean isCacheResult() {
        return false;
    }

    @Override
    public String getCacheFileName() {
        return null;
    }

    @Override
    public boolean setCookie() {
        return false;
    }

    @Override
    public boolean saveCookie() {
        return false;
    }

    @Override
    public T getResult() {
        return result;
    }
}
