/*
 * Carries up to three cards for one vertical row, and PageVerticalHolder leaves the slot of any
 * null card invisible.
 */
package com.tortelio.android.HomePage.bean;

public class HomeVerticalViewData {

    public HomeCardsInfBean cardsInfo1;
    public HomeCardsInfBean cardsInfo2;
    public HomeCardsInfBean cardsInfo3;
    public String image_state;
    public String drawerTitle;

}
