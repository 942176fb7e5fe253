/*
 * Drives the patient screens end to end under Robolectric, using helpers inherited from
 * AppTestBase. Each test logs in, sometimes with patients already stored, and then clicks through
 * the main list, the add and edit screen and its pickers, the tag screen or the medical background
 * table. It then checks the outcome twice: in the database, read back through the DAOs, and on
 * screen. A screen opened by a click is taken with next, and its result is handed back to the
 * caller with returnResult before the caller is checked. The private helpers at the end build
 * stored patients and find stored rows or list rows by name or id.
 */
package com.torvivel.patient_track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvivel.patient_track.view.AddNewPatientActivity;
import com.torvivel.patient_track.view.MainActivity;
import com.torvivel.patient_track.view.MultipleSelctionActivity;
import com.torvivel.patient_track.view.PatientTagActivity;
import com.torvivel.patient_track.view.TimePicActivity;
import com.torvivel.patienttracker.common.AddCategoryDialog;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.core.Listable;
import com.torvivel.patienttracker.dao.AssessmentsDao;
import com.torvivel.patienttracker.dao.PatientCategoryDao;
import com.torvivel.patienttracker.dao.PatientInfoDao;
import com.torvivel.patienttracker.fragments.MainHeaderFragment;
import com.torvivel.patienttracker.fragments.NoPatientFragment;
import com.torvivel.patienttracker.vo.AssessmentsVo;
import com.torvivel.patienttracker.vo.PatientCategoryVo;
import com.torvivel.patienttracker.vo.PatientInfoVo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;

public class PatientJobsTest extends AppTestBase {

	/**
	 * Fills every input of the add screen, including tag, camera photo and time spent, then saves.
	 * It expects exactly one stored row whose dates, tag, time and picture path match what was
	 * picked, a picture file that exists on disk, and the new name shown in the main list.
	 */
	@Test
	public void addPatientStoresRowImageAndListsIt() throws Exception {
		MainActivity l_main = logIn();
		l_main.findViewById(R.id.lop_ivAddNewPat).performClick();
		AddNewPatientActivity l_add = next(l_main, AddNewPatientActivity.class);
		type(l_add, R.id.anp_etFirstName, "Anna");
		type(l_add, R.id.anp_etLastName, "Smith");
		type(l_add, R.id.anp_etEmail, "anna@example.com");
		type(l_add, R.id.anp_etPhone, "5551234567");
		// GregorianCalendar months are zero-based, so month 4 is the fifth month; the stored
		// string checked below is day, then one-based month, then year.
		pickDate(l_add.findViewById(R.id.anp_ivDob), new GregorianCalendar(1980, 4, 12));
		pickDate(l_add.findViewById(R.id.anp_ivAdmissionDate), new GregorianCalendar(2020, 0, 5));

		// category through the picker in category mode
		l_add.findViewById(R.id.anp_etCategory).performClick();
		MultipleSelctionActivity l_picker = next(l_add, MultipleSelctionActivity.class);
		// The first row of the picker in category mode is the tag the later assertion expects to
		// be stored, "Patient".
		click(row(l_picker.findViewById(R.id.pcl_lvCategoryList), 0).findViewById(R.id.mainContainer));
		l_picker.findViewById(R.id.ca_btnPurchase).performClick();
		returnResult(l_add, l_picker);

		// photo from the camera, stood in for by its result
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
		l_add.findViewById(R.id.anp_ivProfileImage).performClick();
		Dialog l_chooser = ShadowDialog.getLatestDialog();
		l_chooser.findViewById(R.id.cpi_btnCamera).performClick();
		// The camera activity is never run. Its start intent is answered directly with RESULT_OK
		// and an 8×8 bitmap in the "data" extra, the extra that a camera thumbnail result uses.
		Intent l_camera = shadowOf(l_add).getNextStartedActivity();
		Intent l_photo = new Intent();
		l_photo.putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		shadowOf(l_add).receiveResult(l_camera, Activity.RESULT_OK, l_photo);

		// time spent through the time picker
		type(l_add, R.id.anp_etActivityType, "Walking");
		l_add.findViewById(R.id.anp_ivTime).performClick();
		TimePicActivity l_time = next(l_add, TimePicActivity.class);
		((Spinner) l_time.findViewById(R.id.hour)).setSelection(2);
		l_time.findViewById(R.id.tpl_btnSet).performClick();
		returnResult(l_add, l_time);

		click(l_add.findViewById(R.id.ca_btnPurchase));
		assertEquals(l_add.getString(R.string.patient_added), latestMessage());
		// The success message is a dialog. Only after it is confirmed and the add screen's result
		// reaches the main screen is the database and the list checked.
		pressPositiveButton();
		returnResult(l_main, l_add);

		// All-null arguments read every stored row. The count of one holds only because logIn()
		// with no arguments stores no patients.
		ArrayList<PatientInfoVo> l_rows = new PatientInfoDao(l_main).getPatientInfoData(null, null, null, null, null, null);
		assertEquals(1, l_rows.size());
		PatientInfoVo l_row = l_rows.get(0);
		assertEquals("Anna", l_row.getFirstName());
		assertEquals("12/5/1980", l_row.getDOB());
		assertEquals("5/1/2020", l_row.getAdmissionDate());
		assertEquals("Patient", l_row.getPatientCategoryName());
		assertEquals("3 hours", l_row.getTimeSpent());
		// The path is the failure message, so a wrong location shows up in the report.
		assertTrue(l_row.getProfilePicturePath(), l_row.getProfilePicturePath().startsWith(Constants.IMAGEPATH));
		assertTrue(new File(l_row.getProfilePicturePath()).exists());
		assertNotNull(findText(l_main.findViewById(R.id.lop_elvPatNames), "Anna Smith"));
	}

