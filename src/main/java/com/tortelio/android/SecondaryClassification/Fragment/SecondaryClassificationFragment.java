/*
 * Shows a channel page made of a title bar, a horizontal strip of radio-button tabs with a sliding
 * indicator image, and a ViewPager whose pages are child fragments chosen per label. The "from"
 * argument picks the label source: "homepage" passes a serialized label list plus a starting
 * index, while "history" passes a channel id whose labels come from the navigation result cached
 * on the application, or fetched when that cache is empty. initView reads the arguments and gives
 * a TabAdapter a callback that turns a label's skip type into a fragment with its arguments.
 * initData then binds the labels, fills titleList and calls initTabs, which builds one button per
 * title and wires the listeners. initData depends on initView having run first, because getData
 * reads from, homePageLabels and mAdapter, which only initView sets.
 */
package com.tortelio.android.SecondaryClassification.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.tortelio.android.Base.ICallBack;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.HomePage.bean.HomePageLabel;
import com.tortelio.android.Module.ModuleFragment;
import com.tortelio.android.R;
import com.tortelio.android.Schedule.Fragment.ScheduleFragment;
import com.tortelio.android.Search.bean.NavigationResult;
import com.tortelio.android.SecondaryClassification.Adapter.TabAdapter;
import com.tortelio.android.SecondaryClassification.Widget.SyncHorizontalScrollView;
import com.tortelio.android.TheShow.fragment.TheShowRankFragment;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.WebView.WebViewFragment;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 主页-栏目页 - 主Fragment
 */
public class SecondaryClassificationFragment extends TorteLioBaseFragment implements View.OnClickListener {
    /**
     * Used as each tab button's left and right margin through setMargins, which takes pixels, as
     * the indicator's starting left, and as the gap term in the indicator slide formula.
     */
    public static final  int    INDICATOR_MARGIN = 36;
    /**
     * Read values are "history" and "homepage"; the same key is written as "all" or "more" into
     * the arguments of child page fragments.
     */
    public static final String  FROM_ID_KEY      = "classification.from.key";
    /**
     * Title text for the homepage path; the module_label bundles also write a title under this
     * key's literal string.
     */
    public static final  String TITLE_LABEL_ID_KEY      = "classification.title_label_id.key";
    /**
     * Holds a serializable ArrayList of HomePageLabel in the homepage path.
     */
    public static final  String LABEL_LIST_KEY  = "classification.labellist.key";
    /**
     * Int index into the label list from LABEL_LIST_KEY, taken before unsupported labels are
     * filtered out.
     */
    public static final  String CURRENT_POSITION_KEY  = "classification.current_position.key";
    /**
     * Channel id that picks one channel's labels in the history path; it is also passed on to
     * ScheduleFragment.
     */
    public static final  String CHANNEL_ID_KEY  = "classification.channel.key";


    private LayoutInflater                                        mInflater;
    /**
     * Only used on a failed navigation load, where it is made visible and given the load-failed
     * hint view.
     */
    private RelativeLayout mSwipeRefreshLayout;
    Activity mActivity;

    private TitleView mTitleView;
    private RelativeLayout rl_nav                              = null;//包含HSV的布局
    private SyncHorizontalScrollView                              mHsv;//滚动条
    private RadioGroup                                            rg_nav_content                       = null;//横向导航的RadioGroup
    private ImageView                                             iv_nav_indicator               = null;//横向导航的选择器
    private int                                   currentIndicatorLeft                                        = INDICATOR_MARGIN;
    private ViewPager                             mViewPager; //fragment切换容器
    private TabAdapter                                            mAdapter; //fragment适配器

    private String                                                from;//来源页面：homepage 或 history
    private NavigationResult mNavigationData;//包含栏目数据的实体类
    /**
     * One title per label, in adapter order, so button i and page i always refer to the same
     * label.
     */
    private List<String> titleList;//标题list
    private List<NavigationResult.ResultsEntity.ChannelListsInfEntity.LabelsEntity> labelList;//存放栏目所有标签list
    private List<HomePageLabel> homePageLabels;//存放主页传递过来的标签list
    /**
     * In the homepage path it is the argument index remapped after filtering; in the history path
     * it is the index of the first "choiceness" label, or the field's existing value (0 on first
     * use) when none exists. initTabs uses it as a child index of rg_nav_content.
     */
    private int curPosition;//某个栏目的标签

    private String title;//栏目的标题
    private String channelId;//传递来的频道id

