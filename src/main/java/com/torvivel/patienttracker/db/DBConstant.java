/*
 * Defines, as static constants, the SQLite file name and schema versions, the table and column
 * names, and the SQL text that other database code runs to create, drop, rename and seed these
 * tables. Each table has a name constant, column-name constants and a CREATE TABLE IF NOT EXISTS
 * statement, and most also have a DROP TABLE IF EXISTS. Three tables (patient info, lab reports
 * and patient medicine) also have a temp_ name and an ALTER TABLE RENAME statement. A migration
 * renames the old table, creates the new one, reads rows back from the temp table and only then
 * drops it, in that order. The master and category tables come with INSERT OR REPLACE rows that
 * fix their first ids, and the only mutable state is DATABASE_DIR.
 */
package com.torvivel.patienttracker.db;

/**
 * All members are static, so callers read them through the class name.
 */
public class DBConstant {

	// database and table creation

	// database name
	public static final String DATABASE_NAME = "Patient_Tracker.sqlite";

	// new version for current app
	public static final int DATABASE_VERSION = 4;

	// for migrating old database old version
	public static final int OLD_DATABASE_VERSION = 2;

	// tag Id representing patient
	public static final int PATIENT_TAG_ID = 1;

	// tag Id representing medicine
	public static final int MEDICINE_TAG_ID = 1;

	// patients count
	public static final String PATIENT_COUNT = "count";

	// alphabetical ordered list of patients
	public static final String PATIENT_ALPHA = "alpha";

	// category type
	public static final String CATEGORY = "category";

	// category name
	public static final String CATEGORY_NAME = "name";

	/**
	 * Not final and has no initializer, so it stays null until other code assigns it. Anything
	 * that builds a file path from it must run after that assignment.
	 */
	public static String DATABASE_DIR;

	// key words
	public static final String AND = "AND";

	/**
	 * AND and OR hold the bare SQL keywords with no surrounding spaces, so code that joins clauses
	 * with them has to add the spaces itself.
	 */
	public static final String OR = "OR";
	/**
	 * Holds the patient records. The temp name on the next line is the same name with a temp_
	 * prefix, and ALTER_FOR_RENAME_PT_PATIENT_INFO moves the existing rows there during a
	 * migration.
	 */
	public static final String PT_PATIENT_INFO = "PT_Patient_Info";
	public static final String PT_TEMP_PATIENT_INFO = "temp_PT_Patient_Info";

	/**
	 * Every table in this class uses the same primary-key column name, nId. A query that joins two
	 * of these tables must qualify nId with the table name, or SQLite reports an ambiguous column.
	 */
	public static final String PT_PATIENT_INFO_ID = "nId";

