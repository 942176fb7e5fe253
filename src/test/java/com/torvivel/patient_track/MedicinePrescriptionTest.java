/*
 * Exercises a patient's prescriptions on the main screen. openPrescriptions stores two catalogue
 * medicines, and the schedule screen ticks them and opens AddScheduledDrugTimeDialog. The saved
 * schedule lands as one PatientMedicineDetailsVo per medicine, whose data field is a JSON object.
 * Results flow back one step at a time through returnResult, first from the dialog to the schedule
 * screen, then from that screen to the main screen. Later steps search, change each prescription's
 * schedule type, mail the list and delete one, checking stored rows through prescriptions each
 * time.
 */
package com.torvivel.patient_track;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvivel.patient_track.view.MainActivity;
import com.torvivel.patient_track.view.ScheduleMedicine;
import com.torvivel.patienttracker.common.AddScheduledDrugTimeDialog;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.dao.MedicineDetailsDao;
import com.torvivel.patienttracker.dao.PatientMedicineDetailsDao;
import com.torvivel.patienttracker.vo.MedicineDetailsVo;
import com.torvivel.patienttracker.vo.PatientMedicineDetailsVo;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;

/** Medicines prescribed to a patient with a schedule, listed, edited, deleted and mailed. */
public class MedicinePrescriptionTest extends AppTestBase {

	/** Logs in with a patient, stores two catalogue medicines, and opens the patient's prescriptions. */
	private MainActivity openPrescriptions() throws Exception {
		// The patient carries an e-mail address, which the prescription mail later puts in CC.
		MainActivity l_main = logIn(patient("Asha", "Rao", "asha@example.com", "Patient"));
		for (String l_name : new String[] { "Paracetamol", "Ibuprofen" }) {
			MedicineDetailsVo l_medicine = new MedicineDetailsVo();
			l_medicine.setName(l_name);
			l_medicine.setMedicineCategoryId(1);
			l_medicine.setCategoryName("Medicines");
			l_medicine.setMedicineCategoryName(l_name + " - Medicines");
			// Both medicines use tag id 1 with the "Medicines" name.
			new MedicineDetailsDao(l_main).insertMedicineDetailsData(l_medicine);
		}
		click(l_main.findViewById(R.id.mhf_btnPrescription));
		return l_main;
	}

	/** Taps the row of the list whose text view p_text starts with p_name. */
	private static void tapRow(Activity p_screen, int p_list, int p_text, String p_name) {
		ExpandableListView l_list = layOut(layOut((ExpandableListView) p_screen.findViewById(p_list)));
		// Only visible children are walked, and child index i maps to adapter position
		// getFirstVisiblePosition() + i, so a row scrolled out of view is not found.
		for (int i = 0; i < l_list.getChildCount(); i++) {
			TextView l_text = l_list.getChildAt(i).findViewById(p_text);
			if (l_text != null && l_text.getText().toString().startsWith(p_name)) {
				l_list.performItemClick(l_list.getChildAt(i), l_list.getFirstVisiblePosition() + i, 0);
				idle();
				return;
			}
		}
		// Reached only when no visible row matches, so the test fails naming the row it wanted.
		throw new AssertionError("no row " + p_name);
	}

	private static ArrayList<PatientMedicineDetailsVo> prescriptions(Activity p_screen) throws Exception {
		// Filters by the selected patient's id and orders by sName, so Ibuprofen sits at index 0
		// and Paracetamol at index 1.
		return new PatientMedicineDetailsDao(p_screen).getPatientMedicineDetailsData(null, new String[] { "nPatientId" },
				new String[] { String.valueOf(Constants.m_selectedPatientId) }, null, null, "sName");
	}

	/** Taps Done on the time dialog and OK on its message; it closes with result 2. */
	private static void saveSchedule(AddScheduledDrugTimeDialog p_dialog, int p_message) {
		// Done shows a success message that must be accepted before the dialog is finishing.
		click(p_dialog.findViewById(R.id.ca_btnPurchase));
		assertEquals(p_dialog.getString(p_message), latestMessage());
		pressPositiveButton();
		assertTrue(p_dialog.isFinishing());
	}

	/** Taps the patient's prescription of p_name and picks the schedule type p_type in the dialog it opens. */
	private static AddScheduledDrugTimeDialog editPrescription(MainActivity p_main, String p_name, int p_type) {
		tapRow(p_main, R.id.md_elvMedicine, R.id.scl_tvMedicineTitle, p_name);
		AddScheduledDrugTimeDialog l_dialog = next(p_main, AddScheduledDrugTimeDialog.class);
		// p_type is the id of a schedule-type button, clicked before any field is changed.
		l_dialog.findViewById(p_type).performClick();
		return l_dialog;
	}

