package com.tortelio.android.History.bean;

//历史文章list数据
public class HisPostEntity {

    public int view_count;
    //index索引
    public int index;
    //标题
    public String title;
    //评论数量
    public int comment_count;
    public int viewTime;
    //文章id
    public String postId;
    public int type;
    //createtime
    public long createTime;
    //pic
    public String pic_url;
    //id
    public int id;
    //userid
    public int userId;
}
