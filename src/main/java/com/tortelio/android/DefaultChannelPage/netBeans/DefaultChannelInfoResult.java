package com.tortelio.android.DefaultChannelPage.netBeans;

/**
 * Channel header data. view_count arrives as a String while play_times is an int.
 */
public class DefaultChannelInfoResult {

    public String view_count;//粉丝数量
    public String home_pic;//上部背景大图
    public String pic;//上部分小头像
    public int id;
    public String homeUrl;
    public boolean isVuser;//是否为V作者
    public int totalPlaylistCount;//专辑
    public int play_times;//播放总数
    public String nick;//名字
    public String about_myself;//个人信息
}
