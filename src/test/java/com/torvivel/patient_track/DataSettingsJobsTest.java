/*
 * Runs the main screen's data and settings menu jobs through the UI. The covered jobs are
 * e-mailing chosen patient sections with a zip of report images, switching the unit system and
 * seeing it on past observation cards, exporting a backup and importing it (a damaged copy
 * included), and the two menu items that open web pages. Test data is inserted through the DAOs
 * under Constants.m_selectedPatientId, which the login sets, so seeding always comes after logIn.
 * Results are read back from the started intents, the stored shared preferences, the files written
 * and the restored screen.
 */
package com.torvivel.patient_track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvivel.patient_track.view.FeedbackActivity;
import com.torvivel.patient_track.view.MainActivity;
import com.torvivel.patient_track.view.MultipleSelctionActivity;
import com.torvivel.patient_track.view.OtherAppActivity;
import com.torvivel.patienttracker.common.ApplicationSetting;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.dao.AssessmentsDao;
import com.torvivel.patienttracker.dao.DiseaseDetailsDao;
import com.torvivel.patienttracker.dao.LabDataReportsDao;
import com.torvivel.patienttracker.dao.PatientInfoDao;
import com.torvivel.patienttracker.dao.PatientMedicineDetailsDao;
import com.torvivel.patienttracker.vo.AssessmentsVo;
import com.torvivel.patienttracker.vo.DiseaseDetailsVo;
import com.torvivel.patienttracker.vo.LabDataReportsVo;
import com.torvivel.patienttracker.vo.PatientInfoVo;
import com.torvivel.patienttracker.vo.PatientMedicineDetailsVo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipFile;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The data and settings jobs of the main screen, run as a user runs them. */
public class DataSettingsJobsTest extends AppTestBase {

	/** Logs in with one patient who has a medical background, stored with the patient. */
	private MainActivity mainWithPatient() throws Exception {
		// The medical background is JSON with one title/value pair, which the mail body shows as
		// "Allergy: Penicillin".
		PatientInfoVo l_patient = patient("Ann", "Baker", null, "Patient");
		l_patient.setGender("Female");
		l_patient.setMedicalBackgroundData("{\"MedicalBackgroundDetail\":[{\"Title\":\"Allergy\",\"Value\":\"Penicillin\"}]}");
		return logIn(l_patient);
	}

	/** Taps the row at p_position of the list. */
	private static void tick(RecyclerView p_list, int p_position) {
		click(row(p_list, p_position).findViewById(R.id.mainContainer));
	}

	/** A stored vital-sign assessment of the selected patient: 37 C, 70 kg (98.6 F, 154 lbs). */
	private static void vitalSigns(MainActivity p_main) throws Exception {
		// Each listed key is present with an empty value; only temperature and weight carry
		// numbers.
		JSONObject l_data = new JSONObject();
		for (String l_key : new String[] { Constants.VS_SITTING1, Constants.VS_SITTING2, Constants.VS_STANDING1,
				Constants.VS_STANDING2, Constants.VS_LYING1, Constants.VS_LYING2, Constants.VS_ARM, Constants.VS_ORAL,
				Constants.VS_AX, Constants.VS_RECTAL, Constants.VS_TMP, Constants.VS_R, Constants.VS_A,
				Constants.VS_REGULAR_IRREGULAR, Constants.VS_WITH_SHOES }) {
			l_data.put(l_key, "");
		}
		// Temperature and weight are stored in both units, so the card has values to show under
		// either unit system.
		l_data.put(Constants.VS_CELCIUS, "37");
		l_data.put(Constants.VS_FARENHEIT, "98.6");
		l_data.put(Constants.VS_KG, "70");
		l_data.put(Constants.VS_LBS, "154");
		AssessmentsVo l_assessment = new AssessmentsVo();
		l_assessment.setPatientId(Constants.m_selectedPatientId);
		l_assessment.setType(1);
		// This date text comes back unchanged in the e-mail body.
		l_assessment.setDate("1/2/2024 10:00 AM");
		l_assessment.setComplaint("Headache");
		l_assessment.setDescription("Rested");
		l_assessment.setData(l_data.toString());
		new AssessmentsDao(p_main).insertAssessmentsData(l_assessment);
	}

