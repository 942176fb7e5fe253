/*
 * Covers observations for the selected patient. A new observation is built on
 * StartObservationActivity from assessment forms, and each form's result is handed back before the
 * observation itself is saved. The stored AssessmentsVo rows are then read through AssessmentsDao.
 * On the main screen, past observations are browsed by date and shown as cards, which can be
 * mailed, edited, deleted singly or by date, and charted in WebViews. The assessment types offered
 * depend on rows in PT_Purchase_Master, and unchanged they list vital signs alone. Several tests
 * keep the MainActivity controller so they can pause and resume it after saving.
 */
package com.torvivel.patient_track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.torvivel.patient_track.view.BloodAndSugarAssessmentActivity;
import com.torvivel.patient_track.view.ChartActivity;
import com.torvivel.patient_track.view.DisplayParticularChartActivity;
import com.torvivel.patient_track.view.MainActivity;
import com.torvivel.patient_track.view.PainAssessmentActivity;
import com.torvivel.patient_track.view.StartObservationActivity;
import com.torvivel.patient_track.view.VitalSignAssessmentActivity;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.common.EditDataDialog;
import com.torvivel.patienttracker.dao.AssessmentsDao;
import com.torvivel.patienttracker.db.Common;
import com.torvivel.patienttracker.vo.AssessmentsVo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class ObservationJobsTest extends AppTestBase {

	/** Starts the app with the account and one patient and logs in: the main screen, patient selected. */
	private ActivityController<MainActivity> logInWithPatient() throws InterruptedException {
		// Keeping the controller lets tests pause and resume the main screen later; the check
		// fails early if login left no patient selected.
		ActivityController<MainActivity> l_main = logInKeepingController(patient("Ada", "Lovelace", null, "General"));
		assertTrue("a patient is selected", Constants.m_selectedPatientId > 0);
		return l_main;
	}

	private static StartObservationActivity startObservation(MainActivity p_main) {
		click(p_main.findViewById(R.id.of_btnStartObservation));
		return next(p_main, StartObservationActivity.class);
	}

	/** Taps the assessment type at p_position of the new observation; returns the form it opens. */
	private static <T extends Activity> T openForm(StartObservationActivity p_start, int p_position, Class<T> p_form) {
		// The tap goes to the row's mainContainer view, and the form it opens is returned.
		click(row(p_start.findViewById(R.id.so_lvAssessments), p_position).findViewById(R.id.mainContainer));
		return next(p_start, p_form);
	}

	/**
	 * Taps a card's view-data button: its form opens with p_field showing p_shown; p_typed
	 * replaces it and is saved, and the result goes back to the main screen.
	 */
	private static void editFromCard(MainActivity p_main, View p_viewData, Class<? extends Activity> p_form, int p_field,
			String p_shown, String p_typed) {
		click(p_viewData);
		Activity l_form = next(p_main, p_form);
		// The form must open filled with the stored value before the new text replaces it.
		assertEquals(p_shown, ((EditText) l_form.findViewById(p_field)).getText().toString());
		type(l_form, p_field, p_typed);
		saveForm(p_main, l_form);
	}

	/** Taps save on the form and hands its result back to p_caller. */
	private static void saveForm(Activity p_caller, Activity p_form) {
		click(p_form.findViewById(R.id.ca_btnPurchase));
		returnResult(p_caller, p_form);
	}

	/** Taps save on the new observation: the saved message is shown. */
	private static void saveObservation(StartObservationActivity p_start) {
		click(p_start.findViewById(R.id.ca_btnPurchase));
		assertEquals(p_start.getString(R.string.assessment_data_saved), latestMessage());
	}

	/** New observation with vital signs, saved; returns to the main screen. */
	private static void saveVitalSigns(ActivityController<MainActivity> p_main, String p_sitting1) {
		StartObservationActivity l_start = startObservation(p_main.get());
		VitalSignAssessmentActivity l_form = openForm(l_start, 0, VitalSignAssessmentActivity.class);
		// Only the first sitting value varies between calls, so tests can tell their saved
		// observations apart by it.
		type(l_form, R.id.vsa_etSitting1, p_sitting1);
		type(l_form, R.id.vsa_etSitting2, "80");
		type(l_form, R.id.vsa_etFarenheit, "98.6");
		type(l_form, R.id.vsa_etCelcius, "37");
		type(l_form, R.id.vsa_etR, "72");
		type(l_form, R.id.vsa_etA, "70");
		type(l_form, R.id.vsa_etLbs, "154.3");
		type(l_form, R.id.vsa_etKg, "70");
		saveForm(l_start, l_form);
		type(l_start, R.id.so_etComplaints, "Headache");
		saveObservation(l_start);
		// Presses OK on the saved message before returning to the main screen.
		pressPositiveButton();
		// Pausing and resuming cycles the main screen, then idle runs queued work before the next
		// observation or the past view.
		p_main.pause().resume();
		idle();
	}

	private ArrayList<AssessmentsVo> rows() throws Exception {
		// Uses the application context since no activity is needed, ordered by nId so index 0 is
		// the oldest row.
		return new AssessmentsDao(RuntimeEnvironment.getApplication()).getAssessmentsData(null, null, null, null, null, "nId");
	}

	@Test
	public void newVitalSignObservationIsSaved() throws Exception {
		MainActivity l_main = logInWithPatient().get();
		StartObservationActivity l_start = startObservation(l_main);
		RecyclerView l_types = l_start.findViewById(R.id.so_lvAssessments);
		// With the purchase table untouched only one assessment type is offered.
		assertEquals("only vital signs are bought", 1, l_types.getAdapter().getItemCount());
		VitalSignAssessmentActivity l_form = openForm(l_start, 0, VitalSignAssessmentActivity.class);
		type(l_form, R.id.vsa_etSitting1, "120");
		click(l_form.findViewById(R.id.ca_btnPurchase));
		// With only one sitting value typed, save is refused with this message.
		assertEquals(l_form.getString(R.string.empty_sitting_blood_pressure_category_message), latestMessage());
		type(l_form, R.id.vsa_etSitting2, "80");
		// A lone "." is refused on save.
		type(l_form, R.id.vsa_etFarenheit, ".");
		click(l_form.findViewById(R.id.ca_btnPurchase));
		// The message carries the allowed range, 57.0 to 116.0.
		assertEquals(l_form.getString(R.string.farenheit_validation_message, "57.0", "116.0"), latestMessage());
		// Dragging the temperature bar writes both fields.
		((SeekBar) l_form.findViewById(R.id.vsa_sbTemperature)).setProgress(43);
		// 100.0 F converts to (100 − 32) × 5 / 9 ≈ 37.78 C, which appears in the Celsius field.
		assertEquals("100.0", ((EditText) l_form.findViewById(R.id.vsa_etFarenheit)).getText().toString());
		assertEquals("37.78", ((EditText) l_form.findViewById(R.id.vsa_etCelcius)).getText().toString());
		// Typed values, with focus moving on (also from a lone "."), are kept and converted.
		enter(l_form, R.id.vsa_etFarenheit, ".");
		enter(l_form, R.id.vsa_etCelcius, "37.2");
		// 37.2 C converts to 37.2 × 9 / 5 + 32 = 98.96 F, replacing the lone "."; 165.5 lbs gives
		// 165.5 / 2.2 ≈ 75.23 kg; both converted values appear in the saved data.
		enter(l_form, R.id.vsa_etLbs, "165.5");
		saveForm(l_start, l_form);
		saveObservation(l_start);
		ArrayList<AssessmentsVo> l_rows = rows();
		assertEquals(1, l_rows.size());
		// Vital signs are stored as type 1 for the selected patient.
		assertEquals(1, l_rows.get(0).getType());
		assertEquals(Constants.m_selectedPatientId, l_rows.get(0).getPatientId());
		String l_data = l_rows.get(0).getData();
		for (String l_value : new String[] { "\"120\"", "\"37.2\"", "\"98.96\"", "\"165.5\"", "\"75.23\"" }) {
			assertTrue(l_value + " in " + l_data, l_data.contains(l_value));
		}
	}

	/** The field takes focus and the text goes in; the next field or save takes the focus on. */
	private static void enter(Activity p_form, int p_id, String p_text) {
		EditText l_field = p_form.findViewById(p_id);
		// Asserting requestFocus keeps the test from typing into a field that never took focus.
		assertTrue(l_field.requestFocus());
		l_field.setText(p_text);
	}

	@Test
	public void changingTheDateKeepsAnAfternoonTime() throws Exception {
		StartObservationActivity l_start = startObservation(logInWithPatient().get());
		click(l_start.findViewById(R.id.so_ivDate));
		Dialog l_dialog = ShadowDialog.getLatestDialog();
		TimePicker l_time = l_dialog.findViewById(R.id.dtd_tpTime);
		// 15:30 on yesterday's date must show as that date followed by "03:30 PM", keeping the
		// afternoon hour in 12-hour form.
		l_time.setHour(15);
		l_time.setMinute(30);
		Calendar l_day = inDays(-1);
		((DatePicker) l_dialog.findViewById(R.id.dtd_dpDate)).updateDate(l_day.get(Calendar.YEAR),
				l_day.get(Calendar.MONTH), l_day.get(Calendar.DATE));
		click(l_dialog.findViewById(R.id.dtd_btnSet));
		assertEquals(dateText(l_day) + " 03:30 PM", ((EditText) l_start.findViewById(R.id.so_etDate)).getText().toString());
	}

	@Test
	public void painAndBloodSugarAreSavedOnceBoughtAndReopenedFromTheirCards() throws Exception {
		ActivityController<MainActivity> l_controller = logInWithPatient();
		MainActivity l_main = l_controller.get();
		ContentValues l_bought = new ContentValues();
		l_bought.put("nIsPurchased", 1);
		// Marking these two purchase rows bought raises the offered types from one to three, with
		// pain at position 1 and blood sugar at 2.
		Common.SQLITE_DATABASE.update("PT_Purchase_Master", l_bought, "nId IN (?, ?)", new String[] { "5", "6" });
		StartObservationActivity l_start = startObservation(l_main);
		RecyclerView l_types = l_start.findViewById(R.id.so_lvAssessments);
		assertEquals(3, l_types.getAdapter().getItemCount());

		PainAssessmentActivity l_pain = openForm(l_start, 1, PainAssessmentActivity.class);
		type(l_pain, R.id.pa_etPainLocation, "Knee");
		click(l_pain.findViewById(R.id.pa_rbIntermittent));
		click(l_pain.findViewById(R.id.ca_btnPurchase));
		// Intermittent pain needs count, interval and duration; saving without them is refused.
		assertEquals(l_pain.getString(R.string.empty_intermittent_values), latestMessage());
		type(l_pain, R.id.pa_etNoOfTimes, "2");
		type(l_pain, R.id.pa_etInterval, "Daily");
		type(l_pain, R.id.pa_etDuration, "1 hour");
		saveForm(l_start, l_pain);

		BloodAndSugarAssessmentActivity l_blood = openForm(l_start, 2, BloodAndSugarAssessmentActivity.class);
		click(l_blood.findViewById(R.id.ca_btnPurchase));
		// The blood sugar form refuses to save with no value.
		assertEquals(l_blood.getString(R.string.empty_category_message), latestMessage());
		type(l_blood, R.id.bsa_etGlucoseValueMg, "110");
		saveForm(l_start, l_blood);

		saveObservation(l_start);
		ArrayList<AssessmentsVo> l_rows = rows();
		assertEquals(2, l_rows.size());
		// By nId, pain comes first as type 2 and blood sugar second as type 3.
		assertEquals(2, l_rows.get(0).getType());
		assertTrue(l_rows.get(0).getData(), l_rows.get(0).getData().contains("\"Knee\""));
		assertTrue(l_rows.get(0).getData().contains("\"1 hour\""));
		assertEquals(3, l_rows.get(1).getType());
		assertTrue(l_rows.get(1).getData(), l_rows.get(1).getData().contains("\"110\""));

		// back on the main screen, each card's "view data" opens its form filled; saving updates the row
		l_controller.pause().resume();
		// The past observations button is tapped only after the main screen has been paused and
		// resumed.
		click(l_main.findViewById(R.id.of_btnPastObservation));
		RecyclerView l_cards = l_main.findViewById(R.id.od_lvListOfAssesments);
		editFromCard(l_main, row(l_cards, 0).findViewById(R.id.pal_btnViewData), PainAssessmentActivity.class,
				R.id.pa_etPainLocation, "Knee", "Hip");
		editFromCard(l_main, row(l_cards, 1).findViewById(R.id.bsal_btnViewData), BloodAndSugarAssessmentActivity.class,
				R.id.bsa_etGlucoseValueMg, "110", "125");
		l_rows = rows();
		// The edited values appear in the same two rows, read by the same indexes.
		assertTrue(l_rows.get(0).getData(), l_rows.get(0).getData().contains("\"Hip\""));
		assertTrue(l_rows.get(1).getData(), l_rows.get(1).getData().contains("\"125\""));
	}

	@Test
	public void pastObservationsShowEditMailAndViewData() throws Exception {
		ActivityController<MainActivity> l_controller = logInWithPatient();
		MainActivity l_main = l_controller.get();
		saveVitalSigns(l_controller, "120");
		pickMenuItem(l_main, R.string.lbl_change_unit_system);
		// Switching to imperial hides Celsius and kg on the card, leaving Fahrenheit and lbs.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.ucl_rlImperialLayout));

		click(l_main.findViewById(R.id.of_btnPastObservation));
		RecyclerView l_dates = l_main.findViewById(R.id.po_lvAssessmentDates);
		assertEquals(1, l_dates.getAdapter().getItemCount());
		// The date list shows the stored date text unchanged.
		String l_date = rows().get(0).getDate();
		assertEquals(l_date, ((TextView) row(l_dates, 0).findViewById(R.id.poa_tvDate)).getText().toString());
		click(row(l_dates, 0).findViewById(R.id.poa_rlMainContainer));
		assertEquals(l_date, ((TextView) l_main.findViewById(R.id.od_tvAssessmentDateValue)).getText().toString());
		assertEquals("Headache", ((TextView) l_main.findViewById(R.id.od_tvComplaintValue)).getText().toString());
		View l_card = row(l_main.findViewById(R.id.od_lvListOfAssesments), 0);
		assertEquals("98.6", ((TextView) l_card.findViewById(R.id.vsa_tvFarenheitValue)).getText().toString());
		assertEquals(View.GONE, l_card.findViewById(R.id.vsa_tvCelciusValue).getVisibility());
		assertEquals("154.3", ((TextView) l_card.findViewById(R.id.vsa_tvLbsValue)).getText().toString());
		assertEquals(View.GONE, l_card.findViewById(R.id.vsa_tvKgValue).getVisibility());

		click(l_card.findViewById(R.id.vsa_ivEmail));
		Intent l_mail = shadowOf(l_main).getNextStartedActivity();
		// The card's mail is HTML carrying the patient name, date, "120 / 80" and weight with its
		// unit.
		assertEquals("text/html", l_mail.getType());
		String l_text = l_mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(l_text, l_text.contains("Ada Lovelace") && l_text.contains(l_date) && l_text.contains("120 / 80")
				&& l_text.contains("154.3 lbs"));
		// On this screen the bar's settings button mails the whole observation with its own
		// subject.
		click(l_main.findViewById(R.id.ca_btnSettings));
		l_mail = shadowOf(l_main).getNextStartedActivity();
		assertEquals(l_main.getString(R.string.email_assessment_subject), l_mail.getStringExtra(Intent.EXTRA_SUBJECT));
		l_text = l_mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(l_text, l_text.contains(l_date) && l_text.contains("98.6 F"));

		click(l_main.findViewById(R.id.od_ivEditComplaint));
		EditDataDialog l_edit = next(l_main, EditDataDialog.class);
		assertEquals("Headache", ((EditText) l_edit.findViewById(R.id.ed_etEditData)).getText().toString());
		type(l_edit, R.id.ed_etEditData, "Migraine");
		// Saving the dialog rewrites the complaint of the stored row.
		click(l_edit.findViewById(R.id.ca_btnPurchase));
		assertEquals("Migraine", rows().get(0).getComplaint());

		editFromCard(l_main, l_card.findViewById(R.id.vsa_btnViewData), VitalSignAssessmentActivity.class,
				R.id.vsa_etSitting1, "120", "130");
		assertTrue(rows().get(0).getData(), rows().get(0).getData().contains("\"130\""));
	}

	@Test
	public void pastObservationsDeleteOneAndADate() throws Exception {
		ActivityController<MainActivity> l_controller = logInWithPatient();
		MainActivity l_main = l_controller.get();
		saveVitalSigns(l_controller, "120");
		saveVitalSigns(l_controller, "140");
		click(l_main.findViewById(R.id.of_btnPastObservation));
		View l_card = row(l_main.findViewById(R.id.od_lvListOfAssesments), 0);
		// Deleting one card after confirmation leaves one of the two rows.
		click(l_card.findViewById(R.id.vsa_ivDelete));
		assertEquals(l_main.getString(R.string.delete_assessment_confirm), latestMessage());
		pressPositiveButton();
		assertEquals(1, rows().size());
		// The bar's other button deletes the shown date after the same confirmation, removing the
		// remaining row.
		click(l_main.findViewById(R.id.ca_btnPurchase));
		assertEquals(l_main.getString(R.string.delete_assessment_confirm), latestMessage());
		pressPositiveButton();
		assertEquals(0, rows().size());
	}

	@Test
	public void chartsShowTheVitalSigns() throws Exception {
		ActivityController<MainActivity> l_controller = logInWithPatient();
		MainActivity l_main = l_controller.get();
		saveVitalSigns(l_controller, "120");
		click(l_main.findViewById(R.id.of_btnPastObservation));
		click(l_main.findViewById(R.id.od_btnViewChart));
		ChartActivity l_chart = next(l_main, ChartActivity.class);
		// One title and data pair per WebView: entry 2i is the title and 2i + 1 the data, so i = 2
		// checks "Pulse Chart" with "r:72,a:70".
		String[] l_expected = { "Blood Pressure Chart", "sitting1:120,sitting2:80", "Temperature Chart",
				"fahrenheit:98.6,celsius:37", "Pulse Chart", "r:72,a:70", "Weight Chart", "lbs:154.3,kg:70" };
		int[] l_ids = { R.id.cl_wvView1, R.id.cl_wvView2, R.id.cl_wvView3, R.id.cl_wvView4 };
		for (int i = 0; i < l_ids.length; i++) {
			String l_page = page(l_chart.findViewById(l_ids[i]));
			assertTrue(l_page, l_page.contains("<title>" + l_expected[2 * i] + "</title>")
					&& l_page.contains(l_expected[2 * i + 1]) && !l_page.contains("#"  + "unit"));
		}
		WebView l_pulse = l_chart.findViewById(R.id.cl_wvView3);
		// A touch on the pulse chart starts a screen carrying that chart's page under
		// KEY_FOR_CHART.
		l_pulse.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		Intent l_one = shadowOf(l_chart).getNextStartedActivity();
		assertEquals(page(l_pulse), l_one.getStringExtra(Constants.KEY_FOR_CHART));
		// Starting that screen with the same intent shows the identical page.
		DisplayParticularChartActivity l_display = startScreen(DisplayParticularChartActivity.class, l_one);
		assertEquals(page(l_pulse), page(l_display.findViewById(R.id.cl_wvView)));
	}

	private static String page(WebView p_view) {
		// Returns the HTML last loaded with a base URL, as recorded by the shadow.
		return shadowOf(p_view).getLastLoadDataWithBaseURL().data;
	}
}
