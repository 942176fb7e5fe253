/*
 * Builds a version-2 database by hand, starts the app and logs in, so the app must upgrade that
 * file on start. The old patients have ids 3 and 6, and each has a prescription, a lab report and
 * a disease. The test then joins each record table back to the patient table, which proves that
 * the upgrade kept each record tied to the same patient id and name. Finally it reads the
 * remaining-patient count from the settings popup.
 */
package com.torvivel.patient_track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvivel.patient_track.view.MainActivity;
import com.torvivel.patienttracker.db.Common;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** An old database (version 2) at the path the app opens is upgraded when the app starts. */
public class UpgradeJobTest extends AppTestBase {

	/** Old patient id, name, and that patient's prescription, lab report and disease. */
	private static final String[][] RECORDS = { { "3", "Cara", "Aspirin", "Blood count", "Asthma" },
			{ "6", "Finn", "Insulin", "X-ray", "Diabetes" } };

	/** Writes a version-2 database, with the columns the upgrade reads, whose patient ids have gaps. */
	private static void writeOldDatabase() {
		File l_file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "PatientReports/Patient_Tracker.sqlite");
		// openOrCreateDatabase does not create missing parent directories, so they are made first.
		l_file.getParentFile().mkdirs();
		SQLiteDatabase l_old = SQLiteDatabase.openOrCreateDatabase(l_file, null);
		l_old.execSQL("CREATE TABLE PT_Patient_Info (nId INTEGER PRIMARY KEY AUTOINCREMENT, sFirstName TEXT, sLastName TEXT, sGender TEXT, sDOB TEXT,"
				+ " sAdmissionDate TEXT, sAddress TEXT, sEmail TEXT, sPhone TEXT, sProfilePicturePath TEXT, sAllergies TEXT, sSurgeries TEXT,"
				+ " sComplaint TEXT, nPatientCategoryId TEXT, sPatientCategoryName TEXT)");
		l_old.execSQL("CREATE TABLE PT_Patient_Medicine_Details (nId INTEGER PRIMARY KEY AUTOINCREMENT, nPatientId INTEGER, nMedicineId INTEGER,"
				+ " sName TEXT, nScheduleType INTEGER, nQuantity INTEGER, nDoze INTEGER, sTime TEXT, sAssignedDate TEXT, sStartDate TEXT,"
				+ " sEndDate TEXT, sCategoryName TEXT)");
		l_old.execSQL("CREATE TABLE PT_Lab_Data_Reports (nId INTEGER PRIMARY KEY AUTOINCREMENT, nPatientId INTEGER, sName TEXT, sDetails TEXT,"
				+ " sDate TEXT, sImages TEXT)");
		l_old.execSQL("CREATE TABLE PT_Disease_Details (nId INTEGER PRIMARY KEY AUTOINCREMENT, nPatientId INTEGER, sName TEXT, sDetails TEXT,"
				+ " sDate TEXT, sConsultWith TEXT)");
		l_old.execSQL("CREATE TABLE PT_Purchase_Master (nId INTEGER PRIMARY KEY AUTOINCREMENT, sName TEXT, nIsPurchased INTEGER,"
				+ " sDescription TEXT, sPrice TEXT)");
		l_old.execSQL("CREATE TABLE PT_Registration_Info (nId INTEGER PRIMARY KEY AUTOINCREMENT, sEmail TEXT, sPassword TEXT)");
		l_old.execSQL("INSERT INTO PT_Registration_Info (sEmail, sPassword) VALUES (?, ?)", new Object[] { EMAIL, PASSWORD });
		// Row 2 of the old version is a bought patient pack.
		l_old.execSQL("INSERT INTO PT_Purchase_Master (nId, sName, nIsPurchased) VALUES (2, 'Patient pack', 1)");
		for (String[] l_record : RECORDS) {
			l_old.execSQL("INSERT INTO PT_Patient_Info (nId, sFirstName, sLastName, sAllergies, nPatientCategoryId, sPatientCategoryName)"
					+ " VALUES (?, ?, 'Old', 'Dust', '1', 'Patient')", new Object[] { l_record[0], l_record[1] });
			l_old.execSQL("INSERT INTO PT_Patient_Medicine_Details (nPatientId, nMedicineId, sName, nScheduleType, sTime)"
					+ " VALUES (?, 1, ?, 1, '08:00 AM')", new Object[] { l_record[0], l_record[2] });
			l_old.execSQL("INSERT INTO PT_Lab_Data_Reports (nPatientId, sName) VALUES (?, ?)", new Object[] { l_record[0], l_record[3] });
			l_old.execSQL("INSERT INTO PT_Disease_Details (nPatientId, sName) VALUES (?, ?)", new Object[] { l_record[0], l_record[4] });
		}
		// setVersion writes SQLite's user_version, the number Android's version checks compare to
		// decide on an upgrade.
		l_old.setVersion(2);
		l_old.close();
	}

	@Test
	public void upgradeKeepsEachPatientsRecordsAndTheMenuShowsTheRemainingPatients() throws Exception {
		writeOldDatabase();
		MainActivity l_main = logInFrom(startApp()).get();

		String[] l_tables = { "PT_Patient_Medicine_Details", "PT_Lab_Data_Reports", "PT_Disease_Details" };
		for (int i = 0; i < l_tables.length; i++) {
			// Each join orders by patient id, so rows come back in RECORDS order. Column 2 + i
			// picks the expected value for the table in turn; for example, i = 1 expects "3 Cara
			// Blood count" and then "6 Finn X-ray".
			Cursor l_rows = Common.SQLITE_DATABASE.rawQuery("SELECT p.nId, p.sFirstName, t.sName FROM " + l_tables[i]
					+ " t JOIN PT_Patient_Info p ON p.nId = t.nPatientId ORDER BY p.nId", null);
			assertEquals(l_tables[i], RECORDS.length, l_rows.getCount());
			for (String[] l_record : RECORDS) {
				l_rows.moveToNext();
				assertEquals(l_record[0] + " " + l_record[1] + " " + l_record[2 + i],
						l_rows.getString(0) + " " + l_rows.getString(1) + " " + l_rows.getString(2));
			}
			l_rows.close();
		}

		// The pack allows 250 patients; two are stored.
		click(barButton(l_main, R.id.ca_btnSettings));
		ViewGroup l_items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The count is read from the last popup entry. It must start with the remaining-patients
		// label and end with the number.
		String l_last = ((TextView) l_items.getChildAt(l_items.getChildCount() - 1)).getText().toString();
		assertTrue(l_last, l_last.startsWith(l_main.getString(R.string.remaining_patients_count)) && l_last.endsWith("248"));
	}
}
