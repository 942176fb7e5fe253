package com.torvivel.patient_track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.torvivel.patient_track.view.HelpActivity;
import com.torvivel.patient_track.view.LoginActivity;
import com.torvivel.patient_track.view.MainActivity;
import com.torvivel.patient_track.view.RegistrationActivity;
import com.torvivel.patienttracker.common.ApplicationConstant;
import com.torvivel.patienttracker.common.ApplicationSetting;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.common.RateTheAppDialog;
import com.torvivel.patienttracker.dao.RegistrationInfoDao;
import com.torvivel.patienttracker.vo.RegistrationInfoVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The account jobs of issue 3, each run from the app's start through the real screens. */
public class AccountJobsTest extends AppTestBase {

	/** ApplicationSetting caches one preferences instance in a static field; drop it between tests. */
	@Before
	@After
	public void dropCachedPreferences() {
		ApplicationConstant.sharedPreference = null;
		ApplicationConstant.sharedPrefEditor = null;
	}

	private static void type(Activity p_screen, int p_id, String p_text) {
		((EditText) p_screen.findViewById(p_id)).setText(p_text);
	}

	private static String text(Activity p_screen, int p_id) {
		return ((EditText) p_screen.findViewById(p_id)).getText().toString();
	}

	private static void click(Activity p_screen, int p_id) {
		p_screen.findViewById(p_id).performClick();
		idle();
	}

	private static ArrayList<RegistrationInfoVo> accounts(Activity p_screen) throws Exception {
		return new RegistrationInfoDao(p_screen).getRegistrationInfoData(null, null, null, null, null, null);
	}

	private static AlertDialog latestAlert() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String alertMessage() {
		return shadowOf(latestAlert()).getMessage().toString();
	}

	private static void storeAccount(Activity p_screen) throws Exception {
		RegistrationInfoVo l_account = new RegistrationInfoVo();
		l_account.setEmail(EMAIL);
		l_account.setPassword(PASSWORD);
		new RegistrationInfoDao(p_screen).insertRegistrationInfoData(l_account);
	}

	/** An account made earlier: the app is started once, the account stored, and the app started again. */
	private LoginActivity startWithAccount() throws Exception {
		storeAccount(startApp());
		return startApp();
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
		type(l_reg, R.id.ra_etEamil, EMAIL);
		type(l_reg, R.id.ra_etPassword, PASSWORD);
		type(l_reg, R.id.ra_etRetypePassword, PASSWORD);
		click(l_reg, R.id.ra_ivSignup);

		ArrayList<RegistrationInfoVo> l_rows = accounts(l_reg);
		assertEquals(1, l_rows.size());
		assertEquals(EMAIL, l_rows.get(0).getEmail());
		assertEquals(PASSWORD, l_rows.get(0).getPassword());
		assertEquals(l_reg.getString(R.string.registration_success), alertMessage());
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(l_reg.isFinishing());
		next(l_reg, MainActivity.class);
	}

	@Test
	public void logInWithRememberMeFillsTheFieldsOnTheNextStart() throws Exception {
		LoginActivity l_login = startWithAccount();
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
		assertEquals(2, l_reset.getIntent().getIntExtra("Activity", 0));
		type(l_reset, R.id.ra_etEamil, EMAIL);
		type(l_reset, R.id.ra_etPassword, "newpass9");
		type(l_reset, R.id.ra_etRetypePassword, "newpass9");
		click(l_reset, R.id.ra_ivSignup);

		assertEquals(l_reset.getString(R.string.password_change_successfully), alertMessage());
		ArrayList<RegistrationInfoVo> l_rows = accounts(l_reset);
		assertEquals(1, l_rows.size());
		assertEquals("newpass9", l_rows.get(0).getPassword());
		logInWith(l_login, "newpass9", false);
		next(l_login, MainActivity.class);
	}

