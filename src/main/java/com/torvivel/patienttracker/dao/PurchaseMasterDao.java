/*
 * Reads and writes PT_Purchase_Master rows holding a name, a purchased flag (nIsPurchased), a
 * description and a price. Most methods use the shared Common.SQLITE_DATABASE handle. The
 * overloads of isPurchasedVersion and updatePurchasedVersion that take an SQLiteDatabase act on
 * the handle passed in instead. Insert, update, delete and the general query log errors and
 * rethrow them as AppException; the flag methods only log and return false or leave the table
 * unchanged.
 */
package com.torvivel.patienttracker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.db.Common;
import com.torvivel.patienttracker.vo.PurchaseMasterVo;

import java.util.ArrayList;
import java.util.Iterator;

public class PurchaseMasterDao {

	
	/**
	 * The context is ignored; all instances share the static database handle.
	 */
	public PurchaseMasterDao(Context p_context)
	{
	}
	
	
	
		
	public void deleteAllPurchaseMasterData() throws AppException
	{
		try
		{
		 	// A null WHERE clause makes delete remove every row.
		 	Common.SQLITE_DATABASE.delete("PT_Purchase_Master",null,null);
		}
		catch (Throwable e) {	   
		   ApplicationCustomLogHandler.printErrorlog(e);
		   throw new AppException("error in deletePurchaseMasterData() function ",0,e);
		}   				
	}
	
	public void deletePurchaseMasterData(String[] p_whereCluses,String[] p_whereArgs) throws AppException
	{
		try
		{
		 	// Clause fragments are joined with "AND", and each '?' takes the next entry of
		 	// p_whereArgs in order.
		 	Common.SQLITE_DATABASE.delete("PT_Purchase_Master", Common.DB_ADAPTER.generateWhereClause(p_whereCluses,"AND"),p_whereArgs);
		}
		catch (Throwable e) {	   
		   ApplicationCustomLogHandler.printErrorlog(e);
		   throw new AppException("error in deletePurchaseMasterData(String p_whereCluses[], String p_whereArgs[]) function ",0,e);
		}   				
	}

	
	public void insertPurchaseMasterData(PurchaseMasterVo p_purchasemasterVo) throws AppException
	{
		try
		{
		 	// The row is written inside its own transaction, which commits when endTransaction
		 	// follows setTransactionSuccessful. nId is left for the database to supply.
		 	Common.SQLITE_DATABASE.beginTransaction();
		 	ContentValues l_insertvalues = new ContentValues();
		 	l_insertvalues.put("sName",p_purchasemasterVo.getName());	
		 	l_insertvalues.put("nIsPurchased",p_purchasemasterVo.getIsPurchased());	
		 	l_insertvalues.put("sDescription",p_purchasemasterVo.getDescription());
		 	l_insertvalues.put("sPrice",p_purchasemasterVo.getPrice());
		 	Common.SQLITE_DATABASE.insert("PT_Purchase_Master", null, l_insertvalues);
		 	Common.SQLITE_DATABASE.setTransactionSuccessful();
		 	Common.SQLITE_DATABASE.endTransaction();
		}
		catch (Throwable e) {	   
		   ApplicationCustomLogHandler.printErrorlog(e);
		   throw new AppException("error in insertPurchaseMasterData(PurchaseMasterVo p_purchasemasterVo) function ",0,e);
		}
   	}
	
	/**
	 * Overwrites all four columns on every matched row, including nIsPurchased, so the value
	 * object must hold the current flag as well as any edited fields.
	 */
	public void updatePurchaseMasterData(PurchaseMasterVo p_purchasemasterVo, String[] p_whereClauses, String[] p_whereArgs) throws AppException
	{
		try
		{
		 	Common.SQLITE_DATABASE.beginTransaction();
		 	ContentValues l_updatevalues = new ContentValues();
		 	l_updatevalues.put("sName",p_purchasemasterVo.getName());	
		 	l_updatevalues.put("nIsPurchased",p_purchasemasterVo.getIsPurchased());	
		 	l_updatevalues.put("sDescription",p_purchasemasterVo.getDescription());
		 	l_updatevalues.put("sPrice",p_purchasemasterVo.getPrice());
		 	Common.SQLITE_DATABASE.update("PT_Purchase_Master", l_updatevalues,Common.DB_ADAPTER.generateWhereClause(p_whereClauses,"AND"),p_whereArgs);
		 	Common.SQLITE_DATABASE.setTransactionSuccessful();
		 	Common.SQLITE_DATABASE.endTransaction();
		}
		catch (Throwable e) {	   
		   ApplicationCustomLogHandler.printErrorlog(e);
		   throw new AppException("error in updatePurchaseMasterData( PurchaseMasterVo p_purchasemasterVo, String p_whereClauses[], String p_whereArgs[]",0,e);		    
		}
   	
	}
 
