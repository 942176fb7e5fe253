/*
 * Checks the way into the app. Starting it must open the database, set the image path and reach a
 * login screen whose email, password, login and sign-up views are visible. Recreating the splash
 * screen, as a rotation does, must neither crash nor start login twice.
 */
package com.torvivel.patient_track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.torvivel.patient_track.view.LoginActivity;
import com.torvivel.patient_track.view.SplashActivity;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.db.Common;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StartTest extends AppTestBase {

	@Test
	public void startReachesLoginWithItsViews() throws Exception {
		LoginActivity l_login = startApp();
		assertNotNull(Constants.IMAGEPATH);
		assertNotNull("the database is open", Common.SQLITE_DATABASE);
		assertEquals(View.VISIBLE, l_login.findViewById(R.id.la_etEamil).getVisibility());
		assertEquals(View.VISIBLE, l_login.findViewById(R.id.la_etPassword).getVisibility());
		assertEquals(View.VISIBLE, l_login.findViewById(R.id.la_ivLogin).getVisibility());
		// No account yet: sign-up is offered.
		assertEquals(View.VISIBLE, l_login.findViewById(R.id.la_ivSignup).getVisibility());
	}

	@Test
	public void rotatingTheSplashOpensLoginOnceWithoutACrash() throws Exception {
		// Crashes from any thread are collected by a temporary default handler, since a failure
		// off the test thread would not fail the test by itself.
		List<Throwable> l_crashes = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler l_handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((p_thread, p_error) -> l_crashes.add(p_error));
		try {
			ActivityController<SplashActivity> l_splash = Robolectric.buildActivity(SplashActivity.class).setup();
			// recreate() gives a second splash instance, so two waits may be pending.
			l_splash.recreate();
			// The sleep is longer than the splash's 3 s wait, and idle then runs what became due.
			Thread.sleep(3500);
			idle();
			assertEquals("[]", l_crashes.toString());
			Application l_app = RuntimeEnvironment.getApplication();
			assertEquals(LoginActivity.class.getName(), shadowOf(l_app).getNextStartedActivity().getComponent().getClassName());
			// A second start would show up here, so null proves login was opened exactly once.
			assertNull(shadowOf(l_app).getNextStartedActivity());
		} finally {
			// The previous handler is put back even when an assertion fails, so later tests see
			// the usual crash handling.
			Thread.setDefaultUncaughtExceptionHandler(l_handler);
		}
	}
}
