/*
 * Reads and writes rows of the PT_Patient_Info table through the shared handle
 * Common.SQLITE_DATABASE, which must be open before any method here runs; the Context given to the
 * constructor is not kept. Readers either map each cursor row onto a PatientInfoVo column by
 * column, or collect single upper-case initials of first names, last names or category names for
 * alphabetical grouping. Every writer, and getPatientInfoData, logs a failure and rethrows it as
 * AppException. The other readers log and return null, an empty string, zero or a partly filled
 * list instead. Inserts and updates run inside transactions, so a failure that throws rolls their
 * changes back.
 */
package com.torvivel.patienttracker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.CommonUtils;
import com.torvivel.patienttracker.db.Common;
import com.torvivel.patienttracker.vo.PatientInfoVo;

import java.util.ArrayList;

/**
 * Class represents the DAO layer for pt_Patient_Info table  
 * 
 */
public class PatientInfoDao 
{

	/**
	 * Constructor declaration for PatientInfoDao class
	 * 
	 * @param p_context
	 */
	public PatientInfoDao(Context p_context)
	{

	}

	/**
	 * Function to check If Patient associated with same Patient Category
	 * 
	 * @param p_patientCategoryId
	 * 
	 * @return boolean
	 */
	public boolean checkPatientCategoty(int p_patientCategoryId)
	{

		// The category ids of a patient are kept as comma-separated text in nPatientCategoryId, so
		// every row's list is split and compared in Java. The flag starts false and only turns
		// true on a match.
		boolean b_returnBoolean = false;
		Cursor dbCursor = null;

		try
		{
			// All columns are requested with no selection, grouping or order, so the work grows
			// with the size of the whole table.
			dbCursor = Common.SQLITE_DATABASE.query("PT_Patient_Info",
					null, null, null, null, null, null);
		

			if (dbCursor != null)
			{

				// Once set to true the flag never goes back to false. The break leaves only the
				// inner loop, so later rows are still read but cannot change the answer.
				while (dbCursor.moveToNext())
				{
					String patientCategoryID = new String();

					patientCategoryID = dbCursor.getString(dbCursor
							.getColumnIndex("nPatientCategoryId"));

					// Example: a stored value of "2,5,9" with p_patientCategoryId 5 splits into
					// three pieces, and the second piece parses to 5 and sets the result to true.
					String[] patientCategory = CommonUtils
							.splitStringWithComma(patientCategoryID);
					// A null or empty array from the split leaves the flag as it was for this row.
					if (patientCategory != null && patientCategory.length > 0)
					{
						for (int index = 0; index < patientCategory.length; index++)
						{
							// Integer.parseInt throws NumberFormatException on a piece that is not
							// a plain integer, including one with surrounding spaces. The catch
							// below then ends the scan and returns the flag as it stood at that
							// point.
							int CurrentPatientcat = Integer.parseInt(patientCategory[index]);
							if(CurrentPatientcat==p_patientCategoryId){
								b_returnBoolean = true; 
								break;
							}
						}
					}


				}

				dbCursor.close();
			}

		} catch (Throwable e) {
			// Failures are only printed here, never raised as AppException, so a caller sees the
			// same false for an error before any match as for no match at all.
			e.printStackTrace();
		}
		return b_returnBoolean;
	}



	/**
	 * Function to delete data from PT_Patient_Info
	 * 
	 * @throws AppException 
	 */
	public void deleteAllPatientInfoData() throws AppException
	{
		try
		{
			// A null where clause removes every row of the table; the row count returned by delete
			// is not used.
			Common.SQLITE_DATABASE.delete("PT_Patient_Info", null, null);
		} catch (Throwable e) {

			ApplicationCustomLogHandler.printErrorlog(e);
			// Any failure, including an unset handle that causes a NullPointerException, is logged
			// and rethrown as AppException with code 0 and the cause attached.
			throw new AppException("error in deletePatientInfoData() function ", 0, e);
		}
	}


	/**
	 * Function to delete data from PT_Patient_Info with where clause and where
	 * arguments
	 * 
	 * @param p_whereCluses, p_whereArgs
	 * @throws AppException 
	 */
	public void deletePatientInfoData(String p_whereCluses[],
			String p_whereArgs[]) throws AppException
	{
		try
		{
			// The clause array is handed to generateWhereClause with the joiner AND, and
			// p_whereArgs fill the resulting ? placeholders in order. The number of arguments
			// therefore has to fit the placeholders the clauses contain.
			Common.SQLITE_DATABASE.delete("PT_Patient_Info",
					Common.DB_ADAPTER.generateWhereClause(p_whereCluses,
							"AND"), p_whereArgs);
		} 
		catch (Throwable e)
		{
			ApplicationCustomLogHandler.printErrorlog(e);
			throw new AppException("error in deletePatientInfoData(String p_whereCluses[], String p_whereArgs[]) function ", 0, e);
		}


	}

