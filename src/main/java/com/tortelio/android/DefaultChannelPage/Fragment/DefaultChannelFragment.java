/*
 * Shows one channel's page: a collapsing header with background picture, icon, name, play count
 * and VIP mark, above a ViewPager of three child pages (description, videos, playlists) chosen by
 * three text tabs. initView binds the views and wires the app-bar, page-change and click
 * listeners, and initData starts the network load and fills the page list. setData fills the
 * header when the load succeeds. The listeners index viewPagerFragment at 0, 1 and 2 and cast to
 * the child types, so they depend on initData having added the three pages in that order.
 */
package com.tortelio.android.DefaultChannelPage.Fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.LightTextView;
import com.tortelio.android.DefaultChannelPage.ViewPagerAdapter;
import com.tortelio.android.DefaultChannelPage.netBeans.DefaultChannelInfoBean;
import com.tortelio.android.DefaultChannelPage.netBeans.DefaultChannelInfoResult;
import com.tortelio.android.R;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   :默认的频道页
 */

public class DefaultChannelFragment extends TorteLioBaseFragment {
	/**
	 * Argument key whose value initView copies into user_id.
	 */
	public static final String CHANNEL_ID = "channel_id";
	@InjectView(R.id.back_btn_layout)
	LinearLayout mTopBackBtnLayout;
	private ImageView mTopBackBtn;
	private SimpleDraweeView mTopBackgroundPic;
	private SimpleDraweeView mChannelImag;
	private LightTextView mChannelName;
	private LightTextView mChannelPlaytimes;
	private ViewPager mViewPager;
	private ViewPagerAdapter mAdapter;
	/**
	 * initView replaces this default with the channel id from the arguments before initData builds
	 * its request from it.
	 */
	private String user_id = "45";
	@InjectView(R.id.channel_tab_1_text)
	TextView tab1;
	@InjectView(R.id.channel_tab_2_text)
	TextView tab2;
	@InjectView(R.id.channel_tab_3_text)
	TextView tab3;
	CollapsingToolbarLayout collapsingToolbarLayout;

	/**
	 * Fixed order after initData: 0 description, 1 video list, 2 playlist; tab clicks,
	 * onPageSelected and the app-bar listener all rely on these indices.
	 */
	private List<Fragment> viewPagerFragment = new ArrayList<Fragment>();

	private LinearLayout mChannelInfoLayout;


	private DefaultChannelInfoResult defaultChannelInfoResult;
	/**
	 * The nick from the last successful load, shown as the collapsed title; before that the title
	 * is set from a null value.
	 */
	private String channelName;
	/**
	 * Last offset reported by the app bar; the change since then goes to the child pages, e.g.
	 * previous 0 and new -30 pass 30.
	 */
	private int VerticalOffset =0;

	@Override
	public int getLayoutId() {
		return R.layout.default_channel_fragment;
	}