	public static final String PT_PATIENT_INFO_FIRST_NAME = "sFirstName";
	public static final String PT_PATIENT_INFO_LAST_NAME = "sLastName";
	public static final String PT_PATIENT_INFO_GENDER = "sGender";
	public static final String PT_PATIENT_INFO_D_OB = "sDOB";
	public static final String PT_PATIENT_INFO_ADMISSION_DATE = "sAdmissionDate";
	public static final String PT_PATIENT_INFO_ADDRESS = "sAddress";
	public static final String PT_PATIENT_INFO_EMAIL = "sEmail";
	public static final String PT_PATIENT_INFO_PHONE = "sPhone";
	public static final String PT_PATIENT_INFO_EMERGENCY_NUMBER = "sEmergencyNumber";
	public static final String PT_PATIENT_INFO_PROFILE_PICTUREPATH = "sProfilePicturePath";
	public static final String PT_PATIENT_INFO_ACTIVITY_TYPE = "sActivityType";
	public static final String PT_PATIENT_INFO_TIME_SPENT = "sTimeSpent";
	public static final String PT_PATIENT_INFO_COMMENT = "sComment";
	public static final String PT_PATIENT_INFO_COMPLAINT = "sComplaint";
	public static final String PT_PATIENT_INFO_MEDICAL_DETAILS = "sMedicalDetails";
	/**
	 * The create statement declares this category id column as TEXT, so SQLite gives it text
	 * affinity and stores a number written into it as text.
	 */
	public static final String PT_PATIENT_INFO_PATIENT_CATEGORYID = "nPatientCategoryId";
	public static final String PT_PATIENT_INFO_PATIENT_CATEGORYNAME = "sPatientCategoryName";
	public static final String PT_PATIENT_INFO_ALLERGIES = "sAllergies";
	public static final String PT_PATIENT_INFO_SURGERIES = "sSurgeries";
	public static final String PT_PATIENT_INFO_FAMILY_HISTORY = "sFamilyHistory";
	/**
	 * IF EXISTS makes the drop a no-op rather than an error when the table is absent, so it can
	 * also run on a fresh install.
	 */
	public static final String DROP_TABLE_PT_PATIENT_INFO = "DROP TABLE IF EXISTS "
			+ PT_PATIENT_INFO;
	public static final String DROP_TABLE_PT_TEMP_PATIENT_INFO = "DROP TABLE IF EXISTS "
			+ PT_TEMP_PATIENT_INFO;
	/**
	 * Builds nId plus seventeen TEXT columns, in the order of the constants above. Because of IF
	 * NOT EXISTS, this does nothing while a PT_Patient_Info table already exists, so a migration
	 * must rename the old table first or the new layout is never created. AUTOINCREMENT stops
	 * SQLite from reusing an nId, even after the row with the highest id is deleted.
	 */
	public static final String CREATE_TABLE_PT_PATIENT_INFO = "CREATE TABLE IF NOT EXISTS "
			+ PT_PATIENT_INFO + " (" + PT_PATIENT_INFO_ID
			+ " INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , "
			+ PT_PATIENT_INFO_FIRST_NAME + " TEXT, " + PT_PATIENT_INFO_LAST_NAME
			+ " TEXT, " + PT_PATIENT_INFO_GENDER + " TEXT, "
			+ PT_PATIENT_INFO_D_OB + " TEXT, "
			+ PT_PATIENT_INFO_ADMISSION_DATE + " TEXT, "
			+ PT_PATIENT_INFO_ADDRESS + " TEXT, " + PT_PATIENT_INFO_EMAIL
			+ " TEXT, " + PT_PATIENT_INFO_PHONE + " TEXT, "
			+ PT_PATIENT_INFO_EMERGENCY_NUMBER + " TEXT, "
			+ PT_PATIENT_INFO_PROFILE_PICTUREPATH + " TEXT, "
			+ PT_PATIENT_INFO_ACTIVITY_TYPE + " TEXT, "
			+ PT_PATIENT_INFO_TIME_SPENT + " TEXT, " + PT_PATIENT_INFO_COMMENT
			+ " TEXT, " + PT_PATIENT_INFO_COMPLAINT + " TEXT, "
			+ PT_PATIENT_INFO_MEDICAL_DETAILS + " TEXT, "
			+ PT_PATIENT_INFO_PATIENT_CATEGORYID + " TEXT, "
			+ PT_PATIENT_INFO_PATIENT_CATEGORYNAME + " TEXT" + ")";

	/**
	 * Moves the existing patient table, rows included, to temp_PT_Patient_Info, which frees the
	 * real name for CREATE_TABLE_PT_PATIENT_INFO. Any rows wanted from the temp table must be read
	 * before DROP_TABLE_PT_TEMP_PATIENT_INFO removes it.
	 */
	public static final String ALTER_FOR_RENAME_PT_PATIENT_INFO = "ALTER TABLE "
			+ PT_PATIENT_INFO + " RENAME TO " + PT_TEMP_PATIENT_INFO;

	/**
	 * Stores an email and a password per row, both plain TEXT. Neither column has a uniqueness
	 * constraint, so inserting the same email twice gives two rows.
	 */
	public static final String PT_REGISTRATION_INFO = "PT_Registration_Info";
	public static final String PT_REGISTRATION_INFO_ID = "nId";

	public static final String PT_REGISTRATION_INFO_EMAIL = "sEmail";
	public static final String PT_REGISTRATION_INFO_PASSWORD = "sPassword";

