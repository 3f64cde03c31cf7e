/*
 * A single filter() call runs one selection pass and returns nothing.
 */
package com.zalmefen.filter;

/**
 * One selection pass over a response's filtered ads.
 */
public interface IXAdFilter {
    public void filter();
}
