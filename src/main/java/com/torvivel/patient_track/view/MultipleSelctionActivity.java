/*
 * Shows a dialog-styled picker with one of three checkbox lists and acts on the action bar's right
 * button according to the launch extras. With category id 3 it lists patient categories from the
 * database, preselects names passed in as a comma-separated string, and returns the chosen names
 * and ids to the caller. Otherwise, unless the "Symptoms" flag is set, it lists fixed report
 * sections and purchased assessment kinds, builds an HTML report from the DAOs and asset
 * templates, and shares it by email with an optional zip of lab images. With the "Symptoms" flag
 * it lists medical background entries, marks already assigned ones and returns only newly chosen
 * names. The list callbacks set selection flags on the bound value objects, and onClick later
 * reads those same flags to decide what to return or send.
 */
package com.torvivel.patient_track.view;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.adapter.SendPatientDetailsAdapter;
import com.torvivel.patienttracker.common.ActivityHelper;
import com.torvivel.patienttracker.common.AppClearObjectListner;
import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.ApplicationConstant;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.CommonUtils;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.core.CallbackListener;
import com.torvivel.patienttracker.core.DialogActivity;
import com.torvivel.patienttracker.core.Listable;
import com.torvivel.patienttracker.dao.AssessmentMasterDao;
import com.torvivel.patienttracker.dao.AssessmentsDao;
import com.torvivel.patienttracker.dao.DiseaseDetailsDao;
import com.torvivel.patienttracker.dao.LabDataReportsDao;
import com.torvivel.patienttracker.dao.PatientCategoryDao;
import com.torvivel.patienttracker.dao.PatientInfoDao;
import com.torvivel.patienttracker.dao.PatientMedicineDetailsDao;
import com.torvivel.patienttracker.dao.PurchaseMasterDao;
import com.torvivel.patienttracker.vo.AssessmentMasterVo;
import com.torvivel.patienttracker.vo.AssessmentsVo;
import com.torvivel.patienttracker.vo.BindDataVo;
import com.torvivel.patienttracker.vo.BloodSugarAssessmentVo;
import com.torvivel.patienttracker.vo.DiseaseDetailsVo;
import com.torvivel.patienttracker.vo.LabDataReportsVo;
import com.torvivel.patienttracker.vo.PainAssessmentVo;
import com.torvivel.patienttracker.vo.PatientCategoryVo;
import com.torvivel.patienttracker.vo.PatientInfoVo;
import com.torvivel.patienttracker.vo.PatientMedicineDetailsVo;
import com.torvivel.patienttracker.vo.VitalSignAssessmentVo;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity is used for select patient details which needs to be send.
 * 
 */
public class MultipleSelctionActivity extends BaseActivity implements View.OnClickListener, AppClearObjectListner, AdapterView.OnItemClickListener {

	// intialize Actionbar
	private ActionBar m_actionBar = null;
	/**
	 * Inflated custom_actionbar view; the button and title fields below are looked up inside it
	 * rather than in the content layout.
	 */
	private View m_customActionBar = null;
	/**
	 * Left action bar button: cancel in most modes, and clear in category mode, where onClick
	 * unselects every category instead of closing.
	 */
	private ImageView m_btnTopLeftButton = null;
	private TextView m_tvTitle = null;
	private ImageView m_btnSettings = null;
	/**
	 * Right action bar button used as send, done or add depending on mode; onClick handles all
	 * three through the same view id.
	 */
	private ImageView m_btnPurchase = null;
	private ImageView m_btnEvent = null;

	// initialize views
	private LinearLayout m_llMainContainer = null;
	/**
	 * Holds categories, report sections or medical background entries, depending on the mode
	 * chosen in onCreate.
	 */
	private RecyclerView m_lvDetailsList = null;
	/**
	 * Only set in report mode; stays null in category and symptoms modes.
	 */
	private RecyclerView m_lvAssessmentList = null;

	// initialize array lists
	private ArrayList<Listable> m_bindDataVos = null;
	/**
	 * Assessment kinds read from AssessmentMasterDao; a row's position here is what sendAssessment
	 * receives.
	 */
	private ArrayList<Listable> m_assessmentVos = null;
	/**
	 * String resource array whose entries become the BindDataVo rows of the current list.
	 */
	private String m_array[] = null;
	/** Creates the adapter to hold patient Details and which one is selected. */
	private SendPatientDetailsAdapter m_sendPatientDetailsAdapter = null;
	/**
	 * Creates the adapter to hold patient assessment details and which one is
	 * selected
	 */
	private SendPatientDetailsAdapter m_sendPatientAssessmentAdapter = null;
	private Context m_context = null;

	// Intialize DAO
	private AssessmentMasterDao m_asAssessmentMasterDao = null;
	/**
	 * Scratch state rewritten by sendAssessment for each observation date; it does not carry
	 * meaning between calls.
	 */
	private ArrayList<AssessmentsVo> m_assessmentsList = null;
	private AssessmentsDao m_assessmentsDao = null;
	private AssessmentsVo m_assessmentsVo = null;
	/**
	 * Observation dates for the selected patient, refetched on each sendAssessment call.
	 */
	private ArrayList<String> m_assessmentDates = null;

	/**
	 * Output buffer, recreated by each onClick branch before use: joined names in the picker
	 * modes, email HTML in report mode.
	 */
	private StringBuilder m_details = new StringBuilder();

