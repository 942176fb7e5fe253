/*
 * Android screen for entering or editing one assessment record. The record holds blood-pressure
 * style pairs for sitting, standing and lying, a temperature in Fahrenheit and Celsius, R and A
 * values, weight in lbs and kg, and several toggles. onCreate reads the patient name, date, any
 * stored JSON and an assessment id from the launching intent. It then binds views, input filters
 * and focus and seek bar listeners, and fills the controls when JSON was passed. Saving in onClick
 * validates the fields in a fixed order. If all checks pass, it copies the texts into string
 * fields and builds JSON with generateJsonString. That JSON and the id go back on the intent with
 * RESULT_OK. onDestroy calls clearView to drop view and data references.
 */
package com.torvivel.patient_track.view;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.common.ActivityHelper;
import com.torvivel.patienttracker.common.AppClearObjectListner;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.CommonUtils;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.common.RequestParametersVo;
import com.torvivel.patienttracker.common.StringGenerator;
import com.torvivel.patienttracker.core.CustomFocusChangeListener;
import com.torvivel.patienttracker.core.CustomNumberValidator;
import com.torvivel.patienttracker.core.DialogActivity;
import com.torvivel.patienttracker.vo.VitalSignAssessmentVo;

import java.util.ArrayList;
import java.util.Date;

/**
 * Handles only the two action bar buttons as clicks, and releases its references through the
 * AppClearObjectListner clearView callback.
 */
