package com.torvivel.patient_track;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.torvivel.patient_track.view.LoginActivity;
import com.torvivel.patient_track.view.MainActivity;
import com.torvivel.patienttracker.dao.PatientInfoDao;
import com.torvivel.patienttracker.dao.RegistrationInfoDao;
import com.torvivel.patienttracker.vo.PatientInfoVo;
import com.torvivel.patienttracker.vo.RegistrationInfoVo;

import org.robolectric.shadows.ShadowAlertDialog;

/** Log-in with one stored patient, who the main screen selects, and the steps that pass a result back. */
public abstract class PatientJobBase extends AppTestBase {

	protected static final String PATIENT_EMAIL = "ann.lee@example.com";

	/** Starts the app, stores an account and a patient, logs in; returns the main screen. */
	protected MainActivity logInWithPatient() throws InterruptedException {
		LoginActivity l_login = startApp();
		RegistrationInfoVo l_account = new RegistrationInfoVo();
		l_account.setEmail(EMAIL);
		l_account.setPassword(PASSWORD);
		new RegistrationInfoDao(l_login).insertRegistrationInfoData(l_account);
		PatientInfoVo l_patient = new PatientInfoVo();
		l_patient.setFirstName("Ann");
		l_patient.setLastName("Lee");
		l_patient.setEmail(PATIENT_EMAIL);
		l_patient.setPatientCategoryId("1");
		l_patient.setPatientCategoryName("Ward A");
		new PatientInfoDao(l_login).insertPatientInfoData(l_patient);
		((EditText) l_login.findViewById(R.id.la_etEamil)).setText(EMAIL);
		((EditText) l_login.findViewById(R.id.la_etPassword)).setText(PASSWORD);
		l_login.findViewById(R.id.la_ivLogin).performClick();
		idle();
		return next(l_login, MainActivity.class);
	}

	/** The intent the activity started last (kept to hand the result back). */
	protected static Intent started(Activity p_from) {
		Intent l_intent = shadowOf(p_from).getNextStartedActivity();
		assertNotNull("a screen was started", l_intent);
		return l_intent;
	}

	/** Hands the result the finished screen set back to the activity (or fragment) that started it. */
	protected static void returnResult(Activity p_parent, Intent p_request, Activity p_finished) {
		shadowOf(p_parent).receiveResult(p_request, shadowOf(p_finished).getResultCode(), shadowOf(p_finished).getResultIntent());
		idle();
	}

	/** Presses a button of the dialog shown last. */
	protected static AlertDialog press(int p_which) {
		AlertDialog l_dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull("a dialog is shown", l_dialog);
		l_dialog.getButton(p_which).performClick();
		idle();
		return l_dialog;
	}

	protected static final int OK = DialogInterface.BUTTON_POSITIVE;
}
