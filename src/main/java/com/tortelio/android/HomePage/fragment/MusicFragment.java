/*
 * Configures the home page for the third nav bar entry: initCid picks its channel id and getTitle
 * its tab title from the initial config, with "14" and 音乐 as fallbacks.
 */
package com.tortelio.android.HomePage.fragment;

import android.text.TextUtils;

import com.tortelio.android.HomePage.HomePageManager;
import com.tortelio.android.HomePage.bean.HomeBean;
import com.tortelio.android.initial.InitialResult;

/**
 * 音乐界面
 */
public class MusicFragment extends HomeBaseFragment {
    InitialResult mInitial;

    @Override
    public void initCid() {
        String cid = "14";
        mInitial = HomePageManager.getInitial();
        // The config is used only when there are exactly three nav bars and the third has a
        // non-empty channel_id; otherwise channel 14 stays.
        if (null != mInitial && null != mInitial.nav_bars && mInitial.nav_bars.size() == 3
                && !TextUtils.isEmpty(mInitial.nav_bars.get(2).skip_inf.channel_id)) {
           cid = mInitial.nav_bars.get(2).skip_inf.channel_id;
        }
        setCid(cid);
    }

    @Override
    public void httpComplete(int pageNum, HomeBean homeBean) {}

    @Override
    public void cacheComplete(HomeBean data) {}

    @Override
    public String getTitle() {
        String title = "音乐";
        // Uses the same check as initCid, which tests channel_id rather than name, and reads the
        // mInitial set there; while mInitial is null the title stays 音乐.
        if (null != mInitial && null != mInitial.nav_bars && mInitial.nav_bars.size() == 3
                && !TextUtils.isEmpty(mInitial.nav_bars.get(2).skip_inf.channel_id)) {
            title = mInitial.nav_bars.get(2).name;
        }
        return title;
    }
}