public class VitalSignAssessmentActivity extends BaseActivity implements
		OnClickListener, AppClearObjectListner
{

	/**
	 * Static, so it is shared by every instance of this activity; onCreate resets it to false each
	 * time the screen is created.
	 */
	public static boolean		m_isUpdated						= false;
	/**
	 * Set in initCustomizedActionBar, where the activity's action bar gets the custom layout held
	 * in the next field.
	 */
	private ActionBar			m_actionBar						= null;
	private View				m_customActionBar				= null;

	private ImageView			m_btnTopLeftButton				= null;
	private TextView			m_tvTitle						= null;
	private ImageView			m_btnSettings					= null;
	private ImageView			m_btnSave						= null;
	private ImageView			m_btnEvent						= null;
	private ScrollView			m_svMainContainer				= null;

	private TextView			m_tvPatientNameValue			= null;
	private TextView			m_tvDateValue					= null;
	/**
	 * Text fields hold the values that are validated and saved. Each numeric field is tied to a
	 * seek bar through listeners registered in onCreate.
	 */
	private EditText			m_etSitting1					= null;
	private EditText			m_etSitting2					= null;
	private EditText			m_etStanding1					= null;
	private EditText			m_etStanding2					= null;
	private EditText			m_etLying1						= null;
	private EditText			m_etLying2						= null;
	private EditText			m_etFarenheit					= null;
	private EditText			m_etCelcius						= null;
	private EditText			m_etR							= null;
	private EditText			m_etA							= null;
	private EditText			m_etLbs							= null;
	private EditText			m_etKg							= null;

	/**
	 * A bar's progress is its value minus a per-field offset, the same minimum used in validation.
	 * For example, a sitting first reading of 120 shows as progress 70.
	 */
	private SeekBar				m_sbSitting1					= null;
	private SeekBar				m_sbSitting2					= null;
	private SeekBar				m_sbStanding1					= null;
	private SeekBar				m_sbStanding2					= null;
	private SeekBar				m_sbLying1						= null;
	private SeekBar				m_sbLying2						= null;
	private SeekBar				m_sbTemperature					= null;
	private SeekBar				m_sbR							= null;
	private SeekBar				m_sbA							= null;
	private SeekBar				m_sbWeight						= null;

	/**
	 * The visible on/off label of each toggle, not its checked flag, is what gets saved.
	 * fillAssessmentDetails maps those labels back to checked states.
	 */
	private ToggleButton		m_tbArm							= null;
	private ToggleButton		m_tbOral						= null;
	private ToggleButton		m_tbAx							= null;
	private ToggleButton		m_tbRectal						= null;
	private ToggleButton		m_tbTmp							= null;
	private ToggleButton		m_tbRegular						= null;
	private ToggleButton		m_tbWithShoes					= null;

	/**
	 * Snapshots of the field and toggle texts. They are taken only after validation passes in
	 * onClick and are then read by generateJsonString.
	 */
	private String				m_firstName						= null;
	private String				m_lastName						= null;
	private String				m_date							= null;
	private String				m_arm							= null;
	private String				m_oral							= null;
	private String				m_ax							= null;
	private String				m_rectal						= null;
	private String				m_tmp							= null;
	private String				m_regularIrregular				= null;
	private String				m_withShoes						= null;
	private String				m_sitting1						= null;
	private String				m_sitting2						= null;
	private String				m_standing1						= null;
	private String				m_standing2						= null;
	private String				m_lying1						= null;
	private String				m_lying2						= null;
	private String				m_f								= null;
	private String				m_c								= null;
	private String				m_r								= null;
	private String				m_a								= null;
	private String				m_lbs							= null;
	private String				m_kg							= null;

	/**
	 * Read from the "assessment_id" extra and returned unchanged in the result intent, so the
	 * caller can tell which record was edited.
	 */
	private int					m_assessmentId;
	/**
	 * Holds the incoming stored JSON from the "Assessment_data" extra, and after a successful save
	 * holds the newly generated JSON.
	 */
	private String				m_jsonVitalSignData				= null;
	/**
	 * Rebuilt from scratch on every generateJsonString call, so pairs from an earlier save never
	 * carry over.
	 */
	private ArrayList<RequestParametersVo>	m_rawVitalSignData		= null;

	/**
	 * Clear the view elements
	 */
	@Override
	public void clearView ()
	{
		// release the reference of all UI elements.
		try
		{
			// The unbind runs inside its own try so that a failure there is only logged, and the
			// nulling of every field below still happens.
			ActivityHelper.unbindLayoutViews(m_svMainContainer);
		}
		catch (Throwable e)
		{
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		m_svMainContainer = null;
		m_actionBar = null;
		m_customActionBar = null;

		m_btnTopLeftButton = null;
		m_tvTitle = null;
		m_btnSettings = null;
		m_btnSave = null;
		m_btnEvent = null;
		m_svMainContainer = null;

		m_tvPatientNameValue = null;
		m_tvDateValue = null;
		m_etSitting1 = null;
		m_etSitting2 = null;
		m_etStanding1 = null;
		m_etStanding2 = null;
		m_etLying1 = null;
		m_etLying2 = null;
		m_etFarenheit = null;
		m_etCelcius = null;
		m_etR = null;
		m_etA = null;
		m_etLbs = null;
		m_etKg = null;

		m_sbSitting1 = null;
		m_sbSitting2 = null;
		m_sbStanding1 = null;
		m_sbStanding2 = null;
		m_sbLying1 = null;
		m_sbLying2 = null;
		m_sbTemperature = null;
		m_sbR = null;
		m_sbA = null;
		m_sbWeight = null;

		m_tbArm = null;
		m_tbOral = null;
		m_tbAx = null;
		m_tbRectal = null;
		m_tbTmp = null;
		m_tbRegular = null;
		m_tbWithShoes = null;

		m_firstName = null;
		m_lastName = null;
		m_date = null;
		m_arm = null;
		m_oral = null;
		m_ax = null;
		m_rectal = null;
		m_tmp = null;
		m_regularIrregular = null;
		m_withShoes = null;
		m_sitting1 = null;
		m_sitting2 = null;
		m_standing1 = null;
		m_standing2 = null;
		m_lying1 = null;
		m_lying2 = null;
		m_f = null;
		m_c = null;
		m_r = null;
		m_a = null;
		m_lbs = null;
		m_kg = null;

		m_jsonVitalSignData = null;
		m_rawVitalSignData = null;
	}

	/**
	 * Parses the stored JSON through VitalSignAssessmentVo, then pushes each value into its seek
	 * bar, text field and toggle. Everything runs in one try catching Throwable. An exception part
	 * way, for example from a non-numeric stored value, leaves the remaining controls untouched
	 * and is only logged.
	 */
	public void fillAssessmentDetails ()
	{
		try
		{

			VitalSignAssessmentVo assessmentDetails = new VitalSignAssessmentVo(m_jsonVitalSignData);
			assessmentDetails.parseVitalSignAssessment();

			// Blood pressure seek bars
			if (assessmentDetails.m_sitting1 != null &&
				assessmentDetails.m_sitting1.length() > 0)
			{
				// Offset 50 for first readings. The double is truncated by the int cast, so
				// "120.9" becomes 70.9 and then progress 70. Empty or null values leave the bar at
				// its default.
				m_sbSitting1.setProgress((int) (Double.parseDouble(assessmentDetails.m_sitting1) - 50));
			}
			if (assessmentDetails.m_sitting2 != null &&
				assessmentDetails.m_sitting2.length() > 0)
			{
				// Offset 40 for second readings, for example "80" gives progress 40.
				m_sbSitting2.setProgress((int) (Double.parseDouble(assessmentDetails.m_sitting2) - 40));
			}
			if (assessmentDetails.m_standing1 != null &&
				assessmentDetails.m_standing1.length() > 0)
			{
				m_sbStanding1.setProgress((int) (Double.parseDouble(assessmentDetails.m_standing1) - 50));
			}
			if (assessmentDetails.m_standing2 != null &&
				assessmentDetails.m_standing2.length() > 0)
			{
				m_sbStanding2.setProgress((int) (Double.parseDouble(assessmentDetails.m_standing2) - 40));
			}
			if (assessmentDetails.m_lying1 != null &&
				assessmentDetails.m_lying1.length() > 0)
			{
				m_sbLying1.setProgress((int) (Double.parseDouble(assessmentDetails.m_lying1) - 50));
			}
			if (assessmentDetails.m_lying2 != null &&
				assessmentDetails.m_lying2.length() > 0)
			{
				m_sbLying2.setProgress((int) (Double.parseDouble(assessmentDetails.m_lying2) - 40));
			}
			// blood pressure

			m_etSitting1.setText(assessmentDetails.m_sitting1);
			// Putting the cursor at the end of the restored text lets the user continue typing
			// after it; each restored field repeats this step.
			m_etSitting1.setSelection(m_etSitting1.getText().length());

			m_etSitting2.setText(assessmentDetails.m_sitting2);
			m_etSitting2.setSelection(m_etSitting2.getText().length());

			m_etStanding1.setText(assessmentDetails.m_standing1);
			m_etStanding1.setSelection(m_etStanding1.getText().length());

			m_etStanding2.setText(assessmentDetails.m_standing2);
			m_etStanding2.setSelection(m_etStanding2.getText().length());

			m_etLying1.setText(assessmentDetails.m_lying1);
			m_etLying1.setSelection(m_etLying1.getText().length());

			m_etLying2.setText(assessmentDetails.m_lying2);
			m_etLying2.setSelection(m_etLying2.getText().length());

			// Arm
			if (assessmentDetails.m_arm.equalsIgnoreCase(getString(R.string.lbl_r)) == true)
			{
				m_tbArm.setChecked(false);
			}
			else
			{
				m_tbArm.setChecked(true);
			}
			// Temperature
			if (assessmentDetails.m_farenheit != null &&
				assessmentDetails.m_farenheit.length() > 0)
			{
				// The temperature bar is driven by the Fahrenheit value only, offset 57. For
				// example "98.6" gives 41.6, truncated to progress 41.
				m_sbTemperature.setProgress((int) (Double.parseDouble(assessmentDetails.m_farenheit) - 57));
			}

			m_etFarenheit.setText(assessmentDetails.m_farenheit);
			m_etFarenheit.setSelection(m_etFarenheit.getText().length());

			// Celsius is restored as stored text, not recomputed from Fahrenheit, so both values
			// come back exactly as saved.
			m_etCelcius.setText(assessmentDetails.m_celcius);
			m_etCelcius.setSelection(m_etCelcius.getText().length());

			// Oral
			if (assessmentDetails.m_oral.equalsIgnoreCase(getString(R.string.lbl_no)) == true)
			{
				m_tbOral.setChecked(false);
			}
			else
			{
				m_tbOral.setChecked(true);
			}

			// Ax
			if (assessmentDetails.m_ax.equalsIgnoreCase(getString(R.string.lbl_no)) == true)
			{
				m_tbAx.setChecked(false);
			}
			else
			{
				m_tbAx.setChecked(true);
			}

			// Rectal
			if (assessmentDetails.m_rectal.equalsIgnoreCase(getString(R.string.lbl_no)) == true)
			{
				m_tbRectal.setChecked(false);
			}
			else
			{
				m_tbRectal.setChecked(true);
			}

			// Tmp
			if (assessmentDetails.m_tmp.equalsIgnoreCase(getString(R.string.lbl_no)) == true)
			{
				m_tbTmp.setChecked(false);
			}
			else
			{
				m_tbTmp.setChecked(true);
			}

			// R
			if (assessmentDetails.m_r != null && assessmentDetails.m_r.length() > 0)
			{
				// R and A bars use offset 30, so "72" gives progress 42.
				m_sbR.setProgress((int) (Double.parseDouble(assessmentDetails.m_r) - 30));
			}

			// A
			if (assessmentDetails.m_a != null && assessmentDetails.m_a.length() > 0)
			{
				m_sbA.setProgress((int) (Double.parseDouble(assessmentDetails.m_a) - 30));
			}
			m_etR.setText(assessmentDetails.m_r);
			m_etR.setSelection(m_etR.getText().length());

			m_etA.setText(assessmentDetails.m_a);
			m_etA.setSelection(m_etA.getText().length());

			// Regular Irregular
			if (assessmentDetails.m_regularIrregular
					.equalsIgnoreCase(getString(R.string.lbl_irregular)) == true)
			{
				m_tbRegular.setChecked(false);
			}
			else
			{
				m_tbRegular.setChecked(true);
			}

			//LBS
			if (assessmentDetails.m_lbs != null && assessmentDetails.m_lbs.length() > 0)
			{
				// The weight bar follows lbs with offset 2.2, truncated after subtraction. For
				// example "150" gives 147.8, which becomes progress 147. Kg is restored as text
				// only.
				m_sbWeight.setProgress((int) (Double.parseDouble(assessmentDetails.m_lbs) - 2.2));
			}
			m_etLbs.setText(assessmentDetails.m_lbs);
			m_etLbs.setSelection(m_etLbs.getText().length());

			m_etKg.setText(assessmentDetails.m_kg);
			m_etKg.setSelection(m_etKg.getText().length());

			// With shoes
			if (assessmentDetails.m_withShoes
					.equalsIgnoreCase(getString(R.string.lbl_no)) == true)
			{
				m_tbWithShoes.setChecked(false);
			}
			else
			{
				m_tbWithShoes.setChecked(true);
			}
		}
		catch (Throwable e)
		{
			ApplicationCustomLogHandler.printErrorlog(e);
		}
	}

	/**
	 * Pairs each saved string with its Constants key, in a fixed order, and converts the list
	 * through StringGenerator. It must run after onClick has copied the field texts, or the values
	 * are still null. Returns null if the conversion throws, after logging it.
	 */
	public String generateJsonString ()
	{
		m_rawVitalSignData = new ArrayList<RequestParametersVo>();
		m_rawVitalSignData.add(new RequestParametersVo(Constants.VS_SITTING1,
				m_sitting1));
		m_rawVitalSignData.add(new RequestParametersVo(Constants.VS_SITTING2,
				m_sitting2));
		m_rawVitalSignData.add(new RequestParametersVo(Constants.VS_STANDING1,
				m_standing1));
		m_rawVitalSignData.add(new RequestParametersVo(Constants.VS_STANDING2,
				m_standing2));
		m_rawVitalSignData.add(new RequestParametersVo(Constants.VS_LYING1,
				m_lying1));
		m_rawVitalSignData.add(new RequestParametersVo(Constants.VS_LYING2,
				m_lying2));
		m_rawVitalSignData.add(new RequestParametersVo(Constants.VS_ARM,
				m_arm));
		m_rawVitalSignData.add(new RequestParametersVo(Constants.VS_FARENHEIT,
				m_f));
		m_rawVitalSignData.add(new RequestParametersVo(Constants.VS_CELCIUS,
				m_c));
		m_rawVitalSignData.add(new RequestParametersVo(Constants.VS_ORAL,
				m_oral));
		m_rawVitalSignData.add(new RequestParametersVo(Constants.VS_AX,
				m_ax));
		m_rawVitalSignData.add(new RequestParametersVo(Constants.VS_RECTAL,
				m_rectal));
		m_rawVitalSignData.add(new RequestParametersVo(Constants.VS_TMP,
				m_tmp));
		m_rawVitalSignData.add(new RequestParametersVo(Constants.VS_R,
				m_r));
		m_rawVitalSignData.add(new RequestParametersVo(Constants.VS_A,
				m_a));
		m_rawVitalSignData.add(new RequestParametersVo(Constants.VS_REGULAR_IRREGULAR,
				m_regularIrregular));
		m_rawVitalSignData.add(new RequestParametersVo(Constants.VS_LBS,
				m_lbs));
		m_rawVitalSignData.add(new RequestParametersVo(Constants.VS_KG,
				m_kg));
		m_rawVitalSignData.add(new RequestParametersVo(
				Constants.VS_WITH_SHOES, m_withShoes));
		m_rawVitalSignData.add(new RequestParametersVo(
				Constants.VS_ASSESSMENT_DATE_TIME, Long.valueOf(new Date().getTime())));
		String jsonVitalSignAssessment = null;
		try
		{
			jsonVitalSignAssessment = StringGenerator
					.getJsonObject(m_rawVitalSignData).toString();
		}
		catch (Throwable e)
		{
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		return jsonVitalSignAssessment;
	}

	/**
	 * Replaces the action bar content with the custom_actionbar layout. The left view becomes a
	 * cancel button and the ca_btnPurchase view becomes the save button. Settings and event are
	 * hidden. Only the cancel and save views get this activity as click listener, which is why
	 * onClick handles just those two ids.
	 */
	public void initCustomizedActionBar ()
	{
		m_actionBar = getActionBar();
		m_customActionBar = getLayoutInflater().inflate(R.layout.custom_actionbar, null);
		m_actionBar.setCustomView(m_customActionBar);
		m_actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		m_actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		//Initialize left button
		m_btnTopLeftButton = (ImageView) m_customActionBar.findViewById(R.id.ca_btnTopLeftButton);
		m_btnTopLeftButton.setImageResource(R.drawable.btn_cancel);

		//Initialize title text view
		m_tvTitle = (TextView) m_customActionBar.findViewById(R.id.ca_tvTitle);
		m_tvTitle.setText(getString(R.string.title_vital_assessment));

		//Initialize settings image button
		m_btnSettings = (ImageView) m_customActionBar.findViewById(R.id.ca_btnSettings);
		m_btnSettings.setVisibility(View.GONE);

		//Initialize save button
		m_btnSave = (ImageView) m_customActionBar.findViewById(R.id.ca_btnPurchase);
		m_btnSave.setImageResource(R.drawable.btn_save);

		//Initialize event image button
		m_btnEvent = (ImageView) m_customActionBar.findViewById(R.id.ca_btnEvent);
		m_btnEvent.setVisibility(View.GONE);

		m_btnTopLeftButton.setOnClickListener(this);
		m_btnSave.setOnClickListener(this);
	}

	/**
	 * Switching on R.id values draws a lint warning, because resource ids are not guaranteed to be
	 * compile-time constants.
	 */
	@SuppressLint ("NonConstantResourceId")
	@Override
	public void onClick (View v)
	{
		switch (v.getId())
		{
			// Cancel hides the keyboard and finishes without calling setResult, so the caller
			// receives the default RESULT_CANCELED and nothing is saved.
			case R.id.ca_btnTopLeftButton:
				InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm1.hideSoftInputFromWindow(m_btnTopLeftButton.getWindowToken(), 0);
				finish();
				break;

			case R.id.ca_btnPurchase:
				// Clearing focus on every field makes the focused one fire its focus listener, so
				// its pending entry is handled before validation reads the texts.
				m_etSitting1.clearFocus();
				m_etSitting2.clearFocus();
				m_etStanding1.clearFocus();
				m_etStanding2.clearFocus();
				m_etLying1.clearFocus();
				m_etLying2.clearFocus();
				m_etFarenheit.clearFocus();
				m_etCelcius.clearFocus();
				m_etR.clearFocus();
				m_etA.clearFocus();
				m_etLbs.clearFocus();
				m_etKg.clearFocus();

				m_btnSave.requestFocus();

				//Hide the keyboard
				InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm2.hideSoftInputFromWindow(m_btnSave.getWindowToken(), 0);

				// Checks run in order and the first failure shows one dialog and stops. The
				// activity stays open, and nothing is copied or returned. This first check rejects
				// a save where all twelve fields are empty.
				if (m_etSitting1.getText().length() <= 0 &&
					m_etSitting2.getText().length() <= 0 &&
					m_etStanding1.getText().length() <= 0 &&
					m_etStanding2.getText().length() <= 0 &&
					m_etLying1.getText().length() <= 0 &&
					m_etLying2.getText().length() <= 0 &&
					m_etFarenheit.getText().length() <= 0 &&
					m_etCelcius.getText().length() <= 0 &&
					m_etR.getText().length() <= 0 &&
					m_etA.getText().length() <= 0 &&
					m_etLbs.getText().length() <= 0 &&
					m_etKg.getText().length() <= 0)
				{
					DialogActivity.showDialog(VitalSignAssessmentActivity.this,
							getString(R.string.empty_category_message), true, 1);
				}

				else if (m_etSitting1.getText().length() > 0 &&
						 m_etSitting2.getText().length() <= 0 ||
						 m_etSitting1.getText().length() <= 0 &&
						 m_etSitting2.getText().length() > 0)
				{
					DialogActivity.showDialog(VitalSignAssessmentActivity.this,
							getString(R.string.empty_sitting_blood_pressure_category_message), true, 1);
				}

				else if (m_etStanding1.getText().length() > 0 &&
						 m_etStanding2.getText().length() <= 0 ||
						 m_etStanding1.getText().length() <= 0 &&
						 m_etStanding2.getText().length() > 0)
				{
					DialogActivity.showDialog(VitalSignAssessmentActivity.this,
							getString(R.string.empty_standing_blood_pressure_category_message), true, 1);
				}

				else if (m_etLying1.getText().length() > 0 &&
						 m_etLying2.getText().length() <= 0 ||
						 m_etLying1.getText().length() <= 0 &&
						 m_etLying2.getText().length() > 0)
				{
					DialogActivity.showDialog(VitalSignAssessmentActivity.this,
							getString(R.string.empty_lying_blood_pressure_category_message), true, 1);
				}

				else if (m_etSitting1.getText().length() > 0 &&
						(Double.parseDouble(m_etSitting1.getText().toString()) < 50.0 ||
						 Double.parseDouble(m_etSitting1.getText().toString()) > 300.0))
				{
					DialogActivity.showDialog(VitalSignAssessmentActivity.this,
							getString(R.string.sitting1_validation_message, String.valueOf(50.0), String.valueOf(300.0)), true, 1);
				}

				else if (m_etSitting2.getText().length() > 0 &&
						(Double.parseDouble(m_etSitting2.getText().toString()) < 40.0 ||
						 Double.parseDouble(m_etSitting2.getText().toString()) > 150.0))
				{
					DialogActivity.showDialog(VitalSignAssessmentActivity.this,
							getString(R.string.sitting2_validation_message, String.valueOf(40.0), String.valueOf(150.0)), true, 1);
				}

				else if (m_etStanding1.getText().length() > 0 &&
						(Double.parseDouble(m_etStanding1.getText().toString()) < 50.0 ||
						 Double.parseDouble(m_etStanding1.getText().toString()) > 300.0))
				{
					DialogActivity.showDialog(VitalSignAssessmentActivity.this,
							getString(R.string.standing1_validation_message, String.valueOf(50.0), String.valueOf(300.0)), true, 1);
				}

				else if (m_etStanding2.getText().length() > 0 &&
						(Double.parseDouble(m_etStanding2.getText().toString()) < 40.0 ||
						 Double.parseDouble(m_etStanding2.getText().toString()) > 150.0))
				{
					DialogActivity.showDialog(VitalSignAssessmentActivity.this,
							getString(R.string.standing2_validation_message, String.valueOf(40.0), String.valueOf(150.0)), true, 1);
				}

				else if (m_etLying1.getText().length() > 0 &&
						(Double.parseDouble(m_etLying1.getText().toString()) < 50.0 ||
						 Double.parseDouble(m_etLying1.getText().toString()) > 300.0))
				{
					DialogActivity.showDialog(VitalSignAssessmentActivity.this,
							getString(R.string.lying1_validation_message, String.valueOf(50.0), String.valueOf(300.0)), true, 1);
				}

				else if (m_etLying2.getText().length() > 0 &&
						(Double.parseDouble(m_etLying2.getText().toString()) < 40.0 ||
						 Double.parseDouble(m_etLying2.getText().toString()) > 150.0))
				{
					DialogActivity.showDialog(VitalSignAssessmentActivity.this,
							getString(R.string.lying2_validation_message, String.valueOf(40.0), String.valueOf(150.0)), true, 1);
				}

				else if (m_etFarenheit.getText().length() > 0 &&
						(m_etFarenheit.getText().toString().equals(".") ||
						 Double.parseDouble(m_etFarenheit.getText().toString()) < 57.0 ||
						 Double.parseDouble(m_etFarenheit.getText().toString()) > 116.0))
				{
					DialogActivity.showDialog(VitalSignAssessmentActivity.this,
							getString(R.string.farenheit_validation_message, String.valueOf(57.0), String.valueOf(116.0)), true, 1);
				}

				else if (m_etCelcius.getText().length() > 0 &&
						(m_etCelcius.getText().toString().equals(".") ||
						 Double.parseDouble(m_etCelcius.getText().toString()) < 13.89 ||
						 Double.parseDouble(m_etCelcius.getText().toString()) > 46.67))
				{
					DialogActivity.showDialog(VitalSignAssessmentActivity.this,
							getString(R.string.celcius_validation_message, String.valueOf(13.89), String.valueOf(46.67)), true, 1);
				}

				else if (m_etR.getText().length() > 0 &&
						(Double.parseDouble(m_etR.getText().toString()) < 30.0 ||
						 Double.parseDouble(m_etR.getText().toString()) > 235.0))
				{
					DialogActivity.showDialog(VitalSignAssessmentActivity.this,
							getString(R.string.r_validation_message, String.valueOf(30.0), String.valueOf(235.0)), true, 1);
				}

				else if (m_etA.getText().length() > 0 &&
						(Double.parseDouble(m_etA.getText().toString()) < 30.0 ||
						 Double.parseDouble(m_etA.getText().toString()) > 235.0))
				{
					DialogActivity.showDialog(VitalSignAssessmentActivity.this,
							getString(R.string.a_validation_message, String.valueOf(30.0), String.valueOf(235.0)), true, 1);
				}

				else if (m_etLbs.getText().length() > 0 &&
						(m_etLbs.getText().toString().equals(".") ||
						 Double.parseDouble(m_etLbs.getText().toString()) < 2.2 ||
						 Double.parseDouble(m_etLbs.getText().toString()) > 500.0))
				{
					DialogActivity.showDialog(VitalSignAssessmentActivity.this,
							getString(R.string.lbs_validation_message, String.valueOf(2.2), String.valueOf(500.0)), true, 1);
				}

				else if (m_etKg.getText().length() > 0 &&
						(m_etKg.getText().toString().equals(".") ||
						 Double.parseDouble(m_etKg.getText().toString()) < 1.0 ||
						 Double.parseDouble(m_etKg.getText().toString()) > 227.3))
				{
					DialogActivity.showDialog(VitalSignAssessmentActivity.this,
							getString(R.string.kg_validation_message, String.valueOf(1.0), String.valueOf(227.3)), true, 1);
				}
				else
				{
					// Get values of toggle button
					m_arm = m_tbArm.getText().toString();
					m_oral = m_tbOral.getText().toString();
					m_ax = m_tbAx.getText().toString();
					m_rectal = m_tbRectal.getText().toString();
					m_tmp = m_tbTmp.getText().toString();
					m_regularIrregular = m_tbRegular.getText().toString();
					m_withShoes = m_tbWithShoes.getText().toString();
					// Get values of sitting / standing / lying
					m_sitting1 = m_etSitting1.getText().toString();
					m_sitting2 = m_etSitting2.getText().toString();
					m_standing1 = m_etStanding1.getText().toString();
					m_standing2 = m_etStanding2.getText().toString();
					m_lying1 = m_etLying1.getText().toString();
					m_lying2 = m_etLying2.getText().toString();
					// Get values of temperature
					m_f = m_etFarenheit.getText().toString();
					m_c = m_etCelcius.getText().toString();
					// Get values of R / A
					m_r = m_etR.getText().toString();
					m_a = m_etA.getText().toString();
					// Get values of LBS / KG
					m_lbs = m_etLbs.getText().toString();
					m_kg = m_etKg.getText().toString();

					// The generated JSON and the unchanged id are written onto the launching
					// intent and returned with RESULT_OK. A null JSON from a failed conversion
					// would still be returned.
					m_jsonVitalSignData = generateJsonString();
					CommonUtils.trackEvent("Add/Edit", "Click", "Vital Sign Assessment");
					getIntent().putExtra("JSON_VITAL_SIGN_ASSESSMENT_DATA", m_jsonVitalSignData);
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
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vital_sign_assessment_layout);

		CommonUtils.initGoogleAnalytics(getApplicationContext());
		m_isUpdated = false;
		// Every extra is read through getExtras(), so the launching intent must carry a bundle.
		// Missing keys give null, or 0 for the id.
		m_firstName = getIntent().getExtras().getString("Patient_First_Name");
		m_lastName = getIntent().getExtras().getString("Patient_Last_Name");
		m_date = getIntent().getExtras().getString("Assessment_date");
		m_jsonVitalSignData = getIntent().getExtras().getString("Assessment_data");
		m_assessmentId = getIntent().getExtras().getInt("assessment_id");

		// The action bar is set up before the view lookups; it binds and listens to the save and
		// cancel views that onClick relies on.
		initCustomizedActionBar();
		m_svMainContainer = (ScrollView) findViewById(R.id.vsa_svMainContainer);

		m_tvPatientNameValue = (TextView) findViewById(R.id.vsa_tvPatientNameValue);
		m_tvDateValue = (TextView) findViewById(R.id.vsa_tvDateValue);
		m_tvDateValue.setText(m_date);

		m_tvPatientNameValue.setText(m_firstName + " " + m_lastName);

		m_etSitting1 = (EditText) findViewById(R.id.vsa_etSitting1);
		m_etSitting2 = (EditText) findViewById(R.id.vsa_etSitting2);
		m_etStanding1 = (EditText) findViewById(R.id.vsa_etStanding1);
		m_etStanding2 = (EditText) findViewById(R.id.vsa_etStanding2);
		m_etLying1 = (EditText) findViewById(R.id.vsa_etLying1);
		m_etLying2 = (EditText) findViewById(R.id.vsa_etLying2);
		m_etFarenheit = (EditText) findViewById(R.id.vsa_etFarenheit);
		m_etCelcius = (EditText) findViewById(R.id.vsa_etCelcius);
		m_etR = (EditText) findViewById(R.id.vsa_etR);
		m_etA = (EditText) findViewById(R.id.vsa_etA);
		m_etLbs = (EditText) findViewById(R.id.vsa_etLbs);
		m_etKg = (EditText) findViewById(R.id.vsa_etKg);

		m_sbSitting1 = (SeekBar) findViewById(R.id.vsa_sbSitting1);
		m_sbSitting2 = (SeekBar) findViewById(R.id.vsa_sbSitting2);
		m_sbStanding1 = (SeekBar) findViewById(R.id.vsa_sbStanding1);
		m_sbStanding2 = (SeekBar) findViewById(R.id.vsa_sbStanding2);
		m_sbLying1 = (SeekBar) findViewById(R.id.vsa_sbLying1);
		m_sbLying2 = (SeekBar) findViewById(R.id.vsa_sbLying2);
		m_sbTemperature = (SeekBar) findViewById(R.id.vsa_sbTemperature);
		m_sbR = (SeekBar) findViewById(R.id.vsa_sbR);
		m_sbA = (SeekBar) findViewById(R.id.vsa_sbA);
		m_sbWeight = (SeekBar) findViewById(R.id.vsa_sbWeight);

		m_tbArm = (ToggleButton) findViewById(R.id.vsa_tbArm);
		m_tbOral = (ToggleButton) findViewById(R.id.vsa_tbOral);
		m_tbAx = (ToggleButton) findViewById(R.id.vsa_tbAx);
		m_tbRectal = (ToggleButton) findViewById(R.id.vsa_tbRectal);
		m_tbTmp = (ToggleButton) findViewById(R.id.vsa_tbTmp);
		m_tbRegular = (ToggleButton) findViewById(R.id.vsa_tbRegular);
		m_tbWithShoes = (ToggleButton) findViewById(R.id.vsa_tbWithShoes);

		// The pattern accepts up to three digits, an optional point and at most two decimals, for
		// example "98.6", "116." or ".5". Only these four fields get this filter.
		m_etFarenheit.setFilters(new InputFilter[] {
				new CustomNumberValidator("^([0-9]{1,3}+)?(\\.([0-9]{1,2})?)?$")});

		m_etCelcius.setFilters(new InputFilter[] {
				new CustomNumberValidator("^([0-9]{1,3}+)?(\\.([0-9]{1,2})?)?$")});

		m_etLbs.setFilters(new InputFilter[] {
				new CustomNumberValidator("^([0-9]{1,3}+)?(\\.([0-9]{1,2})?)?$")});

		m_etKg.setFilters(new InputFilter[] {
				new CustomNumberValidator("^([0-9]{1,3}+)?(\\.([0-9]{1,2})?)?$")});

		// Edit Text listeners
		m_etSitting1.setOnFocusChangeListener(new CustomFocusChangeListener(m_sbSitting1, 50.0, 300.0, 5));
		m_etSitting2.setOnFocusChangeListener(new CustomFocusChangeListener(m_sbSitting2, 40.0, 150.0, 5));
		m_etStanding1.setOnFocusChangeListener(new CustomFocusChangeListener(m_sbStanding1, 50.0, 300.0, 5));
		m_etStanding2.setOnFocusChangeListener(new CustomFocusChangeListener(m_sbStanding2, 40.0, 150.0, 5));
		m_etLying1.setOnFocusChangeListener(new CustomFocusChangeListener(m_sbLying1, 50.0, 300.0, 5));
		m_etLying2.setOnFocusChangeListener(new CustomFocusChangeListener(m_sbLying2, 40.0, 150.0, 5));
		m_etR.setOnFocusChangeListener(new CustomFocusChangeListener(m_sbR, 30.0, 235.0, 5));
		m_etA.setOnFocusChangeListener(new CustomFocusChangeListener(m_sbA, 30.0, 235.0, 5));
		m_etFarenheit.setOnFocusChangeListener(new CustomFocusChangeListener(m_sbTemperature, 57.0, 116.0, m_etCelcius, 1));
		m_etCelcius.setOnFocusChangeListener(new CustomFocusChangeListener(m_sbTemperature, 57.0, 116.0, m_etFarenheit, 2));
		m_etLbs.setOnFocusChangeListener(new CustomFocusChangeListener(m_sbWeight, 2.2, 500.0, m_etKg, 3));
		m_etKg.setOnFocusChangeListener(new CustomFocusChangeListener(m_sbWeight, 2.2, 500.0, m_etLbs, 4));

		// Seek bar Listeners
		CommonUtils.setSeekBarListner(m_sbSitting1, m_etSitting1, 50.0);
		CommonUtils.setSeekBarListner(m_sbSitting2, m_etSitting2, 40.0);
		CommonUtils.setSeekBarListner(m_sbStanding1, m_etStanding1, 50.0);
		CommonUtils.setSeekBarListner(m_sbStanding2, m_etStanding2, 40.0);
		CommonUtils.setSeekBarListner(m_sbLying1, m_etLying1, 50.0);
		CommonUtils.setSeekBarListner(m_sbLying2, m_etLying2, 40.0);

		CommonUtils.setSeekBarListner(m_sbTemperature, m_etFarenheit, m_etCelcius, 57.0, 1);
		CommonUtils.setSeekBarListner(m_sbR, m_etR, 30.0);
		CommonUtils.setSeekBarListner(m_sbA, m_etA, 30.0);
		CommonUtils.setSeekBarListner(m_sbWeight, m_etLbs, m_etKg, 2.2, 3);

		// Filling happens only when stored JSON was passed, as in an edit. It runs after the
		// listeners are attached, so the progress changes it makes reach them.
		if (m_jsonVitalSignData != null)
		{
			fillAssessmentDetails();
		}
	}

	@Override
	public void onDestroy ()
	{
		// References are released before the framework's own teardown in super.onDestroy.
		clearView();
		super.onDestroy();
	}

	@Override
	public void onResume ()
	{
		super.onResume();
		// The screen view is reported to analytics on every resume, not just on creation.
		CommonUtils.trackScreen("VitalSignAssessmentScreen", "VitalSignAssessmentActivity");
	}
}