	public static final String CREATE_TABLE_PT_REGISTRATION_INFO = "CREATE TABLE IF NOT EXISTS "
			+ PT_REGISTRATION_INFO
			+ " ("
			+ PT_REGISTRATION_INFO_ID
			+ " INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , "
			+ PT_REGISTRATION_INFO_EMAIL + " TEXT, "
			+ PT_REGISTRATION_INFO_PASSWORD + " TEXT)";
	public static final String DROP_TABLE_PT_REGISTRATION_INFO = "DROP TABLE IF EXISTS "
			+ PT_REGISTRATION_INFO;

	/**
	 * Like patient info, the lab reports table has a temp_ name and a rename statement for
	 * migration, and INSERT_ALL_RECORDS_IN_LAB_REPORTS copies rows from that temp table back into
	 * this one.
	 */
	public static final String PT_LAB_DATA_REPORTS = "PT_Lab_Data_Reports";
	public static final String PT_TEMP_LAB_DATA_REPORTS = "temp_PT_Lab_Data_Reports";
	public static final String PT_LAB_DATA_REPORTS_ID = "nId";

	public static final String PT_LAB_DATA_REPORTS_PATIENT_ID = "nPatientId";
	public static final String PT_LAB_DATA_REPORTS_NAME = "sName";
	public static final String PT_LAB_DATA_REPORTS_DETAILS = "sDetails";
	public static final String PT_LAB_DATA_REPORTS_RESULT = "sResult";
	public static final String PT_LAB_DATA_REPORTS_DATE = "sDate";
	public static final String PT_LAB_DATA_REPORTS_TIME = "sTime";
	public static final String PT_LAB_DATA_REPORTS_IMAGES = "sImages";

	/**
	 * The columns after nPatientId are written as literals rather than through the constants
	 * above, so renaming a PT_LAB_DATA_REPORTS_ constant does not change the table; both places
	 * must be edited together. The result has eight columns: nId, nPatientId, sName, sDetails,
	 * sResult, sDate, sTime and sImages.
	 */
	public static final String CREATE_TABLE_PT_LAB_DATA_REPORTS = "CREATE TABLE IF NOT EXISTS "
			+ PT_LAB_DATA_REPORTS
			+ " ("
			+ PT_LAB_DATA_REPORTS_ID
			+ " INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , "
			+ PT_LAB_DATA_REPORTS_PATIENT_ID
			+ " INTEGER, "
			+ "sName TEXT, sDetails TEXT, sResult TEXT, sDate TEXT, sTime TEXT, sImages TEXT)";
	public static final String DROP_TABLE_PT_LAB_DATA_REPORTS = "DROP TABLE IF EXISTS "
			+ PT_LAB_DATA_REPORTS;
	/**
	 * Removes the renamed lab table. It has to run only after the copy back into
	 * PT_Lab_Data_Reports, or the old reports are gone.
	 */
	public static final String DROP_TABLE_PT_TEMP_LAB_REPORTS = "DROP TABLE IF EXISTS "
			+ PT_TEMP_LAB_DATA_REPORTS;
	/**
	 * In a migration this must run before CREATE_TABLE_PT_LAB_DATA_REPORTS, because the create is
	 * skipped while a table with that name still exists.
	 */
	public static final String ALTER_FOR_RENAME_PT_LAB_DATA_REPORTS = "ALTER TABLE "
			+ PT_LAB_DATA_REPORTS + " RENAME TO " + PT_TEMP_LAB_DATA_REPORTS;

	// copies the old lab reports back from the renamed table
	public static final String INSERT_ALL_RECORDS_IN_LAB_REPORTS = "INSERT INTO "
			+ PT_LAB_DATA_REPORTS
			+ " (nId , nPatientId , sName , sDetails , sDate , sImages ) SELECT * FROM "
			+ PT_TEMP_LAB_DATA_REPORTS;

	/**
	 * The create statement gives each medicine row both an nMedicineCategoryId and category name
	 * text, so a category's name is stored again in every medicine that uses it.
	 */
	public static final String PT_MEDICINE_DETAILS = "PT_Medicine_Details";
	public static final String PT_MEDICINE_DETAILS_ID = "nId";

	public static final String PT_MEDICINE_DETAILS_NAME = "sName";
	public static final String PT_MEDICINE_DETAILS_MEDICINE_CATEGORYID = "nMedicineCategoryId";
	public static final String PT_MEDICINE_DETAILS_MEDICINE_CATEGORYNAME = "sMedicineCategoryName";
	public static final String PT_MEDICINE_DETAILS_CATEGORY_NAME = "sCategoryName";

