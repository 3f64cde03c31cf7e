/*
 * Supplies three pages: game at position 0, anime at 1 and music at any other position. Each
 * fragment is created on demand by class name. The adapter keeps the last instance of each page
 * type, so that when a page is selected it can start that page's slide timer and stop the others.
 */
package com.tortelio.android.HomePage.adapterHolder;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.baseproject.utils.Logger;
import com.tortelio.android.HomePage.fragment.AnimeFragment;
import com.tortelio.android.HomePage.fragment.GameFragment;
import com.tortelio.android.HomePage.fragment.MusicFragment;

public class HomeViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Each field holds the latest instance the pager created for that type. It stays null until
     * the page is first requested and is replaced if the state adapter creates that page again.
     */
    private AnimeFragment animeFragment;
    private GameFragment gameFragment;
    private MusicFragment musicFragment;

    private Context mContext;

    public HomeViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.mContext = context;
    }


    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        if (position == 0) {
            // Fragment.instantiate builds the fragment from its class name with no arguments
            // bundle.
            f = Fragment.instantiate(mContext, GameFragment.class.getName(), null);
            gameFragment = (GameFragment) f;
        } else if (1 == position) {
            f = Fragment.instantiate(mContext, AnimeFragment.class.getName(), null);
            animeFragment = (AnimeFragment) f;
        } else {
            f = Fragment.instantiate(mContext, MusicFragment.class.getName(), null);
            musicFragment = (MusicFragment) f;
        }
        return f;
    }

    @Override
    public int getCount() {
        // The count is fixed at 3, so getItem's final else branch only ever sees position 2.
        return 3;
    }

    // Starts the slide timer of the selected page and stops the others
    public void pageSelected(int position) {
        Logger.d("topHolder", "onPageSelected:" + position);
        // Exactly one of the three flags becomes true; position 2, or any other value, selects
        // music.
        boolean gameIsStart = false;
        boolean animeIsStart = false;
        boolean musicIsStart = false;
        if (position == 0) {
            gameIsStart = true;
        } else if (1 == position) {
            animeIsStart = true;
        } else {
            musicIsStart = true;
        }
        setHomePageItem(gameIsStart, animeIsStart, musicIsStart);
    }

    /**
     * Fragments that have not been created yet are skipped. For example, selecting position 2 when
     * only game and anime exist stops both of them and does nothing for music.
     */
    private void setHomePageItem(boolean gameIsStart, boolean animeIsStart, boolean musicIsStart) {
        if (gameFragment != null) {
            if (gameIsStart)
                gameFragment.startTimer();
            else
                gameFragment.stopTimer();
        }

        if (animeFragment != null) {
            if (animeIsStart)
                animeFragment.startTimer();
            else
                animeFragment.stopTimer();
        }

        if (musicFragment != null) {
            if (musicIsStart)
                musicFragment.startTimer();
            else
                musicFragment.stopTimer();
        }
    }
}
