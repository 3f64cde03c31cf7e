/*
 * Builds a search-result header with three sort buttons, a "more" button, and a collapsible panel
 * of three horizontally scrolling rows of filter chips. Sort and filter choices are stored in the
 * shared SearchFilterAndOrder instance `fo`, so other code reading that instance sees what the
 * user chose. A sort tap is first passed to IUgcSortCallBack, which can cancel it, and otherwise
 * writes the button's tag into fo.order. setUgcHeader labels and tags the sort buttons, and
 * setFilterData builds the chip rows. A chip tap updates fo's filter map and sends fo.getFilter()
 * to IUgcFilterCallBack, while showFilter and dissFilter open and close the panel and keep
 * isShowing in step.
 */
package com.tortelio.android.Search.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baseproject.utils.Logger;
import com.tortelio.android.CustomUI.PageHorizontalScrollView;
import com.tortelio.android.R;
import com.tortelio.android.Search.bean.UGCFilter;
import com.tortelio.android.Search.bean.UGCFilterItem;
import com.tortelio.android.Search.bean.UGCSort;
import com.tortelio.android.Utils.DeviceInfo;
import com.tortelio.android.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultUGCHeader extends LinearLayout {

    private static String tag = SearchResultUGCHeader.class.getSimpleName();
    private View header;
    private LayoutInflater mInflater;
    private Context con;

    private TextView filter1, filter2, filter3;
    private RelativeLayout moreFilter;
    public TextView moreFilterText;
    public ImageView moreFilterImg;
    public LinearLayout filterLayout;
    protected LinearLayout typeListView;
    protected LinearLayout areaListView;
    protected LinearLayout yearListView;
    protected PageHorizontalScrollView areascroll;
    protected PageHorizontalScrollView typescroll;
    protected PageHorizontalScrollView yearscroll;
    private ImageView arealistCoverRight;
    private ImageView arealistCoverLeft;
    private ImageView typelistCoverRight;
    private ImageView typelistCoverLeft;
    private ImageView yearlistCoverRight;
    private ImageView yearlistCoverLeft;
    /**
     * Is consulted before any sort or "more" tap takes effect; a false return cancels the tap.
     */
    private SearchAlbumFragment.IUgcSortCallBack callback;
    /**
     * Receives the combined filter string after each chip tap; it is set through setFilterData.
     */
    private SearchAlbumFragment.IUgcFilterCallBack iCallback;
    /**
     * Is passed unchanged to the sort callback on every tap and is set from outside through
     * setCurrPosition.
     */
    private int currPosition = 0;

    private ArrayList<UGCSort> usort;

    /**
     * Is a process-wide instance, so the selected order and filters outlive this view and are read
     * back when buttons and chips are rebuilt.
     */
    SearchFilterAndOrder fo = SearchFilterAndOrder.getInstance();
    String ugcob = null;

    /**
     * Holds the last combined filter string produced by a chip tap.
     */
    public String filterStr = "";
    public ArrayList<UGCFilter> filters;
    public static final int CHANNEL_FILTER_PWDISMISS = 0xCC;

    /**
     * All three sort buttons and the "more" button share this listener and are told apart by view
     * id. The "more" button's tag is the literal "filter", set in initSortView, and it never
     * changes fo.order.
     */
    OnClickListener sortListener = new OnClickListener() {
        public void onClick(View v) {
            Logger.d(tag, "v.getTag()--" + v.getTag());
            if (callback != null) {
                Logger.d(tag, "currPosition--" + String.valueOf(currPosition));
                // Before setUgcHeader assigns tags, a sort view's tag is null and String.valueOf
                // turns it into the string "null".
                if (!callback.onClick(moreFilterText,
                        String.valueOf(v.getTag()), currPosition)) {
                    return;
                }
            }
            switch (v.getId()) {

                case R.id.ugcOb1:
                    Logger.d(tag, "ugcOb1");
                    // The tag holds the sort value that setUgcHeader copied from the server sort
                    // list, so fo.order stores a value and not the shown label.
                    fo.order = String.valueOf(v.getTag());
                    break;

                case R.id.ugcOb2:
                    Logger.d(tag, "ugcOb2");
                    fo.order = String.valueOf(v.getTag());
                    break;

                case R.id.ugcOb3:
                    Logger.d(tag, "ugcOb3");
                    fo.order = String.valueOf(v.getTag());
                    break;
                case R.id.filter:
                    Logger.d(tag, "filter");
                    break;

            }
        }
    };

    public SearchResultUGCHeader(Context context) {
        this(context, null);
    }

    /**
     * Inflates the header layout directly into this LinearLayout, then looks up child views, so
     * initview must run after the inflate.
     */
    public SearchResultUGCHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        con = context;
        mInflater = (LayoutInflater) con
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        header = mInflater.inflate(R.layout.fragment_search_result_ugc_header,
                this);
        initview();
    }

    /**
     * Stores the sort callback before inflating, so sort taps reach it without a later
     * setIUgcSortCallback call.
     */
    public SearchResultUGCHeader(Context con, SearchAlbumFragment.IUgcSortCallBack callback, int type) {
        super(con);
        this.con = con;
        this.callback = callback;
        mInflater = (LayoutInflater) con
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        header = mInflater.inflate(R.layout.fragment_search_result_ugc_header,
                this);
        initview();
    }

    public void setIUgcSortCallback( SearchAlbumFragment.IUgcSortCallBack callback) {
        this.callback = callback;
    }

    private void initview() {
        initSortView(header);
        initFilterView(header);
    }

    private void initSortView(View v) {
        filter1 = (TextView) v.findViewById(R.id.ugcOb1);
        filter2 = (TextView) v.findViewById(R.id.ugcOb2);
        filter3 = (TextView) v.findViewById(R.id.ugcOb3);
        moreFilter = (RelativeLayout) v.findViewById(R.id.filter);
        moreFilterText = (TextView) v.findViewById(R.id.filterRight);
        moreFilterImg = (ImageView) v.findViewById(R.id.filterRightImg);
        moreFilter.setTag("filter");
        filter1.setOnClickListener(sortListener);
        filter2.setOnClickListener(sortListener);
        filter3.setOnClickListener(sortListener);
        moreFilter.setOnClickListener(sortListener);
    }

    /**
     * Gives each scroll row its left and right cover images and the device width. The panel starts
     * GONE until showFilter is called.
     */
    private void initFilterView(View v) {
        filterLayout = (LinearLayout) v.findViewById(R.id.filterLayout);
        typeListView = (LinearLayout) v.findViewById(R.id.typelist);
        areaListView = (LinearLayout) v.findViewById(R.id.arealist);
        yearListView = (LinearLayout) v.findViewById(R.id.yearlist);
        areascroll = (PageHorizontalScrollView) v
                .findViewById(R.id.areascroll);
        typescroll = (PageHorizontalScrollView) v
                .findViewById(R.id.typescroll);
        yearscroll = (PageHorizontalScrollView) v
                .findViewById(R.id.yearscroll);
        arealistCoverRight = (ImageView) v
                .findViewById(R.id.arealist_cover_right);
        arealistCoverLeft = (ImageView) v
                .findViewById(R.id.arealist_cover_left);
        typelistCoverRight = (ImageView) v
                .findViewById(R.id.typelist_cover_right);
        typelistCoverLeft = (ImageView) v
                .findViewById(R.id.typelist_cover_left);
        yearlistCoverRight = (ImageView) v
                .findViewById(R.id.yearlist_cover_right);
        yearlistCoverLeft = (ImageView) v
                .findViewById(R.id.yearlist_cover_left);
        areascroll.setCoverRightImage(arealistCoverRight);
        areascroll.setCoverLeftImage(arealistCoverLeft);
        areascroll.setScreenWidth(DeviceInfo.WIDTH);
        typescroll.setCoverRightImage(typelistCoverRight);
        typescroll.setCoverLeftImage(typelistCoverLeft);
        typescroll.setScreenWidth(DeviceInfo.WIDTH);
        yearscroll.setCoverRightImage(yearlistCoverRight);
        yearscroll.setCoverLeftImage(yearlistCoverLeft);
        yearscroll.setScreenWidth(DeviceInfo.WIDTH);

        areascroll.setVisibility(View.VISIBLE);
        typescroll.setVisibility(View.VISIBLE);
        yearscroll.setVisibility(View.VISIBLE);

        filterLayout.setVisibility(View.GONE);
    }

    /**
     * A non-null total must parse as an integer, or parseInt throws. Sort entries 0, 1 and 2 go to
     * filter1, filter2 and filter3 and later entries are only logged. A button gets the selected
     * style when its value matches fo.order ignoring case. For example, with values "a", "b", "c"
     * and fo.order "B", only filter2 is highlighted, and a null value is never highlighted.
     */
    public void setUgcHeader(String total, ArrayList<UGCSort> sort) {
        if (total != null && Integer.parseInt(total) == 0) {
        }
        if (sort != null && sort.size() != 0) {
            for (int i = 0; i < sort.size(); i++) {
                if (i == 0) {
                    if (sort.get(i).value != null
                            && sort.get(i).value.equalsIgnoreCase(fo.order)) {
                        filter1.setTextAppearance(con,
                                R.style.search_result_filter_title_select);
                    } else {
                        filter1.setTextAppearance(con,
                                R.style.search_result_filter_title);
                    }
                    setSortLabel(sort.get(i).title, filter1);
                    filter1.setTag(sort.get(i).value);

                } else if (i == 1) {
                    if (sort.get(i).value != null
                            && sort.get(i).value.equalsIgnoreCase(fo.order)) {
                        filter2.setTextAppearance(con,
                                R.style.search_result_filter_title_select);
                    } else {
                        filter2.setTextAppearance(con,
                                R.style.search_result_filter_title);
                    }
                    setSortLabel(sort.get(i).title, filter2);
                    filter2.setTag(sort.get(i).value);
                } else if (i == 2) {
                    if (sort.get(i).value != null
                            && sort.get(i).value.equalsIgnoreCase(fo.order)) {
                        filter3.setTextAppearance(con,
                                R.style.search_result_filter_title_select);
                    } else {
                        filter3.setTextAppearance(con,
                                R.style.search_result_filter_title);
                    }
                    setSortLabel(sort.get(i).title, filter3);
                    filter3.setTag(sort.get(i).value);
                } else {
                    Logger.d(tag, "正版视频搜索结果排序大于四个");
                }
            }
        }

    }

    /**
     * An empty title or null view returns early, so the button keeps its previous text. Three
     * known server titles are replaced with different display wording, and any other title is
     * shown as received.
     */
    private void setSortLabel(String sort, TextView textview) {

        if (TextUtils.isEmpty(sort) || textview == null) {
            return;
        }
        if ("人气最旺".equals(sort)) {
            textview.setText("最多播放");
        } else if ("最新更新".equals(sort)) {
            textview.setText("最新发布");
        } else if ("相关性".equals(sort)) {
            textview.setText("综合排序");
        } else {
            textview.setText(sort);
        }
    }

    public void setCurrPosition(int currPosition) {
        this.currPosition = currPosition;
    }

    // 显示初始化程序
    public void initUGCfilterData(ArrayList<UGCFilter> filters) {
        int size = 0;
        if (filters != null) {
            size = filters.size();
        }

        for (int i = 0; i < size; i++) {
            // 类型
            if ("vtype".equalsIgnoreCase(filters.get(i).cat)) {
                initHorizontalScrollView(typeListView, filters.get(i).items,
                        "vtype");
                // 时间
            } else if ("timescope".equalsIgnoreCase(filters.get(i).cat)) {
                initHorizontalScrollView(areaListView, filters.get(i).items,
                        "timescope");
                // 分类
            } else if ("cateids".equalsIgnoreCase(filters.get(i).cat)) {
                initHorizontalScrollView(yearListView, filters.get(i).items,
                        "cateids");
            }
        }
    }

    /**
     * The callback is stored before the rows are built, so chips tapped afterwards report to it.
     */
    public void setFilterData(ArrayList<UGCFilter> filters, SearchAlbumFragment.IUgcFilterCallBack iCallBack) {
        iCallback = iCallBack;
        this.filters = filters;
        initUGCfilterData(filters);
    }

    /**
     * Clears the shared filter state and the stored list but leaves the chip views and their
     * highlighting unchanged until the rows are rebuilt.
     */
    public void clearFilters() {
        filters = null;
        fo.clearFilter();
    }

    /**
     * Rebuilds one row of chips for category cat; the item list must not be null, or the for-each
     * throws. selectViewtxts collects this row's chips so a tap resets only this row's
     * highlighting. When fo holds no value for cat, the first chip is highlighted as the default;
     * otherwise the chip whose value matches, ignoring case, is highlighted. The spacer view is
     * shown only on the first chip.
     */
    private void initHorizontalScrollView(final LinearLayout linearLayout,
                                          List<UGCFilterItem> ugcFliterItems, final String cat) {
        // Clears old chips so rebuilding the same row does not append duplicates.
        linearLayout.removeAllViews();
        final List<View> selectViewtxts = new ArrayList<View>(); // 存取所有textview
        boolean isfirst = true; // 标识是否显示全部类型
        for (final UGCFilterItem temp : ugcFliterItems) {
            LayoutInflater inflater = LayoutInflater.from(con);

            final View convertView = inflater.inflate(
                    R.layout.search_filter_listview_item, null);
            final TextView tv = (TextView) convertView
                    .findViewById(R.id.channel_filter_item);
            View zhanwei = convertView
                    .findViewById(R.id.channel_filter_item_zhanwei);

            tv.setText(temp.title);
            linearLayout.addView(convertView);
            // tv 设置字体背景色
            if (fo != null && fo.getFilterMap() != null) {
                if (TextUtils.isEmpty(fo.getFilterMap().get(cat))) {
                    if (isfirst) {
                        isfirst = false;
                        tv.setBackgroundResource(R.drawable.vip_buy_color_corner_enable);
                        tv.setTextAppearance(con, R.style.search_filter_select);
                        zhanwei.setVisibility(View.VISIBLE);
                    } else {
                        tv.setBackgroundDrawable(null);
                        tv.setTextAppearance(con, R.style.search_filter_noselect);
                    }
                } else {
                    if (isfirst) {
                        isfirst = false;
                        zhanwei.setVisibility(View.VISIBLE);
                    }
                    if (fo.getFilterMap().get(cat).equalsIgnoreCase(temp.value)) {
                        tv.setBackgroundResource(R.drawable.vip_buy_color_corner_enable);
                        tv.setTextAppearance(con, R.style.search_filter_select);
                    } else {

                        tv.setBackgroundDrawable(null);
                        tv.setTextAppearance(con, R.style.search_filter_noselect);
                    }

                }
            } else {
                // Without a filter map only the first chip is styled, and the others keep the
                // inflated layout's default look.
                if (isfirst) {
                    isfirst = false;
                    tv.setBackgroundResource(R.drawable.vip_buy_color_corner_enable);
                    tv.setTextAppearance(con, R.style.search_filter_select);
                    zhanwei.setVisibility(View.VISIBLE);
                }
            }

            selectViewtxts.add(tv);

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no connection the tap shows a tip and changes neither the highlight nor
                    // the stored filters.
                    if (!Utils.hasInternet()) {
                        Utils.showTips(R.string.none_network);
                        return;
                    }
                    for (View selectviewtxt : selectViewtxts) {
                        ((TextView) selectviewtxt).setTextAppearance(con,
                                R.style.search_filter_noselect);
                        ((TextView) selectviewtxt).setBackgroundDrawable(null);
                    }
                    tv.setBackgroundResource(R.drawable.vip_buy_color_corner_enable);
                    tv.setTextAppearance(con, R.style.search_filter_select);
                    // The values "", "0-0" and "0" remove this category from fo, and any other
                    // value stores it with its title. The string sent to the callback is then
                    // rebuilt from fo as a whole, so it includes the other rows' choices.
                    if (!"".equals(temp.value) && !"0-0".equals(temp.value)
                            && !"0".equals(temp.value)) {
                        fo.addFilter(cat, temp.value);
                        fo.addFilterTitle(cat, temp.title);
                    } else {
                        fo.deleteItem(cat);
                        fo.deleteFilterTitle(cat);
                    }
                    filterStr = fo.getFilter();
                    if (iCallback != null) {
                        iCallback.onClick(filterStr);
                    }
                }
            });
        }
    }

    /**
     * Does nothing if filterLayout is null; otherwise it switches the "more" label and icon to
     * their active look and marks the panel as showing.
     */
    public void showFilter() {
        if (filterLayout != null) {
            if (moreFilterText != null) {
                moreFilterText.setTextColor(0xFFFF612A);
            }
            if (moreFilterImg != null) {
                moreFilterImg
                        .setBackgroundResource(R.drawable.channel_filter_icon_selected);
            }
            isShowing = true;
            filterLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also scrolls all three rows back to the start, so reopening the panel shows their first
     * chips.
     */
    public void dissFilter() {
        if (filterLayout != null) {
            if (moreFilterText != null) {
                moreFilterText.setTextColor(0xFF737373);
            }
            if (moreFilterImg != null) {
                moreFilterImg
                        .setBackgroundResource(R.drawable.channel_filter_icon);
            }

            isShowing = false;
            filterLayout.setVisibility(View.GONE);
        }

        areascroll.scrollTo(0, 0);
        typescroll.scrollTo(0, 0);
        yearscroll.scrollTo(0, 0);
    }

    /**
     * Mirrors the panel's visibility and changes only when filterLayout is non-null.
     */
    private boolean isShowing = false;

    // 判断筛选器是否显示
    public boolean isShowing() {
        return isShowing;
    }
}
