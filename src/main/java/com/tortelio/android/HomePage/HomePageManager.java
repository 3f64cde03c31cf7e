/*
 * Static helpers for the home page that keep no state of their own. getInitial reads the startup
 * config from the application or from saved preferences. getHomeDataByCid asks the server for one
 * channel and falls back to the saved answer. It turns the HomeBean through getHomeItems and
 * addModule into adapter rows, one row layout per module sub_type. getNoticeCount fires two
 * message requests and posts their unread counts on the EventBus, and the homePageBuryPoint
 * methods build event codes and key-value pairs for onEvent.
 */
package com.tortelio.android.HomePage;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baseproject.utils.Logger;
import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.HomePage.bean.HomeBean;
import com.tortelio.android.HomePage.bean.HomeCardsInfBean;
import com.tortelio.android.HomePage.bean.HomeHorizontalViewData;
import com.tortelio.android.HomePage.bean.HomePageModule;
import com.tortelio.android.HomePage.bean.HomePostBean;
import com.tortelio.android.HomePage.bean.HomeTodayHotViewData;
import com.tortelio.android.HomePage.bean.HomeVerticalViewData;
import com.tortelio.android.HomePage.bean.ViewDailyItemInfo;
import com.tortelio.android.HomePage.bean.ViewHeaderItemInfo;
import com.tortelio.android.HomePage.bean.ViewHeaderTodayHotItemInfo;
import com.tortelio.android.HomePage.bean.ViewHorizontalItemInfo;
import com.tortelio.android.HomePage.bean.ViewLastOneItemInfo;
import com.tortelio.android.HomePage.bean.ViewPageLabelsItemInfo;
import com.tortelio.android.HomePage.bean.ViewPodCastItemInfo;
import com.tortelio.android.HomePage.bean.ViewPostItemInfo;
import com.tortelio.android.HomePage.bean.ViewSpecialTopicItemInfo;
import com.tortelio.android.HomePage.bean.ViewTodayHotItemInfo;
import com.tortelio.android.HomePage.bean.ViewTopSlideAreasItemInfo;
import com.tortelio.android.HomePage.bean.ViewVerticalItemInfo;
import com.tortelio.android.HomePage.event.MsgRedPointEvent;
import com.tortelio.android.MessageManagerCenter.netBeans.ReplyMessageBean;
import com.tortelio.android.MessageManagerCenter.netBeans.ReplyMessageResult;
import com.tortelio.android.MessageManagerCenter.netBeans.SystemMessageResult;
import com.tortelio.android.MessageManagerCenter.netBeans.SystemMssageBean;
import com.tortelio.android.Module.ModuleManager;
import com.tortelio.android.SkipInfo;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.User.Utils.UserUtil;
import com.tortelio.android.initial.InitialNetBean;
import com.tortelio.android.initial.InitialResult;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Home page data: the startup config, one tab's feed turned into adapter rows, the unread notice
 * count, and the home page's click statistics.
 */
public class HomePageManager {

    private static final String TAG = "HomePageManager";

    /** Module sub_type values of the home feed (the first four as on the module page). */
    public static final String TAB_NORMAL = ModuleManager.TAB_NORMAL;
    public static final String TAB_POD_CAST = ModuleManager.TAB_POD_CAST;
    public static final String TAB_POST = ModuleManager.TAB_POST;
    public static final String TAB_SPECIAL_TOPIC = ModuleManager.TAB_SPECIAL_TOPIC;
    /**
     * Sub types only the home page builds rows for: a daily module gives one row even without
     * cards, and a today-hot module gives a header plus one row of all its cards.
     */
    public static final String TAB_DAILY = "daily_tab";
    public static final String TAB_TODAY_HOT = "today_hot_tab";

    /**
     * The startup config: the one loaded this run, else the last one saved (the splash and the
     * home tabs run before this run's answer arrives).
     */
    public static InitialResult getInitial() {
        // Config held in memory for this run wins over the saved copy.
        if (TorteLioApplication.mInitial != null) {
            return TorteLioApplication.mInitial;
        }
        String json = TorteLioApplication.getPreference(InitialNetBean.SHARED_INITIAL_KEY);
        if (!TextUtils.isEmpty(json)) {
            try {
                return JSON.parseObject(json, InitialResult.class);
            } catch (Exception e) {
                // A saved copy that fails to parse is logged and treated as absent, so callers get
                // null.
                Logger.e(TAG, "saved initial unreadable", e);
            }
        }
        return null;
    }

