/*
 * Runs a login screen that checks an entered email and password against the registration records
 * read from the local database, and opens MainActivity on a match. onCreate binds the views,
 * creates the DAO and prefills the fields from shared preferences. onResume then re-reads the
 * registrations to decide whether the signup button shows, and whether to restore remembered
 * credentials or wipe all stored preferences. onClick routes taps to login, signup,
 * forgot-password and help; the login branch depends on CustomValidator's static error flag. Each
 * lookup reloads the whole registration list into the shared field m_registrationInfoVos and
 * filters it in memory.
 */
package com.torvivel.patient_track.view;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.common.ActivityHelper;
import com.torvivel.patienttracker.common.AppClearObjectListner;
import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.ApplicationSetting;
import com.torvivel.patienttracker.common.CommonUtils;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.common.CustomValidator;
import com.torvivel.patienttracker.core.DialogActivity;
import com.torvivel.patienttracker.dao.RegistrationInfoDao;
import com.torvivel.patienttracker.db.Common;
import com.torvivel.patienttracker.vo.RegistrationInfoVo;

import java.util.ArrayList;

/**
 * The Class LoginActivity.It contain Logic of User Login if User is already
 * Signup then User Can directly enter the application Else User have to signup
 * for enter into application.
 * 
 */

public class LoginActivity extends BaseActivity implements
		View.OnClickListener , AppClearObjectListner{

	private ImageView m_ivLogin = null;

	private ImageView m_ivSignup = null;
	
	private EditText m_etEmail;
	
	private RelativeLayout m_rlMainContainer = null;

	private CheckBox m_chRemember;

	private EditText m_etPassword;

	private TextView m_tvForgetPassword, m_tvHelp;
	
	/**
	 * True when at least one registration exists. checkUserData recomputes it on every onResume,
	 * and the forgot-password branch of onClick reads it.
	 */
	private boolean m_isSignup;

	private ActionBar m_actionBar = null;

	private View m_customActionBar = null;

	private ImageView m_btnTopLeftButton;

	private TextView m_tvTitle;

	private ImageView m_btnSettings, m_btnPurchase, m_btnEvent;

	private boolean mIsFirst;
	
	private Context m_context;

	/**
	 * Reused by every navigation branch in onClick; it holds only the most recently built intent.
	 */
	private Intent m_commanIntent;

	private RegistrationInfoDao m_registrationInfoDao = null;

	/**
	 * Overwritten by each of the three lookup methods, so it reflects whichever query ran last.
	 */
	private ArrayList<RegistrationInfoVo> m_registrationInfoVos = null;

	/**
	 * Fetch the password of the registered user with the given email from the database
	 */
	private String getStringFromDb(String email) {
		String password = null;
		// Returns null when the email is null, when no record matches, or when the DAO throws. The
		// first record whose email is exactly equal wins, and the comparison is case-sensitive.
		try {

			// Passes no filter arguments and matches the email in the loop below instead.
			m_registrationInfoVos = m_registrationInfoDao
					.getRegistrationInfoData(null, null, null, null, null, null);
			if (m_registrationInfoVos != null) {
				for (RegistrationInfoVo vo : m_registrationInfoVos) {
					if (email != null && email.equals(vo.getEmail())) {
						password = vo.getPassword();
						break;
					}
				}
			}
		} catch (AppException e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		return password;
	}

	/**
	 * Compares the input data in the login screen with database
	 */
	public boolean checkLoginData(String email, String password) {

		try {

			m_registrationInfoVos = m_registrationInfoDao
					.getRegistrationInfoData(null, null, null, null, null, null);
			if (m_registrationInfoVos != null) {
				for (int i = 0; i < m_registrationInfoVos.size(); i++) {
					// Email and password must both match the same record exactly. Because a DAO
					// failure falls through to false, a database error looks the same as a wrong
					// login.
					if (email.equals(m_registrationInfoVos.get(i).getEmail())
							&& password.equals(m_registrationInfoVos.get(i)
									.getPassword())) {
						return true;
					}
				}
			}

		} catch (AppException e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}

		return false;
	}

	/**
	 * Check if user data is present in the database
	 */
	public boolean checkUserData() {

		try {

			m_registrationInfoVos = m_registrationInfoDao
					.getRegistrationInfoData(null, null, null, null, null, null);
			// Besides answering, this toggles the signup button: it is hidden once any
			// registration exists and shown when there are none. On a DAO failure it returns false
			// and leaves the visibility unchanged.
			if (null != m_registrationInfoVos && m_registrationInfoVos.size() > 0) {
				m_ivSignup.setVisibility(View.GONE);
				return true;
			}
			if (null == m_registrationInfoVos
					|| m_registrationInfoVos.size() == 0) {
				m_ivSignup.setVisibility(View.VISIBLE);
				return false;
			}
		} catch (AppException e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		return false;
	}

	@Override
	public void clearView() {

		// Unbinding is wrapped so that a failure there still lets every reference below be nulled.
		try {
			ActivityHelper.unbindLayoutViews(m_rlMainContainer);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		m_rlMainContainer = null;
		m_tvHelp = null;
		m_tvForgetPassword = null;
		m_tvTitle = null;
		m_ivLogin = null;
		m_ivSignup = null;
		m_btnPurchase = null;
		m_btnSettings = null;
		m_btnTopLeftButton = null;
		m_etEmail = null;
		m_etPassword = null;
		m_chRemember = null;
		m_context = null;
		m_actionBar = null;
		m_customActionBar = null;
		m_btnEvent = null;
		m_registrationInfoVos = null;
		m_registrationInfoDao = null;
	
	}

	/**
	 * Fitted customized actionbar in this activity
	 */

	public void initCustomizedActionBar() {
		// action bar
		m_actionBar = getActionBar();
		// Inflated without a parent because the action bar takes it as its custom view.
		m_customActionBar = getLayoutInflater().inflate(
				R.layout.custom_actionbar, null);
		m_actionBar.setCustomView(m_customActionBar);
		m_actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		m_actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		m_btnTopLeftButton = (ImageView) m_customActionBar
				.findViewById(R.id.ca_btnTopLeftButton);
		m_tvTitle = (TextView) m_customActionBar.findViewById(R.id.ca_tvTitle);
		m_btnSettings = (ImageView) m_customActionBar
				.findViewById(R.id.ca_btnSettings);
		m_btnPurchase = (ImageView) m_customActionBar
				.findViewById(R.id.ca_btnPurchase);
		m_btnEvent = (ImageView) m_customActionBar
				.findViewById(R.id.ca_btnEvent);
		// Every action-bar button is hidden, leaving only the app name as the title.
		m_btnEvent.setVisibility(View.GONE);
		m_tvTitle.setText(getResources().getString(R.string.app_name));
		m_btnPurchase.setVisibility(View.GONE);
		m_btnTopLeftButton.setVisibility(View.GONE);
		m_btnSettings.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs on any return, including from MainActivity started with request code 18, and
		// empties both fields. onResume runs afterwards and refills them when Remember was
		// checked.
		m_etEmail.setText("");
		m_etPassword.setText("");
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	@SuppressLint("NonConstantResourceId")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.la_ivLogin:
			try {
				// The trimmed email is written back so the validators see the same text that
				// checkLoginData later compares.
				m_etEmail.setText(m_etEmail.getText().toString().trim());
				// isError is a static flag shared through CustomValidator, so it is reset before
				// the two validators can set it. If either validator throws, the error is only
				// logged and the flag's value at that moment still decides below.
				CustomValidator.isError = false;
				CustomValidator.validateForEmptyValue(m_etPassword,
						getString(R.string.empty_password));
				CustomValidator.validateEmail
						(m_context,
								m_etEmail,
								getString(R.string.invalid_email),
								getResources().getString(
										R.string.invalid_email));
			} catch (Throwable e) {
				ApplicationCustomLogHandler.printErrorlog(e);
			}
			if (!CustomValidator.isError) {
				if (checkLoginData(m_etEmail.getText().toString().trim(),
						m_etPassword.getText().toString())) {
					// When checked, the flag, the email and the password are all stored. When
					// unchecked, only the flag is cleared, so a previously stored Email stays in
					// preferences.
					if (m_chRemember.isChecked()) {
						ApplicationSetting.setBooleanSharedPref(this,
								"Checked", true);
						ApplicationSetting
								.setStringSharedPref(
										this,
										"Email",
										m_etEmail.getText().toString().trim());
						ApplicationSetting.setStringSharedPref(this,
								"Password", m_etPassword.getText()
										.toString());
					} else {
						ApplicationSetting.setBooleanSharedPref(this,
								"Checked", false);
					}
					// login success with google analytics
					CommonUtils.trackEvent(
							"Login",
							"Click",
							Constants.USER_EMAIL = m_etEmail.getText()
									.toString().trim()
									);
					m_commanIntent = new Intent(m_context, MainActivity.class);
					// Request code 18 marks this launch; onActivityResult clears the fields for
					// any code.
					startActivityForResult(m_commanIntent,
							18);

				} else {
					DialogActivity.showDialog(m_context,
							getString(R.string.invalid_usernamePassword),true,1);
				}

			}
			break;

		case R.id.la_ivSignup:
			// next form code for a new user
			m_commanIntent = new Intent(m_context,
					RegistrationActivity.class);
			startActivity(m_commanIntent);
			break;

		case R.id.la_tvForgotPassword:
			// Opens RegistrationActivity with the extra Activity set to 2 only when a registration
			// exists; otherwise a not-registered dialog is shown.
			if (m_isSignup) {
				m_commanIntent = new Intent(m_context,
						RegistrationActivity.class);
				m_commanIntent.putExtra("Activity", 2);
				startActivity(m_commanIntent);
			} else
				DialogActivity.showDialog(m_context,
						getString(R.string.user_not_registerd),true,1);
			break;

		case R.id.la_tvHelp:
			m_commanIntent = new Intent(this, HelpActivity.class);
			startActivity(m_commanIntent);
			break;
		}
	}

	@Override
	/**
	 * Initialize view and set Listener
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_layout);
		m_context = this;
		CommonUtils.initGoogleAnalytics(this.getApplicationContext());

		// Called before any view or DAO setup, so the database is checked before
		// RegistrationInfoDao is built from this context.
		Common.CheckDB(this);
		m_etEmail = (EditText) findViewById(R.id.la_etEamil);
		m_etPassword = (EditText) findViewById(R.id.la_etPassword);
		m_ivLogin = (ImageView) findViewById(R.id.la_ivLogin);
		m_ivSignup = (ImageView) findViewById(R.id.la_ivSignup);
		m_chRemember = (CheckBox) findViewById(R.id.la_chRemember);
		m_tvForgetPassword = (TextView) findViewById(R.id.la_tvForgotPassword);
		m_tvHelp = (TextView) findViewById(R.id.la_tvHelp);
		m_rlMainContainer = (RelativeLayout)findViewById(R.id.la_rlMainContainer);

		m_ivLogin.setOnClickListener(this);
		m_tvForgetPassword.setOnClickListener(this);
		m_tvHelp.setOnClickListener(this);
		m_ivSignup.setOnClickListener(this);

		m_registrationInfoDao = new RegistrationInfoDao(m_context);
		m_registrationInfoVos = new ArrayList<RegistrationInfoVo>();

		initCustomizedActionBar();

		// The default is the field's current text, which is still empty at this point, so a
		// missing Email preference yields an empty string.
		String email = ApplicationSetting.getStringSharedPref(m_context,
				"Email", m_etEmail.getText().toString().trim());
		// Prefill runs only when IsFirst is false or absent. Here the password comes from the
		// database record for the stored email, not from the Password preference.
		if (!ApplicationSetting.getBooleanSharedPref(m_context,
				"IsFirst", false)) {
			m_etEmail.setText(email);
			if (ApplicationSetting.getBooleanSharedPref(m_context,
					"Checked", false)) {
				String pass = getStringFromDb(email);
				m_etPassword.setText(pass);
			}
		}
	}

	@Override
	public void onDestroy() {
		// The database is closed before clearView drops the DAO reference.
		Common.closeDatabase();
		
		clearView();
		
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// tracking screen
		CommonUtils.trackScreen("LoginScreen", "LoginActivity");
		// With no registration, every shared preference is cleared, so stale Remember values
		// cannot refill the fields for a later signup.
		m_isSignup = checkUserData();

		if (!m_isSignup) {
			ApplicationCustomLogHandler.printInfolog("LogonActivity", "Clear Shared Prefs");
			ApplicationSetting.clearSharedPref(this);
		} else {
			if (ApplicationSetting.getBooleanSharedPref(this, "Checked",
					false)) {
				m_etEmail.setText(ApplicationSetting.getStringSharedPref(this,
						"Email", ""));
				m_etPassword.setText(ApplicationSetting.getStringSharedPref(
						this, "Password", ""));
				m_chRemember.setChecked(true);
				// Keeps the keyboard hidden when both fields were restored.
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
		}
	}
}
