/*
 * Lists the past observation dates for the patient in Constants.m_selectedPatientId and shows the
 * selected date's details in the right-middle pane. onCreateView loads the patient record, wires a
 * RecyclerView adapter whose callback stores the tapped position in the shared
 * Constants.SELECTED_ASSESSMENT_DATE_INDEX, and hooks a search field; onResume then fills the list
 * and shows details. Typing a search re-queries matching dates and shows either details for the
 * first match or a pane with no date, while other text reloads the full list. The add-new link
 * opens StartObservationActivity with the loaded patient's name.
 */
package com.torvivel.patienttracker.fragments;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvivel.patient_track.R;
import com.torvivel.patient_track.view.MainActivity;
import com.torvivel.patient_track.view.StartObservationActivity;
import com.torvivel.patienttracker.adapter.ObservationDateAdapter;
import com.torvivel.patienttracker.common.ActivityHelper;
import com.torvivel.patienttracker.common.AppClearObjectListner;
import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.CommonUtils;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.core.CallbackListener;
import com.torvivel.patienttracker.core.Commons;
import com.torvivel.patienttracker.dao.AssessmentsDao;
import com.torvivel.patienttracker.dao.PatientInfoDao;
import com.torvivel.patienttracker.vo.PatientInfoVo;

import java.util.ArrayList;

/**
 * It manages the list of date of assessment and showing detail of assessment
 * here. There will be a search box and a list of dates, and the right middle
 * view will depict the assessment data of the selected date. In case the search
 * finds no assessment data, the right middle view is shown without a date.
 */
public class PastObservationFragment extends Fragment implements AppClearObjectListner {

    private LinearLayout m_llMainContainer = null;
    private EditText m_etSearch = null;
    private ImageView m_ivCacel = null;
    private TextView m_tvAddNewAssessment;
    private RecyclerView m_lvAssessmentDates = null;
    private ObservationDateAdapter m_observationDateAdapter = null;
    /**
     * Backing list for the adapter, replaced by each query and indexed by
     * SELECTED_ASSESSMENT_DATE_INDEX in showAssessmentDetail.
     */
    private ArrayList<String> m_assessmentDates = null;
    /**
     * First row of the patient query, or null when the query failed or found nothing; its name and
     * picture path feed the detail pane and the add-new intent.
     */
    private PatientInfoVo m_patientVo = null;
    private Fragment m_fragment = null;
    private FragmentTransaction m_fragmentTransaction = null;
    private String m_searchText = null;
    private AssessmentsDao m_assessmentsDao = null;
    private ArrayList<PatientInfoVo> m_patientInfoVos;
    private PatientInfoDao m_patientInfoDao;

    @Override
    public void clearView() {
        try {
            ActivityHelper.unbindLayoutViews(m_llMainContainer);
            m_llMainContainer = null;
            m_etSearch = null;
            m_ivCacel = null;
            m_lvAssessmentDates = null;
            m_observationDateAdapter = null;
            m_assessmentDates = null;
            m_patientVo = null;
            m_fragment = null;
            m_fragmentTransaction = null;
            m_searchText = null;
            m_patientInfoVos = null;
            m_patientInfoDao = null;
            m_assessmentsDao = null;

        } catch (Throwable e) {
            ApplicationCustomLogHandler.printErrorlog(e);
        }
    }

