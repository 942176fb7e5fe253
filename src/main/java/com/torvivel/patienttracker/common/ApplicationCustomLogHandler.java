package com.torvivel.patienttracker.common;

import android.util.Log;

/**
 * Use for creating Error or Debug log messages.
 * 
 * 
 */
public class ApplicationCustomLogHandler{
	
	/**
	 * Shared static state holding the details of the last error logged, so concurrent calls can
	 * mix these values.
	 */
	private static String className;
	private static String fullClassName;
	private static String methodName;
	private static int lineNumber;

	
	/**
	 * Function to get the complete detail of error occurred
	 * @param t
	 */
	private static void getErrorDetail(Throwable t){
		// Uses the top stack frame, which is where the throwable was created.
		fullClassName =  t.getStackTrace()[0].getClassName();
		// "com.a.B" gives "B". A name with no dot is kept whole, because lastIndexOf returns -1.
		className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
		methodName = t.getStackTrace()[0].getMethodName();
		lineNumber = t.getStackTrace()[0].getLineNumber();
	}

	
	/**
	 * Function to log Debug messages.
	 * @param tag
	 * @param msg
	*/
	public static void printDebuglog(String tag, String msg){
		// A null tag or message is dropped silently.
		if(msg != null && tag != null){
			if(ApplicationLogConstants.debug)Log.d(tag, msg);
		}
	}
	
	/**
	 * Function to log Error messages.
	 * @param t
	 */
	public static void printErrorlog(Throwable t){
		// When debug is off, nothing is logged.
		if(ApplicationLogConstants.debug){
			getErrorDetail(t);
			Log.e(className+"."+methodName+"():"+lineNumber, t.getMessage(), t);
		}
	}

	/**
	 * Function to log Info messages.
	 * @param tag
	 * @param msg
	 */
	public static void printInfolog(String tag,String msg){
		if(msg!=null && tag!=null){
			if(ApplicationLogConstants.debug)Log.i(tag, msg);
		}
	}
}
