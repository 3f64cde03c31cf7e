/*
 * Creates the holder for each home page row type and gives every holder this adapter, so holders
 * can ask it for styling that depends on the page. Each style getter checks which fragment
 * subclass was passed in and picks drawables, ints or the title from that. With no fragment, or a
 * subclass not listed, the getters return the same values as the anime branch, except the arrow
 * and refresh getters, which return the game ones. The adapter keeps the last top-slide holder and
 * the last today-hot holder it created. startTimer, stopTimer and ref reach those holders through
 * these fields and do nothing until the matching row has been created.
 */
package com.tortelio.android.HomePage.adapterHolder;

import android.app.Activity;
import android.view.ViewGroup;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Adapter.TorteLioBaseAdapter;
import com.tortelio.android.HomePage.bean.ViewDailyItemInfo;
import com.tortelio.android.HomePage.bean.ViewHeaderItemInfo;
import com.tortelio.android.HomePage.bean.ViewHeaderTodayHotItemInfo;
import com.tortelio.android.HomePage.bean.ViewHorizontalItemInfo;
import com.tortelio.android.HomePage.bean.ViewLastOneItemInfo;
import com.tortelio.android.HomePage.bean.ViewModuleSpecialTopicItemInfo;
import com.tortelio.android.HomePage.bean.ViewPageLabelsItemInfo;
import com.tortelio.android.HomePage.bean.ViewPodCastItemInfo;
import com.tortelio.android.HomePage.bean.ViewPostItemInfo;
import com.tortelio.android.HomePage.bean.ViewSpecialTopicItemInfo;
import com.tortelio.android.HomePage.bean.ViewTodayHotItemInfo;
import com.tortelio.android.HomePage.bean.ViewTopSlideAreasItemInfo;
import com.tortelio.android.HomePage.bean.ViewVerticalItemInfo;
import com.tortelio.android.HomePage.fragment.AnimeFragment;
import com.tortelio.android.HomePage.fragment.GameFragment;
import com.tortelio.android.HomePage.fragment.HomeBaseFragment;
import com.tortelio.android.HomePage.fragment.MusicFragment;
import com.tortelio.android.Module.PageModuleSpecialTopicHolder;
import com.tortelio.android.R;

public class HomePageAdapter extends TorteLioBaseAdapter {

    /**
     * Stays null when the one-argument constructor is used; getPageTitle then returns null and
     * every other getter falls back to its default.
     */
    private HomeBaseFragment fragment;
    /**
     * Only the most recently created top-slide holder is kept, so if the list creates a second
     * one, the timer calls go to that one alone.
     */
    private PageTopSlideHolder pageTopSlideHolder;

    /**
     * Leaves fragment unset, so this adapter always uses the default styling.
     */
    public HomePageAdapter(Activity activity) {
        super(activity);
    }

