/*
 * Reads and writes rows of the PT_Medicine_Details table through the shared static handle
 * Common.SQLITE_DATABASE. The class keeps no state of its own, and the constructor does not keep
 * its Context. The existence checks and the id lookup return false or -1 when nothing matches or
 * the query throws. The list readers map each row's nId, sName, nMedicineCategoryId, sCategoryName
 * and sMedicineCategoryName columns into MedicineDetailsVo objects, and two readers return index
 * strings instead. Inserts, batch inserts and updates run inside a transaction; the writes, the
 * deletes and getMedicineDetailsData log failures and rethrow them as AppException, while the
 * other readers only log or print them.
 */
package com.torvivel.patienttracker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.db.Common;
import com.torvivel.patienttracker.vo.MedicineDetailsVo;

import java.util.ArrayList;

/**
 * Each method opens and closes its own cursor or statement, so the database handle in Common must
 * already be open before any call.
 */
public class MedicineDetailsDao {

	public MedicineDetailsDao(Context context) {

	}

	// This method is used to check whether the data is present in the table
	// or not for particular medicine category
	public boolean checkTag(int medicineCategoryId) {
		// Stays false both when no row matches and when the query throws, because the error is
		// only printed.
		boolean flag = false;
		Cursor cur = null;
		// The id is inlined as a quoted literal rather than bound, so category 7 gives the
		// condition nMedicineCategoryId='7'.
		String whereclause = "nMedicineCategoryId='"+ medicineCategoryId +"'";
		try {
			cur = Common.SQLITE_DATABASE.query(
					"PT_Medicine_Details", null,
					whereclause, null, null, null, "sCategoryName");
			if (cur != null ) {
				// Only the existence of a first row is tested, so the sCategoryName ordering does
				// not change the answer.
				if (cur.moveToFirst()) {
					flag = true;
				}
				cur.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return flag;
	}
	
	// This method is used to delete the all data from the medicine details table
	public void deleteAllMedicineDetailsData() throws AppException {
		try {
			// Passing null as the where clause makes SQLiteDatabase.delete remove every row of the
			// table.
			Common.SQLITE_DATABASE
			.delete("PT_Medicine_Details",
					null, null);
		} catch (Throwable t) {
			ApplicationCustomLogHandler.printErrorlog(t);
			throw new AppException("error in deleteMedicineDetailsData()"
					+ " function ", 0, t);
		}
	}
	
	// This method is used to delete the selected rows from the medicine details table
	public void deleteMedicineDetailsData(String p_whereCluses[], String[] p_whereArgs)
			throws AppException {
		try {
			// The clause list is merged by generateWhereClause with the AND joiner, and
			// p_whereArgs fill its ? placeholders in order, so their count must match.
			Common.SQLITE_DATABASE
			.delete("PT_Medicine_Details",
					Common.DB_ADAPTER.generateWhereClause(p_whereCluses, "AND"),
					p_whereArgs);
		} catch (Throwable t) {
			ApplicationCustomLogHandler.printErrorlog(t);
			throw new AppException("error in deleteMedicineDetailsData(String p_whereCluses[], String p_whereArgs[])"
					+ " function ", 0, t);
		}
	}
	
	// This method is used to check whether the medicine category name exists.
	public boolean getCheckMedicine(String p_tagTitle) {
		boolean flag = false;
		Cursor cur = null;
		// The name is bound as an argument and compared with =, so it must equal the stored
		// sMedicineCategoryName.
		String whereclause = "sMedicineCategoryName=?";
		try {
			cur = Common.SQLITE_DATABASE.query(
					"PT_Medicine_Details", null,
					whereclause, new String[] { String.valueOf(p_tagTitle) }, null, null, "sName");
			if (cur != null ) {
				if (cur.moveToFirst()) {
					flag = true;
				}
				cur.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return flag;
	}

	// This method is used to get the id of the medicine with the given name,
	// or -1 if there is none.
	public int getCheckMedicineId(String p_MedicineTitle) {
		// Stays -1 when no row has this name or when the query throws.
		int medicine_id = -1;
		Cursor cur = null;
		String whereclause = "sName=?";
		try {
			cur = Common.SQLITE_DATABASE.query(
					"PT_Medicine_Details", null,
					whereclause, new String[] { String.valueOf(p_MedicineTitle) }, null, null, "sName");
			if (cur != null ) {
				if (cur.moveToFirst()) {
					// If several rows share the name, the id comes from whichever of them the
					// sName-ordered result returns first.
					medicine_id = cur.getInt(cur.getColumnIndex("nId"));
				}
				cur.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return medicine_id;
	}

	// This method is used to check whether the medicine name exists.
	public boolean getCheckMedicineName(String p_MedicineTitle) {
		// Same query as getCheckMedicineId, but only whether a match exists is reported.
		boolean flag = false;
		Cursor cur = null;
		String whereclause = "sName=?";
		try {
			cur = Common.SQLITE_DATABASE.query(
					"PT_Medicine_Details", null,
					whereclause, new String[] { String.valueOf(p_MedicineTitle) }, null, null, "sName");
			if (cur != null ) {
				if (cur.moveToFirst()) {
					flag = true;
				}
				cur.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return flag;
	}

	/**
	 * Returns every row whose sCategoryName matches p_CategoryName as a LIKE pattern, so any %
	 * wildcards come from the caller; without them, Tablet matches only that whole name, ignoring
	 * ASCII case under SQLite's default LIKE.
	 */
	public ArrayList<MedicineDetailsVo> getMedicineCategoryNames(String p_CategoryName, int offset) {
		Cursor cur = null;
		ArrayList<MedicineDetailsVo> listdata = null;
		MedicineDetailsVo medicinedetails;
		String query = null;
		query = "SELECT * FROM PT_Medicine_Details WHERE sCategoryName like ?";

		try {
			cur = Common.SQLITE_DATABASE.rawQuery(query, new String[] { String.valueOf(p_CategoryName) });
			if (cur != null) {
				// The list is created only once a cursor exists, so a failed query yields null
				// rather than an empty list.
				listdata = new ArrayList<MedicineDetailsVo>();
				while (cur.moveToNext()) {
					medicinedetails = new MedicineDetailsVo();
					medicinedetails.setId(cur.getInt(cur.getColumnIndex("nId")));
					medicinedetails.setName(cur.getString(cur.getColumnIndex("sName")));
					medicinedetails.setMedicineCategoryId(cur.getInt(cur.getColumnIndex("nMedicineCategoryId")));
					medicinedetails.setCategoryName(cur.getString(cur.getColumnIndex("sCategoryName")));
					medicinedetails.setMedicineCategoryName(cur.getString(cur.getColumnIndex("sMedicineCategoryName")));

					listdata.add(medicinedetails);
				}
				cur.close();
			}

		} catch (Throwable t) {
			// The error is only logged; the caller gets the rows read so far, or null if rawQuery
			// itself threw.
			ApplicationCustomLogHandler.printErrorlog(t);
		}

		return listdata;
	}
	
	// This method is used to retrieving the data from the medicine details table
	public ArrayList<MedicineDetailsVo> getMedicineDetailsData(String[] p_columns,
			String[] p_whereCluses, String[] p_whereArgs, String p_groupBy,
			String p_having, String p_orderBy) throws AppException {
		Cursor cur = null;
		ArrayList<MedicineDetailsVo> listdata = null;
		MedicineDetailsVo medicinedetails;
		try {
			// Every argument except the table is passed straight to SQLiteDatabase.query, so null
			// p_columns selects all columns and null grouping, having or ordering leaves that part
			// out.
			cur = Common.SQLITE_DATABASE.query("PT_Medicine_Details", p_columns,
					Common.DB_ADAPTER.generateWhereClause(p_whereCluses, "AND"),
					p_whereArgs, p_groupBy, p_having, p_orderBy);
			if(cur != null){
				listdata = new ArrayList<MedicineDetailsVo>();
				while(cur.moveToNext()){
					medicinedetails = new MedicineDetailsVo();
					// Each row reads all five columns by name, so a projection given in p_columns
					// needs to include them.
					medicinedetails.setId(cur.getInt(cur.getColumnIndex("nId")));
					medicinedetails.setName(cur.getString(cur.getColumnIndex("sName")));
					medicinedetails.setMedicineCategoryId(cur.getInt(cur.getColumnIndex("nMedicineCategoryId")));
					medicinedetails.setCategoryName(cur.getString(cur.getColumnIndex("sCategoryName")));
					medicinedetails.setMedicineCategoryName(cur.getString(cur.getColumnIndex("sMedicineCategoryName")));

					listdata.add(medicinedetails);
				}
			}
			
			if(cur != null){
				cur.close();
			}
		} catch (Throwable t) {
			// The cursor is closed here as well because an exception while reading skips the close
			// above.
			if (cur != null) {
				cur.close();
			}
			ApplicationCustomLogHandler.printErrorlog(t);
			throw new AppException(
					"error in getMedicineDetailsData()" + " function ", 0, t);
		}
		return listdata;
	}

	/**
	 * Returns list index labels taken from the result column aliased name: the distinct
	 * upper-cased first letters of medicine names when sortKey is 3, otherwise the upper-cased
	 * category names, one per group.
	 */
	public ArrayList<String> getMedicineNames(int offset, int sortKey) {
		Cursor cur = null;
		ArrayList<String> listdata = null;
		String query = null;
		String columnstring = null;
		// sort key 3 groups by the upper-cased first letter of the medicine name
		if(sortKey == 3){
			columnstring = "MT.sName";
			// Grouping on the lower-cased first letter merges names that differ only in case, so
			// aspirin and Avil give a single A.
			query = "SELECT upper(SUBSTR( "+columnstring +",1,1))AS name FROM PT_Medicine_Details AS MT "
					+"GROUP BY SUBSTR(lower( "+columnstring+"), 1, 1)";
		}else{
			columnstring = "MT.sCategoryName";
			/*otherwise select the upper-cased category names*/
			query = "SELECT upper("+columnstring+")AS name FROM PT_Medicine_Details AS MT "
					+"GROUP "+" BY "+ columnstring;
		}
		try {
			cur = Common.SQLITE_DATABASE.rawQuery(query, null);
			if (cur != null) {

				listdata = new ArrayList<String>();

				while (cur.moveToNext()) {
					String name = new String();
					name = cur.getString(cur
							.getColumnIndex("name"));
					listdata.add(name);
				}
				cur.close();
			}

		} catch (Throwable t) {
			ApplicationCustomLogHandler.printErrorlog(t);
		}

		return listdata;
	}
	
	// This method is used to search the category names starting with the given
	// prefix and containing the given key.
	public ArrayList<MedicineDetailsVo> getSearchMedicineCategoryList(String p_tagTitle,
			String p_findKey, int offset) {
		Cursor cur = null;
		ArrayList<MedicineDetailsVo> listdata = null;
		MedicineDetailsVo medicinedetails;
		// The first pattern keeps categories beginning with p_tagTitle, the second those
		// containing p_findKey, and COLLATE NOCASE applies to the second comparison.
		String query = "SELECT * FROM PT_Medicine_Details AS MT " 
				+"WHERE sCategoryName like ? "
				+"AND "
				+ "sCategoryName like ? COLLATE NOCASE";
		try {
			cur = Common.SQLITE_DATABASE.rawQuery(query,
					new String[] { p_tagTitle + "%", "%" + p_findKey + "%" });
			if (cur != null) {
				listdata = new ArrayList<MedicineDetailsVo>();
				while (cur.moveToNext()) {
					medicinedetails = new MedicineDetailsVo();
					medicinedetails.setId(cur.getInt(cur.getColumnIndex("nId")));
					medicinedetails.setName(cur.getString(cur.getColumnIndex("sName")));
					medicinedetails.setMedicineCategoryId(cur.getInt(cur.getColumnIndex("nMedicineCategoryId")));
					medicinedetails.setCategoryName(cur.getString(cur.getColumnIndex("sCategoryName")));
					medicinedetails.setMedicineCategoryName(cur.getString(cur.getColumnIndex("sMedicineCategoryName")));

					listdata.add(medicinedetails);
				}
				cur.close();
			}

		} catch (Throwable t) {
			ApplicationCustomLogHandler.printErrorlog(t);
		}

		return listdata;
	}


	//This method is used to get search result of Medicine names
	public ArrayList<MedicineDetailsVo> getSearchMedicineNamesList(char p_tagTitle,
			String p_findMedicineName, int offset) {
		Cursor cur = null;
		ArrayList<MedicineDetailsVo> listdata = null;
		MedicineDetailsVo medicinedetails;
		// Both LIKE patterns test sName, and GROUP BY sMedicineCategoryName collapses the matches
		// to one row per medicine category, whose other columns come from a row of that group
		// chosen by SQLite.
		String query = "SELECT * FROM PT_Medicine_Details AS MT " 
				+"WHERE sName like ? "
				+ "AND " 
				+"sName like ? "
				+ "GROUP BY sMedicineCategoryName";
		try {
			cur = Common.SQLITE_DATABASE.rawQuery(query,
					new String[] { p_tagTitle + "%", "%" + p_findMedicineName + "%" });
			if (cur != null) {
				listdata = new ArrayList<MedicineDetailsVo>();
				while (cur.moveToNext()) {
					medicinedetails = new MedicineDetailsVo();
					medicinedetails.setId(cur.getInt(cur.getColumnIndex("nId")));
					medicinedetails.setName(cur.getString(cur.getColumnIndex("sName")));
					medicinedetails.setMedicineCategoryId(cur.getInt(cur.getColumnIndex("nMedicineCategoryId")));
					medicinedetails.setCategoryName(cur.getString(cur.getColumnIndex("sCategoryName")));
					medicinedetails.setMedicineCategoryName(cur.getString(cur.getColumnIndex("sMedicineCategoryName")));

					listdata.add(medicinedetails);
				}
				cur.close();
			}

		} catch (Throwable t) {
			ApplicationCustomLogHandler.printErrorlog(t);
		}

		return listdata;
	}

	// This method is used to insert data in medicine details table
	public void insertMedicineDetailsData(MedicineDetailsVo p_medicinedetailsVo)
			throws AppException {
		try {
			// endTransaction in the finally block commits only if setTransactionSuccessful was
			// reached and otherwise rolls back, so a throwing insert leaves the table unchanged.
			Common.SQLITE_DATABASE.beginTransaction();
			try {
			ContentValues values = new ContentValues();
			values.put("sName", p_medicinedetailsVo.getName());
			values.put("nMedicineCategoryId", p_medicinedetailsVo.getMedicineCategoryId());
			values.put("sCategoryName", p_medicinedetailsVo.getCategoryName());
			values.put("sMedicineCategoryName", p_medicinedetailsVo.getMedicineCategoryName());
			
			Common.SQLITE_DATABASE.insert(
					"PT_Medicine_Details", null,
					values);
			Common.SQLITE_DATABASE.setTransactionSuccessful();
			} finally {
			Common.SQLITE_DATABASE.endTransaction();
			}
		} catch (Throwable t) {
			ApplicationCustomLogHandler.printErrorlog(t);
			throw new AppException(
					"error in insertMedicineDetailsData(MedicineDetailsVo p_medicinedetailsVo) function ",
					0, t);
		}
	}
	
	// This method is used to insert the list of data in the medicine details table
	public void insertMedicineDetailssData(ArrayList<MedicineDetailsVo> p_medicinedetailsVoList)
			throws AppException {
		try {
			// One transaction covers the whole list, so either every row is committed or, if any
			// execute throws, none are.
			Common.SQLITE_DATABASE.beginTransaction();
			SQLiteStatement medicinedetailsstmt = null;
			try {
			// The statement is compiled once and reused for every item, with its four ? slots
			// rebound for each row.
			medicinedetailsstmt = Common.SQLITE_DATABASE
					.compileStatement("INSERT INTO PT_Medicine_Details(sName , "
							+"nMedicineCategoryId , "
							+"sCategoryName , "
							+"sMedicineCategoryName) VALUES (?,?,?,?)");
			for (MedicineDetailsVo medicinedetailsvo : p_medicinedetailsVoList) {
				// Every slot is bound with bindString, so each field, including the int category
				// id, is first turned into text with String.valueOf.
				String[] medicinedetails = { String.valueOf(medicinedetailsvo.getName()),
						String.valueOf(medicinedetailsvo.getMedicineCategoryId()),
						String.valueOf(medicinedetailsvo.getCategoryName()),
						String.valueOf(medicinedetailsvo.getMedicineCategoryName())};
				for (int i = 0; i < medicinedetails.length; i++) {
					// Statement parameters are numbered from 1, so array index i binds to slot i +
					// 1.
					medicinedetailsstmt.bindString(i + 1, medicinedetails[i]);
				}
				medicinedetailsstmt.execute();
			}
			// Reached only after every row has executed; an empty list reaches it at once and
			// commits no rows.
			Common.SQLITE_DATABASE.setTransactionSuccessful();
			medicinedetailsstmt.clearBindings();
			} finally {
				// The null check covers a failure inside compileStatement, where there is no
				// statement to close.
				if (medicinedetailsstmt != null) {
					medicinedetailsstmt.close();
				}
				Common.SQLITE_DATABASE.endTransaction();
			}
		} catch (Throwable t) {
			ApplicationCustomLogHandler.printErrorlog(t);
			throw new AppException(
					"error in insertMedicineDetailssData(ArrayList<MedicineDetailsVo> p_medicinedetailsVoList) function ",
					0, t);
		}
	}

	// This method is used to get the upper-cased first letters of the medicine
	// names (sort key 3) or category names containing the search key.
	public ArrayList<String> searchMedicineName(String p_findKey, int offset,
			int sortKey) {
		Cursor cur = null;
		ArrayList<String> listdata = null;
		String query = null;

		String whereclause = null;

		// Both branches return upper-cased first letters, of sName for sort key 3 and of
		// sCategoryName otherwise, taken from rows whose column contains p_findKey and grouped by
		// that letter regardless of case.
		if(sortKey == 3){
			whereclause = "upper(SUBSTR(sName,1,1))AS name FROM PT_Medicine_Details AS MT"
					+" WHERE sName"
					+ " like ? "
					+ "GROUP BY SUBSTR(lower(sName), 1, 1)";
			// The whereclause string already holds the select list, FROM and WHERE parts, so only
			// the SELECT keyword is put in front.
			query = "SELECT "+whereclause;
		}else{
			whereclause = "upper(SUBSTR(sCategoryName,1,1))AS name FROM PT_Medicine_Details AS MT"
					+" WHERE sCategoryName"
					+ " like ? "
					+ "GROUP BY SUBSTR(lower(sCategoryName), 1, 1)";

			query = "SELECT "+whereclause;
		}
		try {
			// p_findKey is wrapped as a substring pattern, so amo becomes %amo%.
			cur = Common.SQLITE_DATABASE.rawQuery(query, new String[] { "%" + p_findKey + "%" });
			if (cur != null) {
				listdata = new ArrayList<String>();
				while (cur.moveToNext()) {
					String name = new String();
					name = cur.getString(cur
							.getColumnIndex("name"));
					listdata.add(name);
				}
				cur.close();
			}

		} catch (Throwable t) {
			ApplicationCustomLogHandler.printErrorlog(t);
		}

		return listdata;
	}
	
	// This method is used to update the data in medicine details table

	public void updateMedicineDetailsData(MedicineDetailsVo p_medicinedetailsVo,
			String[] p_whereClauses, String[] p_whereArgs) throws AppException {
		try {
			Common.SQLITE_DATABASE.beginTransaction();
			try {
			ContentValues values = new ContentValues();
			// Every row matched by the clauses receives all four values from p_medicinedetailsVo,
			// not only the fields that changed.
			values.put("sName", p_medicinedetailsVo.getName());
			values.put("nMedicineCategoryId", p_medicinedetailsVo.getMedicineCategoryId());
			values.put("sCategoryName", p_medicinedetailsVo.getCategoryName());
			values.put("sMedicineCategoryName", p_medicinedetailsVo.getMedicineCategoryName());


			// Uses the same transaction pattern as the insert, so the update commits only if it
			// returns without throwing.
			Common.SQLITE_DATABASE.update(
					"PT_Medicine_Details", values,
					Common.DB_ADAPTER.generateWhereClause(p_whereClauses,
							"AND"), p_whereArgs);
			Common.SQLITE_DATABASE.setTransactionSuccessful();
			} finally {
				Common.SQLITE_DATABASE.endTransaction();
			}
		} catch (Throwable t) {
			ApplicationCustomLogHandler.printErrorlog(t);
			throw new AppException(
					"error in updateMedicineDetailsData("
							+ " MedicineDetailsVo p_medicinedetailsVo, "
							+ "String p_whereClauses[], String p_whereArgs[]",
							0, t);
		}
	}

	/**
	 * Returns one row per medicine category among the medicines whose name starts with the letter
	 * p_tagsTitle.
	 */
	public ArrayList<MedicineDetailsVo> getMedicineNames(char p_tagsTitle, int p_sortKey) {
		Cursor cur = null;
		ArrayList<MedicineDetailsVo> listdata = null;
		MedicineDetailsVo medicinedetails;
		String query = null;
		// Unlike getSearchMedicineNamesList there is no contains filter, and the other columns of
		// each group come from a row chosen by SQLite.
		query = "SELECT * FROM PT_Medicine_Details AS MT" 
				+" WHERE MT.sName like ? "
				+ "GROUP BY MT.sMedicineCategoryName";


		try {
			// Adding the char to "%" builds a prefix pattern, so K becomes K%, which LIKE matches
			// regardless of ASCII case.
			cur = Common.SQLITE_DATABASE.rawQuery(query, new String[] { p_tagsTitle + "%" });
			if (cur != null) {

				listdata = new ArrayList<MedicineDetailsVo>();

				while (cur.moveToNext()) {
					medicinedetails = new MedicineDetailsVo();
					medicinedetails.setId(cur.getInt(cur.getColumnIndex("nId")));
					medicinedetails.setName(cur.getString(cur.getColumnIndex("sName")));
					medicinedetails.setMedicineCategoryId(cur.getInt(cur.getColumnIndex("nMedicineCategoryId")));
					medicinedetails.setCategoryName(cur.getString(cur.getColumnIndex("sCategoryName")));
					medicinedetails.setMedicineCategoryName(cur.getString(cur.getColumnIndex("sMedicineCategoryName")));

					listdata.add(medicinedetails);
				}
				cur.close();
			}

		} catch (Throwable t) {
			ApplicationCustomLogHandler.printErrorlog(t);
		}

		return listdata;
	}
}
