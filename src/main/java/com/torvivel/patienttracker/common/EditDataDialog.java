/*
 * An Activity shown as a dimmed floating window that edits one text field, the complaint or the
 * note, across all assessments of the selected patient on one date. onCreate calls
 * initCustomizedActionBar before setContentView. It then reads the "edit_data" and
 * "assessment_date" extras, loads the matching assessments and pre-fills the editor from the first
 * one. Save writes the trimmed text into every loaded assessment, updates each row by nId and
 * finishes with RESULT_OK; cancel finishes with result code 2.
 */
package com.torvivel.patienttracker.common;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.dao.AssessmentsDao;
import com.torvivel.patienttracker.vo.AssessmentsVo;

import java.util.ArrayList;

public class EditDataDialog extends Activity implements View.OnClickListener {

    private ImageView m_btnTopLeftButton = null;
    private ImageView m_btnPurchase = null;
    private ImageView m_btnSettings = null;
    private ImageView m_btnEvent = null;
    private TextView m_tvTitle = null;
    private ActionBar m_actionBar = null;
    private View m_customActionBar = null;
    private EditText m_editData = null;
    private String m_editDataKey = null;
    private String m_assessmentDate = null;
    private ArrayList<AssessmentsVo> m_assessmentVos = null;
    private AssessmentsDao m_assessmentsDao = null;
    private Context m_context = null;

    public void initCustomizedActionBar() {

        // Window features can only be requested before content is set, which is why this method
        // runs before setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        // The window takes two thirds of ApplicationConstant.screenWidth, e.g. 1080 - 1080 / 3 =
        // 720; that field must be set beforehand, because while it is 0 the width is 0.
        wmlp.width = ApplicationConstant.screenWidth - ApplicationConstant.screenWidth / 3;
        wmlp.alpha = 1.0f;// transparency on scale of 0 to 1, 0 being full transparent
        wmlp.dimAmount = 0.5f;//dim amount on scale of 0 to 1, 0 being no dim, and 1 being full dim.
        getWindow().setAttributes(wmlp);

        m_actionBar = getActionBar();

        m_customActionBar = getLayoutInflater().inflate(R.layout.custom_actionbar, null);
        m_actionBar.setCustomView(m_customActionBar);

        m_actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        m_actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        m_btnTopLeftButton = (ImageView) m_customActionBar.findViewById(R.id.ca_btnTopLeftButton);
        m_btnSettings = (ImageView) m_customActionBar.findViewById(R.id.ca_btnSettings);
        m_btnPurchase = (ImageView) m_customActionBar.findViewById(R.id.ca_btnPurchase);
        m_tvTitle = (TextView) m_customActionBar.findViewById(R.id.ca_tvTitle);
        // Settings and event buttons are hidden, leaving the title plus the buttons reused as save
        // and cancel.
        m_btnSettings.setVisibility(View.GONE);
        // onCreate later overwrites this title with "Edit " plus the edited field's key.
        m_tvTitle.setText(getString(R.string.title_add_report));

        m_btnEvent = (ImageView) m_customActionBar.findViewById(R.id.ca_btnEvent);

        m_btnEvent.setVisibility(View.GONE);
        m_btnPurchase.setImageResource(R.drawable.btn_save);
        m_btnTopLeftButton.setImageResource(R.drawable.btn_cancel);
        //Listener for save and cancel buttons
        m_btnPurchase.setOnClickListener(this);
        m_btnTopLeftButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ca_btnPurchase:
                // Every loaded assessment gets the same text; if the key matches neither string,
                // each row is still saved with its values unchanged.
                for (int i = 0; i < this.m_assessmentVos.size(); i++) {
                    AssessmentsVo assessmentsVo = m_assessmentVos.get(i);
                    if (m_editDataKey.equalsIgnoreCase(getString(R.string.title_complaints))) {
                        assessmentsVo.setComplaint(m_editData.getText().toString().trim());

                    } else if (m_editDataKey.equalsIgnoreCase(getString(R.string.title_note))) {
                        assessmentsVo.setDescription(m_editData.getText().toString().trim());
                    }
                    try {
                        // A failed update is only logged; the loop goes on, and RESULT_OK is still
                        // returned.
                        m_assessmentsDao.updateAssessmentsData(assessmentsVo, new String[]{"nId"}, new String[]{String.valueOf(m_assessmentVos.get(i).getId())});
                    } catch (Throwable e) {
                        ApplicationCustomLogHandler.printErrorlog(e);
                    }
                }
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.ca_btnTopLeftButton:
                // Result code 2 lets the caller tell cancel apart from RESULT_OK.
                setResult(2);
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCustomizedActionBar();
        setContentView(R.layout.edit_data_layout);
        m_context = this;
        m_editData = (EditText) findViewById(R.id.ed_etEditData);
        m_editDataKey = getIntent().getStringExtra("edit_data");
        m_assessmentDate = getIntent().getStringExtra("assessment_date");
        m_tvTitle.setText("Edit " + m_editDataKey);
        m_tvTitle.setText("Edit " + m_editDataKey);
        m_assessmentsDao = new AssessmentsDao(m_context);
        // This empty list remains if the query below throws, so the save loop then updates
        // nothing.
        m_assessmentVos = new ArrayList<>();
        try {
            // Pairs nPatientId with Constants.m_selectedPatientId and sDate with the passed date,
            // with "nType" as the last argument.
            m_assessmentVos = m_assessmentsDao.getAssessmentsData(null, new String[]{"nPatientId", "sDate"},
                    new String[]{String.valueOf(Constants.m_selectedPatientId), m_assessmentDate}, null, null, "nType");
        } catch (Throwable e) {
            ApplicationCustomLogHandler.printErrorlog(e);
        }

        // The editor shows only the first assessment's text, although save later writes to all of
        // them.
        if (m_assessmentVos != null && m_assessmentVos.size() > 0) {
            if (m_editDataKey.equalsIgnoreCase(getString(R.string.title_complaints))) {
                m_editData.setText(m_assessmentVos.get(0).getComplaint());
            } else if (m_editDataKey.equalsIgnoreCase(getString(R.string.title_note))) {
                m_editData.setText(m_assessmentVos.get(0).getDescription());
            }
        }
    }
}
