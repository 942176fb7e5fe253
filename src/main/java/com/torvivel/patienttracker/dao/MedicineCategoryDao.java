/*
 * Keeps the PT_Medicine_Category table of category names, reached through the shared
 * Common.SQLITE_DATABASE handle. Lookups by exact name report whether a category exists and which
 * nId it has, and the filtered read returns its rows as Listable entries built from
 * MedicineCategoryVo. Single inserts return the new row id, and batch inserts and updates track an
 * open transaction with a local flag so the catch block ends it only once. Failures are logged;
 * most write and read methods rethrow them as AppException, while the name lookups return a
 * fallback.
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
import com.torvivel.patienttracker.vo.MedicineCategoryVo;

import java.util.ArrayList;

public class MedicineCategoryDao {

	public MedicineCategoryDao(Context context) {
		super();
	}

	/**
	 * Reports whether any row has this exact name, since moveToFirst is true only when the query
	 * returned a row; a failure is logged and gives false.
	 */
	public boolean containsMedicineTag(String category)
	{
		boolean bReq = false;
		Cursor cursor=null;
		try {
			cursor = Common.SQLITE_DATABASE.query("PT_Medicine_Category", null, "sCategoryName=?",
					 new String[] { category }, null, null, "sCategoryName");

			if(cursor!=null){
				bReq = cursor.moveToFirst();
				cursor.close();
			}
		} catch (Throwable throwable) {
			ApplicationCustomLogHandler.printErrorlog(throwable);
		}

		return bReq;
	}
	public void deleteAllMedicineCategoryData() throws AppException {
		try {
			// A null where clause and null arguments remove every category row.
			Common.SQLITE_DATABASE.delete("PT_Medicine_Category", null, null);
		} catch (Throwable throwable) {
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in deleteMedicineCategoryData() function ", 0, throwable);
		}
	}

	public void deleteMedicineCategoryData(String[] colNames, String[] colValues) throws AppException {
		String whereClause = "";
		try {
			// colValues fill the generated clause's ? placeholders in order, so their count must
			// match colNames.
			whereClause = Common.DB_ADAPTER.generateWhereClause(colNames, "AND");

			Common.SQLITE_DATABASE.delete("PT_Medicine_Category", whereClause, colValues);
		} catch (Throwable throwable) {
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in deleteMedicineCategoryData(String p_whereCluses[], String p_whereArgs[]) function ", 0, throwable);
		}
	}

	/**
	 * Each row becomes a MedicineCategoryVo stored as a Listable, so callers reach it through that
	 * interface and cast it back to read category fields.
	 */
	public ArrayList<Listable> getMedicineCategoryData(String[] columns, String[] colNames, String[] colValues, String p_groupByClause, String p_havingClause, String p_orderByClause) throws AppException {
		Cursor cursor = null;
		MedicineCategoryVo medicinecategoryVo = null;
		String cursorColValue = null;
		ArrayList<Listable> medicinecategoryVoList = null;
		String where = null;

		try {
			where = Common.DB_ADAPTER.generateWhereClause(colNames, "AND");

			// columns must be null or include nId and sCategoryName, or getColumnIndex gives -1
			// and the read fails as AppException.
			cursor = Common.SQLITE_DATABASE.query("PT_Medicine_Category", columns, where, colValues, p_groupByClause, p_havingClause, p_orderByClause);

			if (cursor != null) {
				medicinecategoryVoList = new ArrayList<Listable>();

				while (cursor.moveToNext()) {
					medicinecategoryVo = new MedicineCategoryVo();

					medicinecategoryVo.setId(cursor.getInt(cursor.getColumnIndex("nId")));
					cursorColValue = cursor.getString(cursor.getColumnIndex("sCategoryName"));
					medicinecategoryVo.setCategoryName(cursorColValue);

					medicinecategoryVoList.add(medicinecategoryVo);
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Throwable throwable) {
			if (cursor != null) {
				cursor.close();
			}
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in getMedicineCategoryData() function ", 0, throwable);
		}
		return medicinecategoryVoList;
	}

	public int getMedicineTagId(String category) {
		// -1 is what the caller gets when no row has this name or the lookup failed.
		int catId = -1;
		Cursor cursor = null;

		try {
			cursor = Common.SQLITE_DATABASE.query("PT_Medicine_Category", null, "sCategoryName=?",
					 new String[] { category }, null, null, "sCategoryName");

			if(cursor != null){
				// If several rows share the name, the first row of the result supplies the id.
				if (cursor.moveToFirst())
					catId = cursor.getInt(cursor.getColumnIndex("nId"));
				cursor.close();
			}
		} catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		return catId;
	}

	public long insertMedicineCategoryData(MedicineCategoryVo p_medicinecategoryVo) throws AppException {
		ContentValues contValues;
		long insertId = -1;
		try {
			Common.SQLITE_DATABASE.beginTransaction();
			try {

			contValues = new ContentValues();
			contValues.put("sCategoryName", p_medicinecategoryVo.getCategoryName());

			// insert returns the new row id, or -1 when SQLite reports a failure without throwing;
			// that value is returned even though the transaction is marked successful.
			insertId = Common.SQLITE_DATABASE.insert("PT_Medicine_Category", null, contValues);

			Common.SQLITE_DATABASE.setTransactionSuccessful();
			} finally {
			// Always ends the transaction, committing only if setTransactionSuccessful ran.
			Common.SQLITE_DATABASE.endTransaction();
			}
		} catch (Throwable throwable) {
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in insertMedicineCategoryData(MedicineCategoryVo p_medicinecategoryVo) function ", 0, throwable);
		}
		return insertId;
	}

	public void insertMedicineCategorysData(ArrayList<MedicineCategoryVo> p_medicinecategoryVoList) throws AppException {
		SQLiteStatement statement = null;
		MedicineCategoryVo vo;
		String[] sTemp;
		// Tracks whether the catch block still has to end the transaction, so a failure in
		// beginTransaction itself does not lead to endTransaction.
		boolean transactionOpen = false;
		try {
			Common.SQLITE_DATABASE.beginTransaction();
			transactionOpen = true;

			statement = Common.SQLITE_DATABASE.compileStatement("INSERT INTO PT_Medicine_Category(sCategoryName) VALUES (?)");
			for (MedicineCategoryVo p_medicinecategoryVo : p_medicinecategoryVoList) {
				vo = p_medicinecategoryVo;

				// A null name is bound as the text "null", because String.valueOf turns null into
				// that word.
				sTemp = new String[] { String.valueOf(vo.getCategoryName())};

				for (int i = 0; i < sTemp.length; i++) {
					statement.bindString(i + 1, sTemp[i]);
				}
				statement.execute();
			}
			// All names commit together; a failure on any row skips this, and the catch ends the
			// transaction without it, rolling back the batch.
			Common.SQLITE_DATABASE.setTransactionSuccessful();

			statement.clearBindings();
			statement.close();
			// Clearing the statement and the flag before endTransaction keeps the catch block from
			// closing the statement or ending the transaction again if endTransaction throws.
			statement = null;
			transactionOpen = false;
			Common.SQLITE_DATABASE.endTransaction();

		} catch (Throwable throwable) {
			if (statement != null) {
				statement.close();
			}
			if (transactionOpen) {
				Common.SQLITE_DATABASE.endTransaction();
			}
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in insertMedicineCategorysData(ArrayList<MedicineCategoryVo> p_medicinecategoryVoList) function ", 0, throwable);
		}
	}

	public void updateMedicineCategoryData(MedicineCategoryVo p_medicinecategoryVo, String[] colNames, String[] colValues) throws AppException {
		ContentValues contValues;
		String whereClause;
		boolean transactionOpen = false;
		try {
			Common.SQLITE_DATABASE.beginTransaction();
			transactionOpen = true;

			contValues = new ContentValues();

			contValues.put("sCategoryName", p_medicinecategoryVo.getCategoryName());

			whereClause = Common.DB_ADAPTER.generateWhereClause(colNames, "AND");

			// Every row matching the clause gets the same new name.
			Common.SQLITE_DATABASE.update("PT_Medicine_Category", contValues, whereClause, colValues);

			Common.SQLITE_DATABASE.setTransactionSuccessful();
			// The flag is cleared before endTransaction for the same reason as in the batch
			// insert: a throw from endTransaction must not lead to a second end in the catch.
			transactionOpen = false;
			Common.SQLITE_DATABASE.endTransaction();

		} catch (Throwable throwable) {
			if (transactionOpen) {
				// Ending without the success mark rolls the update back before the error is
				// rethrown.
				Common.SQLITE_DATABASE.endTransaction();
			}
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in updateMedicineCategoryData( MedicineCategoryVo p_medicinecategoryVo, String p_whereClauses[], String p_whereArgs[]", 0, throwable);
		}
	}
}