    /**
     * Binds each element's four values as text, in the column order of the INSERT, through one
     * compiled statement, and commits them together after the loop. nIsPurchased is therefore
     * bound as, for example, "1" rather than an integer.
     */
    public void insertPurchaseMastersData(ArrayList<PurchaseMasterVo>  p_purchasemasterVoList)throws AppException
    {
      	try
    	{
    		Common.SQLITE_DATABASE.beginTransaction();
    		String sql = "INSERT INTO PT_Purchase_Master(sName , nIsPurchased , sDescription , sPrice) VALUES (?,?,?,?)";
    		SQLiteStatement insert = Common.SQLITE_DATABASE.compileStatement(sql);
    		Iterator<PurchaseMasterVo> iterator =  p_purchasemasterVoList.iterator();
    		while (iterator.hasNext()) {
    			PurchaseMasterVo purchasemaster = iterator.next();    			
    			String values[] = { String.valueOf(purchasemaster.getName()),String.valueOf(purchasemaster.getIsPurchased()),String.valueOf(purchasemaster.getDescription()),String.valueOf(purchasemaster.getPrice())};
    			int i=0;
    			while(i<values.length)
    			{
    			  insert.bindString(i+1, values[i]);
    			  i++;
    			}
    			insert.execute();
    		}
    		Common.SQLITE_DATABASE.setTransactionSuccessful();
    		insert.clearBindings();
    		insert.close();
    		Common.SQLITE_DATABASE.endTransaction();
    		
    	}
    	catch (Throwable e) {	   
		   ApplicationCustomLogHandler.printErrorlog(e);
		   throw new AppException("error in insertPurchaseMastersData(ArrayList<PurchaseMasterVo> p_purchasemasterVoList) function ",0,e);
		   
    	}
    	
    }
 
   	/**
   	 * All five columns are read by name, so a projection in p_columnName that omits one makes
   	 * getColumnIndex return -1 and the getter throw, which becomes AppException. The cursor is
   	 * closed in finally.
   	 */
   	public ArrayList<PurchaseMasterVo> getPurchaseMasterData(String[] p_columnName, String[] p_valueSelectionCluse, String[] p_valueSelectionArgs, String p_groupBy, String p_having, String p_orderBy) throws AppException{
		ArrayList<PurchaseMasterVo> purchasemasterList = null;
		Cursor currsor = null;

       	try
    	{
    		currsor = Common.SQLITE_DATABASE.query("PT_Purchase_Master", p_columnName, Common.DB_ADAPTER.generateWhereClause(p_valueSelectionCluse,"AND"), p_valueSelectionArgs, p_groupBy, p_having, p_orderBy);
    		if(currsor != null)
    		{
    		  purchasemasterList = new ArrayList<PurchaseMasterVo>();	
    		  while(currsor.moveToNext())
    		  {
    			  PurchaseMasterVo purchasemaster = new PurchaseMasterVo();
    			  purchasemaster.setId(currsor.getInt(currsor.getColumnIndex("nId")));
    			  purchasemaster.setName(currsor.getString(currsor.getColumnIndex("sName")));
    			  purchasemaster.setIsPurchased(currsor.getInt(currsor.getColumnIndex("nIsPurchased")));
    			  purchasemaster.setDescription(currsor.getString(currsor.getColumnIndex("sDescription")));
    			  purchasemaster.setPrice(currsor.getString(currsor.getColumnIndex("sPrice")));
    			  purchasemasterList.add(purchasemaster);    			  
    		  }
    			
    		}
    		
    	}
    	catch (Throwable e) {	   
		   ApplicationCustomLogHandler.printErrorlog(e);
		   throw new AppException("error in getPurchaseMasterData() function ",0,e);
		   
		}
    	finally{
    	       if (currsor != null) {
    				currsor.close();
    			}   			    			
   			}
    	return purchasemasterList;
	}   	
    
	/**
	 * Returns true only when the row with nId = id holds exactly 1. A missing row, any other
	 * stored value such as 0 or 2, or a query error all give false. If several rows matched, the
	 * last one read decides.
	 */
	public boolean isPurchasedVersion(int id) {
		int isPurchasedVersion = 0;
		Cursor l_cursor = null;
		try {
			l_cursor = Common.SQLITE_DATABASE
					.rawQuery(
							"SELECT nIsPurchased FROM PT_Purchase_Master where nId= '"
									+ id + "'", null);
			if (l_cursor != null) {
				while (l_cursor.moveToNext()) {
					isPurchasedVersion = l_cursor.getInt(l_cursor.getColumnIndex("nIsPurchased"));
				}
				l_cursor.close();
			}
		} catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}

		return isPurchasedVersion == 1;
	}

	public void updatePurchasedVersion(int id, int value) {
		// The id is written straight into the WHERE text, e.g. id 3 gives "nId=3". If no row
		// matches, nothing changes and no error is reported.
		String updateFlagQuery = "nId" + "=" + id;
		try {
			ContentValues values = new ContentValues();
			values.put("nIsPurchased", value);
			Common.SQLITE_DATABASE.update("PT_Purchase_Master", values,
					updateFlagQuery, null);

		} catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
	}
	
	/**
	 * Same check as the shared-handle version, but queries the handle passed in. This lets it run
	 * on a database object other than Common.SQLITE_DATABASE.
	 */
	public boolean isPurchasedVersion(SQLiteDatabase db,int id) {
		int isPurchasedVersion = 0;
		Cursor l_cursor = null;
		try{
			l_cursor=db.rawQuery("SELECT nIsPurchased FROM PT_Purchase_Master where nId= '"+id+"'",null);			
			if(l_cursor != null)
			{
				while(l_cursor.moveToNext())
				{
					isPurchasedVersion=l_cursor.getInt(l_cursor.getColumnIndex("nIsPurchased"));
				}
				l_cursor.close();
			}
		}catch(Throwable e)
		{
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		
		return isPurchasedVersion==1;
		
	}

    /**
     * Same flag update as the shared-handle version, applied through the given handle. Errors are
     * only logged, so the caller cannot tell whether the write happened.
     */
    public void updatePurchasedVersion(SQLiteDatabase db,int id,int value)
   	{
    	String updateFlagQuery = "nId" + "=" +id;
    	try
      	{
    		  ContentValues values = new ContentValues(); 			
    		  values.put("nIsPurchased",value);
    		  db.update("PT_Purchase_Master", values, updateFlagQuery, null);

      	}catch(Throwable e)
      	{
      		ApplicationCustomLogHandler.printErrorlog(e);
      	}
   }
    
    
}