	@Test
	public void prescribeEditDeleteAndMail() throws Exception {
		MainActivity l_main = openPrescriptions();
		assertEquals(View.VISIBLE, l_main.findViewById(R.id.md_tvNoPrescription).getVisibility());

		l_main.findViewById(R.id.md_ivSchedule).performClick();
		ScheduleMedicine l_schedule = next(l_main, ScheduleMedicine.class);
		// Each tap ticks a medicine; both ticked medicines share the one schedule set below.
		tapRow(l_schedule, R.id.sm_elvMedicine, R.id.mcl_tvName, "Paracetamol");
		tapRow(l_schedule, R.id.sm_elvMedicine, R.id.mcl_tvName, "Ibuprofen");
		l_schedule.findViewById(R.id.sm_btnSchedule).performClick();
		AddScheduledDrugTimeDialog l_dialog = next(l_schedule, AddScheduledDrugTimeDialog.class);
		type(l_dialog, R.id.sdl_etAmount, "10");
		type(l_dialog, R.id.sdl_etInterval, "2");
		// Set is tapped after amount 10 and interval 2 are typed, and only afterwards are the time
		// views with ids 0 and 1 used.
		l_dialog.findViewById(R.id.sdl_btnSet).performClick();
		type(l_dialog, R.id.sdl_etDose, "500");
		((Spinner) l_dialog.findViewById(R.id.sdl_spDose)).setSelection(4);
		pickTime(l_dialog.findViewById(0), 8, 0);
		// 20:00 is stored in 12-hour form, so the two times read "08:00 AM,08:00 PM".
		pickTime(l_dialog.findViewById(1), 20, 0);
		pickDate(l_dialog.findViewById(R.id.sdl_btnStartDate), inDays(0));
		saveSchedule(l_dialog, R.string.schedule_ass_success);
		// The dialog's result goes to the schedule screen, whose Done then sends its own result to
		// the main screen.
		returnResult(l_schedule, l_dialog);
		l_schedule.findViewById(R.id.ca_btnPurchase).performClick();
		returnResult(l_main, l_schedule);

		ArrayList<PatientMedicineDetailsVo> l_rows = prescriptions(l_main);
		assertEquals(2, l_rows.size());
		JSONObject l_data = new JSONObject(l_rows.get(1).getData());
		assertEquals("Paracetamol", l_rows.get(1).getName());
		// A new schedule is stored with type "1"; the range and particular date edits below change
		// it to "3" and "2".
		assertEquals("1", l_data.getString("DrugScheduleType"));
		assertEquals("10", l_data.getString("DrugAmount"));
		assertEquals("2", l_data.getString("DrugInterval"));
		assertEquals("500 tablet", l_data.getString("DrugDose"));
		assertEquals("08:00 AM,08:00 PM", l_data.getString("DrugTimeDetails"));
		assertEquals(dateText(inDays(0)), l_data.getString("DrugStartDate"));
		assertEquals(View.GONE, l_main.findViewById(R.id.md_tvNoPrescription).getVisibility());
		// Two groups are shown, one per prescribed medicine.
		assertEquals(2, ((ExpandableListView) l_main.findViewById(R.id.md_elvMedicine)).getExpandableListAdapter().getGroupCount());

		// A search lists only this patient's medicines: "n" finds Ibuprofen, not another patient's Zinc.
		PatientMedicineDetailsVo l_other = new PatientMedicineDetailsVo();
		// Adding 1 gives an id that is not the selected patient's, so Zinc must stay out of the
		// search.
		l_other.setPatientId(Constants.m_selectedPatientId + 1);
		l_other.setName("Zinc");
		l_other.setCategoryName("Medicines");
		new PatientMedicineDetailsDao(l_main).insertPatientMedicineDetailsData(l_other);
		type(l_main, R.id.md_etSearch, "n");
		ExpandableListAdapter l_found = ((ExpandableListView) l_main.findViewById(R.id.md_elvMedicine)).getExpandableListAdapter();
		assertEquals(1, l_found.getGroupCount());
		// Groups are keyed by first letter: Ibuprofen is this patient's only medicine containing
		// "n", so one group "I" remains.
		assertEquals("I", l_found.getGroup(0));
		// Clearing the search restores the full list before the edits tap rows in it.
		type(l_main, R.id.md_etSearch, "");

		l_dialog = editPrescription(l_main, "Paracetamol", R.id.sdl_btnRangeDate);
		// The edit dialog opens filled with the stored amount.
		assertEquals("10", ((EditText) l_dialog.findViewById(R.id.sdl_etAmount)).getText().toString());
		type(l_dialog, R.id.sdl_etAmount, "20");
		pickDate(l_dialog.findViewById(R.id.sdl_btnStartDate), inDays(1));
		pickDate(l_dialog.findViewById(R.id.sdl_btnEndDate), inDays(5));
		saveSchedule(l_dialog, R.string.schedule_ass_update_sccess);
		returnResult(l_main, l_dialog);
		l_dialog = editPrescription(l_main, "Ibuprofen", R.id.sdl_btnPartDate);
		pickDate(l_dialog.findViewById(R.id.sdl_btnStartDate), inDays(2));
		saveSchedule(l_dialog, R.string.schedule_ass_update_sccess);
		returnResult(l_main, l_dialog);
		l_rows = prescriptions(l_main);
		// Reread after both edits; by the sName order, index 1 is Paracetamol and index 0
		// Ibuprofen.
		l_data = new JSONObject(l_rows.get(1).getData());
		assertEquals("3", l_data.getString("DrugScheduleType"));
		assertEquals("20", l_data.getString("DrugAmount"));
		assertEquals(dateText(inDays(1)), l_data.getString("DrugStartDate"));
		assertEquals(dateText(inDays(5)), l_data.getString("DrugEndDate"));
		l_data = new JSONObject(l_rows.get(0).getData());
		assertEquals("2", l_data.getString("DrugScheduleType"));
		assertEquals(dateText(inDays(2)), l_data.getString("DrugStartDate"));

		// The mail CCs the patient's address and gives each prescription a schedule line built
		// from the dates stored above.
		click(l_main.findViewById(R.id.md_ivEmail));
		Intent l_mail = shadowOf(l_main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, l_mail.getAction());
		assertArrayEquals(new String[] { "asha@example.com" }, l_mail.getStringArrayExtra(Intent.EXTRA_CC));
		String l_body = l_mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(l_body, l_body.contains("Patient: Asha Rao"));
		assertTrue(l_body, l_body.contains("Paracetamol"));
		assertTrue(l_body, l_body.contains("Schedule: Range of Date, From " + dateText(inDays(1)) + " to " + dateText(inDays(5))));
		assertTrue(l_body, l_body.contains("Schedule: Particular Date, " + dateText(inDays(2))));
		assertTrue(l_body, l_body.contains("Times: 08:00 AM,08:00 PM"));

		// md_ivDelete is tapped first; then the delete icon on each row titled Ibuprofen inside
		// the laid-out list.
		l_main.findViewById(R.id.md_ivDelete).performClick();
		ExpandableListView l_list = layOut((ExpandableListView) l_main.findViewById(R.id.md_elvMedicine));
		for (int i = 0; i < l_list.getChildCount(); i++) {
			TextView l_title = l_list.getChildAt(i).findViewById(R.id.scl_tvMedicineTitle);
			if (l_title != null && l_title.getText().toString().startsWith("Ibuprofen")) {
				l_list.getChildAt(i).findViewById(R.id.scl_ivDelete).performClick();
			}
		}
		// idle lets the confirmation appear before its message is read.
		idle();
		assertEquals(l_main.getString(R.string.patient_medicine_delete_msg), latestMessage());
		pressPositiveButton();
		l_rows = prescriptions(l_main);
		// Only Paracetamol remains for the patient.
		assertEquals(1, l_rows.size());
		assertEquals("Paracetamol", l_rows.get(0).getName());
	}

	@Test
	public void scheduleWithNothingTickedIsRefused() throws Exception {
		MainActivity l_main = openPrescriptions();
		l_main.findViewById(R.id.md_ivSchedule).performClick();
		ScheduleMedicine l_schedule = next(l_main, ScheduleMedicine.class);
		// With nothing ticked, Schedule shows a message and starts no dialog.
		click(l_schedule.findViewById(R.id.sm_btnSchedule));
		assertEquals(l_schedule.getString(R.string.select_medicine), latestMessage());
		assertNull(shadowOf(l_schedule).getNextStartedActivity());
	}
}