    /**
     * Loads the feed of channel cid. A server answer arrives as onHttpComplete with the rows; when
     * the server gives none, the last saved answer is used instead (also as onHttpComplete), and
     * only when there is none either does onCacheComplete(LOAD_FAIL, null) report the failure.
     */
    public static void getHomeDataByCid(Context context, String cid, final IBeanLoader.ILoadCallback<ArrayList<BaseItemInfo>> loadCallback) {
        // Each call has its own loader and request bean, and the same bean is reused for the cache
        // fallback, so both lookups are for the same channel.
        final BeanLoaderImpl<HomeBean> beanLoader = new BeanLoaderImpl<HomeBean>(context);
        final HomePostBean bean = new HomePostBean(cid);
        beanLoader.setCallback(new IBeanLoader.ILoadCallback<HomeBean>() {
            @Override
            public void onHttpComplete(IBeanLoader.LoadState state, HomeBean result) {
                if (state == IBeanLoader.LoadState.LOAD_SUCCESS && result != null) {
                    // Only a successful, non-null answer is turned into rows; any other outcome
                    // goes on to the saved answer.
                    loadCallback.onHttpComplete(state, getHomeItems(result));
                } else {
                    beanLoader.loadCache(bean);
                }
            }

            @Override
            public void onCacheComplete(IBeanLoader.LoadState state, HomeBean result) {
                if (state == IBeanLoader.LoadState.LOAD_SUCCESS && result != null) {
                    // A cached answer is reported through onHttpComplete with LOAD_SUCCESS, so the
                    // caller treats it like a fresh one.
                    loadCallback.onHttpComplete(state, getHomeItems(result));
                } else {
                    // With no server answer and no usable saved one, the caller gets LOAD_FAIL and
                    // no rows.
                    loadCallback.onCacheComplete(IBeanLoader.LoadState.LOAD_FAIL, null);
                }
            }

            @Override
            public void onContentChange() {
                loadCallback.onContentChange();
            }
        });
        beanLoader.loadHttp(bean);
    }

    /**
     * Rows in order: top slide area, label strip, each module, and the "more" footer.
     */
    public static ArrayList<BaseItemInfo> getHomeItems(HomeBean homeBean) {
        // homeBean must not be null. Each section is skipped when missing or empty, so an empty
        // bean yields an empty list.
        ArrayList<BaseItemInfo> rows = new ArrayList<BaseItemInfo>();
        if (homeBean.top_slide_area != null && homeBean.top_slide_area.cards_inf != null
                && homeBean.top_slide_area.cards_inf.size() > 0) {
            ViewTopSlideAreasItemInfo topSlide = new ViewTopSlideAreasItemInfo();
            topSlide.setData(homeBean.top_slide_area.cards_inf);
            rows.add(topSlide);
        }
        if (homeBean.channel_page_labels != null && homeBean.channel_page_labels.size() > 0) {
            ViewPageLabelsItemInfo labels = new ViewPageLabelsItemInfo();
            labels.setData(homeBean.channel_page_labels);
            rows.add(labels);
        }
        if (homeBean.channel_page_modules != null) {
            for (HomePageModule module : homeBean.channel_page_modules) {
                // Null modules are skipped; the others append their rows in server order.
                if (module != null) {
                    addModule(rows, module);
                }
            }
        }
        if (homeBean.channel_page_more != null) {
            // initLabelList runs on the bean before the footer row wraps it.
            homeBean.channel_page_more.initLabelList();
            ViewLastOneItemInfo more = new ViewLastOneItemInfo();
            more.setData(homeBean.channel_page_more);
            rows.add(more);
        }
        return rows;
    }

