/*
 * Activity sized as a dialog that adds a diagnosis to the patient in
 * Constants.m_selectedPatientId, or edits an existing one. onCreate picks add or edit mode from an
 * intent boolean; in edit mode it reads "diseaseId", and updateData fills the four fields from
 * DiseaseDetailsDao. The calendar icon opens a date picker that cannot go past today.
 * m_dateListener writes the picked date into the date field and into m_diseaseDate, and the next
 * time the picker opens it starts from that value. Saving checks all four fields through the
 * static flag CustomValidator.isError, then inserts a record or updates it by id. onDestroy calls
 * clearView.
 */
package com.torvivel.patienttracker.common;

import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.core.DialogActivity;
import com.torvivel.patienttracker.dao.DiseaseDetailsDao;
import com.torvivel.patienttracker.vo.DiseaseDetailsVo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AddDiseaseDialog extends AppCompatActivity implements View.OnClickListener, AppClearObjectListner {
    private ActionBar m_actionBar = null;
    private View m_customActionBar = null;
    private TextView m_tvTitle = null;
    private ImageView m_btnTopLeftButton = null;
    private ImageView m_btnSettings = null;
    private ImageView m_btnPurchase = null;
    private ImageView m_btnEvent = null;

    private Context m_context = null;
    private ScrollView m_svMainContainer = null;

    private EditText m_etDiseaseName = null;
    private EditText m_etDiseaseDescription = null;
    private EditText m_etDiseaseDate = null;
    private EditText m_etConsultWith = null;

    private DiseaseDetailsDao m_diseaseDetailsDao = null;
    private DiseaseDetailsVo m_diseaseDetailsVo = null;

    private ImageView m_ivDieaseDate = null;
    private DatePickerDialog m_datePickerDialog = null;
    private Calendar m_calendar = null;
    /**
     * Day, month and year for the picker. After onDateSet, m_mm is 1-based. After the icon click
     * it holds the 0-based Calendar month, which is what DatePickerDialog takes.
     */
    private int m_dd, m_mm, m_yy;
    /**
     * Text in the form day/month/year with no zero padding, built in onDateSet. It stays null
     * until a date is picked, and updateData never sets it, so in edit mode the picker first opens
     * on today.
     */
    private String m_diseaseDate = null;
    private boolean m_isUpdate = false;
    /**
     * Id of the row being edited. It is read from the intent only when m_isUpdate is true, so
     * otherwise it stays 0.
     */
    private int m_selectedDiseaseId = 0;
    private ArrayList<DiseaseDetailsVo> m_diseaseDetailsVos = null;

    /** Rejects future dates by reopening the picker, otherwise stores the chosen date. */
    private DatePickerDialog.OnDateSetListener m_dateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
            m_dd = dayOfMonth;
            m_mm = monthOfYear + 1;
            m_yy = year;

            try {

                // The text is parsed back into a Date so it can be compared with the current-date
                // value that CommonUtils returns.
                final Date dateSpecified = Constants.m_simpleDateFormat_dd_MM_yyyy.parse(m_dd + "/" + m_mm + "/" + m_yy);
                final Date currentDate = CommonUtils.getCurrentDateInDateFormat();

                // For a future date, a new picker opens on the rejected date with its maximum set
                // to now, and the invalid-date message is shown. In that case neither
                // m_diseaseDate nor the field changes.
                if (dateSpecified.after(currentDate) == true) {
                    m_datePickerDialog = new DatePickerDialog(m_context, m_dateListener, m_yy, m_mm - 1, m_dd);
                    m_datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                    m_datePickerDialog.show();
                    DialogActivity.showDialog(m_context, getString(R.string.invalid_date), true, 1);

                } else {
                    m_diseaseDate = m_dd + "/" + m_mm + "/" + m_yy;
                    m_etDiseaseDate.setText(m_diseaseDate, null);
                    // Clears any error indicator that an earlier empty-field check left on the
                    // date field.
                    m_etDiseaseDate.setError(null);
                }

            } catch (final ParseException e) {
                // If parsing fails, the error is only logged and the field keeps its old text.
                ApplicationCustomLogHandler.printErrorlog(e);
            }
        }
    };

    /**
     * @param diseaseid
     *            id of the disease to load into the form
     */
    private void updateData(int diseaseid) {
        // The query filters on both nId and nPatientId, so a row that belongs to another patient
        // is not loaded. If the query throws, the error is logged and m_diseaseDetailsVos keeps
        // the empty list set in onCreate.
        try {
            m_diseaseDetailsVos = m_diseaseDetailsDao.getDiseaseDetailsData(null, new String[] { "nId", "nPatientId" },
                            new String[] { String.valueOf(diseaseid), String.valueOf(Constants.m_selectedPatientId) }, null, null, null);
        } catch (final Throwable e) {
            ApplicationCustomLogHandler.printErrorlog(e);
        }
        // Only the first matching row is used. If no row matches, the form stays blank.
        if (m_diseaseDetailsVos != null && m_diseaseDetailsVos.size() > 0) {
        	m_diseaseDetailsVo = m_diseaseDetailsVos.get(0);
            m_etDiseaseName.setText(m_diseaseDetailsVo.getName());
            m_etDiseaseDescription.setText(m_diseaseDetailsVo.getDetails());
            m_etDiseaseDate.setText(m_diseaseDetailsVo.getDate());
            m_etConsultWith.setText(m_diseaseDetailsVo.getConsultWith());
        }
    }

    /** {@inheritDoc} **/
    @Override
    public void clearView() {

        try {
			// Unbinds the views under the scroll container first, then drops the references to
			// views, the DAO and the records. onDestroy runs this before super.onDestroy.
			ActivityHelper.unbindLayoutViews(m_svMainContainer);
            m_svMainContainer = null;

            m_btnEvent = null;
            m_btnPurchase = null;
            m_btnSettings = null;
            m_btnTopLeftButton = null;
            m_etConsultWith = null;
            m_etDiseaseDate = null;
            m_etDiseaseDescription = null;
            m_etDiseaseName = null;
            m_actionBar = null;
            m_customActionBar = null;
            m_dateListener = null;
            m_datePickerDialog = null;
            m_diseaseDetailsDao = null;
            m_diseaseDetailsVo = null;
            m_diseaseDetailsVos = null;
            m_diseaseDate = null;
        } catch (final Throwable e) {
            ApplicationCustomLogHandler.printErrorlog(e);
        }
    }

    /**
     * findViewById searches the activity's own content here, so onCreate must call this after
     * setContentView.
     */
    public void initCustomizedActionBar() {
        m_btnTopLeftButton = findViewById(R.id.ca_btnTopLeftButton);
        m_btnSettings = findViewById(R.id.ca_btnSettings);
        m_btnPurchase = findViewById(R.id.ca_btnPurchase);
        m_btnEvent = findViewById(R.id.ca_btnEvent);
        m_tvTitle = findViewById(R.id.ca_tvTitle);
        m_btnSettings.setVisibility(View.GONE);
        m_tvTitle.setText(getString(R.string.title_add_diagnostic));
        m_btnPurchase.setImageResource(R.drawable.btn_save);
        m_btnTopLeftButton.setImageResource(R.drawable.btn_cancel);
        m_btnPurchase.setOnClickListener(this);
        m_btnTopLeftButton.setOnClickListener(this);
        m_btnEvent.setVisibility(View.GONE);
    }

    /** {@inheritDoc} **/
    @Override
    public void onClick(final View p_v) {

        switch (p_v.getId()) {
        case R.id.ca_btnTopLeftButton:
            // Cancelling returns result code 2 to the caller, not a RESULT_ constant.
            setResult(2);
            finish();
            break;

        case R.id.ca_btnPurchase:

            try {
                CustomValidator.isError = false;

                try {
                    CustomValidator.validateForEmptyValue(m_etDiseaseName, getString(R.string.empty_diagnostic_name));
                    CustomValidator.validateForEmptyValue(m_etDiseaseDescription, getString(R.string.empty_diagnostic_description));
                    CustomValidator.validateForEmptyValue(m_etDiseaseDate, getString(R.string.empty_diagnostic_date));
                    CustomValidator.validateForEmptyValue(m_etConsultWith, getString(R.string.empty_consult_with));
                } catch (final Throwable e) {
                    ApplicationCustomLogHandler.printErrorlog(e);
                }
            } catch (final Throwable e) {
                ApplicationCustomLogHandler.printErrorlog(e);
            }

            if (!CustomValidator.isError) {
                // Each save builds a new record from the field text. In edit mode, the row id goes
                // in the where arguments, not on the record.
                m_diseaseDetailsVo = new DiseaseDetailsVo();
                m_diseaseDetailsVo.setPatientId(Constants.m_selectedPatientId);
                m_diseaseDetailsVo.setName(m_etDiseaseName.getText().toString());
                m_diseaseDetailsVo.setDetails(m_etDiseaseDescription.getText().toString());
                m_diseaseDetailsVo.setDate(m_etDiseaseDate.getText().toString());
                m_diseaseDetailsVo.setConsultWith(m_etConsultWith.getText().toString());

                if (!m_isUpdate) {
                    try {
                            m_diseaseDetailsDao.insertDiseaseDetailsData(m_diseaseDetailsVo);
                    } catch (Throwable e) {
                        ApplicationCustomLogHandler.printErrorlog(e);
                        break;
                    }
                } else {
                    try {
                        // The update matches on nId only; the patient id is written as a value on
                        // the record.
                        m_diseaseDetailsDao.updateDiseaseDetailsData(m_diseaseDetailsVo, new String[] { "nId" },
                                        new String[] { String.valueOf(m_selectedDiseaseId) });
                    } catch (Throwable e) {
                        ApplicationCustomLogHandler.printErrorlog(e);
                        break;
                    }
                }
                // An insert or update failure is logged and leaves the form open without this
                // message.
                DialogActivity.showDialog(m_context, getString(R.string.diagnostic_saved_msg), true, 22);
            }
            break;

        case R.id.add_ivDiseaseDate:
            // The picker starts at the last date picked, or at today if none was picked or parsing
            // fails. Setting the maximum date stops later days being chosen in the picker itself.
            m_calendar = Calendar.getInstance();
            if (m_diseaseDate != null) {
                try {
                    m_calendar.setTime(Constants.m_simpleDateFormat_dd_MM_yyyy.parse(m_diseaseDate));
                } catch (final ParseException e) {
                    ApplicationCustomLogHandler.printErrorlog(e);
                }
            }

            m_dd = m_calendar.get(Calendar.DAY_OF_MONTH);
            m_mm = m_calendar.get(Calendar.MONTH);
            m_yy = m_calendar.get(Calendar.YEAR);
            m_datePickerDialog = new DatePickerDialog(m_context, m_dateListener, m_yy, m_mm, m_dd);
            m_datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
            m_datePickerDialog.show();
            break;

        default:
            break;
        }
    }

    /** {@inheritDoc} **/
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_disease_dialog);

        initCustomizedActionBar();

        final LinearLayout linearLayout = findViewById(R.id.mainContainer);
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        // Both sizes come from the screen width. For example, a width of 1080 gives 780 wide by
        // 880 high.
        layoutParams.width = ApplicationConstant.screenWidth - 300;
        layoutParams.height = ApplicationConstant.screenWidth - 200;
        linearLayout.requestLayout();

        m_context = this;

        m_svMainContainer = findViewById(R.id.add_svMainContainer);

        m_isUpdate = getIntent().getBooleanExtra(getString(R.string.intent_edit_disease), false);

        m_etDiseaseName = findViewById(R.id.add_etDiseaseName);
        m_etDiseaseDescription = findViewById(R.id.add_etDiseaseDescription);
        m_etDiseaseDate = findViewById(R.id.add_etDiseaseDate);
        m_etConsultWith = findViewById(R.id.add_etConsultWith);

        m_ivDieaseDate = findViewById(R.id.add_ivDiseaseDate);
        m_ivDieaseDate.setOnClickListener(this);

        m_diseaseDetailsDao = new DiseaseDetailsDao(m_context);
        // An empty list, so the check in updateData works even when the query throws.
        m_diseaseDetailsVos = new ArrayList<DiseaseDetailsVo>();

        if (m_isUpdate) {
            m_selectedDiseaseId = getIntent().getIntExtra("diseaseId", 0);
            m_tvTitle.setText(getString(R.string.title_edit_diagnostic));
            updateData(m_selectedDiseaseId);
        }
    }

    /** {@inheritDoc} **/
    @Override
    public void onDestroy() {
        clearView();
        super.onDestroy();
    }
}
