/*
 * Reads and writes rows of the PT_Registration_Info table through the process-wide database handle
 * kept in Common, so Common.CheckDB must have opened it before any method here runs. Filters are
 * given as arrays of clause fragments, which are passed with the connector "AND" to
 * DB_ADAPTER.generateWhereClause, and their values are bound from the matching whereArgs array.
 * Every failure, including a null handle, is logged and rethrown as AppException with code 0.
 * Inserts and updates run inside a transaction, so partial work is rolled back when a step throws.
 */
package com.torvivel.patienttracker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.db.Common;
import com.torvivel.patienttracker.vo.RegistrationInfoVo;

import java.util.ArrayList;

public class RegistrationInfoDao {
	
	/**
	 * The context is not kept; all database state lives in the static fields of Common.
	 */
	public RegistrationInfoDao(Context context){
		super();
	}

	public void deleteAllRegistrationInfoData() throws AppException
	{
		try {
			// A null where clause makes SQLiteDatabase.delete remove every row in the table.
			Common.SQLITE_DATABASE.delete("PT_Registration_Info", null, null);
		} catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
			throw new AppException("error in deleteRegistrationInfoData() function ",0,e);
		}
	}

	public void deleteRegistrationInfoData(String p_whereCluses[],String p_whereArgs[]) throws AppException {
		try {
			Common.SQLITE_DATABASE.delete("PT_Registration_Info",Common.DB_ADAPTER.generateWhereClause(p_whereCluses,"AND"),p_whereArgs);
		} catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
			throw new AppException("error in deleteRegistrationInfoData(String p_whereCluses[], String p_whereArgs[]) function ",0,e);
		}

	}

	public ArrayList<RegistrationInfoVo> getRegistrationInfoData(String[] p_columns,String p_whereCluses[], String[] p_whereArgs,String p_groupBy,String p_having, String p_orderBy) throws AppException {
		Cursor cur = null;
		ArrayList<RegistrationInfoVo> vlist = null;
		
		try
		{
			// The mapping below looks columns up by name, so a p_columns array must include nId,
			// sEmail and sPassword; a null array selects all columns. A missing column gives index
			// -1, the getter throws, and the error surfaces as AppException.
			cur = Common.SQLITE_DATABASE.query("PT_Registration_Info",p_columns, Common.DB_ADAPTER.generateWhereClause(p_whereCluses,"AND"),p_whereArgs, p_groupBy, p_having, p_orderBy);

			// With no matching rows the method returns an empty list, not null.
			if(cur != null) 
			{
				vlist = new ArrayList<RegistrationInfoVo>();
				while (cur.moveToNext()) {
					RegistrationInfoVo vo = new RegistrationInfoVo();

					vo.setId(cur.getInt(cur.getColumnIndex("nId")));
					vo.setEmail(cur.getString(cur.getColumnIndex("sEmail")));
					vo.setPassword(cur.getString(cur.getColumnIndex("sPassword")));
					vlist.add(vo);		
				}   
			}

			if(cur != null )
				cur.close();
			return vlist;
		}
		catch (Throwable e) 
		{
			ApplicationCustomLogHandler.printErrorlog(e);
			throw new AppException("error in getRegistrationInfoData() function ",0,e);
		} 
		finally
		{
			if(cur != null )
				cur.close();
		}
	}

	public void insertRegistrationInfoData(RegistrationInfoVo p_registrationinfoVo) throws AppException
	{
		try{
			// The transaction is ended in the inner finally; without setTransactionSuccessful
			// being reached it rolls back.
			Common.SQLITE_DATABASE.beginTransaction();
			try {

			ContentValues values = new ContentValues();
			values.put("sEmail", p_registrationinfoVo.getEmail());
			values.put("sPassword", p_registrationinfoVo.getPassword());
			
			Common.SQLITE_DATABASE.insert("PT_Registration_Info", null, values);

			Common.SQLITE_DATABASE.setTransactionSuccessful(); 
			} finally {
			Common.SQLITE_DATABASE.endTransaction();
			}
		} catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
			throw new AppException("error in insertRegistrationInfoData(RegistrationInfoVo p_registrationinfoVo) function ",0,e);
		}
	}

	public void insertRegistrationInfosData(ArrayList<RegistrationInfoVo> p_registrationinfoVoList) throws AppException
	{

		try{
			Common.SQLITE_DATABASE.beginTransaction();			

			SQLiteStatement stmt = null;
			try {
			// One compiled statement is reused for every row inside a single transaction, so the
			// whole list is committed together; if any execute throws, endTransaction runs without
			// success and none of the rows are kept.
			stmt = Common.SQLITE_DATABASE.compileStatement("INSERT INTO PT_Registration_Info(sEmail , sPassword) VALUES (?,?)");

			for (RegistrationInfoVo vo : p_registrationinfoVoList) {
				Object[] values = {vo.getEmail(), vo.getPassword()};
	            // Bind indexes are 1-based, so email goes to the first ? and password to the
	            // second; a null field is bound as SQL NULL rather than the text "null".
	            for (int i = 0; i < values.length; i++) { if (values[i] == null) stmt.bindNull(i + 1); else stmt.bindString(i + 1, String.valueOf(values[i])); }
				stmt.execute();
			}

			Common.SQLITE_DATABASE.setTransactionSuccessful();

			stmt.clearBindings();

			} finally {
				// stmt is still null here if compileStatement threw.
				if (stmt != null)
					stmt.close();

				Common.SQLITE_DATABASE.endTransaction();
			}
		} catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
			throw new AppException("error in insertRegistrationInfosData(ArrayList<RegistrationInfoVo> p_registrationinfoVoList) function ",0,e);
		}
	}

	public void updateRegistrationInfoData( RegistrationInfoVo p_registrationinfoVo,String p_whereClauses[],String p_whereArgs[]) throws AppException
	{
		try{
			Common.SQLITE_DATABASE.beginTransaction();

			try {
			// we are about to update several records and we want to treat it as atomic operation
			ContentValues values = new ContentValues();
			values.put("sEmail", p_registrationinfoVo.getEmail());
			values.put("sPassword", p_registrationinfoVo.getPassword());
			
			// Every row matching the filter gets the same email and password from the one value
			// object.
			Common.SQLITE_DATABASE.update("PT_Registration_Info", values, Common.DB_ADAPTER.generateWhereClause(p_whereClauses,"AND"), p_whereArgs);

			Common.SQLITE_DATABASE.setTransactionSuccessful(); 
			} finally {
				Common.SQLITE_DATABASE.endTransaction();
			}
		} catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
			throw new AppException("error in updateRegistrationInfoData( RegistrationInfoVo p_registrationinfoVo, String p_whereClauses[], String p_whereArgs[]",0,e);
		}
	}
}
