package com.torvivel.patienttracker.common;

/**
 * Class for Application Debug status
 * 
 */

public final class  ApplicationLogConstants {

	/**
	 * Not final, and true here, so every debug, info and error log is emitted unless it is changed
	 * at runtime.
	 */
	public static boolean	debug	= true;
	
	
}