	/**
	 * Function for get PatientInfoVo as first
	 * 
	 * @param p_char
	 * 
	 * @return ArrayList<PatientInfoVo>
	 */
	public ArrayList<PatientInfoVo> getPatienAsFirst(char p_char)
	{

		Cursor dbCursor = null;
		ArrayList<PatientInfoVo> patientInfoList = null;

		try
		{

			// The character becomes a LIKE prefix pattern, e.g. 'K' gives sFirstName like 'K%'.
			// SQLite LIKE ignores case for ASCII letters by default, so 'k' returns the same rows,
			// sorted by first name.
			dbCursor =   Common.SQLITE_DATABASE.rawQuery(
					"SELECT * FROM PT_Patient_Info WHERE sFirstName like '" + p_char + "%'" + "ORDER BY sFirstName", null);


			if (dbCursor != null)
			{
				// The list exists before any row is read. The method therefore returns null only
				// when no cursor was obtained, an empty list when nothing matches, and a partly
				// filled list if a later row throws.
				patientInfoList = new ArrayList<PatientInfoVo>();
				while(dbCursor.moveToNext())
				{
					PatientInfoVo patientInfoVo = new PatientInfoVo();

					// Columns are looked up by name for each row. nPatientCategoryId is read as
					// text because it may hold several comma-separated ids, which is the form
					// checkPatientCategoty splits.
					patientInfoVo.setId(dbCursor.getInt(dbCursor.getColumnIndex("nId")));

					patientInfoVo.setFirstName(dbCursor
							.getString(dbCursor.getColumnIndex("sFirstName")));
					patientInfoVo.setLastName(dbCursor
							.getString(dbCursor.getColumnIndex("sLastName")));
					patientInfoVo.setGender(dbCursor
							.getString(dbCursor.getColumnIndex("sGender")));
					patientInfoVo.setDOB(dbCursor
							.getString(dbCursor.getColumnIndex("sDOB")));
					patientInfoVo.setAdmissionDate(dbCursor
							.getString(dbCursor.getColumnIndex("sAdmissionDate")));
					patientInfoVo.setAddress(dbCursor
							.getString(dbCursor.getColumnIndex("sAddress")));
					patientInfoVo.setEmail(dbCursor
							.getString(dbCursor.getColumnIndex("sEmail")));
					patientInfoVo.setPhone(dbCursor
							.getString(dbCursor.getColumnIndex("sPhone")));
					patientInfoVo.setEmergencyNumber(dbCursor
							.getString(dbCursor.getColumnIndex("sEmergencyNumber")));    
					patientInfoVo.setProfilePicturePath(dbCursor
							.getString(dbCursor.getColumnIndex("sProfilePicturePath")));
					patientInfoVo.setActivityType(dbCursor
							.getString(dbCursor.getColumnIndex("sActivityType")));
					patientInfoVo.setTimeSpent(dbCursor
							.getString(dbCursor.getColumnIndex("sTimeSpent")));
					patientInfoVo.setComment(dbCursor
							.getString(dbCursor.getColumnIndex("sComment")));
					patientInfoVo.setComplaint(dbCursor
							.getString(dbCursor.getColumnIndex("sComplaint")));

					// The sMedicalDetails column fills the medical background field. The column
					// and setter names differ, so this pairing has to stay in step with the insert
					// and update methods.
					patientInfoVo.setMedicalBackgroundData(dbCursor
							.getString(dbCursor.getColumnIndex("sMedicalDetails")));
					patientInfoVo.setPatientCategoryId(dbCursor
							.getString(dbCursor.getColumnIndex("nPatientCategoryId")));
					patientInfoVo.setPatientCategoryName(dbCursor
							.getString(dbCursor.getColumnIndex("sPatientCategoryName")));

					patientInfoList.add(patientInfoVo);
				}
				dbCursor.close();
			}

		}
		catch (Throwable e)
		{
			// Errors are logged and swallowed, so callers get null or a partial list rather than
			// an exception.
			ApplicationCustomLogHandler.printErrorlog(e);

		}


		return patientInfoList;

	}

