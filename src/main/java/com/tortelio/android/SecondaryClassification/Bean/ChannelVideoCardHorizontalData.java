/*
 * Holds the two video cards shown together in one horizontal row item.
 */
package com.tortelio.android.SecondaryClassification.Bean;

public class ChannelVideoCardHorizontalData {
    public ChannelFilterVideoBean cardInfo1;
    public ChannelFilterVideoBean cardInfo2;
}
