/*
 * Screen for entering a new patient or editing an existing one. It covers name, gender, birth and
 * admission dates, contact details, complaint, category, one activity entry and a profile picture.
 * onCreate binds the form and, when the launching intent carries a PatientId extra, fills it from
 * the database through updatePatientDetails. Clicks go to onClick, which opens the date pickers,
 * the category chooser, the time picker and the image chooser, and on save validates fields in
 * order before inserting or updating a PatientInfoVo through PatientInfoDao. Results from the
 * launched activities come back through onActivityResult, keyed by request code, into the same
 * fields the save step reads, while storage permission for images is handled across onClick,
 * onRequestPermissionsResult, onActivityResult and onPostResume.
 */
package com.torvivel.patient_track.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.common.ActivityHelper;
import com.torvivel.patienttracker.common.AppClearObjectListner;
import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.AppFileIO;
import com.torvivel.patienttracker.common.ApplicationConstant;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.CommonUtils;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.common.CustomChooseProfileImageAlertDialog;
import com.torvivel.patienttracker.common.CustomValidator;
import com.torvivel.patienttracker.common.ImageHelper;
import com.torvivel.patienttracker.core.DialogActivity;
import com.torvivel.patienttracker.dao.PatientInfoDao;
import com.torvivel.patienttracker.vo.PatientInfoVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements AppClearObjectListner through clearView, which onDestroy calls to drop view and data
 * references before the activity is torn down.
 */
public class AddNewPatientActivity extends AppCompatActivity implements View.OnClickListener, AppClearObjectListner {
	private static final String TAG = AddNewPatientActivity.class.getSimpleName();

	private ImageView m_btnTopLeftButton = null;
	private TextView m_tvTitle = null;
	private ImageView m_btnSettings = null;
	private ImageView m_btnSave = null;
	private ImageView m_btnEvent = null;

	private ScrollView m_svMainContainer = null;
	private Context m_context;
	private InputMethodManager m_inputmang;
	private EditText m_etFirstName;
	private EditText m_etLastName;
	private RadioButton m_rbMale;
	private RadioButton m_rbFemale;
	private EditText m_etDob = null;
	private ImageView m_ivDob;
	private EditText m_etAdmissionDate = null;
	private ImageView m_ivAdmissionDate;
	private ImageView m_ivProfileImage;
	private EditText m_etAddress;
	private EditText m_etEmail;
	private EditText m_etPhone;
	private EditText m_etEmergencyNumber;
	private EditText m_etComplaint;

	private EditText m_etActivityType;
	private EditText m_etTimeSpent;
	private EditText m_etComment;


	/**
	 * Holds the text of whichever gender button is checked; the two checked-change listeners keep
	 * it in step with the buttons, and it starts as the male button's text.
	 */
	private String m_gender = null;
	private String m_categoryName = null;
	private String m_firstName = null;
	private String m_lastName = null;
	private String m_dob = null;
	private String m_admissionDate = null;
	private String m_complaint = null;
	private String m_address = null;
	private String m_email = null;
	private String m_phone = null;
	private String m_emergencyNumber = null;
	/**
	 * Path stored with the record: null until a picture is chosen or loaded, an empty string after
	 * clearImage or a failed pick, otherwise a path under Constants.IMAGEPATH or the loaded path.
	 */
	private String m_imagePath = null;
	/**
	 * Medical background data read with a loaded record; this screen does not edit it and writes
	 * it back only on the update path, so saving an edit keeps it.
	 */
	private String m_mbData;
	/**
	 * Last accepted admission and birth dates, built by the date listeners as day/month/year
	 * without zero padding, or the stored birth date on load; each picker opens on its value when
	 * it is set.
	 */
	private String m_dateAdmission = null;
	private String m_dateDob = null;
	/**
	 * These start empty rather than null; save overwrites them from the fields, and m_timeSpent
	 * supplies the time picker's preselected hours.
	 */
	private String m_activityType = "";
	private String m_timeSpent = "";
	private String m_comment = "";
	private String m_categoryId = null;
	private DatePickerDialog m_datePickerDialog = null;
	/**
	 * Day, month and year shared by both date pickers: the month is zero-based when handed to a
	 * DatePickerDialog and one-based after a listener has run.
	 */
	public int m_dd, m_mm, m_yy;
	private Calendar m_calendar = null;
	/**
	 * Null for a new patient; set from the PatientId intent extra to put the screen in edit mode,
	 * which changes how save and clearImage behave.
	 */
	private String m_patientId = null;

	private PatientInfoVo m_patientInfoVo = null;

	private PatientInfoDao m_patientInfoDao = null;
	private ArrayList<PatientInfoVo> m_patientInfoVos = null;

	private EditText m_etCategory = null;
	/**
	 * Static flag, reset to false in onCreate and set true whenever a profile picture is shown.
	 */
	public static boolean m_isImageSet;
	private ImageView m_ivDelete;

