/*
 * Home tab whose channel id and title come from the second of exactly three navigation bars in the
 * initial result, with fixed defaults otherwise. initCid is what loads mInitial, so getTitle
 * returns the default until initCid has run. Both load hooks are empty, so list handling stays in
 * the base class.
 */
package com.tortelio.android.HomePage.fragment;

import android.text.TextUtils;

import com.tortelio.android.HomePage.HomePageManager;
import com.tortelio.android.HomePage.bean.HomeBean;
import com.tortelio.android.initial.InitialResult;

public class AnimeFragment extends HomeBaseFragment {

	InitialResult mInitial;

	@Override
	public void initCid() {
		String animeCid = "9";
		mInitial = HomePageManager.getInitial();
		// Any nav_bars size other than 3, or an empty channel id at index 1, keeps the default
		// "9".
		if (mInitial != null
				&& mInitial.nav_bars != null
				&& mInitial.nav_bars.size() == 3){
			if(!TextUtils.isEmpty(mInitial.nav_bars.get(1).skip_inf.channel_id)){
				animeCid = mInitial.nav_bars.get(1).skip_inf.channel_id;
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
		String anime = "\u52a8\u6f2b";
		if (mInitial != null
				&& mInitial.nav_bars != null
				&& mInitial.nav_bars.size() == 3) {
			// The bar's name is used only when its channel id is non-empty, the same test initCid
			// applies, so the title and the id come from the same source.
			if(!TextUtils.isEmpty(mInitial.nav_bars.get(1).skip_inf.channel_id)){
				anime =  mInitial.nav_bars.get(1).name;
			}
		}
		return anime;
	}
}