	/**
	 * The column list is spelled out as literals, so it must be kept in step with the
	 * PT_MEDICINE_DETAILS_ constants by hand.
	 */
	public static final String CREATE_TABLE_PT_MEDICINE_DETAILS = "CREATE TABLE IF NOT EXISTS "
			+ PT_MEDICINE_DETAILS
			+ " ("
			+ PT_MEDICINE_DETAILS_ID
			+ " INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , "
			+ "sName TEXT, nMedicineCategoryId INTEGER, sCategoryName TEXT, sMedicineCategoryName TEXT)";
	public static final String DROP_TABLE_PT_MEDICINE_DETAILS = "DROP TABLE IF EXISTS "
			+ PT_MEDICINE_DETAILS;

	/**
	 * Links a patient to a medicine through nPatientId and nMedicineId. The create statement
	 * declares no foreign keys, so SQLite does not check that either id exists.
	 */
	public static final String PT_PATIENT_MEDICINE_DETAILS = "PT_Patient_Medicine_Details";
	public static final String PT_TEMP_PATIENT_MEDICINE_DETAILS = "temp_PT_Patient_Medicine_Details";
	public static final String PT_PATIENT_MEDICINE_DETAILS_ID = "nId";

	public static final String PT_PATIENT_MEDICINE_DETAILS_PATIENT_ID = "nPatientId";
	public static final String PT_PATIENT_MEDICINE_DETAILS_MEDICINE_ID = "nMedicineId";
	public static final String PT_PATIENT_MEDICINE_DETAILS_NAME = "sName";
	public static final String PT_PATIENT_MEDICINE_DETAILS_DATA = "sData";
	public static final String PT_PATIENT_MEDICINE_DETAILS_CATEGORY_NAME = "sCategoryName";

	public static final String CREATE_TABLE_PT_PATIENT_MEDICINE_DETAILS = "CREATE TABLE IF NOT EXISTS "
			+ PT_PATIENT_MEDICINE_DETAILS
			+ " ("
			+ PT_PATIENT_MEDICINE_DETAILS_ID
			+ " INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , "
			+ "nPatientId INTEGER, nMedicineId INTEGER, sName TEXT, sData TEXT, sCategoryName TEXT)";
	public static final String DROP_TABLE_PT_PATIENT_MEDICINE_DETAILS = "DROP TABLE IF EXISTS "
			+ PT_PATIENT_MEDICINE_DETAILS;
	/**
	 * Drops the temp copy of the patient medicine table. Any rows still needed from it must be
	 * read into the new table first.
	 */
	public static final String DROP_TABLE_PT_TEMP_PATIENT_MEDICINE_DETAILS = "DROP TABLE IF EXISTS "
			+ PT_TEMP_PATIENT_MEDICINE_DETAILS;
	/**
	 * Needs to run before CREATE_TABLE_PT_PATIENT_MEDICINE_DETAILS in a migration, so that the
	 * create finds the name free and builds the new layout.
	 */
	public static final String ALTER_FOR_RENAME_PT_PATIENT_MEDICINE_DETAILS = "ALTER TABLE "
			+ PT_PATIENT_MEDICINE_DETAILS + " RENAME TO "
			+ PT_TEMP_PATIENT_MEDICINE_DETAILS;

	public static final String PT_DISEASE_DETAILS = "PT_Disease_Details";
	public static final String PT_DISEASE_DETAILS_ID = "nId";

	public static final String PT_DISEASE_DETAILS_PATIENT_ID = "nPatientId";
	public static final String PT_DISEASE_DETAILS_NAME = "sName";
	public static final String PT_DISEASE_DETAILS_DETAILS = "sDetails";
	public static final String PT_DISEASE_DETAILS_DATE = "sDate";
	public static final String PT_DISEASE_DETAILS_CONSULT_WITH = "sConsultWith";

