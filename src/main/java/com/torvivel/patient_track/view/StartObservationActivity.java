/*
 * Runs the screen where a new assessment is recorded for the selected patient: it lists the
 * assessment types the user has bought (all of them when Constants.DEBUG is set), opens a
 * dedicated screen for each, and collects each result as a JSON string. Results come back through
 * onActivityResult into two parallel lists keyed by assessment id, with at most one entry per id.
 * The save button writes one record per entry, all sharing the same date, complaint and
 * description. The date field's value lives in m_newdate and m_time, which the date-time dialog
 * parses when opened and rewrites, together with m_calendar, when confirmed.
 */
package com.torvivel.patient_track.view;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.adapter.CategoryAdapter;
import com.torvivel.patienttracker.common.ActivityHelper;
import com.torvivel.patienttracker.common.AppClearObjectListner;
import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.CommonUtils;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.core.CallbackListener;
import com.torvivel.patienttracker.core.DialogActivity;
import com.torvivel.patienttracker.core.Listable;
import com.torvivel.patienttracker.dao.AssessmentMasterDao;
import com.torvivel.patienttracker.dao.AssessmentsDao;
import com.torvivel.patienttracker.dao.PurchaseMasterDao;
import com.torvivel.patienttracker.vo.AssessmentMasterVo;
import com.torvivel.patienttracker.vo.AssessmentsVo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * One listener object serves the action bar buttons, the date icon, the dialog's buttons and the
 * date picker's change events.
 */
public class StartObservationActivity extends BaseActivity implements View.OnClickListener, AppClearObjectListner, DatePicker.OnDateChangedListener {
    /**
     * Id of the assessment type last tapped in the list; onActivityResult files the returned data
     * under this id.
     */
    private int m_assessmentId;
    private ActionBar m_actionBar = null;
    private View m_customActionBar = null;
    private RelativeLayout m_rlMainContainer = null;
    private ImageView m_btnTopLeftButton = null;
    private ImageView m_btnEvent = null;
    private TextView m_tvTitle = null;
    private ImageView m_btnSettings = null;
    private ImageView m_btnSave = null;
    private EditText m_etDate = null;
    private ImageView m_ivDat = null;
    private EditText m_etComplaints = null;
    private EditText m_etDescription = null;
    private RecyclerView m_lvAssessments = null;
    private Context m_context = null;
    private CategoryAdapter m_categoryAdapter = null;
    private String m_complaints = null;
    private String m_description = null;
    /**
     * Parallel lists: index i of m_assessmentDatas is the JSON result for the assessment type at
     * index i of m_assessmentIds, so every add and remove touches both lists at the same index.
     */
    private ArrayList<String> m_assessmentDatas;
    private ArrayList<Integer> m_assessmentIds;
    private String m_firstName = null;
    private String m_lastName = null;
    private AssessmentsVo m_assessmentVo = null;
    private AssessmentsDao m_assessmentsDao = null;
    private AssessmentMasterDao m_assessmentMasterDao = null;
    private ArrayList<Listable> m_assessmentMasterVos = null;
    private ArrayList<String> m_purchasedItemIds = null;
    private ArrayList<String> m_purchasedItemWhereClauses = null;
    private PurchaseMasterDao m_purchaseMasterDao = null;
    private DatePicker m_datePicker = null;
    private TimePicker m_timePicker = null;
    /**
     * m_time has the setTime form, such as "03:07 PM", and m_newdate is split on "/" as day, month
     * and year; together they make the date field's text.
     */
    private String m_time = null;
    private String m_newdate = null;
    /**
     * Shared by the dialog, its time-change listener, onDateChanged and the Set button, so it
     * always holds the date and time currently being picked.
     */
    private Calendar m_calendar = null;
    private Dialog m_dialog;
    private Button m_btnOk = null;
    private Button m_btnCancel = null;
    private boolean m_isPurchedVersion;
    private Date m_selectedDate;
    private Date m_currentDate;

