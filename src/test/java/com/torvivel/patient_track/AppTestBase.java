package com.torvivel.patient_track;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.torvivel.patient_track.view.LoginActivity;
import com.torvivel.patient_track.view.MainActivity;
import com.torvivel.patient_track.view.SplashActivity;
import com.torvivel.patienttracker.common.ApplicationConstant;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.dao.PatientInfoDao;
import com.torvivel.patienttracker.dao.RegistrationInfoDao;
import com.torvivel.patienttracker.db.Common;
import com.torvivel.patienttracker.vo.PatientInfoVo;
import com.torvivel.patienttracker.vo.RegistrationInfoVo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Starts the app as a user does (SplashActivity, then LoginActivity), holds the steps the job tests
 * share (log-in, the settings menu, dialogs, pickers, lists, results handed back) and resets the
 * static state that outlives a test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static final String EMAIL = "doctor@example.com";
	protected static final String PASSWORD = "secret1";

	/**
	 * FileProvider keeps the roots it has read in a static map, while every Robolectric test has
	 * its own cache directory: a root left by an earlier test would refuse this test's files.
	 */
	@Before
	public void forgetFileProviderRoots() {
		ReflectionHelpers.<HashMap<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
	}

	@After
	public void closeApp() {
		Common.closeDatabase();
		Common.DB_ADAPTER = null;
		Common.SQLITE_DATABASE = null;
		Constants.m_selectedPatientId = 0;
		Constants.m_selectedPatientGroupIndex = 0;
		Constants.m_selectedPatientChildIndex = 0;
		Constants.m_mainFragmentSelection = 0;
		Constants.SELECTED_ASSESSMENT_DATE_INDEX = 0;
		Constants.UPDATE_FLAG = false;
		Constants.UPDATE_MEDICINE_FLAG = false;
		Constants.UPDATE_ALL_MEDICINE_FLAG = false;
		Constants.m_isBackground = false;
		Constants.m_isImageUpdate = false;
		Constants.m_schdarr = null;
		Constants.m_selectedPMId = 0;
		Constants.m_selectedMedicines = new ArrayList<>();
		dropCachedPreferences();
	}

	/** ApplicationSetting caches one preferences instance in a static field; drop it, as a new process starts without it. */
	protected static void dropCachedPreferences() {
		ApplicationConstant.sharedPreference = null;
		ApplicationConstant.sharedPrefEditor = null;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void click(View p_view) {
		p_view.performClick();
		idle();
	}

	protected static void type(Activity p_screen, int p_id, String p_text) {
		((EditText) p_screen.findViewById(p_id)).setText(p_text);
	}

	/** Runs the splash screen and its wait; returns the login screen it opens. */
	protected LoginActivity startApp() throws InterruptedException {
		SplashActivity l_splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent l_next = null;
		for (int i = 0; i < 50 && l_next == null; i++) {
			Thread.sleep(100);
			idle();
			l_next = shadowOf(l_splash).getNextStartedActivity();
		}
		assertNotNull("the splash opens the next screen", l_next);
		return startScreen(LoginActivity.class, l_next);
	}

	/** Starts the screen and returns its controller (to pause and resume it). */
	protected static <T extends Activity> ActivityController<T> startController(Class<T> p_class, Intent p_intent) {
		ActivityController<T> l_controller = Robolectric.buildActivity(p_class, p_intent).setup();
		idle();
		return l_controller;
	}

	protected static <T extends Activity> T startScreen(Class<T> p_class, Intent p_intent) {
		return startController(p_class, p_intent).get();
	}

	/** The intent that p_from started last. */
	protected static Intent started(Activity p_from) {
		Intent l_intent = shadowOf(p_from).getNextStartedActivity();
		assertNotNull("a screen was started", l_intent);
		return l_intent;
	}

	/** Opens the activity that p_from started last. */
	protected static <T extends Activity> T next(Activity p_from, Class<T> p_class) {
		return startScreen(p_class, started(p_from));
	}

	/** Hands the result that p_finished closed with back to p_caller, which started it (itself or from a fragment). */
	protected static void returnResult(Activity p_caller, Activity p_finished) {
		assertTrue("the screen closes", p_finished.isFinishing());
		shadowOf(p_caller).receiveResult(p_finished.getIntent(), shadowOf(p_finished).getResultCode(),
				shadowOf(p_finished).getResultIntent());
		idle();
	}

	/** Stores the account the tests log in with. */
	protected static void storeAccount(Activity p_screen) {
		RegistrationInfoVo l_account = new RegistrationInfoVo();
		l_account.setEmail(EMAIL);
		l_account.setPassword(PASSWORD);
		new RegistrationInfoDao(p_screen).insertRegistrationInfoData(l_account);
	}

	/** A patient filed under category id 1 with this category name. */
	protected static PatientInfoVo patient(String p_first, String p_last, String p_email, String p_tag) {
		PatientInfoVo l_patient = new PatientInfoVo();
		l_patient.setFirstName(p_first);
		l_patient.setLastName(p_last);
		l_patient.setEmail(p_email);
		l_patient.setPatientCategoryId("1");
		l_patient.setPatientCategoryName(p_tag);
		return l_patient;
	}

	/** Starts the app with the account and p_patients stored, and logs in; returns the main screen. */
	protected MainActivity logIn(PatientInfoVo... p_patients) throws InterruptedException {
		return logInKeepingController(p_patients).get();
	}

	/** Logs in as logIn does; returns the main screen's controller. */
	protected ActivityController<MainActivity> logInKeepingController(PatientInfoVo... p_patients)
			throws InterruptedException {
		LoginActivity l_login = startApp();
		storeAccount(l_login);
		PatientInfoDao l_patients = new PatientInfoDao(l_login);
		for (PatientInfoVo l_patient : p_patients) {
			l_patients.insertPatientInfoData(l_patient);
		}
		return logInFrom(l_login);
	}

	/** Types the stored account into the login screen and logs in; returns the main screen's controller. */
	protected static ActivityController<MainActivity> logInFrom(LoginActivity p_login) {
		type(p_login, R.id.la_etEamil, EMAIL);
		type(p_login, R.id.la_etPassword, PASSWORD);
		click(p_login.findViewById(R.id.la_ivLogin));
		return startController(MainActivity.class, started(p_login));
	}

	/** A view of the activity's custom action bar. */
	protected static View barButton(Activity p_activity, int p_id) {
		return p_activity.getActionBar().getCustomView().findViewById(p_id);
	}

	/** Taps the settings button of the main screen, then the menu item with this title. */
	protected static void pickMenuItem(MainActivity p_main, int p_title) {
		click(barButton(p_main, R.id.ca_btnSettings));
		PopupWindow l_popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("the settings menu opens", l_popup);
		ViewGroup l_items = (ViewGroup) l_popup.getContentView();
		String l_title = p_main.getString(p_title);
		for (int i = 0; i < l_items.getChildCount(); i++) {
			if (l_title.contentEquals(((TextView) l_items.getChildAt(i)).getText())) {
				click(l_items.getChildAt(i));
				return;
			}
		}
		throw new AssertionError("no menu item " + l_title);
	}

	/** The message of the latest alert dialog. */
	protected static String latestMessage() {
		AlertDialog l_dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("a dialog is shown", l_dialog);
		return shadowOf(l_dialog).getMessage().toString();
	}

	/** The first TextView under p_view whose text is p_text, or null. */
	protected static View findText(View p_view, String p_text) {
		if (p_view instanceof TextView && p_text.equals(((TextView) p_view).getText().toString())) {
			return p_view;
		}
		if (p_view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) p_view).getChildCount(); i++) {
				View l_found = findText(((ViewGroup) p_view).getChildAt(i), p_text);
				if (l_found != null) {
					return l_found;
				}
			}
		}
		return null;
	}

	/** Each of p_lines stands as a whole line of p_text, as a label and its value in an e-mail. */
	protected static void assertLines(String p_text, String... p_lines) {
		List<String> l_lines = Arrays.asList(p_text.split("\n"));
		for (String l_line : p_lines) {
			assertTrue(l_line + " on its own line of " + p_text, l_lines.contains(l_line));
		}
	}

	/** Taps the positive (OK or Yes) button of the dialog shown last, which must be an alert dialog. */
	protected static void pressPositiveButton() {
		Dialog l_dialog = ShadowDialog.getLatestDialog();
		assertTrue("an alert dialog is shown", l_dialog instanceof AlertDialog);
		click(((AlertDialog) l_dialog).getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/** Taps p_button and sets the date picker it opens to p_date. */
	protected static void pickDate(View p_button, Calendar p_date) {
		click(p_button);
		DatePickerDialog l_picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		l_picker.updateDate(p_date.get(Calendar.YEAR), p_date.get(Calendar.MONTH), p_date.get(Calendar.DAY_OF_MONTH));
		click(l_picker.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/** Taps p_button and sets the time picker it opens to p_hour:p_minute. */
	protected static void pickTime(View p_button, int p_hour, int p_minute) {
		click(p_button);
		TimePickerDialog l_picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		l_picker.updateTime(p_hour, p_minute);
		click(l_picker.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/** Today moved by p_days days (back for a negative number). */
	protected static Calendar inDays(int p_days) {
		Calendar l_date = Calendar.getInstance();
		l_date.add(Calendar.DAY_OF_MONTH, p_days);
		return l_date;
	}

	/** The date as the app writes it: day/month/year. */
	protected static String dateText(Calendar p_date) {
		return p_date.get(Calendar.DAY_OF_MONTH) + "/" + (p_date.get(Calendar.MONTH) + 1) + "/" + p_date.get(Calendar.YEAR);
	}

	/** Lays a list out on a 1000 by 4000 screen, so its rows exist as views. */
	protected static <T extends View> T layOut(T p_view) {
		p_view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		p_view.layout(0, 0, 1000, 4000);
		return p_view;
	}

	/** The view of the row at p_position, once the list is laid out. */
	protected static View row(RecyclerView p_list, int p_position) {
		return layOut(p_list).findViewHolderForAdapterPosition(p_position).itemView;
	}
}
