/*
 * Stores and reads patient category names in the PT_Patient_Category table through the static
 * handle Common.SQLITE_DATABASE; the class keeps no state and does not keep the constructor's
 * Context. containsPatientTag checks whether a name exists and reports false on any error.
 * getPatientCategoryData maps rows to PatientCategoryVo objects returned as Listable. The insert,
 * batch insert, update and delete methods change rows, and each of them logs a failure and
 * rethrows it as AppException. The writes that use a transaction commit only when they finish
 * without throwing.
 */
package com.torvivel.patienttracker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.core.Listable;
import com.torvivel.patienttracker.db.Common;
import com.torvivel.patienttracker.vo.PatientCategoryVo;

import java.util.ArrayList;

public class PatientCategoryDao {

	public PatientCategoryDao(Context context) {

	}

	// This method is used to check whether the patient category name exists
	public boolean containsPatientTag(String p_patientCategoryTitle) {
		boolean patientcategoryFlag = false;
		Cursor cur = null;
		String whereclause = "sPatientCategoryName=?";
		try {
			cur = Common.SQLITE_DATABASE.query(
					"PT_Patient_Category", null,
					whereclause, new String[] { String.valueOf(p_patientCategoryTitle) }, null, null,
					"sPatientCategoryName");
			if (cur != null) {
				// Only the presence of a row counts, so moveToNext on the new cursor tests for a
				// first row; the bound name is compared with =, so it must match the stored name.
				if (cur.moveToNext()) {
					patientcategoryFlag = true;
				}
				cur.close();
			}
		} catch (Throwable t) {
			ApplicationCustomLogHandler.printErrorlog(t);
		}

		return patientcategoryFlag;
	}

	// This method is used to delete the all data from the table
	public void deleteAllPatientCategoryData() throws AppException {
		try {
			// A null where clause deletes every row in the table.
			Common.SQLITE_DATABASE.delete(
					"PT_Patient_Category", null, null);
		} catch (Throwable t) {
			ApplicationCustomLogHandler.printErrorlog(t);
			throw new AppException("error in deletePatientCategoryData()"
					+ " function ", 0, t);
		}
	}

	// This method is used to delete the selected row from table
	public void deletePatientCategoryData(String p_whereCluses[],
			String[] p_whereArgs) throws AppException {
		try {
			// The clauses are joined by generateWhereClause with AND, and p_whereArgs fill its ?
			// placeholders in order, so their count must match.
			Common.SQLITE_DATABASE.delete(
					"PT_Patient_Category",
					Common.DB_ADAPTER.generateWhereClause(p_whereCluses, "AND"),
					p_whereArgs);
		} catch (Throwable t) {
			ApplicationCustomLogHandler.printErrorlog(t);
			throw new AppException(
					"error in deletePatientCategoryData(String p_whereCluses[], String p_whereArgs[])"
							+ " function ", 0, t);
		}
	}

	// This method is used to retrieving the data from the table
	public ArrayList<Listable> getPatientCategoryData(String[] p_columns,
			String[] p_whereCluses, String[] p_whereArgs, String p_groupBy,
			String p_having, String p_orderBy) throws AppException {
		Cursor cur = null;
		ArrayList<Listable> listdata = null;
		PatientCategoryVo patientcategory;
		try {
			// p_columns may be null to fetch all columns; a projection needs to include nId and
			// sPatientCategoryName, the two columns read from each row.
			cur = Common.SQLITE_DATABASE.query(
					"PT_Patient_Category", p_columns,
					Common.DB_ADAPTER.generateWhereClause(p_whereCluses, "AND"),
					p_whereArgs, p_groupBy, p_having, p_orderBy);
			if (cur != null) {
				// A null cursor leaves the result null rather than an empty list.
				listdata = new ArrayList<Listable>();
				while (cur.moveToNext()) {
					patientcategory = new PatientCategoryVo();

					patientcategory.setId(cur
							.getInt(cur
									.getColumnIndex("nId")));
					patientcategory
							.setPatientCategoryName(cur
									.getString(cur
											.getColumnIndex("sPatientCategoryName")));
					listdata.add(patientcategory);
				}
			}

			if (cur != null) {
				cur.close();
			}
		} catch (Throwable t) {
			// Closed here too because an exception while reading skips the close above.
			if (cur != null) {
				cur.close();
			}
			ApplicationCustomLogHandler.printErrorlog(t);
			throw new AppException("error in getPatientCategoryData()"
					+ " function ", 0, t);
		}
		return listdata;
	}