	/**
	 * With only a last name typed, saving must put the error on the first-name field and store no
	 * row.
	 */
	@Test
	public void addWithoutFirstNameShowsMessageAndStoresNothing() throws Exception {
		MainActivity l_main = logIn();
		l_main.findViewById(R.id.lop_ivAddNewPat).performClick();
		AddNewPatientActivity l_add = next(l_main, AddNewPatientActivity.class);
		type(l_add, R.id.anp_etLastName, "Smith");
		click(l_add.findViewById(R.id.ca_btnPurchase));
		assertEquals(l_add.getString(R.string.empty_first_name),
				((EditText) l_add.findViewById(R.id.anp_etFirstName)).getError().toString());
		assertEquals(0, new PatientInfoDao(l_add).getPatientCount());
	}

	/**
	 * The list groups names under a heading that depends on the sort spinner. Index 0 groups by
	 * first-name initial ("A" for Anna), index 1 by last-name initial ("J" for Jones), index 2 by
	 * tag ("O" for Outpatient, "P" for Patient). Selecting a row sets the selected id and fills
	 * the header and detail panes.
	 */
	@Test
	public void listGroupsSearchesSortsAndSelectionFillsPanes() throws Exception {
		MainActivity l_main = logIn(added("Anna", "Smith", "Patient"), added("Bob", "Jones", "Outpatient"));
		int l_bob = idOf(l_main, "Bob");
		View l_list = l_main.findViewById(R.id.lop_elvPatNames);
		assertNotNull(findText(l_list, "A"));
		assertNotNull(findText(l_list, "Anna Smith"));

		selectPatient(l_main, "Bob Jones");
		assertEquals(l_bob, Constants.m_selectedPatientId);
		assertTrue(pane(l_main, R.id.ma_flRightTopFragment) instanceof MainHeaderFragment);
		assertEquals("Bob", ((TextView) l_main.findViewById(R.id.pd_tvFirstNameValue)).getText().toString());
		l_main.findViewById(R.id.of_btnStartObservation).performClick();
		// Starting an observation passes the selected patient's first name as an intent extra.
		assertEquals("Bob", shadowOf(l_main).getNextStartedActivity().getStringExtra("Patient_First_Name"));

		// The lower-case "ann" still finds "Anna Smith", so the search is expected to ignore case.
		type(l_main, R.id.lop_etSearch, "ann");
		// idle runs the main looper, so any work posted by the text change runs before the list is
		// read.
		idle();
		assertNotNull(findText(l_list, "Anna Smith"));
		assertNull(findText(l_list, "Bob Jones"));

		((Spinner) l_main.findViewById(R.id.lop_spSortBy)).setSelection(1);
		idle();
		assertNotNull(findText(l_list, "J"));
		assertNotNull(findText(l_list, "Bob Jones"));
		((Spinner) l_main.findViewById(R.id.lop_spSortBy)).setSelection(2);
		idle();
		assertNotNull(findText(l_list, "O"));
		assertNotNull(findText(l_list, "P"));
	}

