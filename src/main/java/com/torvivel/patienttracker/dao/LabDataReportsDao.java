/*
 * Reads and writes rows of the PT_Lab_Data_Reports table through Common.SQLITE_DATABASE and turns
 * each row into a LabDataReportsVo. Each row belongs to a patient through nPatientId and may point
 * to image files in sImages, which deleteLabDataImages removes from storage through AppFileIO.
 * Filtered operations build their WHERE text with Common.DB_ADAPTER.generateWhereClause and bind
 * the values separately. Inserts and updates run in a transaction that commits only after
 * setTransactionSuccessful. Failures are logged, and most methods rethrow them as AppException,
 * while deleteLabDataImages and getReportId do not.
 */
package com.torvivel.patienttracker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.AppFileIO;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.db.Common;
import com.torvivel.patienttracker.vo.LabDataReportsVo;

import java.util.ArrayList;

public class LabDataReportsDao {

	public LabDataReportsDao(Context context) {
		super();
	}

	public void deleteAllLabDataReportsData() throws AppException {
		try {
			// A null where clause and null arguments remove every row of the table.
			Common.SQLITE_DATABASE.delete("PT_Lab_Data_Reports", null, null);
		} catch (Throwable throwable) {
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in deleteLabDataReportsData() function ", 0, throwable);
		}
	}

	/**
	 * Deletes only the image files named by a patient's rows; the rows stay, so this must run
	 * before deleteLabDataReportsData removes them, or the paths are lost. Errors are logged and
	 * not rethrown.
	 */
	public void deleteLabDataImages(String patientId) {
		Cursor cursor = null;
		String cursorColValue = null;
		String images[] = null;
		try {
			cursor = Common.SQLITE_DATABASE.query("PT_Lab_Data_Reports", new String[] { "sImages" }, "nPatientId=?", new String[] { patientId }, null, null, null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					cursorColValue = cursor.getString(cursor.getColumnIndex("sImages"));
					// A row with no images is skipped, so split is never called on null.
					if (cursorColValue == null) {
						continue;
					}

					// the image column holds one path or a comma-separated list of paths
					if (cursorColValue.contains(",")) {
						// A value such as "a.jpg,b.jpg" gives two deletes; each part is passed
						// exactly as split, with no trimming of spaces.
						images = cursorColValue.split(",");
						for (String tempImg : images) {
							AppFileIO.deleteFile(tempImg);
						}
					} else {
						AppFileIO.deleteFile(cursorColValue);
					}
				}
				cursor.close();
			}
		} catch (Throwable throwable) {
			ApplicationCustomLogHandler.printErrorlog(throwable);
		} finally {
			// Closes the cursor when an exception skipped the close above; the isClosed check
			// avoids closing it a second time on the normal path.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	public void deleteLabDataReportsData(String[] colNames, String[] colValues) throws AppException {
		String whereClause = "";
		try {
			// colValues are bound in order to the ? placeholders of the generated clause, so both
			// arrays must line up.
			whereClause = Common.DB_ADAPTER.generateWhereClause(colNames, "AND");

			Common.SQLITE_DATABASE.delete("PT_Lab_Data_Reports", whereClause, colValues);
		} catch (Throwable throwable) {
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in deleteLabDataReportsData(String p_whereCluses[], String p_whereArgs[]) function ", 0, throwable);
		}
	}

