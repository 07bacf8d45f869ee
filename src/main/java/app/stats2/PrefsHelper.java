/*
 * Thin wrappers over one named SharedPreferences file, obtained through an external prefs helper
 * with the SDK context. Each put method opens its own editor and calls apply(), which updates the
 * in-memory values at once and writes to disk in the background. Callers that need several changes
 * in one write take getEditor() and apply it themselves.
 */
package app.stats2;

import android.content.SharedPreferences;

import app.sdk.SdkInfo;

import java.util.Set;

public class PrefsHelper {
	
	public static SharedPreferences getPrefs(){
		return org.bridevo.prefs.PrefsHelper.getSharedPrefs(SdkInfo.getContext(), "MainAlex");
	}
	


	public static Set<String> getStringSet(String key, Set<String> def){
		return getPrefs().getStringSet(key, def);
	}
	
	
	public static void removeKey(String key){
		getEditor().remove(key).apply();
	}

	public static void putInt(String key, int value){
		SharedPreferences.Editor editor = getEditor();
		putIntInEditor(key, value, editor);
		editor.apply();
	}

	/**
	 * Does not apply. The owner of the editor must call apply() or commit() for the value to be
	 * stored.
	 */
	public static void putIntInEditor(String key, int value, SharedPreferences.Editor editor){
		editor.putInt(key, value);
	}
	
	public static void putLong(String key, long value){
		SharedPreferences.Editor editor = getEditor();
		editor.putLong(key, value);
		editor.apply();
	}
	
	public static void putBoolean(String key, boolean value){
		SharedPreferences.Editor editor = getEditor();
		editor.putBoolean(key, value);
		editor.apply();
	}

	public static int getInt(String key, int def){
		return getPrefs().getInt(key, def);
	}
	
	public static long getLong(String key, long def){
		return getPrefs().getLong(key, def);
	}
	
	/**
	 * Returns a new editor on each call. Its changes are invisible to readers until it is applied.
	 */
	public static SharedPreferences.Editor getEditor(){
		return org.bridevo.prefs.PrefsHelper.getSharedPrefs(SdkInfo.getContext(), "MainAlex").edit();
	}
	
	public static boolean getBoolean(String key, boolean def){
		return getPrefs().getBoolean(key, def);
	}
	
}