	@Test
	public void lastNameSearchFindsByLastNameAndNoMatchShowsNoPatient() throws Exception {
		MainActivity l_main = logIn(added("Anna", "Smith", "Patient"), added("Bob", "Jones", "Patient"));
		View l_list = l_main.findViewById(R.id.lop_elvPatNames);
		((Spinner) l_main.findViewById(R.id.lop_spSortBy)).setSelection(1);
		idle();
		EditText l_search = (EditText) l_main.findViewById(R.id.lop_etSearch);
		l_search.setText("jon");
		idle();
		assertNotNull(findText(l_list, "Bob Jones"));
		assertNull(findText(l_list, "Anna Smith"));

		l_search.setText("zzz");
		idle();
		assertNull(findText(l_list, "Bob Jones"));
		assertTrue(pane(l_main, R.id.ma_flRightMiddleFragment) instanceof NoPatientFragment);
	}

	/**
	 * With the symptoms tab opened before selecting, the observation intent must still carry both
	 * first and last name.
	 */
	@Test
	public void observationPaneGetsNamesWhenAnotherTabIsOpen() throws Exception {
		MainActivity l_main = logIn(added("Anna", "Smith", "Patient"), added("Bob", "Jones", "Patient"));
		click(l_main.findViewById(R.id.mhf_btnSymptoms));
		selectPatient(l_main, "Bob Jones");
		l_main.findViewById(R.id.of_btnStartObservation).performClick();
		Intent l_start = shadowOf(l_main).getNextStartedActivity();
		assertEquals("Bob", l_start.getStringExtra("Patient_First_Name"));
		assertEquals("Jones", l_start.getStringExtra("Patient_Last_Name"));
	}

	/**
	 * Editing starts the add screen with the patient id as a string extra. Here the screen is
	 * built by hand from that intent. The changed admission date must reach both the stored row
	 * and the details pane.
	 */
	@Test
	public void editAdmissionDateUpdatesRowAndDetails() throws Exception {
		MainActivity l_main = logIn(added("Anna", "Smith", "Patient"));
		int l_anna = idOf(l_main, "Anna");
		l_main.findViewById(R.id.pd_ivEditPatient).performClick();
		Intent l_editIntent = started(l_main);
		assertEquals(String.valueOf(l_anna), l_editIntent.getStringExtra("PatientId"));
		AddNewPatientActivity l_edit = startScreen(AddNewPatientActivity.class, l_editIntent);
		assertEquals("Anna", ((EditText) l_edit.findViewById(R.id.anp_etFirstName)).getText().toString());
		// Month index 2 is the third month, so day 3 of it is stored as "3/3/2021".
		pickDate(l_edit.findViewById(R.id.anp_ivAdmissionDate), new GregorianCalendar(2021, 2, 3));
		click(l_edit.findViewById(R.id.ca_btnPurchase));
		assertEquals(l_edit.getString(R.string.patient_updated), latestMessage());
		pressPositiveButton();
		returnResult(l_main, l_edit);
		assertEquals("3/3/2021", patient(l_main, l_anna).getAdmissionDate());
		assertEquals("3/3/2021", ((TextView) l_main.findViewById(R.id.pd_tvAdmissionDateValue)).getText().toString());
	}