	public ArrayList<LabDataReportsVo> getLabDataReportsData(String[] columns, String[] colNames, String[] colValues, String p_groupByClause, String p_havingClause, String p_orderByClause) throws AppException {
		Cursor cursor = null;
		LabDataReportsVo labdatareportsVo = null;
		String cursorColValue = null;
		ArrayList<LabDataReportsVo> labdatareportsVoList = null;
		String where = null;

		try {
			where = Common.DB_ADAPTER.generateWhereClause(colNames, "AND");

			// columns must be null or include every column read below, since a missing one makes
			// getColumnIndex return -1 and the read fails as AppException.
			cursor = Common.SQLITE_DATABASE.query("PT_Lab_Data_Reports", columns, where, colValues, p_groupByClause, p_havingClause, p_orderByClause);

			if (cursor != null) {
				labdatareportsVoList = new ArrayList<LabDataReportsVo>();

				while (cursor.moveToNext()) {
					labdatareportsVo = new LabDataReportsVo();

					labdatareportsVo.setId(cursor.getInt(cursor.getColumnIndex("nId")));
					labdatareportsVo.setPatientId(cursor.getInt(cursor.getColumnIndex("nPatientId")));
					cursorColValue = cursor.getString(cursor.getColumnIndex("sName"));
					labdatareportsVo.setName(cursorColValue);

					cursorColValue = cursor.getString(cursor.getColumnIndex("sDetails"));
					labdatareportsVo.setDetails(cursorColValue);

					labdatareportsVo.setDate(cursor.getString(cursor.getColumnIndex("sDate")));
					labdatareportsVo.setImages(cursor.getString(cursor.getColumnIndex("sImages")));
					labdatareportsVo.setTestResult(cursor.getString(cursor.getColumnIndex("sResult")));
					labdatareportsVo.setTime(cursor.getString(cursor.getColumnIndex("sTime")));

					labdatareportsVoList.add(labdatareportsVo);
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Throwable throwable) {
			// The cursor is closed here too, because the close above is skipped when the loop
			// throws.
			if (cursor != null) {
				cursor.close();
			}
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in getLabDataReportsData() function ", 0, throwable);
		}
		// Null only if the query returned no cursor; otherwise a list that may be empty.
		return labdatareportsVoList;
	}

	public int getReportId() {
		int catId = 0;
		Cursor res = null;
		// Largest nId in the table; catId stays 0 when the query fails or returns no row.
		final String MY_QUERY = "SELECT Max(nId) AS category FROM PT_Lab_Data_Reports";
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

	public void insertLabDataReportsData(LabDataReportsVo p_labdatareportsVo) throws AppException {
		ContentValues contValues;
		try {
			// The inner finally always ends the transaction; without setTransactionSuccessful the
			// insert is rolled back before the outer catch wraps the error.
			Common.SQLITE_DATABASE.beginTransaction();
			try {

			contValues = new ContentValues();
			// The patient id goes in as an integer, while nId is left for the table to assign.
			contValues.put("nPatientId", Integer.valueOf(p_labdatareportsVo.getPatientId()));
			contValues.put("sName", p_labdatareportsVo.getName());
			contValues.put("sDetails", p_labdatareportsVo.getDetails());
			contValues.put("sDate", p_labdatareportsVo.getDate());
			contValues.put("sImages", p_labdatareportsVo.getImages());
			contValues.put("sResult", p_labdatareportsVo.getTestResult());
			contValues.put("sTime", p_labdatareportsVo.getTime());

			Common.SQLITE_DATABASE.insert("PT_Lab_Data_Reports", null, contValues);

			Common.SQLITE_DATABASE.setTransactionSuccessful();
			} finally {
			Common.SQLITE_DATABASE.endTransaction();
			}
		} catch (Throwable throwable) {
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in insertLabDataReportsData(LabDataReportsVo p_labdatareportsVo) function ", 0, throwable);
		}
	}

	public void insertLabDataReportssData(ArrayList<LabDataReportsVo> p_labdatareportsVoList) throws AppException {
		SQLiteStatement statement = null;
		LabDataReportsVo vo;
		int i, j;
		String[] sTemp;
		try {
			Common.SQLITE_DATABASE.beginTransaction();

			// sResult and sTime are not in the column list, so batch-inserted rows get whatever
			// the table defines for them, unlike insertLabDataReportsData, which writes both.
			statement = Common.SQLITE_DATABASE.compileStatement("INSERT INTO PT_Lab_Data_Reports(nPatientId , sName , sDetails , sDate , sImages)VALUES (?,?,?,?,?)");
			for (j = 0; j < p_labdatareportsVoList.size(); j++) {
				vo = p_labdatareportsVoList.get(j);

				// Every value, including the patient id, is bound as text, and a null field is
				// stored as the text "null".
				sTemp = new String[] {
				String.valueOf(vo.getPatientId()),

				String.valueOf(vo.getName()),

				String.valueOf(vo.getDetails()),

				String.valueOf(vo.getDate()),

				String.valueOf(vo.getImages()) };

				for (i = 0; i < sTemp.length; i++) {
					statement.bindString(i + 1, sTemp[i]);
				}
				statement.execute();
			}
			// Marking success before endTransaction makes the whole batch commit at once; a
			// failure in any row skips this, and the catch rolls back every row.
			Common.SQLITE_DATABASE.setTransactionSuccessful();

			statement.clearBindings();
			statement.close();
			Common.SQLITE_DATABASE.endTransaction();

		} catch (Throwable throwable) {
			ApplicationCustomLogHandler.printErrorlog(throwable);
			if (statement != null) {
				statement.close();
			}
			// inTransaction makes sure endTransaction runs only while a transaction is still open;
			// ending it without the success mark discards the batch.
			if (Common.SQLITE_DATABASE != null && Common.SQLITE_DATABASE.inTransaction()) {
				Common.SQLITE_DATABASE.endTransaction();
			}
			throw new AppException("error in insertLabDataReportssData(ArrayList<LabDataReportsVo> p_labdatareportsVoList) function ", 0, throwable);
		}
	}

	public void updateLabDataReportsData(LabDataReportsVo p_labdatareportsVo, String[] colNames, String[] colValues) throws AppException {
		ContentValues contValues;
		String whereClause;
		try {
			Common.SQLITE_DATABASE.beginTransaction();

			contValues = new ContentValues();

			contValues.put("nPatientId", Integer.valueOf(p_labdatareportsVo.getPatientId()));
			contValues.put("sName", p_labdatareportsVo.getName());
			contValues.put("sDetails", p_labdatareportsVo.getDetails());
			contValues.put("sDate", p_labdatareportsVo.getDate());
			contValues.put("sImages", p_labdatareportsVo.getImages());
			contValues.put("sResult", p_labdatareportsVo.getTestResult());
			contValues.put("sTime", p_labdatareportsVo.getTime());

			whereClause = Common.DB_ADAPTER.generateWhereClause(colNames, "AND");

			// Every row matching the clause gets all seven fields overwritten, including nulls
			// from the value object.
			Common.SQLITE_DATABASE.update("PT_Lab_Data_Reports", contValues, whereClause, colValues);

			Common.SQLITE_DATABASE.setTransactionSuccessful();
			// Committing happens here on the normal path; the catch ends the transaction only if
			// it is still open, which rolls the update back.
			Common.SQLITE_DATABASE.endTransaction();

		} catch (Throwable throwable) {
			ApplicationCustomLogHandler.printErrorlog(throwable);
			if (Common.SQLITE_DATABASE != null && Common.SQLITE_DATABASE.inTransaction()) {
				Common.SQLITE_DATABASE.endTransaction();
			}
			throw new AppException("error in updateLabDataReportsData( LabDataReportsVo p_labdatareportsVo, String p_whereClauses[], String p_whereArgs[]", 0, throwable);
		}
	}
}