    public HomePageAdapter(Activity activity,HomeBaseFragment fragment) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown view type matches no case, and null is returned for it.
        BaseHolder holder = null;
        switch (viewType) {
            case ViewHeaderItemInfo.HOME_PAGE_HEADER_MODULE_VIEW_TYPE:
                holder = new PageHeaderHolder(inflate.inflate(R.layout.fragment_home_header_item_view, parent, false), this);
                break;
            case ViewTopSlideAreasItemInfo.HOME_PAGE_TOP_SLIDE_VIEW_TYPE:
                // The chained assignment keeps a reference to the holder so startTimer and
                // stopTimer can reach it later.
                holder = pageTopSlideHolder = new PageTopSlideHolder(inflate.inflate(R.layout.fragment_home_top_slide_card, parent, false), this);
                break;
            case ViewPageLabelsItemInfo.HOME_PAGE_LABEL_VIEW_TYPE:
                holder = new PageLabelHolder(inflate.inflate(R.layout.fragment_home_label_card, parent, false), this);
                break;
            case ViewVerticalItemInfo.HOME_PAGE_VERTICAL_MODULE_VIEW_TYPE:
                holder = new PageVerticalHolder(inflate.inflate(R.layout.fragment_home_video_vertical_card, parent, false), this);
                break;
            case ViewHorizontalItemInfo.HOME_PAGE_HORIZONTAL_MODULE_VIEW_TYPE:
                holder = new PageHorizontalHolder(inflate.inflate(R.layout.fragment_home_video_horizontal_card, parent, false), this);
                break;
            case ViewPodCastItemInfo.HOME_POD_CAST_MODULE_VIEW_TYPE:
                // The podcast row reuses the horizontal video card layout and differs only in its
                // holder class.
                holder = new PagePodCastHolder(inflate.inflate(R.layout.fragment_home_video_horizontal_card, parent, false), this);
                break;
            case ViewDailyItemInfo.HOME_PAGE_DAILY_MODULE_VIEW_TYPE:
                holder = new PageDailyHolder(inflate.inflate(R.layout.fragment_home_daily_card_item, parent, false), this);
                break;
            case ViewSpecialTopicItemInfo.HOME_PAGE_SPECIAL_TOPIC_MODULE_VIEW_TYPE:
                holder = new PageSpecialTopicHolder(inflate.inflate(R.layout.fragment_home_special_topic_card_item, parent, false), this);
                break;
            case ViewPostItemInfo.HOME_PAGE_POST_MODULE_VIEW_TYPE:
                holder = new PagePostHolder(inflate.inflate(R.layout.fragment_home_post_card_item, parent, false), this);
                break;
            case ViewTodayHotItemInfo.HOME_PAGE_TODAY_HOT_MODULE_VIEW_TYPE:
                // This holder is stored so that ref can call refresh on it when it runs.
                holder = pageTodayHotHolder = new PageTodayHotHolder(inflate.inflate(R.layout.fragment_home_taday_hot_video_horizontal_card, parent, false), this);
                break;
            case ViewModuleSpecialTopicItemInfo.MODULE_PAGE_SPECIAL_TOPIC_MODULE_VIEW_TYPE:
                // The module special topic row reuses the home special topic layout with a holder
                // from another package.
                holder = new PageModuleSpecialTopicHolder(inflate.inflate(R.layout.fragment_home_special_topic_card_item, parent, false), this);
                break;
            case ViewLastOneItemInfo.HOME_PAGE_LAST_ITEM_MODULE_VIEW_TYPE:
                holder = new PageLastOneHolder(inflate.inflate(R.layout.fragment_home_last_one_card_item, parent, false), this);
                break;
            case ViewHeaderTodayHotItemInfo.HOME_PAGE_HEADER_TODAY_HOT_MODULE_VIEW_TYPE:
                // Gets ref as an extra argument. Because ref reads pageTodayHotHolder only when it
                // runs, it refreshes whichever today-hot holder exists at that time, not one fixed
                // when this header was built.
                holder = new PageHeaderTodayHotHolder(inflate.inflate(R.layout.fragment_home_header_today_hot_item_view, parent, false), this, ref);
                break;
            default:
                break;
        }

