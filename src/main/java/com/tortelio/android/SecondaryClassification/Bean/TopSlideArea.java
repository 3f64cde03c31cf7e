/*
 * Holds the cards of the top slide area; the top slide row item carries it as its data.
 */
package com.tortelio.android.SecondaryClassification.Bean;

import java.util.List;

public class TopSlideArea {
    public List<CardsInfo> cards_inf;
}