	/**
	 * Function for get PatientInfoVo as first category
	 * 
	 * @param p_char
	 * 
	 * @return ArrayList<PatientInfoVo>
	 */
	public ArrayList<PatientInfoVo> getPatienAsFirstCategory(char p_char)
	{

		Cursor dbCursor = null;
		ArrayList<PatientInfoVo> patientInfoList = null;

		try
		{

			// Same row mapping as getPatienAsFirst, but the prefix filter and the sort apply to
			// sPatientCategoryName, e.g. 'c' selects category names starting with C or c.
			dbCursor =   Common.SQLITE_DATABASE.rawQuery(
					"SELECT * FROM PT_Patient_Info WHERE sPatientCategoryName like '" + p_char + "%'" + "ORDER BY sPatientCategoryName", null);


			if (dbCursor != null)
			{
				// Each entry is one patient row, so a category name shared by three patients
				// appears three times.
				patientInfoList = new ArrayList<PatientInfoVo>();
				while(dbCursor.moveToNext())
				{
					PatientInfoVo patientInfoVo = new PatientInfoVo();

					patientInfoVo.setId(dbCursor.getInt(dbCursor.getColumnIndex("nId")));

					patientInfoVo.setFirstName(dbCursor
							.getString(dbCursor.getColumnIndex("sFirstName")));
					patientInfoVo.setLastName(dbCursor
							.getString(dbCursor.getColumnIndex("sLastName")));
					patientInfoVo.setGender(dbCursor
							.getString(dbCursor.getColumnIndex("sGender")));
					patientInfoVo.setDOB(dbCursor
							.getString(dbCursor.getColumnIndex("sDOB")));
					patientInfoVo.setAdmissionDate(dbCursor
							.getString(dbCursor.getColumnIndex("sAdmissionDate")));
					patientInfoVo.setAddress(dbCursor
							.getString(dbCursor.getColumnIndex("sAddress")));
					patientInfoVo.setEmail(dbCursor
							.getString(dbCursor.getColumnIndex("sEmail")));
					patientInfoVo.setPhone(dbCursor
							.getString(dbCursor.getColumnIndex("sPhone")));
					patientInfoVo.setEmergencyNumber(dbCursor
							.getString(dbCursor.getColumnIndex("sEmergencyNumber")));    
					patientInfoVo.setProfilePicturePath(dbCursor
							.getString(dbCursor.getColumnIndex("sProfilePicturePath")));
					patientInfoVo.setActivityType(dbCursor
							.getString(dbCursor.getColumnIndex("sActivityType")));
					patientInfoVo.setTimeSpent(dbCursor
							.getString(dbCursor.getColumnIndex("sTimeSpent")));
					patientInfoVo.setComment(dbCursor
							.getString(dbCursor.getColumnIndex("sComment")));
					patientInfoVo.setComplaint(dbCursor
							.getString(dbCursor.getColumnIndex("sComplaint")));

					patientInfoVo.setMedicalBackgroundData(dbCursor
							.getString(dbCursor.getColumnIndex("sMedicalDetails")));
					patientInfoVo.setPatientCategoryId(dbCursor
							.getString(dbCursor.getColumnIndex("nPatientCategoryId")));
					patientInfoVo.setPatientCategoryName(dbCursor
							.getString(dbCursor.getColumnIndex("sPatientCategoryName")));

					patientInfoList.add(patientInfoVo);
				}
				dbCursor.close();
			}

		}
		catch (Throwable e)
		{
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		return patientInfoList;
	}

	/**
	 * Function for get PatientInfoVo distinct first character of category
	 * 
	 * @return ArrayList<String>
	 */
	public ArrayList<String> getPatienFirstCharOfCategory()
	{

		Cursor dbCursor = null;
		ArrayList<String> patientCategoryList = null;

		try
		{

			// Rows are grouped by the lower-case first letter and the letter is returned
			// upper-cased, so names such as "cardio" and "Chronic" collapse into one "C". A null
			// category name adds a null entry and an empty name adds an empty string. There is no
			// ORDER BY, so the order of the letters is whatever SQLite yields for the grouping.
			dbCursor =   Common.SQLITE_DATABASE.rawQuery(
					"SELECT upper(SUBSTR(sPatientCategoryName,1,1)) AS alpha FROM PT_Patient_Info GROUP BY SUBSTR(lower(sPatientCategoryName), 1, 1)", null);


			if (dbCursor != null)
			{
				patientCategoryList = new ArrayList<String>();
				while(dbCursor.moveToNext())
				{
					String patientCategoryName = new String();

					patientCategoryName = dbCursor
							.getString(dbCursor.getColumnIndex("alpha"));

					patientCategoryList.add(patientCategoryName);
				}

				dbCursor.close();
			}

		}
		catch (Throwable e)
		{
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		return patientCategoryList;

	}

	/**
	 * Function for get PatientInfoVo distinct first character of name
	 * 
	 * @return ArrayList<String>
	 */
	public ArrayList<String> getPatienFirstCharOfName()
	{
		Cursor dbCursor = null;
		ArrayList<String> patientNameList = null;

		try
		{

			// Same letter grouping applied to sFirstName. A letter from this list can be passed as
			// the char to getPatienAsFirst to list the patients under it.
			dbCursor =   Common.SQLITE_DATABASE.rawQuery(
					"SELECT upper(SUBSTR(sFirstName,1,1)) AS alpha FROM PT_Patient_Info GROUP BY SUBSTR(lower(sFirstName), 1, 1)", null);


			if (dbCursor != null)
			{
				patientNameList = new ArrayList<String>();
				while(dbCursor.moveToNext())
				{
					String patientName = new String();

					patientName= dbCursor
							.getString(dbCursor.getColumnIndex("alpha"));

					patientNameList.add(patientName);
				}
				dbCursor.close();
			}

		}
		catch (Throwable e)
		{
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		return patientNameList;

	}

	/**
	 * Function for get PatientInfoVo as first character of last name
	 * 
	 * @param p_char
	 * 
	 * @return ArrayList<PatientInfoVo>
	 */
	public ArrayList<PatientInfoVo> getPatientAsFirstCharOfLastName(char p_char)
	{

		Cursor dbCursor = null;
		ArrayList<PatientInfoVo> patientInfoList = null;

		try
		{

			// Prefix filter and sort on sLastName; the row mapping and the error handling are the
			// same as in getPatienAsFirst.
			dbCursor =   Common.SQLITE_DATABASE.rawQuery(
					"SELECT * FROM PT_Patient_Info WHERE sLastName like '" + p_char + "%'" + "ORDER BY sLastName", null);


			if (dbCursor != null)
			{
				patientInfoList = new ArrayList<PatientInfoVo>();
				while(dbCursor.moveToNext())
				{

					PatientInfoVo patientInfoVo = new PatientInfoVo();
					patientInfoVo.setId(dbCursor.getInt(dbCursor.getColumnIndex("nId")));

					patientInfoVo.setFirstName(dbCursor
							.getString(dbCursor.getColumnIndex("sFirstName")));
					patientInfoVo.setLastName(dbCursor
							.getString(dbCursor.getColumnIndex("sLastName")));
					patientInfoVo.setGender(dbCursor
							.getString(dbCursor.getColumnIndex("sGender")));
					patientInfoVo.setDOB(dbCursor
							.getString(dbCursor.getColumnIndex("sDOB")));
					patientInfoVo.setAdmissionDate(dbCursor
							.getString(dbCursor.getColumnIndex("sAdmissionDate")));
					patientInfoVo.setAddress(dbCursor
							.getString(dbCursor.getColumnIndex("sAddress")));
					patientInfoVo.setEmail(dbCursor
							.getString(dbCursor.getColumnIndex("sEmail")));
					patientInfoVo.setPhone(dbCursor
							.getString(dbCursor.getColumnIndex("sPhone")));
					patientInfoVo.setEmergencyNumber(dbCursor
							.getString(dbCursor.getColumnIndex("sEmergencyNumber")));    
					patientInfoVo.setProfilePicturePath(dbCursor
							.getString(dbCursor.getColumnIndex("sProfilePicturePath")));
					patientInfoVo.setActivityType(dbCursor
							.getString(dbCursor.getColumnIndex("sActivityType")));
					patientInfoVo.setTimeSpent(dbCursor
							.getString(dbCursor.getColumnIndex("sTimeSpent")));
					patientInfoVo.setComment(dbCursor
							.getString(dbCursor.getColumnIndex("sComment")));
					patientInfoVo.setComplaint(dbCursor
							.getString(dbCursor.getColumnIndex("sComplaint")));

					patientInfoVo.setMedicalBackgroundData(dbCursor
							.getString(dbCursor.getColumnIndex("sMedicalDetails")));
					patientInfoVo.setPatientCategoryId(dbCursor
							.getString(dbCursor.getColumnIndex("nPatientCategoryId")));
					patientInfoVo.setPatientCategoryName(dbCursor
							.getString(dbCursor.getColumnIndex("sPatientCategoryName")));


					patientInfoList.add(patientInfoVo);
				}
				dbCursor.close();
			}

		}
		catch (Throwable e)
		{
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		return patientInfoList;

	}

	/**
	 * Function for get patient count
	 * 
	 * @return int
	 */
	public int getPatientCount()
	{
		// Unlike the other readers, the query runs outside the try, so an exception from rawQuery
		// itself reaches the caller unchanged.
		Cursor dbCursor = Common.SQLITE_DATABASE.rawQuery(
				"SELECT COUNT(*) AS count FROM PT_Patient_Info", null);
		// Stays 0 when the count row cannot be read, so 0 can mean either an empty table or an
		// error after the query ran.
		int patientCount = 0;
		if (dbCursor != null) {
			try 
			{
				// COUNT(*) yields exactly one row even for an empty table, so moveToFirst succeeds
				// and reads 0 in that case.
				if (dbCursor.moveToFirst()){
					patientCount= dbCursor.getInt(dbCursor.getColumnIndex("count"));
				}

				dbCursor.close();
			}
			catch (Throwable e) {
				ApplicationCustomLogHandler.printErrorlog(e);

			}
		}

		return patientCount;
	}

	/**
	 * Function for get patient email id
	 * 
	 * @param p_patientId
	 * @return String
	 */
	public String getPatientEmailId(int p_patientId)
	{
		Cursor dbCursor = null;
		// Defaults to the empty string when no row has this id or the query fails. A matching row
		// whose sEmail is null returns null instead.
		String patientEmail = "";
		try 
		{
			// The id is embedded as a quoted literal, e.g. 42 gives nId='42'. Only the first
			// matching row is read.
			dbCursor = Common.SQLITE_DATABASE.rawQuery(
					"SELECT sEmail FROM PT_Patient_Info where nId='"+p_patientId+"'", null);
			if (dbCursor != null) {

				if (dbCursor.moveToFirst()){
					patientEmail= dbCursor.getString(dbCursor.getColumnIndex("sEmail"));
				}

				dbCursor.close();
			}
		}
		catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);

		}

		return patientEmail;
	}

	/**
	 * Function for get PatientInfoVo distinct first character of last name
	 * 
	 * @return ArrayList<String>
	 */
	public ArrayList<String> getPatientFirstCharOfLastName()
	{
		Cursor dbCursor = null;
		ArrayList<String> patientLastNameList = null;

		try
		{

			// Letter grouping on sLastName, matching the filter of
			// getPatientAsFirstCharOfLastName. Null and empty names behave as in
			// getPatienFirstCharOfCategory.
			dbCursor =   Common.SQLITE_DATABASE.rawQuery(
					"SELECT upper(SUBSTR(sLastName,1,1)) AS alpha FROM PT_Patient_Info GROUP BY SUBSTR(lower(sLastName), 1, 1)", null);


			if (dbCursor != null)
			{
				patientLastNameList = new ArrayList<String>();
				while(dbCursor.moveToNext())
				{
					String patientLastName = new String();

					patientLastName= dbCursor
							.getString(dbCursor.getColumnIndex("alpha"));

					patientLastNameList.add(patientLastName);
				}
				dbCursor.close();
			}

		}
		catch (Throwable e)
		{
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		return patientLastNameList;

	}


	/**
	 * Function for get patient full name (first and last name)
	 * 
	 * @param p_patientId
	 * @return String
	 */
	public String getPatientFullName(int p_patientId)
	{
		// The query sits outside the try here as well, so a failure of rawQuery propagates to the
		// caller.
		Cursor dbCursor = Common.SQLITE_DATABASE.rawQuery(
				"SELECT sFirstName , sLastName FROM PT_Patient_Info where nId='"+p_patientId+"'", null);
		String patientFullName ="";
		if (dbCursor != null) {
			try 
			{
				// Example: first name "Ann" and last name "Lee" give "Ann Lee". A null column
				// becomes the text "null" through string concatenation, and an unknown id leaves
				// the empty string.
				if (dbCursor.moveToFirst()){
					patientFullName= dbCursor.getString(dbCursor.getColumnIndex("sFirstName"))
							+" "+dbCursor.getString(dbCursor.getColumnIndex("sLastName"));;
				}

				dbCursor.close();
			}
			catch (Throwable e) 
			{
				ApplicationCustomLogHandler.printErrorlog(e);
			}
		}

		return patientFullName;

	}


	/**
	 * Function to get data from PT_Patient_Info with where clause and where
	 * arguments
	 * 
	 * @param p_fields, p_whereClauses, p_whereArgs, p_groupBy, p_having, p_orderBy
	 * @return ArrayList<PatientInfoVo>
	 * @throws AppException 
	 */
	public  ArrayList<PatientInfoVo> getPatientInfoData(String p_fields[], String p_whereClauses[],
			String p_whereArgs[], String p_groupBy, String p_having,
			String p_orderBy) throws AppException
	{

		Cursor dbCursor = null;
		ArrayList<PatientInfoVo> patientInfoList = null;
		try 
		{

			// p_whereClauses goes to generateWhereClause with AND, and p_whereArgs fill its
			// placeholders. p_groupBy, p_having and p_orderBy pass straight to query, where null
			// means no such clause.
			dbCursor = Common.SQLITE_DATABASE.query("PT_Patient_Info",
					p_fields, Common.DB_ADAPTER.generateWhereClause(
							p_whereClauses, "AND"), p_whereArgs, p_groupBy,
							p_having, p_orderBy);
			if (dbCursor != null) 
			{
				patientInfoList = new ArrayList<PatientInfoVo>();

				while (dbCursor.moveToNext())
				{
					PatientInfoVo patientInfoVo = new PatientInfoVo();
					// Every column is read by name, so p_fields has to be null (all columns) or
					// contain each of them. getColumnIndex returns -1 for an absent column, and
					// reading index -1 fails and ends in AppException.
					patientInfoVo.setId(dbCursor.getInt(dbCursor.getColumnIndex("nId")));
					patientInfoVo.setFirstName(dbCursor
							.getString(dbCursor.getColumnIndex("sFirstName")));
					patientInfoVo.setLastName(dbCursor
							.getString(dbCursor.getColumnIndex("sLastName")));
					patientInfoVo.setGender(dbCursor
							.getString(dbCursor.getColumnIndex("sGender")));
					patientInfoVo.setDOB(dbCursor
							.getString(dbCursor.getColumnIndex("sDOB")));
					patientInfoVo.setAdmissionDate(dbCursor
							.getString(dbCursor.getColumnIndex("sAdmissionDate")));
					patientInfoVo.setAddress(dbCursor
							.getString(dbCursor.getColumnIndex("sAddress")));
					patientInfoVo.setEmail(dbCursor
							.getString(dbCursor.getColumnIndex("sEmail")));
					patientInfoVo.setPhone(dbCursor
							.getString(dbCursor.getColumnIndex("sPhone")));
					patientInfoVo.setEmergencyNumber(dbCursor
							.getString(dbCursor.getColumnIndex("sEmergencyNumber")));    
					patientInfoVo.setProfilePicturePath(dbCursor
							.getString(dbCursor.getColumnIndex("sProfilePicturePath")));
					patientInfoVo.setActivityType(dbCursor
							.getString(dbCursor.getColumnIndex("sActivityType")));
					patientInfoVo.setTimeSpent(dbCursor
							.getString(dbCursor.getColumnIndex("sTimeSpent")));
					patientInfoVo.setComment(dbCursor
							.getString(dbCursor.getColumnIndex("sComment")));
					patientInfoVo.setComplaint(dbCursor
							.getString(dbCursor.getColumnIndex("sComplaint")));

					patientInfoVo.setMedicalBackgroundData(dbCursor
							.getString(dbCursor
									.getColumnIndex("sMedicalDetails")));
					patientInfoVo.setPatientCategoryId(dbCursor
							.getString(dbCursor
									.getColumnIndex("nPatientCategoryId")));
					patientInfoVo.setPatientCategoryName(dbCursor
							.getString(dbCursor
									.getColumnIndex("sPatientCategoryName")));

					patientInfoList.add(patientInfoVo);
				}

			}
			// The cursor is closed here on the normal path and in the catch on failure, so it is
			// released before either the list or the exception leaves.
			if (dbCursor != null) 
			{
				dbCursor.close();
			}
		}
		catch (Throwable e)
		{
			if (dbCursor != null)
			{
				dbCursor.close();
			}
			ApplicationCustomLogHandler.printErrorlog(e);
			// Unlike the prefix readers, a failure is rethrown, so this method never hands back a
			// partial list.
			throw new AppException("error in getPatientInfoData() function ", 0, e);
		}

		return patientInfoList;


	}

	/**
	 * Function to insert data into  PT_Patient_Info
	 * 
	 * @param p_patientinfoVo
	 * @throws AppException 
	 */
	public void insertPatientInfoData(PatientInfoVo p_patientinfoVo) throws AppException
	{
		try
		{
			// The single insert runs in its own transaction. endTransaction in the finally block
			// commits only when setTransactionSuccessful was reached, and rolls back otherwise.
			Common.SQLITE_DATABASE.beginTransaction();
			try {
			// The keys are the same column names the readers use. nId is not put, so its value is
			// left to the table definition.
			ContentValues contentVal = new ContentValues();

			contentVal.put("sFirstName", p_patientinfoVo.getFirstName());
			contentVal.put("sLastName", p_patientinfoVo.getLastName());
			contentVal.put("sGender", p_patientinfoVo.getGender());
			contentVal.put("sDOB", p_patientinfoVo.getDOB());
			contentVal.put("sAdmissionDate", p_patientinfoVo.getAdmissionDate());
			contentVal.put("sAddress", p_patientinfoVo.getAddress());
			contentVal.put("sEmail",p_patientinfoVo.getEmail());
			contentVal.put("sPhone", p_patientinfoVo.getPhone());
			contentVal.put("sEmergencyNumber", p_patientinfoVo.getEmergencyNumber());
			contentVal.put("sProfilePicturePath", p_patientinfoVo.getProfilePicturePath());
			contentVal.put("sActivityType", p_patientinfoVo.getActivityType());
			contentVal.put("sTimeSpent", p_patientinfoVo.getTimeSpent());
			contentVal.put("sComment", p_patientinfoVo.getComment());
			contentVal.put("sComplaint",p_patientinfoVo.getComplaint());
			contentVal.put("nPatientCategoryId", p_patientinfoVo.getPatientCategoryId());
			contentVal.put("sPatientCategoryName", p_patientinfoVo.getPatientCategoryName());
	

			contentVal.put("sMedicalDetails", p_patientinfoVo.getMedicalBackgroundData());

			// insert() reports a failed row by returning -1 instead of throwing, so such a failure
			// does not reach the catch or become an AppException.
			Common.SQLITE_DATABASE.insert("PT_Patient_Info", null, contentVal);

			Common.SQLITE_DATABASE.setTransactionSuccessful();
			} finally {
			Common.SQLITE_DATABASE.endTransaction();
			}
		}
		catch (Throwable e)
		{
			ApplicationCustomLogHandler.printErrorlog(e);
			// Any failure, including one thrown while beginning or ending the transaction, is
			// logged and wrapped in AppException.
			throw new AppException("error in insertPatientInfoData(PatientInfoVo p_patientinfoVo) function ", 0, e);
		}
	}


	/**
	 * Function to insert data into  PT_Patient_Info bulk
	 * 
	 * @param p_patientinfoVoList
	 * @throws AppException 
	 */
	public void insertPatientInfosData(ArrayList<PatientInfoVo> p_patientinfoVoList) throws AppException
	{
		// Declared outside the try so that the catch can close a statement compiled before the
		// failure.
		SQLiteStatement insert = null;
		try
		{

			// One transaction covers the whole list, so the rows become visible together at
			// endTransaction. A throw on any row rolls back every row inserted before it.
			Common.SQLITE_DATABASE.beginTransaction();
			// The column order here has to match the order of the values array below, because
			// values are bound by position. Index 0 goes to sFirstName, index 14 to
			// sMedicalDetails and index 16 to sPatientCategoryName.
			insert = Common.SQLITE_DATABASE.compileStatement("INSERT INTO PT_Patient_Info(sFirstName , sLastName , sGender , sDOB , sAdmissionDate , sAddress , sEmail , sPhone , sEmergencyNumber , sProfilePicturePath ,sActivityType,sTimeSpent,sComment, sComplaint , sMedicalDetails , nPatientCategoryId , sPatientCategoryName) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");


			// An empty list commits an empty transaction. A null list throws inside the try and is
			// reported as AppException after the rollback.
			for(PatientInfoVo patientInfoVo:p_patientinfoVoList){

				// A null field stays null here and is bound as SQL NULL; any other value is
				// stored as its text form.
				String[] fieldsValue = new String[]{
						toBindValue(patientInfoVo.getFirstName()),
						toBindValue(patientInfoVo.getLastName()),
						toBindValue(patientInfoVo.getGender()),
						toBindValue(patientInfoVo.getDOB()),
						toBindValue(patientInfoVo.getAdmissionDate()),
						toBindValue(patientInfoVo.getAddress()),
						toBindValue(patientInfoVo.getEmail()),
						toBindValue(patientInfoVo.getPhone()),
						toBindValue(patientInfoVo.getEmergencyNumber()),
						toBindValue(patientInfoVo.getProfilePicturePath()),
						toBindValue(patientInfoVo.getActivityType()),
						toBindValue(patientInfoVo.getTimeSpent()),
						toBindValue(patientInfoVo.getComment()),
						toBindValue(patientInfoVo.getComplaint()),
						toBindValue(patientInfoVo.getMedicalBackgroundData()),
						toBindValue(patientInfoVo.getPatientCategoryId()),
						toBindValue(patientInfoVo.getPatientCategoryName())
				};

				//Statement for binding parameters

				for(int index=0;index<fieldsValue.length;index++){
					// SQLite parameters are numbered from 1, hence index+1. Every parameter is
					// rebound for each row, so no value carries over from the previous row, even
					// though bindings persist between executions.
					if (fieldsValue[index] == null) {
						insert.bindNull(index+1);
					} else {
						insert.bindString(index+1, fieldsValue[index]);
					}
				}
				// execute throws on a failing row, e.g. a constraint violation. That sends control
				// to the catch, which rolls the whole batch back.
				insert.execute();
			}



			// Marking success here only flags the transaction; the commit itself happens at
			// endTransaction after the statement is closed.
			Common.SQLITE_DATABASE.setTransactionSuccessful();
			insert.clearBindings();
			insert.close();
			Common.SQLITE_DATABASE.endTransaction();
		}
		catch (Throwable e)
		{
			ApplicationCustomLogHandler.printErrorlog(e);
			// Closing the statement and ending the transaction without success undoes the partial
			// batch before AppException is raised. The inTransaction check avoids ending a
			// transaction that was never begun, as when beginTransaction itself failed.
			if (insert != null)
			{
				insert.close();
			}
			if (Common.SQLITE_DATABASE != null && Common.SQLITE_DATABASE.inTransaction())
			{
				Common.SQLITE_DATABASE.endTransaction();
			}
			throw new AppException("error in insertPatientInfosData(ArrayList<PatientInfoVo> p_patientinfoVoList) function ", 0, e);
		}

	}



	/**
	 * Function to Search patient from PT_Patient_Info with based on the patient name
	 * 
	 * @param p_patientName ,p_conditonType, p_chartoSearch
	 * @return  ArrayList<PatientInfoVo> patientList
	 */
	public ArrayList<PatientInfoVo> searchPatient(String p_patientName , int p_conditonType , String p_chartoSearch)
	{
		Cursor dbCursor = null;
		ArrayList<PatientInfoVo> patientList = null;

		try 
		{

			// Condition type 1 searches names: the first name must start with p_chartoSearch and
			// either name must contain p_patientName. Any other value applies the same prefix and
			// contains tests to the category name.
			if(p_conditonType == 1)
			{
				// Example: p_chartoSearch "J" and p_patientName "an" bind "J%" and "%an%". That
				// matches first name "Jane", and also "John" with last name "Grant". A % or _
				// inside the search text still acts as a LIKE wildcard.
				dbCursor =   Common.SQLITE_DATABASE.rawQuery("SELECT * FROM PT_Patient_Info WHERE sFirstName like ? AND (sFirstName like ? OR sLastName like ?) ORDER BY sFirstName",
						new String[]{p_chartoSearch + "%", "%" + p_patientName + "%", "%" + p_patientName + "%"});
			}
			else
			{
				// Both tests apply to sPatientCategoryName here, e.g. "C" and "ard" match
				// "Cardiology".
				dbCursor =   Common.SQLITE_DATABASE.rawQuery("SELECT * FROM PT_Patient_Info WHERE sPatientCategoryName like ? AND sPatientCategoryName like ? ORDER BY sPatientCategoryName",
						new String[]{p_chartoSearch + "%", "%" + p_patientName + "%"});
			}

			if (dbCursor != null)
			{
				// As with the prefix readers, errors give null or a partly filled list. A null
				// argument is concatenated as the text "null" into its pattern.
				patientList = new ArrayList<PatientInfoVo>();
				while(dbCursor.moveToNext())
				{
					PatientInfoVo patientInfoVo = new PatientInfoVo();
					patientInfoVo.setId(dbCursor.getInt(dbCursor.getColumnIndex("nId")));
					patientInfoVo.setFirstName(dbCursor
							.getString(dbCursor.getColumnIndex("sFirstName")));
					patientInfoVo.setLastName(dbCursor
							.getString(dbCursor.getColumnIndex("sLastName")));
					patientInfoVo.setGender(dbCursor
							.getString(dbCursor.getColumnIndex("sGender")));
					patientInfoVo.setDOB(dbCursor
							.getString(dbCursor.getColumnIndex("sDOB")));
					patientInfoVo.setAdmissionDate(dbCursor
							.getString(dbCursor.getColumnIndex("sAdmissionDate")));
					patientInfoVo.setAddress(dbCursor
							.getString(dbCursor.getColumnIndex("sAddress")));
					patientInfoVo.setEmail(dbCursor
							.getString(dbCursor.getColumnIndex("sEmail")));
					patientInfoVo.setPhone(dbCursor
							.getString(dbCursor.getColumnIndex("sPhone")));
					patientInfoVo.setEmergencyNumber(dbCursor
							.getString(dbCursor.getColumnIndex("sEmergencyNumber")));    
					patientInfoVo.setProfilePicturePath(dbCursor
							.getString(dbCursor.getColumnIndex("sProfilePicturePath")));
					patientInfoVo.setActivityType(dbCursor
							.getString(dbCursor.getColumnIndex("sActivityType")));
					patientInfoVo.setTimeSpent(dbCursor
							.getString(dbCursor.getColumnIndex("sTimeSpent")));
					patientInfoVo.setComment(dbCursor
							.getString(dbCursor.getColumnIndex("sComment")));
					patientInfoVo.setComplaint(dbCursor
							.getString(dbCursor.getColumnIndex("sComplaint")));

					patientInfoVo.setMedicalBackgroundData(dbCursor
							.getString(dbCursor.getColumnIndex("sMedicalDetails")));
					patientInfoVo.setPatientCategoryId(dbCursor
							.getString(dbCursor.getColumnIndex("nPatientCategoryId")));
					patientInfoVo.setPatientCategoryName(dbCursor
							.getString(dbCursor.getColumnIndex("sPatientCategoryName")));

					patientList.add(patientInfoVo);
				}
				dbCursor.close();

			}


		}
		catch (Throwable e)
		{
			ApplicationCustomLogHandler.printErrorlog(e);
		}

		return patientList;
	}

	/**
	 * Function to Search patient from PT_Patient_Info with based on the patient name & conditiom
	 * 
	 * @param p_patientName ,p_conditonType
	 * @return  ArrayList<String> patientList
	 */
	public ArrayList<String> searchPatientByDistinctName(String p_patientName,int p_conditonType)
	{

		Cursor dbCursor = null;
		ArrayList<String> patientList = null;

		try 
		{

			if(p_conditonType == 1)
			{
				// Type 1 keeps rows whose first or last name contains p_patientName, but the
				// letters come from the first name only. A search for "lee" matching last name
				// "Lee" with first name "Sam" yields "S".
				dbCursor =   Common.SQLITE_DATABASE.rawQuery("SELECT upper(SUBSTR(sFirstName,1,1)) AS alpha FROM PT_Patient_Info WHERE sFirstName like ? OR sLastName like ? GROUP BY SUBSTR(lower(sFirstName), 1, 1)",
						new String[]{"%" + p_patientName + "%", "%" + p_patientName + "%"});
			}
			else
			{
				// Other condition types filter and group on the category name, giving its
				// upper-cased initials.
				dbCursor =   Common.SQLITE_DATABASE.rawQuery("SELECT upper(SUBSTR(sPatientCategoryName,1,1)) AS alpha FROM PT_Patient_Info WHERE sPatientCategoryName like ? GROUP BY SUBSTR(lower(sPatientCategoryName), 1, 1)",
						new String[]{"%" + p_patientName + "%"});
			}


			if (dbCursor != null)
			{
				patientList = new ArrayList<String>();
				while(dbCursor.moveToNext())
				{
					String patientName = new String();

					patientName= dbCursor
							.getString(dbCursor.getColumnIndex("alpha"));

					patientList.add(patientName);
				}
				dbCursor.close();

			}


		}
		catch (Throwable e)
		{
			ApplicationCustomLogHandler.printErrorlog(e);
		}

		return patientList;
	}

	/**
	 * Function to update data in PT_Patient_Info
	 * 
	 * @param p_patientinfoVo, p_whereClauses, p_whereArgs
	 * @throws AppException 
	 */
	public void updatePatientInfoData( PatientInfoVo p_patientinfoVo, String p_whereClauses[],
			String p_whereArgs[]) throws AppException
	{

		try
		{
			// The update runs in a transaction that is ended here on success and in the catch on
			// failure; ending without setTransactionSuccessful rolls back.
			Common.SQLITE_DATABASE.beginTransaction();
			// All seventeen columns are written from the object, so a field left null in
			// p_patientinfoVo overwrites the stored value with NULL. To change one field, the
			// caller has to pass the other fields filled in as well.
			ContentValues contentVal = new ContentValues();
			contentVal.put("sFirstName", p_patientinfoVo.getFirstName());
			contentVal.put("sLastName", p_patientinfoVo.getLastName());
			contentVal.put("sGender", p_patientinfoVo.getGender());
			contentVal.put("sDOB", p_patientinfoVo.getDOB());
			contentVal.put("sAdmissionDate", p_patientinfoVo.getAdmissionDate());
			contentVal.put("sAddress", p_patientinfoVo.getAddress());
			contentVal.put("sEmail",p_patientinfoVo.getEmail());
			contentVal.put("sPhone", p_patientinfoVo.getPhone());
			contentVal.put("sEmergencyNumber", p_patientinfoVo.getEmergencyNumber());
			contentVal.put("sProfilePicturePath", p_patientinfoVo.getProfilePicturePath());
			contentVal.put("sActivityType", p_patientinfoVo.getActivityType());
			contentVal.put("sTimeSpent", p_patientinfoVo.getTimeSpent());
			contentVal.put("sComment", p_patientinfoVo.getComment());
			contentVal.put("sComplaint",p_patientinfoVo.getComplaint());
			contentVal.put("sMedicalDetails", p_patientinfoVo.getMedicalBackgroundData());
			contentVal.put("nPatientCategoryId", p_patientinfoVo.getPatientCategoryId());
			contentVal.put("sPatientCategoryName", p_patientinfoVo.getPatientCategoryName());


			// Every row matching the generated WHERE receives the same values. The number of rows
			// changed is not checked, so a where clause that matches nothing completes without
			// error.
			Common.SQLITE_DATABASE.update("PT_Patient_Info", contentVal, Common.DB_ADAPTER.generateWhereClause(
					p_whereClauses, "AND"), p_whereArgs);

			Common.SQLITE_DATABASE.setTransactionSuccessful();
			Common.SQLITE_DATABASE.endTransaction();
		}
		catch (Throwable e)
		{
			ApplicationCustomLogHandler.printErrorlog(e);
			// The inTransaction check guards the cleanup, so a failure in beginTransaction itself
			// does not cause a second error here.
			if (Common.SQLITE_DATABASE != null && Common.SQLITE_DATABASE.inTransaction())
			{
				Common.SQLITE_DATABASE.endTransaction();
			}
			throw new AppException("error in updatePatientInfoData( PatientInfoVo p_patientinfoVo, String p_whereClauses[], String p_whereArgs[]", 0, e);
		}
	}

	/**
	 * Returns null for a null value, otherwise its text form.
	 */
	private static String toBindValue(Object p_value)
	{
		// String.valueOf(Object) would turn null into the text "null"; checking first keeps null
		// apart so it can be bound as SQL NULL. For example, an Integer 7 becomes "7".
		return p_value == null ? null : String.valueOf(p_value);
	}
}
