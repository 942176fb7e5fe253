/*
 * Runs each account job end to end under Robolectric through the real screens. Every test starts
 * the app through the base class (splash, then login), types into views and taps them by id, and
 * opens whichever screen the last step started. It then checks the rows in the registration table,
 * the message of the latest alert dialog and the intents that were started. When a test needs an
 * earlier account, it stores one straight through the DAO rather than through the sign-up form.
 */
package com.torvivel.patient_track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.torvivel.patient_track.view.HelpActivity;
import com.torvivel.patient_track.view.LoginActivity;
import com.torvivel.patient_track.view.MainActivity;
import com.torvivel.patient_track.view.RegistrationActivity;
import com.torvivel.patienttracker.common.ApplicationSetting;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.common.RateTheAppDialog;
import com.torvivel.patienttracker.dao.RegistrationInfoDao;
import com.torvivel.patienttracker.vo.RegistrationInfoVo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The account jobs, each run from the app's start through the real screens. */
public class AccountJobsTest extends AppTestBase {

	/**
	 * Reads the current text of the field with this id; the view must be an EditText or the cast
	 * fails.
	 */
	private static String text(Activity p_screen, int p_id) {
		return ((EditText) p_screen.findViewById(p_id)).getText().toString();
	}

	private static void click(Activity p_screen, int p_id) {
		click(p_screen.findViewById(p_id));
	}

	/**
	 * Reads the registration rows through the DAO with null for all six query arguments; the tests
	 * check the count and the fields of what comes back.
	 */
	private static ArrayList<RegistrationInfoVo> accounts(Activity p_screen) throws Exception {
		return new RegistrationInfoDao(p_screen).getRegistrationInfoData(null, null, null, null, null, null);
	}

	/** An account made earlier: the app is started once, the account stored, and the app started again. */
	private LoginActivity startWithAccount() throws Exception {
		// The first start sets up the app so that storeAccount can write its row. The second start
		// then shows a login screen that already has the account, as a returning user would see.
		storeAccount(startApp());
		return startApp();
	}

	/** Fills the sign-up (or reset) form and taps its button. */
	private static void submitRegistration(RegistrationActivity p_screen, String p_email, String p_password, String p_retyped) {
		// All three fields are filled before the tap, because the sign-up button reads them when
		// it is clicked.
		type(p_screen, R.id.ra_etEamil, p_email);
		type(p_screen, R.id.ra_etPassword, p_password);
		type(p_screen, R.id.ra_etRetypePassword, p_retyped);
		click(p_screen, R.id.ra_ivSignup);
	}

	private static void logInWith(LoginActivity p_login, String p_password, boolean p_remember) {
		type(p_login, R.id.la_etEamil, EMAIL);
		type(p_login, R.id.la_etPassword, p_password);
		((CheckBox) p_login.findViewById(R.id.la_chRemember)).setChecked(p_remember);
		click(p_login, R.id.la_ivLogin);
	}

	@Test
	public void registerStoresTheAccountAndOpensMain() throws Exception {
		LoginActivity l_login = startApp();
		click(l_login, R.id.la_ivSignup);
		RegistrationActivity l_reg = next(l_login, RegistrationActivity.class);
		submitRegistration(l_reg, EMAIL, PASSWORD, PASSWORD);

		ArrayList<RegistrationInfoVo> l_rows = accounts(l_reg);
		assertEquals(1, l_rows.size());
		assertEquals(EMAIL, l_rows.get(0).getEmail());
		assertEquals(PASSWORD, l_rows.get(0).getPassword());
		assertEquals(l_reg.getString(R.string.registration_success), latestMessage());
		// The registration screen finishes and opens the main screen only after the success dialog
		// is confirmed.
		pressPositiveButton();
		assertTrue(l_reg.isFinishing());
		next(l_reg, MainActivity.class);
	}

	@Test
	public void logInWithRememberMeFillsTheFieldsOnTheNextStart() throws Exception {
		LoginActivity l_login = startWithAccount();
		// Nothing was remembered yet, so no stored password is filled in.
		assertEquals("", text(l_login, R.id.la_etPassword));
		// Ticking remember-me on this log-in is what puts the e-mail and password into the fields
		// on the next start.
		logInWith(l_login, PASSWORD, true);
		next(l_login, MainActivity.class);

		// The next start reads the preferences back from their file, as a new process does.
		dropCachedPreferences();
		LoginActivity l_again = startApp();
		assertEquals(EMAIL, text(l_again, R.id.la_etEamil));
		assertEquals(PASSWORD, text(l_again, R.id.la_etPassword));
		assertTrue(((CheckBox) l_again.findViewById(R.id.la_chRemember)).isChecked());
	}

