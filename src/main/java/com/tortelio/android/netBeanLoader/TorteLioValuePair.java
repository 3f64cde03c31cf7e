/*
 * Immutable name and value of one request parameter. The constructor accepts either as null
 * without checking.
 */
package com.tortelio.android.netBeanLoader;

/**
 * One request parameter: a name and its value.
 */
public class TorteLioValuePair {

    private final String name;
    private final String value;

    public TorteLioValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
