/*
 * Describes one request to the loader: its target hosts and path suffix, its method and parameters
 * or JSON body, how the answer is parsed, whether the answer is cached, and whether cookies are
 * sent or saved.
 */
package com.tortelio.android.netBeanLoader.baseNetBean;

import com.tortelio.android.netBeanLoader.TorteLioValuePair;

import java.util.List;

/**
 * What the loader needs to know about one request: where it goes, what it sends and how the
 * answer is read.
 */
public interface INetBean {

    String getNoramlServerHost();

    String getTestServerHost();

    String getSuffix();

    /** "GET" or "POST" */
    String getHttpMethod();

    List<TorteLioValuePair> getParams();

    /** A JSON body for a POST, or null to send the params as a form. */
    String toJson();

    boolean parseJson(String response);

    /** Folder for the cached answer, or null for the app's cache folder. */
    String getCachePath();

    boolean isCacheResult();

    String getCacheFileName();

    /** Send the stored cookies with the request. */
    boolean setCookie();

    /** Store the cookies the answer sets. */
    boolean saveCookie();

    /**
     * Declared as Object so the loader can hold beans of any result type. BaseNetBean narrows the
     * return type to its T.
     */
    Object getResult();
}
