package com.torvivel.patienttracker.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.view.Display;

import java.io.File;

/**
 * Class for constants values for app.
 * 
 * 
 */
public class ApplicationConstant {
	
	// Variables for App
	public static String	unableToConnectServer;
	public static String	dialogYesButton;
	public static String	dialogNoButton;
	public static String	noInternetConnection;
	/**
	 * These fields are null until assigned.
	 */
	public static Context	appContext;
	public static String	appName;
	
	//Different directories of our App will be maintained in this directory.
	public static File appStorageDirectory = null;
	
	
	//SharedPreference and editor
	public static SharedPreferences sharedPreference;
	/**
	 * Created once by ApplicationSetting and then reused for every write.
	 */
	public static SharedPreferences.Editor sharedPrefEditor;

	//Screen width and height
	public static int screenWidth;
	public static int screenHeight;
	

	public static void setDisplaySize(Context context){
		// The context must be an Activity; any other Context fails this cast.
		Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;
	}
	
	//Set the Application Storage Directory
	public static void setUpAppCacheDirectory(Context context){
		
		// Both branches end up pointing at the app cache directory.
		File CacheDir = new File(context.getCacheDir().getAbsolutePath());
		if(CacheDir.exists()){
			appStorageDirectory = CacheDir;
		}else{
		
			appStorageDirectory = context.getCacheDir();
		}
	}
}