	@Test
	public void emailPatientDetailsSendsTheTickedSections() throws Exception {
		MainActivity l_main = mainWithPatient();
		int l_pid = Constants.m_selectedPatientId;
		PatientMedicineDetailsVo l_medicine = new PatientMedicineDetailsVo();
		l_medicine.setPatientId(l_pid);
		l_medicine.setName("Aspirin");
		// The medicine's schedule is a JSON text; its dose and time appear in the mail body.
		l_medicine.setData("{\"DrugScheduleType\":\"1\",\"DrugAmount\":\"2\",\"DrugInterval\":\"0\",\"DrugDose\":\"75 mg\","
				+ "\"DrugTimeDetails\":\"08:00 AM\",\"DrugComments\":\"\",\"DrugAssignedDate\":\"4/3/2024\",\"DrugStartDate\":\"\",\"DrugEndDate\":\"\"}");
		new PatientMedicineDetailsDao(l_main).insertPatientMedicineDetailsData(l_medicine);
		DiseaseDetailsVo l_disease = new DiseaseDetailsVo();
		l_disease.setPatientId(l_pid);
		l_disease.setName("Asthma");
		l_disease.setDetails("Short of breath");
		l_disease.setDate("5/3/2024");
		l_disease.setConsultWith("Dr Brown");
		new DiseaseDetailsDao(l_main).insertDiseaseDetailsData(l_disease);
		LabDataReportsVo l_report = new LabDataReportsVo();
		l_report.setPatientId(l_pid);
		l_report.setName("Blood count");
		l_report.setDetails("Full count");
		l_report.setDate("6/3/2024");
		l_report.setImages("scan.png");
		LabDataReportsDao l_reports = new LabDataReportsDao(l_main);
		l_reports.insertLabDataReportsData(l_report);
		// Reads back the new report's id. Report images live under IMAGEPATH/patientId/reportId/,
		// and the image's name must match the images column, here "scan.png".
		int l_rid = l_reports.getLabDataReportsData(null, null, null, null, null, null).get(0).getId();
		File l_image = new File(Constants.IMAGEPATH + l_pid + File.separator + l_rid + File.separator + "scan.png");
		l_image.getParentFile().mkdirs();
		// Only the file's presence matters, so that it can be packed into the zip; three bytes are
		// enough.
		Files.write(l_image.toPath(), new byte[] { 1, 2, 3 });
		vitalSigns(l_main);

		l_main.findViewById(R.id.pd_ivSendPatientDetails).performClick();
		MultipleSelctionActivity l_send = next(l_main, MultipleSelctionActivity.class);
		View l_btnSend = l_send.findViewById(R.id.ca_btnPurchase);
		// Send stays disabled until at least one section is ticked.
		assertFalse("nothing ticked: send is disabled", l_btnSend.isEnabled());

		RecyclerView l_sections = l_send.findViewById(R.id.spd_lvDetailsList);
		// A tap toggles a section: the first tap ticks position 0 and enables send, and the second
		// unticks it.
		tick(l_sections, 0);
		assertTrue(l_btnSend.isEnabled());
		tick(l_sections, 0);
		assertFalse("unticking the last section disables send again", l_btnSend.isEnabled());
		// Ticks the first five sections, position 0 included after it was unticked.
		for (int i = 0; i < 5; i++) {
			tick(l_sections, i);
		}
		// Also ticks the first stored assessment, the one vitalSigns added.
		tick((RecyclerView) l_send.findViewById(R.id.spd_lvAssessmentList), 0);
		l_btnSend.performClick();

		Intent l_mail = shadowOf(l_send).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, l_mail.getAction());
		assertEquals("text/html", l_mail.getType());
		String l_body = l_mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		for (String l_value : new String[] { "Ann Baker", "Female", "Allergy: Penicillin", "Aspirin", "75 mg", "08:00 AM",
				"Asthma", "Dr Brown", "Blood count", "Full count", "1/2/2024 10:00 AM", "Headache", "37 C", "70 kg" }) {
			assertTrue(l_value + " in " + l_body, l_body.contains(l_value));
		}
		assertFalse("every placeholder is filled: " + l_body, l_body.contains("#"));
		// Each of these must appear as its own line in the body.
		assertLines(l_body, "Name: Asthma", "Consult with: Dr Brown", "Name: Blood count", "Description: Full count", "Date: 6/3/2024");
		ArrayList<Uri> l_streams = l_mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// All images travel as one attachment.
		assertEquals(1, l_streams.size());
		// The zip is written into IMAGEPATH under the attachment URI's last path segment.
		File l_zip = new File(Constants.IMAGEPATH + l_streams.get(0).getLastPathSegment());
		assertTrue(l_zip.getPath(), l_zip.getName().endsWith(".zip") && l_zip.isFile());
		ZipFile l_archive = new ZipFile(l_zip);
		assertNotNull("the zip holds the image", l_archive.getEntry("scan.png"));
		l_archive.close();
	}

	@Test
	public void unitSystemIsStoredAndShownOnTheAssessmentCards() throws Exception {
		MainActivity l_main = mainWithPatient();
		vitalSigns(l_main);

		pickMenuItem(l_main, R.string.lbl_change_unit_system);
		Dialog l_dialog = ShadowDialog.getLatestDialog();
		assertTrue("the unit dialog is shown", l_dialog.isShowing());
		// The metric tick is visible before any choice, so metric is in use before the switch.
		assertEquals(View.VISIBLE, l_dialog.findViewById(R.id.ucl_ivMatric).getVisibility());
		// Picking imperial closes the dialog and stores the imperial label text under
		// "unit_system".
		click(l_dialog.findViewById(R.id.ucl_rlImperialLayout));
		assertFalse(l_dialog.isShowing());
		assertEquals(l_main.getString(R.string.lbl_imperial),
				ApplicationSetting.getStringSharedPref(l_main, "unit_system", null));

		// Past observations show the assessment card of the date in the chosen unit.
		l_main = startScreen(MainActivity.class, new Intent(l_main, MainActivity.class));
		click(l_main.findViewById(R.id.of_btnPastObservation));
		TextView l_fahrenheit = l_main.findViewById(R.id.vsa_tvFarenheitValue);
		// In imperial only the Fahrenheit and pound values are shown, each with its stored value,
		// and the Celsius and kilogram fields are gone.
		assertEquals("98.6", l_fahrenheit.getText().toString());
		assertEquals(View.VISIBLE, l_fahrenheit.getVisibility());
		assertEquals("154", ((TextView) l_main.findViewById(R.id.vsa_tvLbsValue)).getText().toString());
		assertEquals(View.GONE, l_main.findViewById(R.id.vsa_tvCelciusValue).getVisibility());
		assertEquals(View.GONE, l_main.findViewById(R.id.vsa_tvKgValue).getVisibility());
	}

	@Test
	public void backupExportsAndImportRestoresTheMainScreen() throws Exception {
		MainActivity l_main = mainWithPatient();
		// Backups go to this file in the app's data directory, and import reads from the same
		// place.
		File l_backup = new File(l_main.getApplicationInfo().dataDir, "PatientTrackerBackup.zip");

		// Before any export there is no backup, so import reports file not found.
		pickMenuItem(l_main, R.string.label_import_data);
		assertEquals(l_main.getString(R.string.file_not_found), latestMessage());
		pressPositiveButton();

		pickMenuItem(l_main, R.string.label_export_data);
		assertEquals(l_main.getString(R.string.export_data_successfully), latestMessage());
		pressPositiveButton();
		assertTrue("the backup is written", l_backup.isFile());

		// The patient is deleted after the backup; the import brings it back.
		new PatientInfoDao(l_main).deleteAllPatientInfoData();
		// A damaged backup is refused and kept, so the import can run again.
		byte[] l_whole = Files.readAllBytes(l_backup.toPath());
		// Keeps only the first half of the archive. Import refuses it with the same message as a
		// missing file and leaves the file in place.
		Files.write(l_backup.toPath(), Arrays.copyOf(l_whole, l_whole.length / 2));
		pickMenuItem(l_main, R.string.label_import_data);
		assertEquals(l_main.getString(R.string.file_not_found), latestMessage());
		pressPositiveButton();
		assertTrue(l_backup.exists());
		// Puts the whole archive back, so the next import succeeds and then deletes the backup
		// file.
		Files.write(l_backup.toPath(), l_whole);
		pickMenuItem(l_main, R.string.label_import_data);
		assertEquals(l_main.getString(R.string.import_data_successfully), latestMessage());
		assertFalse("each backup imports once", l_backup.exists());
		pressPositiveButton();
		// After a successful import, OK finishes this main screen and starts a new one built from
		// the restored database.
		assertTrue("the main screen is closed for a fresh one", l_main.isFinishing());
		MainActivity l_restored = next(l_main, MainActivity.class);
		assertEquals(1, new PatientInfoDao(l_restored).getPatientCount());
		assertNotNull("the restored patient is listed", findText(l_restored.findViewById(R.id.ma_flLeftFragment), "Ann Baker"));
	}

	/** Logs in and picks the menu item with this title: it opens p_screen, which loads p_url. */
	private void menuItemOpensPage(int p_title, Class<? extends Activity> p_screen, String p_url) throws Exception {
		// Logs in with no patient; the menu item needs none.
		MainActivity l_main = logIn();
		pickMenuItem(l_main, p_title);
		// The screen holds its page in one WebView; the shadow records the last URL given to it.
		WebView l_web = next(l_main, p_screen).findViewById(R.id.cl_wvCommon);
		assertEquals(p_url, shadowOf(l_web).getLastLoadedUrl());
	}

	@Test
	public void feedbackOpensItsPage() throws Exception {
		menuItemOpensPage(R.string.label_feedback, FeedbackActivity.class, "https://www.feedback-site.example/app-feedback/");
	}

	@Test
	public void otherAppsOpensItsPage() throws Exception {
		menuItemOpensPage(R.string.label_other_app, OtherAppActivity.class, "http://www.appmaker.example/portfolio/");
	}
}
