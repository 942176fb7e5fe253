package com.torvivel.patient_track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.torvivel.patient_track.view.BloodAndSugarAssessmentActivity;
import com.torvivel.patient_track.view.ChartActivity;
import com.torvivel.patient_track.view.DisplayParticularChartActivity;
import com.torvivel.patient_track.view.LoginActivity;
import com.torvivel.patient_track.view.MainActivity;
import com.torvivel.patient_track.view.PainAssessmentActivity;
import com.torvivel.patient_track.view.StartObservationActivity;
import com.torvivel.patient_track.view.VitalSignAssessmentActivity;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.common.EditDataDialog;
import com.torvivel.patienttracker.dao.AssessmentsDao;
import com.torvivel.patienttracker.dao.PatientInfoDao;
import com.torvivel.patienttracker.dao.RegistrationInfoDao;
import com.torvivel.patienttracker.db.Common;
import com.torvivel.patienttracker.vo.AssessmentsVo;
import com.torvivel.patienttracker.vo.PatientInfoVo;
import com.torvivel.patienttracker.vo.RegistrationInfoVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class ObservationJobsTest extends AppTestBase {

	/** Starts the app with an account and one patient and logs in: the main screen, patient selected. */
	private ActivityController<MainActivity> logInWithPatient() throws InterruptedException {
		LoginActivity l_login = startApp();
		RegistrationInfoVo l_account = new RegistrationInfoVo();
		l_account.setEmail(EMAIL);
		l_account.setPassword(PASSWORD);
		new RegistrationInfoDao(l_login).insertRegistrationInfoData(l_account);
		PatientInfoVo l_patient = new PatientInfoVo();
		l_patient.setFirstName("Ada");
		l_patient.setLastName("Lovelace");
		l_patient.setPatientCategoryId("1");
		l_patient.setPatientCategoryName("General");
		new PatientInfoDao(l_login).insertPatientInfoData(l_patient);
		((EditText) l_login.findViewById(R.id.la_etEamil)).setText(EMAIL);
		((EditText) l_login.findViewById(R.id.la_etPassword)).setText(PASSWORD);
		l_login.findViewById(R.id.la_ivLogin).performClick();
		idle();
		ActivityController<MainActivity> l_main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(l_login).getNextStartedActivity()).setup();
		idle();
		assertTrue("a patient is selected", Constants.m_selectedPatientId > 0);
		return l_main;
	}

	private static View row(RecyclerView p_list, int p_position) {
		p_list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		p_list.layout(0, 0, 800, 4000);
		return p_list.findViewHolderForAdapterPosition(p_position).itemView;
	}

	private static void click(View p_view) {
		p_view.performClick();
		idle();
	}

	private static AlertDialog latestDialog(String p_message) {
		AlertDialog l_dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("a dialog is shown", l_dialog);
		assertEquals(p_message, shadowOf(l_dialog).getMessage().toString());
		return l_dialog;
	}

	private static void type(Activity p_activity, int p_id, String p_text) {
		((EditText) p_activity.findViewById(p_id)).setText(p_text);
	}

	/** Opens the form that p_start started last. */
	private static <T extends Activity> T form(Activity p_start, Class<T> p_class) {
		return startScreen(p_class, shadowOf(p_start).getNextStartedActivity());
	}

	private static void returnResult(Activity p_caller, Activity p_form) {
		assertTrue("the form closes", p_form.isFinishing());
		shadowOf(p_caller).receiveResult(p_form.getIntent(), shadowOf(p_form).getResultCode(),
				shadowOf(p_form).getResultIntent());
	}

	private static StartObservationActivity startObservation(MainActivity p_main) {
		click(p_main.findViewById(R.id.of_btnStartObservation));
		return next(p_main, StartObservationActivity.class);
	}

	/** New observation with vital signs, saved; returns to the main screen. */
	private static void saveVitalSigns(ActivityController<MainActivity> p_main, String p_sitting1) {
		StartObservationActivity l_start = startObservation(p_main.get());
		click(row(l_start.findViewById(R.id.so_lvAssessments), 0).findViewById(R.id.mainContainer));
		VitalSignAssessmentActivity l_form = form(l_start, VitalSignAssessmentActivity.class);
		type(l_form, R.id.vsa_etSitting1, p_sitting1);
		type(l_form, R.id.vsa_etSitting2, "80");
		type(l_form, R.id.vsa_etFarenheit, "98.6");
		type(l_form, R.id.vsa_etCelcius, "37");
		type(l_form, R.id.vsa_etR, "72");
		type(l_form, R.id.vsa_etA, "70");
		type(l_form, R.id.vsa_etLbs, "154.3");
		type(l_form, R.id.vsa_etKg, "70");
		click(l_form.findViewById(R.id.ca_btnPurchase));
		returnResult(l_start, l_form);
		type(l_start, R.id.so_etComplaints, "Headache");
		click(l_start.findViewById(R.id.ca_btnPurchase));
		latestDialog(l_start.getString(R.string.assessment_data_saved)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		p_main.pause().resume();
		idle();
	}

	private static void chooseMenuItem(String p_title) {
		ArrayList<View> l_items = new ArrayList<>();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewsWithText(l_items, p_title, View.FIND_VIEWS_WITH_TEXT);
		click(l_items.get(0));
	}

	private ArrayList<AssessmentsVo> rows() throws Exception {
		return new AssessmentsDao(RuntimeEnvironment.getApplication()).getAssessmentsData(null, null, null, null, null, "nId");
	}

	@Test
	public void newVitalSignObservationIsSaved() throws Exception {
		MainActivity l_main = logInWithPatient().get();
		StartObservationActivity l_start = startObservation(l_main);
		RecyclerView l_types = l_start.findViewById(R.id.so_lvAssessments);
		assertEquals("only vital signs are bought", 1, l_types.getAdapter().getItemCount());
		click(row(l_types, 0).findViewById(R.id.mainContainer));
		VitalSignAssessmentActivity l_form = form(l_start, VitalSignAssessmentActivity.class);
		type(l_form, R.id.vsa_etSitting1, "120");
		click(l_form.findViewById(R.id.ca_btnPurchase));
		latestDialog(l_form.getString(R.string.empty_sitting_blood_pressure_category_message));
		type(l_form, R.id.vsa_etSitting2, "80");
		type(l_form, R.id.vsa_etFarenheit, "98.6");
		type(l_form, R.id.vsa_etR, "72");
		type(l_form, R.id.vsa_etKg, "70");
		click(l_form.findViewById(R.id.ca_btnPurchase));
		returnResult(l_start, l_form);
		click(l_start.findViewById(R.id.ca_btnPurchase));
		latestDialog(l_start.getString(R.string.assessment_data_saved));
		ArrayList<AssessmentsVo> l_rows = rows();
		assertEquals(1, l_rows.size());
		assertEquals(1, l_rows.get(0).getType());
		assertEquals(Constants.m_selectedPatientId, l_rows.get(0).getPatientId());
		assertTrue(l_rows.get(0).getData(), l_rows.get(0).getData().contains("\"120\""));
		assertTrue(l_rows.get(0).getData().contains("\"98.6\""));
	}

	@Test
	public void changingTheDateKeepsAnAfternoonTime() throws Exception {
		StartObservationActivity l_start = startObservation(logInWithPatient().get());
		click(l_start.findViewById(R.id.so_ivDate));
		Dialog l_dialog = ShadowDialog.getLatestDialog();
		TimePicker l_time = l_dialog.findViewById(R.id.dtd_tpTime);
		l_time.setHour(15);
		l_time.setMinute(30);
		Calendar l_day = Calendar.getInstance();
		l_day.add(Calendar.DATE, -1);
		((DatePicker) l_dialog.findViewById(R.id.dtd_dpDate)).updateDate(l_day.get(Calendar.YEAR),
				l_day.get(Calendar.MONTH), l_day.get(Calendar.DATE));
		click(l_dialog.findViewById(R.id.dtd_btnSet));
		assertEquals(l_day.get(Calendar.DATE) + "/" + (l_day.get(Calendar.MONTH) + 1) + "/" + l_day.get(Calendar.YEAR)
				+ " 03:30 PM", ((EditText) l_start.findViewById(R.id.so_etDate)).getText().toString());
	}

	@Test
	public void painAndBloodSugarAreSavedOnceBoughtAndReopenedFromTheirCards() throws Exception {
		ActivityController<MainActivity> l_controller = logInWithPatient();
		MainActivity l_main = l_controller.get();
		ContentValues l_bought = new ContentValues();
		l_bought.put("nIsPurchased", 1);
		Common.SQLITE_DATABASE.update("PT_Purchase_Master", l_bought, "nId IN (?, ?)", new String[] { "5", "6" });
		StartObservationActivity l_start = startObservation(l_main);
		RecyclerView l_types = l_start.findViewById(R.id.so_lvAssessments);
		assertEquals(3, l_types.getAdapter().getItemCount());

		click(row(l_types, 1).findViewById(R.id.mainContainer));
		PainAssessmentActivity l_pain = form(l_start, PainAssessmentActivity.class);
		type(l_pain, R.id.pa_etPainLocation, "Knee");
		click(l_pain.findViewById(R.id.pa_rbIntermittent));
		click(l_pain.findViewById(R.id.ca_btnPurchase));
		latestDialog(l_pain.getString(R.string.empty_intermittent_values));
		type(l_pain, R.id.pa_etNoOfTimes, "2");
		type(l_pain, R.id.pa_etInterval, "Daily");
		type(l_pain, R.id.pa_etDuration, "1 hour");
		click(l_pain.findViewById(R.id.ca_btnPurchase));
		returnResult(l_start, l_pain);

		click(row(l_types, 2).findViewById(R.id.mainContainer));
		BloodAndSugarAssessmentActivity l_blood = form(l_start, BloodAndSugarAssessmentActivity.class);
		click(l_blood.findViewById(R.id.ca_btnPurchase));
		latestDialog(l_blood.getString(R.string.empty_category_message));
		type(l_blood, R.id.bsa_etGlucoseValueMg, "110");
		click(l_blood.findViewById(R.id.ca_btnPurchase));
		returnResult(l_start, l_blood);

		click(l_start.findViewById(R.id.ca_btnPurchase));
		latestDialog(l_start.getString(R.string.assessment_data_saved));
		ArrayList<AssessmentsVo> l_rows = rows();
		assertEquals(2, l_rows.size());
		assertEquals(2, l_rows.get(0).getType());
		assertTrue(l_rows.get(0).getData(), l_rows.get(0).getData().contains("\"Knee\""));
		assertTrue(l_rows.get(0).getData().contains("\"1 hour\""));
		assertEquals(3, l_rows.get(1).getType());
		assertTrue(l_rows.get(1).getData(), l_rows.get(1).getData().contains("\"110\""));

		// back on the main screen, each card's "view data" opens its form filled; saving updates the row
		l_controller.pause().resume();
		click(l_main.findViewById(R.id.of_btnPastObservation));
		RecyclerView l_cards = l_main.findViewById(R.id.od_lvListOfAssesments);
		click(row(l_cards, 0).findViewById(R.id.pal_btnViewData));
		l_pain = form(l_main, PainAssessmentActivity.class);
		assertEquals("Knee", ((EditText) l_pain.findViewById(R.id.pa_etPainLocation)).getText().toString());
		type(l_pain, R.id.pa_etPainLocation, "Hip");
		click(l_pain.findViewById(R.id.ca_btnPurchase));
		returnResult(l_main, l_pain);
		click(row(l_cards, 1).findViewById(R.id.bsal_btnViewData));
		l_blood = form(l_main, BloodAndSugarAssessmentActivity.class);
		assertEquals("110", ((EditText) l_blood.findViewById(R.id.bsa_etGlucoseValueMg)).getText().toString());
		type(l_blood, R.id.bsa_etGlucoseValueMg, "125");
		click(l_blood.findViewById(R.id.ca_btnPurchase));
		returnResult(l_main, l_blood);
		l_rows = rows();
		assertTrue(l_rows.get(0).getData(), l_rows.get(0).getData().contains("\"Hip\""));
		assertTrue(l_rows.get(1).getData(), l_rows.get(1).getData().contains("\"125\""));
	}

	@Test
	public void pastObservationsShowEditMailAndViewData() throws Exception {
		ActivityController<MainActivity> l_controller = logInWithPatient();
		MainActivity l_main = l_controller.get();
		saveVitalSigns(l_controller, "120");
		click(l_main.findViewById(R.id.ca_btnSettings));
		chooseMenuItem(l_main.getString(R.string.lbl_change_unit_system));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.ucl_rlImperialLayout));

		click(l_main.findViewById(R.id.of_btnPastObservation));
		RecyclerView l_dates = l_main.findViewById(R.id.po_lvAssessmentDates);
		assertEquals(1, l_dates.getAdapter().getItemCount());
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
		assertEquals("text/html", l_mail.getType());
		String l_text = l_mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(l_text, l_text.contains("Ada Lovelace") && l_text.contains(l_date) && l_text.contains("120 / 80")
				&& l_text.contains("154.3 lbs"));
		click(l_main.findViewById(R.id.ca_btnSettings));
		l_mail = shadowOf(l_main).getNextStartedActivity();
		assertEquals(l_main.getString(R.string.email_assessment_subject), l_mail.getStringExtra(Intent.EXTRA_SUBJECT));
		l_text = l_mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(l_text, l_text.contains(l_date) && l_text.contains("98.6 F"));

		click(l_main.findViewById(R.id.od_ivEditComplaint));
		EditDataDialog l_edit = next(l_main, EditDataDialog.class);
		assertEquals("Headache", ((EditText) l_edit.findViewById(R.id.ed_etEditData)).getText().toString());
		type(l_edit, R.id.ed_etEditData, "Migraine");
		click(l_edit.findViewById(R.id.ca_btnPurchase));
		assertEquals("Migraine", rows().get(0).getComplaint());

		click(l_card.findViewById(R.id.vsa_btnViewData));
		VitalSignAssessmentActivity l_form = form(l_main, VitalSignAssessmentActivity.class);
		assertEquals("120", ((EditText) l_form.findViewById(R.id.vsa_etSitting1)).getText().toString());
		type(l_form, R.id.vsa_etSitting1, "130");
		click(l_form.findViewById(R.id.ca_btnPurchase));
		returnResult(l_main, l_form);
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
		click(l_card.findViewById(R.id.vsa_ivDelete));
		latestDialog(l_main.getString(R.string.delete_assessment_confirm)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, rows().size());
		click(l_main.findViewById(R.id.ca_btnPurchase));
		latestDialog(l_main.getString(R.string.delete_assessment_confirm)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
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
		String[] l_expected = { "Blood Pressure Chart", "sitting1:120,sitting2:80", "Temperature Chart",
				"fahrenheit:98.6,celsius:37", "Pulse Chart", "r:72,a:70", "Weight Chart", "lbs:154.3,kg:70" };
		int[] l_ids = { R.id.cl_wvView1, R.id.cl_wvView2, R.id.cl_wvView3, R.id.cl_wvView4 };
		for (int i = 0; i < l_ids.length; i++) {
			String l_page = page(l_chart.findViewById(l_ids[i]));
			assertTrue(l_page, l_page.contains("<title>" + l_expected[2 * i] + "</title>")
					&& l_page.contains(l_expected[2 * i + 1]) && !l_page.contains("#"  + "unit"));
		}
		WebView l_pulse = l_chart.findViewById(R.id.cl_wvView3);
		l_pulse.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		Intent l_one = shadowOf(l_chart).getNextStartedActivity();
		assertEquals(page(l_pulse), l_one.getStringExtra(Constants.KEY_FOR_CHART));
		DisplayParticularChartActivity l_display = startScreen(DisplayParticularChartActivity.class, l_one);
		assertEquals(page(l_pulse), page(l_display.findViewById(R.id.cl_wvView)));
	}

	private static String page(WebView p_view) {
		return shadowOf(p_view).getLastLoadDataWithBaseURL().data;
	}
}