	@Override
	public void initView() {
		// Must run before initData, which creates the request and the child pages from user_id.
		user_id = getArguments().getString(CHANNEL_ID);
		// Fills the annotated fields (tabs, back layout, VIP icon) that setData,
		// addTabLayoutListiner and the listeners below use.
		ButterKnife.inject(this, mView);
		mTopBackBtn = (ImageView) findViewById(R.id.back_btn);
		mTopBackgroundPic = (SimpleDraweeView) findViewById(R.id.background_img);
		mChannelImag = (SimpleDraweeView) findViewById(R.id.default_channel_icon);
		mChannelName = (LightTextView) findViewById(R.id.default_channel_name);
		mChannelPlaytimes = (LightTextView) findViewById(R.id.default_channel_playtimes);
		mChannelInfoLayout = (LinearLayout) findViewById(R.id.default_channel_info_layout);
		collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.channel_icon);
		// Starts blank so the expanded header shows the info layout instead of a title; the offset
		// listener swaps in channelName when collapsed.
		collapsingToolbarLayout.setTitle("");
		mViewPager = (ViewPager) findViewById(R.id.channel_viewpager);
		topBar = (Toolbar)findViewById(R.id.top_layout);
		topBar.setTitle("");
		((AppCompatActivity)getActivity()).setSupportActionBar(topBar);
		((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((AppCompatActivity)getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
		// Gives the back-button area at least the toolbar's height as measured at this point.
		mTopBackBtnLayout.setMinimumHeight(topBar.getHeight());

		appBarLayout = (AppBarLayout)findViewById(R.id.appbar);
		// Each app-bar move first forwards the scroll delta to all three child pages, then
		// switches the header between its collapsed and expanded looks.
		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			private State state;
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				((ChannelBaseFragment)viewPagerFragment.get(1)).setHintViewLayout(VerticalOffset-verticalOffset);
				((ChannelBaseFragment)viewPagerFragment.get(2)).setHintViewLayout(VerticalOffset-verticalOffset);
				((ChannelDescFragment)viewPagerFragment.get(0)).setHintViewLayout(VerticalOffset - verticalOffset);
				// Saved only after the deltas are sent, so the next call measures against this
				// offset.
				VerticalOffset = verticalOffset;
				// Any nonzero offset counts as collapsed, even a one-pixel scroll (offset -1 shows
				// the title and hides the info layout); only offset 0 restores the expanded look.
				if (Math.abs(verticalOffset) > 0) {
					state = State.COLLAPSED;
					collapsingToolbarLayout.setTitle(channelName);
					mChannelInfoLayout.setVisibility(View.INVISIBLE);
					mTopBackBtn.setImageResource(R.drawable.back_bg);

					((ChannelBaseFragment)viewPagerFragment.get(1)).setIsExtend(false);
					((ChannelBaseFragment)viewPagerFragment.get(2)).setIsExtend(false);
				} else {
					state = DefaultChannelFragment.State.EXPANDED;
					collapsingToolbarLayout.setTitle("");
					mChannelInfoLayout.setVisibility(View.VISIBLE);
					mTopBackBtn.setImageResource(R.drawable.back_pressed_bg);
					((ChannelBaseFragment)viewPagerFragment.get(1)).setIsExtend(true);
					((ChannelBaseFragment)viewPagerFragment.get(2)).setIsExtend(true);
				}
			}
		});

		collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.black));
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i2) {

			}

			@Override
			public void onPageSelected(int i) {
				// The selected tab gets the highlight background and selected color while the
				// other two are reset; any index other than 0 or 1 highlights tab3.
				if (i == 0) {
					tab1.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_channel_tab_backg_icon));
					tab2.setBackgroundDrawable(null);
					tab3.setBackgroundDrawable(null);
					tab1.setTextColor(getResources().getColor(R.color.commen_title_bar_selected_text));
					tab2.setTextColor(getResources().getColor(R.color.commen_title_bar_text));
					tab3.setTextColor(getResources().getColor(R.color.commen_title_bar_text));
				} else if (i == 1) {
					tab2.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_channel_tab_backg_icon));
					tab1.setBackgroundDrawable(null);
					tab3.setBackgroundDrawable(null);
					tab2.setTextColor(getResources().getColor(R.color.commen_title_bar_selected_text));
					tab1.setTextColor(getResources().getColor(R.color.commen_title_bar_text));
					tab3.setTextColor(getResources().getColor(R.color.commen_title_bar_text));
				} else {
					tab3.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_channel_tab_backg_icon));
					tab1.setBackgroundDrawable(null);
					tab2.setBackgroundDrawable(null);
					tab3.setTextColor(getResources().getColor(R.color.commen_title_bar_selected_text));
					tab1.setTextColor(getResources().getColor(R.color.commen_title_bar_text));
					tab2.setTextColor(getResources().getColor(R.color.commen_title_bar_text));
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
		addTabLayoutListiner();
	}

	@Override
	public void initData() {
		//加载默认频道页的信息
		DefaultChannelInfoBean bean = new DefaultChannelInfoBean(user_id);
		IBeanLoader iBeanLoader = new BeanLoaderImpl(getContext());
		iBeanLoader.loadHttp(bean);
		iBeanLoader.setCallback(new IBeanLoader.ILoadCallback<DefaultChannelInfoResult>() {
			@Override
			public void onCacheComplete(IBeanLoader.LoadState loadState, DefaultChannelInfoResult bean) {
			}

			@Override
			public void onHttpComplete(IBeanLoader.LoadState loadState, DefaultChannelInfoResult bean) {
				// Only a successful, non-null result touches the header, so a failed load leaves
				// the views as they were.
				if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS && bean != null) {
					setData(bean);
					//记录默认的golbal对象
					defaultChannelInfoResult = bean;
				}
			}

			@Override
			public void onContentChange() {

			}
		});
		// The video and playlist pages receive the same user_id so they load the same channel as
		// the header.
		ChannelVideoFragment channelVideoFragment = new ChannelVideoFragment();
		ChannelPlaylistFragment channelPlaylistFragment = new ChannelPlaylistFragment();
		channelVideoFragment.setUserId(user_id);
		channelPlaylistFragment.setUserId(user_id);
		viewPagerFragment.add(new ChannelDescFragment());
		viewPagerFragment.add(channelVideoFragment);
		viewPagerFragment.add(channelPlaylistFragment);
		mAdapter = new ViewPagerAdapter(getChildFragmentManager(),viewPagerFragment);
		mViewPager.setAdapter(mAdapter);
		// Opens on the video tab, and the offscreen limit of 3 keeps all three pages retained
		// while switching tabs.
		mViewPager.setCurrentItem(1);
		mViewPager.setOffscreenPageLimit(3);

	}

	@Override
	public void retryLoad() {

	}

	/**
	 * 这里设置默认的数据
	 * @param result 获取的返回的数据
	 */
	private void setData(DefaultChannelInfoResult result)
	{
		// Both images are loaded from the URLs in the result; the header text follows from nick
		// and view_count.
		mTopBackgroundPic.setImageURI(Uri.parse(result.home_pic));
		mChannelImag.setImageURI(Uri.parse(result.pic));
		mChannelName.setText(result.nick);
		mChannelPlaytimes.setText("播放:"+result.view_count);
		channelName = result.nick;
		//vip标志的显示
		mVuserIcon.setVisibility(result.isVuser?View.VISIBLE:View.GONE);
		((ChannelDescFragment)viewPagerFragment.get(0)).setDescText(result.about_myself);

	}
	@InjectView(R.id.vip_icon)
	ImageView mVuserIcon;
	Toolbar topBar;
	AppBarLayout appBarLayout;

	/**
	 * 添加监听模块
	 */
	private void addTabLayoutListiner()
	{
		//tab 监听器
		ChannelPageListener listener = new ChannelPageListener();
		// A single listener serves all four views and tells them apart by view id in onClick.
		tab1.setOnClickListener(listener);
		tab2.setOnClickListener(listener);
		tab3.setOnClickListener(listener);
		mTopBackBtnLayout.setOnClickListener(listener);
	}
	@Override
	public void onChangeUpdata(Bundle data) {
	}
	private class ChannelPageListener implements View.OnClickListener
	{

		@Override
		public void onClick(View view) {
			// A tab click only moves the pager; onPageSelected then restyles the tabs. The back
			// layout closes the page through finish.
			switch (view.getId())
			{
				case R.id.channel_tab_1_text:
					mViewPager.setCurrentItem(0);
					break;
				case R.id.channel_tab_2_text:
					mViewPager.setCurrentItem(1);
					break;
				case R.id.channel_tab_3_text:
					mViewPager.setCurrentItem(2);
					break;
				case R.id.back_btn_layout:
					finish();
					break;
			}
		}
	}

	/**
	 * The offset listener records EXPANDED or COLLAPSED here on each app-bar change.
	 */
	private enum State {
		EXPANDED,
		COLLAPSED,
		IDLE
	}
}
