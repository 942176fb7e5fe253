/*
 * Shows the placeholder layout no_patient_fragment_layout, which has no behaviour of its own, and
 * unbinds its views when destroyed.
 */
package com.torvivel.patienttracker.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.common.ActivityHelper;
import com.torvivel.patienttracker.common.AppClearObjectListner;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;

public class NoPatientFragment extends Fragment implements AppClearObjectListner {

	private Context 			m_context			= null;
	private View 	 			m_view				= null;
	
	private RelativeLayout	 	m_rlMainContainer	= null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		m_context 			= getActivity();
		// Inflated through the activity context with no parent view, so root layout parameters are
		// not applied.
		m_view 				= LayoutInflater.from(m_context).inflate(R.layout.no_patient_fragment_layout, null);
		m_rlMainContainer 	= (RelativeLayout) m_view.findViewById(R.id.npf_rlMainContainer);
		return m_view;
	}

	@Override
	public void onDestroy() {
		clearView();
		super.onDestroy();
	}
	
	@Override
	public void clearView() {
		m_context 			= null;
		// Any Throwable from unbinding is logged and swallowed so that onDestroy still reaches
		// super.onDestroy.
		try {
			ActivityHelper.unbindLayoutViews(m_rlMainContainer);
			m_rlMainContainer 	= null;
		} catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
	}
}
