/*
 * Keeps one process-wide, lock-guarded list of non-empty strings queued for deletion, matched by
 * exact string equality. Unlike DeleteAbleItemList, getpositions returns null rather than an empty
 * array when nothing is queued.
 */
package com.tortelio.android.Cache.bean;

import java.util.ArrayList;

public class DeleteCachingItemList {
	private static DeleteCachingItemList instance = null;
	private ArrayList<String> deleteAbleList = new ArrayList<String>();

	public static synchronized DeleteCachingItemList getInstance() {
		if (null == instance) {
			instance = new DeleteCachingItemList();
		}
		return instance;
	}

	private DeleteCachingItemList() {
	}

	/**
	 * Returns null when the list is empty, otherwise a new array in insertion order.
	 */
	public synchronized String[] getpositions() {
		String[] positions;
		if (deleteAbleList == null || deleteAbleList.isEmpty())
			positions = null;
		else {
			positions = new String[deleteAbleList.size()];
			for (int i = 0; i < deleteAbleList.size(); i++)
				positions[i] = deleteAbleList.get(i);
		}
		return positions;
	}

	public synchronized void addItems(String webpageurl) {

		// Null or empty strings are ignored; duplicates are kept.
		if (webpageurl == null || "".equals(webpageurl))
			return;
		deleteAbleList.add(webpageurl);
	}

	public synchronized void clearQueue() {
		if(deleteAbleList != null && deleteAbleList.size()!= 0)
			deleteAbleList.clear();
	}

	public synchronized void removeItem(String webpageurl) {
		if (webpageurl == null || "".equals(webpageurl) || deleteAbleList == null
				|| deleteAbleList.size() == 0)
			return;
		// Removes only the first equal entry, so a duplicate added earlier survives one call.
		for (int i = 0; i < deleteAbleList.size(); i++) {
			if (webpageurl.equals(deleteAbleList.get(i))) {
				deleteAbleList.remove(i);
				break;
			}
		}
	}

	public synchronized boolean containsItem(String webpageurl) {
		boolean flag = false;
		if (webpageurl == null || "".equals(webpageurl) || deleteAbleList == null
				|| deleteAbleList.size() == 0)
			return flag;

		for (int i = 0; i < deleteAbleList.size(); i++) {
			if (webpageurl.equals(deleteAbleList.get(i))) {
				flag = true;
				break;
			}
		}
		return flag;
	}

}
