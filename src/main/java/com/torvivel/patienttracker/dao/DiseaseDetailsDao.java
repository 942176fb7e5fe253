/*
 * Persists disease records in PT_Disease_Details. Each record holds a patient id, name, details,
 * date text and a consult-with value. All access goes through the static Common.SQLITE_DATABASE
 * handle. Writes are wrapped in a transaction, and a flag records whether beginTransaction
 * returned, so endTransaction runs only to match it. The list insert fills every column
 * positionally, nId included. The read method copies cursor rows into DiseaseDetailsVo objects and
 * closes the cursor in a finally block. Failures are logged and rethrown as AppException.
 */
package com.torvivel.patienttracker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.db.Common;
import com.torvivel.patienttracker.vo.DiseaseDetailsVo;

import java.util.ArrayList;

public class DiseaseDetailsDao
{
	public DiseaseDetailsDao(Context context)
	{
	}

	public void insertDiseaseDetailsData(DiseaseDetailsVo p_diseasedetailsVo) throws AppException
	{
		try
		{
			Common.SQLITE_DATABASE.beginTransaction();
			try {

			ContentValues diseasedetailsCntVlu = new ContentValues();
			diseasedetailsCntVlu.put("nPatientId", p_diseasedetailsVo.getPatientId());
			diseasedetailsCntVlu.put("sName", p_diseasedetailsVo.getName());
			diseasedetailsCntVlu.put("sDetails", p_diseasedetailsVo.getDetails());
			diseasedetailsCntVlu.put("sDate", p_diseasedetailsVo.getDate());
			diseasedetailsCntVlu.put("sConsultWith", p_diseasedetailsVo.getConsultWith());

			Common.SQLITE_DATABASE.insert("PT_Disease_Details", null, diseasedetailsCntVlu);

			Common.SQLITE_DATABASE.setTransactionSuccessful();
			} finally {
			Common.SQLITE_DATABASE.endTransaction();
			}
		}
		catch (Throwable throwable) {
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in insertDiseaseDetailsData(DiseaseDetailsVo p_diseasedetailsVo) function ",0,throwable);
		}
	} 

	public void insertDiseaseDetailssData(ArrayList<DiseaseDetailsVo> p_diseasedetailsVoList) throws AppException
	{
		// Both are declared before the try so the finally block can release only what was created.
		// bTransactionStarted becomes true only after beginTransaction returns, so a failed begin
		// never triggers an unmatched endTransaction.
		SQLiteStatement objslite = null;
		boolean bTransactionStarted = false;
		try
		{
			Common.SQLITE_DATABASE.beginTransaction();
			bTransactionStarted = true;

			// With no column list, the six values fill the table's columns in their declared
			// order. The bind order (id, patient id, name, details, date, consult with) must match
			// that order. Unlike the single insert, this statement supplies nId from each value
			// object.
			objslite= Common.SQLITE_DATABASE.compileStatement("INSERT INTO PT_Disease_Details VALUES (?,?,?,?,?,?)");

			for(DiseaseDetailsVo diseasedetailsVo : p_diseasedetailsVoList){

				String[] bindparam ={
										String.valueOf(diseasedetailsVo.getId()), 
										String.valueOf(diseasedetailsVo.getPatientId()), 
										String.valueOf(diseasedetailsVo.getName()), 
										String.valueOf(diseasedetailsVo.getDetails()), 
										String.valueOf(diseasedetailsVo.getDate()), 
										String.valueOf(diseasedetailsVo.getConsultWith())
				};

				// Parameters are 1-based: bindparam[0], the id, goes to placeholder 1, and
				// bindparam[5], consult with, to placeholder 6.
				for (int nIndex=0; nIndex < bindparam.length; nIndex++) {
					objslite.bindString(nIndex+1, bindparam[nIndex]);    
				}           
				objslite.execute();
			}

			Common.SQLITE_DATABASE.setTransactionSuccessful();
			objslite.clearBindings();
		}
		catch (Throwable throwable) {
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in insertDiseaseDetailssData(ArrayList<DiseaseDetailsVo> p_diseasedetailsVoList) function ",0,throwable);
		}
		finally {
			// This finally runs after the catch rethrows too. The statement is therefore closed
			// and the transaction ended on both paths, which rolls back every row unless
			// setTransactionSuccessful was reached.
			if (objslite != null)
				objslite.close(); 
			if (bTransactionStarted)
				Common.SQLITE_DATABASE.endTransaction();
		}
	}

