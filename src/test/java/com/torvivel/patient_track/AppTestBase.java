package com.torvivel.patient_track;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.torvivel.patient_track.view.LoginActivity;
import com.torvivel.patient_track.view.MainActivity;
import com.torvivel.patient_track.view.SplashActivity;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.dao.RegistrationInfoDao;
import com.torvivel.patienttracker.db.Common;
import com.torvivel.patienttracker.vo.RegistrationInfoVo;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user does (SplashActivity, then LoginActivity) and resets the static state
 * that outlives a test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static final String EMAIL = "doctor@example.com";
	protected static final String PASSWORD = "secret1";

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
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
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

	protected static <T extends Activity> T startScreen(Class<T> p_class, Intent p_intent) {
		T l_activity = Robolectric.buildActivity(p_class, p_intent).setup().get();
		idle();
		return l_activity;
	}

	/** Opens the activity that p_from started last. */
	protected static <T extends Activity> T next(Activity p_from, Class<T> p_class) {
		Intent l_intent = shadowOf(p_from).getNextStartedActivity();
		assertNotNull("a screen was started", l_intent);
		return startScreen(p_class, l_intent);
	}

	/** Starts the app with an account and logs in; returns the main screen. */
	protected MainActivity logIn() throws InterruptedException {
		LoginActivity l_login = startApp();
		RegistrationInfoVo l_account = new RegistrationInfoVo();
		l_account.setEmail(EMAIL);
		l_account.setPassword(PASSWORD);
		new RegistrationInfoDao(l_login).insertRegistrationInfoData(l_account);
		((EditText) l_login.findViewById(R.id.la_etEamil)).setText(EMAIL);
		((EditText) l_login.findViewById(R.id.la_etPassword)).setText(PASSWORD);
		l_login.findViewById(R.id.la_ivLogin).performClick();
		idle();
		return next(l_login, MainActivity.class);
	}
}
