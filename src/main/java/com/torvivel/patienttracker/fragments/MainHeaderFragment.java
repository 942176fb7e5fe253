/*
 * Builds the top tab bar that switches the content of the ma_flRightMiddleFragment container
 * between patient details, prescription, symptoms, lab data, disease and a home screen.
 * onCreateView looks up the six buttons, shows a first tab and wires each button to loadFragment
 * with a fixed index. It stores that index in the shared Constants.m_mainFragmentSelection, so the
 * chosen tab comes back the next time the header's view is created. For indexes 0 to 4,
 * loadFragment marks one button selected, colours the text of all six buttons, then replaces the
 * middle container in a fade transaction. The home button does its own selection and replacement,
 * and also hides the top and bottom right containers.
 */
package com.torvivel.patienttracker.fragments;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.common.AppClearObjectListner;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.core.Commons;

/**
 * <p>contains details about the Main Header Fragment
 * like tabs were contains Patient details,Prescription,
 * symptoms, lab data, disease and home.
 * </p>
 * 
 */
public class MainHeaderFragment extends Fragment implements AppClearObjectListner {
	/**
	 * Tab buttons, each tied to a fixed index in loadFragment: patient details 0, prescription 1,
	 * symptoms 2, lab data 3; the disease button below is 4 and home has no index.
	 */
	private Button									m_btnPatientDetails			= null,
													m_btnPrescription			= null,
													m_btnSymptoms	 			= null,
													m_btnLabData	 			= null;
	/**
	 * Fragment most recently built for the middle container; loadFragment and the home handler
	 * overwrite it on each switch.
	 */
	private Fragment								m_fragment					= null;
	private FragmentTransaction						m_frgtrans					= null;
	private Button									m_btnHome					= null;
	private Button									m_btnDisease				= null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null root, so the layout root's own layout parameters are not resolved
		// against the container.
		View view = inflater.inflate(R.layout.main_header_fragment_layout, null);
		m_btnPatientDetails = (Button) view.findViewById(R.id.mhf_btnPatientDetails);
		m_btnPrescription = (Button) view.findViewById(R.id.mhf_btnPrescription);
		m_btnSymptoms = (Button) view.findViewById(R.id.mhf_btnSymptoms);
		m_btnLabData = (Button) view.findViewById(R.id.mhf_btnLabData);
		m_btnHome = (Button) view.findViewById(R.id.mhf_btnHome);
		m_btnDisease = (Button) view.findViewById(R.id.mhf_btnDisease);
		// With UPDATE_FLAG false the stored tab is shown again, e.g. a stored 3 reopens lab data.
		// With it true, prescription (1) is forced and also stored, so later rebuilds keep it.
		if(!Constants.UPDATE_FLAG)
			loadFragment(Constants.m_mainFragmentSelection);
		else if(Constants.UPDATE_FLAG) {
			Constants.m_mainFragmentSelection = 1;
			loadFragment(1);
		}

