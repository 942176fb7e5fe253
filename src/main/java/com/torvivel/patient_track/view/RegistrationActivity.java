/*
 * Serves two modes from one layout, new-user registration and password reset, chosen in onCreate
 * by the integer "Activity" intent extra. Both modes act on a tap of the signup image in onClick.
 * The tap validates the email and both password fields through CustomValidator's static error
 * flag, compares the two password fields, then looks the email up among all RegistrationInfoDao
 * rows. Registration inserts a new row when the email is unknown, and reset updates the matching
 * row when the email is known. Each success path writes credentials to shared preferences and
 * shows a dialog, and onDestroy calls clearView to drop references.
 */
package com.torvivel.patient_track.view;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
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
import com.torvivel.patienttracker.common.CustomValidator;
import com.torvivel.patienttracker.core.DialogActivity;
import com.torvivel.patienttracker.dao.RegistrationInfoDao;
import com.torvivel.patienttracker.db.Common;
import com.torvivel.patienttracker.vo.RegistrationInfoVo;

import java.util.ArrayList;

public class RegistrationActivity extends BaseActivity implements
		AppClearObjectListner, View.OnClickListener {

	private Context m_context;
	private EditText m_etEmail, m_etPassword, m_etRetypePassword;
	private RelativeLayout m_rlMainContainer;
	private ImageView m_btnTopLeftButton, m_btnSettings,
			m_btnPurchase, m_ivSignup = null;
	private ActionBar m_actionBar;
	private View m_customActionBar = null;
	private TextView m_tvTitle;
	private ImageView m_btnEvent;
	private RegistrationInfoDao m_registrationInfoDao = null;
	/**
	 * A single vo created in onCreate is reused for both insert and update, and its email and
	 * password are overwritten each time.
	 */
	private RegistrationInfoVo m_registrationInfoVo = null;
	private ArrayList<RegistrationInfoVo> m_registrationInfoVos = null;
	/**
	 * Read once in onCreate and checked again on every signup tap to pick the branch.
	 */
	private int m_checkActvity;

	/**
	 * This method is check that is email is exist or not in database.
	 * 
	 * @param String
	 *            email: email of user
	 * @return boolean : return true if email exist in database else return
	 *         false.
	 */
	public boolean checkEmailForForgotPassword(String email) {
		try {
			m_registrationInfoVos = m_registrationInfoDao
					.getRegistrationInfoData(null, null, null, null, null, null);
			for (int i = 0; i < m_registrationInfoVos.size(); i++) {
				if (email.equals(m_registrationInfoVos.get(i).getEmail()))
					return true;
			}
		} catch (AppException e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		return false;
	}

	/**
	 * Checks whether a user with the given email is already registered.
	 * 
	 * @param String
	 *            email : email of user
	 * @param String
	 *            password : password of user (not compared)
	 * @return boolean : return true if the email is already registered else
	 *         return false
	 */
	public boolean checkLoginData(String email, String password) {
		try {
			m_registrationInfoVos = m_registrationInfoDao
					.getRegistrationInfoData(null, null, null, null, null, null);

			// Unlike checkEmailForForgotPassword, this treats a null result from the DAO as no
			// match and returns false.
			if (m_registrationInfoVos != null) {
				for (int i = 0; i < m_registrationInfoVos.size(); i++) {
					if (email.equals(m_registrationInfoVos.get(i).getEmail()))
						return true;
				}
			}

		} catch (AppException e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		return false;
	}

	@Override
	public void clearView() {
		// The unbind is caught as Throwable so that every field below is still nulled even if it
		// fails.
		try {
			ActivityHelper.unbindLayoutViews(m_rlMainContainer);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		m_rlMainContainer = null;
		m_btnTopLeftButton = null;
		m_ivSignup = null;
		m_btnSettings = null;
		m_btnPurchase = null;
		m_tvTitle = null;
		m_context = null;
		m_btnEvent = null;
		m_etEmail = null;
		m_etPassword = null;
		m_etRetypePassword = null;
		m_actionBar = null;
		m_customActionBar = null;
		m_registrationInfoDao = null;
		m_registrationInfoVo = null;
		m_registrationInfoVos = null;
	}

	/**
	 * Method to initialize customized action bar
	 */

	public void initCustomizedActionBar() {
		// Called after setContentView here. The app-name title set below is overwritten by
		// onCreate according to the mode, and only the top-left button stays active, shown as
		// cancel and wired to onClick.
		m_actionBar = getActionBar();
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
		m_tvTitle.setText(getResources().getString(R.string.app_name));
		m_btnEvent = (ImageView) m_customActionBar
				.findViewById(R.id.ca_btnEvent);
		m_btnEvent.setVisibility(View.GONE);
		m_btnPurchase.setVisibility(View.GONE);
		m_btnSettings.setVisibility(View.GONE);
		m_btnTopLeftButton.setImageResource(R.drawable.btn_cancel);
		m_btnTopLeftButton.setOnClickListener(this);
	}

	@Override
	@SuppressLint("NonConstantResourceId")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ca_btnTopLeftButton:
			finish();
			break;
		case R.id.ra_ivSignup:
			// In reset mode the email is validated first, then both password fields.
			if (m_checkActvity == 2) {
				try {
					// isError is static and shared, so it is cleared before this round of checks
					// and read afterwards. A Throwable from any validator is logged and skips the
					// validators after it in this block.
					CustomValidator.isError = false;
					CustomValidator.validateEmail(m_context, m_etEmail,
							getString(R.string.invalid_email),
							getResources()
									.getString(R.string.invalid_email));
					CustomValidator.validateForEmptyValue(m_etPassword,
							getString(R.string.empty_password));
					CustomValidator
							.validateForEmptyValue(m_etRetypePassword,
									getString(R.string.empty_retypepassword));
				} catch (Throwable e) {
					ApplicationCustomLogHandler.printErrorlog(e);
				}
				if (!CustomValidator.isError) {
					// The lookup uses the trimmed email, while the two passwords are compared
					// exactly as typed, spaces included.
					if (checkEmailForForgotPassword(m_etEmail.getText()
							.toString().trim())) {
						if (m_etRetypePassword
								.getText()
								.toString()
								.equals(m_etPassword.getText().toString())) {

							try {
								// The vo and the sEmail column/value pair passed to the update
								// both carry the trimmed email.
								m_registrationInfoVo
										.setPassword(m_etPassword.getText()
												.toString());
								m_registrationInfoVo.setEmail(m_etEmail
										.getText().toString().trim());
								m_registrationInfoDao
										.updateRegistrationInfoData(
												m_registrationInfoVo,
												new String[] { "sEmail" },
												new String[] { m_etEmail
														.getText()
														.toString().trim() });
							} catch (AppException e) {
								ApplicationCustomLogHandler
										.printErrorlog(e);
								// Leaving the switch here skips the success dialog and the stored
								// password when the update fails.
								break;
							}
							DialogActivity
									.showDialog(
											m_context,
											getString(R.string.password_change_successfully),
											true, 0);
							// Only the password preference is replaced here; the stored email is
							// kept.
							ApplicationSetting.setStringSharedPref(this, "Password",
									m_etPassword.getText().toString());
						} else {
							m_etRetypePassword
									.setError(getString(R.string.retypePassword_mismatch));
							m_etRetypePassword.requestFocus();
						}
					} else {
						DialogActivity.showDialog(m_context,
								getString(R.string.enter_valid_email),
								true, 1);
					}
				}
			} else {
				// Registration mode validates the two password fields before the email, the
				// reverse of the reset branch.
				try {
					CustomValidator.isError = false;
					CustomValidator.validateForEmptyValue(m_etPassword,
							getString(R.string.empty_password));
					CustomValidator
							.validateForEmptyValue(m_etRetypePassword,
									getString(R.string.empty_retypepassword));
					CustomValidator.validateEmail(m_context, m_etEmail,
							getString(R.string.invalid_email),
							getResources()
									.getString(R.string.invalid_email));
				} catch (Throwable e) {
					ApplicationCustomLogHandler.printErrorlog(e);
				}
				if (!CustomValidator.isError) {
					if (m_etRetypePassword
							.getText()
							.toString()
							.equals(m_etPassword.getText().toString())) {

						// The lookup ignores the password, so any existing row with this email
						// blocks registration whatever password was typed.
						if (checkLoginData(m_etEmail.getText().toString()
								.trim(), m_etPassword.getText().toString())) {
							try {
								ActivityHelper.showDialog(m_context,
										getString(R.string.email_exits),
										getString(R.string.app_name), "Ok");
							} catch (Throwable e) {
								e.printStackTrace();
							}
						} else {
							// registerUser logs a failed insert and returns normally, so the
							// preference writes and the success dialog below run either way.
							registerUser(m_registrationInfoVo, m_etEmail
									.getText().toString().trim(), m_etPassword
									.getText().toString());
							// All preferences are cleared first, then "Checked" is set to false
							// and the new email and password are stored, so values from any
							// earlier account are dropped.
							ApplicationSetting.clearSharedPref(this);
							ApplicationSetting.setBooleanSharedPref(this, "Checked", false);
							ApplicationSetting.setStringSharedPref(this, "Email", m_etEmail
									.getText().toString().trim());
							ApplicationSetting.setStringSharedPref(this, "Password",
									m_etPassword.getText().toString());
							DialogActivity
									.showDialog(
											m_context,
											getString(R.string.registration_success),
											true, 0);
						}
					} else {
						m_etRetypePassword
								.setError(getString(R.string.retypePassword_mismatch));
						m_etRetypePassword.requestFocus();
					}
				}
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_layout);
		CommonUtils.initGoogleAnalytics(getApplicationContext());
		// CheckDB runs before the DAO is built a few lines below.
		Common.CheckDB(this);
		m_context = this;
		m_rlMainContainer = (RelativeLayout) findViewById(R.id.ra_rlMainContainer);
		m_etEmail = (EditText) findViewById(R.id.ra_etEamil);
		m_etPassword = (EditText) findViewById(R.id.ra_etPassword);
		m_etRetypePassword = (EditText) findViewById(R.id.ra_etRetypePassword);
		m_ivSignup = (ImageView) findViewById(R.id.ra_ivSignup);
		m_ivSignup.setOnClickListener(this);

		initCustomizedActionBar();
		m_registrationInfoDao = new RegistrationInfoDao(m_context);
		m_registrationInfoVo = new RegistrationInfoVo();
		m_registrationInfoVos = new ArrayList<RegistrationInfoVo>();
		// A missing extra defaults to 0, which selects registration mode.
		m_checkActvity = getIntent().getIntExtra("Activity", 0);
		// 2 opens this screen in forgot password mode
		if (m_checkActvity == 2) {
			m_ivSignup.setImageResource(R.drawable.btn_submit);
			m_tvTitle.setText(getString(R.string.title_forgotpassword));
			// Reset mode prefills the email from the "Email" preference, which is empty if none is
			// stored, and relabels the two password fields with the new and confirm hints.
			m_etEmail.setText(ApplicationSetting.getStringSharedPref(this, "Email", ""));
			m_etPassword.setHint(getString(R.string.hint_newpassword));
			m_etRetypePassword.setHint(getString(R.string.hint_confirmpassword));
		} else {
			m_tvTitle.setText(getString(R.string.title_registration));
		}
	}

	@Override
	public void onDestroy() {
		clearView();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		CommonUtils.trackScreen("RegistrationScreen", "RegistrationActivity");
	}

	/**
	 * This method is used for registration of User
	 */
	public void registerUser(RegistrationInfoVo registrationInfoVo,
			String email, String password) {
		// Overwrites the email and password on the vo passed in before inserting it; at the only
		// call site that vo is the shared m_registrationInfoVo.
		registrationInfoVo.setEmail(email);
		registrationInfoVo.setPassword(password);
		try {
			m_registrationInfoDao.insertRegistrationInfoData(registrationInfoVo);
		} catch (AppException e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}

	}
}
