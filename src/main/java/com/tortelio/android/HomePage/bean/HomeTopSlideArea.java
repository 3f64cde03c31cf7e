/*
 * Wraps the card list for the home page's top slide area.
 */
package com.tortelio.android.HomePage.bean;

import java.util.ArrayList;

public class HomeTopSlideArea {
    public ArrayList<HomeTopCardsInfBean> cards_inf; //视频列表信息
}
