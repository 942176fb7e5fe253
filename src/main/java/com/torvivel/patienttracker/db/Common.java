/*
 * Holds one process-wide database helper and its writable handle, which the DAOs read directly.
 * CheckDB lazily creates both, and closeDatabase closes the helper and clears them; both methods
 * lock on the class.
 */
package com.torvivel.patienttracker.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;

/**
 * Common.java  
 * <p>This will contains initialization of database.</p>
 * 
 */

public class Common {

	public static DataBaseHelper DB_ADAPTER = null;
	public static SQLiteDatabase SQLITE_DATABASE = null;
	

	public static synchronized void CheckDB(Context context)
	{
		try
		{
			// If openToWrite throws, DB_ADAPTER stays set but SQLITE_DATABASE stays null, so the
			// next call tries again.
			if( DB_ADAPTER == null || SQLITE_DATABASE == null )
			{
				DB_ADAPTER = new DataBaseHelper(context);
				SQLITE_DATABASE = DB_ADAPTER.openToWrite();
			}
		}
		catch (NullPointerException e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		catch (Exception e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		catch (Throwable t) {
			ApplicationCustomLogHandler.printErrorlog(t);
		}
	}

	public static synchronized void closeDatabase() {
		try {
			DB_ADAPTER.close();
		} catch (Throwable t) {
			ApplicationCustomLogHandler.printErrorlog(t);
		}
		// The fields are cleared even when close fails, so a later CheckDB builds a new helper.
		DB_ADAPTER = null;
		SQLITE_DATABASE = null;
	}
	
	
}
