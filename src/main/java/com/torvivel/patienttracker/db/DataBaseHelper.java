/*
 * Sets up the app's SQLite database at a fixed path under the reports directory and hands out one
 * cached writable handle. The outer class owns the open helper and that handle, and builds
 * placeholder strings from column names for callers' queries. Opening a new file runs the nested
 * helper's onCreate, which creates the tables and writes fixed default rows. Opening an older file
 * runs onUpgrade, which renames three tables, recreates them and copies the old rows across,
 * packing some columns into JSON. The nested helper reads the outer class's static context, so a
 * DataBaseHelper must be constructed before the database is opened.
 */
package com.torvivel.patienttracker.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.ApplicationSetting;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.common.RequestParametersVo;
import com.torvivel.patienttracker.common.StringGenerator;
import com.torvivel.patienttracker.dao.PurchaseMasterDao;
import com.torvivel.patienttracker.vo.PatientInfoVo;
import com.torvivel.patienttracker.vo.PatientMedicineDetailsVo;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the app's SQLite open helper. The nested helper creates the database
 * and its default records on first use and migrates old data on upgrade.
 */
public class DataBaseHelper {

    /*************
     * Instance Variable
     */

    private static Context m_context; // Context

    /**
     * Built once in the constructor and stays null if construction failed; openToWrite then fails
     * with an AppException instead of opening anything.
     */
    private DBHelper m_dbhelper; // DBHelper Object
    /**
     * Cached writable handle: set by openToWrite, reused on later calls, and reset to null only by
     * close. It is public, so callers can use it directly once it has been opened.
     */
    public SQLiteDatabase m_database; // SQLite Database Object

    /*************
     * Constructor Initilizing variables.
     */

    // Instantiates a new data base helper.
    public DataBaseHelper(Context context) {
        // Any exception here is only logged, so the object is still returned, but m_dbhelper may
        // be null.
        try {

            // Stored in a static field, so the most recently constructed instance's context is the
            // one the nested DBHelper uses for string resources and shared preferences during an
            // upgrade.
            m_context = context;
            // Rewrites the shared directory constant on every construction. The file name below is
            // built from it as an absolute path, so the database is placed in that directory and
            // not in the app's default database folder.
            DBConstant.DATABASE_DIR = Constants.REPORTS_PATH + File.separator;
            // Version 4: a file created at a lower version triggers DBHelper.onUpgrade when it is
            // opened, and a missing file triggers onCreate. Raising this number is what schedules
            // a new migration.
            m_dbhelper = new DBHelper(m_context, DBConstant.DATABASE_DIR + "Patient_Tracker.sqlite", null, 4);
        } catch (Exception e) {
            ApplicationCustomLogHandler.printErrorlog(e);
        }
    }

    /*************
     * Database Open close method
     */

    // This method use to close database
    public void close() {
        // Closes the handle only if one is open, but clears the fields either way, so a second
        // call does nothing more. The next openToWrite then gets a fresh handle through the
        // helper.
        if (this.m_database != null)
            this.m_database.close();
        this.m_database = null;
        // The static references in Common are cleared as well, so no later lookup through them
        // returns the closed database.
        Common.DB_ADAPTER = null;
        Common.SQLITE_DATABASE = null;
    }

    /*************
     * Where clause helpers
     */

    /*
     * This method create where statement based on condition.
     *
     * param (String[] keys, String condition) parameters keys
     * (Column name) , condition (AND or OR )
     *
     * return (String) return where statement
     */
    public String generateWhereClause(String[] keys, String condition) {

        // Joins each key as key=? with the given operator between the keys. For example, keys
        // {nId, sName} with AND give nId=? AND sName=?. A null array returns null, and an empty
        // array reaches keys[0] and throws ArrayIndexOutOfBoundsException.
        if (keys != null) {

            StringBuffer st = new StringBuffer();

            if (keys.length > 1) {

                // Every key except the last gets a trailing operator, so the result never ends
                // with a dangling AND or OR.
                for (int i = 0; i < keys.length - 1; i++) {

                    st.append(keys[i]);
                    st.append("=? " + condition + " ");
                }

                st.append(keys[keys.length - 1]);
                st.append("=?");
            } else {

                // With a single key the result is just key=?, with no operator.
                st.append(keys[0]);
                st.append("=?");
            }

            return st.toString();
        }
        return null;
    }