	/**
	 * Permission needed to read a picked image, chosen by SDK level in onCreate.
	 */
	private String readStoragePermission;
	/**
	 * Preferences named permissionStatus, keyed by permission name, recording that the permission
	 * has been requested before.
	 */
	private SharedPreferences permissionStatus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The image flag is static, so without this reset it would keep the value left by an
		// earlier instance.
		m_patientId = null;
		m_isImageSet = false;
		// Android 13 (Tiramisu) and later grant image reads through READ_MEDIA_IMAGES; older
		// versions use READ_EXTERNAL_STORAGE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			readStoragePermission = Manifest.permission.READ_MEDIA_IMAGES;
		} else {
			readStoragePermission = Manifest.permission.READ_EXTERNAL_STORAGE;

		}
		// Window features must be requested before setContentView to take effect.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_new_patient_layout);
		// Also loads permissionStatus, which the profile image click reads later.
		initCustomizedActionBar();
		CommonUtils.initGoogleAnalytics(getApplicationContext());
		m_context = this;
		m_patientInfoDao = new PatientInfoDao(this);
		// Starting with an empty list lets updatePatientDetails loop over it even when its query
		// throws.
		m_patientInfoVos = new ArrayList<>();
		m_patientInfoVo = new PatientInfoVo();
		m_inputmang = (InputMethodManager) m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
		m_svMainContainer = (ScrollView) findViewById(R.id.anp_svMainContainer);
		LinearLayout llMainContainer = (LinearLayout) findViewById(R.id.mainContainer);
		// The form is the screen width kept in ApplicationConstant less 300 pixels; requestLayout
		// applies the changed params.
		llMainContainer.getLayoutParams().width = ApplicationConstant.screenWidth - 300;
		llMainContainer.requestLayout();


		m_etActivityType = (EditText) findViewById(R.id.anp_etActivityType);
		m_etTimeSpent = (EditText) findViewById(R.id.anp_etTimeSpent);
		m_etComment = (EditText) findViewById(R.id.anp_etComment);

		ImageView img_time = (ImageView) findViewById(R.id.anp_ivTime);

		m_etFirstName = (EditText) findViewById(R.id.anp_etFirstName);
		m_etLastName = (EditText) findViewById(R.id.anp_etLastName);
		m_rbMale = (RadioButton) findViewById(R.id.anp_rbMale);
		m_rbFemale = (RadioButton) findViewById(R.id.anp_rbFemale);
		m_etDob = (EditText) findViewById(R.id.anp_etDob);
		m_ivDob = (ImageView) findViewById(R.id.anp_ivDob);
		m_etAdmissionDate = (EditText) findViewById(R.id.anp_etAdmissionDate);
		m_ivAdmissionDate = (ImageView) findViewById(R.id.anp_ivAdmissionDate);
		m_ivProfileImage = (ImageView) findViewById(R.id.anp_ivProfileImage);
		m_ivDelete = (ImageView) findViewById(R.id.anp_ivDelete);
		m_ivDelete.setVisibility(View.GONE);
		m_etAddress = (EditText) findViewById(R.id.anp_etAddress);
		m_etAddress.setMovementMethod(new ScrollingMovementMethod());
		// Stops the parent ScrollView from taking over the gesture so the multi-line address can
		// scroll itself; returning false lets the EditText still handle the event.
		m_etAddress.setOnTouchListener((v, event) -> {
			v.getParent().requestDisallowInterceptTouchEvent(true);
			return false;
		});
		m_etEmail = (EditText) findViewById(R.id.anp_etEmail);
		m_etPhone = (EditText) findViewById(R.id.anp_etPhone);
		m_etEmergencyNumber = (EditText) findViewById(R.id.anp_etEmergencyNo);
		m_etComplaint = (EditText) findViewById(R.id.anp_etComplaint);
		m_etComplaint.setMovementMethod(new ScrollingMovementMethod());
		m_etComplaint.setOnTouchListener((v, event) -> {
			v.getParent().requestDisallowInterceptTouchEvent(true);
			return false;
		});
		m_etCategory = (EditText) findViewById(R.id.anp_etCategory);
		m_etCategory.setOnClickListener(this);


		// Male is the default. Each listener below unchecks the other button, so the pair acts as
		// exclusive, and each updates m_gender only when its own button becomes checked.
		m_rbFemale.setChecked(false);
		m_rbMale.setChecked(true);
		m_gender = m_rbMale.getText().toString();

		m_rbMale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					m_rbFemale.setChecked(false);
					m_gender = m_rbMale.getText().toString();
				}
			}
		});

		m_rbFemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					m_rbMale.setChecked(false);
					m_gender = m_rbFemale.getText().toString();
				}

			}
		});
		m_ivDob.setOnClickListener(this);
		m_ivAdmissionDate.setOnClickListener(this);
		m_ivProfileImage.setOnClickListener(this);
		m_ivDelete.setOnClickListener(this);
		img_time.setOnClickListener(this);
		// A PatientId extra means edit mode; the value must parse as an integer or parseInt
		// throws.
		Intent intent = getIntent();
		m_patientId = intent.getStringExtra("PatientId");
		if (m_patientId != null) {
			updatePatientDetails(Integer.parseInt(m_patientId));
		}
	}

	@Override
	public void clearView() {
		try {
			ScrollView svMainContainer = m_svMainContainer;
			ActivityHelper.unbindLayoutViews(svMainContainer);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		m_svMainContainer = null;
		m_btnTopLeftButton = null;
		m_tvTitle = null;
		m_btnSettings = null;
		m_btnSave = null;
		m_btnEvent = null;
		m_context = null;
		m_inputmang = null;
		m_svMainContainer = null;
		m_etFirstName = null;
		m_etLastName = null;
		m_rbMale = null;
		m_rbFemale = null;
		m_etDob = null;
		m_ivDob = null;
		m_etAdmissionDate = null;
		m_ivAdmissionDate = null;
		m_ivProfileImage = null;
		m_etAddress = null;
		m_etEmail = null;
		m_etPhone = null;
		m_etComplaint = null;
		m_gender = null;
		m_categoryName = null;
		m_firstName = null;
		m_lastName = null;
		m_dob = null;
		m_admissionDate = null;
		m_complaint = null;
		m_address = null;
		m_email = null;
		m_phone = null;
		m_imagePath = null;
		m_mbData = null;
		m_dateAdmission = null;
		m_dateDob = null;
		m_datePickerDialog = null;
		m_calendar = null;
		m_patientId = null;
		m_patientInfoDao = null;
		m_patientInfoVo = null;
		m_patientInfoVos = null;
	}

	/**
	 * Sets up the shared action bar for this screen: cancel on the left, save on the right,
	 * settings and event buttons hidden. Both visible buttons go to onClick, where the save
	 * button's id is ca_btnPurchase.
	 */
	public void initCustomizedActionBar() {
		permissionStatus = getSharedPreferences("permissionStatus", Context.MODE_PRIVATE);
		m_btnTopLeftButton = (ImageView) findViewById(R.id.ca_btnTopLeftButton);
		m_btnTopLeftButton.setImageResource(R.drawable.btn_cancel);
		m_tvTitle = (TextView) findViewById(R.id.ca_tvTitle);
		m_btnSettings = (ImageView) findViewById(R.id.ca_btnSettings);
		m_btnSettings.setVisibility(View.GONE);
		m_btnSave = (ImageView) findViewById(R.id.ca_btnPurchase);
		m_btnSave.setImageResource(R.drawable.btn_save);
		m_btnEvent = (ImageView) findViewById(R.id.ca_btnEvent);
		m_btnEvent.setVisibility(View.GONE);
		m_tvTitle.setText(getResources().getString(R.string.title_patient_details));
		m_btnTopLeftButton.setOnClickListener(this);
		m_btnSave.setOnClickListener(this);
	}

	/**
	 * Single click handler for every registered view. A validation failure breaks out of the whole
	 * switch, which also skips hiding the keyboard at the end of the save case.
	 */
	@SuppressLint("NonConstantResourceId")
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.ca_btnTopLeftButton:
			finish();
			break;
			case R.id.anp_ivTime: {
				// The time picker opens only once an activity type is entered; with an empty field
				// the validator flags it and the break leaves the switch.
				if (m_etActivityType.getText() == null || m_etActivityType.getText().length() <= 0) {
					try {
						CustomValidator.validateForEmptyValue(m_etActivityType, getString(R.string.hint_activity_type));
						if (CustomValidator.isError) {

							m_etActivityType.requestFocus();
							break;
						}
					} catch (Throwable e) {
						ApplicationCustomLogHandler.printErrorlog(e);
					}

				}
				// Preselects the last saved or loaded hours from the first space-separated token
				// of m_timeSpent, so "5 hours" gives 5. The picker result updates only the field,
				// not m_timeSpent, which changes on save or load.
				Intent timePic = new Intent(this, TimePicActivity.class);
				if (m_timeSpent != null && m_timeSpent.length() > 0) {
					int selectedData = Integer.parseInt(m_timeSpent.split(" ")[0]);
					timePic.putExtra("TimeSpent", selectedData);
				}

				// Request code 30 is matched in onActivityResult, which writes "N hours" back into
				// the time field.
				startActivityForResult(timePic, 30);
				break;
			}
			case R.id.ca_btnPurchase: {
				// Every field is read before validation; the two dates and the time spent are
				// taken without trimming.
				m_firstName = m_etFirstName.getText().toString().trim();
				m_lastName = m_etLastName.getText().toString().trim();
				m_dob = m_etDob.getText().toString();
				m_admissionDate = m_etAdmissionDate.getText().toString();
				m_address = m_etAddress.getText().toString().trim();
				m_email = m_etEmail.getText().toString().trim();
				m_phone = m_etPhone.getText().toString().trim();
				m_emergencyNumber = m_etEmergencyNumber.getText().toString().trim();
				m_activityType = m_etActivityType.getText().toString().trim();
				m_timeSpent = m_etTimeSpent.getText().toString();
				m_comment = m_etComment.getText().toString().trim();
				m_complaint = m_etComplaint.getText().toString().trim();
				try {
					// isError is static and shared with other validator callers, so it is cleared
					// before the first check. Each check may set it, and the first failure focuses
					// its field and leaves the switch.
					CustomValidator.isError = false;

					CustomValidator.validateForEmptyValue(m_etFirstName, getString(R.string.empty_first_name));
					if (CustomValidator.isError) {
						m_etFirstName.requestFocus();
						break;
					}
					CustomValidator.validateForEmptyValue(m_etLastName, getString(R.string.empty_last_name));
					if (CustomValidator.isError) {
						m_etLastName.requestFocus();
						break;
					}

					CustomValidator.validateForEmptyValue(m_etDob, getString(R.string.empty_dob));
					if (CustomValidator.isError) {
						m_etDob.requestFocus();
						break;
					}
					CustomValidator.validateForEmptyValue(m_etAdmissionDate, getString(R.string.empty_admission_date));
					if (CustomValidator.isError) {
						m_etAdmissionDate.requestFocus();
						break;
					}

					CustomValidator.validateEmail(this, m_etEmail, this.getString(R.string.invalid_email), this.getString(R.string.invalid_email));
					if (CustomValidator.isError) {
						m_etEmail.requestFocus();
						break;
					}
					// A missing category shows a dialog and stops the save without setting
					// isError.
					if (m_etCategory.getText().toString().length() <= 0) {
						DialogActivity.showDialog(m_context, this.getString(R.string.category_required), true, 1);
						break;
					}
					// Phone and emergency number are optional and are checked for format only when
					// filled in.
					if (m_etPhone.getText() != null && m_etPhone.getText().toString().length() > 0) {
						CustomValidator.validatePhoneNumber(this, m_etPhone, this.getString(R.string.empty_phone), this.getString(R.string.invalid_phone));
						if (CustomValidator.isError) {
							m_etPhone.requestFocus();
							break;
						}
					}
					if (m_etEmergencyNumber.getText() != null && m_etEmergencyNumber.getText().toString().length() > 0) {
						CustomValidator.validatePhoneNumber(this, m_etEmergencyNumber, this.getString(R.string.empty_emergency_phone), this.getString(R.string.invalid_emergency_phone));
						if (CustomValidator.isError) {
							m_etEmergencyNumber.requestFocus();
							break;
						}
					}
					// Entering a time spent makes the activity type required.
					if (m_etTimeSpent.getText() != null && m_etTimeSpent.getText().length() > 0) {
						CustomValidator.validateForEmptyValue(m_etActivityType, getString(R.string.hint_activity_type));
						if (CustomValidator.isError) {
							m_etActivityType.requestFocus();
							break;
						}

					}
				} catch (Throwable e) {
					// An exception from a validator is only logged; the save below still runs if
					// isError is false at that point.
					ApplicationCustomLogHandler.printErrorlog(e);
				}
				if (!CustomValidator.isError) {
					// New record: insert without medical background data, log the tracking event,
					// then show the added dialog with id 16.
					if (m_patientId == null) {
						m_patientInfoVo = new PatientInfoVo();
						m_patientInfoVo.setFirstName(m_firstName);
						m_patientInfoVo.setLastName(m_lastName);
						m_patientInfoVo.setAddress(m_address);
						m_patientInfoVo.setGender(m_gender);
						m_patientInfoVo.setAdmissionDate(m_admissionDate);
						m_patientInfoVo.setComplaint(m_complaint);
						m_patientInfoVo.setDOB(m_dob);
						m_patientInfoVo.setEmail(m_email);
						m_patientInfoVo.setPatientCategoryId(m_categoryId);
						m_patientInfoVo.setPatientCategoryName(m_categoryName);
						m_patientInfoVo.setPhone(m_phone);
						m_patientInfoVo.setEmergencyNumber(m_emergencyNumber);
						m_patientInfoVo.setProfilePicturePath(m_imagePath);
						m_patientInfoVo.setActivityType(m_activityType);
						m_patientInfoVo.setTimeSpent(m_timeSpent);
						m_patientInfoVo.setComment(m_comment);
						m_patientInfoVo.setActivityType(m_activityType);
						m_patientInfoVo.setTimeSpent(m_timeSpent);
						m_patientInfoVo.setComment(m_comment);
						try {

							m_patientInfoDao.insertPatientInfoData(m_patientInfoVo);
							CommonUtils.trackEvent("New Patient", "Click", Constants.USER_EMAIL);
							DialogActivity.showDialog(m_context, this.getString(R.string.patient_added), true, 16);
						} catch (AppException e) {
							ApplicationCustomLogHandler.printErrorlog(e);
						}


					} else if (m_patientId != null) {
						// Edit: the record is rebuilt from the form and written over the row whose
						// nId equals Constants.m_selectedPatientId, carrying over the loaded
						// medical background data.
						m_patientInfoVo = new PatientInfoVo();
						m_patientInfoVo.setFirstName(m_firstName);
						m_patientInfoVo.setLastName(m_lastName);
						m_patientInfoVo.setAddress(m_address);
						m_patientInfoVo.setGender(m_gender);
						m_patientInfoVo.setAdmissionDate(m_admissionDate);
						m_patientInfoVo.setComplaint(m_complaint);
						m_patientInfoVo.setDOB(m_dob);
						m_patientInfoVo.setEmail(m_email);
						m_patientInfoVo.setPatientCategoryId(m_categoryId);
						m_patientInfoVo.setPatientCategoryName(m_categoryName);
						m_patientInfoVo.setPhone(m_phone);
						m_patientInfoVo.setEmergencyNumber(m_emergencyNumber);
						m_patientInfoVo.setProfilePicturePath(m_imagePath);
						m_patientInfoVo.setActivityType(m_activityType);
						m_patientInfoVo.setTimeSpent(m_timeSpent);
						m_patientInfoVo.setComment(m_comment);
						m_patientInfoVo.setMedicalBackgroundData(m_mbData);
						m_patientInfoVo.setActivityType(m_activityType);
						m_patientInfoVo.setTimeSpent(m_timeSpent);
						m_patientInfoVo.setComment(m_comment);
						try {

							m_patientInfoDao.updatePatientInfoData(m_patientInfoVo, new String[]{"nId"}, new String[]{String.valueOf(Constants.m_selectedPatientId)});
							DialogActivity.showDialog(m_context, this.getString(R.string.patient_updated), true, 16);
						} catch (AppException e) {
							ApplicationCustomLogHandler.printErrorlog(e);
						}
					}

				}
				// Reached only when no check broke out of the switch.
				m_inputmang.hideSoftInputFromWindow(m_btnSave.getWindowToken(), 0);

			}
			break;
			case R.id.anp_etCategory:
			// Opens the category chooser with request code 3, passing the current category names
			// when there are any so the chooser can show them as selected.
			Intent categoryIntent = new Intent(m_context, MultipleSelctionActivity.class);
			if (m_categoryName != null && m_categoryName.length() > 0) {
				categoryIntent.putExtra(this.getString(R.string.selected_category_data), m_categoryName);
			}
			categoryIntent.putExtra(this.getString(R.string.lbl_category), 3);
			startActivityForResult(categoryIntent, 3);
			break;
			case R.id.anp_ivDelete:
			clearImage();
			break;
			case R.id.anp_ivDob:
			// Opens on the stored birth date if it parses, otherwise on today; a parse failure is
			// logged and today is kept. The calendar's month is zero-based, as DatePickerDialog
			// expects.
			m_calendar = Calendar.getInstance();
			if (m_dateDob != null) {
				try {
					m_calendar.setTime(Constants.m_simpleDateFormat_dd_MM_yyyy.parse(m_dateDob));
				} catch (ParseException e) {
					ApplicationCustomLogHandler.printErrorlog(e);
				}
			}

			m_dd = m_calendar.get(Calendar.DAY_OF_MONTH);
			m_mm = m_calendar.get(Calendar.MONTH);
			m_yy = m_calendar.get(Calendar.YEAR);
			m_datePickerDialog = new DatePickerDialog(m_context, m_dobListener, m_yy, m_mm, m_dd);

			// Dates after now are disabled in the picker; the listener also rejects a date after
			// the current date.
			m_datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
			m_datePickerDialog.show();
			break;
			case R.id.anp_ivAdmissionDate:
			// Same flow as the birth date picker, but it opens on m_dateAdmission, which only the
			// admission listener sets, so for a loaded record it starts at today.
			m_calendar = Calendar.getInstance();
			if (m_dateAdmission != null) {
				try {
					m_calendar.setTime(Constants.m_simpleDateFormat_dd_MM_yyyy.parse(m_dateAdmission));
				} catch (ParseException e) {
					ApplicationCustomLogHandler.printErrorlog(e);
				}
			}
			m_yy = m_calendar.get(Calendar.YEAR);
			m_mm = m_calendar.get(Calendar.MONTH);
			m_dd = m_calendar.get(Calendar.DAY_OF_MONTH);
			m_datePickerDialog = new DatePickerDialog(m_context, m_admissionDateListener, m_yy, m_mm, m_dd);

			m_datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
			m_datePickerDialog.show();
			break;
			case R.id.anp_ivProfileImage:
			try {

				// If the permission is missing, show the rationale when Android asks for one, else
				// the settings dialog if it was requested before, else request it with code 100.
				// The request is then marked as made in preferences.
				if (ContextCompat.checkSelfPermission(this, readStoragePermission)
						!= PackageManager.PERMISSION_GRANTED) {

					if (ActivityCompat.shouldShowRequestPermissionRationale(this,
							readStoragePermission)) {
						CommonUtils.rationaleDialog(this);
					} else if (permissionStatus.getBoolean(readStoragePermission, false)) {
						CommonUtils.settingsDialog(this);
					} else {
						ActivityCompat.requestPermissions(this,
								new String[]{readStoragePermission}, 100);

					}

					SharedPreferences.Editor editor = permissionStatus.edit();
					editor.putBoolean(readStoragePermission, true);
					editor.apply();
				} else {
					// Permission already held, so go straight to the image source chooser.
					proceedAfterPermission();
				}

			} catch (Throwable e) {
				ApplicationCustomLogHandler.printErrorlog(e);
			}
			break;
		}
	}

	/**
	 * Shared end point of every permission path, reached once read access is held; shows the
	 * dialog for choosing the profile image source.
	 */
	private void proceedAfterPermission() {
		CustomChooseProfileImageAlertDialog alertDialog = new CustomChooseProfileImageAlertDialog(AddNewPatientActivity.this, false);
		alertDialog.show();
	}

	/**
	 * Deletes the file at the current path when adding a new patient. For a loaded patient the
	 * stored profile file is kept, since the edit may still be cancelled.
	 * The path is then set to "", not null, so a later save stores an empty path.
	 */
	public void clearImage() {
		m_ivProfileImage.setImageResource(R.drawable.ic_profile);
		m_ivDelete.setVisibility(View.INVISIBLE);
		try {
			if (m_patientId == null) {
				AppFileIO.deleteFile(m_imagePath);
			}
		} catch (AppException e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		m_imagePath = "";
	}

	/**
	 * Accepts a birth date no later than the current date. For example, choosing 5 March 2020
	 * arrives as mm 2, becomes m_mm 3 and the text 5/3/2020, which is parsed with the shared date
	 * format and compared with the current date.
	 */
	private DatePickerDialog.OnDateSetListener m_dobListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int yy, int mm, int dd) {

			m_dd = dd;
			m_mm = mm + 1;
			m_yy = yy;

			try {
				Date dateSelected = Constants.m_simpleDateFormat_dd_MM_yyyy
						.parse(m_dd + "/" + m_mm + "/" + m_yy);
				// A future date is not stored; the picker reopens on that date, with m_mm turned
				// back to zero-based.
				if (dateSelected.after(CommonUtils.getCurrentDateInDateFormat())) {
					m_datePickerDialog = new DatePickerDialog(m_context, m_dobListener, m_yy, m_mm - 1,
							m_dd);
					m_datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
					m_datePickerDialog.show();
				} else {
					// setError(null) clears any empty-field error that save validation left on the
					// field.
					m_dateDob = m_dd + "/" + m_mm + "/" + m_yy;
					m_etDob.setText(m_dateDob, null);
					m_etDob.setError(null);
				}
			} catch (ParseException e) {
				ApplicationCustomLogHandler.printErrorlog(e);
			}

		}

	};

	/**
	 * Accepts an admission date between the birth date and the current date. Otherwise it reopens
	 * the picker on the chosen date and shows a dialog naming which bound was broken.
	 */
	private DatePickerDialog.OnDateSetListener m_admissionDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int yy, int mm, int dd) {
			Date dateSelected;
			m_dd = dd;
			m_mm = mm + 1;
			m_yy = yy;
			try {

				// m_dateDob is set by the DOB picker or loaded with the record being edited; without
				// a birth date no admission date is accepted.
				if (m_dateDob == null) {

					DialogActivity.showDialog(m_context, m_context.getString(R.string.invalid_admission_date), true, 1);
					return;
				}
				// Both strings are parsed with the same format, so values such as 5/3/2020 are
				// compared as dates rather than as text.
				SimpleDateFormat sdf = Constants.m_simpleDateFormat_dd_MM_yyyy;
				Date dateCustomer = sdf.parse(m_dateDob);
				dateSelected = sdf.parse(m_dd + "/" + m_mm + "/" + m_yy);
				if (dateSelected.before(dateCustomer)) {
					m_datePickerDialog = new DatePickerDialog(m_context, m_admissionDateListener, m_yy, m_mm - 1,
							m_dd);
					m_datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
					m_datePickerDialog.show();
					DialogActivity.showDialog(m_context, m_context.getString(R.string.invalid_admission_date), true, 1);
				} else if (dateSelected.after(CommonUtils.getCurrentDateInDateFormat())) {
					m_datePickerDialog = new DatePickerDialog(m_context, m_admissionDateListener, m_yy, m_mm - 1,
							m_dd);
					m_datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
					m_datePickerDialog.show();
					DialogActivity.showDialog(m_context, m_context.getString(R.string.invalid_date), true, 1);
				} else {
					m_dateAdmission = m_dd + "/" + m_mm + "/" + m_yy;
					m_etAdmissionDate.setText(m_dateAdmission, null);
					m_etAdmissionDate.setError(null);
				}

			} catch (ParseException e) {
				ApplicationCustomLogHandler.printErrorlog(e);
			}

		}
	};

	/**
	 * Loads the row whose nId equals Constants.m_selectedPatientId into the fields and form. Each
	 * row returned is copied in turn, so with several rows the last one wins, and with none the
	 * form shows the current field values.
	 */
	public void updatePatientDetails(int selectedPatientId) {

		try {
			m_patientInfoVos = m_patientInfoDao.getPatientInfoData(null, new String[]{"nId"}, new String[]{String.valueOf(Constants.m_selectedPatientId)}, null, null, null);
		} catch (AppException e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}

		for (int i = 0; i < m_patientInfoVos.size(); i++) {
			m_firstName = m_patientInfoVos.get(i).getFirstName();

			m_lastName = m_patientInfoVos.get(i).getLastName();
			m_gender = m_patientInfoVos.get(i).getGender();
			m_dob = m_patientInfoVos.get(i).getDOB();
			// Copied so the admission listener can check against the birth date and the birth date
			// picker opens on it.
			m_dateDob = m_dob;
			m_admissionDate = m_patientInfoVos.get(i).getAdmissionDate();

			m_imagePath = m_patientInfoVos.get(i).getProfilePicturePath();
			m_address = m_patientInfoVos.get(i).getAddress();
			m_email = m_patientInfoVos.get(i).getEmail();
			m_phone = m_patientInfoVos.get(i).getPhone();
			m_activityType = m_patientInfoVos.get(i).getActivityType();
			m_timeSpent = m_patientInfoVos.get(i).getTimeSpent();
			m_comment = m_patientInfoVos.get(i).getComment();
			m_complaint = m_patientInfoVos.get(i).getComplaint();
			m_categoryName = m_patientInfoVos.get(i).getPatientCategoryName();
			m_categoryId = m_patientInfoVos.get(i).getPatientCategoryId();
			m_mbData = m_patientInfoVos.get(i).getMedicalBackgroundData();
			m_emergencyNumber = m_patientInfoVos.get(i).getEmergencyNumber();

			// A stored picture is shown as a 120 by 120 thumbnail and makes the delete button
			// visible.
			if (m_imagePath != null && m_imagePath.length() > 0) {
				m_ivProfileImage.setImageBitmap(CommonUtils.shrinkBitmap(m_imagePath,
						120, 120));
				m_ivDelete.setVisibility(View.VISIBLE);
				m_isImageSet = true;
			}
			// A gender equal to the male button's text, ignoring case, checks male; any other
			// value checks female. The checked-change listeners then reset m_gender from the
			// button text.
			if (m_gender.equalsIgnoreCase(m_rbMale.getText().toString())) {
				m_rbFemale.setChecked(false);
				m_rbMale.setChecked(true);
			} else {
				m_rbFemale.setChecked(true);
				m_rbMale.setChecked(false);
			}
		}
		m_etFirstName.setText(m_firstName);
		m_etLastName.setText(m_lastName);
		m_etDob.setText(m_dob);
		m_etAdmissionDate.setText(m_admissionDate);
		m_etAddress.setText(m_address);
		// Puts the cursor at the start so long text is shown from its beginning.
		m_etAddress.setSelection(0);
		m_etEmail.setText(m_email);
		m_etPhone.setText(m_phone);
		m_etComplaint.setText(m_complaint);
		m_etComplaint.setSelection(0);
		m_etCategory.setText(m_categoryName);
		m_etEmergencyNumber.setText(m_emergencyNumber);
		// Null or empty values give an empty field.
		if (m_activityType != null && m_activityType.length() > 0) {
			m_etActivityType.setText(m_activityType);
		} else {
			m_etActivityType.setText("");
		}
		if (m_timeSpent != null && m_timeSpent.length() > 0) {
			m_etTimeSpent.setText(m_timeSpent);
		} else {
			m_etTimeSpent.setText("");
		}
		if (m_comment != null && m_comment.length() > 0) {
			m_etComment.setText(m_comment);
		} else {
			m_etComment.setText("");
		}

	}

	/**
	 * Dispatches on request code: 3 is the category chooser, 101 rechecks the storage permission,
	 * 1 and 2 are image picks, and 30 is the time picker, kept out of the image branch and handled
	 * at the end.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 3 && resultCode == RESULT_OK) {
			if (data != null) {
				m_categoryName = data.getStringExtra(this.getString(R.string.selected_category_data));
				m_categoryId = data.getStringExtra(this.getString(R.string.selected_category_id));
				// Scrolling by minus the container's bottom moves the form back up after a
				// category is chosen.
				m_etCategory.setText(m_categoryName.toString());
				m_svMainContainer.setSmoothScrollingEnabled(true);
				if (m_etCategory.getText() != null && m_etCategory.getText().length() > 0) {
					m_svMainContainer.smoothScrollBy(0, -m_svMainContainer.getBottom());
				}
			}
		} else if (requestCode == 101) {
			if (ContextCompat.checkSelfPermission(this, readStoragePermission)
					== PackageManager.PERMISSION_GRANTED) {
				proceedAfterPermission();
			}

		} else if (data != null && requestCode != 30) {

			try {
				Bitmap selectedImage;
				// Any other result with data empties the path first, so it stays empty unless a
				// pick below succeeds.
				m_imagePath = "";
				if (resultCode == RESULT_OK && requestCode == 1) {

					// Request code 1: the returned URI is resolved to a file path and the file is
					// copied into Constants.IMAGEPATH. The stored path then points at the copy,
					// built from IMAGEPATH and the name from getFileName; if the copy fails, the
					// path is emptied and nothing is shown.
					m_imagePath = CommonUtils.getPhysicalPathFromURI(data.getData(), m_context);
					String uploadImage = null;
					try {
						AppFileIO.copyFile(m_imagePath, Constants.IMAGEPATH);
						uploadImage = CommonUtils.getFileName(m_imagePath);
					} catch (AppException e) {
						ApplicationCustomLogHandler.printErrorlog(e);
						m_imagePath = "";
						return;
					}


					m_imagePath = Constants.IMAGEPATH + uploadImage;

					m_ivProfileImage.setImageBitmap(CommonUtils.shrinkBitmap(m_imagePath, 120, 120));
					m_ivDelete.setVisibility(View.VISIBLE);
					m_isImageSet = true;

				} else if (resultCode == RESULT_OK && requestCode == 2) {
					// Request code 2: the bitmap under "data" in the extras is saved as a PNG
					// named by the current time in milliseconds, then shown as a thumbnail; if
					// saving fails, the path is emptied.
					String d = (new Date().getTime()) + ".png";
					Bundle extras = data.getExtras();
					selectedImage = (Bitmap) extras.get("data");
					m_imagePath = Constants.IMAGEPATH + d;
					try {
						ImageHelper.saveImageAsPNG(selectedImage, m_imagePath);

					} catch (AppException e) {
						ApplicationCustomLogHandler.printErrorlog(e);
						m_imagePath = "";
						return;
					} catch (Throwable e) {
						e.printStackTrace();
						m_imagePath = "";
						return;
					}
					try {
						m_ivProfileImage.setImageBitmap(CommonUtils.shrinkBitmap(m_imagePath,
								120, 120));
						m_ivDelete.setVisibility(View.VISIBLE);

					} catch (Exception e) {
						ApplicationCustomLogHandler.printErrorlog(e);
					}
					m_isImageSet = true;
				}

			} catch (Exception e) {
				ApplicationCustomLogHandler.printErrorlog(e);
			}
		}
		// show the time spent returned by the time picker
		if (requestCode == 30 && resultCode == RESULT_OK) {
			if (data != null) {
				Bundle selectedTime = data.getExtras();
				// The picker returns whole hours under "Time"; the " hours" suffix is what the
				// time click splits off to preselect the picker next time.
				int hours = selectedTime.getInt("Time");
				m_etTimeSpent.setText(String.valueOf(hours) + " hours");
			}
		}

	}


	/**
	 * Releases references through clearView before the base class is torn down.
	 */
	@Override
	public void onDestroy() {
		clearView();
		super.onDestroy();
	}

	@Override
	public void onPostResume() {
		super.onPostResume();
		// if permission was requested by showing the AppSettings dialog
		if (CommonUtils.sentToSettings) {
			// On each resume while CommonUtils.sentToSettings is true, a granted permission opens
			// the image chooser; the flag is not cleared here.
			if (ContextCompat.checkSelfPermission(this, readStoragePermission)
					== PackageManager.PERMISSION_GRANTED) {
				proceedAfterPermission();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == 100) {

			// Answers the request with code 100 from the image click: if granted, open the
			// chooser; if denied, show the rationale again when Android still allows one,
			// otherwise a toast.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				proceedAfterPermission();
			} else {
				if (ActivityCompat.shouldShowRequestPermissionRationale(this,
						readStoragePermission)) {
					CommonUtils.rationaleDialog(this);
				} else {
					Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Returns false, so touches that reach the activity itself are reported as not handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return false;
	}
}
