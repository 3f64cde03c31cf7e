/*
 * Supplies the two pages of the search result pager: page 0 is an album search fragment and page 1
 * is a post search fragment. Each getItem call builds a new fragment and puts the keyword in its
 * arguments Bundle under "keyword". It also registers the shared tab header as that fragment's
 * data listener.
 */
package com.tortelio.android.Search.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.TwoTabHeaderLayout;
import com.tortelio.android.Search.ui.SearchAlbumFragment;
import com.tortelio.android.Search.ui.SearchPostFragment;

public class SearchResultPageAdapter extends FragmentStatePagerAdapter {

    private String keyword;
    private TwoTabHeaderLayout tabHeader;

    public SearchResultPageAdapter(FragmentManager fm, String keyWord, TwoTabHeaderLayout mTabs) {
        super(fm);
        this.keyword = keyWord;
        this.tabHeader = mTabs;
    }

    @Override
    public Fragment getItem(int i) {
        TorteLioBaseFragment fragment = null;
        // getCount is 2, so only indexes 0 and 1 occur; any other index would return null.
        switch (i){
            case 0:
                Bundle bundle = new Bundle();
                bundle.putString("keyword", keyword);
                SearchAlbumFragment albumFragment = new SearchAlbumFragment();
                // The listener is set on the instance rather than in the Bundle, so it is not part
                // of the saved arguments.
                albumFragment.setOneDataListener(tabHeader);
                albumFragment.setArguments(bundle);
                fragment = albumFragment;
                break;
            case 1:
                Bundle bundle2 = new Bundle();
                bundle2.putString("keyword", keyword);
                SearchPostFragment postFragment = new SearchPostFragment();
                postFragment.setTwoDataListener(tabHeader);
                postFragment.setArguments(bundle2);
                fragment = postFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