	public static final String CREATE_TABLE_PT_DISEASE_DETAILS = "CREATE  TABLE  IF NOT EXISTS "
			+ PT_DISEASE_DETAILS
			+ " ("
			+ PT_DISEASE_DETAILS_ID
			+ " INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , "
			+ "nPatientId INTEGER, sName TEXT, sDetails TEXT, sDate TEXT, sConsultWith TEXT)";
	public static final String DROP_TABLE_PT_DISEASE_DETAILS = "DROP TABLE IF EXISTS "
			+ PT_DISEASE_DETAILS;

	/**
	 * The events table has no patient id column, so its rows are not tied to any patient.
	 */
	public static final String PT_EVENT_DETAILS = "PT_Event_Details";
	public static final String PT_EVENT_DETAILS_ID = "nId";

	public static final String PT_EVENT_DETAILS_NAME = "sName";
	public static final String PT_EVENT_DETAILS_DESCRIPTION = "sDescription";
	public static final String PT_EVENT_DETAILS_DATE = "sDate";
	public static final String PT_EVENT_DETAILS_TIME = "sTime";

	public static final String CREATE_TABLE_PT_EVENT_DETAILS = "CREATE  TABLE  IF NOT EXISTS "
			+ PT_EVENT_DETAILS
			+ " ("
			+ PT_EVENT_DETAILS_ID
			+ " INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , "
			+ "sName TEXT, sDescription TEXT, sDate TEXT, sTime TEXT)";
	public static final String DROP_TABLE_PT_EVENT_DETAILS = "DROP TABLE IF EXISTS "
			+ PT_EVENT_DETAILS;

	public static final String PT_PATIENT_MEDICINE_DETAILS_SCHEDULE_TYPE = "nScheduleType";
	public static final String PT_PATIENT_MEDICINE_DETAILS_START_DATE = "sStartDate";
	public static final String PT_PATIENT_MEDICINE_DETAILS_END_DATE = "sEndDate";
	public static final String PT_PATIENT_MEDICINE_DETAILS_TIME = "sTime";
	public static final String PT_PATIENT_MEDICINE_DETAILS_ASSIGNED_DATE = "sAssignedDate";
	public static final String PT_PATIENT_MEDICINE_DETAILS_DOZE = "nDoze";
	public static final String PT_PATIENT_MEDICINE_DETAILS_QUANTITY = "nQuantity";

	/**
	 * This table is seeded with its one fixed row by INSERT_INTO_PT_MEDICINE_CATEGORY.
	 */
	public static final String PT_MEDICINE_CATEGORY = "PT_Medicine_Category";
	public static final String PT_MEDICINE_CATEGORY_ID = "nId";

	public static final String PT_MEDICINE_CATEGORY_CATEGORY_NAME = "sCategoryName";

	public static final String CREATE_TABLE_PT_MEDICINE_CATEGORY = "CREATE TABLE IF NOT EXISTS "
			+ PT_MEDICINE_CATEGORY
			+ " ("
			+ PT_MEDICINE_CATEGORY_ID
			+ " INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , "
			+ "sCategoryName TEXT)";
	public static final String DROP_TABLE_PT_MEDICINE_CATEGORY = "DROP TABLE IF EXISTS "
			+ PT_MEDICINE_CATEGORY;

	/**
	 * INSERT OR REPLACE with the explicit nId 1 makes seeding repeatable. Running it twice still
	 * leaves one row, nId 1 named Medicines, and it also resets a renamed row 1 back to Medicines.
	 */
	public static final String INSERT_INTO_PT_MEDICINE_CATEGORY = "INSERT OR REPLACE INTO "
			+ PT_MEDICINE_CATEGORY
			+ " ("
			+ PT_MEDICINE_CATEGORY_ID
			+ ", "
			+ PT_MEDICINE_CATEGORY_CATEGORY_NAME
			+ ") VALUES (1, 'Medicines')";

	public static final String PT_PATIENT_CATEGORY = "PT_Patient_Category";
	public static final String PT_PATIENT_CATEGORY_ID = "nId";

	public static final String PT_PATIENT_CATEGORY_PATIENT_CATEGORYNAME = "sPatientCategoryName";

