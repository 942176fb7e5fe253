/*
 * Stores and queries assessment rows in PT_Assessments. Each row holds a description, complaint,
 * data text, date text, patient id and type. All access goes through the static
 * Common.SQLITE_DATABASE handle. Inserts and updates commit inside a transaction, and the list
 * insert binds every value as text into one compiled statement. Two lookups return the distinct
 * dates recorded for a patient, either all of them or those containing a search string; they log
 * errors instead of throwing. getAssessmentsData maps full rows into AssessmentsVo objects. The
 * other methods wrap any failure in AppException after logging it.
 */
package com.torvivel.patienttracker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.db.Common;
import com.torvivel.patienttracker.vo.AssessmentsVo;

import java.util.ArrayList;

public class AssessmentsDao
{
	public AssessmentsDao(Context context)
	{
	}

	public void insertAssessmentsData(AssessmentsVo p_assessmentsVo) throws AppException
	{
		try
		{
			Common.SQLITE_DATABASE.beginTransaction();
			try {

			ContentValues assessmentsCntVlu = new ContentValues();
			assessmentsCntVlu.put("sDescription", p_assessmentsVo.getDescription());
			assessmentsCntVlu.put("sComplaint", p_assessmentsVo.getComplaint());
			assessmentsCntVlu.put("sData", p_assessmentsVo.getData());
			assessmentsCntVlu.put("sDate", p_assessmentsVo.getDate());
			// put keeps the Java type of each value, whereas the list insert below binds every
			// value as a string, for example patient id 12 as "12".
			assessmentsCntVlu.put("nPatientId", p_assessmentsVo.getPatientId());
			assessmentsCntVlu.put("nType", p_assessmentsVo.getType());

			Common.SQLITE_DATABASE.insert("PT_Assessments", null, assessmentsCntVlu);

			Common.SQLITE_DATABASE.setTransactionSuccessful();
			} finally {
			Common.SQLITE_DATABASE.endTransaction();
			}
		}
		catch (Throwable throwable) {
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in insertAssessmentsData(AssessmentsVo p_assessmentsVo) function ",0,throwable);
		}
	} 

	public void insertAssessmentssData(ArrayList<AssessmentsVo> p_assessmentsVoList) throws AppException
	{
		try
		{
			Common.SQLITE_DATABASE.beginTransaction();
			// The statement is declared outside the inner try so that the finally block can tell
			// whether compileStatement succeeded; if it threw, objslite is still null and close is
			// skipped.
			SQLiteStatement objslite = null;
			try {

			// The column list fixes the placeholder order: description, complaint, data, date,
			// patient id, type. The bindparam array below must follow that same order.
			objslite= Common.SQLITE_DATABASE.compileStatement("INSERT INTO PT_Assessments(sDescription , sComplaint , sData , sDate , nPatientId , nType) VALUES (?,?,?,?,?,?)");

			for(AssessmentsVo assessmentsVo : p_assessmentsVoList){

				String[] bindparam ={
										String.valueOf(assessmentsVo.getDescription()), 
										String.valueOf(assessmentsVo.getComplaint()), 
										String.valueOf(assessmentsVo.getData()), 
										String.valueOf(assessmentsVo.getDate()), 
										String.valueOf(assessmentsVo.getPatientId()), 
										String.valueOf(assessmentsVo.getType()), 
								};

				// Parameters are 1-based, so bindparam[0] (description) goes to placeholder 1 and
				// bindparam[5] (type) to placeholder 6.
				for (int nIndex=0; nIndex < bindparam.length; nIndex++) {
					objslite.bindString(nIndex+1, bindparam[nIndex]);    
				}           
				objslite.execute();
			}

			Common.SQLITE_DATABASE.setTransactionSuccessful();
			objslite.clearBindings();
			} finally {
			if (objslite != null)
				objslite.close(); 
			// The statement is closed first; endTransaction then commits every row if
			// setTransactionSuccessful was reached, and otherwise rolls back the whole list.
			Common.SQLITE_DATABASE.endTransaction();
			}
		}
		catch (Throwable throwable) {
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in insertAssessmentssData(ArrayList<AssessmentsVo> p_assessmentsVoList) function ",0,throwable);
		}
	}

