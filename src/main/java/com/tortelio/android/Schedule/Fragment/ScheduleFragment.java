/*
 * Shows a seven-day schedule as a row of seven date tabs above a ViewPager whose pages come from
 * WeekFragmentPagerAdapter. initView binds the views and reads the optional arguments. initData or
 * retryLoad checks connectivity, then calls getData, which fetches a ScheduleBeanResult over HTTP
 * and on success fills the tab labels, builds a fresh adapter and picks the page to show. Tab
 * taps, page swipes and refresh requests from the child pages all go through currentPosition and
 * showTab, so the highlighted tab follows the visible page. refreshFlag, set by the refresh
 * listener, makes the next successful load return to currentPosition instead of today's tab.
 */
package com.tortelio.android.Schedule.Fragment;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.CustomUI.LightTextView;
import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.EndlessRecyleView.RefreshLayout;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.Schedule.Adapter.SchedulePagerAdapter;
import com.tortelio.android.Schedule.Adapter.WeekFragmentPagerAdapter;
import com.tortelio.android.Schedule.NetBean.ScheduleBean;
import com.tortelio.android.Schedule.NetBean.ScheduleBeanResult;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;

import java.util.List;

public class ScheduleFragment extends TorteLioBaseFragment implements View.OnClickListener {

    /**
     * Tab containers in display order: mLayoutDate1 selects pager page 0 and mLayoutDate7 selects
     * page 6, matched by view id in onClick.
     */
    private View mLayoutDate1, mLayoutDate2, mLayoutDate3, mLayoutDate4, mLayoutDate5, mLayoutDate6, mLayoutDate7;
    private SimpleDraweeView mImgDate1, mImgDate2, mImgDate3, mImgDate4, mImgDate5, mImgDate6, mImgDate7;
    private RelativeLayout parentView;
    /**
     * mTxtDate1..7 show the last two characters of each day's date and carry the today/selected
     * styling from showTab; mTxtDateDesc1..7 hold the fixed weekday labels.
     */
    private LightTextView mTxtDate1, mTxtDate2, mTxtDate3, mTxtDate4, mTxtDate5, mTxtDate6, mTxtDate7;
    private LightTextView mTxtDateDesc1, mTxtDateDesc2, mTxtDateDesc3, mTxtDateDesc4, mTxtDateDesc5, mTxtDateDesc6, mTxtDateDesc7;


    //title view
    private TitleView mTitleView;
    /**
     * Argument keys read in initView; FROM_KEY decides whether the title bar is shown,
     * CHANNEL_ID_KEY is passed into the ScheduleBean request.
     */
    public static final String CHANNEL_ID_KEY = "classification.channel.key";
    public static final String FROM_KEY = "classification.from.key";
    private String channelId;
    private String from;
    private MainActivity mActivity;
    private SchedulePagerAdapter mSchedulePagerAdapter;
    private ViewPager mViewPager;
    private List<View> listViews;
    /**
     * Despite its name this is a plain RelativeLayout; it is hidden while a load runs and shown
     * again with either the content or a hint view.
     */
    private RelativeLayout mSwipeRefreshLayout;
    public RefreshLayout mCurrentRefreshLayout;
    private WeekFragmentPagerAdapter weekFragmentAdapter;

    /**
     * Tab index 0..6 of today, set by showToday from the weekday field; it keeps its previous
     * value (0 at first) when today is not found.
     */
    int todayPosition = 0;//今天的天数
    /**
     * Last selected tab, written by onClick and onPageSelected; after a refresh-triggered reload
     * the pager returns to it.
     */
    int currentPosition = 0;//当前选中position

    @Override
    public int getLayoutId() {
        return R.layout.fragment_schedule_layout;
    }

