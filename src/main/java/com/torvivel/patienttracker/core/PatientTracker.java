/*
 * Application subclass whose onCreate only runs the platform's default start-up.
 */
package com.torvivel.patienttracker.core;

import android.app.Application;

public class PatientTracker extends Application{
	
	public void onCreate(){
		super.onCreate();
	}
}
