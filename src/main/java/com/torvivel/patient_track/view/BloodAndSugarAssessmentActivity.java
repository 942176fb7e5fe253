/*
 * Shows an editable blood sugar assessment for one patient and hands the entered values back to
 * the calling screen as a JSON string. onCreate reads the patient, date, assessment id and any
 * earlier JSON from the launching intent. It binds eleven input fields, pairs each mg field with
 * its mmol partner, and prefills them through fillAssessmentDetails when JSON was supplied. On
 * save, onClick copies the field texts into the string fields, generateJsonString turns them plus
 * a timestamp into JSON, and the result goes back with the assessment id. Cancel finishes without
 * setting a result, and clearView releases the view references.
 */
package com.torvivel.patient_track.view;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.common.ActivityHelper;
import com.torvivel.patienttracker.common.AppClearObjectListner;
import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.CommonUtils;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.common.RequestParametersVo;
import com.torvivel.patienttracker.common.StringGenerator;
import com.torvivel.patienttracker.core.CustomFocusChangeListener;
import com.torvivel.patienttracker.core.CustomNumberValidator;
import com.torvivel.patienttracker.core.DialogActivity;
import com.torvivel.patienttracker.vo.BloodSugarAssessmentVo;

import java.util.ArrayList;
import java.util.Date;

