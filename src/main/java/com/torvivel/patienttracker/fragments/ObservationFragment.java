/*
 * Offers two actions for the patient in Constants.m_selectedPatientId: starting a new observation
 * or opening past ones. Start opens StartObservationActivity with the first and last name read
 * from the fragment arguments in onStart. Past replaces the left pane with PastObservationFragment
 * and tells the host, through ActivityListener, to update its action bar. Each onResume re-queries
 * the patient's observation dates and enables or disables the past button to match, so returning
 * from a new observation can unlock it.
 */
package com.torvivel.patienttracker.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvivel.patient_track.R;
import com.torvivel.patient_track.view.StartObservationActivity;
import com.torvivel.patienttracker.common.ActivityHelper;
import com.torvivel.patienttracker.common.AppClearObjectListner;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.core.ActivityListener;
import com.torvivel.patienttracker.dao.AssessmentsDao;

import java.util.ArrayList;

/**
 * Offers starting a new observation for the selected patient or opening the
 * list of past observations. The past observation button is only enabled when
 * the patient already has observations.
 */
public class ObservationFragment extends Fragment implements View.OnClickListener, AppClearObjectListner {

    private LinearLayout m_llMainContainer = null;
    private ImageView m_btnStartObservation = null;
    private ImageView m_PastObservation = null;
    private Fragment m_fragment = null;
    private FragmentTransaction m_fragmentTransaction = null;
    private ActivityListener m_activityListener = null;
    private ArrayList<String> m_listOfObservationDates = null;
    private String m_firstName = null;
    private String m_lastName = null;
    private AssessmentsDao m_assessmentsDao = null;

   
    /**
     * Unbinds the layout tree and nulls every field so the fragment keeps no views or DAO after
     * destruction; a Throwable is only logged, so a failure partway leaves the later fields set.
     */
    @Override
    public void clearView() {
        try {
            ActivityHelper.unbindLayoutViews(m_llMainContainer);
            m_llMainContainer = null;
            m_btnStartObservation = null;
            m_PastObservation = null;
            m_fragment = null;
            m_fragmentTransaction = null;
            m_activityListener = null;
            m_listOfObservationDates = null;
            m_assessmentsDao = null;
            m_firstName = null;
            m_lastName = null;

        } catch (Throwable e) {
            ApplicationCustomLogHandler.printErrorlog(e);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host does not implement ActivityListener, so
        // any activity showing this fragment must implement it.
        m_activityListener = (ActivityListener) activity;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.of_btnPastObservation:
                // Swaps this fragment out of the left pane for the past-observation list; commit
                // is asynchronous, so the replacement runs after this handler returns.
                m_fragment = new PastObservationFragment();
                m_fragmentTransaction = getFragmentManager().beginTransaction();
                m_fragmentTransaction.replace(R.id.ma_flLeftFragment, m_fragment);
                m_fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                m_fragmentTransaction.commit();
                m_activityListener.manageActionBar();
                break;

            case R.id.of_btnStartObservation:
                // The names come from the arguments read in onStart; when no arguments were set
                // they are null and are still put as extras.
                Intent middleIntent = new Intent(getActivity(), StartObservationActivity.class);
                middleIntent.putExtra("Patient_First_Name", m_firstName);
                middleIntent.putExtra("Patient_Last_Name", m_lastName);
                startActivity(middleIntent);
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.observation_layout, null);
        // The DAO is created here because onResume, which runs after view creation, uses it to
        // query the dates.
        m_assessmentsDao = new AssessmentsDao(getActivity());
        m_listOfObservationDates = new ArrayList<String>();
        m_llMainContainer = (LinearLayout) layoutView.findViewById(R.id.of_llMainContainer);
        m_btnStartObservation = (ImageView) layoutView.findViewById(R.id.of_btnStartObservation);
        m_PastObservation = (ImageView) layoutView.findViewById(R.id.of_btnPastObservation);
        m_btnStartObservation.setOnClickListener(this);
        m_PastObservation.setOnClickListener(this);
        return layoutView;
    }

    @Override
    public void onDestroy() {
        clearView();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Check for assessment exists or not
        m_listOfObservationDates = m_assessmentsDao.getDatesOfObservation(Constants.m_selectedPatientId);
        // Only emptiness matters: no dates disables the button and shows the inactive image, one
        // or more dates enables it with the active image. Clickable and enabled are both set so
        // onClick cannot open an empty past list.
        if (m_listOfObservationDates.isEmpty()) {
            m_PastObservation.setClickable(false);
            m_PastObservation.setEnabled(false);
            m_PastObservation.setImageResource(R.drawable.btn_past_observation_inactive);
        } else {
            m_PastObservation.setClickable(true);
            m_PastObservation.setEnabled(true);
            m_PastObservation.setImageResource(R.drawable.btn_past_observation_active);
        }
    }

    @Override
    public void onStart() {
        // Arguments are read before the user can press start; without arguments the names keep
        // their previous value, null on the first start.
        Bundle getBundle = this.getArguments();
        if (getBundle != null) {
            m_firstName = getBundle.getString("Patient_First_Name");
            m_lastName = getBundle.getString("Patient_Last_Name");
        }
        super.onStart();
    }

}
