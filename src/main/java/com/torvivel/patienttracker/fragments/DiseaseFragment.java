/*
 * Shows the disease records of the currently selected patient in a vertical RecyclerView and opens
 * AddDiseaseDialog to add or edit one. onCreateView builds the DAO and views, then calls
 * fillListView, which queries the records for Constants.m_selectedPatientId and installs a new
 * DiseaseAdapter on every call. Adding and editing both launch the dialog with request code 1, and
 * an OK result reloads the list through fillListView. onDestroy calls clearView, which unbinds the
 * layout and then nulls the fields.
 */
package com.torvivel.patienttracker.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.adapter.DiseaseAdapter;
import com.torvivel.patienttracker.common.ActivityHelper;
import com.torvivel.patienttracker.common.AddDiseaseDialog;
import com.torvivel.patienttracker.common.AppClearObjectListner;
import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.dao.DiseaseDetailsDao;
import com.torvivel.patienttracker.vo.DiseaseDetailsVo;

import java.util.ArrayList;

public class DiseaseFragment extends Fragment implements AppClearObjectListner,
		AdapterView.OnItemClickListener, View.OnClickListener {
	private Context m_context = null;

	private ImageView m_ivAddDisease = null;
	private RelativeLayout m_rlMainContainer = null;

	private RecyclerView m_lvDiseaseList = null;
	private TextView m_tvNoDiseaseAvailable = null;
	private DiseaseAdapter m_diseaseAdapter = null;

	private DiseaseDetailsDao m_diseaseDetailsDao = null;
	private ArrayList<DiseaseDetailsVo> m_diseaseDetailsVos = null;

	@Override
	public void clearView() {
		try {
			// Unbinding runs first, so if it throws, the nulling below is skipped and the error is
			// only logged.
			ActivityHelper.unbindLayoutViews(m_rlMainContainer);

			m_rlMainContainer = null;
			m_ivAddDisease = null;
			m_context = null;

			m_tvNoDiseaseAvailable = null;
			m_lvDiseaseList = null;
			m_diseaseAdapter = null;

			m_diseaseDetailsDao = null;
			m_diseaseDetailsVos = null;
			m_context = null;
		} catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
	}

	/**
	 * Builds a new adapter from a fresh query instead of updating the old one, so it can be called
	 * again after any edit to show current data.
	 */
	public void fillListView() {
		try {
			// Filters on nPatientId equal to the selected id as text, so id 7 is passed as "7". On
			// AppException the error is logged and the previous list stays, which on the first
			// call is the empty list from onCreateView.
			m_diseaseDetailsVos = m_diseaseDetailsDao.getDiseaseDetailsData(null, new String[] { "nPatientId" }, new String[] { String.valueOf(Constants.m_selectedPatientId) },
					null, null, null);
		} catch (AppException e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		// The callback maps a row position back to a record id, so positions must follow the order
		// of m_diseaseDetailsVos, the same list handed to the adapter. The boolean extra keyed by
		// the intent_edit_disease string marks edit mode.
		m_diseaseAdapter = new DiseaseAdapter(m_context, m_diseaseDetailsVos, new Callback() {
			@Override
			public void callBack(int position) {
				Intent intent = new Intent(m_context, AddDiseaseDialog.class);
				intent.putExtra(getString(R.string.intent_edit_disease), true);
				intent.putExtra("diseaseId", m_diseaseDetailsVos.get(position).getId());
				startActivityForResult(intent, 1);
			}
		});
		m_lvDiseaseList.setAdapter(m_diseaseAdapter);

		// Only the empty label changes; the RecyclerView stays visible in both cases.
		if (m_diseaseDetailsVos.size() > 0) {
			m_tvNoDiseaseAvailable.setVisibility(View.GONE);
		} else {
			m_tvNoDiseaseAvailable.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 is shared by add and edit, and only RESULT_OK reloads, so a cancelled dialog
		// leaves the list unchanged.
		switch (requestCode) {
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					fillListView();
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dl_ivAddDisease) {
			Intent addDiseaseIntent = new Intent(m_context, AddDiseaseDialog.class);
			startActivityForResult(addDiseaseIntent, 1);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.disease_fragment_layout, null);
		m_context = getActivity();

		m_diseaseDetailsDao = new DiseaseDetailsDao((Activity) m_context);
		// Seeds an empty list so fillListView still has a non-null list to show if the first query
		// fails.
		m_diseaseDetailsVos = new ArrayList<DiseaseDetailsVo>();

		m_ivAddDisease = (ImageView) view.findViewById(R.id.dl_ivAddDisease);
		m_rlMainContainer = (RelativeLayout) view.findViewById(R.id.dl_rlMainContainer);
		m_lvDiseaseList = (RecyclerView) view.findViewById(R.id.dl_lvDiseaseList);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(m_context);
		m_lvDiseaseList.setLayoutManager((mLayoutManager));

		m_tvNoDiseaseAvailable = (TextView) view.findViewById(R.id.dl_tvNoDiseaseAvailable);

		m_ivAddDisease.setOnClickListener(this);

		// Runs after the DAO and every view are assigned, because fillListView uses all of them.
		fillListView();

		return view;
	}

	@Override
	public void onDestroy() {
		clearView();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Same edit request as the adapter callback; position indexes the current
		// m_diseaseDetailsVos.
		Intent intent = new Intent(m_context, AddDiseaseDialog.class);
		intent.putExtra(getString(R.string.intent_edit_disease), true);
		intent.putExtra("diseaseId", m_diseaseDetailsVos.get(position).getId());
		startActivityForResult(intent, 1);
	}
	/**
	 * Lets the adapter report a tapped row position back to this fragment, which turns it into an
	 * edit request.
	 */
	public interface Callback {
		void callBack(int position);
	}
}
