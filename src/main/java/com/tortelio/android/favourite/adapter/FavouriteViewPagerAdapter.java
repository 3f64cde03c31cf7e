/*
 * Supplies a two-page favourites pager: page 0 holds the video list fragment and page 1 the post
 * list fragment, and each gets the shared refresh listener. It keeps a reference to the latest
 * instance of each fragment. The host uses those references to query edit mode, item count and
 * refresh state page by page, and to tell one list to reload. These queries dereference the stored
 * fragments, so they rely on getItem or instantiateItem having already run for that page.
 */
package com.tortelio.android.favourite.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.tortelio.android.EndlessRecyleView.OnRefreshListener;
import com.tortelio.android.favourite.bean.FavouriteOperatePost;
import com.tortelio.android.favourite.fragment.FavouriteBaseFragment;
import com.tortelio.android.favourite.fragment.FavouritePostFragment;
import com.tortelio.android.favourite.fragment.FavouriteVideoFragment;

public class FavouriteViewPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;
    private FavouritePostFragment favouritePostFragment ;
    private FavouriteVideoFragment favouriteVideoFragment ;
    private OnRefreshListener onRefreshListener;

    /**
     * Fixed page count. getItem maps position 1 to posts and every other position, including 0, to
     * videos.
     */
    private int fragmentCount = 2;

    public FavouriteViewPagerAdapter(Context context, FragmentManager fm, OnRefreshListener onRefreshListener) {
        super(fm);
        this.mContext = context;
        this.onRefreshListener = onRefreshListener;
    }

    @Override
    public Fragment getItem(int position) {
        FavouriteBaseFragment fragment;
        switch (position) {
            case 1:
                // Fragment.instantiate builds the fragment by class name through its no-argument
                // constructor, so the listener is set after creation rather than passed in.
                favouritePostFragment = (FavouritePostFragment) Fragment.instantiate(mContext, FavouritePostFragment.class.getName());
                favouritePostFragment.setOnRefreshListener(onRefreshListener);
                fragment = favouritePostFragment;
                break;
            default:
                favouriteVideoFragment = (FavouriteVideoFragment) Fragment.instantiate(mContext, FavouriteVideoFragment.class.getName());
                favouriteVideoFragment.setOnRefreshListener(onRefreshListener);
                fragment = favouriteVideoFragment;
                break;
        }
        return fragment;
    }

    /**
     * FragmentStatePagerAdapter can restore fragments from saved state without calling getItem.
     * The references and the refresh listener are therefore set again here for whichever instance
     * is returned.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof FavouritePostFragment) {
            favouritePostFragment = (FavouritePostFragment) item;
            favouritePostFragment.setOnRefreshListener(onRefreshListener);
        } else if (item instanceof FavouriteVideoFragment) {
            favouriteVideoFragment = (FavouriteVideoFragment) item;
            favouriteVideoFragment.setOnRefreshListener(onRefreshListener);
        }
        return item;
    }

    @Override
    public int getCount() {
        return fragmentCount;
    }

    /**
     * Position 1 reads the post fragment; any other value, not just 0, reads the video fragment.
     */
    public boolean isEdit(int pos) {
        return (pos == 1) ? favouritePostFragment.isEdit() : favouriteVideoFragment.isEdit();
    }

    /**
     * Unlike isEdit, positions other than 0 and 1 are ignored here.
     */
    public void setEdit(int pos, boolean edit) {
        if (pos == 1)
            favouritePostFragment.setEdit(edit);
        else if (pos == 0)
            favouriteVideoFragment.setEdit(edit);
    }
    
    /**
     * Returns 0 for any position other than 0 or 1.
     */
    public int getDataSize(int pos) {
		int size=0;
		if (pos == 1)
		    size= favouritePostFragment.getDataSize();
		else if (pos == 0)
		    size= favouriteVideoFragment.getDataSize();
		return size;
	}
    
    /**
     * Returns false for any position other than 0 or 1.
     */
    public boolean isSwipeRefreshing(int pos) {
		boolean isRrefsh=false;
		if (pos == 1)
			isRrefsh= favouritePostFragment.isSwipeRefreshing();
		else if (pos == 0)
			isRrefsh= favouriteVideoFragment.isSwipeRefreshing();
		return isRrefsh;
	}

	/**
	 * TYPE_VIDEO reloads the video page; any other value, including null, reloads the post page.
	 */
	public void updateChange(FavouriteOperatePost.TYPE type) {
		if(FavouriteOperatePost.TYPE.TYPE_VIDEO == type){
			favouriteVideoFragment.retryLoad();
		}else{
			favouritePostFragment.retryLoad();
		}
	}
}