    /**
     * Builds and shows the date-time dialog, seeded from m_newdate and m_time so that reopening it
     * shows the value last confirmed. The dialog's Set and Cancel buttons are handled in onClick,
     * and picker changes flow into m_calendar.
     */
    private void dateAndTimePickerDailog() {
        m_dialog = new Dialog(m_context);
        m_dialog.setContentView(R.layout.date_and_time_dialog);
        m_dialog.setTitle(getString(R.string.lbl_date_time));
        m_datePicker = (DatePicker) m_dialog.findViewById(R.id.dtd_dpDate);
        m_calendar = Calendar.getInstance();
        m_timePicker = (TimePicker) m_dialog.findViewById(R.id.dtd_tpTime);
        m_timePicker.setIs24HourView(Boolean.TRUE);
        // The stored strings are parsed back into the calendar; the month text is 1-12, so one is
        // subtracted for Calendar's 0-based month.
        if (m_newdate != null && m_newdate.length() >= 0) {

            String date[] = m_newdate.split("/");

            m_calendar.set(Calendar.DATE, Integer.parseInt(date[0]));
            m_calendar.set(Calendar.MONTH, (Integer.parseInt(date[1]) - 1));
            m_calendar.set(Calendar.YEAR, Integer.parseInt(date[2]));

            // m_time comes from setTime, for example "03:07 PM": time splits into "03" and "07
            // PM", and minutePart splits into "07" and "PM".
            String time[] = m_time.split(":");
            String minutePart[] = time[1].split(" ");

            m_calendar.set(Calendar.MINUTE, Integer.parseInt(minutePart[0]));
            m_timePicker.setCurrentMinute(Integer.parseInt(minutePart[0]));

            if (minutePart[1].equalsIgnoreCase("AM")) {
                m_timePicker.setCurrentHour(Integer.parseInt(time[0]));
                m_calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
            } else {
                // PM hours are moved to 24-hour form: 03 PM becomes 15, while 12 PM gives 24 and
                // is folded back to 12.
                int selectedHour = Integer.parseInt(time[0]) + 12;
                selectedHour = selectedHour == 24 ? 12 : selectedHour;
                m_timePicker.setCurrentHour(selectedHour);
                m_calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
            }

        } else {
            // Only reached when m_newdate is null; both strings are then seeded from the current
            // date and time.
            m_newdate = m_calendar.get(Calendar.DATE) + "/" + (m_calendar.get(Calendar.MONTH) + 1) + "/" + m_calendar.get(Calendar.YEAR);
            m_time = setTime(m_calendar.get(Calendar.HOUR_OF_DAY), m_calendar.get(Calendar.MINUTE));
        }
        // Passing this as the listener routes every date change to onDateChanged.
        m_datePicker.init(m_calendar.get(Calendar.YEAR), m_calendar.get(Calendar.MONTH), m_calendar.get(Calendar.DATE), this);
        // Stops the picker from offering days after today; a later time on today is still caught
        // by the Set button.
        m_datePicker.setMaxDate(new Date().getTime());
        m_btnOk = (Button) m_dialog.findViewById(R.id.dtd_btnSet);
        m_btnCancel = (Button) m_dialog.findViewById(R.id.dtd_btnCancel);
        // Time changes are written straight into m_calendar, keeping the date it already holds.
        m_timePicker.setOnTimeChangedListener((timePicker, hour, minute) -> m_calendar.set(m_calendar.get(Calendar.YEAR), m_calendar.get(Calendar.MONTH), m_calendar.get(Calendar.DATE), hour, minute));
        m_btnOk.setOnClickListener(this);
        m_btnCancel.setOnClickListener(this);
        m_dialog.show();
    }

