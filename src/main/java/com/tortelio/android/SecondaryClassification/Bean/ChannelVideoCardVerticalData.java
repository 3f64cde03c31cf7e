/*
 * Holds the three cards of one vertical row; ClassificationVideoCardVerticalHolder hides any slot
 * whose card is null.
 */
package com.tortelio.android.SecondaryClassification.Bean;

public class ChannelVideoCardVerticalData {
	public ChannelFilterVideoBean cardInfo1;
    public ChannelFilterVideoBean cardInfo2;
	public ChannelFilterVideoBean cardInfo3;
}