	/**
	 * DISTINCT returns each date once even when a patient has several assessments on it. There is
	 * no ORDER BY, so the order is whatever SQLite yields. With no rows the list is empty; on an
	 * error, which is only logged, the dates gathered so far are returned.
	 */
	public ArrayList<String> getDatesOfObservation(int nPatientID) {
		ArrayList<String> observationDates = new ArrayList<String>();
		String strAssessmentData = null;
		try {
			Cursor objCursor = Common.SQLITE_DATABASE
					.rawQuery(
							"SELECT DISTINCT sDate FROM PT_Assessments"
									+ " where nPatientId='" + nPatientID + "'",
							null);
			if (objCursor != null) {
				while (objCursor.moveToNext()) {
					strAssessmentData = new String();
					strAssessmentData = objCursor
							.getString(objCursor
									.getColumnIndex("sDate"));
					observationDates.add(strAssessmentData);
				}
				objCursor.close();
			}
		} catch (Throwable th) {
			ApplicationCustomLogHandler.printErrorlog(th);
		}
		return observationDates;
	}

	/**
	 * This works like getDatesOfObservation but keeps only dates that contain strDate anywhere.
	 * For example, strDate "03" becomes the pattern "%03%", which matches any sDate with "03"
	 * inside it. A % or _ in strDate acts as a wildcard.
	 */
	public ArrayList<String> getSearchDateOfObservation(int nPatientId, String strDate) {
		ArrayList<String> observationDates = new ArrayList<String>();
		String strAssessmentData = null;
		try {
			// the search text is bound as an argument, not concatenated into the SQL
			Cursor objCursor = Common.SQLITE_DATABASE
					.rawQuery(
							"SELECT DISTINCT sDate FROM PT_Assessments"
									+ " where nPatientId='" + nPatientId + "'"
									+ " AND sDate LIKE ?",
							new String[] { "%" + strDate + "%" });
			if (objCursor != null) {
				while (objCursor.moveToNext()) {
					strAssessmentData = new String();
					strAssessmentData = objCursor
							.getString(objCursor
									.getColumnIndex("sDate"));
					observationDates.add(strAssessmentData);
				}
				objCursor.close();
			}
		} catch (Throwable th) {
			ApplicationCustomLogHandler.printErrorlog(th);
		}
		return observationDates;
	}
	
	public ArrayList<AssessmentsVo> getAssessmentsData(String[] p_tableColumns,String[] p_whereClauses, String[] p_whereArgs,String p_groupBy,String p_having,String p_orderBy) throws AppException
	{
		Cursor objCursor = null;
		try
		{
			ArrayList<AssessmentsVo> assessmentsArrList = null;
			// There is no finally here, so the cursor is closed both on the normal path and in the
			// catch block. p_tableColumns must include all seven columns read below, or be null;
			// an absent column makes getColumnIndex return -1, and the read then fails.
			objCursor = Common.SQLITE_DATABASE.query("PT_Assessments", p_tableColumns, Common.DB_ADAPTER.generateWhereClause(p_whereClauses,"AND"),p_whereArgs, p_groupBy, p_having, p_orderBy);
			if(objCursor != null){
				assessmentsArrList = new ArrayList<AssessmentsVo>();
				AssessmentsVo assessmentsVo = null;
				while (objCursor.moveToNext()) {
					assessmentsVo = new AssessmentsVo();
					assessmentsVo.setId(objCursor.getInt(objCursor
							.getColumnIndex("nId")));
					assessmentsVo.setDescription(objCursor.getString(objCursor
							.getColumnIndex("sDescription")));
					assessmentsVo.setComplaint(objCursor.getString(objCursor
							.getColumnIndex("sComplaint")));
					assessmentsVo.setData(objCursor.getString(objCursor
							.getColumnIndex("sData")));
					assessmentsVo.setDate(objCursor.getString(objCursor
							.getColumnIndex("sDate")));
					assessmentsVo.setPatientId(objCursor.getInt(objCursor
							.getColumnIndex("nPatientId")));
					assessmentsVo.setType(objCursor.getInt(objCursor
							.getColumnIndex("nType")));
					
					assessmentsArrList.add(assessmentsVo);
				}
			}
			if(objCursor != null)
				objCursor.close();
			// The list is null only if query returned no cursor; no matching rows gives an empty
			// list.
			return assessmentsArrList;
		}
		catch(Throwable throwable)
		{
			if(objCursor != null)
				objCursor.close();
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in getAssessmentsData() function ",0,throwable);
		}
	}
	