    /**
     * Formats a 0-23 hour and a minute as a two-digit 12-hour string with an AM or PM suffix, the
     * form the dialog parses back. For example, (9, 5) gives "09:05 AM", (12, 30) gives "12:30
     * PM", (15, 7) gives "03:07 PM" and (0, 0) gives "00:00 AM". The four branches cover every int
     * hour, so the initial value is always replaced.
     */
    private String setTime(int hourOfDay, int minute) {

        String time = (hourOfDay + ":" + String.valueOf(minute) + " AM");

        if (hourOfDay < 10) {
            time = (minute < 10) ? String.valueOf("0" + hourOfDay + ":0" + String.valueOf(minute) + " AM") : String.valueOf("0" + hourOfDay + ":" + String.valueOf(minute) + " AM");
        } else if (hourOfDay >= 10 && hourOfDay <= 11) {
            time = (minute < 10) ? String.valueOf(hourOfDay + ":0" + String.valueOf(minute) + " AM") : String.valueOf(hourOfDay + ":" + String.valueOf(minute) + " AM");
        } else if (hourOfDay == 12) {
            time = (minute < 10) ? String.valueOf(hourOfDay + ":0" + String.valueOf(minute) + " PM") : String.valueOf(hourOfDay + ":" + String.valueOf(minute) + " PM");
        } else if (hourOfDay > 12) {
            hourOfDay = hourOfDay - 12;
            time = (hourOfDay < 10) ? (minute < 10) ? String.valueOf("0" + hourOfDay + ":0" + String.valueOf(minute) + " PM") : String.valueOf("0" + hourOfDay + ":" + String.valueOf(minute) + " PM") : (minute < 10) ? String.valueOf(hourOfDay + ":0" + String.valueOf(minute) + " PM") : String.valueOf(hourOfDay + ":" + String.valueOf(minute) + " PM");
        }
        return time;
    }

    /**
     * This would be use to clear object references. It would release memory by clearing references.
     */
    @Override
    public void clearView() {
        // Unbinding is wrapped so that a failure there is only logged and the fields below are
        // still cleared.
        try {
            ActivityHelper.unbindLayoutViews(m_rlMainContainer);
        } catch (Throwable exception) {
            ApplicationCustomLogHandler.printErrorlog(exception);
        }
        // After this the activity can no longer save or open assessments; in this class it runs
        // only from onBackPressed, right before the default back handling.
        m_rlMainContainer = null;
        m_actionBar = null;
        m_customActionBar = null;
        m_rlMainContainer = null;
        m_btnTopLeftButton = null;
        m_tvTitle = null;
        m_btnSettings = null;
        m_btnSave = null;
        m_etDate = null;
        m_ivDat = null;
        m_etComplaints = null;
        m_etDescription = null;
        m_lvAssessments = null;
        m_context = null;
        m_categoryAdapter = null;
        m_complaints = null;
        m_description = null;
        m_calendar = null;
        m_assessmentIds = null;
        m_firstName = null;
        m_lastName = null;
        m_btnEvent = null;
        m_assessmentDatas = null;
        m_assessmentVo = null;
        m_assessmentMasterDao = null;
        m_assessmentMasterVos = null;
        m_assessmentsDao = null;
        m_purchaseMasterDao = null;
    }

