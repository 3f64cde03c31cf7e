/*
 * Wraps one private SharedPreferences file as a process-wide singleton with a single shared
 * Editor. Writers call OpenEditor, queue puts or removes, commitEditor to persist, then
 * closeEditor to drop the editor. Reads go straight to the preferences object. Because the editor
 * is one field of the singleton, changes queued by different callers pile up until the next
 * commit.
 */
package com.unicom.iap.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 包     名: com.unicom.iap.utils 
 * 类     名: SharedDB.java 
 */
public class SharedDB {
	SharedPreferences.Editor editor; // 编辑器对象
	private static String SPNAME = "FreeWlan"; // SharedPreferences名称
	private static int SPMODE = Context.MODE_PRIVATE; // SharedPreferences模式
	Context context;
	SharedPreferences sp;
	private static SharedDB instance = null;

	/**
	 * The first Context passed creates the instance, and later calls ignore their argument.
	 */
	public static SharedDB getInstance(Context c) {
		if (instance == null) {
			instance = new SharedDB(c, SPNAME, SPMODE);
		}
		return instance;
	}

	public SharedDB(Context c, String name, int mode) {
		this.context = c;
		sp = context.getSharedPreferences(name, mode);
	}

	public final boolean contains(String key) {
		return sp.contains(key);
	}

	public final Map<String, ?> getAll() {
		return sp.getAll();
	}

	public final String getValue(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public final boolean getValue(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public final float getValue(String key, float defValue) {
		return sp.getFloat(key, defValue);
	}

	public final int getValue(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public final long getValue(String key, long defValue) {
		return sp.getLong(key, defValue);
	}

	public final void registerOnSharedPreferenceChangeListener(
			SharedPreferences.OnSharedPreferenceChangeListener listener) {
		sp.registerOnSharedPreferenceChangeListener(listener);
	}

	public final void unregisterOnSharedPreferenceChangeListener(
			SharedPreferences.OnSharedPreferenceChangeListener listener) {
		sp.unregisterOnSharedPreferenceChangeListener(listener);
	}

	/**
	 * An existing editor is reused, so changes still queued from an earlier unclosed sequence are
	 * committed along with new ones.
	 */
	public final void OpenEditor() {
		if (editor == null) {
			editor = sp.edit();
		}
	}

	public final void clearEditor() {
		editor.clear();
	}

	/**
	 * Stores the class name as a string under the key and commits.
	 */
	public final void putValue(String key, Class<?> clazz) {
		// Stores clazz.getName(), for example "java.lang.String", and commits, but leaves the
		// editor open.
		OpenEditor();
		putValue(key, clazz.getName());
		commitEditor();
	}

	/**
	 * The putters and remove need OpenEditor first; with a null editor they throw
	 * NullPointerException.
	 */
	public final void putValue(String key, String value) {
		editor.putString(key, value);
	}

	public final void putValue(String key, boolean value) {
		editor.putBoolean(key, value);
	}

	public final void putValue(String key, float value) {
		editor.putFloat(key, value);
	}

	public final void putValue(String key, int value) {
		editor.putInt(key, value);
	}

	public final void putValue(String key, long value) {
		editor.putLong(key, value);
	}

	public final void remove(String key) {
		editor.remove(key);
	}

	public final void commitEditor() {
		if (editor != null) {
			editor.commit();
		}
	}

	/**
	 * Drops the editor without committing, discarding anything still queued on it.
	 */
	public final void closeEditor() {
		editor = null;
	}
	
	public final void saveMob(String mob){
		OpenEditor();
		putValue("isSaveMob", true);
		// Writes the "mob" key, which DataManager.getMob does not read; it reads userid, area,
		// province and usermob instead.
		putValue("mob", mob);
		commitEditor();
		closeEditor();
	}
	
	public final void getMob(){
	}
}
