/*
 * Shows a pain assessment form for one patient, lets the user fill in or edit it, and returns it
 * as a JSON string to the screen that started it. onCreate reads the patient name, date,
 * assessment id and any saved JSON from the launching intent and wires up the widgets; when saved
 * JSON is present, fillAssessmentDetails loads it into the form. Free text goes straight into
 * EditTexts. Rating, interval, count, pain type and interference come from single- or multi-choice
 * dialogs built by showOptions, and the date/time field is set through a picker dialog whose state
 * lives in m_calendar, m_newdate and m_time. On save, onClick checks the fields, copies them into
 * string fields, calls generateJsonString and sends the result back through setResult before
 * finishing, and onDestroy calls clearView to drop every reference.
 */
package com.torvivel.patient_track.view;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.common.ActivityHelper;
import com.torvivel.patienttracker.common.AppClearObjectListner;
import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.CommonUtils;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.common.RequestParametersVo;
import com.torvivel.patienttracker.common.StringGenerator;
import com.torvivel.patienttracker.core.DialogActivity;
import com.torvivel.patienttracker.vo.PainAssessmentVo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Screen used to display the pain assessment and provide UI to fill/modify
 * data in edittext and take actions like save, cancel etc.
 * 
 */
public class PainAssessmentActivity extends BaseActivity implements View.OnClickListener, AppClearObjectListner,
		DatePicker.OnDateChangedListener {

	/**
	 * Action bar views set by initCustomizedActionBar and cleared by clearView.
	 */
	private ActionBar m_actionBar = null;
	private View m_customActionBar = null;
	private ImageView m_btnTopLeftButton = null;
	private TextView m_tvTitle = null;
	private ImageView m_btnSettings = null;
	private ImageView m_btnSave = null;
	private ImageView m_btnEvent = null;
	/**
	 * Scrolling root of the form; clearView unbinds the layout starting from this view.
	 */
	private ScrollView m_svMainContainer = null;
	// Context of activity.
	private Context m_context = null;

	// Text view to hold patient name .
	private TextView m_tvPatientName = null;
	// Text view to hold assessment date.
	private TextView m_tvDate = null;

	// patient first name.
	private String m_firstName = null;
	// patient last name.
	private String m_lastName = null;
	// assessment date.
	private String m_date = null;

	// edit text for painLocation category.
	private EditText m_etPainLocation = null;
	// edit text for symptomsForPain category.
	private EditText m_etSymptomsForPain = null;
	// edit text for firstPain category.
	private EditText m_etFirstPain = null;
	// edit text for timesPerDay category.
	private EditText m_etTimesPerDay = null;
	// edit text for factorRelievePain category.
	private EditText m_etFactorRelievePain = null;
	// edit text for factorIncreasePain category.
	private EditText m_etFactorIncreasePain = null;
	// edit text for concernPain category.
	private EditText m_etConcernPain = null;
	// edit text for therapyDescription category.
	private EditText m_etTherapyDescription = null;
	// edit text for duration category.
	private EditText m_etDuration = null;
	// edit text for painInterfere category.
	private EditText m_etPainInterfere = null;
	// edit text for painType category.
	private EditText m_etPainType = null;
	// edit text for rateOfPain category.
	private EditText m_etRateOfPain = null;
	// edit text for noOfTimes category.
	private EditText m_etNoOfTimes = null;
	// edit text for interval category.
	private EditText m_etInterval = null;

	// string for painLocation.
	private String m_painLocation = null;
	// string for symptomsForPain.
	private String m_symptomsForPain = null;
	// string for firstPain.
	private String m_firstPain = null;
	// string for timesPerDay.
	private String m_timesPerDay = null;
	// string for factorRelievePain.
	private String m_factorRelievePain = null;
	// string for factorIncreasePain.
	private String m_factorIncreasePain = null;
	// string for concernPain.
	private String m_concernPain = null;
	// string for therapyDescription.
	private String m_therapyDescription = null;
	// string for duration.
	private String m_duration = null;
	// string for painInterfere.
	private String m_painInterfere = null;
	// string for painType.
	private String m_painType = null;
	// string for rateOfPain.
	private String m_rateOfPain = null;
	// string for noOfTimes.
	private String m_noOfTimes = null;
	// string for interval.
	private String m_interval = null;

	// radio button for radiateSpread category.
	private RadioButton m_rbRadiate = null;
	private RadioButton m_rbSpread = null;

	// radio button for painSince category.
	private RadioButton m_rbNow = null;
	private RadioButton m_rbPast24hr = null;

	// radio button for painContinuousIntermitent category.
	private RadioButton m_rbContinuous = null;
	private RadioButton m_rbIntermittent = null;

	// toggle button for ontherapy category.
	private ToggleButton m_tbOnTherapy = null;

	// image view for time picker category.
	private ImageView m_ivTimePicker = null;

	// string to store value of painSince.
	private String m_painSince = null;
	// string to store value of painContinuousIntermitent.
	private String m_painContinuousIntermitent = null;
	// string to store value of radiateSpread.
	private String m_radiateSpread = null;

	// string array to store options from resources.
	private String m_array[] = {};
	// string to store dialog title name.
	private String m_title = null;

	// ArrayList to store selected values .
	private ArrayList<String> m_painInterfereSelectedValues = null;
	/**
	 * Committed multi-choice selections for pain interference (above) and pain type. showOptions
	 * edits these same list objects in place when OK is pressed, and save joins them with
	 * onChangeOptions instead of reading the EditText text.
	 */
	private ArrayList<String> m_painTypeSelectedValues = null;
	// string to store single selected value.
	private String m_selectedValue = null;

	// string builder to store selected values to display in dialog.
	private StringBuilder m_selectedOptions = null;

	/**
	 * Confirmed positions in the rate-of-pain, interval and count arrays. They let a reopened
	 * single-choice dialog start on the last confirmed item and let Cancel restore its text.
	 * Position 0 is the first entry, which showOptions treats as no value and shows as empty text.
	 */
	private int m_rateOfPainIndex = 0;
	private int m_intervalIndex = 0;
	private int m_noOfTimesIndex = 0;
	/**
	 * Position picked while a single-choice dialog is open; it is copied to one of the three
	 * indices above only when OK is pressed.
	 */
	private int m_tempIndex = 0;

	// string to store data in json format.
	private String m_jsonPainAssessmentData = null;
	// ArrayList to store filled data for pain assessment.
	private ArrayList<RequestParametersVo> m_rawPainAssessmentData = null;
	// Text view for therapy category.
	private TextView m_tvTherapyDesciption = null;
	// Text view for no of times category.
	private TextView m_tvNoOfTimes = null;
	// Text view for interval category.
	private TextView m_tvInterval = null;
	// Text view for duration category.
	private TextView m_tvDuration = null;

	// Id of pain assessment.
	private int m_assessmentId;

	// Date picker used to select date.
	private DatePicker m_datePicker = null;
	/**
	 * Picker state. m_calendar holds the date and time being edited, m_newdate holds the date as
	 * unpadded day/month/year, and m_time holds the setTime text such as 02:07 PM. Both strings
	 * survive between openings of the dialog.
	 */
	private TimePicker m_timePicker = null;
	private String m_time = null;
	private String m_newdate = null;
	private Calendar m_calendar = null;
	// Button to set the selected date and time.
	private Button m_btnOk = null;
	// Button to cancel the date and time selection.
	private Button m_btnCancel = null;

	// Dialog to display date picker.
	private Dialog m_dialog = null;
	/**
	 * Set when the picker's Set button is pressed, to compare the picked moment with the current
	 * time.
	 */
	private Date m_selectedDate = null;
	private Date m_currentDate = null;

	/**
	 * Initializes all UI view components for pain assessment.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pain_assessment_layout);

		initCustomizedActionBar();
		CommonUtils.initGoogleAnalytics(getApplicationContext());
		m_context = this;
		// Each lookup needs the launching intent to carry extras, because getExtras returns null
		// when there are none. A missing assessment_id reads as 0, and a missing Assessment_data
		// leaves m_jsonPainAssessmentData null, which marks a new assessment.
		m_firstName = getIntent().getExtras().getString("Patient_First_Name");
		m_lastName = getIntent().getExtras().getString("Patient_Last_Name");
		m_date = getIntent().getExtras().getString("Assessment_date");
		m_jsonPainAssessmentData = getIntent().getExtras().getString("Assessment_data");
		m_assessmentId = getIntent().getExtras().getInt("assessment_id");
		m_svMainContainer = (ScrollView) findViewById(R.id.pa_svMainContainer);

		m_tvPatientName = (TextView) findViewById(R.id.pa_tvPatientNameValue);
		m_tvDate = (TextView) findViewById(R.id.pa_tvDateValue);
		m_tvDate.setText(m_date);
		m_tvPatientName.setText(m_firstName + " " + m_lastName);
		// Initialized all edit Texts in pain assessment.
		m_etPainLocation = (EditText) findViewById(R.id.pa_etPainLocation);
		m_etSymptomsForPain = (EditText) findViewById(R.id.pa_etSymptomsForPain);
		m_etFirstPain = (EditText) findViewById(R.id.pa_etFirstPain);
		m_etTimesPerDay = (EditText) findViewById(R.id.pa_etTimesPerDay);
		m_etFactorIncreasePain = (EditText) findViewById(R.id.pa_etFactorIncreasePain);
		m_etFactorRelievePain = (EditText) findViewById(R.id.pa_etFactorRelivePain);
		m_etConcernPain = (EditText) findViewById(R.id.pa_etConcernAbtPain);
		m_etTherapyDescription = (EditText) findViewById(R.id.pa_etTherapyDesciption);
		m_etPainInterfere = (EditText) findViewById(R.id.pa_etPainInterfere);
		m_etPainType = (EditText) findViewById(R.id.pa_etPainType);
		m_etRateOfPain = (EditText) findViewById(R.id.pa_etRateOfPain);
		m_etInterval = (EditText) findViewById(R.id.pa_etInterval);
		m_etNoOfTimes = (EditText) findViewById(R.id.pa_etNoOfTimes);
		m_etDuration = (EditText) findViewById(R.id.pa_etDuration);
		// Initialize text view
		m_tvTherapyDesciption = (TextView) findViewById(R.id.pa_tvTherapyDesciption);
		m_tvNoOfTimes = (TextView) findViewById(R.id.pa_tvNoOfTimes);
		m_tvInterval = (TextView) findViewById(R.id.pa_tvInterval);
		m_tvDuration = (TextView) findViewById(R.id.pa_tvDuration);
		// ImageView
		m_ivTimePicker = (ImageView) findViewById(R.id.pa_ivTimesPerDay);
		// initialize Array Lists to store values in multi choice dialog.
		m_painInterfereSelectedValues = new ArrayList<String>();
		m_painTypeSelectedValues = new ArrayList<String>();
		// initialize string to store values in single choice dialog.
		m_selectedValue = new String();

		// Set on click listeners on edit texts.
		m_etPainInterfere.setOnClickListener(this);
		m_etPainType.setOnClickListener(this);
		m_etRateOfPain.setOnClickListener(this);
		m_etNoOfTimes.setOnClickListener(this);
		m_etInterval.setOnClickListener(this);
		m_ivTimePicker.setOnClickListener(this);
		// initially therapy disabled.
		m_etTherapyDescription.setEnabled(false);
		// initialised all radio buttons and toggle button in pain assessment.
		m_rbRadiate = (RadioButton) findViewById(R.id.pa_rbRadiate);
		m_rbSpread = (RadioButton) findViewById(R.id.pa_rbSpread);
		m_rbNow = (RadioButton) findViewById(R.id.pa_rbNow);
		m_rbPast24hr = (RadioButton) findViewById(R.id.pa_rbPast24hrs);
		m_rbContinuous = (RadioButton) findViewById(R.id.pa_rbContinuous);
		m_rbIntermittent = (RadioButton) findViewById(R.id.pa_rbIntermittent);
		m_tbOnTherapy = (ToggleButton) findViewById(R.id.pa_tbOnTherapy);

		// initially set values for now / past 24 hr radio Buttons.
		m_rbNow.setChecked(true);
		m_rbPast24hr.setChecked(false);
		m_painSince = getString(R.string.lbl_now);
		// Set on checked listeners on Now and Past 24 hr radio buttons.
		m_rbNow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The two buttons are kept exclusive by hand: a check unchecks the partner. The
				// partner's listener then fires with false, which this branch ignores, so the
				// calls do not loop back and forth.
				if (isChecked) {
					m_rbPast24hr.setChecked(false);
					m_painSince = getString(R.string.lbl_now);
				}
			}
		});

		m_rbPast24hr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Mirror of the Now listener; selecting this button stores the past-24-hours
				// label.
				if (isChecked) {
					m_rbNow.setChecked(false);
					m_painSince = getString(R.string.lbl_past_24_hr);
				}
			}
		});

		// initially set values for continuous / intermittent radio Buttons.
		m_rbContinuous.setChecked(true);
		m_rbIntermittent.setChecked(false);
		m_painContinuousIntermitent = getString(R.string.lbl_continuous);
		// Set on checked listeners on Continuous and Intermittent radio buttons
		m_rbContinuous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Choosing continuous disables and greys out the count, interval and duration
				// fields. Their text is kept, but generateJsonString writes empty values for them
				// while continuous is selected.
				if (isChecked) {
					m_rbIntermittent.setChecked(false);
					m_painContinuousIntermitent = getString(R.string.lbl_continuous);
					m_etNoOfTimes.setEnabled(false);
					m_etInterval.setEnabled(false);
					m_etDuration.setEnabled(false);
					m_tvDuration.setTextColor(getResources().getColor(R.color.gray));
					m_tvInterval.setTextColor(getResources().getColor(R.color.gray));
					m_tvNoOfTimes.setTextColor(getResources().getColor(R.color.gray));
				}
			}
		});

		m_rbIntermittent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Enables the three intermittent fields; save then requires all three to be
				// filled.
				if (isChecked) {
					m_rbContinuous.setChecked(false);
					m_painContinuousIntermitent = getString(R.string.lbl_intermittent);
					m_etNoOfTimes.setEnabled(true);
					m_etInterval.setEnabled(true);
					m_etDuration.setEnabled(true);
					m_tvDuration.setTextColor(getResources().getColor(R.color.patient_detail_key_color));
					m_tvInterval.setTextColor(getResources().getColor(R.color.patient_detail_key_color));
					m_tvNoOfTimes.setTextColor(getResources().getColor(R.color.patient_detail_key_color));
				}
			}
		});

		// initially set values for radiate / spread spread radio Buttons.
		m_rbRadiate.setChecked(true);
		m_rbSpread.setChecked(false);
		m_radiateSpread = getString(R.string.lbl_radiate);
		// Set on checked listeners on radiate and spread radio buttons.

		m_rbRadiate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Same hand-kept exclusivity as the other pairs, here storing the radiate or
				// spread label.
				if (isChecked) {
					m_rbSpread.setChecked(false);
					m_radiateSpread = getString(R.string.lbl_radiate);
				}
			}
		});

		m_rbSpread.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					m_rbRadiate.setChecked(false);
					m_radiateSpread = getString(R.string.lbl_spread);
				}
			}
		});

		// Set values of therapy based on toggle button.
		m_tvTherapyDesciption.setTextColor(getResources().getColor(R.color.gray));
		m_etTherapyDescription.setEnabled(false);
		m_etTherapyDescription.setText("");
		m_tbOnTherapy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Turning therapy on enables the description and moves focus to it. Turning it off
				// only disables the field, so typed text stays on screen but is saved as empty,
				// because generateJsonString checks the toggle text.
				if (isChecked) {
					m_tvTherapyDesciption.setTextColor(getResources().getColor(R.color.patient_detail_key_color));
					m_etTherapyDescription.setEnabled(true);
					m_etTherapyDescription.requestFocus();
				} else {
					m_tvTherapyDesciption.setTextColor(getResources().getColor(R.color.gray));
					m_etTherapyDescription.setEnabled(false);
				}
			}
		});

		// Lets the multi-line field scroll its own text.
		m_etTherapyDescription.setMovementMethod(new ScrollingMovementMethod());
		m_etTherapyDescription.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Asks the ScrollView and other parents not to intercept this gesture, so a drag
				// scrolls the text instead of the page. Returning false leaves the rest of touch
				// handling, such as placing the cursor, to the EditText.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		// Same scrolling and touch setup as the therapy description, repeated for each long text
		// field below.
		m_etSymptomsForPain.setMovementMethod(new ScrollingMovementMethod());
		m_etSymptomsForPain.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		m_etFirstPain.setMovementMethod(new ScrollingMovementMethod());
		m_etFirstPain.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		m_etFactorIncreasePain.setMovementMethod(new ScrollingMovementMethod());
		m_etFactorIncreasePain.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		m_etFactorRelievePain.setMovementMethod(new ScrollingMovementMethod());
		m_etFactorRelievePain.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		m_etConcernPain.setMovementMethod(new ScrollingMovementMethod());
		m_etConcernPain.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		m_etPainInterfere.setMovementMethod(new ScrollingMovementMethod());
		m_etPainInterfere.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		m_etPainType.setMovementMethod(new ScrollingMovementMethod());
		m_etPainType.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		// Continuous is preselected, so the intermittent fields start disabled. Saved JSON means an
		// existing assessment is being edited; a saved intermittent entry enables them again.
		m_etNoOfTimes.setEnabled(false);
		m_etInterval.setEnabled(false);
		m_etDuration.setEnabled(false);
		m_tvDuration.setTextColor(getResources().getColor(R.color.gray));
		m_tvInterval.setTextColor(getResources().getColor(R.color.gray));
		m_tvNoOfTimes.setTextColor(getResources().getColor(R.color.gray));
		// fillAssessmentDetails runs last so that the radio and toggle listeners above are already
		// in place and react to its setChecked calls.
		if (m_jsonPainAssessmentData != null) {
			fillAssessmentDetails();
		}
	}

	/**
	 * Display DateTimePicker dialog.
	 */
	private void dateAndTimePickerDailog() {
		// custom dialog
		m_dialog = new Dialog(m_context);
		m_dialog.setContentView(R.layout.date_and_time_dialog);
		m_dialog.setTitle(getString(R.string.lbl_times_per_day));
		// Getting the date picker and other components defined on the layout
		// xml
		m_datePicker = (DatePicker) m_dialog.findViewById(R.id.dtd_dpDate);
		m_calendar = Calendar.getInstance();
		m_timePicker = (TimePicker) m_dialog.findViewById(R.id.dtd_tpTime);
		// The picker shows 24-hour values, matching the HOUR_OF_DAY field used on m_calendar.
		m_timePicker.setIs24HourView(true);

		// First opening: start from now and record that moment in m_newdate and m_time, so later
		// openings can parse it back.
		if (m_newdate == null || m_newdate.length() < 0) {
			m_newdate = m_calendar.get(Calendar.DAY_OF_MONTH) + "/" + (m_calendar.get(Calendar.MONTH) + 1) + "/"
					+ m_calendar.get(Calendar.YEAR);
			m_time = setTime(m_calendar.get(Calendar.HOUR_OF_DAY), m_calendar.get(Calendar.MINUTE));

		} else {
			// Later openings rebuild the calendar from the saved strings. m_newdate holds
			// day/month/year with a 1-based month, hence the minus one: 5/3/Y sets day 5 and month
			// index 2.
			String token[] = m_newdate.split("/");
			m_calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(token[0]));
			m_calendar.set(Calendar.MONTH, Integer.parseInt(token[1]) - 1);
			m_calendar.set(Calendar.YEAR, Integer.parseInt(token[2]));
			// m_time comes from setTime as hh:mm followed by AM or PM. For 02:07 PM the splits
			// give the hour token 02, then the minute token 07 and the marker PM.
			String timeToken[] = m_time.split(":");
			String minToken[] = timeToken[1].split(" ");
			m_calendar.set(Calendar.MINUTE, Integer.parseInt(minToken[0]));
			m_timePicker.setCurrentMinute(Integer.parseInt(minToken[0]));
			if (minToken[1].equalsIgnoreCase("AM")) {
				m_timePicker.setCurrentHour(Integer.parseInt(timeToken[0]));
				m_calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeToken[0]));
			} else {
				// PM hours add 12, except 12 itself: 02 becomes 14, while 12 + 12 = 24 maps back
				// to 12. AM hours are used as they are, which fits setTime writing midnight as 00.
				int hourFor12_hour_clock = 0;
				hourFor12_hour_clock =
						Integer.parseInt(timeToken[0]) + 12 == 24 ? 12 : Integer.parseInt(timeToken[0]) + 12;
				m_timePicker.setCurrentHour(hourFor12_hour_clock);
				m_calendar.set(Calendar.HOUR_OF_DAY, hourFor12_hour_clock);
			}
		}
		// Passing this registers onDateChanged, which updates m_calendar and m_newdate while the
		// user changes the date.
		m_datePicker.init(m_calendar.get(Calendar.YEAR), m_calendar.get(Calendar.MONTH),
				m_calendar.get(Calendar.DAY_OF_MONTH), this);
		// Future days cannot be picked. A later time on the current day still can be, and the Set
		// handler in onClick catches that.
		m_datePicker.setMaxDate(new Date().getTime());
		m_btnOk = (Button) m_dialog.findViewById(R.id.dtd_btnSet);
		m_btnCancel = (Button) m_dialog.findViewById(R.id.dtd_btnCancel);

		// TimePicker
		m_timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				// Keeps the chosen date and replaces only the hour and minute.
				m_calendar.set(m_calendar.get(Calendar.YEAR), m_calendar.get(Calendar.MONTH),
						m_calendar.get(Calendar.DAY_OF_MONTH), hourOfDay, minute);

			}
		});

		// Both buttons go to the activity's onClick, where they are told apart by their layout
		// ids.
		m_btnOk.setOnClickListener(this);
		m_btnCancel.setOnClickListener(this);
		m_dialog.show();
	}

	/**
	 * method to assign fetch data in VO class and display in pain assessment.
	 */
	private void fillAssessmentDetails() {
		try {
			// PainAssessmentVo turns the saved JSON into its public fields. If parsing or any
			// later step throws, the rest of the form stays as it is and the error is only logged.
			PainAssessmentVo objPainAssessmentVo = new PainAssessmentVo(m_jsonPainAssessmentData);
			objPainAssessmentVo.parsePainAssessment();

			m_etPainLocation.setText(objPainAssessmentVo.m_painLocation);
			// Moves the cursor to the end of the loaded text; the same is done for each text field
			// below.
			m_etPainLocation.setSelection(m_etPainLocation.getText().length());
			// Any stored value other than the radiate label, compared ignoring case, selects
			// spread. setChecked fires the listeners registered in onCreate, which also update
			// m_radiateSpread and uncheck the other button.
			if (objPainAssessmentVo.m_radiateOrSpread.equalsIgnoreCase(getString(R.string.lbl_radiate)))
				m_rbRadiate.setChecked(true);
			else
				m_rbSpread.setChecked(true);
			m_etSymptomsForPain.setText(objPainAssessmentVo.m_symptomsForPain);
			m_etSymptomsForPain.setSelection(m_etSymptomsForPain.getText().length());
			m_etFactorRelievePain.setText(objPainAssessmentVo.m_factorRelievePain);
			m_etFactorRelievePain.setSelection(m_etFactorRelievePain.getText().length());
			m_etFactorIncreasePain.setText(objPainAssessmentVo.m_factorIncreasePain);
			m_etFactorIncreasePain.setSelection(m_etFactorIncreasePain.getText().length());
			// The date/time text is restored, but m_newdate and m_time are not, so the picker
			// still opens on the current moment.
			m_etTimesPerDay.setText(objPainAssessmentVo.m_timesPerDay);
			m_etFirstPain.setText(objPainAssessmentVo.m_firstPain);
			m_etFirstPain.setSelection(m_etFirstPain.getText().length());
			if (objPainAssessmentVo.m_painSince.equalsIgnoreCase(getString(R.string.lbl_now)))
				m_rbNow.setChecked(true);
			else
				m_rbPast24hr.setChecked(true);
			// Selecting intermittent also goes through its listener. The lines below then fill the
			// three intermittent fields and find their array positions.
			if (objPainAssessmentVo.m_continuesOrIntermittent.equalsIgnoreCase(getString(R.string.lbl_continuous)))
				m_rbContinuous.setChecked(true);
			else {
				m_rbIntermittent.setChecked(true);
				m_etNoOfTimes.setEnabled(true);
				m_etInterval.setEnabled(true);
				m_etDuration.setEnabled(true);
				m_tvDuration.setTextColor(getResources().getColor(R.color.patient_detail_key_color));
				m_tvInterval.setTextColor(getResources().getColor(R.color.patient_detail_key_color));
				m_tvNoOfTimes.setTextColor(getResources().getColor(R.color.patient_detail_key_color));
				m_etNoOfTimes.setText(objPainAssessmentVo.m_noOfTimes);
				m_etNoOfTimes.setSelection(m_etNoOfTimes.getText().length());
				m_etInterval.setText(objPainAssessmentVo.m_interval);
				m_etInterval.setSelection(m_etInterval.getText().length());
				m_etDuration.setText(objPainAssessmentVo.m_duration);
				m_etDuration.setSelection(m_etDuration.getText().length());
				m_array = getResources().getStringArray(R.array.arr_no_of_times);
				if (m_array != null && m_array.length > 0) {
					// Linear search for the saved count among the array entries. With duplicates
					// the last match wins, and no match leaves the index at its previous value, 0
					// on a fresh screen.
					for (int index = 0; index < m_array.length; index++) {
						if (objPainAssessmentVo.m_noOfTimes.equalsIgnoreCase(m_array[index])) {
							m_noOfTimesIndex = index;
						}
					}
				}
				// Same lookup for the saved interval.
				m_array = getResources().getStringArray(R.array.arr_interval);
				if (m_array != null && m_array.length > 0) {
					for (int index = 0; index < m_array.length; index++) {
						if (objPainAssessmentVo.m_interval.equalsIgnoreCase(m_array[index])) {
							m_intervalIndex = index;
						}
					}
				}
			}
			m_etConcernPain.setText(objPainAssessmentVo.m_concernPain);
			m_etConcernPain.setSelection(m_etConcernPain.getText().length());
			m_etPainInterfere.setText(objPainAssessmentVo.m_painInterfere);
			m_etPainInterfere.setSelection(m_etPainInterfere.getText().length());
			m_etRateOfPain.setText(objPainAssessmentVo.m_rateOfPain);
			m_etRateOfPain.setSelection(m_etRateOfPain.getText().length());
			m_etPainType.setText(objPainAssessmentVo.m_painType);
			m_etPainType.setSelection(m_etPainType.getText().length());
			// The on-therapy state is saved as the toggle's shown text, so it is compared with the
			// yes label here. setChecked(true) also runs the toggle listener, which moves focus to
			// the description.
			if (objPainAssessmentVo.m_onTherapy.equalsIgnoreCase(getString(R.string.lbl_yes))) {
				m_tbOnTherapy.setChecked(true);
				m_etTherapyDescription.setEnabled(true);
				m_etTherapyDescription.setText(objPainAssessmentVo.m_therapyDescription);
				m_etTherapyDescription.setSelection(m_etTherapyDescription.getText().length());
				m_tvTherapyDesciption.setTextColor(getResources().getColor(R.color.patient_detail_key_color));
			} else {
				m_tbOnTherapy.setChecked(false);
				m_etTherapyDescription.setEnabled(false);
				m_tvTherapyDesciption.setTextColor(getResources().getColor(R.color.gray));
			}
			// Finds the saved rating in its array so the rate dialog opens on it.
			m_array = getResources().getStringArray(R.array.arr_rate_of_pain);
			if (m_array != null && m_array.length > 0) {
				for (int index = 0; index < m_array.length; index++) {
					if (objPainAssessmentVo.m_rateOfPain.equalsIgnoreCase(m_array[index])) {
						m_rateOfPainIndex = index;
					}
				}
			}

			// Rebuilds the committed multi-choice lists from the comma-joined text that
			// onChangeOptions produced at save time, so the dialogs reopen with the same items
			// ticked. They are wrapped in new ArrayLists because showOptions adds to and clears
			// them, which a fixed-size Arrays.asList list would not allow.
			m_painInterfereSelectedValues =
					new ArrayList<String>(Arrays.asList(CommonUtils
							.splitStringWithComma(objPainAssessmentVo.m_painInterfere)));
			m_painTypeSelectedValues =
					new ArrayList<String>(Arrays.asList(CommonUtils
							.splitStringWithComma(objPainAssessmentVo.m_painType)));
		} catch (Throwable objGException) {
			ApplicationCustomLogHandler.printErrorlog(objGException);
		}

	}

	/**
	 * Formats a 24-hour time as a zero-padded 12-hour string with AM or PM, the form
	 * dateAndTimePickerDailog later parses. Examples: 0 and 5 give 00:05 AM, 10 and 5 give 10:05
	 * AM, 12 and 30 give 12:30 PM, and 14 and 7 give 02:07 PM.
	 */
	private String setTime(int hour, int minute) {
		String time = (hour + ":" + String.valueOf(minute) + " AM");
		// Hours 0 to 9 get a leading zero, and hour 0 stays 00 rather than becoming 12.
		if (hour < 10) {
			if (minute < 10)
				time = String.valueOf("0" + hour + ":0" + String.valueOf(minute) + " AM");
			else
				time = String.valueOf("0" + hour + ":" + String.valueOf(minute) + " AM");
		}

		else if (hour >= 10 && hour <= 11) {
			if (minute < 10)
				time = String.valueOf(hour + ":0" + String.valueOf(minute) + " AM");
			else
				time = String.valueOf(hour + ":" + String.valueOf(minute) + " AM");
		}

		else if (hour == 12) {

			if (minute < 10)
				time = String.valueOf(hour + ":0" + String.valueOf(minute) + " PM");
			else
				time = String.valueOf(hour + ":" + String.valueOf(minute) + " PM");
		} else if (hour > 12) {
			// Afternoon hours drop 12 and are then padded like morning ones, so 21 becomes 09.
			hour = hour - 12;
			if (hour < 10) {
				if (minute < 10)
					time = String.valueOf("0" + hour + ":0" + String.valueOf(minute) + " PM");
				else
					time = String.valueOf("0" + hour + ":" + String.valueOf(minute) + " PM");
			} else {
				if (minute < 10)
					time = String.valueOf(hour + ":0" + String.valueOf(minute) + " PM");
				else
					time = String.valueOf(hour + ":" + String.valueOf(minute) + " PM");
			}
		}
		return time;
	}

	/**
	 * Method used to clear view objects.
	 */
	@Override
	public void clearView() {
		// Called from onDestroy. A failure while unbinding is printed and does not stop the fields
		// below from being cleared.
		try {
			ActivityHelper.unbindLayoutViews(m_svMainContainer);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Drops every view, string, list and picker reference the activity holds, so none of them
		// outlives the screen.
		m_svMainContainer = null;
		m_customActionBar = null;
		m_actionBar = null;
		m_btnEvent = null;
		m_btnSave = null;
		m_btnTopLeftButton = null;
		m_btnSettings = null;
		m_tvTitle = null;

		m_etPainLocation = null;
		m_etSymptomsForPain = null;
		m_etFirstPain = null;
		m_etTimesPerDay = null;
		m_etFactorRelievePain = null;
		m_etFactorIncreasePain = null;
		m_etConcernPain = null;
		m_etTherapyDescription = null;
		m_etDuration = null;
		m_etPainInterfere = null;
		m_etPainType = null;
		m_etNoOfTimes = null;
		m_etRateOfPain = null;
		m_etInterval = null;

		m_rbRadiate = null;
		m_rbSpread = null;
		m_rbNow = null;
		m_rbPast24hr = null;
		m_rbContinuous = null;
		m_rbIntermittent = null;
		m_tbOnTherapy = null;
		m_ivTimePicker = null;
		m_painSince = null;
		m_painContinuousIntermitent = null;
		m_radiateSpread = null;
		m_array = null;
		m_title = null;
		m_painInterfereSelectedValues = null;
		m_painTypeSelectedValues = null;
		m_selectedValue = null;
		m_selectedOptions = null;
		m_jsonPainAssessmentData = null;
		m_rawPainAssessmentData = null;
		m_tvTherapyDesciption = null;
		m_tvNoOfTimes = null;
		m_tvInterval = null;
		m_tvDuration = null;

		m_datePicker = null;
		m_timePicker = null;
		m_time = null;
		m_newdate = null;
		m_calendar = null;
		m_btnOk = null;
		m_btnCancel = null;
		m_selectedDate = null;
		m_currentDate = null;
		m_dialog = null;

		m_painLocation = null;
		m_symptomsForPain = null;
		m_firstPain = null;
		m_timesPerDay = null;
		m_factorRelievePain = null;
		m_factorIncreasePain = null;
		m_concernPain = null;
		m_therapyDescription = null;
		m_duration = null;
		m_painInterfere = null;
		m_painType = null;
		m_rateOfPain = null;
		m_noOfTimes = null;
		m_interval = null;
	}

	/**
	 * method to convert entered values to json format.
	 * 
	 * @return returns json string.
	 * */
	public String generateJsonString() {
		// init arraylist.
		m_rawPainAssessmentData = new ArrayList<RequestParametersVo>();
		m_rawPainAssessmentData.add(new RequestParametersVo(Constants.PAIN_LOCATION, m_painLocation));
		m_rawPainAssessmentData.add(new RequestParametersVo(Constants.RADIATE_OR_SPREAD, m_radiateSpread));
		m_rawPainAssessmentData.add(new RequestParametersVo(Constants.SYMPTOMS_FOR_PAIN, m_symptomsForPain));
		m_rawPainAssessmentData.add(new RequestParametersVo(Constants.FACTOR_INCREASE_PAIN, m_factorIncreasePain));
		m_rawPainAssessmentData.add(new RequestParametersVo(Constants.FACTOR_RELIEVE_PAIN, m_factorRelievePain));
		m_rawPainAssessmentData.add(new RequestParametersVo(Constants.TIMES_PER_DAY, m_timesPerDay));
		m_rawPainAssessmentData.add(new RequestParametersVo(Constants.FIRST_PAIN, m_firstPain));
		m_rawPainAssessmentData.add(new RequestParametersVo(Constants.PAIN_SINCE, m_painSince));
		m_rawPainAssessmentData
				.add(new RequestParametersVo(Constants.CONTINUOUS_OR_INTERMITTENT, m_painContinuousIntermitent));
		// For continuous pain the three intermittent keys are still written, but with empty
		// values, whatever the fields contain.
		if (!m_painContinuousIntermitent.equalsIgnoreCase(getString(R.string.lbl_continuous))) {
			m_rawPainAssessmentData.add(new RequestParametersVo(Constants.PAIN_NO_OF_TIMES, m_noOfTimes));
			m_rawPainAssessmentData.add(new RequestParametersVo(Constants.PAIN_INTERVAL, m_interval));
			m_rawPainAssessmentData.add(new RequestParametersVo(Constants.PAIN_DURATION, m_duration));

		} else {
			m_rawPainAssessmentData.add(new RequestParametersVo(Constants.PAIN_NO_OF_TIMES, ""));
			m_rawPainAssessmentData.add(new RequestParametersVo(Constants.PAIN_INTERVAL, ""));
			m_rawPainAssessmentData.add(new RequestParametersVo(Constants.PAIN_DURATION, ""));

		}
		m_rawPainAssessmentData.add(new RequestParametersVo(Constants.CONSERN_ABT_PAIN, m_concernPain));
		m_rawPainAssessmentData.add(new RequestParametersVo(Constants.PAIN_INTERFACE, m_painInterfere));
		m_rawPainAssessmentData.add(new RequestParametersVo(Constants.RATE_THE_PAIN, m_rateOfPain));
		m_rawPainAssessmentData.add(new RequestParametersVo(Constants.PAIN_TYPE, m_painType));
		// The toggle's shown text is stored as the on-therapy value, and the description is kept
		// only when that text equals the yes label.
		m_rawPainAssessmentData.add(new RequestParametersVo(Constants.ON_THERAPY, m_tbOnTherapy.getText().toString()));
		if (m_tbOnTherapy.getText().toString().equalsIgnoreCase(getString(R.string.lbl_yes)))
			m_rawPainAssessmentData.add(new RequestParametersVo(Constants.THERAPY_DESCRIPTION, m_therapyDescription));
		else
			m_rawPainAssessmentData.add(new RequestParametersVo(Constants.THERAPY_DESCRIPTION, ""));
		// setting current date and time of pain assessment.
		m_rawPainAssessmentData.add(new RequestParametersVo(Constants.PAIN_ASSESSMENT_DATE_TIME,
				Long.valueOf(new Date().getTime())));
		// The timestamp added just above is the moment of saving in epoch milliseconds, not the
		// date shown in the header or the times-per-day text.
		JSONObject objJsonObject;
		try {
			// If building the JSON fails, the error is logged and null is returned, and onClick
			// puts that null into the result intent.
			objJsonObject = StringGenerator.getJsonObject(m_rawPainAssessmentData);
			return objJsonObject.toString();
		} catch (AppException e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Method used to initialize customized action bar.
	 */
	public void initCustomizedActionBar() {
		// initialize action bar
		m_actionBar = getActionBar();
		m_customActionBar = getLayoutInflater().inflate(R.layout.custom_actionbar, null);
		// set custom view to the action bar
		m_actionBar.setCustomView(m_customActionBar);
		// set display option to custom view
		m_actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		// set action bar navigation to standard navigation
		m_actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		// initialize top left button of custom action bar
		m_btnTopLeftButton = (ImageView) m_customActionBar.findViewById(R.id.ca_btnTopLeftButton);
		m_btnTopLeftButton.setImageResource(R.drawable.btn_cancel);

		// initialize text view to show title of action bar
		m_tvTitle = (TextView) m_customActionBar.findViewById(R.id.ca_tvTitle);
		m_tvTitle.setText(getString(R.string.title_pain_assessment));

		// initialize button settings of custom action bar
		m_btnSettings = (ImageView) m_customActionBar.findViewById(R.id.ca_btnSettings);
		m_btnSettings.setVisibility(View.GONE);

		// initialize save button of custom action bar
		m_btnSave = (ImageView) m_customActionBar.findViewById(R.id.ca_btnPurchase);
		m_btnSave.setImageResource(R.drawable.btn_save);

		// initialize event button of custom action bar
		m_btnEvent = (ImageView) m_customActionBar.findViewById(R.id.ca_btnEvent);
		m_btnEvent.setVisibility(View.GONE);
		// implement on click listener to topLeftButton and save button.
		m_btnTopLeftButton.setOnClickListener(this);
		m_btnSave.setOnClickListener(this);

	}

	/**
	 * Joins the list with commas and no spaces, the format that fillAssessmentDetails splits
	 * again. For example, Sleep and Mood give Sleep,Mood, a single item gives just that item, and
	 * an empty list gives an empty builder.
	 */
	public StringBuilder onChangeOptions(ArrayList<String> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i < list.size() - 1)
				sb.append(list.get(i) + ",");
			else
				sb.append(list.get(i));
		}
		return sb;
	}

	/**
	 * Method used to implement on click actions.
	 * 
	 * @param objView
	 *            - view
	 */
	@Override
	public void onClick(View objView) {
		// One handler for the action bar buttons, the dialog-backed fields, the picker image, and
		// the picker dialog's Set and Cancel buttons, all told apart by view id.
		switch (objView.getId()) {

		case R.id.ca_btnTopLeftButton:
			// Hides the keyboard, then closes without calling setResult, so the caller gets the
			// default cancelled result and nothing is saved.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(m_btnSave.getWindowToken(), 0);
			finish();
			break;
		case R.id.pa_etPainType:
			// initialize arrays for Multi choice dialog.
			m_array = getResources().getStringArray(R.array.arr_pain_type);
			m_title = getString(R.string.lbl_pain_type);
			// method to display dialog
			showOptions(m_array, m_etPainType, m_title, m_painTypeSelectedValues, true);
			break;
		case R.id.pa_etPainInterfere:
			m_array = getResources().getStringArray(R.array.arr_interfere);
			m_title = getString(R.string.lbl_pain_interfere);
			showOptions(m_array, m_etPainInterfere, m_title, m_painInterfereSelectedValues, true);
			break;
		case R.id.pa_etRateOfPain:
			m_array = getResources().getStringArray(R.array.arr_rate_of_pain);
			m_title = getString(R.string.lbl_rate_the_pain);
			showOptions(m_array, m_etRateOfPain, m_title, null, false);
			break;
		case R.id.pa_etNoOfTimes:
			m_array = getResources().getStringArray(R.array.arr_no_of_times);
			m_title = getString(R.string.lbl_no_of_times);
			showOptions(m_array, m_etNoOfTimes, m_title, null, false);
			break;
		case R.id.pa_etInterval:
			m_array = getResources().getStringArray(R.array.arr_interval);
			m_title = getString(R.string.lbl_pain_interval);
			showOptions(m_array, m_etInterval, m_title, null, false);
			break;
		case R.id.dtd_btnSet:
			// Compares the picked date and time with now. A later moment shows the invalid-date
			// message and leaves the dialog open, so another one can be picked.
			long seconds = m_calendar.getTimeInMillis();
			m_selectedDate = new Date(seconds);
			m_currentDate = new Date();
			if (m_selectedDate.after(m_currentDate)) {
				DialogActivity.showDialog(m_context, getString(R.string.invalid_date), true, 1);
			} else {
				// Formats the time with setTime and writes the date, then the time, into the
				// field, for example 5/3/Y 02:07 PM.
				m_time = setTime(m_calendar.get(Calendar.HOUR_OF_DAY), m_calendar.get(Calendar.MINUTE));
				m_etTimesPerDay.setText(m_newdate + " " + m_time);
				m_dialog.dismiss();
			}
			break;

		case R.id.dtd_btnCancel:
			// Cancel keeps m_newdate as onDateChanged last set it, so the next opening starts on
			// that date.
			m_dialog.dismiss();
			break;

		case R.id.pa_ivTimesPerDay:
			dateAndTimePickerDailog();
			break;

		// action bar save
		case R.id.ca_btnPurchase:

			// Save path: the keyboard is hidden first, then the form is checked in stages before
			// the result is built.
			InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm1.hideSoftInputFromWindow(m_btnSave.getWindowToken(), 0);
			// check for empty text fields.
			if (m_etPainLocation.getText().toString().length() > 0 ||
					m_etSymptomsForPain.getText().toString().length() > 0
					|| m_etFactorRelievePain.getText().toString().length() > 0
					|| m_etFactorIncreasePain.getText().toString().length() > 0
					|| m_etTimesPerDay.getText().toString().length() > 0
					|| m_etFirstPain.getText().toString().length() > 0
					|| m_etNoOfTimes.getText().toString().length() > 0
					|| m_etInterval.getText().toString().length() > 0
					|| m_etDuration.getText().toString().length() > 0
					|| m_etConcernPain.getText().toString().length() > 0
					|| m_etPainInterfere.getText().toString().length() > 0
					|| m_etRateOfPain.getText().toString().length() > 0
					|| m_etPainType.getText().toString().length() > 0
					|| m_etTherapyDescription.getText().toString().length() > 0) {

				// At least one field has text at this point. With therapy on, the description must
				// be filled; with intermittent pain, count and interval must be filled, then
				// duration. Each failed check shows a message and keeps the screen open, and only
				// the paths that pass copy the form and finish.
				if (m_tbOnTherapy.isChecked()) {
					if (m_etTherapyDescription.getText().length() > 0) {

						if (m_rbIntermittent.isChecked()) {
							// An empty count or interval shows the message without moving focus;
							// an empty duration also focuses that field.
							if (m_etNoOfTimes.getText().length() > 0 && m_etInterval.getText().length() > 0) {
								if (m_etDuration.getText().length() > 0) {
									// initialize required string with text
									// fields values.
									m_painLocation = m_etPainLocation.getText().toString();
									m_symptomsForPain = m_etSymptomsForPain.getText().toString();
									m_factorIncreasePain = m_etFactorIncreasePain.getText().toString();
									m_factorRelievePain = m_etFactorRelievePain.getText().toString();
									m_timesPerDay = m_etTimesPerDay.getText().toString();
									m_firstPain = m_etFirstPain.getText().toString();
									m_noOfTimes = m_etNoOfTimes.getText().toString();
									m_interval = m_etInterval.getText().toString();
									m_duration = m_etDuration.getText().toString();
									m_concernPain = m_etConcernPain.getText().toString();
									m_painInterfere = onChangeOptions(m_painInterfereSelectedValues).toString();
									m_rateOfPain = m_etRateOfPain.getText().toString();
									m_painType = onChangeOptions(m_painTypeSelectedValues).toString();
									m_therapyDescription = m_etTherapyDescription.getText().toString();
									// generate json.
									m_jsonPainAssessmentData = generateJsonString();
									// setting generated json to Intent.
									getIntent().putExtra("JSON_PAIN_ASSESSMENT_DATA", m_jsonPainAssessmentData);
									getIntent().putExtra("assessment_id", m_assessmentId);
									setResult(RESULT_OK, getIntent());
									finish();
								} else {
									m_etDuration.requestFocus();
									DialogActivity.showDialog(this, getString(R.string.empty_intermittent_values),
											true,
											1);
								}
							} else
								DialogActivity.showDialog(this, getString(R.string.empty_intermittent_values), true,
										1);
						} else {
							// initialize required string with text fields
							// values.
							m_painLocation = m_etPainLocation.getText().toString();
							m_symptomsForPain = m_etSymptomsForPain.getText().toString();
							m_factorIncreasePain = m_etFactorIncreasePain.getText().toString();
							m_factorRelievePain = m_etFactorRelievePain.getText().toString();
							m_timesPerDay = m_etTimesPerDay.getText().toString();
							m_firstPain = m_etFirstPain.getText().toString();
							m_noOfTimes = m_etNoOfTimes.getText().toString();
							m_interval = m_etInterval.getText().toString();
							m_duration = m_etDuration.getText().toString();
							m_concernPain = m_etConcernPain.getText().toString();
							m_painInterfere = onChangeOptions(m_painInterfereSelectedValues).toString();
							m_rateOfPain = m_etRateOfPain.getText().toString();
							m_painType = onChangeOptions(m_painTypeSelectedValues).toString();
							m_therapyDescription = m_etTherapyDescription.getText().toString();
							// generate json.
							m_jsonPainAssessmentData = generateJsonString();
							// setting generated json to Intent.
							getIntent().putExtra("JSON_PAIN_ASSESSMENT_DATA", m_jsonPainAssessmentData);
							getIntent().putExtra("assessment_id", m_assessmentId);
							setResult(RESULT_OK, getIntent());
							finish();
						}
					} else {
						// field is empty, show alert.
						m_etTherapyDescription.requestFocus();
						DialogActivity.showDialog(this, getString(R.string.empty_therapy_description), true,
								1);
					}
				}

				else if (m_rbIntermittent.isChecked()) {
					// Therapy off: the same intermittent checks as above, with no description
					// required.
					if (m_etNoOfTimes.getText().length() > 0 && m_etInterval.getText().length() > 0) {
						if (m_etDuration.getText().length() > 0) {
							// initialize required string with text fields
							// values.
							m_painLocation = m_etPainLocation.getText().toString();
							m_symptomsForPain = m_etSymptomsForPain.getText().toString();
							m_factorIncreasePain = m_etFactorIncreasePain.getText().toString();
							m_factorRelievePain = m_etFactorRelievePain.getText().toString();
							m_timesPerDay = m_etTimesPerDay.getText().toString();
							m_firstPain = m_etFirstPain.getText().toString();
							m_noOfTimes = m_etNoOfTimes.getText().toString();
							m_interval = m_etInterval.getText().toString();
							m_duration = m_etDuration.getText().toString();
							m_concernPain = m_etConcernPain.getText().toString();
							m_painInterfere = onChangeOptions(m_painInterfereSelectedValues).toString();
							m_rateOfPain = m_etRateOfPain.getText().toString();
							m_painType = onChangeOptions(m_painTypeSelectedValues).toString();
							m_therapyDescription = m_etTherapyDescription.getText().toString();
							// generate json.
							m_jsonPainAssessmentData = generateJsonString();
							// setting generated json to Intent.
							getIntent().putExtra("JSON_PAIN_ASSESSMENT_DATA", m_jsonPainAssessmentData);
							getIntent().putExtra("assessment_id", m_assessmentId);
							setResult(RESULT_OK, getIntent());
							finish();
						} else {
							m_etDuration.requestFocus();
							DialogActivity.showDialog(this, getString(R.string.empty_intermittent_values), true,
									1);
						}
					} else
						DialogActivity.showDialog(this, getString(R.string.empty_intermittent_values), true,
								1);
				}

				else {
					// Therapy off and continuous pain: nothing beyond the first non-empty check is
					// required.
					m_painLocation = m_etPainLocation.getText().toString();
					m_symptomsForPain = m_etSymptomsForPain.getText().toString();
					m_factorIncreasePain = m_etFactorIncreasePain.getText().toString();
					m_factorRelievePain = m_etFactorRelievePain.getText().toString();
					m_timesPerDay = m_etTimesPerDay.getText().toString();
					m_firstPain = m_etFirstPain.getText().toString();
					m_noOfTimes = m_etNoOfTimes.getText().toString();
					m_interval = m_etInterval.getText().toString();
					m_duration = m_etDuration.getText().toString();
					m_concernPain = m_etConcernPain.getText().toString();
					m_painInterfere = onChangeOptions(m_painInterfereSelectedValues).toString();
					m_rateOfPain = m_etRateOfPain.getText().toString();
					m_painType = onChangeOptions(m_painTypeSelectedValues).toString();
					m_therapyDescription = m_etTherapyDescription.getText().toString();
					// generate json.
					m_jsonPainAssessmentData = generateJsonString();
					// setting generated json to Intent.
					getIntent().putExtra("JSON_PAIN_ASSESSMENT_DATA", m_jsonPainAssessmentData);
					getIntent().putExtra("assessment_id", m_assessmentId);
					setResult(RESULT_OK, getIntent());
					finish();
				}
			} else {
				// all top level entries empty.
				DialogActivity.showDialog(this, getString(R.string.empty_category_message), true,
						1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * method used to initialise options display in single or multi select
	 * dialog.
	 * */
	public void showOptions(final String[] array, final EditText textview, final String title,
			final ArrayList<String> ARRAY_LIST, boolean isMultiSelect) {

		// Builds and shows a dialog over the given entries for one field. Multi-select works on a
		// copy of the committed list and writes back only on OK. Single-select starts from the
		// saved index for the field, chosen by comparing the title with the three labels; an
		// unknown title starts at 0.
		m_selectedOptions = new StringBuilder();
		if (isMultiSelect) {

			// Working copy of the ticks while the dialog is open, seeded with the committed items
			// in array order.
			final ArrayList<String> m_tempArrayList = new ArrayList<String>();

			boolean checkedItems[] = new boolean[array.length];
			int count = array.length;

			// mark the items already contained in the selected values list.
			for (int index = 0; index < count; index++) {
				// ARRAY_LIST must not be null here. A committed item that is not among the array
				// entries is neither ticked nor copied, so pressing OK drops it.
				checkedItems[index] = ARRAY_LIST.contains(array[index]);

				if (checkedItems[index]) {
					m_tempArrayList.add(array[index]);
				}
			}

			// add and remove items based on selected values.

			DialogInterface.OnMultiChoiceClickListener multiChoiceListener = new DialogInterface.OnMultiChoiceClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which, boolean isChecked) {
					// New ticks go to the end of the list. With A and C committed, ticking B gives
					// A, C, B, and so the saved text A,C,B.
					if (isChecked)
						m_tempArrayList.add(array[which]);
					else
						m_tempArrayList.remove(array[which]);
				}
			};

			// setCancelable(false) means a back press does not close the dialog; it is closed
			// through OK or Cancel, whose handlers below update the field.
			AlertDialog.Builder m_builder = new AlertDialog.Builder(PainAssessmentActivity.this);
			m_builder.setTitle(title);
			m_builder.setMultiChoiceItems(array, checkedItems, multiChoiceListener);
			m_builder.setCancelable(false);
			m_builder.setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// removeAll with the list itself empties it in place, so the activity field
					// passed in sees the new selection without being reassigned.
					ARRAY_LIST.removeAll(ARRAY_LIST);
					for (int index = 0; index < m_tempArrayList.size(); index++) {
						ARRAY_LIST.add(m_tempArrayList.get(index));
					}
					m_selectedOptions = onChangeOptions(ARRAY_LIST);
					textview.setText("");
					textview.setText(m_selectedOptions.toString());
				}
			});

			m_builder.setNegativeButton(getResources().getString(R.string.btn_cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancel discards the working copy and redisplays the committed list.
							m_selectedOptions = onChangeOptions(ARRAY_LIST);
							textview.setText("");
							textview.setText(m_selectedOptions.toString());
						}
					});

			AlertDialog m_alertDialog = m_builder.create();
			m_alertDialog.show();
		}

		else {
			// Single-choice path: start on the saved position for this field, or 0 for an unknown
			// title.
			m_tempIndex = 0;
			if (title.equalsIgnoreCase(getString(R.string.lbl_rate_the_pain)))
				m_tempIndex = m_rateOfPainIndex;
			else if (title.equalsIgnoreCase(getString(R.string.lbl_pain_interval)))
				m_tempIndex = m_intervalIndex;
			else if (title.equalsIgnoreCase(getString(R.string.lbl_no_of_times)))
				m_tempIndex = m_noOfTimesIndex;

			// Preset so that pressing OK without touching the list keeps the current item.
			m_selectedValue = array[m_tempIndex];

			// on click listener for check item
			DialogInterface.OnClickListener singleChoiceListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the working index changes while the dialog is open; the saved index is
					// updated on OK.
					m_tempIndex = which;
					m_selectedValue = array[which];
				}
			};

			AlertDialog.Builder m_builder = new AlertDialog.Builder(PainAssessmentActivity.this);
			m_builder.setTitle(title);
			// m_array is the same array passed in as array, because onClick assigns it just before
			// calling here.
			m_builder.setSingleChoiceItems(m_array, m_tempIndex, singleChoiceListener);
			m_builder.setCancelable(false);
			m_builder.setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// chosen list positive button
					if (title.equalsIgnoreCase(getString(R.string.lbl_rate_the_pain)))
						m_rateOfPainIndex = m_tempIndex;
					else if (title.equalsIgnoreCase(getString(R.string.lbl_pain_interval)))
						m_intervalIndex = m_tempIndex;
					else if (title.equalsIgnoreCase(getString(R.string.lbl_no_of_times)))
						m_noOfTimesIndex = m_tempIndex;

					// The first entry counts as no value and clears the field; any other choice is
					// shown. Picking the first rate entry thus stores index 0 and leaves empty
					// text.
					if (m_selectedValue.equalsIgnoreCase(array[0]))
						textview.setText("");
					else
						textview.setText(m_selectedValue);
				}
			});

			m_builder.setNegativeButton(getResources().getString(R.string.btn_cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// chosen list negative button
							if (title.equalsIgnoreCase(getString(R.string.lbl_rate_the_pain))) {
								// Cancel restores the text for the last confirmed index and clears
								// it again when that is the first entry. The same applies to the
								// interval and count branches below.
								textview.setText(m_array[m_rateOfPainIndex]);
								if (textview.getText().toString().equalsIgnoreCase(m_array[0]))
									textview.setText("");
							} else if (title.equalsIgnoreCase(getString(R.string.lbl_pain_interval))) {
								textview.setText(m_array[m_intervalIndex]);
								if (textview.getText().toString().equalsIgnoreCase(m_array[0]))
									textview.setText("");
							} else if (title.equalsIgnoreCase(getString(R.string.lbl_no_of_times))) {
								textview.setText(m_array[m_noOfTimesIndex]);
								if (textview.getText().toString().equalsIgnoreCase(m_array[0]))
									textview.setText("");
							}
						}
					});

			// create the chosen list and display
			AlertDialog m_alertDailog = m_builder.create();
			m_alertDailog.show();
		}
	}

	/**
	 * Method to destroy all views.
	 */
	@Override
	public void onDestroy() {
		// Clears references before the base class finishes destruction.
		clearView();
		super.onDestroy();
	}

	/**
	 * Method called once Pain Assessment screen loaded successfully.
	 */
	@Override
	public void onResume() {

		super.onResume();
		CommonUtils.trackScreen("PainAssessmentScreen", "PainAssessmentActivity");
	}

	/**
	 * Method used to implement onDateChanged event of Date picker.
	 * 
	 * @param view
	 *            - picker for holding date values.
	 * @param year
	 *            - selected year.
	 * @param monthOfYear
	 *            - selected month.
	 * @param dayOfMonth
	 *            - selected day.
	 */
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Reads the system 12/24-hour setting. Either way the calendar gets the new date and keeps
		// its hour of day and minute, so a time chosen earlier survives a date change.
		String strTimeFormat = Settings.System.getString(m_context.getContentResolver(), Settings.System.TIME_12_24);

		// Check to see if 24 hour time format is selected
		if (strTimeFormat != null && !strTimeFormat.equals("12")) {
			m_calendar.set(year, monthOfYear, dayOfMonth, m_calendar.get(Calendar.HOUR_OF_DAY),
					m_calendar.get(Calendar.MINUTE));
		} else {
			// Calendar.set expects the hour of day, so keep the 24 hour value here too.
			m_calendar.set(year, monthOfYear, dayOfMonth, m_calendar.get(Calendar.HOUR_OF_DAY),
					m_calendar.get(Calendar.MINUTE));
		}
		// Stores the date without zero padding and with a 1-based month, so day 5 of month index 2
		// gives 5/3/Y, the form the dialog parses on its next opening.
		m_newdate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
	}
}
