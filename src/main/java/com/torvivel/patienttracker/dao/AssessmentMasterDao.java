/*
 * Reads and writes rows of the PT_Assessment_Master table, each an nId key and an sName, through
 * the static Common.SQLITE_DATABASE handle, which must be set before any method is called. Inserts
 * and updates run inside a transaction that commits only once its statement has finished. The list
 * insert reuses one compiled statement for every item. Lookups copy each cursor row into an
 * AssessmentMasterVo. Failures are logged and rethrown as AppException, except in
 * getAssessmentType, which logs them and returns null.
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
import com.torvivel.patienttracker.vo.AssessmentMasterVo;

import java.util.ArrayList;

public class AssessmentMasterDao
{
	/**
	 * The Context is neither kept nor used; every method works through the shared static database
	 * handle.
	 */
	public AssessmentMasterDao(Context context)
	{
	}

	public void insertAssessmentMasterData(AssessmentMasterVo p_assessmentmasterVo) throws AppException
	{
		try
		{
			// endTransaction in the finally block commits only if setTransactionSuccessful was
			// reached, so an exception thrown by the insert rolls it back.
			Common.SQLITE_DATABASE.beginTransaction();
			try {

			ContentValues assessmentmasterCntVlu = new ContentValues();
			assessmentmasterCntVlu.put("sName", p_assessmentmasterVo.getName());

			// Only sName is supplied, so nId is left to the database; the row id that insert
			// returns is not used.
			Common.SQLITE_DATABASE.insert("PT_Assessment_Master", null, assessmentmasterCntVlu);

			Common.SQLITE_DATABASE.setTransactionSuccessful();
			} finally {
			Common.SQLITE_DATABASE.endTransaction();
			}
		}
		catch (Throwable throwable) {
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in insertAssessmentMasterData(AssessmentMasterVo p_assessmentmasterVo) function ",0,throwable);
		}
	} 

	public void insertAssessmentMastersData(ArrayList<AssessmentMasterVo> p_assessmentmasterVoList) throws AppException
	{
		try
		{
			Common.SQLITE_DATABASE.beginTransaction();
			try {

			// All list items share one compiled statement and one transaction, so the whole list
			// is committed together or, on any failure, none of it is.
			SQLiteStatement objslite= Common.SQLITE_DATABASE.compileStatement("INSERT INTO PT_Assessment_Master(sName) VALUES (?)");
			try {

			for(AssessmentMasterVo assessmentmasterVo : p_assessmentmasterVoList){

				String[] bindparam ={
										String.valueOf(assessmentmasterVo.getName()), 
								};

				// SQLite parameter positions start at 1, so array index 0, the name, is bound to
				// the single placeholder.
				for (int nIndex=0; nIndex < bindparam.length; nIndex++) {
					objslite.bindString(nIndex+1, bindparam[nIndex]);    
				}           
				objslite.execute();
			}

			Common.SQLITE_DATABASE.setTransactionSuccessful();
			objslite.clearBindings();
			} finally {
			// This finally closes the statement even when a bind or execute throws, and it runs
			// before the outer finally ends the transaction.
			objslite.close(); 
			}
			} finally {
			Common.SQLITE_DATABASE.endTransaction();
			}
		}
		catch (Throwable throwable) {
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in insertAssessmentMastersData(ArrayList<AssessmentMasterVo> p_assessmentmasterVoList) function ",0,throwable);
		}
	}

	public ArrayList<Listable> getAssessmentMasterData(String[] p_tableColumns,String[] p_whereClauses, String[] p_whereArgs,String p_groupBy,String p_having,String p_orderBy) throws AppException
	{
		try
		{
			ArrayList<Listable> assessmentmasterArrList = null;
			// The clauses are passed to generateWhereClause with "OR", where the other methods in
			// these DAOs pass "AND". The list is null only if query returns no cursor; with no
			// matching rows it is empty. p_tableColumns must include nId and sName, or be null for
			// all columns. An absent column gives getColumnIndex -1, and reading at -1 throws,
			// which then surfaces as AppException.
			Cursor objCursor = Common.SQLITE_DATABASE.query("PT_Assessment_Master", p_tableColumns, Common.DB_ADAPTER.generateWhereClause(p_whereClauses,"OR"),p_whereArgs, p_groupBy, p_having, p_orderBy);
			try {
			if(objCursor != null){
				assessmentmasterArrList = new ArrayList<Listable>();
				AssessmentMasterVo assessmentmasterVo = null;
				while (objCursor.moveToNext()) {
					assessmentmasterVo = new AssessmentMasterVo();
					assessmentmasterVo.setId(objCursor.getInt(objCursor
							.getColumnIndex("nId")));
					assessmentmasterVo.setName(objCursor.getString(objCursor
							.getColumnIndex("sName")));
					
					assessmentmasterArrList.add(assessmentmasterVo);
				}
			}
			} finally {
			if(objCursor != null)
				objCursor.close();
			}
			return assessmentmasterArrList;
		}
		catch(Throwable throwable)
		{
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in getAssessmentMasterData() function ",0,throwable);
		}
	}

	/**
	 * If several rows share that nId, the loop keeps the last row's sName. With no match, or with
	 * an error that is only logged, the result stays null.
	 */
	public String getAssessmentType(int nType) {
		String strType = null;
		try {
			Cursor objCursor = Common.SQLITE_DATABASE
					.rawQuery(
							"SELECT sName FROM PT_Assessment_Master"
									+ " where nId='" + nType + "'", null);
			if (objCursor != null) {
				while (objCursor.moveToNext()) {
					strType = objCursor
							.getString(objCursor
									.getColumnIndex("sName"));
				}
				objCursor.close();
			}
		} catch (Throwable th) {
			ApplicationCustomLogHandler.printErrorlog(th);
		}
		return strType;
	}
	
	public void updateAssessmentMasterData( AssessmentMasterVo p_assessmentmasterVo, String[] p_whereClauses, String[] p_whereArgs) throws AppException
	{
		try
		{
			Common.SQLITE_DATABASE.beginTransaction();
			try {

			ContentValues assessmentmasterUpdateCntVlu  = new ContentValues();
			assessmentmasterUpdateCntVlu.put("sName", p_assessmentmasterVo.getName());

			Common.SQLITE_DATABASE.update("PT_Assessment_Master",
										   assessmentmasterUpdateCntVlu, 
										  Common.DB_ADAPTER.generateWhereClause(p_whereClauses,"AND"), 
										  p_whereArgs);
			Common.SQLITE_DATABASE.setTransactionSuccessful();
			} finally {
			Common.SQLITE_DATABASE.endTransaction();
			}
		}
		catch (Throwable throwable) {
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in updateAssessmentMasterData( AssessmentMasterVo p_assessmentmasterVo, String p_whereClauses[], String p_whereArgs[]",0,throwable);
		}
	} 

	public void deleteAllAssessmentMasterData() throws AppException
	{
		try
		{
			// A null where clause makes delete remove every row; neither delete method in this
			// class opens a transaction.
			Common.SQLITE_DATABASE.delete("PT_Assessment_Master", null , null);
		}
		catch (Throwable throwable) {
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in deleteAssessmentMasterData() function ",0,throwable);
		}
	}

	public void deleteAssessmentMasterData(String[] p_whereCluses,String[] p_whereArgs) throws AppException
	{
		try
		{
			Common.SQLITE_DATABASE.delete("PT_Assessment_Master", Common.DB_ADAPTER.generateWhereClause(p_whereCluses,"AND"),p_whereArgs);    
		}
		catch(Throwable throwable)
		{
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in deleteAssessmentMasterData(String p_whereCluses[], String p_whereArgs[]) function ",0,throwable);
		}
	}
	
}