	public static final String CREATE_TABLE_PT_PATIENT_CATEGORY = "CREATE TABLE IF NOT EXISTS "
			+ PT_PATIENT_CATEGORY
			+ " ("
			+ PT_PATIENT_CATEGORY_ID
			+ " INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , "
			+ "sPatientCategoryName TEXT)";
	public static final String DROP_TABLE_PT_PATIENT_CATEGORY = "DROP TABLE IF EXISTS "
			+ PT_PATIENT_CATEGORY;

	/**
	 * Works the same way as the medicine category seed. Each run leaves exactly one row with nId 1
	 * named Patient and overwrites any other name stored in that row.
	 */
	public static final String INSERT_INTO_PT_PATIENT_CATEGORY = "INSERT OR REPLACE INTO "
			+ PT_PATIENT_CATEGORY
			+ " ("
			+ PT_PATIENT_CATEGORY_ID
			+ ", "
			+ PT_PATIENT_CATEGORY_PATIENT_CATEGORYNAME
			+ ") VALUES (1, 'Patient')";

	/**
	 * Lists purchasable items. The seed rows use nIsPurchased as a 0/1 INTEGER flag, and sPrice
	 * holds text.
	 */
	public static final String PT_PURCHASE_MASTER = "PT_Purchase_Master";
	public static final String PT_PURCHASE_MASTER_ID = "nId";

	public static final String PT_PURCHASE_MASTER_NAME = "sName";
	public static final String PT_PURCHASE_MASTER_IS_PURCHASED = "nIsPurchased";
	public static final String PT_PURCHASE_MASTER_DESCRIPTION = "sDescription";
	public static final String PT_PURCHASE_MASTER_PRICE = "sPrice";

	public static final String CREATE_TABLE_PT_PURCHASE_MASTER = "CREATE  TABLE  IF NOT EXISTS "
			+ PT_PURCHASE_MASTER
			+ " ("
			+ PT_PURCHASE_MASTER_ID
			+ " INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , "
			+ "sName TEXT, nIsPurchased INTEGER, sDescription TEXT, sPrice TEXT)";
	public static final String DROP_TABLE_PT_PURCHASE_MASTER = "DROP TABLE IF EXISTS "
			+ PT_PURCHASE_MASTER;

	/**
	 * The PUR_ ids and prices repeat the literals inside INSERT_INTO_PT_PURCHASE_MASTER1 to 6, so
	 * a price change must be made in both places. Prices are text with a trailing dollar sign,
	 * such as "2.99$", so they need parsing before any arithmetic.
	 */
	public static final int PUR_VITAL_SIGN_ASSESSMENT_NID = 1;
	public static final String PUR_VITAL_SIGN_ASSESSMENT_PRICE = "0$";

	public static final int PUR_LIMITED_PATIENT_100_NID = 2;
	public static final String PUR_LIMITED_PATIENT_100_PRICE = "2.99$";

	public static final int PUR_LIMITED_PATIENT_250_NID = 3;
	public static final String PUR_LIMITED_PATIENT_250_PRICE = "4.99$";

	public static final int PUR_UNLIMITED_PATIENT_NID = 4;
	public static final String PUR_UNLIMITED_PATIENT_PRICE = "14.99$";

	public static final int PUR_PAIN_ASSESSMENT_NID = 5;
	public static final String PUR_PAIN_ASSESSMENT_PRICE = "3.99$";

	public static final int PUR_BLOOD_AND_SUGAR_ASSESSMENT_NID = 6;
	public static final String PUR_BLOOD_AND_SUGAR_ASSESSMENT_PRICE = "1.99$";

	/**
	 * Row 1 is the only seed row inserted with nIsPurchased 1; rows 2 to 6 start at 0. Because of
	 * OR REPLACE, re-running a seed row resets its flag. For example, row 2 set to 1 after a
	 * purchase goes back to 0 if INSERT_INTO_PT_PURCHASE_MASTER2 runs again.
	 */
	public static final String INSERT_INTO_PT_PURCHASE_MASTER1 = "INSERT OR REPLACE INTO "
			+ PT_PURCHASE_MASTER
			+ " ("
			+ PT_PURCHASE_MASTER_ID
			+ ", "
			+ PT_PURCHASE_MASTER_NAME
			+ ", "
			+ PT_PURCHASE_MASTER_IS_PURCHASED
			+ ", "
			+ PT_PURCHASE_MASTER_DESCRIPTION
			+ ", "
			+ PT_PURCHASE_MASTER_PRICE
			+ ") VALUES (1, 'Vital Sign Assessment', 1, 'Vital Sign Assessment', '0$')";