	@Test
	public void deletePatientRemovesItAndItsRecords() throws Exception {
		MainActivity l_main = logIn(added("Anna", "Smith", "Patient"), added("Bob", "Jones", "Patient"));
		int l_anna = idOf(l_main, "Anna");
		AssessmentsVo l_assessment = new AssessmentsVo();
		l_assessment.setPatientId(l_anna);
		l_assessment.setType(1);
		l_assessment.setDate("1/2/2021 10:00 AM");
		new AssessmentsDao(l_main).insertAssessmentsData(l_assessment);
		View l_row = rowOf(l_main, "Anna Smith");
		l_row.findViewById(R.id.lope_ivDeletePatientIcon).performClick();
		pressPositiveButton();
		assertEquals(1, new PatientInfoDao(l_main).getPatientCount());
		assertEquals(0, new AssessmentsDao(l_main).getDatesOfObservation(l_anna).size());
		View l_list = l_main.findViewById(R.id.lop_elvPatNames);
		assertNull(findText(l_list, "Anna Smith"));
		assertNotNull(findText(l_list, "Bob Jones"));
	}

	/**
	 * A tag named "Patient" already exists after login, so adding it again shows the exists
	 * message and leaves the dialog open. "Outpatient" is then added, row 1 is renamed, and row 1
	 * is deleted after confirmation.
	 */
	@Test
	public void patientTagsAddRenameDeleteAndRefuseExisting() throws Exception {
		MainActivity l_main = logIn();
		pickMenuItem(l_main, R.string.label_patient_tag);
		PatientTagActivity l_tags = next(l_main, PatientTagActivity.class);

		l_tags.findViewById(R.id.ca_btnPurchase).performClick();
		AddCategoryDialog l_add = next(l_tags, AddCategoryDialog.class);
		type(l_add, R.id.ac_etTagName, "Patient");
		click(l_add.findViewById(R.id.ca_btnPurchase));
		assertEquals(l_add.getString(R.string.patient_category_exists), latestMessage());
		assertFalse(l_add.isFinishing());
		type(l_add, R.id.ac_etTagName, "Outpatient");
		l_add.findViewById(R.id.ca_btnPurchase).performClick();
		returnResult(l_tags, l_add);
		// The expected order is the order the DAO returns the tags in when no sort is given.
		assertEquals("[Patient, Outpatient]", tags(l_tags).toString());

		RecyclerView l_list = (RecyclerView) l_tags.findViewById(R.id.pta_lvPatientCategoryList);
		click(row(l_list, 1).findViewById(R.id.mainContainer));
		AddCategoryDialog l_rename = next(l_tags, AddCategoryDialog.class);
		type(l_rename, R.id.ac_etTagName, "Day care");
		l_rename.findViewById(R.id.ca_btnPurchase).performClick();
		returnResult(l_tags, l_rename);
		assertEquals("[Patient, Day care]", tags(l_tags).toString());

		click(row(l_list, 1).findViewById(R.id.li_ivDelete));
		pressPositiveButton();
		assertEquals("[Patient]", tags(l_tags).toString());
	}