    private static void addModule(ArrayList<BaseItemInfo> rows, HomePageModule module) {
        // Null cards are dropped, and each kept card gets the module title and its index among the
        // kept cards: [A, null, B] gives A 0 and B 1.
        ArrayList<HomeCardsInfBean> cards = new ArrayList<HomeCardsInfBean>();
        if (module.cards_inf != null) {
            for (HomeCardsInfBean card : module.cards_inf) {
                if (card != null) {
                    card.drawerTitle = module.title;
                    card.position = cards.size();
                    cards.add(card);
                }
            }
        }
        // The module now holds the filtered list, so rows built from the module and rows built
        // from cards see the same cards; the caller's bean is changed in place.
        module.cards_inf = cards;

        // Daily is checked before the empty test, so a daily module always gives its row.
        if (TAB_DAILY.equals(module.sub_type)) {
            ViewDailyItemInfo daily = new ViewDailyItemInfo();
            daily.setData(module);
            rows.add(daily);
            return;
        }
        // Any other module without cards yields no rows at all, not even its header.
        if (cards.size() == 0) {
            return;
        }
        if (TAB_SPECIAL_TOPIC.equals(module.sub_type)) {
            // Special topic gives one row for the whole module, with no separate header row.
            ViewSpecialTopicItemInfo specialTopic = new ViewSpecialTopicItemInfo();
            specialTopic.setData(module);
            rows.add(specialTopic);
        } else if (TAB_TODAY_HOT.equals(module.sub_type)) {
            // the header's refresh button reads skip_inf unchecked
            if (module.skip_inf == null) {
                module.skip_inf = new SkipInfo();
            }
            ViewHeaderTodayHotItemInfo header = new ViewHeaderTodayHotItemInfo();
            header.setData(module);
            rows.add(header);
            // One row holds every card of the today-hot strip, built with the module's
            // image_state.
            HomeTodayHotViewData todayHot = new HomeTodayHotViewData(module.image_state);
            todayHot.cardsInfoList.addAll(cards);
            ViewTodayHotItemInfo todayHotItem = new ViewTodayHotItemInfo();
            todayHotItem.setData(todayHot);
            rows.add(todayHotItem);
        } else {
            // Other types get a header row, then card rows chosen by sub_type; an unknown sub_type
            // is laid out as normal.
            ViewHeaderItemInfo header = new ViewHeaderItemInfo();
            header.setData(module);
            rows.add(header);
            if (TAB_POD_CAST.equals(module.sub_type)) {
                addPodCast(rows, module, cards);
            } else if (TAB_POST.equals(module.sub_type)) {
                addPost(rows, cards);
            } else {
                addNormal(rows, module, cards);
            }
        }
    }

    /** image_state "1": two landscape cards a row, else three portrait cards a row. */
    private static void addNormal(ArrayList<BaseItemInfo> rows, HomePageModule module, ArrayList<HomeCardsInfBean> cards) {
        // Example with 5 cards: image_state "1" steps by 2 and gives rows (0,1), (2,3), (4) with
        // cardsInfo2 null; any other value steps by 3 and gives (0,1,2), (3,4) with cardsInfo3
        // null.
        if ("1".equals(module.image_state)) {
            for (int j = 0; j < cards.size(); j += 2) {
                HomeHorizontalViewData horizon = new HomeHorizontalViewData();
                horizon.image_state = module.image_state;
                horizon.drawerTitle = module.title;
                horizon.cardsInfo1 = cards.get(j);
                if (j + 1 < cards.size()) horizon.cardsInfo2 = cards.get(j + 1);
                ViewHorizontalItemInfo item = new ViewHorizontalItemInfo();
                item.setData(horizon);
                rows.add(item);
            }
        } else {
            for (int j = 0; j < cards.size(); j += 3) {
                HomeVerticalViewData vertical = new HomeVerticalViewData();
                vertical.image_state = module.image_state;
                vertical.drawerTitle = module.title;
                vertical.cardsInfo1 = cards.get(j);
                if (j + 1 < cards.size()) vertical.cardsInfo2 = cards.get(j + 1);
                if (j + 2 < cards.size()) vertical.cardsInfo3 = cards.get(j + 2);
                ViewVerticalItemInfo item = new ViewVerticalItemInfo();
                item.setData(vertical);
                rows.add(item);
            }
        }
    }