	// This method is used to insert data in patientCategory table
	public void insertPatientCategoryData(PatientCategoryVo p_patientcategoryVo)
			throws AppException {
		try {
			// endTransaction in the finally block commits only if setTransactionSuccessful ran, so
			// a failed insert is rolled back.
			Common.SQLITE_DATABASE.beginTransaction();
			try {
			ContentValues values = new ContentValues();
			values.put("sPatientCategoryName",
					p_patientcategoryVo.getPatientCategoryName());
			Common.SQLITE_DATABASE.insert(
					"PT_Patient_Category", null,
					values);
			Common.SQLITE_DATABASE.setTransactionSuccessful();
			} finally {
			Common.SQLITE_DATABASE.endTransaction();
			}
		} catch (Throwable t) {
			ApplicationCustomLogHandler.printErrorlog(t);
			throw new AppException(
					"error in insertPatientCategoryData(PatientCategoryVo p_patientcategoryVo) function ",
					0, t);
		}
	}

	// This method is used to insert the list of data in the patientcategory
	// table
	public void insertPatientCategorysData(
			ArrayList<PatientCategoryVo> p_patientcategoryVoList)
			throws AppException {
		try {
			// One transaction covers the whole list, so either every name is inserted or, on any
			// failure, none are.
			Common.SQLITE_DATABASE.beginTransaction();
			SQLiteStatement patientcategorystmt = null;
			try {
			patientcategorystmt = Common.SQLITE_DATABASE
					.compileStatement("INSERT INTO PT_Patient_Category"
							+ "("
							+ "sPatientCategoryName"
							+ ") VALUES (?)");
			for (PatientCategoryVo patientcategoryVo : p_patientcategoryVoList) {
				// String.valueOf gives bindString non-null text, and parameter slots start at 1,
				// hence the binding at i + 1.
				String[] item = { String.valueOf(patientcategoryVo
						.getPatientCategoryName()) };
				for (int i = 0; i < item.length; i++) {
					patientcategorystmt.bindString(i + 1, item[i]);
				}
				patientcategorystmt.execute();
			}
			Common.SQLITE_DATABASE.setTransactionSuccessful();
			patientcategorystmt.clearBindings();
			} finally {
				// The statement is null here when compileStatement itself failed.
				if (patientcategorystmt != null) {
					patientcategorystmt.close();
				}
			Common.SQLITE_DATABASE.endTransaction();
			}
		} catch (Throwable t) {
			ApplicationCustomLogHandler.printErrorlog(t);
			throw new AppException(
					"error in insertPatientCategorysData(ArrayList<PatientCategoryVo> p_patientcategoryVoList) function ",
					0, t);
		}
	}

	// This method is used to update the data in patient category table
	public void updatePatientCategoryData(
			PatientCategoryVo p_patientcategoryVo, String[] p_whereClauses,
			String[] p_whereArgs) throws AppException {
		try {
			Common.SQLITE_DATABASE.beginTransaction();
			try {
			ContentValues values = new ContentValues();
			values.put("sPatientCategoryName",
					p_patientcategoryVo.getPatientCategoryName());
			// Every row matched by the clauses gets the same sPatientCategoryName, and the change
			// commits only if update returns normally.
			Common.SQLITE_DATABASE.update(
					"PT_Patient_Category", values,
					Common.DB_ADAPTER.generateWhereClause(p_whereClauses,
							"AND"), p_whereArgs);
			Common.SQLITE_DATABASE.setTransactionSuccessful();
			} finally {
			Common.SQLITE_DATABASE.endTransaction();
			}
		} catch (Throwable t) {
			ApplicationCustomLogHandler.printErrorlog(t);
			throw new AppException(
					"error in updatePatientCategoryData("
							+ " PatientCategoryVo p_patientcategoryVo, "
							+ "String p_whereClauses[], String p_whereArgs[]",
							0, t);
		}
	}
}