	public ArrayList<DiseaseDetailsVo> getDiseaseDetailsData(String[] p_tableColumns,
			String[] p_whereClauses, String[] p_whereArgs, String p_groupBy,
			String p_having, String p_orderBy) throws AppException {
		Cursor objCursor = null;
		try {
			ArrayList<DiseaseDetailsVo> diseasedetailsArrList = null;
			// The clauses are joined with "AND". p_tableColumns must include the six columns read
			// below, or be null for all of them, since a missing column gives getColumnIndex -1
			// and the read fails.
			objCursor = Common.SQLITE_DATABASE
					.query("PT_Disease_Details",
							p_tableColumns, Common.DB_ADAPTER
									.generateWhereClause(p_whereClauses,
											"AND"), p_whereArgs,
							p_groupBy, p_having, p_orderBy);
			if (objCursor != null) {
				diseasedetailsArrList = new ArrayList<DiseaseDetailsVo>();
				DiseaseDetailsVo diseasedetailsVo = null;
				while (objCursor.moveToNext()) {
					diseasedetailsVo = new DiseaseDetailsVo();
					diseasedetailsVo
							.setId(objCursor
									.getInt(objCursor
											.getColumnIndex("nId")));
					diseasedetailsVo
							.setPatientId(objCursor
									.getInt(objCursor
											.getColumnIndex("nPatientId")));
					diseasedetailsVo
							.setName(objCursor
									.getString(objCursor
											.getColumnIndex("sName")));
					diseasedetailsVo
							.setDetails(objCursor
									.getString(objCursor
											.getColumnIndex("sDetails")));
					diseasedetailsVo
							.setDate(objCursor
									.getString(objCursor
											.getColumnIndex("sDate")));
					diseasedetailsVo
							.setConsultWith(objCursor
									.getString(objCursor
											.getColumnIndex("sConsultWith")));
					diseasedetailsArrList.add(diseasedetailsVo);
				}
			}
			// The finally block closes the cursor after this value is computed. The
			// DiseaseDetailsVo objects already hold copied values, so they stay usable after the
			// close.
			return diseasedetailsArrList;
		} catch (Throwable throwable) {
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException(
					"error in getDiseaseDetailsData() function ", 0, throwable);
		} finally {
			if (objCursor != null)
				objCursor.close();
		}
	}
	
	public void updateDiseaseDetailsData( DiseaseDetailsVo p_diseasedetailsVo, String[] p_whereClauses, String[] p_whereArgs) throws AppException
	{
		boolean bTransactionStarted = false;
		try
		{
			Common.SQLITE_DATABASE.beginTransaction();
			bTransactionStarted = true;

			ContentValues diseasedetailsUpdateCntVlu  = new ContentValues();
			// All five data columns are rewritten on every matching row; nId is left unchanged.
			diseasedetailsUpdateCntVlu.put("nPatientId", p_diseasedetailsVo.getPatientId());
			diseasedetailsUpdateCntVlu.put("sName", p_diseasedetailsVo.getName());
			diseasedetailsUpdateCntVlu.put("sDetails", p_diseasedetailsVo.getDetails());
			diseasedetailsUpdateCntVlu.put("sDate", p_diseasedetailsVo.getDate());
			diseasedetailsUpdateCntVlu.put("sConsultWith", p_diseasedetailsVo.getConsultWith());

			Common.SQLITE_DATABASE.update("PT_Disease_Details",
										   diseasedetailsUpdateCntVlu, 
										  Common.DB_ADAPTER.generateWhereClause(p_whereClauses,"AND"), 
										  p_whereArgs);
			Common.SQLITE_DATABASE.setTransactionSuccessful();
		}
		catch (Throwable throwable) {
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in updateDiseaseDetailsData( DiseaseDetailsVo p_diseasedetailsVo, String p_whereClauses[], String p_whereArgs[]",0,throwable);
		}
		finally {
			// endTransaction commits if setTransactionSuccessful ran, and otherwise rolls back the
			// update.
			if (bTransactionStarted)
				Common.SQLITE_DATABASE.endTransaction();
		}
	} 

	public void deleteAllDiseaseDetailsData() throws AppException
	{
		try
		{
			// A null where clause removes every row of the table; no transaction is opened.
			Common.SQLITE_DATABASE.delete("PT_Disease_Details", null , null);
		}
		catch (Throwable throwable) {
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in deleteDiseaseDetailsData() function ",0,throwable);
		}
	}

	public void deleteDiseaseDetailsData(String[] p_whereCluses,String[] p_whereArgs) throws AppException
	{
		try
		{
			// Unlike the writes above, this delete runs without its own transaction.
			Common.SQLITE_DATABASE.delete("PT_Disease_Details", Common.DB_ADAPTER.generateWhereClause(p_whereCluses,"AND"),p_whereArgs);    
		}
		catch(Throwable throwable)
		{
			ApplicationCustomLogHandler.printErrorlog(throwable);
			throw new AppException("error in deleteDiseaseDetailsData(String p_whereCluses[], String p_whereArgs[]) function ",0,throwable);
		}
	}
}
