/*
 * Holds shared constants for the secondary classification screens, with no logic of its own. These
 * are Handler what codes exchanged between the holders and their Handler, key strings, channel id
 * strings and FROM_* strings. It also holds string and int codes for tab sub-types, plus a
 * per-instance list of Handlers.
 */
package com.tortelio.android.SecondaryClassification;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class Classification {

    /**
     * Equals 7, one more than 6, which matches the seven SUB_TYPE_*_INT values 0 through 6.
     */
    public static final int VIEW_TYPE_COUNT = 6 + 1;



    /**
     * The what codes in this class are all distinct but neither contiguous nor in declaration
     * order, so a switch on msg.what can tell each apart. A new code must avoid every value
     * already used, including the six-digit ones.
     */
    public static final int ALL_CLASSIFY_GET_SUCCESS = 10001;
    public static final int ALL_CLASSIFY_GET_FAILED = 100002;


    public static final int GET_FILTER_SUCCESS = 100003;

    public static final int GET_FILTER_FAILED = 100004;

    public static final int GET_SELECT_VIDEO_LIST_SUCCESS = 10006;

    public static final int GET_SELECT_VIDEO_LIST_FAILED = 10007;

    public static final int UPDATA_FILTRATE_DATA = 10008;

    public static final int CLASSIFY_FEATURE_INFO_DATA_SUCCESS = 10009;

    public static final int CLASSIFY_FEATURE_INFO_DATA_FAILED = 10010;

    public static final int GET_CLASSIFY_LIST_SUCCESS = 10011;

    public static final int GET_CLASSIFY_LIST_FAILED = 10012;

    public static final int CLASSIFICATION_GET_NAVIGATION_DATA_SUCCESS = 10014;

    public static final int CLASSIFICATION_GET_NAVIGATION_DATA_FAILED = 10015;

    /**
     * Sent by both header holders when a label is tapped and when a scroll ends.
     */
    public static final int CLASSIFICATION_HEADER_ALL_NOTIFY_CHANGED = 10013;


    /*二级联动*/
  public static final int SELECT_FILTRATE_DATA = 10005;



    //请求的requestCode；

    public static final int REQUEST_CODE = 100;

    public static final String KEY_TAG =  "key_tag";

    public static final String LF_CID =  "10490";

    //筛选的选项的key
    public static final String FILTER_TYPE =  "filter_tag";

    //频道列表传递频道id的key
    public static final String CID_TYPE = "cid";

    //频道列表传递二级分类的id的key
    public static final String MID_TYPE = "mid";



    //全部
    public static final String ALL_FEATURE_TYPE = "-2";



    public static final String CHOICENESS_TYPE = "choiceness";

    public static final String THE_SHOW_TYPE = "the_show";

    //搞笑的id
    public static final String CID_GAOXIAO =  "5";

    //热点的id
    public static final String CID_REDIAN =  "29";

    //汽车的id
    public static final String CID_QICHE =  "26";

    //音乐的id
    public static final String CID_YINYUE =  "14";

    //女性的id

    public static final String CID_NVXING =  "27";

    //综艺的id
    public static final String CID_ZONGYI =  "31";

    //美容的id
    public static final String CID_MEIRONG =  "34";

    //游戏的id
    public static final String CID_YOUXI =  "10";

    //娱乐的id
    public static final String CID_YULE =  "1";

    //财富的id
    public static final String CID_CAIFU =  "24";

    //成长的id
    public static final String CID_CHENGZHANG =  "25";

    //纪实的id
    public static final String CID_JISHI =  "28";

    //乐活的id
    public static final String CID_LEHUO =  "3";

    //时尚的id
    public static final String CID_SHISHANG =  "32";

    //科技的id
    public static final String CID_KEJI =  "21";

    //体育的id
    public static final String CID_TIYU =  "15";

    //城市 id
    public static final String CID_CHENGSHI =  "104";

    //健康的id
    public static final String CID_JIANKANG =  "33";

    public static final String CID_WANHUO =  "88";

    //电影的id
    public static final String CID_DIANYING =  "22";

    //动漫的id
    public static final String CID_DONGMAN =  "9";

    //电视剧的id
    public static final String CID_DIANSHIJU =  "30";

    //最强大脑的id
    public static final String CID_ZUIQIANGDANAO =  "10001";

    //原创的id
    public static final String CID_YUANCHUANG =  "99";

    //会员的id
    public static final String CID_HUIYUAN =  "422";

    //null
    public static final int CID_NULL = -10086;

    public static final String FROM_HOMEPAGE = "homepage";
    public static final String FROM_OTHER = "other";
    public static final String FROM_ALL = "all";
    public static final String FROM_HISTORY = "history";
    public static final String FROM_MORE = "more";


    //会员频道页面
    public static final String VIP_CID =  "422";


    public static final String VIP_IMAGE_STATE =  "0";
    public static final String IMAGE_STATE =  "1";


    public static final String VIP_FIRST_TAG_ID =  "5";
    public static final String VIP_TAG_TYPE =  "3";

    public static final String VIP_TYPE =  "vip";

    public static final String VIP_BRIEF_FILTER =  "1686";

    /**
     * Same string as FILTER_QUALITY below.
     */
    public static final String VIP_BRIEF_SORT_BY =  "quality";

    public static final String VIP_TITLE = "会员";


    /**
     * Holds the same string as FILTER_TYPE, so the two are interchangeable when compared by value.
     */
    public static final String VIP_SKIP_TYPE =  "filter_tag";

    public static final String TYPE_TEXT =  "text";
    public static final String TYPE_IMAGE =  "image";

    //频道选项
    public static final String MODULE_LABEL_TYPE =  "module_label";
    //精选
    public static final String SELECTNESS_TAB_LIST_TYPE =  "selectness_tab_list";
    //视频
    public static final String VIDEO_TYPE =  "video";
    //专题
    public static final String SPECIAL_TOPIC_TYPE =  "special_topic";

    //网址
    public static final String URL_TYPE =  "url";


    public static final String WEEK_TYPE =  "week_schedule";

    /**
     * Each sub-type string has an int code. The normal tab alone maps to two codes, 0 for
     * horizontal and 1 for vertical, so the string by itself does not pick between them.
     */
    public static final String SUB_TYPE_NORMAL_TAB =  "normal_tab";

    public static final int SUB_TYPE_NORMAL_TAB_HORIZONTAL_INT = 0;
    public static final int SUB_TYPE_NORMAL_TAB_VERTICAL_INT = 1;


    /**
     * Codes 2 to 6 follow, one for each remaining sub-type string.
     */
    public static final String SUB_TYPE_PODCASE_TAB =  "podcast_tab";

    public static final int SUB_TYPE_PODCASE_TAB_INT = 2;


    public static final String SUB_TYPE_SELECTNESS_TAB =  "selectness_tab";

    public static final int SUB_TYPE_SELECTNESS_TAB_INT = 3;


    /**
     * Same string as SPECIAL_TOPIC_TYPE, so a value cannot tell the two constants apart.
     */
    public static final String SUB_TYPE_SPECIAL_TOPIC =  "special_topic";

    public static final int SUB_TYPE_SPECIAL_TOPIC_INT = 4;

    public static final String SUB_TYPE_SELECTNESS_LIST =  "selectness_list";

    public static final int SUB_TYPE_SELECTNESS_LIST_INT = 5;

    public static final String SUB_TYPE_H5 =  "the_html5";

    public static final int SUB_TYPE_H5_INT = 6;

    /**
     * TAG_TYPE_EPISODE and VIP_TAG_TYPE share the value "3".
     */
    public static final String TAG_TYPE_UGC =  "1";

    public static final String TAG_TYPE_EPISODE =  "3";



    /**
     * Same id string as CID_SHISHANG.
     */
    public static final String CID_FENGSHANG =  "32";

    //筛选排序的参数
    public static final String FILTER_QUALITY =  "quality";

    /**
     * String.equals is case-sensitive, so comparisons against this value must keep its capital T.
     */
    public static final String FILTER_PUBTIME =  "pubTime";



    /**
     * An instance field, not static, so each Classification object gets its own empty ArrayList of
     * Handlers.
     */
    public List<Handler> handlerList = new ArrayList<Handler>();
}
