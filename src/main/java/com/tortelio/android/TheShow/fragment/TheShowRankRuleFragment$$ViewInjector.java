/*
 * Binds the title view of the ranking-rules layout to mTitle and clears it again. inject looks the
 * view up by id as a required view, and reset sets the field to null.
 */
package com.tortelio.android.TheShow.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.tortelio.android.R;

public class TheShowRankRuleFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tortelio.android.TheShow.fragment.TheShowRankRuleFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'mTitle'");
    target.mTitle = (com.tortelio.android.CustomUI.TitleView) view;
  }

  public static void reset(com.tortelio.android.TheShow.fragment.TheShowRankRuleFragment target) {
    target.mTitle = null;
  }
}
