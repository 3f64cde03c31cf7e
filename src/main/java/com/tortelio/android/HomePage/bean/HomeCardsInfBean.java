/*
 * Describes one video card from the server. PageVerticalHolder reads image_200_300, corner_image,
 * image_b_r_title, title, sub_title and skip_inf from it, and position for click reporting.
 */
package com.tortelio.android.HomePage.bean;

import com.tortelio.android.SkipInfo;

/**
 * 精选推荐 或者 标签下 子项
 */
public class HomeCardsInfBean {

    public String image_200_300;  //视频文件图标
    public String image_448_252;  //视频文件图标
    public String image_800_218;  //视频文件图标
    public String image_b_r_title; //左下角标题
    public String title; //标题
    public String sub_title; //sub标题
    public String corner_image; //左上角image标
    public SkipInfo skip_inf;    //跳转路由信息

    public String post_views;
    public String comments_num;
    public String owner_pic;
    public String owner_nickname;
    public String owner_id;
    public String drawerTitle;

    public int position;
    public boolean last_item = false;
}
