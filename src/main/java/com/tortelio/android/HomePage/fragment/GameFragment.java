/*
 * Home tab whose channel id and title come from the first of exactly three navigation bars in the
 * initial result, with fixed defaults otherwise. initCid is what loads mInitial, so getTitle
 * returns the default until initCid has run. Both load hooks are empty, so list handling stays in
 * the base class.
 */
package com.tortelio.android.HomePage.fragment;

import android.text.TextUtils;

import com.tortelio.android.HomePage.HomePageManager;
import com.tortelio.android.HomePage.bean.HomeBean;
import com.tortelio.android.initial.InitialResult;

public class GameFragment extends HomeBaseFragment {

	InitialResult mInitial;

	@Override
	public void initCid() {
		String animeCid = "10";
		mInitial = HomePageManager.getInitial();
		// Any nav_bars size other than 3, or an empty channel id at index 0, keeps the default
		// "10".
		if (mInitial != null
				&& mInitial.nav_bars != null
				&& mInitial.nav_bars.size() == 3){
			if(!TextUtils.isEmpty(mInitial.nav_bars.get(0).skip_inf.channel_id)){
				animeCid = mInitial.nav_bars.get(0).skip_inf.channel_id;
			}
		}
		setCid(animeCid);
	}

	@Override
	public void httpComplete(int arg1, HomeBean home) {

	}

	@Override
	public void cacheComplete(HomeBean home) {
	}

	@Override
	public String getTitle() {
		String game = "\u6e38\u620f";
		if (mInitial != null
				&& mInitial.nav_bars != null
				&& mInitial.nav_bars.size() == 3) {
			// The bar's name is used only when its channel id is non-empty, the same test initCid
			// applies, so the title and the id come from the same source.
			if(!TextUtils.isEmpty(mInitial.nav_bars.get(0).skip_inf.channel_id)){
				game =  mInitial.nav_bars.get(0).name;
			}
		}
		return game;
	}
}
