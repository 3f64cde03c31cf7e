/*
 * Holds the home response as parseJson builds it: API status fields, channel labels, content
 * modules, the more-labels entry and the top slide area.
 */
package com.tortelio.android.HomePage.bean;

import java.util.ArrayList;

public class HomeBean {
    public String error_code_api;
    public String status_api;
    public ArrayList<HomePageLabel> channel_page_labels; //频道页标签
    public ArrayList<HomePageModule> channel_page_modules;//频道页模块
    public HomePageMore channel_page_more;//更多标签

    public HomeTopSlideArea top_slide_area;
}
