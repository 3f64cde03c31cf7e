/*
 * Holds one navigation target: a skip_type string plus the parameters that type needs, public so
 * callers fill it directly, and Serializable so it can be passed between components. skip()
 * compares skip_type against the constants in a fixed if-else order and calls one static
 * navigation method, or deliberately does nothing. getBoxType() maps the same types to a display
 * label, and skipClassify() repeats the labels-or-all choice from the filter branch with a
 * caller-given title.
 */
package com.tortelio.android;

import android.app.Activity;
import android.text.TextUtils;

import com.baseproject.utils.Logger;
import com.tortelio.android.HomePage.bean.HomePageLabel;
import com.tortelio.android.Utils.Utils;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.List;

public class SkipInfo implements Serializable{
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 6L;
	/**
	 * Matching uses equals on these constants, so it is exact and case-sensitive, and a null
	 * skip_type matches none of them.
	 */
	public final static String TYPE_TEXT = "text";
    public final static String TYPE_PODCAST = "podcaster";
    public final static String TYPE_URL = "url";
    public final static String TYPE_POST = "post";
    public final static String TYPE_THE_HISTORY = "the_history";
    public final static String TYPE_THE_SEARCH = "the_search";
    public final static String TYPE_MID = "mid";
    public final static String TYPE_CID = "cid";
    public final static String TYPE_FILTER_TAG = "filter_tag";
    public final static String TYPE_SCAN = "scan";
    public final static String TYPE_THE_SHOW = "the_show";
    public final static String TYPE_GAME_CENTER = "game_center";
    public final static String TYPE_CLASSIFYICATION = "classification";
    public final static String TYPE_APPLICATION_CENTER = "application_center";
    public final static String TYPE_LABEL_LIST = "label_list";
    public final static String TYPE_YOUKU = "yk_video";
    public final static String TYPE_WEEK_SCHEDULE = "week_schedule";
    public final static String TYPE_MODULE_LABEL = "module_label";
    public final static String TYPE_VIP = "vip";
    public final static String TYPE_RECOMMEND_USER_LIST = "recommend_user_list";
    public final static String TYPE_LAIFENG_ROOM = "laifeng_room";
    public final static String SPECIAL_TOPIC_TYPE = "special_topic";
    public final static String SELECTNESS_TAB_LIST_TYPE = "selectness_tab_list";
    /**
     * This value begins with a space, so it only matches a skip_type carrying that same leading
     * space.
     */
    public final static String TYPE_SELECTED_LIST = " SelectedList";
    public final static String TYPE_VIDEO = "video";
    public String skip_type;// 跳转类型
    public String skip_url;// 跳转链接
    public String browser_type;// 是否打开浏览器，0-否1-是
    public String the_location;// 位置
    public String the_height;// 图片尺寸
    public String the_width;// 图片尺寸
    public String title;// 标题
    public String sub_title;
    public String imgUrl;// 图片地址
    public String desc;

    public String search_word;// 给搜索用
    public String user_id;// 给自频道用
    public String yk_play;// 给优酷用
    public String room_id;// 给直播用
    public String post_id;// 给帖子用
    public String search_adv;// 给搜索用

    public String first_tag_id;// 给筛选系统用的一级分类id
    public String brief_sort_by;// 给筛选系统用的二级分类
    public String brief_filter;// 给筛选系统用的多条件id
    public String tag_type;// 筛选的 print_type、channel_class 或 channelId
    public String image_state;// 筛选的tag_type所对应的值
    /**
     * Null or empty picks the "all" or "other" classification screen; otherwise the homepage-label
     * screen is opened with index as the position.
     */
    public List<HomePageLabel> labels;// 首页被分配到分类组首页的分类栏目
    public int index;// 点击已分配栏目的首页位置
    
    public String labeltop_first_id;// 主站页二级分类 用的 一级分类id
    public String labeltop_second_id;// 主站页二级分类 用的 二级分类id
    
    public String channel_id;
    public String playlist_code;
    public String video_id;
    public String album_id;
    public String module_id;

    public String text_body;

    public boolean isGoAD = false;
    /**
     * Defaults make a URL skip pass true for the browser flag, and give image_state "1", unless
     * the fields are overwritten after construction.
     */
    public SkipInfo() {
        browser_type = "1";
        image_state = "1";
        isGoAD = false;
    }

