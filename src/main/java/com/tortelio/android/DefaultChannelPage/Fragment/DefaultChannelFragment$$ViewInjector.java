/*
 * Binds five views of a DefaultChannelFragment and releases them again: inject looks up each view
 * by its resource id through the finder and casts it into the matching field, and reset sets those
 * same fields back to null.
 */
package com.tortelio.android.DefaultChannelPage.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tortelio.android.R;

public class DefaultChannelFragment$$ViewInjector
{
	/**
	 * Each cast assumes the id resolves to that widget type, and the quoted text names the field
	 * being filled for the finder's messages.
	 */
	public static void inject(ButterKnife.Finder finder, final DefaultChannelFragment target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.back_btn_layout, "field 'mTopBackBtnLayout'");
		target.mTopBackBtnLayout = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.vip_icon, "field 'mVuserIcon'");
		target.mVuserIcon = (ImageView) view;
		view = finder.findRequiredView(source, R.id.channel_tab_1_text, "field 'tab1'");
		target.tab1 = (TextView) view;
		view = finder.findRequiredView(source, R.id.channel_tab_2_text, "field 'tab2'");
		target.tab2 = (TextView) view;
		view = finder.findRequiredView(source, R.id.channel_tab_3_text, "field 'tab3'");
		target.tab3 = (TextView) view;
	}

	/**
	 * Clears exactly the five fields that inject assigns, so the fragment keeps no references to
	 * these views.
	 */
	public static void reset(DefaultChannelFragment target)
	{
		target.mTopBackBtnLayout = null;
		target.mVuserIcon = null;
		target.tab1 = null;
		target.tab2 = null;
		target.tab3 = null;
	}
}