	/**
	 * The 100-patient limit appears only in the name and description text; this table has no
	 * numeric column that holds the limit.
	 */
	public static final String INSERT_INTO_PT_PURCHASE_MASTER2 = "INSERT OR REPLACE INTO "
			+ PT_PURCHASE_MASTER
			+ " ("
			+ PT_PURCHASE_MASTER_ID
			+ ", "
			+ PT_PURCHASE_MASTER_NAME
			+ ", "
			+ PT_PURCHASE_MASTER_IS_PURCHASED
			+ ", "
			+ PT_PURCHASE_MASTER_DESCRIPTION
			+ ", "
			+ PT_PURCHASE_MASTER_PRICE
			+ ") VALUES (2, 'Add more patients(100 patients)', 0, 'After purchasing this product, you can add upto 100 patients.', '2.99$')";

	public static final String INSERT_INTO_PT_PURCHASE_MASTER3 = "INSERT OR REPLACE INTO "
			+ PT_PURCHASE_MASTER
			+ " ("
			+ PT_PURCHASE_MASTER_ID
			+ ", "
			+ PT_PURCHASE_MASTER_NAME
			+ ", "
			+ PT_PURCHASE_MASTER_IS_PURCHASED
			+ ", "
			+ PT_PURCHASE_MASTER_DESCRIPTION
			+ ", "
			+ PT_PURCHASE_MASTER_PRICE
			+ ") VALUES (3, 'Add more patients(250 patients)', 0, 'After purchasing this product, you can add upto 250 patients.', '4.99$')";

	public static final String INSERT_INTO_PT_PURCHASE_MASTER4 = "INSERT OR REPLACE INTO "
			+ PT_PURCHASE_MASTER
			+ " ("
			+ PT_PURCHASE_MASTER_ID
			+ ", "
			+ PT_PURCHASE_MASTER_NAME
			+ ", "
			+ PT_PURCHASE_MASTER_IS_PURCHASED
			+ ", "
			+ PT_PURCHASE_MASTER_DESCRIPTION
			+ ", "
			+ PT_PURCHASE_MASTER_PRICE
			+ ") VALUES (4, 'Unlimited Patient', 0, 'After purchasing this product, you can add unlimited patients.', '14.99$')";

	public static final String INSERT_INTO_PT_PURCHASE_MASTER5 = "INSERT OR REPLACE INTO "
			+ PT_PURCHASE_MASTER
			+ " ("
			+ PT_PURCHASE_MASTER_ID
			+ ", "
			+ PT_PURCHASE_MASTER_NAME
			+ ", "
			+ PT_PURCHASE_MASTER_IS_PURCHASED
			+ ", "
			+ PT_PURCHASE_MASTER_DESCRIPTION
			+ ", "
			+ PT_PURCHASE_MASTER_PRICE
			+ ") VALUES (5, 'Pain Assessment', 0, 'After purchasing this product, you can add pain assessment data for Patients.', '3.99$')";

	public static final String INSERT_INTO_PT_PURCHASE_MASTER6 = "INSERT OR REPLACE INTO "
			+ PT_PURCHASE_MASTER
			+ " ("
			+ PT_PURCHASE_MASTER_ID
			+ ", "
			+ PT_PURCHASE_MASTER_NAME
			+ ", "
			+ PT_PURCHASE_MASTER_IS_PURCHASED
			+ ", "
			+ PT_PURCHASE_MASTER_DESCRIPTION
			+ ", "
			+ PT_PURCHASE_MASTER_PRICE
			+ ") VALUES (6, 'Blood and Sugar Assessment', 0, 'After purchasing this product, you can add blood sugar assessment data for Patients.', '1.99$')";

	/**
	 * This table is seeded with three fixed rows by INSERT_INTO_PT_ASSESSMENT_MASTER1 to 3.
	 */
	public static final String PT_ASSESSMENT_MASTER = "PT_Assessment_Master";
	public static final String PT_ASSESSMENT_MASTER_ID = "nId";

