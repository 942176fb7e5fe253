package com.torvivel.patient_track;

import com.torvivel.patient_track.view.MainActivity;

/** Log-in with the one stored patient the appointment, disease and lab report jobs share, who the main screen selects. */
public abstract class PatientJobBase extends AppTestBase {

	protected static final String PATIENT_EMAIL = "ann.lee@example.com";

	/** Starts the app with the account and the patient Ann Lee stored, and logs in; returns the main screen. */
	protected MainActivity logInWithPatient() throws InterruptedException {
		return logIn(patient("Ann", "Lee", PATIENT_EMAIL, "Ward A"));
	}
}