    /**
     * This method initializes customized action bar.
     */
    @SuppressLint("InflateParams")
    public void initCustomizedActionBar() {

        // The custom layout replaces the default title area of the framework action bar; the
        // top-left image becomes the cancel button.
        m_actionBar = getActionBar();
        m_customActionBar = getLayoutInflater().inflate(R.layout.custom_actionbar, null);
        m_actionBar.setCustomView(m_customActionBar);
        m_actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        m_actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        m_btnTopLeftButton = (ImageView) m_customActionBar.findViewById(R.id.ca_btnTopLeftButton);
        m_btnTopLeftButton.setImageResource(R.drawable.btn_cancel);

        m_tvTitle = (TextView) m_customActionBar.findViewById(R.id.ca_tvTitle);
        m_tvTitle.setText(getString(R.string.title_start_assessment));

        m_btnSettings = (ImageView) m_customActionBar.findViewById(R.id.ca_btnSettings);
        m_btnSettings.setVisibility(View.GONE);

        m_btnEvent = (ImageView) m_customActionBar.findViewById(R.id.ca_btnEvent);
        m_btnEvent.setVisibility(View.GONE);

        // The layout's purchase button serves as Save here; onClick handles it under the
        // ca_btnPurchase id.
        m_btnSave = (ImageView) m_customActionBar.findViewById(R.id.ca_btnPurchase);
        m_btnSave.setImageResource(R.drawable.btn_save);
        m_btnTopLeftButton.setOnClickListener(this);
        m_btnSave.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code matches one assessment screen (1 vital signs, 2 blood sugar, 3 pain,
        // as launched from the list callback in onCreate) and the extra key its JSON arrives
        // under. An earlier result for the same id is removed before the new one is appended, so a
        // repeated assessment replaces the old one. Cancelled or data-less results leave the lists
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (data != null) {
                    int loc = m_assessmentIds.indexOf(m_assessmentId);
                    if (loc != -1) {
                        m_assessmentIds.remove(loc);
                        m_assessmentDatas.remove(loc);
                    }
                    m_assessmentIds.add(m_assessmentId);
                    m_assessmentDatas.add(data.getStringExtra("JSON_VITAL_SIGN_ASSESSMENT_DATA"));
                }
            } else if (requestCode == 2) {
                if (data != null) {
                    int loc = m_assessmentIds.indexOf(m_assessmentId);
                    if (loc != -1) {
                        m_assessmentIds.remove(loc);
                        m_assessmentDatas.remove(loc);
                    }
                    m_assessmentIds.add(m_assessmentId);
                    m_assessmentDatas.add(data.getStringExtra("JSON_BLOOD_SUGAR_ASSESSMENT_DATA"));
                }
            } else if (requestCode == 3) {
                if (data != null) {
                    int loc = m_assessmentIds.indexOf(m_assessmentId);
                    if (loc != -1) {
                        m_assessmentIds.remove(loc);
                        m_assessmentDatas.remove(loc);
                    }
                    m_assessmentIds.add(m_assessmentId);
                    m_assessmentDatas.add(data.getStringExtra("JSON_PAIN_ASSESSMENT_DATA"));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // clearView runs before the default handling so that references are dropped as the screen
        // is left.
        clearView();
        super.onBackPressed();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ca_btnPurchase:
                m_complaints = m_etComplaints.getText().toString().trim();
                m_description = m_etDescription.getText().toString().trim();
                // There is nothing to save until at least one assessment screen has returned a
                // result.
                if (m_assessmentIds.size() == 0) {
                    DialogActivity.showDialog(m_context, getString(R.string.no_assessment_done), true, 1);
                } else {
                    boolean saveFailed = false;
                    for (int currentPos = 0; currentPos < m_assessmentIds.size(); currentPos++) {
                        // Each stored result becomes its own record; the complaint, description,
                        // date text and patient id are the same for all of them.
                        m_assessmentVo = new AssessmentsVo();
                        m_assessmentVo.setDescription(m_description);
                        m_assessmentVo.setComplaint(m_complaints);
                        m_assessmentVo.setData(m_assessmentDatas.get(currentPos));
                        m_assessmentVo.setDate(m_etDate.getText().toString());
                        m_assessmentVo.setPatientId(Constants.m_selectedPatientId);
                        m_assessmentVo.setType(m_assessmentIds.get(currentPos));
                        // A saved entry is removed from both lists at the same index. A failed
                        // insert is logged, kept in the lists, and the loop continues with the
                        // next entry.
                        try {
                            m_assessmentsDao.insertAssessmentsData(m_assessmentVo);
                            m_assessmentIds.remove(currentPos);
                            m_assessmentDatas.remove(currentPos);
                            // Stepping back after a removal revisits the same index, which now
                            // holds the next entry. With ids [1, 3], index 0 saves 1 and removes
                            // it, then the counter returns to 0 and finds 3 there.
                            currentPos--;
                        } catch (AppException e) {
                            ApplicationCustomLogHandler.printErrorlog(e);
                            saveFailed = true;
                        }
                    }
                    // A single failed insert is enough to show the error dialog; the entries that
                    // were saved are already gone from the lists, so pressing Save again retries
                    // only the rest.
                    if (saveFailed) {
                        DialogActivity.showDialog(m_context, "Unable to save assessment data", true, 1);
                    } else {
                        // -------------- GA Counting code ---------------//
                        CommonUtils.trackEvent("New Assessment", "Click", "New Assessment # " + Constants.USER_EMAIL);
                        DialogActivity.showDialog(m_context, getString(R.string.assessment_data_saved), true, 0);
                    }
                }
                break;
            case R.id.ca_btnTopLeftButton:
                finish();
                break;
            case R.id.so_ivDate:
                dateAndTimePickerDailog();
                break;
            case R.id.dtd_btnSet:
                // m_calendar holds the picked date and time; a moment after now is rejected and
                // the dialog stays open for another choice.
                long timeVal = m_calendar.getTimeInMillis();
                m_selectedDate = new Date(timeVal);
                m_currentDate = new Date();
                if (m_selectedDate.after(m_currentDate)) {
                    DialogActivity.showDialog(m_context, getString(R.string.invalid_date), true, 1);
                } else {
                    // Once accepted, the field shows m_newdate followed by the reformatted time,
                    // for example a day/month/year date and then "03:07 PM".
                    m_time = setTime(m_calendar.get(Calendar.HOUR_OF_DAY), m_calendar.get(Calendar.MINUTE));
                    m_etDate.setText(m_newdate + " " + m_time);
                    m_dialog.dismiss();
                }
                break;
            case R.id.dtd_btnCancel:
                m_dialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_observation_layout);

        CommonUtils.initGoogleAnalytics(getApplicationContext());

        m_purchasedItemIds = new ArrayList<String>();
        m_purchasedItemWhereClauses = new ArrayList<String>();
        m_context = this;
        // The launching intent must carry extras; the patient names are only forwarded to the
        // assessment screens.
        m_firstName = getIntent().getExtras().getString("Patient_First_Name");
        m_lastName = getIntent().getExtras().getString("Patient_Last_Name");
        m_assessmentsDao = new AssessmentsDao(m_context);
        m_assessmentMasterDao = new AssessmentMasterDao(m_context);
        m_assessmentMasterVos = new ArrayList<>();
        m_purchaseMasterDao = new PurchaseMasterDao(m_context);
        m_assessmentIds = new ArrayList<Integer>();
        m_assessmentDatas = new ArrayList<String>();
        m_rlMainContainer = (RelativeLayout) findViewById(R.id.so_rlMainContainer);

        m_etDate = (EditText) findViewById(R.id.so_etDate);
        m_ivDat = (ImageView) findViewById(R.id.so_ivDate);
        m_etComplaints = (EditText) findViewById(R.id.so_etComplaints);
        m_etComplaints.setMovementMethod(new ScrollingMovementMethod());
        // Asking the parent not to intercept lets a drag scroll this multi-line field instead of
        // the outer layout; returning false leaves normal EditText handling in place.
        m_etComplaints.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        m_etDescription = (EditText) findViewById(R.id.so_etDescription);
        m_etDescription.setMovementMethod(new ScrollingMovementMethod());
        m_etDescription.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        m_lvAssessments = (RecyclerView) findViewById(R.id.so_lvAssessments);
        m_lvAssessments.setLayoutManager(new LinearLayoutManager(this));

        m_ivDat.setOnClickListener(this);
        initCustomizedActionBar();
        // Both strings start at the current date and time, so the dialog always has values to
        // parse when it first opens.
        m_calendar = Calendar.getInstance();
        m_newdate = CommonUtils.getCurrentDateInStringFormat();
        m_time = setTime(m_calendar.get(Calendar.HOUR_OF_DAY), m_calendar.get(Calendar.MINUTE));
        m_etDate.setText(CommonUtils.getCurrentDateInStringFormat() + " " + m_time);

        // Collect the assessment ids unlocked by purchases 1, 5 and 6
        m_isPurchedVersion = m_purchaseMasterDao.isPurchasedVersion(1);
        // Purchase 1 unlocks assessment 1, purchase 5 unlocks assessment 2 and purchase 6 unlocks
        // assessment 3. Each id gets a matching "nId" clause at the same index, so the two arrays
        // passed to the query stay paired.
        if (m_isPurchedVersion) {
            m_purchasedItemIds.add(String.valueOf(1));
            m_purchasedItemWhereClauses.add("nId");
        }
        // The flag is reset and reused for each purchase check; only the list additions are used
        // afterwards.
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
        try {
            // Debug builds load every assessment type without a filter, and other builds request
            // only the purchased ids. If the query throws, the error is logged and the empty list
            // created above is kept.
            if (Constants.DEBUG) {
                m_assessmentMasterVos = m_assessmentMasterDao.getAssessmentMasterData(null, null, null, null, null, null);
            } else {
                m_assessmentMasterVos = m_assessmentMasterDao.getAssessmentMasterData(null, m_purchasedItemWhereClauses.toArray(new String[m_purchasedItemWhereClauses.size()]), m_purchasedItemIds.toArray(new String[m_purchasedItemIds.size()]), null, null, null);
            }
        } catch (AppException exception) {
            ApplicationCustomLogHandler.printErrorlog(exception);
        }

        // A tapped row resolves to an assessment type id and opens that type's screen with the
        // patient names and the current date text. A result already stored for that id is passed
        // as Assessment_data so the screen can show it. The request codes used here (1, 3, 2) are
        // the ones onActivityResult matches to each extra key, and ids other than 1-3 open
        // nothing.
        m_categoryAdapter = new CategoryAdapter(m_assessmentMasterVos, m_context, 3, new CallbackListener() {
            @Override
            public void setCallback(int position) {
                m_assessmentId = ((AssessmentMasterVo) m_assessmentMasterVos.get(position)).getId();
                if (m_assessmentId == 1) {
                    Intent assessmentIntent = new Intent(m_context, VitalSignAssessmentActivity.class);
                    assessmentIntent.putExtra("Patient_First_Name", m_firstName);
                    assessmentIntent.putExtra("Patient_Last_Name", m_lastName);
                    assessmentIntent.putExtra("Assessment_date", m_etDate.getText().toString());
                    for (int loc = 0; loc < m_assessmentIds.size(); loc++) {
                        if (m_assessmentId == m_assessmentIds.get(loc)) {
                            assessmentIntent.putExtra("Assessment_data", m_assessmentDatas.get(loc));
                        }
                    }
                    startActivityForResult(assessmentIntent, 1);
                } else if (m_assessmentId == 2) {
                    Intent assessmentIntent = new Intent(m_context, PainAssessmentActivity.class);
                    assessmentIntent.putExtra("Patient_First_Name", m_firstName);
                    assessmentIntent.putExtra("Patient_Last_Name", m_lastName);
                    assessmentIntent.putExtra("Assessment_date", m_etDate.getText().toString());
                    for (int loc = 0; loc < m_assessmentIds.size(); loc++) {
                        if (m_assessmentIds.get(loc) == 2) {
                            assessmentIntent.putExtra("Assessment_data", m_assessmentDatas.get(loc));
                        }
                    }
                    startActivityForResult(assessmentIntent, 3);
                } else if (m_assessmentId == 3) {
                    Intent assessmentIntent = new Intent(m_context, BloodAndSugarAssessmentActivity.class);
                    assessmentIntent.putExtra("Patient_First_Name", m_firstName);
                    assessmentIntent.putExtra("Patient_Last_Name", m_lastName);
                    assessmentIntent.putExtra("Assessment_date", m_etDate.getText().toString());
                    for (int loc = 0; loc < m_assessmentIds.size(); loc++) {

                        if (m_assessmentIds.get(loc) == 3) {
                            assessmentIntent.putExtra("Assessment_data", m_assessmentDatas.get(loc));
                        }
                    }
                    startActivityForResult(assessmentIntent, 2);
                }
            }
        });

        m_lvAssessments.setAdapter(m_categoryAdapter);

    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
        boolean is24HourView;
        String strTimeFormat = Settings.System.getString(m_context.getContentResolver(), Settings.System.TIME_12_24);
        if (strTimeFormat != null && !strTimeFormat.equals("12")) {
            is24HourView = true;
        } else {
            is24HourView = false;
        }
        if (is24HourView) {
            m_calendar.set(year, month, dayOfMonth, m_calendar.get(Calendar.HOUR_OF_DAY), m_calendar.get(Calendar.MINUTE));
        } else {
            m_calendar.set(year, month, dayOfMonth, m_calendar.get(Calendar.HOUR_OF_DAY), m_calendar.get(Calendar.MINUTE));
        }
        // Only the date in m_calendar is replaced, keeping its hour and minute. month arrives
        // 0-based, so December 5 is stored as "5/12/" followed by the year.
        m_newdate = dayOfMonth + "/" + (month + 1) + "/" + year;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to analytics each time it comes to the foreground, using the tracker
        // set up in onCreate.
        CommonUtils.trackScreen("StartObservationScreen", "StartObservationActivity");
    }
}
