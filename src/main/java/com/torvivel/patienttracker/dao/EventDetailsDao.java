/*
 * Reads and writes rows of the PT_Event_Details table through the shared database handle in
 * Common.SQLITE_DATABASE, turning each row into an EventDetailsVo. Filtered reads, deletes and
 * updates build their WHERE text with Common.DB_ADAPTER.generateWhereClause from column names and
 * pass the matching values as bound arguments. Inserts and updates run inside a transaction that
 * commits only once setTransactionSuccessful is reached, so a failure part way rolls the work
 * back. Most methods log a failure and rethrow it as AppException, while
 * getCurrentDateEventDetailsData and getEventId only log it and return a fallback value.
 */
package com.torvivel.patienttracker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.db.Common;
import com.torvivel.patienttracker.vo.EventDetailsVo;

import java.util.ArrayList;
import java.util.Calendar;

public class EventDetailsDao {

	/**
	 * The Context is accepted but not stored, so every instance behaves the same and depends only
	 * on the static handles in Common.
	 */
	public EventDetailsDao(Context context) {
		super();
	}

	public void deleteAllEventDetailsData() throws AppException {
		try {
			// A null where clause and null arguments remove every row of the table.
			Common.SQLITE_DATABASE.delete("PT_Event_Details", null, null);
		} catch (Throwable throwable) {
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in deleteEventDetailsData() function ", 0, throwable);
		}
	}

	public void deleteEventDetailsData(String[] colNames, String[] colValues) throws AppException {
		String whereClause = "";
		try {
			// colValues become the selection arguments, so they must fill the generated clause's ?
			// placeholders in the same order and number.
			whereClause = Common.DB_ADAPTER.generateWhereClause(colNames, "AND");

			Common.SQLITE_DATABASE.delete("PT_Event_Details", whereClause, colValues);
		} catch (Throwable throwable) {
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in deleteEventDetailsData(String p_whereCluses[], String p_whereArgs[]) function ", 0, throwable);
		}
	}