    /** Two podcast cards a row. */
    private static void addPodCast(ArrayList<BaseItemInfo> rows, HomePageModule module, ArrayList<HomeCardsInfBean> cards) {
        // Same pairing as the two-a-row normal layout, but with the podcast row type: 3 cards give
        // rows (0,1) and (2).
        for (int j = 0; j < cards.size(); j += 2) {
            HomeHorizontalViewData horizon = new HomeHorizontalViewData();
            horizon.image_state = module.image_state;
            horizon.drawerTitle = module.title;
            horizon.cardsInfo1 = cards.get(j);
            if (j + 1 < cards.size()) horizon.cardsInfo2 = cards.get(j + 1);
            ViewPodCastItemInfo item = new ViewPodCastItemInfo();
            item.setData(horizon);
            rows.add(item);
        }
    }

    /** One post a row; the last one has no divider. */
    private static void addPost(ArrayList<BaseItemInfo> rows, ArrayList<HomeCardsInfBean> cards) {
        for (int i = 0; i < cards.size(); i++) {
            // Set on every card, so a flag left from an earlier build is reset; a single card is
            // marked last.
            cards.get(i).last_item = i == cards.size() - 1;
            ViewPostItemInfo item = new ViewPostItemInfo();
            item.setData(cards.get(i));
            rows.add(item);
        }
    }

    /**
     * For a signed-in user, counts the unread system and reply messages (first page of each) and
     * posts each count as a MsgRedPointEvent.
     */
    public static void getNoticeCount(Activity activity) {
        // Without an activity or a signed-in user, no request is made and no event is posted.
        if (activity == null || !UserUtil.getInstance().isLoginTag()) {
            return;
        }
        // The two requests run independently; each posts its own event carrying only its own
        // count, in whichever order the answers arrive.
        BeanLoaderImpl<SystemMessageResult> sysLoader = new BeanLoaderImpl<SystemMessageResult>(activity);
        sysLoader.setCallback(new IBeanLoader.ILoadCallback<SystemMessageResult>() {
            @Override
            public void onHttpComplete(IBeanLoader.LoadState state, SystemMessageResult result) {
                // The state is not checked: a null or empty result leaves count at 0, and an event
                // with 0 is still posted.
                int count = 0;
                if (result != null && result.result != null && result.result.data != null) {
                    for (SystemMessageResult.Result.Data data : result.result.data) {
                        if (data != null && !data.isRead) {
                            count++;
                        }
                    }
                }
                EventBus.getDefault().post(new MsgRedPointEvent(count));
            }

            // Cache results are ignored; only server answers post counts.
            @Override
            public void onCacheComplete(IBeanLoader.LoadState state, SystemMessageResult result) {
            }

            @Override
            public void onContentChange() {
            }
        });
        // Only page 1 is requested, so unread messages on later pages are not counted.
        sysLoader.loadHttp(new SystemMssageBean(1));

        BeanLoaderImpl<ReplyMessageResult> replyLoader = new BeanLoaderImpl<ReplyMessageResult>(activity);
        replyLoader.setCallback(new IBeanLoader.ILoadCallback<ReplyMessageResult>() {
            @Override
            public void onHttpComplete(IBeanLoader.LoadState state, ReplyMessageResult result) {
                int count = 0;
                if (result != null && result.result != null && result.result.data != null) {
                    for (ReplyMessageResult.Result.Data data : result.result.data) {
                        // Reply messages count as unread when read_status is 0.
                        if (data != null && data.read_status == 0) {
                            count++;
                        }
                    }
                }
                EventBus.getDefault().post(new MsgRedPointEvent(count));
            }

            @Override
            public void onCacheComplete(IBeanLoader.LoadState state, ReplyMessageResult result) {
            }

            @Override
            public void onContentChange() {
            }
        });
        replyLoader.loadHttp(new ReplyMessageBean(1));
    }

    // ---- click statistics ----