	@Test
	public void accountMistakesAreRefused() throws Exception {
		// Sign-up with a retyped password that differs: the mismatch message, nothing stored.
		LoginActivity l_first = startApp();
		click(l_first, R.id.la_ivSignup);
		RegistrationActivity l_reg = next(l_first, RegistrationActivity.class);
		type(l_reg, R.id.ra_etEamil, EMAIL);
		type(l_reg, R.id.ra_etPassword, PASSWORD);
		type(l_reg, R.id.ra_etRetypePassword, "different");
		click(l_reg, R.id.ra_ivSignup);
		assertEquals(l_reg.getString(R.string.retypePassword_mismatch),
				((EditText) l_reg.findViewById(R.id.ra_etRetypePassword)).getError().toString());
		assertEquals(0, accounts(l_reg).size());

		// With an account: a wrong password gives the invalid user/password dialog, no main screen.
		storeAccount(l_reg);
		LoginActivity l_login = startApp();
		logInWith(l_login, "wrong", false);
		assertEquals(l_login.getString(R.string.invalid_usernamePassword), alertMessage());
		assertNull(shadowOf(l_login).getNextStartedActivity());

		// Reset for an e-mail that is not registered: its message, the password stays.
		click(l_login, R.id.la_tvForgotPassword);
		RegistrationActivity l_reset = next(l_login, RegistrationActivity.class);
		type(l_reset, R.id.ra_etEamil, "nobody@example.com");
		type(l_reset, R.id.ra_etPassword, "newpass9");
		type(l_reset, R.id.ra_etRetypePassword, "newpass9");
		click(l_reset, R.id.ra_ivSignup);
		assertEquals(l_reset.getString(R.string.enter_valid_email), alertMessage());
		assertEquals(PASSWORD, accounts(l_reset).get(0).getPassword());
	}

	@Test
	public void helpLoadsTheHelpPage() throws Exception {
		LoginActivity l_login = startApp();
		click(l_login, R.id.la_tvHelp);
		HelpActivity l_help = next(l_login, HelpActivity.class);
		WebView l_web = l_help.findViewById(R.id.ha_wvHelp);
		assertEquals(l_help.getString(R.string.help_url), shadowOf(l_web).getLastLoadedUrl());
	}

	@Test
	public void logOutAsksAndReturnsToLogin() throws Exception {
		MainActivity l_main = logIn();
		click(l_main, R.id.ca_btnTopLeftButton);
		assertEquals(l_main.getString(R.string.logout_msg), alertMessage());
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// MainActivity was started for a result by LoginActivity, which lies beneath it.
		assertTrue(l_main.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(l_main).getResultCode());
	}

	@Test
	public void ratePromptOpensTheStorePage() throws Exception {
		LoginActivity l_login = startWithAccount();
		ApplicationSetting.setIntSharedPref(l_login, "RateAppCounter", Constants.SHOW_RATE_APP_DIALOG - 1);
		logInWith(l_login, PASSWORD, false);
		next(l_login, MainActivity.class);
		assertEquals(Constants.SHOW_RATE_APP_DIALOG,
				ApplicationSetting.getIntSharedPref(l_login, "RateAppCounter", 0));
		assertFalse(ShadowDialog.getLatestDialog() instanceof RateTheAppDialog);

		// The next start of the main screen reaches the count and asks.
		logInWith(l_login, PASSWORD, false);
		MainActivity l_main = next(l_login, MainActivity.class);
		Dialog l_rate = ShadowDialog.getLatestDialog();
		assertTrue(l_rate instanceof RateTheAppDialog);
		assertTrue(l_rate.isShowing());
		l_rate.findViewById(R.id.rpt_btnRatePT).performClick();
		idle();
		Intent l_store = shadowOf(l_main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, l_store.getAction());
		assertEquals(l_main.getString(R.string.market_place_url) + l_main.getPackageName(),
				l_store.getDataString());
		assertFalse(l_rate.isShowing());
	}
}
