package com.torvivel.patienttracker.common;

import android.content.Context;

/**
 * Class that describe app setting for e.g. <br>
 * To maintain SharedPreference.<br>
 * 
 * 
 * 
 */
public class ApplicationSetting {
	
	/**
	 * The name is read only when the SharedPreferences instance is first created. Once that
	 * instance is cached, changing the name has no effect.
	 */
	private static String	appSharedPrefName	= "DEMO";
	/**
	 * Starts at 0, which is Context.MODE_PRIVATE. setSharedPreference is always passed this same
	 * field, so the value never changes.
	 */
	private static int		shPrefMode;
	
	/**
	 * Function to clear all sharedPreference
	 *
	 * @param p_context
	 */
	public static void clearSharedPref(Context p_context) {
		
		setEditor(p_context);
		ApplicationConstant.sharedPrefEditor.clear();
		// commit writes synchronously on the calling thread. Its result is not checked.
		ApplicationConstant.sharedPrefEditor.commit();
	}
	
	public static String getAppSharedPrefName() {
		
		return appSharedPrefName;
	}
	
	/**
	 * Function return value for key from sharedPreference
	 * if value is not there return defaultValue
	 *
	 * @param p_context
	 * @param p_key
	 * @param p_defValue
	 */
	public static boolean getBooleanSharedPref(Context p_context, String p_key, boolean p_defValue) {
		
		// The first getter or setter call creates the cached instance.
		setSharedPreference(p_context, shPrefMode);
		
		return ApplicationConstant.sharedPreference.getBoolean(p_key, p_defValue);
	}
	
	/**
	 * Function return value for key from sharedPreference
	 * if value is not there return defaultValue
	 *
	 * @param p_context
	 * @param p_key
	 * @param p_defValue
	 * @return
	 */
	public static int getIntSharedPref(Context p_context, String p_key, int p_defValue) {
		
		setSharedPreference(p_context, shPrefMode);
		
		return ApplicationConstant.sharedPreference.getInt(p_key, p_defValue);
	}
	
	/**
	 *Function return value for key from sharedPreference
	 * if value is not there return defaultValue
	 *
	 * @param p_context
	 * @param p_key
	 * @param p_defValue
	 * @return
	 */
	public static String getStringSharedPref(Context p_context, String p_key, String p_defValue) {
		
		setSharedPreference(p_context, shPrefMode);
		
		return ApplicationConstant.sharedPreference.getString(p_key, p_defValue);
	}
	
	
	/**
	 * Function to set the name of the sharedPreference file
	 *
	 * @param p_sharedPrefName
	 */
	public static void setAppSharedPrefName(String p_sharedPrefName) {
		
		appSharedPrefName = p_sharedPrefName;
	}
	
	/**
	 * Function to set sharedPreference Boolean value using key
	 *
	 * @param p_context
	 * @param p_key
	 * @param p_value
	 */
	public static void setBooleanSharedPref(Context p_context, String p_key, boolean p_value) {
		
		setEditor(p_context);
		ApplicationConstant.sharedPrefEditor.putBoolean(p_key, p_value);
		ApplicationConstant.sharedPrefEditor.commit();
	}
	
	/**
	 *Function to set SharedPreference editor content.
	 *
	 * @param p_context
	 */
	private static void setEditor(Context p_context) {
		
		setSharedPreference(p_context, shPrefMode);
		
		if (ApplicationConstant.sharedPrefEditor == null) {
			// One editor is kept in ApplicationConstant and shared by all setters. Every setter
			// commits right after its put.
			ApplicationConstant.sharedPrefEditor = ApplicationConstant.sharedPreference.edit();
		}
	}
	
	/**
	 * Function to set sharedPreference Integer value using key
	 *
	 * @param p_context
	 * @param p_key
	 * @param p_value
	 */
	public static void setIntSharedPref(Context p_context, String p_key, int p_value) {
		
		setEditor(p_context);
		ApplicationConstant.sharedPrefEditor.putInt(p_key, p_value);
		ApplicationConstant.sharedPrefEditor.commit();
	}
	
	/**
	 * Function to set Shared preference
	 *
	 * @param p_context
	 * @param p_shPrefMode
	 */
	private static void setSharedPreference(Context p_context, int p_shPrefMode) {
		
		shPrefMode = p_shPrefMode;
		// Only the first context, name and mode take effect. Later calls reuse the cached
		// instance.
		if (ApplicationConstant.sharedPreference == null) {
			ApplicationConstant.sharedPreference = p_context.getSharedPreferences(appSharedPrefName, p_shPrefMode);
		}
	}
	
	/**
	 * Function to set sharedPreference string value using key
	 *
	 * @param p_context
	 * @param p_key
	 * @param p_value
	 */
	public static void setStringSharedPref(Context p_context, String p_key, String p_value) {
		
		setEditor(p_context);
		ApplicationConstant.sharedPrefEditor.putString(p_key, p_value);
		ApplicationConstant.sharedPrefEditor.commit();
	}
}