	public static final String PT_ASSESSMENT_MASTER_NAME = "sName";

	/**
	 * These ids match the seeded PT_Assessment_Master rows 1 to 3 and are numbered differently
	 * from the PUR_ ids. Pain assessment is 2 here but 5 as a purchase item, and blood and sugar
	 * is 3 here but 6 there, so the two sets cannot be used in place of each other.
	 */
	public static final int ID_VITAL_SIGN_ASSESSMENT = 1;

	public static final int ID_PAIN_ASSESSMENT = 2;

	public static final int ID_BLOOD_SUGAR_ASSESSMENT = 3;
	
	/**
	 * The sName column is written as a literal, so it must match PT_ASSESSMENT_MASTER_NAME by
	 * hand.
	 */
	public static final String CREATE_TABLE_PT_ASSESSMENT_MASTER = "CREATE TABLE IF NOT EXISTS "
			+ PT_ASSESSMENT_MASTER
			+ " ("
			+ PT_ASSESSMENT_MASTER_ID
			+ " INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , "
			+ "sName TEXT)";
	public static final String DROP_TABLE_PT_ASSESSMENT_MASTER = "DROP TABLE IF EXISTS "
			+ PT_ASSESSMENT_MASTER;

	/**
	 * Each of the three seed statements replaces its row by fixed nId, so running them again never
	 * adds duplicate assessment types.
	 */
	public static final String INSERT_INTO_PT_ASSESSMENT_MASTER1 = "INSERT OR REPLACE INTO "
			+ PT_ASSESSMENT_MASTER
			+ " ("
			+ PT_ASSESSMENT_MASTER_ID
			+ ", "
			+ PT_ASSESSMENT_MASTER_NAME
			+ ") VALUES (1, 'Vital sign assessment')";

	public static final String INSERT_INTO_PT_ASSESSMENT_MASTER2 = "INSERT OR REPLACE INTO "
			+ PT_ASSESSMENT_MASTER
			+ " ("
			+ PT_ASSESSMENT_MASTER_ID
			+ ", "
			+ PT_ASSESSMENT_MASTER_NAME
			+ ") VALUES (2, 'Pain assessment')";

	public static final String INSERT_INTO_PT_ASSESSMENT_MASTER3 = "INSERT OR REPLACE INTO "
			+ PT_ASSESSMENT_MASTER
			+ " ("
			+ PT_ASSESSMENT_MASTER_ID
			+ ", "
			+ PT_ASSESSMENT_MASTER_NAME
			+ ") VALUES (3, 'Blood and Sugar assessment')";

	/**
	 * The create statement gives nPatientId and nType plain INTEGER columns with no foreign key,
	 * so SQLite does not check them against the patient or assessment master tables.
	 */
	public static final String PT_ASSESSMENTS = "PT_Assessments";
	public static final String PT_ASSESSMENTS_ID = "nId";

	public static final String PT_ASSESSMENTS_DESCRIPTION = "sDescription";
	public static final String PT_ASSESSMENTS_COMPLAINT = "sComplaint";
	public static final String PT_ASSESSMENTS_DATA = "sData";
	public static final String PT_ASSESSMENTS_DATE = "sDate";
	public static final String PT_ASSESSMENTS_PATIENT_ID = "nPatientId";
	public static final String PT_ASSESSMENTS_TYPE = "nType";

	/**
	 * All columns after nId are literals that have to match the PT_ASSESSMENTS_ constants above;
	 * sData and sDate are TEXT.
	 */
	public static final String CREATE_TABLE_PT_ASSESSMENTS = "CREATE TABLE IF NOT EXISTS "
			+ PT_ASSESSMENTS
			+ " ("
			+ PT_ASSESSMENTS_ID
			+ " INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , "
			+ "sDescription TEXT, sComplaint TEXT, sData TEXT, sDate TEXT, nPatientId INTEGER, nType INTEGER)";
	/**
	 * This drop is a no-op when the table is absent, like the other drops in this class.
	 */
	public static final String DROP_TABLE_PT_ASSESSMENTS = "DROP TABLE IF EXISTS "
			+ PT_ASSESSMENTS;

}