    @Override
    public int getLayoutId() {
        return R.layout.fragment_secondary_classification_layout;
    }

    @Override
    public void initView() {
        // Kept for the scroll view setup and the inflater below.
        mActivity = getActivity();
        mSwipeRefreshLayout = (RelativeLayout) mView.findViewById(R.id.refresh_schedule_viewpager);
        mTitleView = (TitleView) findViewById(R.id.secondary_classification_titlebar);
        mTitleView.setBackViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves this page by popping the host activity's fragment back stack.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        mTitleView.showBottomLine(false);

        rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
        mHsv = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
        rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
        iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);


        mHsv.setSomeParam(rl_nav, null, null, mActivity);
        mInflater = LayoutInflater.from(mActivity);
        mViewPager = (ViewPager) findViewById(R.id.id_pager);
        // Without arguments no adapter is created, so the pager is given a null adapter at the
        // end.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            from = mBundle.getString(FROM_ID_KEY);
            // The history callback reads labelList when each page is requested, so labels added
            // later by bindNavigationData are seen without building a new callback.
            if (from.equals("history")) {
                mTitleView.setRightViewShowType(TitleView.Type.TYPE_SEARCH, null);
                mTitleView.setRightOtherViewOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TorteLioApi.goSearch("no_navigation", null);
                    }
                });
                mTitleView.setBackgroundColor(getResources().getColor(R.color.share_layout_bg_color));
                channelId = mBundle.getString(CHANNEL_ID_KEY);
                // bindNavigationData keeps only filter_tag, choiceness and module_label labels, so
                // only those three branches are needed here; any other type would yield a null
                // fragment.
                mAdapter = new TabAdapter<NavigationResult.ResultsEntity.ChannelListsInfEntity.LabelsEntity>(getChildFragmentManager());
                mAdapter.setFragmentDataForTabAdapter(new FragmentDataForTabAdapter() {
                    @Override
                    public Fragment getTabFragment(int position) {
                        Fragment fragment = null;
                        if(labelList != null && labelList.size()>0) {
                            // The "-2" literal is compared first, so a null brief_filter falls
                            // through to the Other fragment, which additionally gets sort and
                            // filter values.
                            if (labelList.get(position).skip_inf.skip_type.equals("filter_tag")) {
                                if ("-2".equals(labelList.get(position).skip_inf.brief_filter)) {
                                    fragment = new SecondaryClassificationAllFragment();
                                    Bundle bundle3 = new Bundle();
                                    bundle3.putString("classification.first_tag_id.key", labelList.get(position).skip_inf.first_tag_id);
                                    bundle3.putString("classification.tag_type.key", labelList.get(position).skip_inf.tag_type);
                                    bundle3.putString("classification.image_state.key", labelList.get(position).skip_inf.image_state);
                                    bundle3.putString(FROM_ID_KEY, "all");
                                    bundle3.putString("classification.title_id.key", labelList.get(position).skip_inf.title);
                                    fragment.setArguments(bundle3);

                                } else {
                                    fragment = new SecondaryClassificationOtherFragment();
                                    Bundle bundle4 = new Bundle();
                                    bundle4.putString("classification.title_id.key", labelList.get(position).skip_inf.title);
                                    bundle4.putString("classification.first_tag_id.key", labelList.get(position).skip_inf.first_tag_id);
                                    bundle4.putString("classification.brief_sort_by.key", labelList.get(position).skip_inf.brief_sort_by);
                                    bundle4.putString("classification.brief_filter.key", labelList.get(position).skip_inf.brief_filter);
                                    bundle4.putString("classification.tag_type.key", labelList.get(position).skip_inf.tag_type);
                                    bundle4.putString("classification.image_state.key", labelList.get(position).skip_inf.image_state);
                                    bundle4.putString(FROM_ID_KEY, "all");
                                    fragment.setArguments(bundle4);
                                }

                            } else if (labelList.get(position).skip_inf.skip_type.equals("choiceness")) {
                                // The choiceness page only needs the label's channel id.
                                fragment = new SecondaryClassificationSelectnessFragment();
                                Bundle bundle5 = new Bundle();
                                bundle5.putString("classification.channel.key", labelList.get(position).skip_inf.channel_id);
                                fragment.setArguments(bundle5);
                            } else if (labelList.get(position).skip_inf.skip_type.equals("module_label")) {
                                fragment = new SecondaryClassificationLabelTopFragment();
                                Bundle bundle6 = new Bundle();
                                bundle6.putString("classification.title_label_id.key", labelList.get(position).skip_inf.title);
                                bundle6.putString("classification.labeltop_first_id.key", labelList.get(position).skip_inf.labeltop_first_id);
                                bundle6.putString("classification.labeltop_second_id.key", labelList.get(position).skip_inf.labeltop_second_id);
                                bundle6.putString("classification.image_state.key", labelList.get(position).skip_inf.image_state);
                                bundle6.putString(FROM_ID_KEY, "all");
                                fragment.setArguments(bundle6);

                            }

                        }

                        return fragment;
                    }

                    @Override
                    public String getTabTitle(int position) {
                        // Returns null when no labels are loaded yet.
                        return labelList != null && labelList.size() > 0 ? labelList.get(position).label_title : null;
                    }
                });
            } else  if (from.equals("homepage")) {
                mTitleView.setRightViewShowType(TitleView.Type.TYPE_SEARCH, null);
                mTitleView.setRightOtherViewOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TorteLioApi.goSearch("no_navigation", null);
                    }
                });
                mTitleView.setBackgroundColor(getResources().getColor(R.color.share_layout_bg_color));
                // The list from the arguments is filtered in place below, and it becomes the
                // adapter's data, so indexes here match tab indexes.
                homePageLabels = (ArrayList<HomePageLabel>) mBundle.getSerializable(LABEL_LIST_KEY);
                curPosition = mBundle.getInt(CURRENT_POSITION_KEY);
                // The chosen label is kept so its index can be found again after the filtering.
                HomePageLabel curLabel = curPosition >= 0 && curPosition < homePageLabels.size() ? homePageLabels.get(curPosition) : null;
                // 去掉无类型或不支持类型的标签
                for (int i = 0; i < homePageLabels.size(); i++) {
                    // Labels with a null or unlisted skip type are dropped, and i is stepped back
                    // after each removal so the element that shifts into slot i is still checked.
                    // Example: [X(null), Y(url), Z(mid)] with index 2 selects Z; X is removed, Z
                    // moves to index 1, so curPosition becomes 1. Had the index pointed at X,
                    // indexOf would give -1 and curPosition 0.
                    if(homePageLabels.get(i).skip_inf.skip_type == null
                            || !(homePageLabels.get(i).skip_inf.skip_type.equals("filter_tag") ||
                            homePageLabels.get(i).skip_inf.skip_type.equals("choiceness") ||
                            homePageLabels.get(i).skip_inf.skip_type.equals("module_label") ||
                            homePageLabels.get(i).skip_inf.skip_type.equals("week_schedule") ||
                            homePageLabels.get(i).skip_inf.skip_type.equals("the_show") ||
                            homePageLabels.get(i).skip_inf.skip_type.equals("url") ||
                            homePageLabels.get(i).skip_inf.skip_type.equals("mid"))) {
                        homePageLabels.remove(i);
                        i--;
                    }
                }
                // curPosition becomes the chosen label's index in the filtered list (0 if it was removed).
                curPosition = Math.max(0, homePageLabels.indexOf(curLabel));
                // Title is applied later in bindHomePagesData.
                title = mBundle.getString(TITLE_LABEL_ID_KEY);
                // The homepage callback supports seven skip types, the same set the filter above
                // keeps.
                mAdapter = new TabAdapter<HomePageLabel>(getChildFragmentManager());
                mAdapter.setFragmentDataForTabAdapter(new FragmentDataForTabAdapter() {
                    @Override
                    public Fragment getTabFragment(int position) {
                        Fragment fragment = null;
                        if(homePageLabels != null && homePageLabels.size()>0) {
                            // Branches for filter_tag, choiceness and module_label build the same
                            // arguments as the history path, from HomePageLabel fields.
                            if (homePageLabels.get(position).skip_inf.skip_type.equals("filter_tag")) {
                                if ("-2".equals(homePageLabels.get(position).skip_inf.brief_filter)) {
                                    fragment = new SecondaryClassificationAllFragment();
                                    Bundle bundle3 = new Bundle();
                                    bundle3.putString("classification.first_tag_id.key", homePageLabels.get(position).skip_inf.first_tag_id);
                                    bundle3.putString("classification.tag_type.key", homePageLabels.get(position).skip_inf.tag_type);
                                    bundle3.putString("classification.image_state.key", homePageLabels.get(position).skip_inf.image_state);
                                    bundle3.putString(FROM_ID_KEY, "all");
                                    bundle3.putString("classification.title_id.key", homePageLabels.get(position).skip_inf.title);
                                    fragment.setArguments(bundle3);

                                } else {
                                    fragment = new SecondaryClassificationOtherFragment();
                                    Bundle bundle4 = new Bundle();
                                    bundle4.putString("classification.title_id.key", homePageLabels.get(position).skip_inf.title);
                                    bundle4.putString("classification.first_tag_id.key", homePageLabels.get(position).skip_inf.first_tag_id);
                                    bundle4.putString("classification.brief_sort_by.key", homePageLabels.get(position).skip_inf.brief_sort_by);
                                    bundle4.putString("classification.brief_filter.key", homePageLabels.get(position).skip_inf.brief_filter);
                                    bundle4.putString("classification.tag_type.key", homePageLabels.get(position).skip_inf.tag_type);
                                    bundle4.putString("classification.image_state.key", homePageLabels.get(position).skip_inf.image_state);
                                    bundle4.putString(FROM_ID_KEY, "all");
                                    fragment.setArguments(bundle4);
                                }

                            } else if (homePageLabels.get(position).skip_inf.skip_type.equals("choiceness")) {
                                fragment = new SecondaryClassificationSelectnessFragment();
                                Bundle bundle5 = new Bundle();
                                bundle5.putString("classification.channel.key", homePageLabels.get(position).skip_inf.channel_id);
                                fragment.setArguments(bundle5);
                            } else if (homePageLabels.get(position).skip_inf.skip_type.equals("module_label")) {
                                fragment = new SecondaryClassificationLabelTopFragment();
                                Bundle bundle6 = new Bundle();
                                bundle6.putString("classification.title_label_id.key", homePageLabels.get(position).skip_inf.title);
                                bundle6.putString("classification.labeltop_first_id.key", homePageLabels.get(position).skip_inf.labeltop_first_id);
                                bundle6.putString("classification.labeltop_second_id.key", homePageLabels.get(position).skip_inf.labeltop_second_id);
                                bundle6.putString("classification.image_state.key", homePageLabels.get(position).skip_inf.image_state);
                                bundle6.putString(FROM_ID_KEY, "all");
                                fragment.setArguments(bundle6);

                            } else if (homePageLabels.get(position).skip_inf.skip_type.equals("week_schedule")) {
                                // Weekly schedule page, told it was opened from "more" and given
                                // the label's channel id.
                                fragment = new ScheduleFragment();
                                Bundle bundle7 = new Bundle();
                                bundle7.putString(FROM_ID_KEY, "more");
                                bundle7.putString(CHANNEL_ID_KEY, homePageLabels.get(position).skip_inf.channel_id);
                                fragment.setArguments(bundle7);
                            } else if (homePageLabels.get(position).skip_inf.skip_type.equals("the_show")) {
                                // Rank page opened with the fixed arguments year "-1" and num 0.
                                fragment = new TheShowRankFragment();
                                Bundle bundle8 = new Bundle();
                                bundle8.putString("year", "-1");
                                bundle8.putInt("num", 0);
                                bundle8.putString(FROM_ID_KEY, "more");
                                fragment.setArguments(bundle8);

                            } else if (homePageLabels.get(position).skip_inf.skip_type.equals("url")) {
                                String skip_url = URLDecoder.decode(homePageLabels.get(position).skip_inf.skip_url);
                                if (!TextUtils.isEmpty(skip_url) && !skip_url.startsWith("http")) {
                                    skip_url = "http://"+skip_url;
                                }

                                fragment = new WebViewFragment();
                                Bundle mBundle3 = new Bundle();
                                mBundle3.putString(FROM_ID_KEY, "more");
                                // The web page is opened with a null title.
                                mBundle3.putString("webView.title.key", null);
                                mBundle3.putString("webView.url.key", skip_url);

                                fragment.setArguments(mBundle3);
                            } else if (homePageLabels.get(position).skip_inf.skip_type.equals("mid")) {
                                // Module page, identified by the label's module id.
                                fragment = new ModuleFragment();
                                Bundle bundle7 = new Bundle();
                                bundle7.putString(FROM_ID_KEY, "more");
                                bundle7.putString("module.id", homePageLabels.get(position).skip_inf.module_id);
                                fragment.setArguments(bundle7);
                            }

                        }

                        return fragment;
                    }

                    @Override
                    public String getTabTitle(int position) {
                        return homePageLabels != null && homePageLabels.size() > 0 ? homePageLabels.get(position).label_title : null;
                    }
                });
            }
        }

        // Real labels reach the adapter later through setData and notifyDataSetChanged, from
        // bindHomePagesData or bindNavigationData.
        mViewPager.setAdapter(mAdapter);

    }

    @Override
    public void initData() {
        // Both lists start empty here; the history path fills them in bindNavigationData, the
        // homepage path fills titleList in bindHomePagesData.
        labelList = new ArrayList<>();
        titleList = new ArrayList<>();
        getData();
    }

    /**
     * The homepage path binds at once and builds the tabs; the history path may finish
     * asynchronously, and bindNavigationData calls initTabs itself. retryLoad runs this again
     * after a failed load.
     */
    public void getData() {
        if (from.equals("homepage")) {//主页传递过来要显示的标签
            bindHomePagesData(homePageLabels);
            initTabs();
        } else if (from.equals("history")) {//从导航请求数据
            requestNavigationData();
        }
    }

    /**
     * Needs titleList filled and curPosition below the button count. setListener runs before the
     * button is checked, so the check fires onCheckedChanged, which moves the pager and scrolls
     * the strip. The button is measured with UNSPECIFIED specs because it may not be laid out yet,
     * and its measured width becomes the indicator's width.
     */
    private void initTabs() {
        initNavigationHSV(titleList);
        setListener();

        ((RadioButton) rg_nav_content.getChildAt(curPosition)).setChecked(true);
        ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();//获取导航条对应的参数
        ((RadioButton) rg_nav_content.getChildAt(curPosition)).measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        cursor_Params.width = ((RadioButton) rg_nav_content.getChildAt(curPosition)).getMeasuredWidth();
        iv_nav_indicator.setLayoutParams(cursor_Params);


    }

    @Override
    public void retryLoad() {//点击重新加载
        getData();
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * 获取数据
     */
    private void requestNavigationData() {
        // A navigation result already held in the application's static field is reused; otherwise
        // it is fetched, stored there for later pages, then bound.
        NavigationResult mResult = TorteLioApplication.sNavigationResult;
        if(mResult == null){
            ((TorteLioApplication) getApplicationContext()).initNavigationData(new ICallBack<NavigationResult>(){

                @Override
                public void onSuccess(NavigationResult data) {
                    TorteLioApplication.sNavigationResult = data;
                    bindNavigationData(data);
                }

                @Override
                public void onFailed() {
                    // The failure hint is shown over this layout; retrying goes through retryLoad
                    // and getData.
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    showContentHintViewPage(mSwipeRefreshLayout, HintView.Type.LOAD_FAILED);
                }
            });
        }else {
            bindNavigationData(mResult);
        }
    }

    /**
     * 解析主页跳转到栏目页的数据
     */
    private void bindHomePagesData(List<HomePageLabel> PageLabels) {
        // The title is set even when the label list is empty.
        mTitleView.setTitleText(title);
        if (PageLabels != null && PageLabels.size() > 0) {
            mAdapter.setData(PageLabels);
            mAdapter.notifyDataSetChanged();
            // The pager moves before any tab buttons exist; initTabs later checks the matching
            // button.
            mViewPager.setCurrentItem(curPosition);

            // Titles are added in the same order as the adapter data, keeping button ids aligned
            // with page indexes.
            for (int i = 0; i < PageLabels.size(); i++) {
                titleList.add(PageLabels.get(i).label_title);
            }
        }

    }


    /**
     * 解析data
     */
    private void bindNavigationData(NavigationResult data) {
        // Only the first channel whose skip_inf.channel_id equals channelId is used; if none
        // matches, labelList stays empty and the title is left as it was.
        for (int i = 0; i < data.results.channel_lists_inf.size(); i++) {
            if (channelId.equals(data.results.channel_lists_inf.get(i).skip_inf.channel_id)) {
                mTitleView.setTitleText(data.results.channel_lists_inf.get(i).skip_inf.title);
                labelList.addAll(data.results.channel_lists_inf.get(i).labels);
                break;
            }

        }
        // Labels whose type the history callback cannot build are removed; i is stepped back so
        // the shifted next element is not skipped.
        for (int i = 0; i < labelList.size(); i++) {
            if (!(labelList.get(i).skip_inf.skip_type.equals("filter_tag") ||
                    labelList.get(i).skip_inf.skip_type.equals("choiceness") ||
                    labelList.get(i).skip_inf.skip_type.equals("module_label"))) {
                labelList.remove(i);
                i--;
            }
        }
        for (int i = 0; i < labelList.size(); i++) {
            titleList.add(labelList.get(i).label_title);
        }
        // The adapter is updated only when labels remain; with none it keeps its earlier data.
        if (labelList != null && labelList.size() > 0) {
            mAdapter.setData(labelList);
            mAdapter.notifyDataSetChanged();
        }

        // The first "choiceness" label becomes the starting page. Example: types [filter_tag,
        // choiceness, module_label] give curPosition 1.
        for (int i = 0; i < labelList.size(); i++) {
            if (labelList.get(i).skip_inf.skip_type.equals("choiceness")) {
                curPosition = i;
                mViewPager.setCurrentItem(curPosition);
                break;
            }
        }
        // Builds the buttons from the titleList just filled and checks the one at curPosition.
        initTabs();
    }

    // 初始化radiogroup
    private void initNavigationHSV(List<String> titles) {
        // Clears buttons from any earlier call before one button per title is added.
        rg_nav_content.removeAllViews();
        RadioButton rb;
        RadioGroup.LayoutParams params_rb = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
        params_rb.setMargins(INDICATOR_MARGIN, 0, INDICATOR_MARGIN, 0);//导航项左右间距
        for (int i = 0; i < titles.size(); i++) {
            rb = (RadioButton) mInflater.inflate(
                    R.layout.nav_radiogroup_item, null
            );
            // The id equals the button's index, so the checkedId reported by the RadioGroup is
            // used directly as both child index and page index.
            rb.setId(i);
            rb.setText(titles.get(i));
            rg_nav_content.addView(rb, params_rb);

        }
    }


    /**
     * 设置监听器
     */
    private void setListener() {


        /**
         * viewPager的滑动事件监听
         */
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Indicator x is the current button's x plus (first button's x + current button's
            // width + INDICATOR_MARGIN) times the scroll offset. Example: first x 36, current x
            // 200 with width 100, offset 0.5 gives 200 + (36 + 100 + 36) × 0.5 = 286.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 导航项位置改变
                int indicatorLeft = (int) ((RadioButton) rg_nav_content.getChildAt(position)).getX()
                        + (int) ((((RadioButton) rg_nav_content.getChildAt(0)).getX()//视图左边距
                        + ((RadioButton) rg_nav_content.getChildAt(position)).getWidth()//选中导航项本身的宽度
                        + INDICATOR_MARGIN)//导航项之间的间距
                        * positionOffset);
                iv_nav_indicator.setX(indicatorLeft);
            }

            @Override
            public void onPageSelected(int position) {//已选择
                // Clicking the matching button checks it, which runs onCheckedChanged; the child
                // count check skips pages that have no button.
                if (rg_nav_content != null && rg_nav_content.getChildCount() > position) {
                    ((RadioButton) rg_nav_content.getChildAt(position)).performClick();//执行按钮的点击事件
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is used as a child index because button ids are their indexes;
                // getWidth is used here because the buttons are laid out by the time a user or
                // page change checks one.
                if (rg_nav_content != null && rg_nav_content.getChildAt(checkedId) != null) {
                    ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();//获取导航条对应的参数
                    cursor_Params.width = ((RadioButton)rg_nav_content.getChildAt(checkedId)).getWidth();
                    iv_nav_indicator.setLayoutParams(cursor_Params);

                    mViewPager.setCurrentItem(checkedId);

                    // 滚动条
                    currentIndicatorLeft = ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft();

                    // With three or more tabs, a tab at index 2 or above is scrolled so it lands
                    // where the third tab sits: lefts 36, 172, 308, 444 and a check on index 3
                    // give a target of 444 - 308 = 136. Tabs 0 and 1 use 0 minus the third tab's
                    // left, a negative target. With fewer than three tabs the strip scrolls to the
                    // checked tab's left.
                    if (rg_nav_content.getChildCount() >= 3) {
                        mHsv.smoothScrollTo((checkedId > 1 ?((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft() : 0) - ((RadioButton) rg_nav_content.getChildAt(2)).getLeft(), 0);
                    } else {
                        mHsv.smoothScrollTo(((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft(), 0);
                    }
                }
            }
        });
    }

    /**
     * 标签tab的数据适配接口
     */
    public interface FragmentDataForTabAdapter {
        /**
         * TabAdapter gets pages and titles through this interface; the implementations above
         * return a null fragment for unsupported types and a null title when no labels are loaded.
         */
        Fragment getTabFragment(int position);

        String getTabTitle(int position);
    }
}