	public ArrayList<EventDetailsVo> getCurrentDateEventDetailsData() {
		Cursor cursor = null;
		EventDetailsVo eventDetailsVo = null;
		String cursorColValue = null;
		ArrayList<EventDetailsVo> eventdetailsVoList = null;
		Calendar cal = Calendar.getInstance();
		int mDay = cal.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from 0, so one is added: day 5 with month index 2 gives "5/3/"
		// followed by the year.
		int mMonth = cal.get(Calendar.MONTH) + 1;
		int mYear = cal.get(Calendar.YEAR);
		// No zero padding is added, so only rows whose sDate text is stored in exactly this
		// unpadded day/month/year form are matched.
		String currentDate = mDay + "/" + mMonth + "/" + mYear;

		try {
			// Passing null for the columns fetches all of them, so each getColumnIndex lookup
			// below finds its column.
			cursor = Common.SQLITE_DATABASE.query("PT_Event_Details", null, "sDate=?", new String[] { currentDate }, null, null, null);

			if (cursor != null) {
				eventdetailsVoList = new ArrayList<EventDetailsVo>();

				while (cursor.moveToNext()) {
					eventDetailsVo = new EventDetailsVo();

					eventDetailsVo.setId(cursor.getInt(cursor.getColumnIndex("nId")));
					cursorColValue = cursor.getString(cursor.getColumnIndex("sName"));
					eventDetailsVo.setName(cursorColValue);

					cursorColValue = cursor.getString(cursor.getColumnIndex("sDescription"));
					eventDetailsVo.setDescription(cursorColValue);

					eventDetailsVo.setDate(cursor.getString(cursor.getColumnIndex("sDate")));
					eventDetailsVo.setTime(cursor.getString(cursor.getColumnIndex("sTime")));

					eventdetailsVoList.add(eventDetailsVo);
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Throwable throwable) {
			ApplicationCustomLogHandler.printErrorlog(throwable);
		}
		// Gives null if the query itself failed, an empty list when nothing matched, and the rows
		// read so far if a later step failed.
		return eventdetailsVoList;
	}

	public ArrayList<EventDetailsVo> getEventDetailsData(String[] columns, String[] colNames, String[] colValues, String p_groupByClause, String p_havingClause, String p_orderByClause) throws AppException {
		Cursor cursor = null;
		EventDetailsVo eventDetailsVo = null;
		String cursorColValue = null;
		ArrayList<EventDetailsVo> eventdetailsVoList = null;
		String where = null;

		try {
			where = Common.DB_ADAPTER.generateWhereClause(colNames, "AND");

			// columns must be null or name every column read below; a missing one makes
			// getColumnIndex return -1, the read then fails, and the caller sees an AppException.
			cursor = Common.SQLITE_DATABASE.query("PT_Event_Details", columns, where, colValues, p_groupByClause, p_havingClause, p_orderByClause);

			if (cursor != null) {
				eventdetailsVoList = new ArrayList<EventDetailsVo>();

				while (cursor.moveToNext()) {
					eventDetailsVo = new EventDetailsVo();

					eventDetailsVo.setId(cursor.getInt(cursor.getColumnIndex("nId")));
					cursorColValue = cursor.getString(cursor.getColumnIndex("sName"));
					eventDetailsVo.setName(cursorColValue);

					cursorColValue = cursor.getString(cursor.getColumnIndex("sDescription"));
					eventDetailsVo.setDescription(cursorColValue);

					eventDetailsVo.setDate(cursor.getString(cursor.getColumnIndex("sDate")));
					eventDetailsVo.setTime(cursor.getString(cursor.getColumnIndex("sTime")));

					eventdetailsVoList.add(eventDetailsVo);
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Throwable throwable) {
			// The cursor is closed here as well, because the normal close above is skipped when
			// the loop throws.
			if (cursor != null) {
				cursor.close();
			}
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in getEventDetailsData() function ", 0, throwable);
		}
		return eventdetailsVoList;
	}

	public int getEventId() {
		int catId = 0;
		Cursor res = null;
		// Reads the largest nId; catId stays 0 when the query fails or returns no row.
		final String MY_QUERY = "SELECT Max(nId) AS category FROM PT_Event_Details";
		try {
			res = Common.SQLITE_DATABASE.rawQuery(MY_QUERY, null);
			if (res != null) {
				if (res.moveToFirst()) {
					catId = res.getInt(res.getColumnIndex("category"));
				}
				res.close();
			}
		} catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		return catId;
	}

	public void insertEventDetailsData(EventDetailsVo p_eventdetailsVo) throws AppException {
		ContentValues contValues;
		try {
			// The inner finally always ends the transaction, which commits only if
			// setTransactionSuccessful was reached and otherwise rolls the insert back.
			Common.SQLITE_DATABASE.beginTransaction();
			try {

			contValues = new ContentValues();
			// nId is not put, so the new row's id comes from the table, not from the value object.
			contValues.put("sName", p_eventdetailsVo.getName());
			contValues.put("sDescription", p_eventdetailsVo.getDescription());
			contValues.put("sDate", p_eventdetailsVo.getDate());
			contValues.put("sTime", p_eventdetailsVo.getTime());

			Common.SQLITE_DATABASE.insert("PT_Event_Details", null, contValues);

			Common.SQLITE_DATABASE.setTransactionSuccessful();
			} finally {
			Common.SQLITE_DATABASE.endTransaction();
			}
		} catch (Throwable throwable) {
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in insertEventDetailsData(EventDetailsVo p_eventdetailsVo) function ", 0, throwable);
		}
	}

	public void insertEventDetailssData(ArrayList<EventDetailsVo> p_eventdetailsVoList) throws AppException {
		SQLiteStatement statement = null;
		EventDetailsVo vo;
		int i, j;
		String[] sTemp;
		try {
			Common.SQLITE_DATABASE.beginTransaction();

			// The statement names no columns, so the table must have exactly five columns in the
			// order id, name, description, date, time; each value object's id is inserted as
			// given.
			statement = Common.SQLITE_DATABASE.compileStatement("INSERT INTO PT_Event_Details VALUES (?,?,?,?,?)");
			for (j = 0; j < p_eventdetailsVoList.size(); j++) {
				vo = p_eventdetailsVoList.get(j);

				// String.valueOf turns a null field into the text "null", and that text is what
				// gets stored.
				sTemp = new String[] { String.valueOf(vo.getId()),

				String.valueOf(vo.getName()),

				String.valueOf(vo.getDescription()),

				String.valueOf(vo.getDate()),

				String.valueOf(vo.getTime()) };

				for (i = 0; i < sTemp.length; i++) {
					// Bind positions start at 1, so array index 0 goes to the first placeholder.
					statement.bindString(i + 1, sTemp[i]);
				}
				// The one compiled statement is reused for every row; binding all five positions
				// again replaces the previous row's values.
				statement.execute();
			}
			// All rows commit together; if any row fails this line is never reached, and the
			// finally block rolls back the whole batch.
			Common.SQLITE_DATABASE.setTransactionSuccessful();

			statement.clearBindings();

		} catch (Throwable throwable) {
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in insertEventDetailssData(ArrayList<EventDetailsVo> p_eventdetailsVoList) function ", 0, throwable);
		} finally {
			if (statement != null) {
				statement.close();
			}
			// inTransaction keeps endTransaction from running when beginTransaction itself failed.
			if (Common.SQLITE_DATABASE != null && Common.SQLITE_DATABASE.inTransaction()) {
				Common.SQLITE_DATABASE.endTransaction();
			}
		}
	}

	public void updateEventDetailsData(EventDetailsVo p_eventdetailsVo, String[] colNames, String[] colValues) throws AppException {
		ContentValues contValues;
		String whereClause;
		try {
			Common.SQLITE_DATABASE.beginTransaction();

			contValues = new ContentValues();

			contValues.put("sName", p_eventdetailsVo.getName());
			contValues.put("sDescription", p_eventdetailsVo.getDescription());
			contValues.put("sDate", p_eventdetailsVo.getDate());
			contValues.put("sTime", p_eventdetailsVo.getTime());

			whereClause = Common.DB_ADAPTER.generateWhereClause(colNames, "AND");

			// Every row matching the clause gets all four fields overwritten, including nulls
			// taken from the value object.
			Common.SQLITE_DATABASE.update("PT_Event_Details", contValues, whereClause, colValues);

			Common.SQLITE_DATABASE.setTransactionSuccessful();

		} catch (Throwable throwable) {
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in updateEventDetailsData( EventDetailsVo p_eventdetailsVo, String p_whereClauses[], String p_whereArgs[]", 0, throwable);
		} finally {
			if (Common.SQLITE_DATABASE != null && Common.SQLITE_DATABASE.inTransaction()) {
				Common.SQLITE_DATABASE.endTransaction();
			}
		}
	}
}
