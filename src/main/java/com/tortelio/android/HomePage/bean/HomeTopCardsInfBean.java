/*
 * Describes one top slide card with its image, corner title, title, subtitle and skip route.
 */
package com.tortelio.android.HomePage.bean;

import com.tortelio.android.SkipInfo;

public class HomeTopCardsInfBean {
    public String image_800_407;
    public String image_b_r_title; //左下角标题
    public String title;
    public String sub_title;
    public SkipInfo skip_inf;
}