	/**
	 * This overload changes only sData on the matching rows and leaves the other columns as they
	 * are, unlike the overload below, which rewrites all six.
	 */
	public void updateAssessmentsData(String p_strData, String[] p_whereClauses, String[] p_whereArgs) throws AppException
	{
		try
		{
			Common.SQLITE_DATABASE.beginTransaction();

			try {
			ContentValues assessmentsUpdateCntVlu  = new ContentValues();
			assessmentsUpdateCntVlu.put("sData", p_strData);

			Common.SQLITE_DATABASE.update("PT_Assessments",
					assessmentsUpdateCntVlu, 
					Common.DB_ADAPTER.generateWhereClause(p_whereClauses,"AND"), 
					p_whereArgs);
			Common.SQLITE_DATABASE.setTransactionSuccessful();
			} finally {
			Common.SQLITE_DATABASE.endTransaction();
			}
		}
		catch (Throwable throwable) {
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in updateAssessmentsData( AssessmentsVo p_assessmentsVo, String p_whereClauses[], String p_whereArgs[]",0,throwable);
		}
	} 

	public void updateAssessmentsData( AssessmentsVo p_assessmentsVo, String[] p_whereClauses, String[] p_whereArgs) throws AppException
	{
		try
		{
			Common.SQLITE_DATABASE.beginTransaction();

			try {
			ContentValues assessmentsUpdateCntVlu  = new ContentValues();
			assessmentsUpdateCntVlu.put("sDescription", p_assessmentsVo.getDescription());
			assessmentsUpdateCntVlu.put("sComplaint", p_assessmentsVo.getComplaint());
			assessmentsUpdateCntVlu.put("sData", p_assessmentsVo.getData());
			assessmentsUpdateCntVlu.put("sDate", p_assessmentsVo.getDate());
			// Every data column, patient id and type included, is overwritten on each matching
			// row; nId is not touched.
			assessmentsUpdateCntVlu.put("nPatientId", p_assessmentsVo.getPatientId());
			assessmentsUpdateCntVlu.put("nType", p_assessmentsVo.getType());

			Common.SQLITE_DATABASE.update("PT_Assessments",
										   assessmentsUpdateCntVlu, 
										   Common.DB_ADAPTER.generateWhereClause(p_whereClauses,"AND"), 
										   p_whereArgs);
			Common.SQLITE_DATABASE.setTransactionSuccessful();
			} finally {
			Common.SQLITE_DATABASE.endTransaction();
			}
		}
		catch (Throwable throwable) {
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in updateAssessmentsData( AssessmentsVo p_assessmentsVo, String p_whereClauses[], String p_whereArgs[]",0,throwable);
		}
	} 

	public void deleteAllAssessmentsData() throws AppException
	{
		try
		{
			// A null where clause deletes every assessment row, without a transaction.
			Common.SQLITE_DATABASE.delete("PT_Assessments", null , null);
		}
		catch (Throwable throwable) {
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in deleteAssessmentsData() function ",0,throwable);
		}
	}

	public void deleteAssessmentsData(String[] p_whereCluses,String[] p_whereArgs) throws AppException
	{
		try
		{
			Common.SQLITE_DATABASE.delete("PT_Assessments", Common.DB_ADAPTER.generateWhereClause(p_whereCluses,"AND"),p_whereArgs);    
		}
		catch(Throwable throwable)
		{
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in deleteAssessmentsData(String p_whereCluses[], String p_whereArgs[]) function ",0,throwable);
		}
	}
}
