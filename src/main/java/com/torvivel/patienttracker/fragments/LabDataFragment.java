/*
 * Shows the lab reports of the selected patient in a RecyclerView and opens AddReportDialog to add
 * or edit one. fillListView queries reports for Constants.m_selectedPatientId and installs a new
 * LabReportAdapter with a lambda that turns a row position into an edit request. Adding and
 * editing both use request code 1, and only a result code of 2 reloads the list. onDestroy calls
 * clearView to unbind the layout and null the fields.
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
import com.torvivel.patienttracker.adapter.LabReportAdapter;
import com.torvivel.patienttracker.common.ActivityHelper;
import com.torvivel.patienttracker.common.AddReportDialog;
import com.torvivel.patienttracker.common.AppClearObjectListner;
import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.dao.LabDataReportsDao;
import com.torvivel.patienttracker.vo.LabDataReportsVo;

import java.util.ArrayList;

public class LabDataFragment extends Fragment implements View.OnClickListener,
		AppClearObjectListner, AdapterView.OnItemClickListener {
	private Context m_context = null;

	private ImageView m_ivAddLabData = null;
	private RelativeLayout m_rlMainContainer = null;

	private RecyclerView m_lvLabDataList = null;
	private TextView m_tvNoLabDataAvailable = null;
	private LabReportAdapter m_labReportAdapter = null;

	private LabDataReportsDao m_labDataReportsDao = null;
	private ArrayList<LabDataReportsVo> m_labDataReportsVos = null;

	@Override
	public void clearView() {
		try {
			// If unbinding throws, the fields below keep their values and the error is only
			// logged.
			ActivityHelper.unbindLayoutViews(m_rlMainContainer);

			m_rlMainContainer = null;
			m_ivAddLabData = null;
			m_context = null;

			m_labDataReportsVos = null;
			m_labReportAdapter = null;

			m_tvNoLabDataAvailable = null;
			m_lvLabDataList = null;
			m_labDataReportsDao = null;
		} catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
	}

	public void fillListView() {
		try {
			// Selects rows whose nPatientId equals the selected id as text; on AppException the
			// previous list stays, which on the first call is the empty list from onCreateView.
			m_labDataReportsVos = m_labDataReportsDao.getLabDataReportsData(null, new String[] { "nPatientId" }, new String[] { String.valueOf(Constants.m_selectedPatientId) },
					null, null, null);
		} catch (AppException e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		// The lambda maps a position back to a report id, so the list indexed here must be the one
		// the adapter shows. The boolean extra keyed by the intent_edit_report string marks edit
		// mode.
		m_labReportAdapter = new LabReportAdapter(m_context, m_labDataReportsVos, position -> {
			Intent intent = new Intent(m_context, AddReportDialog.class);
			intent.putExtra(getString(R.string.intent_edit_report), true);
			intent.putExtra("reportId", m_labDataReportsVos
					.get(position).getId());
			startActivityForResult(intent, 1);
		});
		m_lvLabDataList.setAdapter(m_labReportAdapter);

		// Only the empty label is toggled; the RecyclerView stays visible.
		if (m_labDataReportsVos.size() > 0) {
			m_tvNoLabDataAvailable.setVisibility(View.GONE);
		} else {
			m_tvNoLabDataAvailable.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:
				// Reloads only for result code 2 under request code 1; any other result leaves the
				// list as it is.
				if (resultCode == 2) {
					fillListView();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ld_ivAddLabData) {
			Intent addReportIntent = new Intent(m_context, AddReportDialog.class);
			startActivityForResult(addReportIntent, 1);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lab_data_fragment_layout, null);
		m_context = getActivity();

		m_labDataReportsDao = new LabDataReportsDao((Activity) m_context);
		// Gives fillListView a non-null list if the first query fails.
		m_labDataReportsVos = new ArrayList<>();

		m_ivAddLabData = (ImageView) view.findViewById(R.id.ld_ivAddLabData);
		m_rlMainContainer = (RelativeLayout) view
				.findViewById(R.id.ld_rlMainContainer);
		m_lvLabDataList = (RecyclerView) view
				.findViewById(R.id.ld_lvLabDataList);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(m_context);
		m_lvLabDataList.setLayoutManager((mLayoutManager));

		m_tvNoLabDataAvailable = (TextView) view
				.findViewById(R.id.ld_tvNoLabdataAvailable);

		// Runs after the DAO and all list views are assigned, since fillListView needs them; the
		// add button listener is attached afterwards.
		fillListView();

		m_ivAddLabData.setOnClickListener(this);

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
		// Same edit request as the adapter lambda; position indexes the current
		// m_labDataReportsVos.
		Intent intent = new Intent(m_context, AddReportDialog.class);
		intent.putExtra(getString(R.string.intent_edit_report), true);
		intent.putExtra("reportId", m_labDataReportsVos.get(position).getId());
		startActivityForResult(intent, 1);
	}
	/**
	 * Single-method interface taking a row position, the same shape as the lambda passed to
	 * LabReportAdapter.
	 */
	public interface Callback {
		void callBack(int position);
	}
}