	@Test
	public void resetPasswordUpdatesTheRowAndTheNewPasswordLogsIn() throws Exception {
		LoginActivity l_login = startWithAccount();
		click(l_login, R.id.la_tvForgotPassword);
		RegistrationActivity l_reset = next(l_login, RegistrationActivity.class);
		// The forgot-password link opens RegistrationActivity in reset mode, marked by the
		// "Activity" extra set to 2; if the extra were missing, the default of 0 would fail this
		// check.
		assertEquals(2, l_reset.getIntent().getIntExtra("Activity", 0));
		submitRegistration(l_reset, EMAIL, "newpass9", "newpass9");

		assertEquals(l_reset.getString(R.string.password_change_successfully), latestMessage());
		ArrayList<RegistrationInfoVo> l_rows = accounts(l_reset);
		// The reset changes the existing row rather than adding a second one, so there is still
		// one row and it has the new password.
		assertEquals(1, l_rows.size());
		assertEquals("newpass9", l_rows.get(0).getPassword());
		// Logs in again from the first login screen, which is still alive, to show that the new
		// password is accepted there.
		logInWith(l_login, "newpass9", false);
		next(l_login, MainActivity.class);
	}

	@Test
	public void accountMistakesAreRefused() throws Exception {
		// Sign-up with a retyped password that differs: the mismatch message, nothing stored.
		LoginActivity l_first = startApp();
		click(l_first, R.id.la_ivSignup);
		RegistrationActivity l_reg = next(l_first, RegistrationActivity.class);
		submitRegistration(l_reg, EMAIL, PASSWORD, "different");
		assertEquals(l_reg.getString(R.string.retypePassword_mismatch),
				((EditText) l_reg.findViewById(R.id.ra_etRetypePassword)).getError().toString());
		// The mismatch is caught before anything is inserted, so the table stays empty.
		assertEquals(0, accounts(l_reg).size());

		// With an account: a wrong password gives the invalid user/password dialog, no main screen.
		storeAccount(l_reg);
		LoginActivity l_login = startApp();
		logInWith(l_login, "wrong", false);
		assertEquals(l_login.getString(R.string.invalid_usernamePassword), latestMessage());
		// No screen was started, so a wrong password leaves the user on the login screen.
		assertNull(shadowOf(l_login).getNextStartedActivity());

		// Reset for an e-mail that is not registered: its message, the password stays.
		click(l_login, R.id.la_tvForgotPassword);
		RegistrationActivity l_reset = next(l_login, RegistrationActivity.class);
		submitRegistration(l_reset, "nobody@example.com", "newpass9", "newpass9");
		assertEquals(l_reset.getString(R.string.enter_valid_email), latestMessage());
		// The reset was refused, so the registered account keeps its original password.
		assertEquals(PASSWORD, accounts(l_reset).get(0).getPassword());
	}

	@Test
	public void helpLoadsTheHelpPage() throws Exception {
		LoginActivity l_login = startApp();
		click(l_login, R.id.la_tvHelp);
		HelpActivity l_help = next(l_login, HelpActivity.class);
		WebView l_web = l_help.findViewById(R.id.ha_wvHelp);
		// The help screen loads the URL from the help_url string into its WebView.
		assertEquals(l_help.getString(R.string.help_url), shadowOf(l_web).getLastLoadedUrl());
	}

	@Test
	public void logOutAsksAndReturnsToLogin() throws Exception {
		MainActivity l_main = logIn();
		click(l_main, R.id.ca_btnTopLeftButton);
		assertEquals(l_main.getString(R.string.logout_msg), latestMessage());
		pressPositiveButton();
		// MainActivity was started for a result by LoginActivity, which lies beneath it.
		assertTrue(l_main.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(l_main).getResultCode());
	}

	@Test
	public void ratePromptOpensTheStorePage() throws Exception {
		LoginActivity l_login = startWithAccount();
		// Worked example: the counter is set to SHOW_RATE_APP_DIALOG - 1, which is 4. The first
		// start of MainActivity raises it to 5 without showing the dialog, and the next start
		// shows it.
		ApplicationSetting.setIntSharedPref(l_login, "RateAppCounter", Constants.SHOW_RATE_APP_DIALOG - 1);
		logInWith(l_login, PASSWORD, false);
		next(l_login, MainActivity.class);
		assertEquals(Constants.SHOW_RATE_APP_DIALOG,
				ApplicationSetting.getIntSharedPref(l_login, "RateAppCounter", 0));
		// instanceof is false for a null dialog, so this check also passes when no dialog was
		// shown at all.
		assertFalse(ShadowDialog.getLatestDialog() instanceof RateTheAppDialog);

		// The next start of the main screen reaches the count and asks.
		logInWith(l_login, PASSWORD, false);
		MainActivity l_main = next(l_login, MainActivity.class);
		Dialog l_rate = ShadowDialog.getLatestDialog();
		assertTrue(l_rate instanceof RateTheAppDialog);
		assertTrue(l_rate.isShowing());
		// Tapping rate starts an ACTION_VIEW intent whose data is market_place_url followed by the
		// package name, and it dismisses the dialog.
		click(l_rate.findViewById(R.id.rpt_btnRatePT));
		Intent l_store = shadowOf(l_main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, l_store.getAction());
		assertEquals(l_main.getString(R.string.market_place_url) + l_main.getPackageName(),
				l_store.getDataString());
		assertFalse(l_rate.isShowing());
	}
}