    /**
     * Nothing happens unless Utils.isGoOn() returns true; after that the first matching branch
     * wins, so a type tested twice only ever reaches its earlier branch.
     */
    public void skip(Activity mActivity){
        Logger.d("SkipInfo", "skip()");
        if (Utils.isGoOn()) {
            if (TYPE_CID.equals(skip_type)) {
                // 不处理
            } else if (TYPE_THE_SEARCH.equals(skip_type)) {
            	TorteLioApi.goSearch(search_word, search_adv);
            }else if(TYPE_VIDEO.equals(skip_type)){
            	// Only video_id and album_id come from this object; the other arguments are fixed
            	// at null, -1 and false.
            	TorteLioApi.playVideo(mActivity,video_id, album_id,null, -1,false);
            }else if (TYPE_FILTER_TAG.equals(skip_type)) {
            	// Here labels decide the screen and brief_sort_by is not passed; for example, "-2"
            	// with null labels opens the all-classification screen with source "other".
            	if("-2".equals(brief_filter)){//通过分配栏目 进入 片库 时，都传一个特殊值 “-2”
            		if (labels == null || labels.size() == 0) {
            			TorteLioApi.goSecondaryClassificationAllFragment(first_tag_id, tag_type, image_state, title,"other");	
					} else {
						TorteLioApi.goSecondaryClassificationFragmentFromHomepage(labels, title, index, "homepage");
					}
				} else if("5".equals(first_tag_id)&&"1686".equals(brief_filter)) {
					// 该分类组合不跳转
					return;
				} else {
					// Reached for any other brief_filter except the first_tag_id "5" plus "1686"
					// pair, which returns earlier; for example, brief_filter "3" with empty labels
					// also passes sort and filter.
					if (labels == null||labels.size()==0) {
						TorteLioApi.goSecondaryClassificationOtherFragment(title, first_tag_id, brief_sort_by, brief_filter, tag_type, image_state,"other");
					} else {
						TorteLioApi.goSecondaryClassificationFragmentFromHomepage(labels, title, index, "homepage");
					}
				}
            }else if(TYPE_MODULE_LABEL.equals(skip_type)){
            	TorteLioApi.goSecondaryClassificationLabelTopFragment(title,labeltop_first_id,labeltop_second_id,image_state,"other");
            } else if(TYPE_URL.equals(skip_type)||SPECIAL_TOPIC_TYPE.equals(skip_type)){
            	// The URL is percent-decoded first, so "%2F" becomes "/", using the
            	// single-argument decode that relies on the platform default charset.
            	String urlStr = URLDecoder.decode(skip_url);
            	// browser_type must be non-null because equals is called on it; only the exact
            	// value "1" gives true.
            	TorteLioApi.goWebView(mActivity, urlStr, title, browser_type.equals("1")?true:false);
            }else if (TYPE_WEEK_SCHEDULE.equals(skip_type)) {
              TorteLioApi.goScheduleFragment(channel_id);
              
            }else if(TYPE_MODULE_LABEL.equals(skip_type)){
            	// 不处理
          } else if (TYPE_MID.equals(skip_type)) {
              //某套节目
              if (!TextUtils.isEmpty(module_id)) {
            	  // TextUtils.isEmpty treats null and "" alike, so either silently skips
            	  // navigation.
            	  TorteLioApi.goModuleFragment(module_id, title);
              }
            } else if (TYPE_POST.equals(skip_type)) {
                //话题
              if (!TextUtils.isEmpty(post_id)) {
            	  TorteLioApi.goPostDetailByPostId(post_id);
              }
            } else if (TYPE_VIP.equals(skip_type) || TYPE_RECOMMEND_USER_LIST.equals(skip_type)
            		|| TYPE_TEXT.equals(skip_type) || (TYPE_PODCAST.equals(skip_type) && !TextUtils.isEmpty(user_id))
            		|| SELECTNESS_TAB_LIST_TYPE.equals(skip_type) || TYPE_SELECTED_LIST.equals(skip_type)) {
                // 不处理
            } else if (TYPE_THE_SHOW.equals(skip_type)) {
            	// This call ignores every field and always passes "-1" and 0.
            	TorteLioApi.goTheShowRankFragment("-1", 0);
            } else if(TYPE_LABEL_LIST.equals(skip_type)){
            	if(!TextUtils.isEmpty(channel_id))
            		TorteLioApi.goClassifyFragment(channel_id, title);
            } else if (TYPE_THE_HISTORY.equals(skip_type)||TYPE_GAME_CENTER.equals(skip_type)
            		||TYPE_APPLICATION_CENTER.equals(skip_type)||TYPE_SCAN.equals(skip_type)
            		||TYPE_CLASSIFYICATION.equals(skip_type)||TYPE_YOUKU.equals(skip_type)
            		||TYPE_LAIFENG_ROOM.equals(skip_type)) {
                // 不处理
            } else {
               // Any unrecognized type ends up here, including a null skip_type, and so does a
               // podcaster type with an empty user_id.
               Logger.e("SkipInfo", "跳转类型无法识别或必要参数错误 skipType = " + skip_type);
            }
        }
    }
    /**
     * Returns the default label unless a branch matches; podcaster counts only with a non-empty
     * user_id, mirroring the condition in skip().
     */
    public String getBoxType() {
		String boxType = "其它";
		if (TYPE_FILTER_TAG.equals(skip_type)) {
			boxType = "片库";
		} else if(TYPE_MODULE_LABEL.equals(skip_type)) {
			boxType = "主站模块页";
        } else if (TYPE_URL.equals(skip_type) || SPECIAL_TOPIC_TYPE.equals(skip_type)) {
            boxType = "H5";
        } else if (TYPE_WEEK_SCHEDULE.equals(skip_type)) {
              boxType = "排片表";
          } else if (TYPE_MID.equals(skip_type)) {
              boxType = "抽屉";
            } else if (TYPE_PODCAST.equals(skip_type) && !TextUtils.isEmpty(user_id)) {
                boxType = "自频道";
            } else if (TYPE_THE_SHOW.equals(skip_type)) {
                boxType = "韩秀榜";
            }else if (TYPE_POST.equals(skip_type)) {
            	boxType = "帖子";
            }else if (TYPE_VIDEO.equals(skip_type)) {
                boxType = "剧集";
            }
    	return boxType;
    }

    /**
     * Ignores skip_type and brief_filter and uses channelName instead of title; for example, null
     * labels open the all-classification screen with that name.
     */
    public void skipClassify(Activity mActivity, String channelName){
    	if (labels == null || labels.size() == 0) {
			TorteLioApi.goSecondaryClassificationAllFragment(first_tag_id, tag_type, image_state, channelName, "other");
		} else {
			TorteLioApi.goSecondaryClassificationFragmentFromHomepage(labels, channelName, index, "homepage");
		}
    }
}