    @Override
    public void initView() {
        // The cast requires the hosting activity to be a MainActivity; mActivity later supplies
        // the application context for the loader.
        mActivity = (MainActivity) getActivity();
        mTitleView = (TitleView) findViewById(R.id.schedule_titlebar);
        //判断是否是从主页跳过来的
        if (getArguments() != null) {
            from = getArguments().getString(FROM_KEY);
            // Only the value "homepage" shows and wires the title bar; any other value hides it.
            if (from.equals("homepage")) {
                mTitleView.setVisibility(View.VISIBLE);
                mTitleView.setTitleText("排片表");
                mTitleView.setBackgroundColor(getResources().getColor(R.color.share_layout_bg_color));
                mTitleView.setBackViewOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Back pops the fragment back stack of the hosting activity instead of
                        // finishing it.
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                });
                mTitleView.setRightViewShowType(TitleView.Type.TYPE_SEARCH, null);
                mTitleView.setRightOtherViewOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TorteLioApi.goSearch("no_navigation", null);
                    }
                });
            } else {
                mTitleView.setVisibility(View.GONE);
            }

            channelId = getArguments().getString(CHANNEL_ID_KEY);
        }


        parentView = (RelativeLayout) mView.findViewById(R.id.parent_view);

        mViewPager = (ViewPager) mView.findViewById(R.id.vp_schedule);
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        // Registered before any adapter is set, so every later swipe updates the tab row through
        // onPageSelected.
        mViewPager.addOnPageChangeListener(onPageChangeListener);

        mSwipeRefreshLayout = (RelativeLayout) mView.findViewById(R.id.refresh_schedule_viewpager);
        // Each date container uses this fragment as its click listener; onClick dispatches on the
        // view id.
        mLayoutDate1 = findViewById(R.id.layout_item_schedule_date_1);
        mLayoutDate1.setOnClickListener(this);
        mLayoutDate2 = findViewById(R.id.layout_item_schedule_date_2);
        mLayoutDate2.setOnClickListener(this);
        mLayoutDate3 = findViewById(R.id.layout_item_schedule_date_3);
        mLayoutDate3.setOnClickListener(this);
        mLayoutDate4 = findViewById(R.id.layout_item_schedule_date_4);
        mLayoutDate4.setOnClickListener(this);
        mLayoutDate5 = findViewById(R.id.layout_item_schedule_date_5);
        mLayoutDate5.setOnClickListener(this);
        mLayoutDate6 = findViewById(R.id.layout_item_schedule_date_6);
        mLayoutDate6.setOnClickListener(this);
        mLayoutDate7 = findViewById(R.id.layout_item_schedule_date_7);
        mLayoutDate7.setOnClickListener(this);

        mTxtDate1 = (LightTextView) findViewById(R.id.tv_item_schedule_date_1);
        mTxtDate2 = (LightTextView) findViewById(R.id.tv_item_schedule_date_2);
        mTxtDate3 = (LightTextView) findViewById(R.id.tv_item_schedule_date_3);
        mTxtDate4 = (LightTextView) findViewById(R.id.tv_item_schedule_date_4);
        mTxtDate5 = (LightTextView) findViewById(R.id.tv_item_schedule_date_5);
        mTxtDate6 = (LightTextView) findViewById(R.id.tv_item_schedule_date_6);
        mTxtDate7 = (LightTextView) findViewById(R.id.tv_item_schedule_date_7);

        mTxtDateDesc1 = (LightTextView) findViewById(R.id.tv_item_schedule_date_desc1);
        mTxtDateDesc2 = (LightTextView) findViewById(R.id.tv_item_schedule_date_desc2);
        mTxtDateDesc3 = (LightTextView) findViewById(R.id.tv_item_schedule_date_desc3);
        mTxtDateDesc4 = (LightTextView) findViewById(R.id.tv_item_schedule_date_desc4);
        mTxtDateDesc5 = (LightTextView) findViewById(R.id.tv_item_schedule_date_desc5);
        mTxtDateDesc6 = (LightTextView) findViewById(R.id.tv_item_schedule_date_desc6);
        mTxtDateDesc7 = (LightTextView) findViewById(R.id.tv_item_schedule_date_desc7);
    }

    @Override
    public void initData() {
        // Hidden first so the old content or hint does not show while the connectivity check and
        // the load run.
        mSwipeRefreshLayout.setVisibility(View.GONE);

        if (!Utils.hasInternet()) {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            showContentHintViewPage(mSwipeRefreshLayout, HintView.Type.NO_INTERNET);
        } else {
            showLoading();
            getData();
        }
    }

    private void getData() {
        // A new loader is created for each call; only onHttpComplete acts on the response, the
        // cache and content-change callbacks do nothing.
        IBeanLoader beanLoader = new BeanLoaderImpl(mActivity.getApplicationContext());
        beanLoader.setCallback(new IBeanLoader.ILoadCallback<ScheduleBeanResult>() {
            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadState, ScheduleBeanResult result) {
            }

            @Override
            public void onContentChange() {
            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadState, ScheduleBeanResult result) {
                // The loading indicator is dismissed for every outcome before the state is
                // examined.
                dismissLoading();
                if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS) {
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    // A successful state with a null result leaves the container visible but
                    // changes no tabs or pages.
                    if (result != null) {
                        setHeaderData(result);
                        // Each load replaces the adapter entirely; the pages are child fragments
                        // and receive the refresh listener so a page can trigger getData again.
                        weekFragmentAdapter = new WeekFragmentPagerAdapter(getChildFragmentManager(), mScheduleFragmentRefreshListener);
                        weekFragmentAdapter.setData(result.data.data);
                        mViewPager.setAdapter(weekFragmentAdapter);
                        // First load: jump to today. Refresh: stay on the tab the user had
                        // selected, e.g. currentPosition 4 keeps page 4 after reloading.
                        if (refreshFlag == false) {
                            // Run in both branches because showTab reads todayPosition to draw
                            // today's marker, so it must be updated first.
                            showToday(result);
                            showTab(todayPosition);
                            mViewPager.setCurrentItem(todayPosition);//设置默认选择为当天日期
                        } else {

                            showToday(result);
                            showTab(currentPosition);
                            mViewPager.setCurrentItem(currentPosition);

                        }

                    }
                } else {
                    // LOAD_FAIL and every other non-success state end the same way, with the
                    // failed-load hint over the container.
                    if (loadState == IBeanLoader.LoadState.LOAD_FAIL) {
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        showContentHintViewPage(mSwipeRefreshLayout, HintView.Type.LOAD_FAILED);
                    } else {
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        showContentHintViewPage(mSwipeRefreshLayout, HintView.Type.LOAD_FAILED);
                    }
                }
                // Reset after every completion so a later plain load goes back to today's tab.
                refreshFlag = false;
            }

        });
        // The request carries channelId from the arguments, possibly null.
        beanLoader.loadHttp(new ScheduleBean(channelId));
    }

    @Override
    public void retryLoad() {
        // Same sequence as initData: hide, check connectivity, then either show the no-internet
        // hint or start the load.
        mSwipeRefreshLayout.setVisibility(View.GONE);
        //判断网络是否可用,去服务器下载资源
        if (!Utils.hasInternet()) {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            showContentHintViewPage(mSwipeRefreshLayout, HintView.Type.NO_INTERNET);
        } else {
            showLoading();
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are handled only when Utils.isGoOn("Schedule_Click", 300L) returns true; other taps
        // are ignored.
        if (Utils.isGoOn("Schedule_Click", 300L)) {
            switch (v.getId()) {
                case R.id.layout_item_schedule_date_1:
                    // When the page actually changes, setCurrentItem also triggers onPageSelected,
                    // so the state and tab update below also cover tapping the tab that is already
                    // current.
                    mViewPager.setCurrentItem(0);
                    currentPosition = 0;
                    showTab(0);
                    break;
                case R.id.layout_item_schedule_date_2:
                    mViewPager.setCurrentItem(1);
                    currentPosition = 1;
                    showTab(1);
                    break;
                case R.id.layout_item_schedule_date_3:
                    mViewPager.setCurrentItem(2);
                    currentPosition = 2;
                    showTab(2);
                    break;
                case R.id.layout_item_schedule_date_4:
                    mViewPager.setCurrentItem(3);
                    currentPosition = 3;
                    showTab(3);
                    break;
                case R.id.layout_item_schedule_date_5:
                    mViewPager.setCurrentItem(4);
                    currentPosition = 4;
                    showTab(4);
                    break;
                case R.id.layout_item_schedule_date_6:
                    mViewPager.setCurrentItem(5);
                    currentPosition = 5;
                    showTab(5);
                    break;
                case R.id.layout_item_schedule_date_7:
                    mViewPager.setCurrentItem(6);
                    currentPosition = 6;
                    showTab(6);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Requires at least seven entries in result.data.data, each date at least two characters long;
     * fewer entries throw IndexOutOfBoundsException from get.
     */
    private void setHeaderData(ScheduleBeanResult result) {

        // Labels are fixed Sunday-first (日 for Sunday through 六 for Saturday), the same order as
        // the weekday values "0".."6" mapped in showToday.
        mTxtDateDesc1.setText("日");
        mTxtDateDesc2.setText("一");
        mTxtDateDesc3.setText("二");
        mTxtDateDesc4.setText("三");
        mTxtDateDesc5.setText("四");
        mTxtDateDesc6.setText("五");
        mTxtDateDesc7.setText("六");

        // Keeps the last two characters of the date, e.g. a date string ending in "08" shows "08"
        // on the first tab.
        mTxtDate1.setText(result.data.data.get(0).date.substring(result.data.data.get(0).date.length() - 2));
        mTxtDate2.setText(result.data.data.get(1).date.substring(result.data.data.get(1).date.length() - 2));
        mTxtDate3.setText(result.data.data.get(2).date.substring(result.data.data.get(2).date.length() - 2));
        mTxtDate4.setText(result.data.data.get(3).date.substring(result.data.data.get(3).date.length() - 2));
        mTxtDate5.setText(result.data.data.get(4).date.substring(result.data.data.get(4).date.length() - 2));
        mTxtDate6.setText(result.data.data.get(5).date.substring(result.data.data.get(5).date.length() - 2));
        mTxtDate7.setText(result.data.data.get(6).date.substring(result.data.data.get(6).date.length() - 2));

    }

    /**
     * Styles the tab row in three passes, each overriding the one before: every tab reset to grey
     * on the disabled background, today's tab given the today background, then the selected tab
     * set to white on the enabled background.
     */
    private void showTab(int position) {

        mTxtDate1.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        mTxtDate2.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        mTxtDate3.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        mTxtDate4.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        mTxtDate5.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        mTxtDate6.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        mTxtDate7.setTextColor(Color.rgb(0x33, 0x33, 0x33));

        mTxtDate1.setBackgroundResource(R.drawable.schedule_week_title_text_color_corner_disabled);
        mTxtDate2.setBackgroundResource(R.drawable.schedule_week_title_text_color_corner_disabled);
        mTxtDate3.setBackgroundResource(R.drawable.schedule_week_title_text_color_corner_disabled);
        mTxtDate4.setBackgroundResource(R.drawable.schedule_week_title_text_color_corner_disabled);
        mTxtDate5.setBackgroundResource(R.drawable.schedule_week_title_text_color_corner_disabled);
        mTxtDate6.setBackgroundResource(R.drawable.schedule_week_title_text_color_corner_disabled);
        mTxtDate7.setBackgroundResource(R.drawable.schedule_week_title_text_color_corner_disabled);

        // Example: todayPosition 3 and position 5 give tab 4 the today background and tab 6 the
        // selected style; when both are 3 the selected style wins because it is applied last.
        if(0==todayPosition){
            mTxtDate1.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            mTxtDate1.setBackgroundResource(R.drawable.schedule_week_title_text_today_color_corner);
        }

        if(1==todayPosition){
            mTxtDate2.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            mTxtDate2.setBackgroundResource(R.drawable.schedule_week_title_text_today_color_corner);
        }

        if(2==todayPosition){
            mTxtDate3.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            mTxtDate3.setBackgroundResource(R.drawable.schedule_week_title_text_today_color_corner);
        }

        if(3==todayPosition){
            mTxtDate4.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            mTxtDate4.setBackgroundResource(R.drawable.schedule_week_title_text_today_color_corner);
        }

        if(4==todayPosition){
            mTxtDate5.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            mTxtDate5.setBackgroundResource(R.drawable.schedule_week_title_text_today_color_corner);
        }

        if(5==todayPosition){
            mTxtDate6.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            mTxtDate6.setBackgroundResource(R.drawable.schedule_week_title_text_today_color_corner);
        }

        if(6==todayPosition){
            mTxtDate7.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            mTxtDate7.setBackgroundResource(R.drawable.schedule_week_title_text_today_color_corner);
        }

        // A position outside 0..6 leaves no tab selected, only today's marker.
        if (position == 0) {
            mTxtDate1.setTextColor(Color.rgb(0xff, 0xff, 0xff));
            mTxtDate1.setBackgroundResource(R.drawable.schedule_week_title_text_color_corner_enabled);
        }
        if (1 == position) {
            mTxtDate2.setTextColor(Color.rgb(0xff, 0xff, 0xff));
            mTxtDate2.setBackgroundResource(R.drawable.schedule_week_title_text_color_corner_enabled);
        }
        if (2 == position) {
            mTxtDate3.setTextColor(Color.rgb(0xff, 0xff, 0xff));
            mTxtDate3.setBackgroundResource(R.drawable.schedule_week_title_text_color_corner_enabled);
        }
        if (3 == position) {
            mTxtDate4.setTextColor(Color.rgb(0xff, 0xff, 0xff));
            mTxtDate4.setBackgroundResource(R.drawable.schedule_week_title_text_color_corner_enabled);
        }
        if (4 == position) {
            mTxtDate5.setTextColor(Color.rgb(0xff, 0xff, 0xff));
            mTxtDate5.setBackgroundResource(R.drawable.schedule_week_title_text_color_corner_enabled);
        }
        if (5 == position) {
            mTxtDate6.setTextColor(Color.rgb(0xff, 0xff, 0xff));
            mTxtDate6.setBackgroundResource(R.drawable.schedule_week_title_text_color_corner_enabled);
        }
        if (6 == position) {
            mTxtDate7.setTextColor(Color.rgb(0xff, 0xff, 0xff));
            mTxtDate7.setBackgroundResource(R.drawable.schedule_week_title_text_color_corner_enabled);
        }
    }


    /**
     * 获取当天在数组位置
     *
     * @param result
     */
    private void showToday(ScheduleBeanResult result) {
        // Scans for the first entry whose date equals result.data.today and stops there.
        for (int i = 0; i < result.data.data.size(); i++) {
            if (result.data.data.get(i).date.equals(result.data.today)) {
                //获取当天位置
                if (result.data.data.get(i).weekday.equals("0")) {
                    todayPosition = 0;
                } else if (result.data.data.get(i).weekday.equals("1")) {
                    todayPosition = 1;
                } else if (result.data.data.get(i).weekday.equals("2")) {
                    todayPosition = 2;
                } else if (result.data.data.get(i).weekday.equals("3")) {
                    todayPosition = 3;
                } else if (result.data.data.get(i).weekday.equals("4")) {
                    todayPosition = 4;
                } else if (result.data.data.get(i).weekday.equals("5")) {
                    todayPosition = 5;
                } else if (result.data.data.get(i).weekday.equals("6")) {
                    todayPosition = 6;
                }
                break;
            }
        }
    }


    /**
     * 刷新监听
     */
    public EveryWeekFragment.ScheduleFragmentRefreshListener mScheduleFragmentRefreshListener = new EveryWeekFragment.ScheduleFragmentRefreshListener() {
        @Override
        public void onGetData() {

            // Set before getData so the success branch restores currentPosition; unlike initData,
            // no loading indicator is shown and the connectivity check is skipped.
            refreshFlag = true;
            getData();
        }
    };
    //判断是否刷新flag
    boolean refreshFlag = false;

    /**
     * viewpager滑动监听
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps currentPosition and the tab highlight in step with swipes as well as with
            // setCurrentItem calls.
            currentPosition = position;
            showTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };
}
