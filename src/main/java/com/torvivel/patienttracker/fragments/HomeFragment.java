/*
 * Lists the events the DAO returns for the current date and switches between the list and a
 * no-event label. onCreateView wires the views and the DAO, then fillListView loads the data.
 * onResume clears the shared patient selection indices, refreshes the adapter of the patient list
 * fragment and reloads the events. refreshList updates the existing adapter in place rather than
 * building a new one, and onDestroy calls clearView to release views and data.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.adapter.EventDetailsAdapter;
import com.torvivel.patienttracker.common.ActivityHelper;
import com.torvivel.patienttracker.common.AddEventDialog;
import com.torvivel.patienttracker.common.AppClearObjectListner;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.dao.EventDetailsDao;
import com.torvivel.patienttracker.vo.EventDetailsVo;

import java.util.ArrayList;

public class HomeFragment extends Fragment implements AppClearObjectListner,
		AdapterView.OnItemClickListener {

	private Context m_context = null;

	private View m_view = null;
	private RelativeLayout m_rlMainContainer = null;
	private RecyclerView m_rvUpcomingEventList = null;
	private TextView m_tvNoEventAvailable = null;

	private EventDetailsAdapter m_eventDetailsAdapter = null;
	private EventDetailsDao m_eventDetailsDao = null;
	private ArrayList<EventDetailsVo> m_eventDetailsVos = null;

	@Override
	public void clearView() {
		// Nulled before the try, so the context is released even if unbinding throws.
		m_context = null;
		try {
			ActivityHelper.unbindLayoutViews(m_rlMainContainer);

			m_rlMainContainer = null;
			m_rvUpcomingEventList = null;

			m_eventDetailsAdapter = null;
			m_eventDetailsDao = null;
			m_eventDetailsVos = null;
			m_tvNoEventAvailable = null;
		} catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
	}

	public void fillListView() {
		try {
			// If the DAO throws, nothing below runs and both views keep their earlier visibility.
			m_eventDetailsVos = m_eventDetailsDao.getCurrentDateEventDetailsData();
			// Null and empty results are treated alike; the adapter is created only when there is
			// at least one event.
			if (m_eventDetailsVos != null && m_eventDetailsVos.size() > 0) {
				m_rvUpcomingEventList.setVisibility(View.VISIBLE);
				m_tvNoEventAvailable.setVisibility(View.GONE);
				m_eventDetailsAdapter = new EventDetailsAdapter(getActivity(),m_eventDetailsVos);
				m_rvUpcomingEventList.setAdapter(m_eventDetailsAdapter);
			} else {
				m_tvNoEventAvailable.setVisibility(View.VISIBLE);
				m_rvUpcomingEventList.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		m_context = getActivity();
		// Inflated from the activity's context with no parent, not through the passed inflater.
		m_view = LayoutInflater.from(m_context).inflate(
				R.layout.home_fragment_layout, null);

		m_rlMainContainer = (RelativeLayout) m_view
				.findViewById(R.id.hfl_rlMainContainer);
		m_rvUpcomingEventList = (RecyclerView) m_view
				.findViewById(R.id.hfl_lvEventList);
		m_tvNoEventAvailable = (TextView) m_view
				.findViewById(R.id.hfl_tvNoEventAvailable);
		m_eventDetailsDao = new EventDetailsDao(m_context);
		m_eventDetailsVos = new ArrayList<>();

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(m_context);
		m_rvUpcomingEventList.setLayoutManager((mLayoutManager));
		// onResume follows onCreateView in the lifecycle, so on first display the events are
		// queried twice.
		fillListView();
		return m_view;
	}

	@Override
	public void onDestroy() {
		clearView();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(m_context, AddEventDialog.class);
		// The row position indexes the current m_eventDetailsVos to pick the event id sent to
		// AddEventDialog.
		intent.putExtra("EventId", m_eventDetailsVos.get(position).getId());
		startActivityForResult(intent, Constants.EDIT_EVENT_ACTIVITY);
	}

	@Override
	public void onResume() {
		// -1 in both indices clears any selected patient group and child held in the shared
		// Constants.
		Constants.m_selectedPatientChildIndex = -1;
		Constants.m_selectedPatientGroupIndex = -1;
		// Requires m_context from onCreateView and a ListOfPatientFragment in ma_flLeftFragment;
		// another fragment type there would fail the cast.
		Fragment fr = ((Activity) m_context).getFragmentManager().findFragmentById(R.id.ma_flLeftFragment);
		((ListOfPatientFragment) fr).getAdapter().notifyDataSetChanged();
		fillListView();
		super.onResume();
	}

	/**
	 * Reuses the adapter through setData, so an earlier fillListView must already have created one
	 * from a non-empty result.
	 */
	public void refreshList() {
		try {
			// A failed query is caught on its own, so the previous list is shown again below.
			m_eventDetailsVos = m_eventDetailsDao.getCurrentDateEventDetailsData();
		} catch (Exception e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		if (m_eventDetailsVos != null && m_eventDetailsVos.size() > 0) {
			m_eventDetailsAdapter.setData(m_eventDetailsVos);
			m_tvNoEventAvailable.setVisibility(View.GONE);
			m_rvUpcomingEventList.setVisibility(View.VISIBLE);
			m_eventDetailsAdapter.notifyDataSetChanged();
		} else {
			m_tvNoEventAvailable.setVisibility(View.VISIBLE);
			m_rvUpcomingEventList.setVisibility(View.GONE);
		}
	}
}