        return holder;
    }
    /**
     * Does nothing until a type 10 holder has been created, since pageTodayHotHolder is still
     * null then.
     */
    Runnable ref = new Runnable() {
        @Override
        public void run() {
            // The field is read on every run, so a today-hot holder created after this header
            // still gets refreshed.
            if (pageTodayHotHolder != null) {
                pageTodayHotHolder.refresh();
            }
        }
    };
    /**
     * Written only in onCreateViewHolder and read only by ref.
     */
    private PageTodayHotHolder pageTodayHotHolder;


    /**
     * Example: an AnimeFragment gives anim_title_arrow. A null fragment skips every instanceof
     * test and keeps the initial game_title_arrow, the same result as a GameFragment.
     */
    public int getTitleArrow() {
        int ret = R.drawable.game_title_arrow;
        if (fragment instanceof AnimeFragment) {
            ret = R.drawable.anim_title_arrow;
        } else if (fragment instanceof GameFragment) {
            ret = R.drawable.game_title_arrow;
        } else if (fragment instanceof MusicFragment) {
            ret = R.drawable.music_title_arrow;
        }
        return ret;
    }

    /**
     * Follows the same pattern as getTitleArrow: the game drawable is the default and also the
     * GameFragment result.
     */
    public int getTitleRefresh() {
        int ret = R.drawable.game_title_refresh;
        if (fragment instanceof AnimeFragment) {
            ret = R.drawable.anim_title_refresh;
        } else if (fragment instanceof GameFragment) {
            ret = R.drawable.game_title_refresh;
        } else if (fragment instanceof MusicFragment) {
            ret = R.drawable.music_title_refresh;
        }
        return ret;
    }

    /**
     * Returns a new array of five drawable ids on each call. The default array is the same as the
     * anime one, so a null fragment gets the anime labels.
     */
    public int[] getLabelRes() {
        int[] ret = new int[]{
                R.drawable.home_page_anim_label_1,
                R.drawable.home_page_anim_label_2,
                R.drawable.home_page_anim_label_3,
                R.drawable.home_page_anim_label_4,
                R.drawable.home_page_anim_label_5
        };
        if (fragment instanceof AnimeFragment) {
            ret = new int[]{
                    R.drawable.home_page_anim_label_1,
                    R.drawable.home_page_anim_label_2,
                    R.drawable.home_page_anim_label_3,
                    R.drawable.home_page_anim_label_4,
                    R.drawable.home_page_anim_label_5
            };
        } else if (fragment instanceof GameFragment) {
            ret = new int[]{
                    R.drawable.home_page_game_label_1,
                    R.drawable.home_page_game_label_2,
                    R.drawable.home_page_game_label_3,
                    R.drawable.home_page_game_label_4,
                    R.drawable.home_page_game_label_5
            };
        } else if (fragment instanceof MusicFragment) {
            ret = new int[]{
                    R.drawable.home_page_music_label_1,
                    R.drawable.home_page_music_label_2,
                    R.drawable.home_page_music_label_3,
                    R.drawable.home_page_music_label_4,
                    R.drawable.home_page_music_label_5
            };
        }
        return ret;
    }

    /**
     * Returns five raw int values picked by fragment type. The default array is equal to the
     * AnimeFragment one.
     */
    public int[] getIceLabelRes() {
        int[] ret = new int[]{-1482932, -287937, -12141582, -13384779, -8035363};
        if (fragment instanceof AnimeFragment) {
            ret = new int[]{-1482932, -287937, -12141582, -13384779, -8035363};
        } else if (fragment instanceof GameFragment) {
            ret = new int[]{-12862731, -223174, -698797, -11576729, -6267204};
        } else if (fragment instanceof MusicFragment) {
            ret = new int[]{-14957946, -223174, -371890, -11100171, -7374870};
        }
        return ret;
    }

    /**
     * Safe to call without a fragment; it returns null instead of calling getTitle.
     */
    public String getPageTitle() {
        String title = null;
        if (fragment != null) {
            title = fragment.getTitle();
        }
        return title;
    }

    /**
     * The initial value equals the anime value, so a null or unknown fragment gets the same int as
     * an AnimeFragment.
     */
    public int getTextColor() {
        int color = -1221305;
        if (fragment instanceof AnimeFragment) {
            color = -1221305;
        } else if (fragment instanceof GameFragment) {
            color = -26326;
        } else if (fragment instanceof MusicFragment) {
            color = -14957946;
        }

        return color;

    }

    /**
     * Does nothing until the top-slide row has been created; after that it calls setTimer on the
     * last holder created.
     */
    public void startTimer() {
        if (pageTopSlideHolder != null) {
            pageTopSlideHolder.setTimer();
        }
    }

    /**
     * Like startTimer, this is a no-op before any top-slide holder exists.
     */
    public void stopTimer() {
        if (pageTopSlideHolder != null) {
            pageTopSlideHolder.cancelTimer();
        }
    }
}
