/*
 * Backs a two-page pager holding the finished-downloads page and the in-progress page. It forwards
 * edit mode, item counts and refresh requests from the host screen to the page chosen by index.
 * getItem creates a new fragment by class name. instantiateItem records the instance the pager
 * actually uses, including one restored from saved state, so later calls reach the live fragment.
 * The forwarding methods treat index 0 as the finished page, while getItem and instantiateItem
 * compare against CachePageFragment.CACHED_TAB.
 */
package com.tortelio.android.Cache.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.tortelio.android.Cache.ui.CachePageFragment;
import com.tortelio.android.Cache.ui.CachedPageFragment;
import com.tortelio.android.Cache.ui.CachingPageFragment;

public class CacheViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Latest instance of each page, replaced whenever getItem or instantiateItem runs for that
     * position.
     */
    private CachedPageFragment cachedFragment;
    private CachingPageFragment cachingFragment;

    private Context mContext;

    /**
     * Fixed at two; any position other than CACHED_TAB is treated as the in-progress page.
     */
    private int fragmentCount = 2;

    public CacheViewPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        android.support.v4.app.Fragment mFragment;
        if (position == CachePageFragment.CACHED_TAB) {
            // References are refreshed whenever the pager creates or restores a page; until a
            // position has been instantiated its field is null, and isEdit, setEdit and refreshData
            // would then throw, while getDataSize returns 0.
            cachedFragment = (CachedPageFragment) android.support.v4.app.Fragment.instantiate(mContext,
                    CachedPageFragment.class.getName());
            mFragment = cachedFragment;
        } else {
            cachingFragment = (CachingPageFragment) android.support.v4.app.Fragment.instantiate(mContext,
                    CachingPageFragment.class.getName());
            mFragment = cachingFragment;
        }
        return mFragment;
    }

    @Override
    public int getCount() {
        return fragmentCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentStatePagerAdapter can return a fragment restored from saved state without
        // calling getItem, so the reference is taken from this result.
        Object item = super.instantiateItem(container, position);
        if (position == CachePageFragment.CACHED_TAB) {
            cachedFragment = (CachedPageFragment) item;
        } else {
            cachingFragment = (CachingPageFragment) item;
        }
        return item;
    }


    /**
     * 获取当前的内编辑状态
     *
     * @param vpChild
     * @return
     */
    public boolean isEdit(int vpChild) {
        // These methods compare against a literal 0 rather than CACHED_TAB, so the two must agree
        // for the intended page to be reached.
        if (vpChild == 0) {
            return cachedFragment.isEdit();
        } else {
            return cachingFragment.isEdit();
        }

    }

    public void setEdit(int vpChild, boolean isEdit) {
        if (vpChild == 0) {
            cachedFragment.setEdit(isEdit);
        } else {
            cachingFragment.setEdit(isEdit);
        }
    }

    public int getDataSize(int vpChild) {

        if (vpChild == 0) {
            if (cachedFragment != null) {
                return cachedFragment.getSize();
            }
        } else {
            if (cachingFragment != null) {
                return cachingFragment.getSize();
            }
        }
        return 0;
    }

    public void refreshData(int vpChild) {
        if (vpChild == 0) {
            cachedFragment.refreshData();
        } else {
            cachingFragment.refreshData();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
