/*
 * Hosts the main screen: a left patient-list fragment, three right-hand containers whose weights
 * are switched between a home layout and an observation-detail layout, and a custom action bar
 * whose buttons are rewired for each layout. onCreate runs the launch-time preference bookkeeping
 * (patient limit, rate-app counter, a one-time purchase migration), builds the quick-action
 * settings menu, then calls initCustomizedActionBar, which calls setActionBar. setActionBar and
 * manageActionBar each install their own click listeners on the same four action-bar buttons, so
 * the last one called decides what those buttons do. The menu's import, export and unit-system
 * items act directly here; the other items open separate activities.
 */
package com.torvivel.patient_track.view;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.common.ActivityHelper;
import com.torvivel.patienttracker.common.AppClearObjectListner;
import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.AppFileIO;
import com.torvivel.patienttracker.common.ApplicationConstant;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.ApplicationSetting;
import com.torvivel.patienttracker.common.CommonUtility;
import com.torvivel.patienttracker.common.CommonUtils;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.common.RateTheAppDialog;
import com.torvivel.patienttracker.core.ActivityListener;
import com.torvivel.patienttracker.core.Commons;
import com.torvivel.patienttracker.core.DialogActivity;
import com.torvivel.patienttracker.customcontrols.ActionItem;
import com.torvivel.patienttracker.customcontrols.QuickAction;
import com.torvivel.patienttracker.dao.AssessmentMasterDao;
import com.torvivel.patienttracker.dao.AssessmentsDao;
import com.torvivel.patienttracker.dao.PatientInfoDao;
import com.torvivel.patienttracker.dao.PurchaseMasterDao;
import com.torvivel.patienttracker.db.Common;
import com.torvivel.patienttracker.fragments.ListOfPatientFragment;
import com.torvivel.patienttracker.fragments.ObservationDetailFragment;
import com.torvivel.patienttracker.vo.AssessmentsVo;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends BaseActivity implements AppClearObjectListner,ActivityListener {
	private static final String TAG = "MainActivity";

	private static final int REQUEST_CODE_RESOLUTION = 1003;

	private SharedPreferences m_preference;
	private SharedPreferences.Editor m_sharePrefEdit;

	private ActionItem m_patientTag, m_medicineTag, m_medicine, m_importData, m_exportData, m_changeUnitSystem,
			m_feedback, m_help, m_remainingPatientCount,m_exportMedicine,m_importMedicine,m_other_Apps;

	private QuickAction m_quickAction = null;
	private Fragment m_listOfPatientFragment = null;
	private FragmentTransaction m_frgtrans = null;

	private LinearLayout m_llMainContainer = null;

	private ActionBar m_actionBar = null;
	private View m_customActionBar = null;

	private TextView m_tvTitle = null;

	private ImageView m_btnTopLeftButton = null, m_btnPurchase = null, m_btnSettings = null, m_btnEvent = null;

	private RelativeLayout m_rlImperial;
	private RelativeLayout m_rlMatric;

	private ImageView m_ivImperial;
	private ImageView m_ivMatric;

	private Intent m_commanIntent;
	public String m_assessmentData;
	public String m_assessmentId;

	/**
	 * Launch counter for the rate-app prompt, read from and written back to the "RateAppCounter"
	 * preference in onCreate.
	 */
	private int m_count = 0;
	/**
	 * Patient cap used only to pick the remaining-patients text; the values 100, 250 and 3 show
	 * that item, while 100000 (the default) and 0 (set by the unlimited migration) leave it out.
	 */
	private int m_MaxPatientCount = 100000;
	private PurchaseMasterDao m_purchaseMasterDao = null;
	/**
	 * Set after a successful data import and cleared in onPause; onRestart restarts the activity
	 * only while it is still true.
	 */
	private boolean m_isRefresh = false;

	/**
	 * Unbinds the main container's views, ignoring any error from that, then drops references to
	 * the action-bar views, fragment, menu items and DAO; it runs from onDestroy, so nothing may
	 * use these fields afterwards.
	 */
	@Override
	public void clearView() {
		try {
			ActivityHelper.unbindLayoutViews(m_llMainContainer);
		} catch (Throwable ignored) {
		}
		m_llMainContainer = null;
		m_actionBar = null;
		m_customActionBar = null;
		m_listOfPatientFragment = null;
		m_frgtrans = null;
		m_llMainContainer = null;
		m_tvTitle = null;
		m_btnPurchase = null;
		m_btnSettings = null;
		m_btnTopLeftButton = null;
		m_btnEvent = null;
		m_patientTag = null;
		m_medicineTag = null;
		m_medicine = null;
		m_feedback = null;
		m_help = null;
		m_quickAction = null;
		m_purchaseMasterDao = null;
		m_remainingPatientCount = null;
	}

	/**
	 * Needs setContentView to have run first, because the setActionBar call at its end resizes
	 * containers found in the main layout and wires the button fields found here.
	 */
	public void initCustomizedActionBar() {
		m_actionBar = getActionBar();
		m_customActionBar = getLayoutInflater().inflate(R.layout.custom_actionbar, null);
		m_actionBar.setCustomView(m_customActionBar);

		m_actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		m_actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		m_btnTopLeftButton = m_customActionBar.findViewById(R.id.ca_btnTopLeftButton);
		m_tvTitle = m_customActionBar.findViewById(R.id.ca_tvTitle);
		m_btnSettings = m_customActionBar.findViewById(R.id.ca_btnSettings);
		m_btnPurchase = m_customActionBar.findViewById(R.id.ca_btnPurchase);
		m_btnEvent = m_customActionBar.findViewById(R.id.ca_btnEvent);

		setActionBar();
	}

	/**
	 * When edit and email mode on right middle fragment this change in action
	 * bar.
	 */
	public void manageActionBar() {
		// Detail layout: the middle container gets weight 0.15 against 4.9 and 4.95 for the top
		// and bottom, and the top and bottom are hidden, so the visible middle one fills the right
		// side.
		float weightSumRightTopFragment = 4.9f;

		LinearLayout.LayoutParams paramsRightTopFragment = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
				weightSumRightTopFragment);
		paramsRightTopFragment.setMargins(0, 0, 0, 0);
		FrameLayout m_flRightTopFragment = findViewById(R.id.ma_flRightTopFragment);
		m_flRightTopFragment.setLayoutParams(paramsRightTopFragment);
		m_flRightTopFragment.setVisibility(View.INVISIBLE);

		float weightSumRightMiddleFragment = 0.15f;
		LinearLayout.LayoutParams paramsRightMiddleFragment = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
				weightSumRightMiddleFragment);
		try {
			paramsRightMiddleFragment.setMargins((int) CommonUtility.convertDpToPx(this, 10.0f),
					0, (int) CommonUtility.convertDpToPx(this, 10.0f), 0);
		} catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		FrameLayout m_flRightMiddleFragment = findViewById(R.id.ma_flRightMiddleFragment);
		m_flRightMiddleFragment.setLayoutParams(paramsRightMiddleFragment);
		m_flRightMiddleFragment.setVisibility(View.VISIBLE);

		float weightSumRightBottomFragment = 4.95f;
		LinearLayout.LayoutParams paramsRightBottomFragment = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
				weightSumRightBottomFragment);
		try {
			paramsRightBottomFragment.setMargins((int) CommonUtility.convertDpToPx(this, 10.0f),
					0, (int) CommonUtility.convertDpToPx(this, 10.0f),
					(int) CommonUtility.convertDpToPx(this, 10.0f));
		} catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		FrameLayout m_flRightBottomFragment = findViewById(R.id.ma_flRightBottomFragment);
		m_flRightBottomFragment.setLayoutParams(paramsRightBottomFragment);
		m_flRightBottomFragment.setVisibility(View.INVISIBLE);

		// The same buttons as the home layout get new icons here: top-left becomes "done",
		// settings becomes email, purchase becomes delete, and the event button is hidden.
		m_btnTopLeftButton.setImageResource(R.drawable.btn_top_done);
		m_btnSettings.setImageResource(R.drawable.btn_email);
		m_btnPurchase.setVisibility(View.VISIBLE);
		m_btnPurchase.setImageResource(R.drawable.btn_delete);
		m_btnEvent.setImageResource(R.drawable.btn_print);
		m_btnEvent.setVisibility(View.GONE);
		m_tvTitle.setText(getResources().getString(R.string.lbl_title_past_observation));
		// Pressing "done" runs setActionBar, which puts back the patient list, the home weights
		// and the home listeners.
		m_btnTopLeftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setActionBar();
			}
		});
		// Needs an ObservationDetailFragment in the middle container; the cast fails if another
		// fragment is there.
		m_btnPurchase.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ObservationDetailFragment fragment = (ObservationDetailFragment) getFragmentManager()
						.findFragmentById(R.id.ma_flRightMiddleFragment);
				ArrayList<AssessmentsVo> lstAssessments = fragment.getAssessmentVos();
				// Only the first selected assessment's patient id and date go to the confirmation
				// dialog (request id 23); with no selection, an information dialog is shown
				// instead.
				if (lstAssessments != null && lstAssessments.size() > 0) {
					DialogActivity.showYesNoDialog(MainActivity.this,
							getString(R.string.delete_assessment_confirm), true,
							23,
							String.valueOf(lstAssessments.get(0).getPatientId()), lstAssessments.get(0).getDate());
				} else {
					DialogActivity.showDialog(MainActivity.this, getString(R.string.no_assessment_selected_msg),
							true, 1);
				}
			}

		});

		// Builds an HTML email of the selected assessments by filling asset templates, then hands
		// it to the mail share helper.
		m_btnSettings.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ObservationDetailFragment fragment = (ObservationDetailFragment) getFragmentManager()
						.findFragmentById(R.id.ma_flRightMiddleFragment);
				String sPatientFirstName = fragment.getFirstName();
				String sPatientLastName = fragment.getLastName();
				ArrayList<AssessmentsVo> lstAssessments = fragment.getAssessmentVos();
				StringBuilder sbAssessment = new StringBuilder();
				if (lstAssessments != null && lstAssessments.size() > 0) {
					try {
						AssessmentMasterDao assessmentMasterDao = new AssessmentMasterDao(MainActivity.this);
						String sHeaderFile = CommonUtils.readFileFromAssets("template_assessment_header.html",
								MainActivity.this);

						// Each assessment adds one filled template to the body: type 1 uses the
						// vital-sign template, 2 the pain template and 3 the blood-sugar template;
						// any other type adds nothing, but its type name is still looked up.
						for (int iCount = 0; iCount < lstAssessments.size(); iCount++) {
							String sAssessmentType = assessmentMasterDao
									.getAssessmentType(lstAssessments.get(iCount).getType());
							if (lstAssessments.get(iCount).getType() == 1) {
								String sAssessmentTypeFile = CommonUtils.readFileFromAssets(
										"template_vital_sign_assessment.html", MainActivity.this);

								sbAssessment
										.append(CommonUtils.getVitalSignAssessment(sAssessmentTypeFile, sAssessmentType,
												lstAssessments.get(iCount), MainActivity.this));
							} else if (lstAssessments.get(iCount).getType() == 3) {
								String sAssessmentTypeFile = CommonUtils.readFileFromAssets(
										"template_blood_sugar_assessment.html", MainActivity.this);
								sbAssessment
										.append(CommonUtils.getBloodSugarAssessment(sAssessmentTypeFile,
												sAssessmentType, lstAssessments.get(iCount), MainActivity.this));
							} else if (lstAssessments.get(iCount).getType() == 2) {
								String sAssessmentTypeFile = CommonUtils.readFileFromAssets(
										"template_pain_assessment.html", MainActivity.this);
								sbAssessment.append(CommonUtils.getPainAssessment(sAssessmentTypeFile, sAssessmentType,
										lstAssessments.get(iCount), MainActivity.this));
							}
						}
						// The header template wraps the joined assessment HTML and takes its
						// header data from the first assessment only; if any template read or
						// lookup throws AppException, the error is logged and no email is started.
						String sHeaderWithAssessmentFile = CommonUtils.getVitalSignAssessmentHeader(sHeaderFile,
								sPatientFirstName, sPatientLastName, sbAssessment.toString(), lstAssessments.get(0));
						CommonUtils.shareViaGmail(MainActivity.this, null, null, null, null,
								getString(R.string.email_assessment_subject), sHeaderWithAssessmentFile);
					} catch (AppException e) {
						ApplicationCustomLogHandler.printErrorlog(e);
					}
				} else {
					DialogActivity.showDialog(MainActivity.this, getString(R.string.no_assessment_selected_msg), true,
							1);
				}
			}
		});
	}

	/**
	 * The whole body is inside a try, so a missing data Intent or a failed update is only logged,
	 * and super.onActivityResult still runs afterwards.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Request 16 refreshes the patient list, but only while the left fragment field holds
			// a ListOfPatientFragment.
			if (resultCode == RESULT_OK && requestCode == 16) {
				if (m_listOfPatientFragment instanceof ListOfPatientFragment) {
					((ListOfPatientFragment) m_listOfPatientFragment).refreshList();
				}
			} else if (resultCode == RESULT_OK && requestCode == 1) {
				// Request codes differ from the assessment types used in the email: 1 reads the
				// vital-sign extra, 3 the pain extra and 2 the blood-sugar extra; each writes the
				// JSON back to the row whose nId matches.
				m_assessmentData = data.getStringExtra("JSON_VITAL_SIGN_ASSESSMENT_DATA");
				// A missing "assessment_id" extra becomes 0, so the update targets nId "0".
				m_assessmentId = String
						.valueOf(data.getIntExtra("assessment_id", 0));
				AssessmentsDao assessmentsDao = new AssessmentsDao(this);
				try {
					assessmentsDao.updateAssessmentsData(m_assessmentData,
							new String[] { "nId" },
							new String[] { m_assessmentId });
				} catch (AppException e) {
					ApplicationCustomLogHandler.printErrorlog(e);
				}
			} else if (resultCode == RESULT_OK && requestCode == 3) {
				m_assessmentData = data.getStringExtra("JSON_PAIN_ASSESSMENT_DATA");
				m_assessmentId = String
						.valueOf(data.getIntExtra("assessment_id", 0));
				AssessmentsDao assessmentsDao = new AssessmentsDao(this);
				try {
					assessmentsDao.updateAssessmentsData(m_assessmentData,
							new String[] { "nId" },
							new String[] { m_assessmentId });
				} catch (AppException e) {
					ApplicationCustomLogHandler.printErrorlog(e);
				}
			} else if (resultCode == RESULT_OK && requestCode == 2) {
				m_assessmentData = data.getStringExtra("JSON_BLOOD_SUGAR_ASSESSMENT_DATA");
				m_assessmentId = String
						.valueOf(data.getIntExtra("assessment_id", 0));
				AssessmentsDao assessmentsDao = new AssessmentsDao(this);
				try {
					assessmentsDao.updateAssessmentsData(m_assessmentData,
							new String[] { "nId" },
							new String[] { m_assessmentId });
				} catch (AppException e) {
					ApplicationCustomLogHandler.printErrorlog(e);
				}
			}
		} catch (Exception e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		} catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Back does not close the screen directly; it shows the same logout yes/no dialog (id 0) as
	 * the top-left button.
	 */
	@Override
	public void onBackPressed() {
		DialogActivity.showYesNoDialog(this, getString(R.string.logout_msg), true, 0);
	}

	/**
	 * Everything after super.onCreate is in one try, so a failure partway skips the rest of the
	 * setup, but the progress dialog is dismissed at the end either way.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.main_layout);

			// Opens the private "DriveID" preference file.
			m_preference = getSharedPreferences("DriveID", Context.MODE_PRIVATE);
			m_sharePrefEdit = m_preference.edit();

			CommonUtils.initGoogleAnalytics(getApplicationContext());
			
			CommonUtils.removeTempFile();
			

			// Set the default patient limit when none is stored yet
			if (ApplicationSetting.getIntSharedPref(this, "PATIENT_LIMIT", 0) == 0) {
				// A stored 0 counts as "unset", so a limit is written only once; later launches
				// keep whatever the migration below has added to it.
				ApplicationSetting.setIntSharedPref(this, "PATIENT_LIMIT",
						100000);
				m_MaxPatientCount = 100000;
			}

			// Each launch adds one while the counter is below Constants.SHOW_RATE_APP_DIALOG; once
			// it equals that constant it no longer changes, so the rate dialog appears on every
			// later launch; a value above it changes nothing and shows nothing.
			m_count = ApplicationSetting.getIntSharedPref(this, "RateAppCounter", 0);
			if (m_count == Constants.SHOW_RATE_APP_DIALOG) {
				RateTheAppDialog rateTheAppDialog = new RateTheAppDialog(this);
				rateTheAppDialog.show();
			} else {
				if (m_count <= Constants.SHOW_RATE_APP_DIALOG) {
					m_count = m_count + 1;
					ApplicationSetting.setIntSharedPref(this, "RateAppCounter", (int) m_count);
				}
			}

			// The database check runs before the migration below, which writes through
			// PurchaseMasterDao.
			Common.CheckDB(this);

			// Migrate purchases stored by the old version, then mark it as version 4
			if (ApplicationSetting.getIntSharedPref(this, "OLD_VERSION", 0) == 2) {

				// The three flags are checked in order, so when more than one is set the last
				// match decides the cap; for example IS_100 and IS_250 together add 250 twice to a
				// limit of 100000, giving 100500, and leave the cap at 250.
				m_purchaseMasterDao = new PurchaseMasterDao(this);

				// Marks purchase 2, raises the stored limit by 250 and sets the cap to 100.
				if (ApplicationSetting.getIntSharedPref(this, "IS_100", 0) == 1) {
					m_purchaseMasterDao.updatePurchasedVersion(2,
							1);
					ApplicationSetting.setIntSharedPref(this, "PATIENT_LIMIT",
							(ApplicationSetting.getIntSharedPref(this, "PATIENT_LIMIT",
									0) + 250));
					m_MaxPatientCount = 100;
				}

				if (ApplicationSetting.getIntSharedPref(this, "IS_250", 0) == 1) {
					m_purchaseMasterDao.updatePurchasedVersion(3,
							1);
					m_MaxPatientCount = 250;
					ApplicationSetting.setIntSharedPref(this, "PATIENT_LIMIT",
							(ApplicationSetting.getIntSharedPref(this, "PATIENT_LIMIT",
									0) + 250));
				}

				// The unlimited flag marks purchases 2, 3 and 4, adds 100000 to the limit and sets
				// the cap to 0, which hides the remaining-patients item.
				if (ApplicationSetting.getIntSharedPref(this, "IS_UNLIMITED",
						0) == 1) {
					m_purchaseMasterDao.updatePurchasedVersion(2,
							1);
					m_purchaseMasterDao.updatePurchasedVersion(3,
							1);

					m_purchaseMasterDao.updatePurchasedVersion(4,
							1);

					ApplicationSetting.setIntSharedPref(this, "PATIENT_LIMIT",
							(ApplicationSetting.getIntSharedPref(this, "PATIENT_LIMIT",
									0) + 100000));
					m_MaxPatientCount = 0;
				}

				// Writing 4 stops this block from running on later launches, since it only runs
				// while the stored value is 2.
				ApplicationSetting.setIntSharedPref(this, "OLD_VERSION", 4);
			}

			m_llMainContainer = (LinearLayout) findViewById(R.id.ma_llMainContainer);

			// hide right top fragment
			Commons.hideFragment(R.id.ma_flRightTopFragment, this);

			// Installs the home action bar, the patient-list fragment and the home layout weights.
			initCustomizedActionBar();

			// Each menu item's number is the actionId the click switch below dispatches on.
			m_patientTag = new ActionItem(0,
					getString(R.string.label_patient_tag));
			m_medicineTag = new ActionItem(1,
					getString(R.string.label_medicineTag));
			m_medicine = new ActionItem(2, getString(R.string.label_medicine));
			m_feedback = new ActionItem(3, getString(R.string.label_feedback));
			m_other_Apps = new ActionItem(11, getString(R.string.label_other_app));
			m_help = new ActionItem(4, getString(R.string.title_help));
			m_exportMedicine = new ActionItem(5,
					getString(R.string.lbl_export_medicine));
			m_importMedicine = new ActionItem(6,
					getString(R.string.lbl_import_medicine));
			m_changeUnitSystem = new ActionItem(7,
					getString(R.string.lbl_change_unit_system));
			m_importData = new ActionItem(8, getString(R.string.label_import_data));
			m_exportData = new ActionItem(9, getString(R.string.label_export_data));

			// If loading the patients fails, the list stays empty, so the remaining count then
			// equals the full cap.
			PatientInfoDao patientInfoDao = new PatientInfoDao(this);
			ArrayList lstAllPatientInfoVo = new ArrayList<>();

			try {
				lstAllPatientInfoVo = patientInfoDao.getPatientInfoData(null, null, null, null, null, null);
			} catch (AppException e) {
				ApplicationCustomLogHandler.printErrorlog(e);
			}
			// Remaining count is cap minus stored patients, shown after a space; for example a cap
			// of 250 with 40 patients shows the label followed by " 210".
			if (m_MaxPatientCount == 100) {
				m_remainingPatientCount = new ActionItem(10,
						getResources().getString(R.string.remaining_patients_count) + " "
								+ (m_MaxPatientCount - lstAllPatientInfoVo.size()));
			} else if (m_MaxPatientCount == 250) {
				m_remainingPatientCount = new ActionItem(10,
						getResources().getString(R.string.remaining_patients_count) + " "
								+ (m_MaxPatientCount - lstAllPatientInfoVo.size()));
			} else if (m_MaxPatientCount == 3) {
				m_remainingPatientCount = new ActionItem(10,
						getResources().getString(R.string.remaining_patients_count) + " "
								+ (m_MaxPatientCount - lstAllPatientInfoVo.size()));
			}

			// Items appear in the order they are added; the remaining-count item is added last,
			// and only when one of the branches above created it.
			m_quickAction = new QuickAction(this, 1);
			m_quickAction.addActionItem(m_patientTag);
			m_quickAction.addActionItem(m_medicineTag);
			m_quickAction.addActionItem(m_medicine);
			m_quickAction.addActionItem(m_exportMedicine);
			m_quickAction.addActionItem(m_importMedicine);
			m_quickAction.addActionItem(m_changeUnitSystem);
			m_quickAction.addActionItem(m_exportData);
			m_quickAction.addActionItem(m_importData);
			m_quickAction.addActionItem(m_feedback);
			m_quickAction.addActionItem(m_help);
			m_quickAction.addActionItem(m_other_Apps);
			// The item is null when the cap is neither 100, 250 nor 3.
			if (m_remainingPatientCount != null) {
				m_quickAction.addActionItem(m_remainingPatientCount);
			}

			// setup the action item click listener
			m_quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
				@Override
				public void onItemClick(QuickAction source, int pos, int actionId) {

					// Item 10 (remaining count) and any id without a case do nothing when tapped.
					switch (actionId) {
					case 0:
						m_commanIntent = new Intent(MainActivity.this, PatientTagActivity.class);
						startActivity(m_commanIntent);
						break;

					case 1:
						m_commanIntent = new Intent(MainActivity.this, MedicineTagActivity.class);
						startActivity(m_commanIntent);
						break;
					case 2:
						m_commanIntent = new Intent(MainActivity.this, MedicinesActivity.class);
						startActivity(m_commanIntent);
						break;
					case 3:
						m_commanIntent = new Intent(MainActivity.this, FeedbackActivity.class);
						startActivity(m_commanIntent);
						break;
					case 4:
						m_commanIntent = new Intent(MainActivity.this, HelpActivity.class);
						startActivity(m_commanIntent);
						break;
					case 5:
						m_commanIntent = new Intent(MainActivity.this, ExportMedicineActivity.class);
						startActivity(m_commanIntent);
						break;
					case 6:
						m_commanIntent = new Intent(MainActivity.this, ImportMedicineActivity.class);
						startActivity(m_commanIntent);
						break;
					
					case 11:
						m_commanIntent = new Intent(MainActivity.this, OtherAppActivity.class);
						startActivity(m_commanIntent);
						break;
					// Unit-system picker: a check mark is shown on the current choice, and tapping
					// a row stores that choice and closes the dialog.
					case 7:
						final Dialog dialog = new Dialog(MainActivity.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.unit_change_layout);
						m_rlImperial = (RelativeLayout) dialog.findViewById(R.id.ucl_rlImperialLayout);
						m_rlMatric = (RelativeLayout) dialog.findViewById(R.id.ucl_rlMatricLayout);
						m_ivImperial = (ImageView) dialog.findViewById(R.id.ucl_ivImperial);
						m_ivMatric = (ImageView) dialog.findViewById(R.id.ucl_ivMatric);
						// The stored "unit_system" value is a label from string resources and is
						// matched ignoring case; a missing value counts as metric.
						if (ApplicationSetting.getStringSharedPref(MainActivity.this,
								"unit_system", getString(R.string.lbl_matric))
								.equalsIgnoreCase(getString(R.string.lbl_matric))) {
							m_ivMatric.setVisibility(View.VISIBLE);
						} else {
							m_ivImperial.setVisibility(View.VISIBLE);
						}
						m_rlImperial.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ApplicationSetting.setStringSharedPref(MainActivity.this,
										"unit_system", getString(R.string.lbl_imperial));
								m_ivMatric.setVisibility(View.GONE);
								m_ivImperial.setVisibility(View.VISIBLE);
								dialog.dismiss();
							}
						});
						m_rlMatric.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ApplicationSetting.setStringSharedPref(MainActivity.this,
										"unit_system", getString(R.string.lbl_matric));
								m_ivImperial.setVisibility(View.GONE);
								m_ivMatric.setVisibility(View.VISIBLE);
								dialog.dismiss();
							}
						});
						dialog.show();
						break;
					// Import: the current app storage directory is deleted before the backup is
					// unzipped, so a failed unzip leaves that directory already removed.
					case 8:
						try {
							File file = new File(ApplicationConstant.appStorageDirectory.getAbsolutePath());
							try {
								// Blocks the UI thread for half a second before checking for the
								// backup.
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							// The backup is only looked for under this fixed name in
							// Constants.EXPORT_DIR, and it is unzipped into that same directory.
							File backupFile = new File(Constants.EXPORT_DIR + "PatientTrackerBackup.zip");
							if (backupFile.exists()) {
								AppFileIO.deleteDirectory(file.getAbsolutePath());
								if (!CommonUtils.unzip(Constants.EXPORT_DIR + "PatientTrackerBackup.zip",
										Constants.EXPORT_DIR)) {
									// The zip is kept, so the import can be run again.
									DialogActivity.showDialog(MainActivity.this,
											getResources().getString(R.string.file_not_found), true,
											1);
									// Leaves the switch without setting the refresh flag or
									// closing the database.
									break;
								}
								// After the success dialog (id 24) is shown, the cached file id is
								// cleared, the open database is closed and the zip is deleted, so
								// the same backup cannot be imported twice.
								m_isRefresh = true;
								DialogActivity.showDialog(MainActivity.this, getString(R.string.import_data_successfully),
										true, 24);
								Constants.FILE_ID = null;
								Common.closeDatabase();
								AppFileIO.deleteFile(Constants.EXPORT_DIR + "PatientTrackerBackup.zip");

							} else {
								DialogActivity.showDialog(MainActivity.this,
										getResources().getString(R.string.file_not_found), true,
										1);
							}
						} catch (AppException e) {
							e.printStackTrace();
							DialogActivity.showDialog(MainActivity.this,
									getResources().getString(R.string.file_not_found), true,
									1);
						}

						break;
					// Export zips the app storage directory; a false result shows the same "file
					// not found" message that the import uses.
					case 9:
							boolean responce = CommonUtils.zipFile(ApplicationConstant.appStorageDirectory.getAbsolutePath(),MainActivity.this);
							if (responce) {
								DialogActivity.showDialog(MainActivity.this, getString(R.string.export_data_successfully),
										true, 1);
							} else {
								DialogActivity.showDialog(MainActivity.this,
										getResources().getString(R.string.file_not_found), true,
										1);
							}
						break;
					}
				}
			});

		} catch (Exception exception) {
			ApplicationCustomLogHandler.printErrorlog(exception);
		}
		ActivityHelper.dismissProgressDialog();
	}

	/**
	 * Sets RESULT_OK for any caller waiting on this activity, then releases the held views through
	 * clearView.
	 */
	@Override
	public void onDestroy() {
		setResult(RESULT_OK);
		clearView();
		super.onDestroy();
	}

	/**
	 * onRestart always comes after onPause, so a refresh flag set earlier is gone by then unless
	 * refresh() calls onRestart first.
	 */
	@Override
	public void onPause() {
		super.onPause();
		m_isRefresh = false;
	}

	/**
	 * When the refresh flag is set, this instance is finished and a fresh MainActivity is started,
	 * so onCreate runs again against the newly imported data.
	 */
	@Override
	public void onRestart() {
		super.onRestart();
		if (m_isRefresh) {
			Intent i = new Intent(this, MainActivity.class);
			MainActivity.this.finish();
			startActivity(i);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		CommonUtils.trackScreen("HomeScreen", TAG);
	}

	/**
	 * Calls the lifecycle method directly, so the restart happens right away if the refresh flag
	 * is set and does nothing otherwise.
	 */
	public void refresh() {
		onRestart();
	}

	/**
	 * A new ListOfPatientFragment replaces the left container on every call, including each "done"
	 * press from the detail layout, so the list is rebuilt each time.
	 */
	public void setActionBar() {
		m_listOfPatientFragment = new ListOfPatientFragment();
		m_frgtrans = getFragmentManager().beginTransaction();
		m_frgtrans.replace(R.id.ma_flLeftFragment, m_listOfPatientFragment);
		m_frgtrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		m_frgtrans.commit();
		setLayoutWeights();
		m_btnSettings.setVisibility(View.VISIBLE);
		m_tvTitle.setText(getResources().getString(R.string.app_name));
		m_btnTopLeftButton.setImageResource(R.drawable.btn_logout);
		m_btnSettings.setImageResource(R.drawable.btn_settings);
		m_btnPurchase.setVisibility(View.GONE);
		m_btnEvent.setImageResource(R.drawable.btn_event);
		m_btnEvent.setVisibility(View.VISIBLE);
		// In the home layout, top-left asks to log out, settings opens the quick-action menu,
		// event opens EventActivity and the purchase button is hidden.
		m_btnTopLeftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogActivity.showYesNoDialog(MainActivity.this, getString(R.string.logout_msg), true,
						0);
			}
		});

		// The patient count is re-read on each tap so the remaining-patients title is current
		// before the menu shows.
		m_btnSettings.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PatientInfoDao patientInfoDao = new PatientInfoDao(MainActivity.this);
				ArrayList lstAllPatientInfoVo = new ArrayList<>();

				try {
					lstAllPatientInfoVo = patientInfoDao.getPatientInfoData(null, null, null, null, null, null);
				} catch (AppException e) {
					ApplicationCustomLogHandler.printErrorlog(e);
				}
				// Same cap values as in onCreate; here the label and the number are joined without
				// a space, and item 10 exists only if onCreate added it.
				if (m_MaxPatientCount == 100) {
					m_quickAction.setTitle(10,
							m_quickAction.getActionItem(10),
							getResources().getString(R.string.remaining_patients_count)
									+ (m_MaxPatientCount - lstAllPatientInfoVo.size()));
				} else if (m_MaxPatientCount == 250) {
					m_quickAction.setTitle(10,
							m_quickAction.getActionItem(10),
							getResources().getString(R.string.remaining_patients_count)
									+ (m_MaxPatientCount - lstAllPatientInfoVo.size()));
				} else if (m_MaxPatientCount == 3) {
					m_quickAction.setTitle(10,
							m_quickAction.getActionItem(10),
							getResources().getString(R.string.remaining_patients_count)
									+ (m_MaxPatientCount - lstAllPatientInfoVo.size()));
				}
				m_quickAction.show(v);
			}
		});

		m_btnEvent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent eventIntent = new Intent(MainActivity.this, EventActivity.class);
				startActivity(eventIntent);
			}
		});
	}

	/**
	 * Home layout: the top and bottom right containers each get weight 4.6 and the middle 0.8, all
	 * visible; the middle and bottom containers get 10 dp side margins and the bottom one also 10
	 * dp below.
	 */
	public void setLayoutWeights() {
		// A failed dp-to-px conversion is only logged, and that container keeps zero margins.
		float weightSumRightTopFragment = 4.6f;
		LinearLayout.LayoutParams paramsRightTopFragment = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
				weightSumRightTopFragment);
		paramsRightTopFragment.setMargins(0, 0, 0, 0);
		FrameLayout m_flRightTopFragment = findViewById(R.id.ma_flRightTopFragment);
		m_flRightTopFragment.setLayoutParams(paramsRightTopFragment);
		m_flRightTopFragment.setVisibility(View.VISIBLE);

		float weightSumRightMiddleFragment = 0.8f;
		LinearLayout.LayoutParams paramsRightMiddleFragment = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
				weightSumRightMiddleFragment);
		try {
			paramsRightMiddleFragment.setMargins((int) CommonUtility.convertDpToPx(this, 10.0f),
					0, (int) CommonUtility.convertDpToPx(this, 10.0f), 0);
		} catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		FrameLayout m_flRightMiddleFragment = findViewById(R.id.ma_flRightMiddleFragment);
		m_flRightMiddleFragment.setLayoutParams(paramsRightMiddleFragment);
		m_flRightMiddleFragment.setVisibility(View.VISIBLE);

		float weightSumRightBottomFragment = 4.6f;
		LinearLayout.LayoutParams paramsRightBottomFragment = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
				weightSumRightBottomFragment);
		try {
			paramsRightBottomFragment.setMargins((int) CommonUtility.convertDpToPx(this, 10.0f),
					0, (int) CommonUtility.convertDpToPx(this, 10.0f),
					(int) CommonUtility.convertDpToPx(this, 10.0f));
		} catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		FrameLayout m_flRightBottomFragment = findViewById(R.id.ma_flRightBottomFragment);
		m_flRightBottomFragment.setLayoutParams(paramsRightBottomFragment);
		m_flRightBottomFragment.setVisibility(View.VISIBLE);
	}
}