	/**
	 * Lab image paths gathered by sendLabDetails; it keeps growing across calls until onClick
	 * clears it after an email with an attachment.
	 */
	private ArrayList<String> m_imagesList = new ArrayList<String>();
	/**
	 * Name returned by CommonUtils.createZipFile; onClick turns it into IMAGEPATH + name + ".zip"
	 * for the attachment.
	 */
	private String m_attachFile = null;

	/**
	 * Value of the lbl_category extra; 3 selects category mode, and any other value with no
	 * Symptoms flag selects report mode.
	 */
	private int m_checkId = 0;

	private PatientCategoryDao m_patientCategoryDao = null;
	/**
	 * Category rows whose selection flags onClick reads to build the returned names and ids.
	 */
	private ArrayList<Listable> m_categoryList = null;

	private boolean m_isSymptoms = false;

	// Initialize Purchase Dao
	private PurchaseMasterDao m_purchaseMasterDao;
	/**
	 * Reused temporary flag; each isPurchasedVersion check overwrites it, so it holds no state
	 * after onCreate.
	 */
	private boolean m_isPurchedVersion = false;
	/**
	 * Parallel to m_purchasedItemWhereClauses: entry k is the id value matched against column
	 * entry k in the assessment master query.
	 */
	private ArrayList<String> m_purchasedItemIds = null;
	private ArrayList<String> m_purchasedItemWhereClauses = null;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Picks one of three layouts and lists from the Symptoms flag and category id, fills the
		// list and wires a selection callback per adapter. The action bar setup comes before any
		// setContentView call because requestWindowFeature only works before content is set.
		super.onCreate(savedInstanceState);
		initCustomizedActionBar();
		CommonUtils.initGoogleAnalytics(getApplicationContext());
		m_context = this;
		Intent intent = getIntent();
		// Missing extra yields 0, which falls through to report mode unless the Symptoms flag is
		// set.
		m_checkId = intent.getIntExtra(getString(R.string.lbl_category), 0);
		String categoryData = intent.getStringExtra(getString(R.string.selected_category_data));
		m_isSymptoms = getIntent().getBooleanExtra("Symptoms", false);
		if (!m_isSymptoms) {
			if (m_checkId == 3) {
				setContentView(R.layout.patient_category_layout);
				m_lvDetailsList = (RecyclerView) findViewById(R.id.pcl_lvCategoryList);
				// add LinearLayout manager to display in list vertically
				m_lvDetailsList.setLayoutManager(new LinearLayoutManager(this));
				m_llMainContainer = (LinearLayout) findViewById(R.id.pcl_llMainContainer);
				// Create Instance of Patient Category array list
				m_categoryList = new ArrayList<Listable>();
				// Create the instance of Patient Category Dao
				m_patientCategoryDao = new PatientCategoryDao(m_context);
				// Get Patient category data from data base and show
				try {
					// All six query arguments are null, unlike the filtered calls elsewhere that
					// pass column names and values.
					m_categoryList = m_patientCategoryDao.getPatientCategoryData(null, null, null, null, null, null);
				} catch (AppException e) {
					// On failure the assignment is skipped, so m_categoryList keeps the empty list
					// created just above and the screen shows no rows.
					ApplicationCustomLogHandler.printErrorlog(e);
				}

				// Preselects categories named in the incoming string; for example "Diabetic ,
				// Cardiac" is split, each part trimmed, and matched against category names
				// ignoring case, so "diabetic" also matches.
				if (categoryData != null && categoryData.length() > 0) {
					String[] data = CommonUtils.splitStringWithComma(categoryData);
					if (data != null && data.length > 0) {
						for (int i = 0; i < m_categoryList.size(); i++) {
							for (int j = 0; j < data.length; j++) {
								if (((PatientCategoryVo) m_categoryList.get(i)).getPatientCategoryName().equalsIgnoreCase(data[j].trim())) {
									((PatientCategoryVo) m_categoryList.get(i)).setIsSelected(true);
								}
							}
						}
					}
				}
				// Forwards the tapped position to the adapter's setIsSelected and redraws; the
				// right button stays enabled, so an empty selection can also be returned.
				m_sendPatientDetailsAdapter = new SendPatientDetailsAdapter(m_categoryList, m_context, new CallbackListener() {

					@Override
					public void setCallback(int postion) {
						m_sendPatientDetailsAdapter.setIsSelected(postion);
						m_sendPatientDetailsAdapter.notifyDataSetChanged();
					}
				});
				m_lvDetailsList.setAdapter(m_sendPatientDetailsAdapter);
				// Category mode replaces the defaults from initCustomizedActionBar: title, clear
				// on the left and an enabled done button on the right.
				m_tvTitle.setText(getString(R.string.lbl_category_title));
				m_btnTopLeftButton.setImageResource(R.drawable.btn_clear);
				m_btnPurchase.setImageResource(R.drawable.btn_done);
				m_btnPurchase.setEnabled(true);
			} else {
				// Report mode: two lists, one for fixed report sections and one for assessment
				// kinds.
				setContentView(R.layout.send_patient_details);
				m_llMainContainer = (LinearLayout) findViewById(R.id.spd_llMainContainer);
				// Set LinearLayoutManager for showing patient details
				m_lvDetailsList = (RecyclerView) findViewById(R.id.spd_lvDetailsList);
				m_lvDetailsList.setLayoutManager(new LinearLayoutManager(this));

				// Set LinearLayoutManager for showing Assessment
				m_lvAssessmentList = (RecyclerView) findViewById(R.id.spd_lvAssessmentList);
				m_lvAssessmentList.setLayoutManager(new LinearLayoutManager(this));
				// Assessment DAOs are kept in fields because sendAssessment uses them when the
				// email is built.
				m_asAssessmentMasterDao = new AssessmentMasterDao(m_context);
				// Create instance of array list
				m_bindDataVos = new ArrayList<Listable>();
				m_assessmentsList = new ArrayList<AssessmentsVo>();
				m_assessmentsDao = new AssessmentsDao(m_context);
				// Order of arr_detail_list matters: onClick reads positions 0 to 4 as patient
				// info, prescription, symptoms, lab reports and disease details, so the array
				// needs at least five entries.
				m_array = getResources().getStringArray(R.array.arr_detail_list);
				for (int i = 0; i < m_array.length; i++) {
					BindDataVo bindDataVo = new BindDataVo();
					bindDataVo.setName(m_array[i]);
					m_bindDataVos.add(bindDataVo);
				}
				// Besides recording the selection, recomputes the send button: enabled with the
				// send icon while any section or assessment is selected, disabled with the greyed
				// icon otherwise.
				m_sendPatientDetailsAdapter = new SendPatientDetailsAdapter(m_bindDataVos, m_context, new CallbackListener() {

					@Override
					public void setCallback(int postion) {
						m_sendPatientDetailsAdapter.setIsSelected(postion);
						m_sendPatientDetailsAdapter.notifyDataSetChanged();

						if (!m_isSymptoms && m_checkId != 3) {
							// isCheck casts by its flag: true reads rows as BindDataVo, false as
							// AssessmentMasterVo, so the lists must be passed with matching flags.
							if (isCheck(m_bindDataVos, true) || isCheck(m_assessmentVos, false)) {
								m_btnPurchase.setImageResource(R.drawable.btn_send);
								m_btnPurchase.setEnabled(true);
							} else {
								m_btnPurchase.setImageResource(R.drawable.btn_send_disable);
								m_btnPurchase.setEnabled(false);
							}
						}
					}
				});
				m_lvDetailsList.setAdapter(m_sendPatientDetailsAdapter);

				// Instantiate the instance of PuchaseMasterDo
				m_purchaseMasterDao = new PurchaseMasterDao(m_context);
				m_purchasedItemIds = new ArrayList<String>();
				m_purchasedItemWhereClauses = new ArrayList<String>();
				m_isPurchedVersion = m_purchaseMasterDao.isPurchasedVersion(1);
				if (m_isPurchedVersion) {

					m_purchasedItemIds.add(String.valueOf(1));
					m_purchasedItemWhereClauses.add("nId");
				}
				m_isPurchedVersion = false;
				m_isPurchedVersion = m_purchaseMasterDao.isPurchasedVersion(5);
				if (m_isPurchedVersion) {
					m_purchasedItemIds.add(String.valueOf(2));
					m_purchasedItemWhereClauses.add("nId");
				}

				m_isPurchedVersion = false;

				m_isPurchedVersion = m_purchaseMasterDao.isPurchasedVersion(6);
				if (m_isPurchedVersion) {
					m_purchasedItemIds.add(String.valueOf(3));
					m_purchasedItemWhereClauses.add("nId");
				}
				// With Constants.DEBUG every assessment kind is listed and the purchase filter
				// built above is not applied.
				try {
					if (Constants.DEBUG)
						// get Data from DB to bind in assessment list
						m_assessmentVos = m_asAssessmentMasterDao.getAssessmentMasterData(null, null, null, null, null, null);
					else
						// get Data from DB to bind in assessment list
						m_assessmentVos = m_asAssessmentMasterDao.getAssessmentMasterData(null, m_purchasedItemWhereClauses.toArray(new String[m_purchasedItemWhereClauses.size()]),
								m_purchasedItemIds.toArray(new String[m_purchasedItemIds.size()]), null, null, null);

				} catch (AppException e) {
					ApplicationCustomLogHandler.printErrorlog(e);
				}
				// The assessment adapter's callback applies the same enablement rule as the
				// section list, checking assessments first.
				m_sendPatientAssessmentAdapter = new SendPatientDetailsAdapter(m_assessmentVos, m_context, new CallbackListener() {

					@Override
					public void setCallback(int postion) {
						m_sendPatientAssessmentAdapter.setIsSelected(postion);
						m_sendPatientAssessmentAdapter.notifyDataSetChanged();
						if (isCheck(m_assessmentVos, false) || isCheck(m_bindDataVos, true)) {
							m_btnPurchase.setImageResource(R.drawable.btn_send);
							m_btnPurchase.setEnabled(true);
						} else {
							m_btnPurchase.setImageResource(R.drawable.btn_send_disable);
							m_btnPurchase.setEnabled(false);
						}
					}
				});
				m_lvAssessmentList.setAdapter(m_sendPatientAssessmentAdapter);
			}
		} else {
			// Symptoms mode reuses the category layout but fills it from the
			// medical_background_details array.
			setContentView(R.layout.patient_category_layout);
			m_lvDetailsList = (RecyclerView) findViewById(R.id.pcl_lvCategoryList);
			// add LinearLayout manager to display in list vertically
			m_lvDetailsList.setLayoutManager(new LinearLayoutManager(this));
			m_llMainContainer = (LinearLayout) findViewById(R.id.pcl_llMainContainer);
			// Create instance of array list
			m_array = getResources().getStringArray(R.array.medical_background_details);
			m_bindDataVos = new ArrayList<Listable>();
			// Names already assigned to the patient; an entry matching one ignoring case is marked
			// both selected and assigned, e.g. array ["Asthma","Allergy"] with key ["asthma"]
			// marks only Asthma, and onClick later leaves it out of the result.
			ArrayList<String> m_category = getIntent().getStringArrayListExtra("key");
			for (int i = 0; i < m_array.length; i++) {
				BindDataVo bindDataVo = new BindDataVo();
				bindDataVo.setName(m_array[i]);
				for (int j = 0; j < m_category.size(); j++) {
					if (m_array[i].equalsIgnoreCase(m_category.get(j))) {
						bindDataVo.setIsSelected(true);
						bindDataVo.setAssigned(true);
					}
				}
				m_bindDataVos.add(bindDataVo);
			}

			m_sendPatientDetailsAdapter = new SendPatientDetailsAdapter(m_bindDataVos, m_context, new CallbackListener() {

				@Override
				public void setCallback(int postion) {
					m_sendPatientDetailsAdapter.setIsSelected(postion);
					m_sendPatientDetailsAdapter.notifyDataSetChanged();
				}
			});
			m_lvDetailsList.setAdapter(m_sendPatientDetailsAdapter);
			// Title becomes the symptoms tab name and the right button an enabled add button.
			m_tvTitle.setText(getString(R.string.main_header_tab_symptoms));
			m_btnPurchase.setImageResource(R.drawable.btn_add);
			m_btnPurchase.setEnabled(true);
		}
	}

	/**
	 * Requests the action bar feature, dims the activity behind this window and narrows it to two
	 * thirds of the screen width, then inflates the custom action bar. It sets defaults that
	 * onCreate overrides per mode: sending title, disabled send icon, cancel on the left, with
	 * both buttons routed to onClick.
	 */
	public void initCustomizedActionBar() {
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Integer division: a width of 1080 gives 1080 - 360 = 720, and 1000 gives 1000 - 333 =
		// 667.
		lp.width = ApplicationConstant.screenWidth - (ApplicationConstant.screenWidth / 3);
		lp.alpha = 1.0f;
		// Dim strength only takes effect because FLAG_DIM_BEHIND was set above.
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);
		m_actionBar = getActionBar();
		m_customActionBar = getLayoutInflater().inflate(R.layout.custom_actionbar, null);
		m_actionBar.setCustomView(m_customActionBar);
		m_actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		m_actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		m_btnTopLeftButton = (ImageView) m_customActionBar.findViewById(R.id.ca_btnTopLeftButton);
		m_btnSettings = (ImageView) m_customActionBar.findViewById(R.id.ca_btnSettings);
		m_btnPurchase = (ImageView) m_customActionBar.findViewById(R.id.ca_btnPurchase);
		m_tvTitle = (TextView) m_customActionBar.findViewById(R.id.ca_tvTitle);
		m_btnEvent = (ImageView) m_customActionBar.findViewById(R.id.ca_btnEvent);
		// Event and settings buttons are hidden in every mode of this screen.
		m_btnEvent.setVisibility(View.GONE);
		m_btnSettings.setVisibility(View.GONE);
		m_tvTitle.setText(getString(R.string.title_sending_patient_details));
		m_btnPurchase.setImageResource(R.drawable.btn_send_disable);
		m_btnTopLeftButton.setImageResource(R.drawable.btn_cancel);

		m_btnPurchase.setOnClickListener(this);
		// Starts disabled; report mode enables it once a selection exists, while the other modes
		// enable it in onCreate.
		m_btnPurchase.setEnabled(false);
		m_btnTopLeftButton.setOnClickListener(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDestroy() {
		// Views and fields are released before the superclass teardown.
		clearView();
		super.onDestroy();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clearView() {
		// Unbinding is wrapped in a Throwable catch so the field clearing below still runs if it
		// fails.
		try {
			ActivityHelper.unbindLayoutViews(m_llMainContainer);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		m_llMainContainer = null;
		m_actionBar = null;
		m_customActionBar = null;
		m_btnTopLeftButton = null;
		m_tvTitle = null;
		m_btnSettings = null;
		m_btnPurchase = null;
		m_btnEvent = null;
		m_lvAssessmentList = null;
		m_lvDetailsList = null;
		m_asAssessmentMasterDao = null;
		m_assessmentVos = null;
		m_bindDataVos = null;
		m_sendPatientAssessmentAdapter = null;
		m_sendPatientDetailsAdapter = null;
		m_details = null;
		m_array = null;
		m_context = null;
		m_assessmentsList = null;
		m_assessmentsDao = null;
		m_assessmentsVo = null;
		m_assessmentDates = null;
		m_imagesList = null;
		m_attachFile = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dispatches by list view id and repeats the selection and button updates done by the
		// adapter callbacks in onCreate.
		switch (parent.getId()) {
		case R.id.spd_lvDetailsList:
			m_sendPatientDetailsAdapter.setIsSelected(position);
			m_sendPatientDetailsAdapter.notifyDataSetChanged();
			if (!m_isSymptoms && m_checkId != 3) {
				if (isCheck(m_bindDataVos, true) || isCheck(m_assessmentVos, false)) {
					m_btnPurchase.setImageResource(R.drawable.btn_send);
					m_btnPurchase.setEnabled(true);
				} else {
					m_btnPurchase.setImageResource(R.drawable.btn_send_disable);
					m_btnPurchase.setEnabled(false);
				}
			}
			break;
		case R.id.spd_lvAssessmentList:
			m_sendPatientAssessmentAdapter.setIsSelected(position);
			m_sendPatientAssessmentAdapter.notifyDataSetChanged();
			if (isCheck(m_assessmentVos, false) || isCheck(m_bindDataVos, true)) {
				m_btnPurchase.setImageResource(R.drawable.btn_send);
				m_btnPurchase.setEnabled(true);
			} else {
				m_btnPurchase.setImageResource(R.drawable.btn_send_disable);
				m_btnPurchase.setEnabled(false);
			}
			break;
		case R.id.pcl_lvCategoryList:
			m_sendPatientDetailsAdapter.setIsSelected(position);
			m_sendPatientDetailsAdapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Returns true at the first row whose selection flag is set, and false for an empty list;
	 * isTrue chooses the cast, BindDataVo for section rows and AssessmentMasterVo for assessment
	 * rows.
	 */
	private boolean isCheck(ArrayList<Listable> arrayList, boolean isTrue) {
		if (isTrue) {
			for (int i = 0; i < arrayList.size(); i++) {
				if (((BindDataVo) arrayList.get(i)).getIsSelected()) {
					return true;
				}
			}
		} else {
			for (int i = 0; i < arrayList.size(); i++) {
				if (((AssessmentMasterVo) arrayList.get(i)).getIsSelected()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Builds the e-mail HTML for one assessment kind. The argument is the position in
	 * m_assessmentVos, and that row's id minus one selects the parser: 0 parses vital signs, 1 pain
	 * and 2 blood sugar. Any other value yields only header blocks with empty bodies.
	 */
	private String sendAssessment(int assessmentType) {
		// For each observation date of the selected patient, collects rows of this assessment
		// type, renders each with its kind's template and wraps the date's blocks in a header
		// block; dates are processed in the order the DAO returns them.
		StringBuilder assessmentDetails = new StringBuilder();
		// Example: a row whose id is 2 gives kind 1, so pain assessments are rendered.
		long kind = ((AssessmentMasterVo) m_assessmentVos.get(assessmentType)).getId() - 1;
		m_assessmentDates = m_assessmentsDao.getDatesOfObservation(Constants.m_selectedPatientId);
		if (m_assessmentDates != null && m_assessmentDates.size() > 0) {
			for (int i = 0; i < m_assessmentDates.size(); i++) {
				StringBuilder assessmentrDate = new StringBuilder();
				// A fresh value object per date, so the header below gets an empty one when the
				// kind matches no parser; otherwise it gets the last row rendered for that date.
				m_assessmentsVo = new AssessmentsVo();
				if (kind == 0) {
					try {
						// Rows are filtered by patient, by type equal to the row id, and by the
						// current date string.
						m_assessmentsList = m_assessmentsDao.getAssessmentsData(null, new String[] { "nPatientId", "nType", "sDate" },
								new String[] { String.valueOf(Constants.m_selectedPatientId),
										String.valueOf(((AssessmentMasterVo) m_assessmentVos.get(assessmentType)).getId()), m_assessmentDates.get(i) }, null, null, null);
					} catch (AppException e) {
						ApplicationCustomLogHandler.printErrorlog(e);
					}
					for (int j = 0; j < m_assessmentsList.size(); j++) {
						// Looks up the assessment type name for each row's stored type, passed to
						// the template filler.
						String m_assessmentType = m_asAssessmentMasterDao.getAssessmentType(m_assessmentsList.get(j).getType());
						m_assessmentsVo = m_assessmentsList.get(j);
						VitalSignAssessmentVo m_vo = new VitalSignAssessmentVo(m_assessmentsVo.getData());
						m_vo.parseVitalSignAssessment();
						m_assessmentsVo.setVitalSignAssessmentData(m_vo);
						// Template file is read again from assets for every row rendered.
						assessmentrDate.append(CommonUtils.getVitalSignAssessment(CommonUtils.readFileFromAssets("template_vital_sign_assessment.html", m_context), m_assessmentType, m_assessmentsVo,
								m_context));
					}
				}
				if (kind == 1) {
					try {
						m_assessmentsList = m_assessmentsDao.getAssessmentsData(null, new String[] { "nPatientId", "nType", "sDate" },
								new String[] { String.valueOf(Constants.m_selectedPatientId),
										String.valueOf(((AssessmentMasterVo) m_assessmentVos.get(assessmentType)).getId()), m_assessmentDates.get(i) }, null, null, null);
					} catch (AppException e) {
						ApplicationCustomLogHandler.printErrorlog(e);
					}
					for (int j = 0; j < m_assessmentsList.size(); j++) {
						String m_assessmentType = m_asAssessmentMasterDao.getAssessmentType(m_assessmentsList.get(j).getType());
						m_assessmentsVo = m_assessmentsList.get(j);
						PainAssessmentVo m_vo = new PainAssessmentVo(m_assessmentsVo.getData());
						m_vo.parsePainAssessment();
						m_assessmentsVo.setPainAssessmentData(m_vo);
						assessmentrDate.append(CommonUtils.getPainAssessment(CommonUtils.readFileFromAssets("template_pain_assessment.html", m_context), m_assessmentType, m_assessmentsVo, m_context));
					}
				}
				if (kind == 2) {
					try {
						m_assessmentsList = m_assessmentsDao.getAssessmentsData(null, new String[] { "nPatientId", "nType", "sDate" },
								new String[] { String.valueOf(Constants.m_selectedPatientId),
										String.valueOf(((AssessmentMasterVo) m_assessmentVos.get(assessmentType)).getId()), m_assessmentDates.get(i) }, null, null, null);
					} catch (AppException e) {
						ApplicationCustomLogHandler.printErrorlog(e);
					}
					for (int j = 0; j < m_assessmentsList.size(); j++) {
						String m_assessmentType = m_asAssessmentMasterDao.getAssessmentType(m_assessmentsList.get(j).getType());
						m_assessmentsVo = m_assessmentsList.get(j);
						BloodSugarAssessmentVo m_vo = new BloodSugarAssessmentVo(m_assessmentsVo.getData());
						m_vo.parseBloodSuagrAssessment();
						m_assessmentsVo.setBloodSugarAssessmentData(m_vo);
						assessmentrDate.append(CommonUtils.getBloodSugarAssessment(CommonUtils.readFileFromAssets("template_blood_sugar_assessment.html", m_context), m_assessmentType,
								m_assessmentsVo, m_context));
					}
				}

				// Header block is appended for every date even when no rows matched, so each date
				// produces output.
				assessmentDetails.append(CommonUtils.getAssessmentHeader(
						CommonUtils.readFileFromAssets("template_send_assessment_header.html", m_context), assessmentrDate.toString(), m_assessmentsVo, m_context));
			}
		}
		return assessmentDetails.toString();
	}

	/**
	 * Renders one template_disease_details.html block per disease row of the selected patient and
	 * concatenates them; returns an empty string when there are no rows or the query fails.
	 */
	private String sendDiseaseDetails() {
		DiseaseDetailsDao diseaseDetailDao = new DiseaseDetailsDao(m_context);
		StringBuilder er = new StringBuilder();
		ArrayList<DiseaseDetailsVo> diseaseDetailsList = new ArrayList<DiseaseDetailsVo>();
		try {
			diseaseDetailsList = diseaseDetailDao.getDiseaseDetailsData(null, new String[] { "nPatientId" },
					new String[] { String.valueOf(Constants.m_selectedPatientId) }, null, null, null);
		} catch (AppException e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		if (diseaseDetailsList != null && diseaseDetailsList.size() > 0) {
			for (int i = 0; i < diseaseDetailsList.size(); i++) {
				er.append(CommonUtils.getDiseaseDetails(CommonUtils.readFileFromAssets("template_disease_details.html", m_context), diseaseDetailsList.get(i), m_context));
			}
		}
		return er.toString();
	}

	/**
	 * Renders one lab report block per row and, as a side effect, appends the row's image paths to
	 * m_imagesList and stores the zip name in m_attachFile for onClick to attach.
	 */
	private String sendLabDetails() {
		LabDataReportsDao labDataReportsDao = new LabDataReportsDao(m_context);
		ArrayList<LabDataReportsVo> labDataReportsDetailsList = new ArrayList<LabDataReportsVo>();
		StringBuilder reportDetails = new StringBuilder();
		try {
			labDataReportsDetailsList = labDataReportsDao.getLabDataReportsData(null, new String[] { "nPatientId" },
					new String[] { String.valueOf(Constants.m_selectedPatientId) }, null, null, null);
		} catch (AppException e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		if (labDataReportsDetailsList != null && labDataReportsDetailsList.size() > 0) {
			for (int i = 0; i < labDataReportsDetailsList.size(); i++) {
				reportDetails.append(CommonUtils.getLabDetails(CommonUtils.readFileFromAssets("template_lab_report.html", m_context), labDataReportsDetailsList.get(i), m_context));
				// Images are a comma-separated list of file names; empty segments are skipped
				// below, so "a.jpg,,b.jpg" adds two paths and an empty string adds none.
				String[] images = labDataReportsDetailsList.get(i).getImages().split(",");
				if (images != null && images.length > 0) {
					// Path layout is IMAGEPATH, then patient id, then report id, each followed by
					// the platform separator.
					String filePath = Constants.IMAGEPATH + labDataReportsDetailsList.get(i).getPatientId() + File.separator + labDataReportsDetailsList.get(i).getId() + File.separator;
					for (int j = 0; j < images.length; j++) {
						if (images[j].length() > 0) {
							m_imagesList.add(filePath + images[j]);
						}
					}
				}
			}
		}
		// add image list to zip
		m_attachFile = CommonUtils.createZipFile(m_imagesList);
		// createZipFile runs on each call, even when no image paths were collected.
		return reportDetails.toString();
	}

	/**
	 * Renders the patient details template from the first row matching the selected patient id;
	 * returns an empty string when none is found.
	 */
	private String sendPatientInfo() {
		ArrayList<PatientInfoVo> patientInfoVos = new ArrayList<PatientInfoVo>();
		PatientInfoDao patientInfoDao = new PatientInfoDao(m_context);
		String patientDetails = new String();
		try {
			patientInfoVos = patientInfoDao.getPatientInfoData(null, new String[] { "nId" },
					new String[] { String.valueOf(Constants.m_selectedPatientId) }, null, null, null);
		} catch (AppException e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		if (patientInfoVos != null && patientInfoVos.size() > 0) {
			PatientInfoVo patientInfoVo = patientInfoVos.get(0);
			patientDetails = CommonUtils.getPatinentDetails(CommonUtils.readFileFromAssets("template_patient_details.html", m_context), patientInfoVo, m_context);
		}
		return patientDetails;
	}

	/**
	 * Parses each medicine row's stored data, renders a body block per row and wraps all bodies in
	 * the prescription header; returns an empty string when the patient has no medicines.
	 */
	private String sendPrescription() {
		PatientMedicineDetailsDao patientMedicineDetailsDao = new PatientMedicineDetailsDao(m_context);
		ArrayList<PatientMedicineDetailsVo> patientMedicineDetailsVos = new ArrayList<PatientMedicineDetailsVo>();
		StringBuilder detailsBody = new StringBuilder();
		String schedule = new String();
		try {
			patientMedicineDetailsVos = patientMedicineDetailsDao.getPatientMedicineDetailsData(null,
					new String[] { "nPatientId" }, new String[] { String.valueOf(Constants.m_selectedPatientId) }, null, null, null);
		} catch (AppException e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		if (patientMedicineDetailsVos != null && patientMedicineDetailsVos.size() > 0) {
			for (int i = 0; i < patientMedicineDetailsVos.size(); i++) {
				// Body template is reread from assets for each medicine row.
				String medicineBody = CommonUtils.readFileFromAssets("template_schedule_medicine_body.html", m_context);
				patientMedicineDetailsVos.get(i).parseMedicineDetails(patientMedicineDetailsVos.get(i).getData());
				detailsBody.append(CommonUtils.getScheduleMedicine(medicineBody, patientMedicineDetailsVos.get(i), m_context));
			}
			schedule = CommonUtils.getPrescriptionHeader(CommonUtils.readFileFromAssets("template_send_prescription.html", m_context), detailsBody.toString(), m_context);
		}
		return schedule.toString();
	}

	/**
	 * Fills the symptoms template's #MedicalDetails# placeholder from the patient's medical
	 * background JSON; returns an empty string when the patient row is missing.
	 */
	private String sendSymptoms() {
		ArrayList<PatientInfoVo> patientInfoVos = new ArrayList<PatientInfoVo>();
		String symptomsDetails = new String();
		String temp = new String();
		PatientInfoDao patientInfoDao = new PatientInfoDao(m_context);
		try {
			patientInfoVos = patientInfoDao.getPatientInfoData(null, new String[] { "nId" },
					new String[] { String.valueOf(Constants.m_selectedPatientId) }, null, null, null);
		} catch (AppException e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		if (patientInfoVos != null && patientInfoVos.size() > 0) {
			String symptoms_details = CommonUtils.readFileFromAssets("template_symptoms_details.html", m_context);
			PatientInfoVo patientInfoVo = patientInfoVos.get(0);
			String data = "";
			try {
				if (patientInfoVo.getMedicalBackgroundData() != null && patientInfoVo.getMedicalBackgroundData().length() > 0) {
					// Expected shape is an object with a "MedicalBackgroundDetail" array of
					// {"Title","Value"} objects; [{"Title":"Asthma","Value":"Yes"}] yields
					// "<p><b>Asthma:</b> Yes<br>".
					JSONObject medicalDetails = new JSONObject(patientInfoVo.getMedicalBackgroundData());
					JSONArray jsonArray = medicalDetails.getJSONArray("MedicalBackgroundDetail");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						data = data + "<p><b>" + jsonObject.getString("Title") + ":</b> " + jsonObject.getString("Value") + "<br>";
					}
				}
			} catch (JSONException e) {
				// On a JSON error the entries built before it are kept, and the placeholder is
				// still replaced with them.
				ApplicationCustomLogHandler.printErrorlog(e);
			}
			temp = symptoms_details.replace("#MedicalDetails#", data);
			symptomsDetails = temp;
		}
		return symptomsDetails;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(View v) {
		// Right button: returns selected categories or new background entries to the caller, or
		// builds and emails the report. Left button: clears categories in category mode, or closes
		// the screen.
		switch (v.getId()) {
		case R.id.ca_btnPurchase:
			if (!m_isSymptoms) {
				// Names and ids are collected in list order and joined with " , "; selecting names
				// A and B with ids 4 and 7 returns "A , B" and "4 , 7". No selection returns two
				// empty strings with RESULT_OK.
				if (m_checkId == 3) {
					m_details = new StringBuilder();
					StringBuilder categoryIds = new StringBuilder();
					ArrayList<String> selectedCategory = new ArrayList<String>();
					ArrayList<Integer> m_selectedCategoryIds = new ArrayList<Integer>();
					for (int i = 0; i < m_categoryList.size(); i++) {
						if (((PatientCategoryVo) m_categoryList.get(i)).getIsSelected()) {
							selectedCategory.add(((PatientCategoryVo) m_categoryList.get(i)).getPatientCategoryName());
							m_selectedCategoryIds.add(((PatientCategoryVo) m_categoryList.get(i)).getId());
						}
					}
					if (selectedCategory.size() > 0) {
						for (int i = 0; i < selectedCategory.size(); i++) {
							if (i != selectedCategory.size() - 1) {
								m_details.append(selectedCategory.get(i) + " , ");
							} else {
								m_details.append(selectedCategory.get(i));
							}

						}
					}
					if (m_selectedCategoryIds.size() > 0) {
						for (int i = 0; i < m_selectedCategoryIds.size(); i++) {
							if (i != m_selectedCategoryIds.size() - 1) {
								categoryIds.append(m_selectedCategoryIds.get(i) + " , ");
							} else {
								categoryIds.append(m_selectedCategoryIds.get(i));
							}
						}
					}
					Intent returnIntent = new Intent();
					returnIntent.putExtra(getString(R.string.selected_category_data), m_details.toString());
					returnIntent.putExtra(getString(R.string.selected_category_id), categoryIds.toString());
					setResult(RESULT_OK, returnIntent);
					finish();
				} else {
					m_details = new StringBuilder();
					PatientInfoDao m_patientInfoDao = new PatientInfoDao(m_context);
					// Report always starts with the patient name line, even when no section is
					// selected.
					m_details.append("<p><b>" + getString(R.string.lbl_patient_name) + "</b> " + m_patientInfoDao.getPatientFullName(Constants.m_selectedPatientId) + "\n");
					// if user selects a "Patient Details" from a list then
					// ->PatientDetails gets append to final string
					if (((BindDataVo) m_bindDataVos.get(0)).getIsSelected()) {
						m_details.append(sendPatientInfo());
					}
					// if user selects a "Prescription" from a list then
					// ->Prescription gets append to final string
					if (((BindDataVo) m_bindDataVos.get(1)).getIsSelected()) {
						m_details.append(sendPrescription());
					}
					// if user selects a "Symptoms" from a list then
					// ->Symptoms gets append to final string
					if (((BindDataVo) m_bindDataVos.get(2)).getIsSelected()) {
						m_details.append(sendSymptoms());
					}
					// if user selects a "Disease Details" from a list then
					// ->Disease Details gets append to final string
					if (((BindDataVo) m_bindDataVos.get(4)).getIsSelected()) {
						// Position 4 is checked before position 3, so disease details appear in
						// the email before lab reports.
						m_details.append(sendDiseaseDetails());
					}
					// if user selects a "Lab Reports" from a list then
					// ->Lab Reports Details gets append to final string
					if (((BindDataVo) m_bindDataVos.get(3)).getIsSelected()) {
						// Must run before the attachment check below, because it fills
						// m_imagesList and m_attachFile.
						m_details.append(sendLabDetails());
					}
					// if user selects a "Assessment" from a list then
					// ->Assessment gets append to final string
					for (int i = 0; i < m_assessmentVos.size(); i++) {
						// The loop index is passed as the row position; sendAssessment picks the
						// parser from that row's id.
						if (((AssessmentMasterVo) m_assessmentVos.get(i)).getIsSelected()) {
							// Each selected assessment kind is appended in master list order after
							// the fixed sections.
							m_details = m_details.append(sendAssessment(i));
						}
					}

					// With lab images present the zip is attached; otherwise the same HTML body is
					// shared without attachments.
					if ((m_imagesList != null) && (m_imagesList.size() > 0)) {
						ArrayList<String> m_selectedAttaFile = new ArrayList<String>();
						m_selectedAttaFile.add(Constants.IMAGEPATH + m_attachFile + ".zip");
						try {
							CommonUtils.shareViaGmail(m_context, m_selectedAttaFile, null, null, null, getString(R.string.email_all_details_subject), m_details.toString());
						} catch (AppException e) {
							ApplicationCustomLogHandler.printErrorlog(e);
						}
						// Empties the shared path list so a later send from this screen does not
						// attach the same images again; the activity stays open after sending.
						m_imagesList.removeAll(m_imagesList);
					} else {
						try {
							CommonUtils.shareViaGmail(m_context, null, null, null, null, getString(R.string.email_all_details_subject), m_details.toString());
						} catch (AppException e) {
							ApplicationCustomLogHandler.printErrorlog(e);
						}
					}
				}
			} else {
				// Functionality for Medical Background Details in symptoms tab
				m_details = new StringBuilder();
				// Only entries selected now and not already assigned are returned; entries
				// preselected in onCreate are excluded.
				ArrayList<String> selectedItems = new ArrayList<String>();
				for (int i = 0; i < m_bindDataVos.size(); i++) {
					if (((BindDataVo) m_bindDataVos.get(i)).getIsSelected() && !((BindDataVo) m_bindDataVos.get(i)).getAssigned()) {
						selectedItems.add(((BindDataVo) m_bindDataVos.get(i)).getName());
					}
				}
				// Assigned entries are counted to tell the two empty-result messages apart.
				int count = 0;
				for (int i = 0; i < m_bindDataVos.size(); i++) {
					if (((BindDataVo) m_bindDataVos.get(i)).getAssigned()) {
						count++;
					}
				}

				// New entries are joined with " , ", returned with RESULT_OK, and the screen
				// closes.
				if (selectedItems.size() > 0) {
					for (int i = 0; i < selectedItems.size(); i++) {
						if (i != selectedItems.size() - 1) {
							m_details.append(selectedItems.get(i) + " , ");
						} else {
							m_details.append(selectedItems.get(i));
						}
					}

					Intent returnIntent = new Intent();
					returnIntent.putExtra(getString(R.string.selected_category_data), m_details.toString());
					setResult(RESULT_OK, returnIntent);
					finish();
				} else {
					// With no new entries: if every entry is already assigned, e.g. 5 of 5, the
					// all-selected message is shown; otherwise the user is prompted to select one.
					// The screen stays open in both cases.
					if (count != m_bindDataVos.size()) {
						DialogActivity.showDialog(m_context, getResources().getString(R.string.select_medical_background), true, 1);
					} else {
						DialogActivity.showDialog(m_context, getResources().getString(R.string.all_background_selcted), true, 1);
					}
				}
			}
			break;
		case R.id.ca_btnTopLeftButton:
			// Category mode clears every selection and stays open; the other modes close without
			// setting a result.
			if (m_checkId == 3) {
				for (int i = 0; i < m_categoryList.size(); i++) {
					if (((PatientCategoryVo) m_categoryList.get(i)).getIsSelected()) {
						((PatientCategoryVo) m_categoryList.get(i)).setIsSelected(false);
					}
				}
				m_sendPatientDetailsAdapter.notifyDataSetChanged();
			} else {
				finish();
			}
			break;
		}

	}

}