		m_btnPatientDetails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index is stored before loading so that onCreateView reopens this tab when
				// the header view is rebuilt; the other tab handlers follow the same order.
				Constants.m_mainFragmentSelection = 0;
				loadFragment(0);
			}
		});

		m_btnPrescription.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {					
				Constants.m_mainFragmentSelection = 1;
				loadFragment(1);
			}
		});

		m_btnSymptoms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Constants.m_mainFragmentSelection = 2;
				loadFragment(2);
			}
		});

		m_btnLabData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Constants.m_mainFragmentSelection = 3;
				loadFragment(3);
			}
		});

		m_btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Home has no index in loadFragment, so this handler hides the right top and right
				// bottom containers and then sets the selection and text colour of all six buttons
				// itself.
				Commons.hideFragment(R.id.ma_flRightBottomFragment, getActivity());
				Commons.hideFragment(R.id.ma_flRightTopFragment, getActivity());
				
				//For selection of button 
				m_btnPatientDetails.setSelected(false);
				m_btnPrescription.setSelected(false);
				m_btnSymptoms.setSelected(false);
				m_btnLabData.setSelected(false);
				m_btnHome.setSelected(true);
				m_btnDisease.setSelected(false);
				
				m_btnPatientDetails.setTextColor(MainHeaderFragment.this.getResources().getColor(R.color.main_header_tab_unselected_text_color));
				m_btnPrescription.setTextColor(MainHeaderFragment.this.getResources().getColor(R.color.main_header_tab_unselected_text_color));
				m_btnSymptoms.setTextColor(MainHeaderFragment.this.getResources().getColor(R.color.main_header_tab_unselected_text_color));
				m_btnLabData.setTextColor(MainHeaderFragment.this.getResources().getColor(R.color.main_header_tab_unselected_text_color));
				m_btnDisease.setTextColor(MainHeaderFragment.this.getResources().getColor(R.color.main_header_tab_unselected_text_color));
				m_btnHome.setTextColor(MainHeaderFragment.this.getResources().getColor(R.color.main_header_tab_selected_text_color));
				
				// The stored selection is reset to 0, so a rebuilt header opens patient details
				// rather than home.
				Constants.m_mainFragmentSelection = 0;
				m_fragment = new HomeFragment();
				// A fresh transaction is begun for each switch because a committed
				// FragmentTransaction cannot be reused.
				m_frgtrans = getFragmentManager().beginTransaction();
				m_frgtrans.replace(R.id.ma_flRightMiddleFragment, m_fragment);
				m_frgtrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				m_frgtrans.commit();
			}
		});

		m_btnDisease.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Constants.m_mainFragmentSelection = 4;
				loadFragment(4);
			}
		});
		return view;
	}

	/**
	 * To load a particular fragment
	 * @param screenID Integer: Passes the fragmentID
	 */
	private void loadFragment(int screenID) {
		// Each branch creates the screen's fragment and sets only its own button selected. It
		// gives that button the selected text colour and the other five the unselected colour.
		if(screenID == 0) {
			m_fragment = new PatientDetailFragment();
			m_btnPatientDetails.setSelected(true);
			m_btnPrescription.setSelected(false);
			m_btnSymptoms.setSelected(false);
			m_btnLabData.setSelected(false);
			m_btnHome.setSelected(false);
			m_btnDisease.setSelected(false);

			m_btnPatientDetails.setTextColor(getResources().getColor(R.color.main_header_tab_selected_text_color));
			m_btnPrescription.setTextColor(getResources().getColor(R.color.main_header_tab_unselected_text_color));
			m_btnSymptoms.setTextColor(getResources().getColor(R.color.main_header_tab_unselected_text_color));
			m_btnLabData.setTextColor(getResources().getColor(R.color.main_header_tab_unselected_text_color));
			m_btnHome.setTextColor(getResources().getColor(R.color.main_header_tab_unselected_text_color));
			m_btnDisease.setTextColor(getResources().getColor(R.color.main_header_tab_unselected_text_color));
		} else if(screenID == 1) {
			m_fragment = new PrescriptionFragment();
			m_btnPatientDetails.setSelected(false);
			m_btnPrescription.setSelected(true);
			m_btnSymptoms.setSelected(false);
			m_btnLabData.setSelected(false);
			m_btnHome.setSelected(false);
			m_btnDisease.setSelected(false);

			m_btnPatientDetails.setTextColor(getResources().getColor(R.color.main_header_tab_unselected_text_color));
			m_btnPrescription.setTextColor(getResources().getColor(R.color.main_header_tab_selected_text_color));
			m_btnSymptoms.setTextColor(getResources().getColor(R.color.main_header_tab_unselected_text_color));
			m_btnLabData.setTextColor(getResources().getColor(R.color.main_header_tab_unselected_text_color));
			m_btnDisease.setTextColor(getResources().getColor(R.color.main_header_tab_unselected_text_color));
			m_btnHome.setTextColor(getResources().getColor(R.color.main_header_tab_unselected_text_color));
		} else if(screenID == 2) {
			m_fragment = new SymptomsFragment();
			m_btnPatientDetails.setSelected(false);
			m_btnPrescription.setSelected(false);
			m_btnSymptoms.setSelected(true);
			m_btnLabData.setSelected(false);
			m_btnHome.setSelected(false);
			m_btnDisease.setSelected(false);

			m_btnPatientDetails.setTextColor(getResources().getColor(R.color.main_header_tab_unselected_text_color));
			m_btnPrescription.setTextColor(getResources().getColor(R.color.main_header_tab_unselected_text_color));
			m_btnSymptoms.setTextColor(getResources().getColor(R.color.main_header_tab_selected_text_color));
			m_btnLabData.setTextColor(getResources().getColor(R.color.main_header_tab_unselected_text_color));
			m_btnDisease.setTextColor(getResources().getColor(R.color.main_header_tab_unselected_text_color));
			m_btnHome.setTextColor(getResources().getColor(R.color.main_header_tab_unselected_text_color));
		} else if(screenID == 3) {
			m_fragment = new LabDataFragment();
			m_btnPatientDetails.setSelected(false);
			m_btnPrescription.setSelected(false);
			m_btnSymptoms.setSelected(false);
			m_btnLabData.setSelected(true);
			m_btnHome.setSelected(false);
			m_btnDisease.setSelected(false);

			m_btnPatientDetails.setTextColor(getResources().getColor(R.color.main_header_tab_unselected_text_color));
			m_btnPrescription.setTextColor(getResources().getColor(R.color.main_header_tab_unselected_text_color));
			m_btnSymptoms.setTextColor(getResources().getColor(R.color.main_header_tab_unselected_text_color));
			m_btnLabData.setTextColor(getResources().getColor(R.color.main_header_tab_selected_text_color));
			m_btnDisease.setTextColor(getResources().getColor(R.color.main_header_tab_unselected_text_color));
			m_btnHome.setTextColor(getResources().getColor(R.color.main_header_tab_unselected_text_color));
		} else if(screenID == 4) {
			m_fragment = new DiseaseFragment();
			m_btnPatientDetails.setSelected(false);
			m_btnPrescription.setSelected(false);
			m_btnSymptoms.setSelected(false);
			m_btnLabData.setSelected(false);
			m_btnHome.setSelected(false);
			m_btnDisease.setSelected(true);

			m_btnPatientDetails.setTextColor(getResources().getColor(R.color.main_header_tab_unselected_text_color));
			m_btnPrescription.setTextColor(getResources().getColor(R.color.main_header_tab_unselected_text_color));
			m_btnSymptoms.setTextColor(getResources().getColor(R.color.main_header_tab_unselected_text_color));
			m_btnLabData.setTextColor(getResources().getColor(R.color.main_header_tab_unselected_text_color));
			m_btnDisease.setTextColor(getResources().getColor(R.color.main_header_tab_selected_text_color));
			m_btnHome.setTextColor(getResources().getColor(R.color.main_header_tab_unselected_text_color));
		}

		// The replace runs after the branches. For an index outside 0 to 4, m_fragment keeps
		// whatever the previous call or the home handler left in it.
		m_frgtrans = getFragmentManager().beginTransaction();
		m_frgtrans.replace(R.id.ma_flRightMiddleFragment, m_fragment);
		m_frgtrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// commit schedules the replacement to run later on the main thread rather than applying it
		// at once.
		m_frgtrans.commit();
	}

	@Override
	public void clearView() {
		// Drops the references held by the fields; onDestroy calls this before the superclass's
		// own destroy handling.
		m_btnPatientDetails = null;
		m_btnPrescription = null;
		m_btnSymptoms = null;
		m_fragment = null;
		m_frgtrans = null;
		m_btnHome = null;
		m_btnDisease = null;
	}
	
	@Override
	public void onDestroy() {
		clearView();
		super.onDestroy();
	}
}
