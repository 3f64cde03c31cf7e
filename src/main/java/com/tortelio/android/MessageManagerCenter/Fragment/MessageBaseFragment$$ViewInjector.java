/*
 * Binds the four views of MessageBaseFragment by resource id and clears them again. inject looks
 * each id up in source through the ButterKnife finder and casts it to the field's type, and reset
 * nulls the same four fields.
 */
package com.tortelio.android.MessageManagerCenter.Fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tortelio.android.CustomUI.PageBottomDeleteLayout;
import com.tortelio.android.EndlessRecyleView.EndlessRecyleView;
import com.tortelio.android.EndlessRecyleView.RefreshLayout;
import com.tortelio.android.R;

public class MessageBaseFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MessageBaseFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the quoted field name is used in that
    // error; a view of the wrong type fails at the cast below.
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mRootView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.message_center_refresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = (RefreshLayout) view;
    view = finder.findRequiredView(source, R.id.message_center_recylerView, "field 'mRecyclerView'");
    target.mRecyclerView = (EndlessRecyleView) view;
    view = finder.findRequiredView(source, R.id.edit_delete, "field 'mPageBottomDeleteLayout'");
    target.mPageBottomDeleteLayout = (PageBottomDeleteLayout) view;
  }

  /**
   * Clears exactly the fields inject set, so the fragment keeps no view references after
   * unbinding.
   */
  public static void reset(MessageBaseFragment target) {
    target.mRootView = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mPageBottomDeleteLayout = null;
  }
}
