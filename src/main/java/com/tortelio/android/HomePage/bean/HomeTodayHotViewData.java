/*
 * Collects the cards of a today-hot block with an image state and a start index.
 */
package com.tortelio.android.HomePage.bean;

import java.util.ArrayList;

public class HomeTodayHotViewData {

    public String image_state;

    public ArrayList<HomeCardsInfBean> cardsInfoList;

    public int startIndex;

    /**
     * Starts at startIndex 0 with an empty, non-null list, so callers can add cards without a null
     * check.
     */
    public HomeTodayHotViewData(String image_state) {
        this.startIndex = 0;
        this.image_state = image_state;
        cardsInfoList = new ArrayList<HomeCardsInfBean>();
    }

}