    /** Sends one statistics event; keyValues alternate key, value. */
    private static void onEvent(Activity activity, String code, String... keyValues) {
        // Nothing is sent without an activity.
        if (activity == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        // Pairs are read two at a time: a trailing key without a value is dropped, a null value
        // becomes "", and a repeated key keeps its last value, so ("type", "tap", "tab") gives
        // {type=tap}.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        try {
            // A failure of the statistics call is logged and not rethrown, so the click handler
            // calling it carries on.
            TorteLioApi.unionOnEvent(activity, code, map);
        } catch (Exception e) {
            Logger.e(TAG, "event " + code, e);
        }
    }

    /** A home tab was chosen by tap or swipe. */
    public static void homePageBuryPointHomeClick(Activity activity, String clickType, String tab) {
        onEvent(activity, "tl1.home.tab", "type", clickType, "tab", tab);
    }

    public static void homePageBuryPointMyChannel(Activity activity) {
        // No key-value pairs are given, so an empty map is sent.
        onEvent(activity, "tl1.home.mychannel");
    }

    public static void homePageBuryPointSearch(Activity activity) {
        onEvent(activity, "tl1.home.search");
    }

    public static void homePageBuryPointPosterVideoClick(Activity activity, String title, String tab, String videoId, int index) {
        // index is 0-based and the code carries index + 1: index 0 with tab hot gives the code
        // tl1.home_hot.poster.1.
        onEvent(activity, "tl1.home_" + tab + ".poster." + (index + 1), "title", title, "tab", tab, "video_id", videoId);
    }

    public static void homePageBuryPointBottomClick(Activity activity, String tab, String label) {
        // The tab name is part of the code and is also sent as a value.
        onEvent(activity, "tl1.home_" + tab + ".label", "tab", tab, "label", label);
    }

    public static void homePageBuryPointMore(Activity activity, String title, String moduleType, String page) {
        // Same keys as homePageBuryPointHeaderClick; only the code suffix drawermore differs.
        onEvent(activity, "tl1.home_" + page + ".drawermore", "drawer", title, "type", moduleType, "page", page);
    }

    public static void homePageBuryPointHeaderClick(Activity activity, String title, String moduleType, String page) {
        onEvent(activity, "tl1.home_" + page + ".drawertitle", "drawer", title, "type", moduleType, "page", page);
    }

    public static void homePageBuryPointChannelMore(Activity activity, String title, String page) {
        // Code suffix drawerrefresh, with no type key, unlike the other drawer events.
        onEvent(activity, "tl1.home_" + page + ".drawerrefresh", "drawer", title, "page", page);
    }

    public static void homePageBuryPointChannelVideoClick(Activity activity, String drawer, String type, String page, String videoId, int position) {
        // position + 1 again, so the first card in a drawer gives the suffix drawervideo.1.
        onEvent(activity, "tl1.home_" + page + ".drawervideo." + (position + 1), "drawer", drawer, "type", type, "page", page, "video_id", videoId);
    }

    public static void homePageBuryPointTodayHotVideoClick(Activity activity, String drawer, String page, String videoId, int position) {
        // Built like the drawer video event, but without a type key.
        onEvent(activity, "tl1.home_" + page + ".todayhot." + (position + 1), "drawer", drawer, "page", page, "video_id", videoId);
    }

    public static void homePageBuryPointChannelPoastClick(Activity activity, String drawer, String page, int position) {
        // No video id is sent for posts.
        onEvent(activity, "tl1.home_" + page + ".drawerpost." + (position + 1), "drawer", drawer, "page", page);
    }

    public static void homePageBuryPointVideoList(Activity activity, String page, int position) {
        // Only page is sent as a value; position + 1 ends the code.
        onEvent(activity, "tl1.home_" + page + ".daily." + (position + 1), "page", page);
    }

    public static void homePageBuryPointVideoLibrary(Activity activity, String page) {
        // No position here, so there is one code per page.
        onEvent(activity, "tl1.home_" + page + ".videolibrary", "page", page);
    }

    public static void homePageBuryPointSpecialBanner(Activity activity, String boxType, String page, String title, String videoId, int position) {
        // boxType is sent under the key type.
        onEvent(activity, "tl1.home_" + page + ".specialbanner." + (position + 1), "type", boxType, "page", page, "title", title, "video_id", videoId);
    }
}