    /*
     * This method create where statement based on keys values.
     *
     * param string of array
     *
     * return (String) return where statement
     */

    public String generateWhereClause(String[] keys) {
        // Same shape as the two-argument version, but the keys are joined with commas and no
        // spaces: {sName, sPrice} gives sName=?,sPrice=?. Null returns null, and an empty array
        // throws on keys[0].
        if (keys != null) {

            StringBuffer st = new StringBuffer();

            if (keys.length > 1) {

                for (int i = 0; i < keys.length - 1; i++) {

                    st.append(keys[i]);
                    st.append("=?,");
                }

                st.append(keys[keys.length - 1]);
                st.append("=?");
            } else {

                st.append(keys[0]);
                st.append("=?");
            }

            return st.toString();
        }
        return null;
    }

    /*************
     * Database open methods
     */

    // Opens database to write
    public SQLiteDatabase openToWrite() throws AppException {
        // Returns the cached handle without touching the helper, so repeated calls share one
        // connection until close clears it.
        if (m_database != null)
            return m_database;

        try {
            // The first successful call creates or upgrades the database file, so onCreate or
            // onUpgrade runs on the calling thread inside this call.
            m_database = m_dbhelper.getWritableDatabase();
            return m_database;
        } catch (Throwable t) {
            // Any failure is wrapped in an AppException with code 0. This includes a
            // RuntimeException thrown by a copy step in onUpgrade and a NullPointerException from
            // a null m_dbhelper.
            throw new AppException("erron in opening database.", 0, t);
        }
    }

    // Nested class which extending sqlite helper
    public static class DBHelper extends SQLiteOpenHelper {

        /**
         * Plain pass-through. The outer constructor supplies the absolute file path and the
         * version number.
         */
        public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                        int version) {
            super(context, name, factory, version);
        }

