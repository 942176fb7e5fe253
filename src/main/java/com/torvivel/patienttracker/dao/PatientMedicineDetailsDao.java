/*
 * Reads and writes rows of the PT_Patient_Medicine_Details table through the shared static handle
 * Common.SQLITE_DATABASE, so that database must be open before any method here runs. The write
 * methods copy five value-object fields (patient id, medicine id, name, data, category name) into
 * columns. Delete, update and the general query join caller clause fragments with "AND" through
 * Common.DB_ADAPTER.generateWhereClause and bind the argument array separately. The read methods
 * map each cursor row back into a PatientMedicineDetailsVo, including nId. Write methods and the
 * general query log errors and rethrow them as AppException, while the search and lookup methods
 * log errors and return null or false.
 */
package com.torvivel.patienttracker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.db.Common;
import com.torvivel.patienttracker.vo.PatientMedicineDetailsVo;

import java.util.ArrayList;
import java.util.Iterator;

public class PatientMedicineDetailsDao {

	
	/**
	 * The context is ignored and no state is kept, so every instance works on the same shared
	 * database handle.
	 */
	public PatientMedicineDetailsDao(Context p_context)
	{
	}	
	
	/**
	 * Returns true when any row for any patient has this nMedicineId, because moveToFirst is false
	 * on an empty cursor. Any error prints a stack trace and yields false.
	 */
	public boolean checkMedicine(int p_id) {
		boolean l_dataexists = false;
		Cursor l_cursor = null;
		try {

			l_cursor = Common.SQLITE_DATABASE.query(
					"PT_Patient_Medicine_Details", null, "nMedicineId" + "='" + p_id + "'", null,
					null, null, null);
			if (l_cursor != null) {
				l_dataexists = l_cursor.moveToFirst();
				l_cursor.close();
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return l_dataexists;
	}
	
	/**
	 * Passing a null WHERE clause to delete removes every row in the table.
	 */
	public void deleteAllPatientMedicineDetailsData() throws AppException
	{
		try
		{
		 	Common.SQLITE_DATABASE.delete("PT_Patient_Medicine_Details",null,null);
		}
		catch (Throwable e) {	   
		   ApplicationCustomLogHandler.printErrorlog(e);
		   throw new AppException("error in deletePatientMedicineDetailsData() function ",0,e);
		}   				
	}
	
	public void deletePatientMedicineDetailsData(String[] p_whereCluses,String[] p_whereArgs) throws AppException
	{
		try
		{
		 	// Each '?' in the joined clause takes the next entry of p_whereArgs, so the number of
		 	// placeholders and arguments must agree or SQLite throws, which surfaces as
		 	// AppException.
		 	Common.SQLITE_DATABASE.delete("PT_Patient_Medicine_Details",Common.DB_ADAPTER.generateWhereClause(p_whereCluses,"AND"),p_whereArgs);
		}
		catch (Throwable e) {	   
		   ApplicationCustomLogHandler.printErrorlog(e);
		   throw new AppException("error in deletePatientMedicineDetailsData(String p_whereCluses[], String p_whereArgs[]) function ",0,e);
		}   				
	}
	
	
	public void insertPatientMedicineDetailsData(PatientMedicineDetailsVo p_patientmedicinedetailsVo) throws AppException
	{
		try
		{
		 	// endTransaction in the finally block commits only if setTransactionSuccessful was
		 	// reached, so an exception while building or inserting the values rolls the change
		 	// back before it is wrapped in AppException.
		 	Common.SQLITE_DATABASE.beginTransaction();
		 	try {
		 	ContentValues l_insertvalues = new ContentValues();
		 	l_insertvalues.put("nPatientId",p_patientmedicinedetailsVo.getPatientId());	
		 	l_insertvalues.put("nMedicineId",p_patientmedicinedetailsVo.getMedicineId());	
		 	l_insertvalues.put("sName",p_patientmedicinedetailsVo.getName());	
		 	l_insertvalues.put("sData",p_patientmedicinedetailsVo.getData());	
		 	l_insertvalues.put("sCategoryName",p_patientmedicinedetailsVo.getCategoryName());
		 	// nId is not among the values, so the database supplies it for the new row.
		 	Common.SQLITE_DATABASE.insert("PT_Patient_Medicine_Details", null, l_insertvalues);
		 	Common.SQLITE_DATABASE.setTransactionSuccessful();
		 	} finally {
		 	Common.SQLITE_DATABASE.endTransaction();
		 	}
		}
		catch (Throwable e) {	   
		   ApplicationCustomLogHandler.printErrorlog(e);
		   throw new AppException("error in insertPatientMedicineDetailsData(PatientMedicineDetailsVo p_patientmedicinedetailsVo) function ",0,e);
		}
   	}
	
	/**
	 * Every matched row gets all five columns overwritten, including nPatientId and nMedicineId,
	 * so the value object must carry complete values, not just the changed ones.
	 */
	public void updatePatientMedicineDetailsData(PatientMedicineDetailsVo p_patientmedicinedetailsVo, String[] p_whereClauses, String[] p_whereArgs) throws AppException
	{
		try
		{
		 	Common.SQLITE_DATABASE.beginTransaction();
		 	try {
		 	ContentValues l_updatevalues = new ContentValues();
		 	l_updatevalues.put("nPatientId",p_patientmedicinedetailsVo.getPatientId());	
		 	l_updatevalues.put("nMedicineId",p_patientmedicinedetailsVo.getMedicineId());	
		 	l_updatevalues.put("sName",p_patientmedicinedetailsVo.getName());	
		 	l_updatevalues.put("sData",p_patientmedicinedetailsVo.getData());	
		 	l_updatevalues.put("sCategoryName",p_patientmedicinedetailsVo.getCategoryName());
		 	Common.SQLITE_DATABASE.update("PT_Patient_Medicine_Details", l_updatevalues,Common.DB_ADAPTER.generateWhereClause(p_whereClauses,"AND"),p_whereArgs);
		 	Common.SQLITE_DATABASE.setTransactionSuccessful();
		 	} finally {
		 	Common.SQLITE_DATABASE.endTransaction();
		 	}
		}
		catch (Throwable e) {	   
		   ApplicationCustomLogHandler.printErrorlog(e);
		   throw new AppException("error in updatePatientMedicineDetailsData( PatientMedicineDetailsVo p_patientmedicinedetailsVo, String p_whereClauses[], String p_whereArgs[]",0,e);		    
		}
   	
	}
 
    /**
     * All elements are written with one compiled statement inside one transaction, so one failed
     * execute rolls back every row of the batch. An empty list commits nothing.
     */
    public void insertPatientMedicineDetailssData(ArrayList<PatientMedicineDetailsVo>  p_patientmedicinedetailsVoList)throws AppException
    {
      	try
    	{
    		Common.SQLITE_DATABASE.beginTransaction();
    		SQLiteStatement insert = null;
    		try {
    		String sql = "INSERT INTO PT_Patient_Medicine_Details(nPatientId , nMedicineId , sName , sData , sCategoryName) VALUES (?,?,?,?,?)";
    		insert = Common.SQLITE_DATABASE.compileStatement(sql);
    		Iterator<PatientMedicineDetailsVo> iterator =  p_patientmedicinedetailsVoList.iterator();
    		while (iterator.hasNext()) {
    			PatientMedicineDetailsVo patientmedicinedetails = iterator.next();    			
    			// Every value, including the numeric ids, is bound as text through String.valueOf.
    			// A null name, data or category therefore becomes the four-character string "null"
    			// rather than SQL NULL. The array order must match the column list in sql.
    			String values[] = { String.valueOf(patientmedicinedetails.getPatientId()),String.valueOf(patientmedicinedetails.getMedicineId()),String.valueOf(patientmedicinedetails.getName()),String.valueOf(patientmedicinedetails.getData()),String.valueOf(patientmedicinedetails.getCategoryName())};
    			int i=0;
    			while(i<values.length)
    			{
    			  // Statement parameters are numbered from 1, hence i+1.
    			  insert.bindString(i+1, values[i]);
    			  i++;
    			}
    			insert.execute();
    		}
    		Common.SQLITE_DATABASE.setTransactionSuccessful();
    		} finally {
    		// Runs even when an execute throws, releasing the compiled statement. insert is still
    		// null only if compileStatement itself failed.
    		if (insert != null) {
    		insert.clearBindings();
    		insert.close();
    		}
    		Common.SQLITE_DATABASE.endTransaction();
    		}
    		
    	}
    	catch (Throwable e) {	   
		   ApplicationCustomLogHandler.printErrorlog(e);
		   throw new AppException("error in insertPatientMedicineDetailssData(ArrayList<PatientMedicineDetailsVo> p_patientmedicinedetailsVoList) function ",0,e);
		   
    	}
    	
    }
    
    /**
     * Returns this patient's rows whose sName starts with the given character. SQLite's LIKE
     * ignores ASCII case by default, so 'a' also matches "Aspirin". Returns an empty list when
     * nothing matches and null when the query throws.
     */
    public ArrayList<PatientMedicineDetailsVo> getAllMedicineDetailsNamesByAlphabet(char alphabet,int patientid)
    {
       	ArrayList<PatientMedicineDetailsVo> patientmedicinedetailsList = null;
       	try
    	{
    		// Both values are placed in the SQL text. For example, alphabet 'P' and patientid 7
    		// give "... WHERE nPatientId= '7' AND sName like 'P%'".
    		String queryString = "SELECT * FROM PT_Patient_Medicine_Details WHERE nPatientId= '"+patientid+"' AND sName like '"+alphabet+"%'";
    		Cursor currsor = Common.SQLITE_DATABASE.rawQuery(queryString,null);
    		if(currsor != null)
    		{
    		  patientmedicinedetailsList = new ArrayList<PatientMedicineDetailsVo>();	
    		  while(currsor.moveToNext())
    		  {
    			  PatientMedicineDetailsVo patientmedicinedetails = new PatientMedicineDetailsVo();
    			  patientmedicinedetails.setId(currsor.getInt(currsor.getColumnIndex("nId")));
    			  patientmedicinedetails.setPatientId(currsor.getInt(currsor.getColumnIndex("nPatientId")));
    			  patientmedicinedetails.setMedicineId(currsor.getInt(currsor.getColumnIndex("nMedicineId")));
    			  patientmedicinedetails.setName(currsor.getString(currsor.getColumnIndex("sName")));
    			  patientmedicinedetails.setData(currsor.getString(currsor.getColumnIndex("sData")));
    			  patientmedicinedetails.setCategoryName(currsor.getString(currsor.getColumnIndex("sCategoryName")));
    			  patientmedicinedetailsList.add(patientmedicinedetails);  
    		  }
    		  currsor.close();
    		}    		
    	}
    	catch (Throwable e) {	   
		   ApplicationCustomLogHandler.printErrorlog(e);
		   
		}
    	return patientmedicinedetailsList;
    }
    
    /**
     * The category is bound as a parameter without wildcards, so LIKE acts as a case-insensitive
     * equality: "tablet" matches "Tablet" but not "Tablets". A null category is bound as the text
     * "null".
     */
    public ArrayList<PatientMedicineDetailsVo> getAllMedicineDetailsNamesByCategory(String category,int patientid)
    {
       	ArrayList<PatientMedicineDetailsVo> patientmedicinedetailsList = null;
       	try
    	{
    		String queryString = "SELECT * FROM PT_Patient_Medicine_Details WHERE nPatientId" + " = '" + patientid + "' AND " + "sCategoryName" + " like ?";
    		Cursor currsor = Common.SQLITE_DATABASE.rawQuery(queryString,new String[]{String.valueOf(category)});
    		if(currsor != null)
    		{
    		  patientmedicinedetailsList = new ArrayList<PatientMedicineDetailsVo>();	
    		  while(currsor.moveToNext())
    		  {
    			  PatientMedicineDetailsVo patientmedicinedetails = new PatientMedicineDetailsVo();
    			  patientmedicinedetails.setId(currsor.getInt(currsor.getColumnIndex("nId")));
    			  patientmedicinedetails.setPatientId(currsor.getInt(currsor.getColumnIndex("nPatientId")));
    			  patientmedicinedetails.setMedicineId(currsor.getInt(currsor.getColumnIndex("nMedicineId")));
    			  patientmedicinedetails.setName(currsor.getString(currsor.getColumnIndex("sName")));
    			  patientmedicinedetails.setData(currsor.getString(currsor.getColumnIndex("sData")));
    			  patientmedicinedetails.setCategoryName(currsor.getString(currsor.getColumnIndex("sCategoryName")));
    			  patientmedicinedetailsList.add(patientmedicinedetails);  
    		  }
    		  currsor.close();
    		}    		
    	}
    	catch (Throwable e) {	   
		   ApplicationCustomLogHandler.printErrorlog(e);
		   
		}
    	return patientmedicinedetailsList;
    }
    
    /**
     * Both conditions apply to sName: it must start with initial and contain nameorcategory
     * anywhere. For example, initial 'A' with "ten" keeps "Atenolol" but drops "Tenormin", which
     * contains "ten" but starts with 'T'.
     */
    public ArrayList<PatientMedicineDetailsVo> getSearchPatientMedicineDetailsByAlphabet(char initial,String nameorcategory,int patientid)
   {
    	
    	ArrayList<PatientMedicineDetailsVo> patientList = null;
    	try
    	{
    		String queryString = "SELECT  * FROM PT_Patient_Medicine_Details WHERE nPatientId" + " = '" + patientid + "' AND " + "sName" + " like ? AND " + "sName" + " like ? COLLATE NOCASE";
    		Cursor currsor = Common.SQLITE_DATABASE.rawQuery(queryString, new String[]{initial + "%", "%" + nameorcategory + "%"});
    		if(currsor != null)
    		{
    		  patientList = new ArrayList<PatientMedicineDetailsVo>();	
    		  while(currsor.moveToNext())
    		  {
    			  PatientMedicineDetailsVo patientmedicinedetails = new PatientMedicineDetailsVo();
    			  patientmedicinedetails.setId(currsor.getInt(currsor.getColumnIndex("nId")));
    			  patientmedicinedetails.setPatientId(currsor.getInt(currsor.getColumnIndex("nPatientId")));
    			  patientmedicinedetails.setMedicineId(currsor.getInt(currsor.getColumnIndex("nMedicineId")));
    			  patientmedicinedetails.setName(currsor.getString(currsor.getColumnIndex("sName")));
    			  patientmedicinedetails.setData(currsor.getString(currsor.getColumnIndex("sData")));
    			  patientmedicinedetails.setCategoryName(currsor.getString(currsor.getColumnIndex("sCategoryName")));
    			  patientList.add(patientmedicinedetails);  
    			 
    		  }
    		  currsor.close();
    		}
    		
    	}
    	catch (Throwable e) {	   
		   ApplicationCustomLogHandler.printErrorlog(e);
		   
		}
    	return patientList;
    	
    }
  
    
   /**
    * Same two-condition filter as the name search, applied to sCategoryName. For example, initial
    * 'T' with "ab" keeps "Tablet".
    */
   public ArrayList<PatientMedicineDetailsVo> getSearchPatientMedicineDetailsByCategory(char initial,String searchText,int patientid)
   {
       	ArrayList<PatientMedicineDetailsVo> patientList = null;
       	try
    	{
    		String queryString = "SELECT  * FROM PT_Patient_Medicine_Details WHERE nPatientId" + " = '" + patientid + "' AND " + "sCategoryName" + " like ? AND " + "sCategoryName" + " like ? COLLATE NOCASE";
    		Cursor currsor = Common.SQLITE_DATABASE.rawQuery(queryString, new String[]{initial + "%", "%" + searchText + "%"});
    		if(currsor != null)
    		{
    		  patientList = new ArrayList<PatientMedicineDetailsVo>();	
    		  while(currsor.moveToNext())
    		  {
    			  PatientMedicineDetailsVo patientmedicinedetails = new PatientMedicineDetailsVo();
    			  patientmedicinedetails.setId(currsor.getInt(currsor.getColumnIndex("nId")));
    			  patientmedicinedetails.setPatientId(currsor.getInt(currsor.getColumnIndex("nPatientId")));
    			  patientmedicinedetails.setMedicineId(currsor.getInt(currsor.getColumnIndex("nMedicineId")));
    			  patientmedicinedetails.setName(currsor.getString(currsor.getColumnIndex("sName")));
    			  patientmedicinedetails.setData(currsor.getString(currsor.getColumnIndex("sData")));
    			  patientmedicinedetails.setCategoryName(currsor.getString(currsor.getColumnIndex("sCategoryName")));
    			  patientList.add(patientmedicinedetails);  
    			 
    		  }
    		  currsor.close();
    		}
    		
    	}
    	catch (Throwable e) {	   
		   ApplicationCustomLogHandler.printErrorlog(e);
		   
		}
    	return patientList;
   }
	
	/**
	 * The mapping below reads all six columns by name. If p_columnName is a projection that omits
	 * one of them, getColumnIndex returns -1 and the getter throws, which becomes AppException;
	 * null selects every column. The finally block closes the cursor on both the success path and
	 * the error path.
	 */
	public ArrayList<PatientMedicineDetailsVo> getPatientMedicineDetailsData(String[] p_columnName, String[] p_valueSelectionCluse, String[] p_valueSelectionArgs, String p_groupBy, String p_having, String p_orderBy) throws AppException{
		ArrayList<PatientMedicineDetailsVo> patientmedicinedetailsList = null;
		Cursor currsor = null;

       	try
    	{
    		currsor = Common.SQLITE_DATABASE.query("PT_Patient_Medicine_Details", p_columnName, Common.DB_ADAPTER.generateWhereClause(p_valueSelectionCluse,"AND"), p_valueSelectionArgs, p_groupBy, p_having, p_orderBy);
    		if(currsor != null)
    		{
    		  patientmedicinedetailsList = new ArrayList<PatientMedicineDetailsVo>();	
    		  while(currsor.moveToNext())
    		  {
    			  PatientMedicineDetailsVo patientmedicinedetails = new PatientMedicineDetailsVo();
    			  patientmedicinedetails.setId(currsor.getInt(currsor.getColumnIndex("nId")));
    			  patientmedicinedetails.setPatientId(currsor.getInt(currsor.getColumnIndex("nPatientId")));
    			  patientmedicinedetails.setMedicineId(currsor.getInt(currsor.getColumnIndex("nMedicineId")));
    			  patientmedicinedetails.setName(currsor.getString(currsor.getColumnIndex("sName")));
    			  patientmedicinedetails.setData(currsor.getString(currsor.getColumnIndex("sData")));
    			  patientmedicinedetails.setCategoryName(currsor.getString(currsor.getColumnIndex("sCategoryName")));
    			  patientmedicinedetailsList.add(patientmedicinedetails);    			  
    		  }
    			
    		}
    		
    	}
    	catch (Throwable e) {	   
		   ApplicationCustomLogHandler.printErrorlog(e);
		   throw new AppException("error in getPatientMedicineDetailsData() function ",0,e);
		   
		}
    	finally{
    	       if (currsor != null) {
    				currsor.close();
    			}   			    			
   			}
    	return patientmedicinedetailsList;
	}
	
	
	/**
	 * With type 3, returns one uppercase first letter per group of names, grouped on the
	 * lowercased letter, so "aspirin" and "Amlodipine" together yield a single "A". Any other type
	 * returns uppercased category names grouped on the exact stored text, so "tablet" and "Tablet"
	 * produce two "TABLET" entries. Without ORDER BY, the row order is whatever SQLite's grouping
	 * produces.
	 */
	public ArrayList<String> getMedicineNames(int patientid,int type)
	{
	      Cursor c = null;
	      ArrayList<String> categoryarraylist = null;
	      String sql = "";
	      try
	      {   
	          if(type == 3)
	           sql = "SELECT upper(SUBSTR("+"sName"+",1,1)) AS name FROM PT_Patient_Medicine_Details WHERE nPatientId= '"+patientid+"' GROUP   BY SUBSTR(lower(sName), 1, 1)";
	          else
	           sql = "SELECT upper("+"sCategoryName"+") AS name FROM PT_Patient_Medicine_Details WHERE nPatientId= '"+patientid+"' GROUP   BY sCategoryName";
	           
	          c = Common.SQLITE_DATABASE.rawQuery(sql, null);
	          if (c != null) {
	        	  categoryarraylist = new ArrayList<String>();
	    		  while(c.moveToNext())
	    		  {
	    			String data = new String();
	    			categoryarraylist.add(c.getString(0));
	  
	    		  }
	    		  c.close();
	          }
	  	}catch(Throwable e)
	  	{
		   ApplicationCustomLogHandler.printErrorlog(e);
	  	}
	  	return categoryarraylist;
	}
    
	/**
	 * Matches the substring across this patient's rows. Both branches return first letters; for
	 * example, searchfield "ol" with type 3 yields "A" for "Atenolol".
	 */
	public ArrayList<String> searchPatientMedicine(String searchfield,int patientid,int type)
	{
		 String sql = "";
	      Cursor c = null;
	      ArrayList<String> categoryarraylist = null;
		  try
		  {
			  
			  // Any type other than 3 searches and groups on sCategoryName instead of sName.
			  if(type == 3)
			  sql = "SELECT upper(SUBSTR("+"sName"+",1,1))AS name FROM PT_Patient_Medicine_Details WHERE nPatientId = ? AND sName like ?" +  " GROUP   BY SUBSTR(lower(sName), 1, 1)";
			  else
			  sql = "SELECT upper(SUBSTR("+"sCategoryName"+",1,1))AS name FROM PT_Patient_Medicine_Details WHERE nPatientId = ? AND sCategoryName like ?" +  " GROUP   BY SUBSTR(lower(sCategoryName), 1, 1)";
			  // The patient id is bound as text. Wrapping searchfield in '%' matches it anywhere,
			  // and any '%' or '_' inside searchfield also acts as a LIKE wildcard.
			  c =  Common.SQLITE_DATABASE.rawQuery(sql, new String[]{String.valueOf(patientid), "%" + searchfield + "%"});
			  if (c != null) {
				  categoryarraylist = new ArrayList<String>();
				  while (c.moveToNext()) {
                     String data = new String();
                     // The value is read through the "name" alias given in both SELECT statements.
                     data = c.getString(c.getColumnIndex("name"));
                     categoryarraylist.add(data);
					}
					c.close();
				  }
       	 }catch(Throwable e)
		 {
		   ApplicationCustomLogHandler.printErrorlog(e);
		 }
		  return categoryarraylist;
	}
	
}
