/*
 * Carries the left and right cards and the drawer title for one horizontal row.
 */
package com.tortelio.android.HomePage.bean;

public class HomeHorizontalViewData {
    public HomeCardsInfBean cardsInfo1;//精选推荐模块左边数据
    public HomeCardsInfBean cardsInfo2;//精选推荐模块右边数据
    public String drawerTitle;
    public String image_state;//精选推荐模块是竖图还是横图
}