        /**
         * Runs for a new file and again from onUpgrade. Every statement uses IF NOT EXISTS, so
         * during an upgrade only the three tables that were just renamed are created afresh, and
         * the others keep their data. The columns here are the schema that the copy methods insert
         * into.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Creating table for assessment master
            db.execSQL("CREATE TABLE IF NOT EXISTS PT_Assessment_Master (nId INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , sName TEXT)");
            // creating table for patient assessments
            db.execSQL("CREATE TABLE IF NOT EXISTS PT_Assessments (nId INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , sDescription TEXT, sComplaint TEXT, sData TEXT, sDate TEXT, nPatientId INTEGER, nType INTEGER)");
            // creating table for lab datas reports
            db.execSQL("CREATE TABLE IF NOT EXISTS PT_Lab_Data_Reports (nId INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , nPatientId INTEGER, sName TEXT, sDetails TEXT, sResult TEXT, sDate TEXT, sTime TEXT, sImages TEXT)");

            // Creating table for medicine category
            db.execSQL("CREATE TABLE IF NOT EXISTS PT_Medicine_Category (nId INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , sCategoryName TEXT)");

            // Creating table for medicine details
            db.execSQL("CREATE TABLE IF NOT EXISTS PT_Medicine_Details (nId INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , sName TEXT, nMedicineCategoryId INTEGER, sCategoryName TEXT, sMedicineCategoryName TEXT)");

            // Creating table for patient category
            db.execSQL("CREATE TABLE IF NOT EXISTS PT_Patient_Category (nId INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , sPatientCategoryName TEXT)");

            // creating table for patient info
            db.execSQL("CREATE TABLE IF NOT EXISTS PT_Patient_Info (nId INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , sFirstName TEXT, sLastName TEXT, sGender TEXT, sDOB TEXT, sAdmissionDate TEXT, sAddress TEXT, sEmail TEXT, sPhone TEXT, sEmergencyNumber TEXT, sProfilePicturePath TEXT, sActivityType TEXT, sTimeSpent TEXT, sComment TEXT, sComplaint TEXT, sMedicalDetails TEXT, nPatientCategoryId TEXT, sPatientCategoryName TEXT)");

            // creating table for patient medicine details
            db.execSQL("CREATE TABLE IF NOT EXISTS PT_Patient_Medicine_Details (nId INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , nPatientId INTEGER, nMedicineId INTEGER, sName TEXT, sData TEXT, sCategoryName TEXT)");

            // creating table for registration info
            db.execSQL("CREATE TABLE IF NOT EXISTS PT_Registration_Info (nId INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , sEmail TEXT, sPassword TEXT)");

            // creating table for purchase master
            db.execSQL("CREATE  TABLE  IF NOT EXISTS PT_Purchase_Master (nId INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , sName TEXT, nIsPurchased INTEGER, sDescription TEXT, sPrice TEXT)");

            // creating table for event details
            db.execSQL("CREATE  TABLE  IF NOT EXISTS PT_Event_Details (nId INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , sName TEXT, sDescription TEXT, sDate TEXT, sTime TEXT)");

            // creating table for disease details
            db.execSQL("CREATE  TABLE  IF NOT EXISTS PT_Disease_Details (nId INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , nPatientId INTEGER, sName TEXT, sDetails TEXT, sDate TEXT, sConsultWith TEXT)");

            // Default rows are written in the same pass, both for a new file and on each upgrade.
            insertDefaultRecords(db);
        }

        // Copies the old patient rows into the new table, merging allergies and surgeries into the medical details JSON
        private void insertAllRecordsInPatientInfoDetails(SQLiteDatabase db) {

            // Reads every row of the renamed old table into memory first, then writes them all in
            // one transaction below, so the read cursor is closed before any insert runs.
            Cursor cursor = db.rawQuery("SELECT * FROM temp_PT_Patient_Info",
                    null);

            ArrayList<PatientInfoVo> request = new ArrayList<PatientInfoVo>();
            if (cursor != null) {

                while (cursor.moveToNext()) {
                    PatientInfoVo bVo = new PatientInfoVo();
                    // Each row's medical details become JSON of the form MedicalBackgroundDetail:
                    // [{Index 0, allergy title, Value}, {Index 1, surgery title, Value}], with the
                    // titles taken from string resources.
                    JSONObject parentObject = new JSONObject();
                    JSONArray AutomobileDetail = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    try

                    {

                        jsonObject.put("Index", 0);
                        // m_context is the outer class's static field. If no DataBaseHelper was
                        // constructed it is null, and this call throws a NullPointerException,
                        // which the JSONException handler does not catch.
                        jsonObject.put("Title",
                                m_context.getString(R.string.lbl_allergy));

                        // A null or empty sAllergies value becomes an empty string, so Value is
                        // always present as text. sSurgeries below follows the same rule.
                        if (cursor.getString(cursor
                                .getColumnIndex("sAllergies")) != null
                                && cursor.getString(cursor
                                .getColumnIndex("sAllergies"))
                                .length() > 0) {

                            jsonObject
                                    .put("Value",
                                            cursor.getString(cursor
                                                    .getColumnIndex("sAllergies")));
                        } else {
                            jsonObject.put("Value", "");
                        }
                        AutomobileDetail.put(jsonObject);

                        JSONObject jsonObject_surgery = new JSONObject();

                        jsonObject_surgery.put("Index", 1);
                        jsonObject_surgery.put("Title",
                                m_context.getString(R.string.lbl_surgery));

                        if (cursor.getString(cursor
                                .getColumnIndex("sSurgeries")) != null
                                && cursor.getString(cursor
                                .getColumnIndex("sSurgeries"))
                                .length() > 0) {

                            jsonObject_surgery
                                    .put("Value",
                                            cursor.getString(cursor
                                                    .getColumnIndex("sSurgeries")));
                        } else {
                            jsonObject_surgery.put("Value", "");
                        }
                        AutomobileDetail.put(jsonObject_surgery);

                        parentObject.put("MedicalBackgroundDetail",
                                AutomobileDetail);

                    } catch (JSONException e) {
                        // A JSON error is only logged. The row is still copied, with whatever
                        // parts of parentObject were built before the failure.
                        ApplicationCustomLogHandler.printErrorlog(e);
                    }

                    bVo.setId(cursor.getInt(cursor
                            .getColumnIndex("nId")));

                    bVo.setFirstName(cursor.getString(cursor
                            .getColumnIndex("sFirstName")));

                    bVo.setLastName(cursor.getString(cursor
                            .getColumnIndex("sLastName")));

                    bVo.setGender(cursor.getString(cursor
                            .getColumnIndex("sGender")));

                    bVo.setDOB(cursor.getString(cursor
                            .getColumnIndex("sDOB")));

                    bVo.setAdmissionDate(cursor.getString(cursor
                            .getColumnIndex("sAdmissionDate")));

                    bVo.setAddress(cursor.getString(cursor
                            .getColumnIndex("sAddress")));

                    bVo.setEmail(cursor.getString(cursor
                            .getColumnIndex("sEmail")));

                    bVo.setPhone(cursor.getString(cursor
                            .getColumnIndex("sPhone")));

                    // The profile picture path follows the same rule: null or empty becomes an
                    // empty string.
                    if (cursor.getString(cursor
                            .getColumnIndex("sProfilePicturePath")) != null
                            && cursor
                            .getString(
                                    cursor.getColumnIndex("sProfilePicturePath"))
                            .length() > 0) {

                        bVo.setProfilePicturePath(cursor.getString(cursor
                                .getColumnIndex("sProfilePicturePath")));
                    } else {
                        bVo.setProfilePicturePath("");
                    }

                    // These four columns are not read from the old row, so each copied patient
                    // gets empty strings in them.
                    bVo.setEmergencyNumber("");
                    bVo.setActivityType("");
                    bVo.setTimeSpent("");
                    bVo.setComment("");

                    bVo.setComplaint(cursor.getString(cursor
                            .getColumnIndex("sComplaint")));

                    // The JSON built above is bound to sMedicalDetails, the 16th insert parameter.
                    // The new table has no separate allergy or surgery columns.
                    bVo.setMedicalBackgroundData(parentObject.toString());

                    bVo.setPatientCategoryId(cursor.getString(cursor
                            .getColumnIndex("nPatientCategoryId")));

                    bVo.setPatientCategoryName(cursor.getString(cursor
                            .getColumnIndex("sPatientCategoryName")));

                    request.add(bVo);
                }
                cursor.close();
            }

            // SQLiteOpenHelper already runs onUpgrade inside a transaction, so this one nests
            // within it. The rows become permanent only when that outer upgrade transaction
            // commits.
            db.beginTransaction();
            SQLiteStatement stmt = null;
            try {
                // nId is copied, as nPatientId is in the other tables, so each copied record stays
                // with its patient.
                stmt = db
                        .compileStatement("INSERT INTO PT_Patient_Info(nId , sFirstName , sLastName , sGender , sDOB , sAdmissionDate , sAddress , sEmail , sPhone , sEmergencyNumber , sProfilePicturePath ,sActivityType,sTimeSpent,sComment, sComplaint , sMedicalDetails , nPatientCategoryId , sPatientCategoryName) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                for (PatientInfoVo anRequest : request) {

                    // String.valueOf turns a null field into the text null, so a NULL column in
                    // the old row is stored as that four-letter string and not as SQL NULL.
                    // bindString does not accept null.
                    String[] values = new String[]{String.valueOf(anRequest.getId()), String.valueOf(anRequest.getFirstName()), String.valueOf(anRequest.getLastName()),
                            String.valueOf(anRequest.getGender()), String.valueOf(anRequest.getDOB()), String.valueOf(anRequest.getAdmissionDate()),
                            String.valueOf(anRequest.getAddress()), String.valueOf(anRequest.getEmail()), String.valueOf(anRequest.getPhone()), String.valueOf(anRequest.getEmergencyNumber()),
                            String.valueOf(anRequest.getProfilePicturePath()),
                            String.valueOf(anRequest.getActivityType()), String.valueOf(anRequest.getTimeSpent()), String.valueOf(anRequest.getComment()),
                            String.valueOf(anRequest.getComplaint()), String.valueOf(anRequest.getMedicalBackgroundData()),
                            String.valueOf(anRequest.getPatientCategoryId()), String.valueOf(anRequest.getPatientCategoryName())};

                    // bind indexes are 1-based
                    for (int i = 0; i < values.length; i++) {
                        stmt.bindString(i + 1, values[i]);
                    }
                    // The compiled statement is reused for every row. Each pass rebinds all 18
                    // positions, so no value carries over from the previous row.
                    stmt.execute();

                }
                // Marked successful only after every row has executed. Any failure skips this
                // line, and endTransaction then rolls the inserts back.
                db.setTransactionSuccessful();
                stmt.clearBindings();
            } catch (Throwable e) {
                ApplicationCustomLogHandler.printErrorlog(e);
                // Rethrown as an unchecked exception, so the failure leaves onUpgrade and the
                // database open call.
                throw new RuntimeException(e);
            } finally {
                if (stmt != null)
                    stmt.close();
                // Runs on every path, closing the statement before ending the transaction.
                db.endTransaction();
            }
        }

        // Copies the old patient medicine rows into the new table, packing the schedule columns into JSON data
        private void insertAllRecordsInPatientMedicineDetails(SQLiteDatabase db) {

            // Same two-phase pattern as the patient copy: read every old row into memory, then
            // insert all of them in one transaction.
            Cursor cursor = db
                    .rawQuery(
                            "SELECT * FROM temp_PT_Patient_Medicine_Details",
                            null);

            ArrayList<PatientMedicineDetailsVo> request = new ArrayList<PatientMedicineDetailsVo>();
            if (cursor != null) {

                while (cursor.moveToNext()) {


                    // Each row gets its own parameter list. Nine keys are added to it in a fixed
                    // order, whatever the schedule type.
                    ArrayList<RequestParametersVo> mParams = new ArrayList<RequestParametersVo>();
                    String str = "";

                    PatientMedicineDetailsVo bVo = new PatientMedicineDetailsVo();

                    bVo.setId(cursor.getInt(cursor
                            .getColumnIndex("nId")));

                    bVo.setPatientId(cursor
                            .getInt(cursor
                                    .getColumnIndex("nPatientId")));

                    bVo.setMedicineId(cursor
                            .getInt(cursor
                                    .getColumnIndex("nMedicineId")));

                    bVo.setName(cursor
                            .getString(cursor
                                    .getColumnIndex("sName")));


                    // The old columns nScheduleType, nQuantity and nDoze are read as strings and
                    // become DrugScheduleType, DrugAmount and DrugInterval.
                    mParams.add(new RequestParametersVo("DrugScheduleType", cursor
                            .getString(cursor
                                    .getColumnIndex("nScheduleType"))));


                    mParams.add(new RequestParametersVo("DrugAmount", cursor
                            .getString(cursor
                                    .getColumnIndex("nQuantity"))));

                    mParams.add(new RequestParametersVo("DrugInterval", cursor
                            .getString(cursor
                                    .getColumnIndex("nDoze"))));

                    // DrugDose and DrugComments have no source column, so they are always empty.
                    mParams.add(new RequestParametersVo("DrugDose", ""));


                    mParams.add(new RequestParametersVo("DrugTimeDetails",
                            cursor.getString(cursor.getColumnIndex("sTime"))));


                    mParams.add(new RequestParametersVo("DrugComments", ""));


                    // Schedule type 2 keeps only the assigned date, type 3 keeps the start and end
                    // dates, and any other value leaves all three dates empty. For example, a type
                    // 3 row gives an empty DrugAssignedDate and copies sStartDate and sEndDate. A
                    // NULL nScheduleType makes getString return null, and this equalsIgnoreCase
                    // call then throws.
                    if (cursor
                            .getString(
                                    cursor.getColumnIndex("nScheduleType"))
                            .equalsIgnoreCase("2")) {

                        mParams.add(new RequestParametersVo("DrugAssignedDate", cursor
                                .getString(cursor
                                        .getColumnIndex("sAssignedDate"))));

                        //start date
                        mParams.add(new RequestParametersVo("DrugStartDate", ""));

                        //end date
                        mParams.add(new RequestParametersVo("DrugEndDate", ""));

                    } else if (cursor
                            .getString(
                                    cursor.getColumnIndex("nScheduleType"))
                            .equalsIgnoreCase("3")) {

                        //assigned date

                        mParams.add(new RequestParametersVo("DrugAssignedDate", ""));


                        mParams.add(new RequestParametersVo("DrugStartDate", cursor
                                .getString(
                                        cursor
                                                .getColumnIndex("sStartDate"))));

                        mParams.add(new RequestParametersVo("DrugEndDate", cursor
                                .getString(cursor
                                        .getColumnIndex("sEndDate"))));

                    } else {

                        mParams.add(new RequestParametersVo("DrugAssignedDate", ""));

                        mParams.add(new RequestParametersVo("DrugStartDate", ""));


                        mParams.add(new RequestParametersVo("DrugEndDate", ""));

                    }
                    // If building the JSON fails, the error is only logged and str stays empty, so
                    // the row is still copied with an empty sData.
                    try {
                        str = StringGenerator.getJsonObject(mParams).toString();
                    } catch (AppException e) {
                        ApplicationCustomLogHandler.printErrorlog(e);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    bVo.setData(str);

                    bVo.setCategoryName(cursor
                            .getString(cursor
                                    .getColumnIndex("sCategoryName")));


                    request.add(bVo);
                }
                cursor.close();

                // The transaction sits inside the null-cursor check, so when there is no cursor
                // nothing is inserted.
                db.beginTransaction();
                SQLiteStatement stmt = null;
                try {
                    // nId is left out, so each copied medicine row gets a new autoincrement id and
                    // not its old one. nPatientId is kept, which links the row to the patient
                    // copied with its original nId.
                    stmt = db
                            .compileStatement("INSERT INTO PT_Patient_Medicine_Details(nPatientId , nMedicineId , sName , sData , sCategoryName) VALUES (?,?,?,?,?)");
                    for (PatientMedicineDetailsVo anRequest : request) {

                        // String.valueOf turns the int ids into decimal text for bindString. By
                        // type affinity, SQLite stores that text as integers in the INTEGER
                        // columns.
                        String[] values = new String[]{String.valueOf(anRequest.getPatientId()),
                                String.valueOf(anRequest.getMedicineId()),
                                String.valueOf(anRequest.getName()),
                                String.valueOf(anRequest.getData()),
                                String.valueOf(anRequest.getCategoryName())};

                        // bind indexes are 1-based
                        for (int i = 0; i < values.length; i++) {
                            stmt.bindString(i + 1, values[i]);
                        }
                        stmt.execute();

                    }
                    db.setTransactionSuccessful();
                    stmt.clearBindings();
                } catch (Throwable e) {
                    ApplicationCustomLogHandler.printErrorlog(e);
                    throw new RuntimeException(e);
                } finally {
                    if (stmt != null)
                        stmt.close();
                    db.endTransaction();
                }
            }
        }

        // Inserts the default assessment, category and purchase records.
        public void insertDefaultRecords(SQLiteDatabase db) {
            // Fixed nId values with INSERT OR REPLACE mean that running this again overwrites the
            // same rows instead of adding copies. That is what lets onCreate run it on every
            // upgrade.
            String vitalsign = "INSERT OR REPLACE INTO PT_Assessment_Master (nId, sName) VALUES (1, 'Vital sign assessment')";
            String pain = "INSERT OR REPLACE INTO PT_Assessment_Master (nId, sName) VALUES (2, 'Pain assessment')";
            String bloodsugar = "INSERT OR REPLACE INTO PT_Assessment_Master (nId, sName) VALUES (3, 'Blood and Sugar assessment')";

            db.execSQL(vitalsign);
            db.execSQL(pain);
            db.execSQL(bloodsugar);

            // default record for medicine category
            String medicinecategory = "INSERT OR REPLACE INTO PT_Medicine_Category (nId, sCategoryName) VALUES (1, 'Medicines')";
            db.execSQL(medicinecategory);

            // default record for patient category
            String patientcategory = "INSERT OR REPLACE INTO PT_Patient_Category (nId, sPatientCategoryName) VALUES (1, 'Patient')";
            db.execSQL(patientcategory);

            // Each run resets the purchase rows to these values: id 1 is written as purchased, and
            // ids 2 to 6 are written with nIsPurchased 0.
            String vitalSignAssessment = "INSERT OR REPLACE INTO PT_Purchase_Master (nId, sName, nIsPurchased, sDescription, sPrice) VALUES (1, 'Vital Sign Assessment', 1, 'Vital Sign Assessment', '0$')";
            db.execSQL(vitalSignAssessment);

            String addMorePatient100 = "INSERT OR REPLACE INTO PT_Purchase_Master (nId, sName, nIsPurchased, sDescription, sPrice) VALUES (2, 'Add more patients(100 patients)', 0, 'After purchasing this product, you can add upto 100 patients.', '2.99$')";
            db.execSQL(addMorePatient100);

            String addMorePatient250 = "INSERT OR REPLACE INTO PT_Purchase_Master (nId, sName, nIsPurchased, sDescription, sPrice) VALUES (3, 'Add more patients(250 patients)', 0, 'After purchasing this product, you can add upto 250 patients.', '4.99$')";
            db.execSQL(addMorePatient250);

            String unlimited = "INSERT OR REPLACE INTO PT_Purchase_Master (nId, sName, nIsPurchased, sDescription, sPrice) VALUES (4, 'Unlimited Patient', 0, 'After purchasing this product, you can add unlimited patients.', '14.99$')";
            db.execSQL(unlimited);

            String painAssessment = "INSERT OR REPLACE INTO PT_Purchase_Master (nId, sName, nIsPurchased, sDescription, sPrice) VALUES (5, 'Pain Assessment', 0, 'After purchasing this product, you can add pain assessment data for Patients.', '3.99$')";
            db.execSQL(painAssessment);

            String bloodSugarAssessment = "INSERT OR REPLACE INTO PT_Purchase_Master (nId, sName, nIsPurchased, sDescription, sPrice) VALUES (6, 'Blood and Sugar Assessment', 0, 'After purchasing this product, you can add blood sugar assessment data for Patients.', '1.99$')";
            db.execSQL(bloodSugarAssessment);

        }

        /**
         * Runs when an existing file is below version 4. The PurchaseMasterDao reads, done only
         * when coming from version 2, must come before onCreate below, because onCreate rewrites
         * the PT_Purchase_Master rows with their defaults.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            Log.e("on upgrade", "on upgrade");
            if (oldVersion == 2) {
                // The old version number is kept in shared preferences under OLD_VERSION. The two
                // checks are stored as 1 or 0 under IS_250 and IS_UNLIMITED.
                ApplicationSetting.setIntSharedPref(m_context, "OLD_VERSION", oldVersion);
                PurchaseMasterDao purchaseMasterDao = new PurchaseMasterDao(m_context);
                if (purchaseMasterDao.isPurchasedVersion(db, 2)) {
                    ApplicationSetting.setIntSharedPref(m_context, "IS_250", 1);
                } else {
                    ApplicationSetting.setIntSharedPref(m_context, "IS_250", 0);
                }

                if (purchaseMasterDao.isPurchasedVersion(db, 3)) {
                    ApplicationSetting.setIntSharedPref(m_context, "IS_UNLIMITED", 1);
                } else {
                    ApplicationSetting.setIntSharedPref(m_context, "IS_UNLIMITED", 0);

                }
            }
            // All three renames run for any old version. onCreate then creates new tables under
            // the original names, and the old data is read back from the temp_ copies.
            db.execSQL("ALTER TABLE PT_Patient_Info RENAME TO temp_PT_Patient_Info");

            db.execSQL("ALTER TABLE PT_Patient_Medicine_Details RENAME TO temp_PT_Patient_Medicine_Details");

            db.execSQL("ALTER TABLE PT_Lab_Data_Reports RENAME TO temp_PT_Lab_Data_Reports");

            // Besides creating the three renamed tables, this reruns insertDefaultRecords against
            // the master tables that already exist.
            onCreate(db);


            // Medicine details are copied first, then patient info, then lab reports. Each copy
            // reads only its own temp table.
            insertAllRecordsInPatientMedicineDetails(db);
            ApplicationCustomLogHandler.printInfolog("========== on updgrade"," insert all for patient medicine details");


            insertAllRecordsInPatientInfoDetails(db);
            ApplicationCustomLogHandler.printInfolog("========== on updgrade"," insert all for patient info");


            // SELECT * is matched by position to the six listed columns. The old table must have
            // exactly these six columns in this order. nId is copied here, as in the patient copy,
            // and sResult and sTime stay null.
            db.execSQL("INSERT INTO PT_Lab_Data_Reports (nId , nPatientId , sName , sDetails , sDate , sImages ) SELECT * FROM temp_PT_Lab_Data_Reports");
            ApplicationCustomLogHandler.printInfolog("========== on updgrade"," insert all for lab details");

            Log.e("========== on updgrade"," drop temp patient info");

            // The temp tables are dropped only after all three copies. A copy that fails logs its
            // error and throws, so these drops are not reached.
            db.execSQL("DROP TABLE IF EXISTS temp_PT_Patient_Info");
            db.execSQL("DROP TABLE IF EXISTS temp_PT_Lab_Data_Reports");
            db.execSQL("DROP TABLE IF EXISTS temp_PT_Patient_Medicine_Details");

        }
    }
}
