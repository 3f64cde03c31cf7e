/*
 * One watched-video record, filled in by fastjson from the items of a HisPlayListResult page and
 * serializable through java.io.Serializable. HisPlayHolder shows pic_url, title, totaltime and
 * viewTime, uses item_code both to start playback and as the delete id, and passes viewTime to the
 * player.
 */
package com.tortelio.android.History.bean;

import java.io.Serializable;

//历史视频list数据
public class HisPlayEntity implements Serializable {

    /**
     * Total length. HisPlayHolder formats it and compares it with viewTime to decide whether the
     * video was watched to the end.
     */
    public int totaltime;
    //index索引
    public int index;
    public String view_status;
    //频道
    public int cid;
    //标题
    public String title;
    // userid
    public int userId;
    // icode
    public String item_code;
    public int id;
    /**
     * Progress compared against totaltime. A value more than totaltime minus 10000 shows as
     * finished.
     */
    public long viewTime;
    public String view_at;
    //文章id
    public int postId;
    public int type;
    //createtime
    public long createTime;
    //pic
    public String pic_url;
    //lang
    public String lang;
    //show_id
    public String show_id;

    @Override
    public String toString() {
        // Only for logging. show_id is not included in the output.
        return "HisPlayEntity{" +
                "totaltime=" + totaltime +
                ", index=" + index +
                ", view_status='" + view_status + '\'' +
                ", cid=" + cid +
                ", title='" + title + '\'' +
                ", userId=" + userId +
                ", item_code='" + item_code + '\'' +
                ", id=" + id +
                ", viewTime=" + viewTime +
                ", view_at='" + view_at + '\'' +
                ", postId=" + postId +
                ", type=" + type +
                ", createTime=" + createTime +
                ", pic_url='" + pic_url + '\'' +
                ", lang='" + lang + '\'' +
                '}';
    }
}
