/*
 * Keeps one process-wide list of DownloadInfo entries marked for deletion, guarded by the instance
 * lock and matched by taskId. Callers add, remove and query entries by taskId, and
 * containsItemSelect also matches series entries by showid. getVids hands out an array copy, while
 * getDeleteAbleList exposes the live list without taking the lock.
 */
package com.tortelio.android.Cache.bean;

import android.text.TextUtils;

import com.eltevel.download.sdk.DownloadInfo;

import java.util.ArrayList;

public class DeleteAbleItemList {
    /**
     * Created lazily by getInstance, which is synchronized on the class so only one instance is
     * built.
     */
    private static DeleteAbleItemList instance = null;
    private ArrayList<DownloadInfo> deleteAbleList = new ArrayList<>();

    public static synchronized DeleteAbleItemList getInstance() {
        if (null == instance) {
            instance = new DeleteAbleItemList();
        }
        return instance;
    }

    private DeleteAbleItemList() {
    }

    /**
     * Copies into a new array so callers can iterate outside the lock; an empty list gives a
     * zero-length array, never null.
     */
    public synchronized DownloadInfo[] getVids() {
        DownloadInfo[] snapshot;
        if (deleteAbleList == null || deleteAbleList.isEmpty()) {
        		snapshot = new DownloadInfo[0];
        } else {
            snapshot = new DownloadInfo[deleteAbleList.size()];   
            for (int i = 0; i < deleteAbleList.size(); i++) {
            	snapshot[i] = deleteAbleList.get(i);
            }
        }
        return snapshot;
    }

    public synchronized void addItems(DownloadInfo vid) {

        // Entries with an empty-string taskId are dropped, but duplicates are not checked, so the
        // same task can be added twice.
        if (vid == null || "".equals(vid.taskId)) {
            return;
        }
        deleteAbleList.add(vid);
    }

    public synchronized void clearQueue() {
        deleteAbleList.clear();
    }

    public synchronized void removeItem(DownloadInfo vid) {
        if (vid == null || "".equals(vid.taskId) || deleteAbleList == null
                || deleteAbleList.size() == 0) {
            return;
        }
        // Only the first entry with a matching taskId is removed; any duplicates stay.
        for (int i = 0; i < deleteAbleList.size(); i++) {
            if (vid.taskId.equals(deleteAbleList.get(i).taskId)) {
                deleteAbleList.remove(i);
                break;
            }
        }
    }

    public synchronized boolean containsItem(DownloadInfo vid) {
        boolean flag = false;
        if (vid == null || "".equals(vid.taskId) || deleteAbleList == null
                || deleteAbleList.size() == 0) {
            return flag;
        }

        for (int i = 0; i < deleteAbleList.size(); i++) {
             if (vid.taskId.equals(deleteAbleList.get(i).taskId)) {
            		flag = true;
            		break;
            	}
        }
        return flag;
    }
    
    public synchronized boolean containsItemSelect(DownloadInfo vid) {
        boolean flag = false;
        if (vid == null || "".equals(vid.taskId) || deleteAbleList == null
                || deleteAbleList.size() == 0) {
            return flag;
        }

        for (int i = 0; i < deleteAbleList.size(); i++) {
        	if (vid.taskId.equals(deleteAbleList.get(i).taskId)) {
        		flag = true;
        		break;
        	}
        	
        	// Series match example: the list holds taskId "a" with showid "s", and a series vid
        	// with taskId "b" and showid "s" returns true.
        	if (vid.isSeries() && !TextUtils.isEmpty(vid.showid)
        			&& vid.showid.equals(deleteAbleList.get(i).showid)) {
        		flag = true;
        		break;
        	}
        }
        return flag;
    }

    /**
     * Not synchronized and returns the live list, so changes made through it bypass the lock.
     */
    public ArrayList<DownloadInfo> getDeleteAbleList() {
        return deleteAbleList;
    }
}