    /**
     * Reloads every date for the selected patient with no search filter; it does not reset
     * SELECTED_ASSESSMENT_DATE_INDEX, so showAssessmentDetail uses whatever index was last stored.
     */
    public void fillListOfAssessment() {
        m_assessmentDates = m_assessmentsDao.getDatesOfObservation(Constants.m_selectedPatientId);
        m_observationDateAdapter.setData(m_assessmentDates);
        m_observationDateAdapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resets the shared selection so the first date is shown when this list opens, whatever an
        // earlier instance selected.
        Constants.SELECTED_ASSESSMENT_DATE_INDEX = 0;
        View layoutView  = inflater.inflate(R.layout.past_observation_layout, null);
        m_llMainContainer = (LinearLayout) layoutView.findViewById(R.id.po_llMainContainer);
        m_tvAddNewAssessment = (TextView) layoutView.findViewById(R.id.po_tvStartObservation);
        m_etSearch = (EditText) layoutView.findViewById(R.id.po_etSearch);
        m_ivCacel = (ImageView) layoutView.findViewById(R.id.po_ivCacel);
        m_lvAssessmentDates = (RecyclerView) layoutView.findViewById(R.id.po_lvAssessmentDates);
        m_lvAssessmentDates.setLayoutManager(new LinearLayoutManager(getActivity()));
        m_etSearch.addTextChangedListener(new TextChangedListener());
        m_assessmentsDao = new AssessmentsDao(getActivity());

        m_patientInfoVos = new ArrayList<PatientInfoVo>();
        m_patientInfoDao = new PatientInfoDao(getActivity());

        try {

            // Selects patient info where column nId equals the selected patient id; an
            // AppException is only logged and leaves the empty list created above in place.
            m_patientInfoVos = m_patientInfoDao.getPatientInfoData(null, new String[] { "nId" }, new String[] { String
                    .valueOf(Constants.m_selectedPatientId) }, null, null, null);

        } catch (AppException e) {
            ApplicationCustomLogHandler.printErrorlog(e);
        }
        if (m_patientInfoVos != null && m_patientInfoVos.size() > 0) {
            m_patientVo = m_patientInfoVos.get(0);

        }
        m_assessmentDates = new ArrayList<String>();
        // Tapping a date stores its position in the shared index, replaces the detail pane for
        // that date, then redraws every row.
        m_observationDateAdapter = new ObservationDateAdapter(m_assessmentDates, getActivity(), new CallbackListener() {

            @Override
            public void setCallback(int parentPosition) {
                Constants.SELECTED_ASSESSMENT_DATE_INDEX = parentPosition;
                showAssessmentDetail();
                m_observationDateAdapter.notifyDataSetChanged();
            }

        });
        m_lvAssessmentDates.setAdapter(m_observationDateAdapter);

        m_ivCacel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clearing the text fires TextChangedListener.onTextChanged, which handles the new
                // empty text.
                m_etSearch.setText("");
            }
        });

        m_tvAddNewAssessment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Uses the record loaded in onCreateView, not fragment arguments, for the name
                // extras.
                Intent middleIntent = new Intent(getActivity(), StartObservationActivity.class);
                middleIntent.putExtra("Patient_First_Name", m_patientVo.getFirstName());
                middleIntent.putExtra("Patient_Last_Name", m_patientVo.getLastName());
                startActivity(middleIntent);

            }
        });
        return layoutView;
    }

    @Override
    public void onDestroy() {
        clearView();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The list is filled first because showAssessmentDetail reads m_assessmentDates; each
        // resume loads the full list even if search text remains in the field.
        fillListOfAssessment();
        showAssessmentDetail();
        super.onResume();
    }

    public void showAssessmentDetail() {
        // With no dates the detail pane is left as it is and a MainActivity host only refreshes
        // its action bar; otherwise the pane shows the date at the shared index, for example index
        // 2 with dates [d0, d1, d2] shows d2.
        if (m_assessmentDates == null || m_assessmentDates.size() == 0) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setActionBar();

            }

        } else {
            m_fragment = new ObservationDetailFragment(m_patientVo.getFirstName(), m_patientVo.getLastName(), m_patientVo.getProfilePicturePath(), m_assessmentDates.get(Constants.SELECTED_ASSESSMENT_DATE_INDEX));
            m_fragmentTransaction = getFragmentManager().beginTransaction();
            m_fragmentTransaction.replace(R.id.ma_flRightMiddleFragment, m_fragment);
            m_fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            m_fragmentTransaction.commit();
        }

    }

    /**
     * Same pane replacement as showAssessmentDetail but with a null date, passing only the
     * patient's name and picture path; used when a search matches nothing.
     */
    public void showAssessmentWithNoData() {

        m_fragment = new ObservationDetailFragment(m_patientVo.getFirstName(), m_patientVo.getLastName(), m_patientVo.getProfilePicturePath(), null);
        m_fragmentTransaction = getFragmentManager().beginTransaction();
        m_fragmentTransaction.replace(R.id.ma_flRightMiddleFragment, m_fragment);
        m_fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        m_fragmentTransaction.commit();
    }

    public class TextChangedListener implements TextWatcher {

        private TextChangedListener() {
        }

        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {
            // Reads the field rather than cs on every change and trims it, so surrounding spaces
            // do not change the query.
            m_searchText = m_etSearch.getText().toString().trim();

            if (!CommonUtils.checkEntryForEmptyValue(m_searchText)) {
                try {
                    // Reset to 0 because the filtered list may be shorter than the old one; an
                    // index of 3 with two matches would make get(3) throw in showAssessmentDetail.
                    Constants.SELECTED_ASSESSMENT_DATE_INDEX = 0;
                    m_assessmentDates = m_assessmentsDao.getSearchDateOfObservation(Constants.m_selectedPatientId, m_searchText);
                    m_observationDateAdapter.setData(m_assessmentDates);

                    // No match shows the pane without a date; any match hides the right pane and
                    // shows the first match. A Throwable from the query or transactions is only
                    // logged.
                    if (m_assessmentDates.size() <= 0) {
                        showAssessmentWithNoData();
                    } else if (m_assessmentDates.size() > 0) {
                        Commons.hideFragment(R.id.ma_flRightFragment, getActivity());
                        showAssessmentDetail();
                    }

                    m_observationDateAdapter.notifyDataSetChanged();

                } catch (Throwable e) {
                    ApplicationCustomLogHandler.printErrorlog(e);
                }

            } else {
                // Reloads the full list and shows details at the current shared index, which is
                // not reset on this path.
                fillListOfAssessment();
                showAssessmentDetail();
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }
}
