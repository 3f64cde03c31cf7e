/*
 * Remembers a filter row's horizontal scroll offset and selected index; both start at 0.
 */
package com.tortelio.android.SecondaryClassification.Bean;

public class ClassifyAllFiltrateStateBean {
    public int scrollX = 0;
    public int selectItemIndex = 0;
}