	/**
	 * The background table starts with three headings, the first being "Allergies". Saving a value
	 * stores it in the patient's background text under a "Value" key. Picking the first extra
	 * heading appends it as a fourth row and stores it too.
	 */
	@Test
	public void medicalBackgroundSavesValueAndAddsHeadings() throws Exception {
		MainActivity l_main = logIn(added("Anna", "Smith", "Patient"));
		int l_anna = idOf(l_main, "Anna");
		click(l_main.findViewById(R.id.mhf_btnSymptoms));
		ViewGroup l_table = (ViewGroup) l_main.findViewById(R.id.sl_tlTable);
		View l_allergies = l_table.getChildAt(0);
		assertEquals("Allergies", ((TextView) l_allergies.findViewById(R.id.sl_tvTitle)).getText().toString());
		((EditText) l_allergies.findViewById(R.id.sl_etDescription)).setText("Peanuts");
		click(l_allergies.findViewById(R.id.sl_ivSave));
		assertTrue(patient(l_main, l_anna).getMedicalBackgroundData().contains("\"Value\":\"Peanuts\""));

		l_main.findViewById(R.id.sl_btnMore).performClick();
		MultipleSelctionActivity l_more = next(l_main, MultipleSelctionActivity.class);
		click(row(l_more.findViewById(R.id.pcl_lvCategoryList), 0).findViewById(R.id.mainContainer));
		l_more.findViewById(R.id.ca_btnPurchase).performClick();
		returnResult(l_main, l_more);
		assertEquals(4, l_table.getChildCount());
		assertEquals("Family History", ((TextView) l_table.getChildAt(3).findViewById(R.id.sl_tvTitle)).getText().toString());
		assertTrue(patient(l_main, l_anna).getMedicalBackgroundData().contains("Family History"));
	}

	/** A patient as the add screen stores one. */
	private static PatientInfoVo added(String p_first, String p_last, String p_tag) {
		PatientInfoVo l_patient = patient(p_first, p_last, p_first.toLowerCase() + "@example.com", p_tag);
		l_patient.setGender("Male");
		l_patient.setDOB("12/5/1980");
		l_patient.setAdmissionDate("5/1/2020");
		return l_patient;
	}

	/** The id of the stored patient with this first name. */
	private static int idOf(Activity p_activity, String p_first) {
		return new PatientInfoDao(p_activity).getPatientInfoData(null, new String[] { "sFirstName" }, new String[] { p_first },
				null, null, null).get(0).getId();
	}

	private static PatientInfoVo patient(Activity p_activity, int p_id) {
		// Looks the patient up by the nId column, with the id passed as a string.
		return new PatientInfoDao(p_activity).getPatientInfoData(null, new String[] { "nId" },
				new String[] { String.valueOf(p_id) }, null, null, null).get(0);
	}

	private static ArrayList<String> tags(Activity p_activity) {
		ArrayList<String> l_names = new ArrayList<String>();
		// Each Listable the DAO returns is cast to PatientCategoryVo to read its name.
		for (Listable l_tag : new PatientCategoryDao(p_activity).getPatientCategoryData(null, null, null, null, null, null)) {
			l_names.add(((PatientCategoryVo) l_tag).getPatientCategoryName());
		}
		return l_names;
	}

	private static Fragment pane(Activity p_activity, int p_frame) {
		// Uses the platform FragmentManager, so it finds a pane only if the pane was added through
		// that manager.
		return p_activity.getFragmentManager().findFragmentById(p_frame);
	}

	private static View rowOf(MainActivity p_main, String p_name) {
		// Climbs from the matching text view up to the list's direct child, which is the row view
		// the list can give a position for.
		ExpandableListView l_list = (ExpandableListView) p_main.findViewById(R.id.lop_elvPatNames);
		View l_text = findText(l_list, p_name);
		assertNotNull(p_name + " is listed", l_text);
		while (l_text.getParent() != l_list) {
			l_text = (View) l_text.getParent();
		}
		return l_text;
	}

	private static void selectPatient(MainActivity p_main, String p_name) {
		ExpandableListView l_list = (ExpandableListView) p_main.findViewById(R.id.lop_elvPatNames);
		View l_row = rowOf(p_main, p_name);
		// The flat position and its item id are taken from the row view, so the click is the same
		// as a user's tap on that row.
		int l_position = l_list.getPositionForView(l_row);
		l_list.performItemClick(l_row, l_position, l_list.getItemIdAtPosition(l_position));
		idle();
	}
}