public class BloodAndSugarAssessmentActivity extends BaseActivity implements
		View.OnClickListener, AppClearObjectListner
{
	private ActionBar m_actionBar = null;
	private View m_customActionBar = null;
	private ImageView m_btnTopLeftButton = null; // cancel assessment process.
	private TextView m_tvTitle = null;
	private ImageView m_btnSettings = null;
	private ImageView m_btnSave = null; // save assessment data
	private ImageView m_btnEvent = null;

	private ScrollView m_svMainContainer = null;
	private TextView m_tvPatientName = null;
	private TextView m_tvDate = null;

	/**
	 * Patient name and date come from the intent and are only displayed; they are not returned
	 * with the result.
	 */
	private String m_firstName = null;
	private String m_lastName = null;
	private String m_date = null;

	// All the UI controls are declared below

	private EditText m_etGlucoseValueMg = null;
	private EditText m_etGlucoseValueMmol = null;
	private EditText m_etAfter12hrGlucoseValueMg = null;
	private EditText m_etAfter12hrGlucoseValueMmol = null;
	private EditText m_etOralGlucoseValueMg = null;
	private EditText m_etOralGlucoseValueMmol = null;
	private EditText m_etAfter2hrOralGlucoseValueMg = null;
	private EditText m_etAfter2hrOralGlucoseValueMmol = null;
	private EditText m_etRandomGlucoseValueMg = null;
	private EditText m_etRandomGlucoseValueMmol = null;
	private EditText m_etglycosylatedGlucoseValue = null;

	// All the string ui values are declared below.

	private String m_glucoseValueMg = null;
	/**
	 * These string snapshots are written only in the save branch of onClick, just before
	 * generateJsonString reads them, so before any save they are all null.
	 */
	private String m_glucoseValueMmol = null;
	private String m_after12hrGlucoseValueMg = null;
	private String m_after12hrGlucoseValueMmol = null;
	private String m_oralGlucoseValueMg = null;
	private String m_oralGlucoseValueMmol = null;
	private String m_after2hrOralGlucoseValueMg = null;
	private String m_after2hrOralGlucoseValueMmol = null;
	private String m_randomGlucoseValueMg = null;
	private String m_randomGlucoseValueMmol = null;
	private String m_glycosylatedGlucoseValue = null;
	/**
	 * Holds the incoming JSON after onCreate and is replaced by the newly generated JSON on save;
	 * a null value here means the form starts empty.
	 */
	private String m_jsonBloodSugarData = null;
	/**
	 * Rebuilt from scratch on every generateJsonString call, so repeated saves never accumulate
	 * entries.
	 */
	private ArrayList<RequestParametersVo> m_rawBloodSugarData = null;
	/**
	 * Read from the intent and echoed back unchanged in the result, so the caller can tell which
	 * assessment the data belongs to.
	 */
	private int m_assessmentId;

	// fills all the assessment details.
	private void fillAssessmentDetails()
	{

		// Fields are filled one after another, so if parsing or any setText throws, the fields set
		// before the failure keep their values and the rest stay empty.
		try
		{

			BloodSugarAssessmentVo l_bloodSugarAssessmentVo = new BloodSugarAssessmentVo(
					m_jsonBloodSugarData);

			// The value object's fields are read straight after this call, so parsing must come
			// first.
			l_bloodSugarAssessmentVo.parseBloodSuagrAssessment();

			m_etGlucoseValueMg
					.setText(l_bloodSugarAssessmentVo.m_glucoseValueMg);
			// Moves the cursor to the end of the restored text, so further typing appends to it;
			// the length is read after setText, so it matches the new content.
			m_etGlucoseValueMg.setSelection(m_etGlucoseValueMg.getText()
					.length());
			m_etGlucoseValueMmol
					.setText(l_bloodSugarAssessmentVo.m_glucoseValueMmol);
			m_etGlucoseValueMmol.setSelection(m_etGlucoseValueMmol
					.getText().length());
			m_etAfter12hrGlucoseValueMg
					.setText(l_bloodSugarAssessmentVo.m_after12hrGlucoseValueMg);
			m_etAfter12hrGlucoseValueMg
					.setSelection(m_etAfter12hrGlucoseValueMg.getText()
							.length());
			m_etAfter12hrGlucoseValueMmol
					.setText(l_bloodSugarAssessmentVo.m_after12hrGlucoseValueMmol);
			m_etAfter12hrGlucoseValueMmol
					.setSelection(m_etAfter12hrGlucoseValueMmol.getText()
							.length());
			m_etOralGlucoseValueMg
					.setText(l_bloodSugarAssessmentVo.m_oralGlucoseValueMg);
			m_etOralGlucoseValueMg.setSelection(m_etOralGlucoseValueMg
					.getText().length());
			m_etOralGlucoseValueMmol
					.setText(l_bloodSugarAssessmentVo.m_oralGlucoseValueMmol);
			m_etOralGlucoseValueMmol
					.setSelection(m_etOralGlucoseValueMmol.getText()
							.length());
			m_etAfter2hrOralGlucoseValueMg
					.setText(l_bloodSugarAssessmentVo.m_after2hrOralGlucoseValueMg);
			m_etAfter2hrOralGlucoseValueMg
					.setSelection(m_etAfter2hrOralGlucoseValueMg.getText()
							.length());
			m_etAfter2hrOralGlucoseValueMmol
					.setText(l_bloodSugarAssessmentVo.m_after2hrOralGlucoseValueMmol);
			m_etAfter2hrOralGlucoseValueMmol
					.setSelection(m_etAfter2hrOralGlucoseValueMmol
							.getText().length());
			m_etRandomGlucoseValueMg
					.setText(l_bloodSugarAssessmentVo.m_randomGlucoseValueMg);
			m_etRandomGlucoseValueMg.setSelection(m_etRandomGlucoseValueMg
					.getText().length());
			m_etRandomGlucoseValueMmol
					.setText(l_bloodSugarAssessmentVo.m_randomGlucoseValueMmol);
			m_etRandomGlucoseValueMmol
					.setSelection(m_etRandomGlucoseValueMmol.getText()
							.length());
			m_etglycosylatedGlucoseValue
					.setText(l_bloodSugarAssessmentVo.m_glycosylatedGlucoseValue);
			m_etglycosylatedGlucoseValue
					.setSelection(m_etglycosylatedGlucoseValue.getText()
							.length());
		} catch (Throwable e)
		{
			// Failures are only logged; the screen stays open with whatever was filled.
			ApplicationCustomLogHandler.printErrorlog(e);
		}
	}

	@Override
	public void clearView()
	{

		// Unbinding needs the container, so it runs before the reference is nulled below.
		try
		{
			ActivityHelper.unbindLayoutViews(m_svMainContainer);
		} catch (Throwable l_exp)
		{
			l_exp.printStackTrace();
		}

		// After this, onClick and the other methods would dereference null fields, so this must
		// run only once the screen is no longer in use.
		m_svMainContainer = null;
		// Action Bar items
		m_actionBar = null;
		m_customActionBar = null;
		m_btnTopLeftButton = null; // cancel assessment process.
		m_tvTitle = null;
		m_btnSettings = null;
		m_btnSave = null; // save assessment data
		m_btnEvent = null;
		m_svMainContainer = null;
		m_tvDate = null;
		m_tvPatientName = null;
		m_etGlucoseValueMg = null;
		m_etGlucoseValueMmol = null;
		m_etAfter12hrGlucoseValueMg = null;
		m_etAfter12hrGlucoseValueMmol = null;
		m_etOralGlucoseValueMg = null;
		m_etOralGlucoseValueMmol = null;
		m_etAfter2hrOralGlucoseValueMg = null;
		m_etAfter2hrOralGlucoseValueMmol = null;
		m_etRandomGlucoseValueMg = null;
		m_etRandomGlucoseValueMmol = null;
		m_etglycosylatedGlucoseValue = null;
	}

	/**
	 * This method is used to generate the json string. It collects the
	 * entered blood sugar values and the current time into
	 * "m_rawBloodSugarData" and forms its corresponding JSON Object.
	 * 
	 * @return the JSON string, or null if it could not be generated
	 */

	public String generateJsonString()
	{
		// Entries are added in a fixed order: eleven measurement values, then the timestamp,
		// twelve in all; empty strings are kept as entries, not skipped.
		m_rawBloodSugarData = new ArrayList<RequestParametersVo>();
		m_rawBloodSugarData.add(new RequestParametersVo(
				Constants.FAST_GLUCOSE_VALUE_MG, m_glucoseValueMg));
		m_rawBloodSugarData.add(new RequestParametersVo(
				Constants.FAST_GLUCOSE_VALUE_MMOL, m_glucoseValueMmol));
		m_rawBloodSugarData.add(new RequestParametersVo(
				Constants.AFTER_12_HR_GLUCOSE_VALUE_MG,
				m_after12hrGlucoseValueMg));
		m_rawBloodSugarData.add(new RequestParametersVo(
				Constants.AFTER_12_HR_GLUCOSE_VALUE_MMOL,
				m_after12hrGlucoseValueMmol));
		m_rawBloodSugarData.add(new RequestParametersVo(
				Constants.ORAL_GLUCOSE_VALUE_MG, m_oralGlucoseValueMg));
		m_rawBloodSugarData.add(new RequestParametersVo(
				Constants.ORAL_GLUCOSE_VALUE_MMOL, m_oralGlucoseValueMmol));
		m_rawBloodSugarData.add(new RequestParametersVo(
				Constants.AFTER_2_HR_GLUCOSE_VALUE_MG,
				m_after2hrOralGlucoseValueMg));
		m_rawBloodSugarData.add(new RequestParametersVo(
				Constants.AFTER_2_HR_GLUCOSE_VALUE_MMOL,
				m_after2hrOralGlucoseValueMmol));
		m_rawBloodSugarData.add(new RequestParametersVo(
				Constants.RANDOM_GLUCOSE_VALUE_MG, m_randomGlucoseValueMg));
		m_rawBloodSugarData.add(new RequestParametersVo(
				Constants.RANDOM_GLUCOSE_VALUE_MMOL, m_randomGlucoseValueMmol));
		m_rawBloodSugarData.add(new RequestParametersVo(
				Constants.GLYCOSYLATED_GLUCOSE_VALUE, m_glycosylatedGlucoseValue));

		// Stores the save moment as milliseconds since the epoch, boxed as a Long, rather than the
		// assessment date shown on screen.
		m_rawBloodSugarData.add(new RequestParametersVo(
				Constants.BS_ASSESSMENT_DATE_TIME, Long.valueOf(new Date().getTime())));

		try
		{
			// Any failure during conversion is caught below and the method falls through to return
			// null, which onClick then stores as the result extra.
			return StringGenerator.getJsonObject(m_rawBloodSugarData).toString();
		} catch (AppException exp)
		{
			ApplicationCustomLogHandler.printErrorlog(exp);
		} catch (Throwable e)
		{
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * This method is used to initialize the customized action bar.
	 * 
	 */
	public void initCustomizedActionBar()
	{

		// Assigning action bar instance to custom action bar instance
		m_actionBar = getActionBar();
		// Inflated with no parent, then installed as the action bar's custom view.
		m_customActionBar = getLayoutInflater().inflate(
				R.layout.custom_actionbar, null);

		m_actionBar.setCustomView(m_customActionBar);
		// Showing only the custom view hides the default title and home elements.
		m_actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		m_actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		// Assigning id to all the child view controls.
		m_btnTopLeftButton = (ImageView) m_customActionBar
				.findViewById(R.id.ca_btnTopLeftButton);
		// The shared action bar layout is reused: the left button gets the cancel icon here.
		m_btnTopLeftButton.setImageResource(R.drawable.btn_cancel);
		m_tvTitle = (TextView) m_customActionBar.findViewById(R.id.ca_tvTitle);
		m_tvTitle.setText(getString(R.string.title_blood_sugar_assessment));

		m_btnSettings = (ImageView) m_customActionBar
				.findViewById(R.id.ca_btnSettings);
		m_btnSettings.setVisibility(View.GONE);

		// The slot with id ca_btnPurchase serves as this screen's save button, and onClick matches
		// on that id.
		m_btnSave = (ImageView) m_customActionBar
				.findViewById(R.id.ca_btnPurchase);
		m_btnSave.setImageResource(R.drawable.btn_save);

		m_btnEvent = (ImageView) m_customActionBar
				.findViewById(R.id.ca_btnEvent);

		m_btnEvent.setVisibility(View.GONE);

		// Only these two buttons get click listeners; the settings and event buttons are hidden.
		m_btnTopLeftButton.setOnClickListener(this);
		m_btnSave.setOnClickListener(this);

	}

	/**
	 * Callback to when a {@link View} is clicked by the user. <br>
	 * Depending on the type of view clicked, different actions occur.
	 * */
	@Override
	public void onClick(View v)
	{
		// The id decides the action: the left button cancels, the purchase-slot button saves, and
		// anything else is ignored.
		switch (v.getId())
		{
			case R.id.ca_btnTopLeftButton:
				// The save button's window token identifies this activity's window, which is
				// enough to close the soft keyboard before leaving.
				InputMethodManager inputMethodManager1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputMethodManager1.hideSoftInputFromWindow(
						m_btnSave.getWindowToken(), 0);
				// No setResult is made, so the caller receives Android's default cancelled result
				// and no data.
				finish();
				break;

			case R.id.ca_btnPurchase: // When user clicks on "save" button.
				// Clearing focus on every field fires each field's focus-change listener before
				// the texts are read below, so whatever those listeners do to the text happens
				// before the values are captured.
				m_etGlucoseValueMg.clearFocus();
				m_etGlucoseValueMmol.clearFocus();
				m_etAfter12hrGlucoseValueMg.clearFocus();
				m_etAfter12hrGlucoseValueMmol.clearFocus();
				m_etOralGlucoseValueMg.clearFocus();
				m_etOralGlucoseValueMmol.clearFocus();
				m_etAfter2hrOralGlucoseValueMg.clearFocus();
				m_etAfter2hrOralGlucoseValueMmol.clearFocus();
				m_etRandomGlucoseValueMg.clearFocus();
				m_etRandomGlucoseValueMmol.clearFocus();
				m_etglycosylatedGlucoseValue.clearFocus();
				// Moving focus to the save button keeps it from settling back on one of the fields
				// that were just cleared.
				m_btnSave.requestFocus();

				InputMethodManager inputMethodManager2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputMethodManager2.hideSoftInputFromWindow(
						m_btnSave.getWindowToken(), 0);

				// The dialog appears only when all eleven fields are empty; one filled field is
				// enough to save, e.g. only the glycosylated field holding "6.5" takes the else
				// branch.
				if (((m_etGlucoseValueMg.getText().toString().length() <= 0)
						&& (m_etGlucoseValueMmol.getText().toString().length() <= 0)
						&& (m_etAfter12hrGlucoseValueMg.getText().toString()
								.length() <= 0)
						&& (m_etAfter12hrGlucoseValueMmol.getText().toString()
								.length() <= 0)
						&& (m_etAfter2hrOralGlucoseValueMg.getText()
								.toString().length() <= 0)
						&& (m_etAfter2hrOralGlucoseValueMmol.getText()
								.toString().length() <= 0)
						&& (m_etglycosylatedGlucoseValue.getText().toString()
								.length() <= 0)
						&& (m_etOralGlucoseValueMg.getText().toString()
								.length() <= 0)
						&& (m_etOralGlucoseValueMmol.getText().toString()
								.length() <= 0)
						&& (m_etRandomGlucoseValueMg.getText().toString()
								.length() <= 0) && (m_etRandomGlucoseValueMmol
							.getText().toString().length() <= 0)))
				{
					// If none of the fields has a data entry, show the
					// empty category message to the user.
					DialogActivity
							.showDialog(
									this,
									getString(R.string.empty_category_message),
									true, 1);
				} else
				{

					// The texts are copied only here, after the empty check, and are kept as typed
					// with no conversion.
					m_glucoseValueMg = m_etGlucoseValueMg.getText().toString();
					m_glucoseValueMmol = m_etGlucoseValueMmol.getText()
							.toString();
					m_after12hrGlucoseValueMg = m_etAfter12hrGlucoseValueMg
							.getText().toString();
					m_after12hrGlucoseValueMmol = m_etAfter12hrGlucoseValueMmol
							.getText().toString();
					m_oralGlucoseValueMg = m_etOralGlucoseValueMg.getText()
							.toString();
					m_oralGlucoseValueMmol = m_etOralGlucoseValueMmol.getText()
							.toString();
					m_after2hrOralGlucoseValueMg = m_etAfter2hrOralGlucoseValueMg
							.getText().toString();
					m_after2hrOralGlucoseValueMmol = m_etAfter2hrOralGlucoseValueMmol
							.getText().toString();
					m_randomGlucoseValueMg = m_etRandomGlucoseValueMg.getText()
							.toString();
					m_randomGlucoseValueMmol = m_etRandomGlucoseValueMmol
							.getText().toString();
					m_glycosylatedGlucoseValue = m_etglycosylatedGlucoseValue
							.getText().toString();

					// All the data entries
					m_jsonBloodSugarData = generateJsonString();

					// The extras are written onto the launching intent itself and returned as the
					// result intent, so the caller's original extras go back as well.
					getIntent().putExtra("JSON_BLOOD_SUGAR_ASSESSMENT_DATA",
							m_jsonBloodSugarData);
					// The id read in onCreate is echoed back with the data.
					getIntent().putExtra("assessment_id", m_assessmentId);
					setResult(RESULT_OK, getIntent());
					finish();
				}

				break;

			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The layout must be set before any findViewById call below.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blood_sugar_assessment_layout);

		CommonUtils.initGoogleAnalytics(getApplicationContext());
		// The action bar is set up before the form, so its buttons exist before any click can
		// arrive.
		initCustomizedActionBar();

		// getExtras() is dereferenced directly, so the launching intent must carry extras; a
		// missing key yields null for the strings and 0 for assessment_id.
		m_firstName = getIntent().getExtras().getString("Patient_First_Name");
		m_lastName = getIntent().getExtras().getString("Patient_Last_Name");
		m_date = getIntent().getExtras().getString("Assessment_date");
		m_jsonBloodSugarData = getIntent().getExtras().getString(
				"Assessment_data");
		m_assessmentId = getIntent().getExtras().getInt("assessment_id");

		// The scroll view is kept only so clearView can unbind the layout's views through it.
		m_svMainContainer = (ScrollView) findViewById(R.id.bsa_svMainContainer);
		m_tvPatientName = (TextView) findViewById(R.id.bsa_tvPatientNameValue);
		m_tvDate = (TextView) findViewById(R.id.bsa_tvDateValue);
		m_tvDate.setText(m_date);
		// The first and last names are joined with a single space, e.g. "Ann" and "Lee" show as
		// "Ann Lee".
		m_tvPatientName.setText(m_firstName + " " + m_lastName);

		m_etGlucoseValueMg = (EditText) findViewById(R.id.bsa_etGlucoseValueMg);
		m_etGlucoseValueMmol = (EditText) findViewById(R.id.bsa_etGlucoseValueMmol);
		m_etAfter12hrGlucoseValueMg = (EditText) findViewById(R.id.bsa_etAfter12hrMg);
		m_etAfter12hrGlucoseValueMmol = (EditText) findViewById(R.id.bsa_etAfter12hrMmol);
		m_etOralGlucoseValueMg = (EditText) findViewById(R.id.bsa_etOralGlucoseValueMg);
		m_etOralGlucoseValueMmol = (EditText) findViewById(R.id.bsa_etOralGlucoseValueMmol);
		m_etAfter2hrOralGlucoseValueMg = (EditText) findViewById(R.id.bsa_etAfter2hrMg);
		m_etAfter2hrOralGlucoseValueMmol = (EditText) findViewById(R.id.bsa_etAfter2hrMmol);
		m_etRandomGlucoseValueMg = (EditText) findViewById(R.id.bsa_etRandomGlucoseValueMg);
		m_etRandomGlucoseValueMmol = (EditText) findViewById(R.id.bsa_etRandomGlucoseValueMmol);
		m_etglycosylatedGlucoseValue = (EditText) findViewById(R.id.bsa_etglycosylatedGlucoseValue);

		// instantiate input filters and set them to the EditTexts:
		// mg fields take up to 3 digits, mmol fields up to 2 digits with up to 2 decimals.
		m_etGlucoseValueMg
				.setFilters(new InputFilter[]
		{ new CustomNumberValidator("^([0-9]{0,3})$") });
		// The mg pattern admits up to three digits, e.g. "", "7", "120", but not "1200"; this mmol
		// pattern admits up to two digits with an optional dot and up to two decimals, e.g. "5",
		// "12.5", "5.", ".35", but not "123".
		m_etGlucoseValueMmol
				.setFilters(new InputFilter[]
		{ new CustomNumberValidator("^([0-9]{1,2}+)?(\\.([0-9]{1,2})?)?$") });

		m_etAfter12hrGlucoseValueMg
				.setFilters(new InputFilter[]
		{ new CustomNumberValidator("^([0-9]{0,3})$") });
		m_etAfter12hrGlucoseValueMmol
				.setFilters(new InputFilter[]
		{ new CustomNumberValidator("^([0-9]{1,2}+)?(\\.([0-9]{1,2})?)?$") });

		m_etOralGlucoseValueMg
				.setFilters(new InputFilter[]
		{ new CustomNumberValidator("^([0-9]{0,3})$") });
		m_etOralGlucoseValueMmol
				.setFilters(new InputFilter[]
		{ new CustomNumberValidator("^([0-9]{1,2}+)?(\\.([0-9]{1,2})?)?$") });
		m_etAfter2hrOralGlucoseValueMg
				.setFilters(new InputFilter[]
		{ new CustomNumberValidator("^([0-9]{0,3})$") });
		m_etAfter2hrOralGlucoseValueMmol
				.setFilters(new InputFilter[]
		{ new CustomNumberValidator("^([0-9]{1,2}+)?(\\.([0-9]{1,2})?)?$") });
		m_etRandomGlucoseValueMg
				.setFilters(new InputFilter[]
		{ new CustomNumberValidator("^([0-9]{0,3})$") });
		m_etRandomGlucoseValueMmol
				.setFilters(new InputFilter[]
		{ new CustomNumberValidator("^([0-9]{1,2}+)?(\\.([0-9]{1,2})?)?$") });
		// The glycosylated field uses the same decimal pattern as the mmol fields.
		m_etglycosylatedGlucoseValue
				.setFilters(new InputFilter[]
		{ new CustomNumberValidator("^([0-9]{1,2}+)?(\\.([0-9]{1,2})?)?$") });

		// attach focus changes to ensure proper input value.
		m_etGlucoseValueMg.setOnFocusChangeListener(new CustomFocusChangeListener(0.0, 999.0, m_etGlucoseValueMmol, 6));
		// Each mg field and its mmol partner get listeners that point at each other, with the same
		// 0.0 to 999.0 bounds and a differing last argument, 6 for an mg field and 7 for an mmol
		// field.
		m_etGlucoseValueMmol.setOnFocusChangeListener(new CustomFocusChangeListener(0.0, 999.0, m_etGlucoseValueMg, 7));
		
		m_etAfter12hrGlucoseValueMg.setOnFocusChangeListener(new CustomFocusChangeListener(0.0, 999.0, m_etAfter12hrGlucoseValueMmol, 6));
		m_etAfter12hrGlucoseValueMmol.setOnFocusChangeListener(new CustomFocusChangeListener(0.0, 999.0, m_etAfter12hrGlucoseValueMg, 7));

		m_etOralGlucoseValueMg.setOnFocusChangeListener(new CustomFocusChangeListener(0.0, 999.0, m_etOralGlucoseValueMmol, 6));
		m_etOralGlucoseValueMmol.setOnFocusChangeListener(new CustomFocusChangeListener(0.0, 999.0, m_etOralGlucoseValueMg, 7));
		m_etAfter2hrOralGlucoseValueMg.setOnFocusChangeListener(new CustomFocusChangeListener(0.0, 999.0, m_etAfter2hrOralGlucoseValueMmol, 6));
		m_etAfter2hrOralGlucoseValueMmol.setOnFocusChangeListener(new CustomFocusChangeListener(0.0, 999.0, m_etAfter2hrOralGlucoseValueMg, 7));
		
		m_etRandomGlucoseValueMg.setOnFocusChangeListener(new CustomFocusChangeListener(0.0, 999.0, m_etRandomGlucoseValueMmol, 6));
		m_etRandomGlucoseValueMmol.setOnFocusChangeListener(new CustomFocusChangeListener(0.0, 999.0, m_etRandomGlucoseValueMg, 7));

		// Prefilling happens only after the fields, filters and listeners are all set up; without
		// earlier JSON the form opens empty.
		if (m_jsonBloodSugarData != null)

			fillAssessmentDetails();
	}
}
