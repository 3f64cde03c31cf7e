/*
 * Hosts a single CachePageFragment, after loading album-opened info from DownloadManager and
 * before inflating the layout. onCreate adds the fragment only when the manager has none at
 * R.id.cachefragment. Later intents switch its tab through onNewIntent unless it is in edit mode.
 * Back first leaves edit mode, and otherwise saves the red-icon flag as false and finishes.
 * Destroying the activity clears DownloadManager listeners.
 */
package com.tortelio.android.Cache.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.baseproject.utils.Logger;
import com.tortelio.android.Cache.DownloadManager;
import com.tortelio.android.R;

public class CacheActivity extends AppCompatActivity {
	private CachePageFragment cachePageFragment;
	private FragmentManager manager;
	/**
	 * Request code used in onActivityResult; RESULT_OK for it refreshes the fragment's data.
	 */
	public static final int REQUEST = 1;
	private String Tag = "CacheActivity";
	// gotopage
	private int goPage = 0;

	public static final int CACHE_VIEWPAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DownloadManager.getInstance().loadAlbumOpenedInfo();
		this.setContentView(R.layout.activity_cache);

		manager = getSupportFragmentManager();
		cachePageFragment = (CachePageFragment) manager.findFragmentById(R.id.cachefragment);
		if (cachePageFragment != null) {
			return;
		}
		cachePageFragment = new CachePageFragment();
		// Defaults to CACHE_VIEWPAGE (1) when the intent has no extra, and reaches the fragment
		// through its arguments.
		int tab = getIntent().getIntExtra(CachePageFragment.key, CACHE_VIEWPAGE);
		Bundle bundle = new Bundle();
		bundle.putInt(CachePageFragment.key, tab);
		cachePageFragment.setArguments(bundle);
		goFragment(CACHE_VIEWPAGE);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Acts only once the fragment transaction is on the back stack; the default tab here is
		// CACHED_TAB, unlike in onCreate.
		int backStackEntryCount = manager.getBackStackEntryCount();
		if (backStackEntryCount >= 1) {
			if (!cachePageFragment.isEdit()) {
				int tab = getIntent().getIntExtra(CachePageFragment.key, CachePageFragment.CACHED_TAB);
				Logger.d("CacheActivity_Able", "tab : " + tab);
				cachePageFragment.setCurrentFragment(tab);
			}
		}
	}

	/**
	 * 进入指定的Fragment
	 * 
	 * @param whichfragment
	 */
	public void goFragment(int whichfragment) {
		switch (whichfragment) {
		case CACHE_VIEWPAGE:
			// Adding to the back stack makes the count checked in onNewIntent at least 1.
			manager.beginTransaction().add(R.id.cachefragment, cachePageFragment)
					.addToBackStack("cachePageFragment").commit();
			// 已缓存界面
			break;
		default:
			break;
		}
	}

	/**
	 * 监听按下返回键退出app程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    if (cachePageFragment.isEdit()) {    //编辑状态下按返回键时退出编辑
                cachePageFragment.outEditState();
                return true;
            }
            // After finish, the key event still goes on to the superclass.
            DownloadManager.getInstance().saveRedIcon(false);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The id is discarded, so every item is handled by the superclass.
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DownloadManager.getInstance().clearListeners();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CacheActivity.REQUEST && resultCode == RESULT_OK) {
			cachePageFragment.refreshData();
		}
	}
}
