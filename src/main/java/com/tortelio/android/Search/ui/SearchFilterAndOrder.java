/*
 * Holds search filter and sort choices shared across the app. It keeps a key-to-value filter map,
 * a matching title map, the order and its display text. getInstance creates one instance on its
 * first call and returns that same instance afterwards, so every caller reads and changes the same
 * maps. getFilter turns the filter map into one request string, and clearFilter resets all four
 * values.
 */
package com.tortelio.android.Search.ui;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SearchFilterAndOrder {
	private static SearchFilterAndOrder fo;
	/**
	 * 排序
	 */
	public String order = "";
	public String getOrder() {
		return order;
	}
	public void setOrder(String i) {
		order = i;
	}

	private String orderText="";
	
	/**
	 * 筛选条件
	 */
	private HashMap<String, String> filter=new HashMap<String, String>();
	private HashMap<String, String> title = new HashMap<String, String>();

	public static SearchFilterAndOrder getInstance() {
		if (fo == null)
			fo = new SearchFilterAndOrder();
		return fo;
	}

	public HashMap<String, String> getFilterMap() {
		return filter;
	}
	/**
	 * Builds "key:encodedValue" pairs joined by "|", skipping empty keys and cutting the trailing
	 * "|". Example: {a="x y"} gives "a:x+y". Pair order follows HashMap iteration, which is not
	 * fixed.
	 */
	public String getFilter() {
		String tempFilter="";
		if(filter==null||filter.size()==0)
			return tempFilter;
		Set<Map.Entry<String, String>> set=filter.entrySet();  
		Iterator<Map.Entry<String, String>> it=set.iterator();  
		while(it.hasNext()){
			Map.Entry<String, String> entry = (Map.Entry<String, String>)it.next();
			if (!"".equals(entry.getKey()))
				tempFilter += entry.getKey() + ":" + URLEncoder.encode(entry.getValue()) + "|";
		}
		if (!TextUtils.isEmpty(tempFilter))
			tempFilter = tempFilter.substring(0, tempFilter.length() - 1);
		return tempFilter;
	}
	
	/**
	 * Removing the key before put gives the same result as put alone; the value is replaced either
	 * way.
	 */
	public  void addFilter(String key,String value){
		if(filter.containsKey(key)){
			filter.remove(key);
		}
		filter.put(key, value);//如果存在原来就移除 再加入
	}

    public void addFilterTitle(String key,String value){
        if(getTitle().containsKey(key)){
            getTitle().remove(key);
        }
        getTitle().put(key, value);//如果存在原来就移除 再加入
    }

    public void deleteFilterTitle(String key){
        getTitle().remove(key);
    }
	
	public void clearFilter(){
		filter.clear();
        getTitle().clear();
		order="";
		orderText="";
	}
	
	public boolean isContainKey(String key){
		return filter.containsKey(key);
	}
	
	public boolean isContainValue(String key){
		return filter.containsValue(key);
	}
	
	public  void deleteItem(String key){
		filter.remove(key);
	}

	private SearchFilterAndOrder() {
		
	}

    public HashMap<String, String> getTitle() {
        return title;
    }

    public String getOrderText() {
		return orderText;
	}

	public void setOrderText(String orderText) {
		this.orderText = orderText;
	}
	

}
