/*
 * Describes one home-page content module: its id and type fields, titles, image orientation, cover
 * image, card list and its own skip route.
 */
package com.tortelio.android.HomePage.bean;

import com.tortelio.android.SkipInfo;

import java.util.ArrayList;

public class HomePageModule {

    public String module_id;   //模块编号
    public String moduleType;  //卡片类型描述
    public String title;     //标题
    public String sub_title;  //子标题
    public String image_state;//横图竖图
    public String cover_image; //封面背景图
    public String sub_type;   //卡片类型
    public ArrayList<HomeCardsInfBean> cards_inf; //视频列表信息
    public SkipInfo skip_inf;

}
