/*
 * Shows the stored patients in an expandable list grouped by header strings, beside an index strip
 * of those headers, a sort spinner, a search box and an add button. Each fill routine, and the
 * search watcher, clears and refills three shared collections: the ordered header list, a
 * header-to-patients table and a header-to-ids table. They are created once in onCreateView,
 * passed to the adapter, and then only refilled, never reassigned, before notifyDataSetChanged
 * runs. After a fill, an empty table puts a NoPatientFragment in the middle pane. Otherwise the
 * group and child indexes kept in Constants are turned into a patient id and the right-hand panes
 * are replaced. createIndex reads the header list, so every caller runs it after a fill.
 */
package com.torvivel.patienttracker.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvivel.patient_track.R;
import com.torvivel.patient_track.view.AddNewPatientActivity;
import com.torvivel.patienttracker.adapter.PatientListingExpandableAdapter;
import com.torvivel.patienttracker.common.ActivityHelper;
import com.torvivel.patienttracker.common.AppClearObjectListner;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.CommonUtils;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.core.Commons;
import com.torvivel.patienttracker.dao.PatientInfoDao;
import com.torvivel.patienttracker.vo.PatientInfoVo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

/**
 * clearView comes from AppClearObjectListner and is also run from onDestroy, so the fragment drops
 * its view and data references when it is destroyed.
 */
public class ListOfPatientFragment extends Fragment implements OnClickListener, AppClearObjectListner {
	private static final String TAG = ListOfPatientFragment.class.getSimpleName();
	/**
	 * This is static, so every instance of this fragment shares one mode. Value 1 is first name, 5
	 * is last name and 2 is category. The search watcher passes 2 to the DAO for mode 2, and 1
	 * (first or last name) for both name modes.
	 */
	private static int SEARCH_MODE;
	/**
	 * Scratch transaction and fragment, reassigned for each pane replaced, so they only hold the
	 * last one used.
	 */
	private FragmentTransaction m_frgtrans = null;;
	private Fragment m_fragment = null;
	private InputMethodManager m_inputMethodManager;

	private View m_view = null;
	private EditText m_etSearch;
	private ImageView m_ivCacel;
	private LinearLayout m_llMainContainer = null;
	private ImageView m_ivAddNewPat;
	private Context m_context = null;

	private LinearLayout m_llAtozList;
	private ExpandableListView m_elvPatientList;
	private PatientListingExpandableAdapter m_patListAdapter;

	private Spinner m_spSortBy;
	private ArrayList<String> m_patientFirstCharList = null;

	private PatientInfoDao m_patientInfoDao = null;

	/**
	 * Maps each header to its patients; a header whose lookup returned nothing has no entry here
	 * even though it stays in the header list.
	 */
	private Hashtable<String, ArrayList<PatientInfoVo>> m_patientGroup;
	/**
	 * Holds, for each header, the ids of the patients in the matching m_patientGroup list, in the
	 * same order, so one child position indexes both.
	 */
	private Hashtable<String, ArrayList<Integer>> m_patientGroupId;

	/**
	 * Position in this list is the group position used by the list view, the index strip and
	 * Constants.m_selectedPatientGroupIndex.
	 */
	private ArrayList<String> m_patientGroupHeader;

	/**
	 * Scratch holder for the header string being added; it carries no state between calls.
	 */
	private String m_names;

	private String m_searchText;
	private ArrayList<PatientInfoVo> m_patientInfoVos;

	private ArrayList<Integer> m_patientIds;

	/**
	 * Headers returned by the DAO for the current search text, in the order they become groups.
	 */
	private ArrayList<String> m_patientSearchList = null;

	/**
	 * getPatientID resets this to -1 before its lookup, so it stays -1 when no key matches.
	 */
	private int pat_id = -1;

	/**
	 * Resolves a group and child position to a patient id by taking the header at gPosition and
	 * scanning m_patientGroupId for a key equal to it, ignoring case. For example, with headers
	 * ["A","B"] and ids {"A":[4,9],"B":[7]}, (0,1) gives key "A" and pat_id 9. An out-of-range
	 * gPosition, or a chPosition past the matching id list, throws instead of returning -1.
	 */
	private void getPatientID(int gPosition, int chPosition) {

		String key = m_patientGroupHeader.get(gPosition);

		pat_id = -1;

		ArrayList<Integer> value = new ArrayList<Integer>();

		Iterator<Entry<String, ArrayList<Integer>>> it = m_patientGroupId.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, ArrayList<Integer>> entry = (Map.Entry<String, ArrayList<Integer>>) it.next();

			// Every entry is visited with no break, so if two keys differ only by case, the one
			// met last in the table's iteration order wins.
			if (entry.getKey().toString().equalsIgnoreCase(key)) {

				value = entry.getValue();

				pat_id = value.get(chPosition);
			}
		}

	}

	/**
	 * ObservationFragment for Constants.m_selectedPatientId, given the names that the assessment
	 * screens it opens show.
	 */
	private Fragment newObservationFragment() {
		Fragment l_fragment = new ObservationFragment();
		Bundle l_names = new Bundle();
		// An empty or failed lookup ends in the catch, and the fragment is still returned with an
		// empty argument bundle rather than none.
		try {
			PatientInfoVo l_patient = m_patientInfoDao.getPatientInfoData(null, new String[] { "nId" },
					new String[] { String.valueOf(Constants.m_selectedPatientId) }, null, null, null).get(0);
			l_names.putString("Patient_First_Name", l_patient.getFirstName());
			l_names.putString("Patient_Last_Name", l_patient.getLastName());
		} catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		l_fragment.setArguments(l_names);
		return l_fragment;
	}

	/**
	 * After this runs, the fill and index methods must not be called, because they dereference the
	 * fields set to null here.
	 */
	@Override
	public void clearView() {

		try {
			// Unbinding runs first, while m_llMainContainer still refers to the layout.
			ActivityHelper.unbindLayoutViews(m_llMainContainer);
			m_llMainContainer = null;
			m_etSearch = null;
			m_ivCacel = null;
			m_elvPatientList = null;
			m_inputMethodManager = null;
			m_ivAddNewPat = null;
			m_patListAdapter = null;
			m_fragment = null;
			m_frgtrans = null;
			m_llAtozList = null;
			m_patientGroup = null;
			m_patientGroupId = null;
			m_patientGroupHeader = null;
			m_names = null;
			m_searchText = null;
			m_patientInfoVos = null;
			m_patientIds = null;
			m_view = null;
			m_patientFirstCharList = null;
			m_patientInfoDao = null;
			m_patientInfoVos = null;
			m_patientSearchList = null;
		} catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}

	}

	public void createIndex() {

		// Old index entries are removed first, so repeated calls after each refill don't stack
		// duplicate letters.
		m_llAtozList.removeAllViews();

		for (int i = 0; i < m_patientGroupHeader.size(); i++) {

			TextView tvAlpha = new TextView(m_context);
			LayoutParams lprams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lprams.gravity = Gravity.CENTER;
			tvAlpha.setLayoutParams(lprams);
			// Locale.ENGLISH keeps the shown letter independent of the device locale.
			tvAlpha.setText(m_patientGroupHeader.get(i).toUpperCase(Locale.ENGLISH));
			// The tag holds the header as stored, because the click handler looks it up in
			// m_patientGroupHeader, whose entries keep the case they were stored with.
			tvAlpha.setTag(m_patientGroupHeader.get(i));
			tvAlpha.setTextColor(getResources().getColor(R.color.primary));
			tvAlpha.setTypeface(null, Typeface.BOLD);
			// getDimension already returns pixels, so the size is set in pixel units to avoid
			// scaling it a second time.
			tvAlpha.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textview_size));

			tvAlpha.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					String headerTitle = (String) v.getTag();
					// This is a group index, so it is handed to setSelectedGroup.
					int pos = m_patientGroupHeader.indexOf(headerTitle);

					m_elvPatientList.setSelectedGroup(pos);

				}
			});

			m_llAtozList.addView(tvAlpha);
		}

	}

	/**
	 * Groups patients by the first character of their category. It rebuilds headers from the DAO,
	 * fetches each header's patients and ids, then updates the right panes and the adapter.
	 */
	public void fillPatientListCategoryWise() {

		try {

			m_patientGroupHeader.clear();
			m_patientGroup.clear();
			m_patientGroupId.clear();

			m_patientFirstCharList = (ArrayList<String>) m_patientInfoDao.getPatienFirstCharOfCategory();

			// Filling first char list.
			if (m_patientFirstCharList != null) {

				for (int i = 0; i < m_patientFirstCharList.size(); i++) {

					m_names = m_patientFirstCharList.get(i);

					m_patientGroupHeader.add(m_names);
				}
			}

			// Filling name list according to first char of category.
			for (int i = 0; i < m_patientGroupHeader.size(); i++) {

				try {

					m_patientInfoVos = (ArrayList<PatientInfoVo>) m_patientInfoDao
							.getPatienAsFirstCategory(m_patientGroupHeader.get(i).charAt(0));

					if (m_patientInfoVos != null && m_patientInfoVos.size() > 0) {

						// A new id list is made for each header because the previous one is now
						// stored in m_patientGroupId; reusing it would change that stored entry.
						m_patientIds = new ArrayList<Integer>();

						for (int j = 0; j < m_patientInfoVos.size(); j++) {

							m_patientIds.add(m_patientInfoVos.get(j).getId());

						}

						// Only headers with at least one patient get entries, so a header with
						// none is shown as a group that has no m_patientGroup entry.
						m_patientGroup.put(m_patientGroupHeader.get(i), m_patientInfoVos);
						m_patientGroupId.put(m_patientGroupHeader.get(i), m_patientIds);
					}

				} catch (Throwable e) {

					ApplicationCustomLogHandler.printErrorlog(e);

				}
			}

			// With no groups the three right panes are passed to Commons.hideFragment and the
			// middle pane gets NoPatientFragment.
			if (m_patientGroup.size() <= 0) {

				Commons.hideFragment(R.id.ma_flRightTopFragment, m_context);
				Commons.hideFragment(R.id.ma_flRightMiddleFragment, m_context);
				Commons.hideFragment(R.id.ma_flRightBottomFragment, m_context);

				m_fragment = new NoPatientFragment();

				m_frgtrans = getFragmentManager().beginTransaction();

				m_frgtrans.replace(R.id.ma_flRightMiddleFragment, m_fragment);
				m_frgtrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				// Only this empty-list branch puts its transaction on the back stack.
				m_frgtrans.addToBackStack(null);
				m_frgtrans.commit();

			} else if (m_patientGroup.size() > 0) {

				Commons.hideFragment(R.id.ma_flRightFragment, m_context);

				// Checking current selected pat id and fetching accordingly
				// ID.

				getPatientID(Constants.m_selectedPatientGroupIndex, Constants.m_selectedPatientChildIndex);

				// The id stays -1 when the header at the stored group index has no id entry, and
				// that -1 is stored as the selected patient.
				Constants.m_selectedPatientId = pat_id;

				// Loads maiinheder
				m_fragment = new MainHeaderFragment();

				m_frgtrans = getFragmentManager().beginTransaction();

				m_frgtrans.replace(R.id.ma_flRightTopFragment, m_fragment);
				m_frgtrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				m_frgtrans.commit();

				// By default view the first child.
				m_fragment = newObservationFragment();

				// This fragment was built after m_selectedPatientId was set above, since
				// newObservationFragment looks that id up.
				m_frgtrans = getFragmentManager().beginTransaction();

				m_frgtrans.replace(R.id.ma_flRightBottomFragment, m_fragment);
				m_frgtrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				m_frgtrans.commit();
			}

			// Skipped when no adapter is set, so the fill can still finish.
			if (m_patListAdapter != null)
				m_patListAdapter.notifyDataSetChanged();

		} catch (Exception e) {

			ApplicationCustomLogHandler.printErrorlog(e);

		}
	}

	/**
	 * Same steps as fillPatientListCategoryWise, grouped by the first character of the last name.
	 * When groups exist, only the top pane is replaced here; the bottom pane keeps whatever
	 * fragment it held.
	 */
	public void fillPatientListLastNameWise() {

		try {

			m_patientGroupHeader.clear();
			m_patientGroup.clear();
			m_patientGroupId.clear();

			m_patientFirstCharList = (ArrayList<String>) m_patientInfoDao.getPatientFirstCharOfLastName();

			// Filling first char list.
			if (m_patientFirstCharList != null) {

				for (int i = 0; i < m_patientFirstCharList.size(); i++) {

					m_names = m_patientFirstCharList.get(i);

					m_patientGroupHeader.add(m_names);
				}
			}

			// Filling name list according to first char of lastname.
			for (int i = 0; i < m_patientGroupHeader.size(); i++) {

				try {

					m_patientInfoVos = (ArrayList<PatientInfoVo>) m_patientInfoDao
							.getPatientAsFirstCharOfLastName(m_patientGroupHeader.get(i).charAt(0));

					if (m_patientInfoVos != null && m_patientInfoVos.size() > 0) {

						m_patientIds = new ArrayList<Integer>();

						for (int j = 0; j < m_patientInfoVos.size(); j++) {

							m_patientIds.add(m_patientInfoVos.get(j).getId());

						}

						m_patientGroup.put(m_patientGroupHeader.get(i), m_patientInfoVos);
						m_patientGroupId.put(m_patientGroupHeader.get(i), m_patientIds);
					}

				} catch (Throwable e) {

					ApplicationCustomLogHandler.printErrorlog(e);

				}
			}

			if (m_patientGroup.size() <= 0) {

				Commons.hideFragment(R.id.ma_flRightTopFragment, m_context);
				Commons.hideFragment(R.id.ma_flRightMiddleFragment, m_context);
				Commons.hideFragment(R.id.ma_flRightBottomFragment, m_context);

				m_fragment = new NoPatientFragment();

				m_frgtrans = getFragmentManager().beginTransaction();

				m_frgtrans.replace(R.id.ma_flRightMiddleFragment, m_fragment);
				m_frgtrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				m_frgtrans.addToBackStack(null);
				m_frgtrans.commit();

			} else if (m_patientGroup.size() > 0) {

				Commons.hideFragment(R.id.ma_flRightFragment, m_context);

				// Checking current selected pat id and fetching accordingly
				// ID.

				getPatientID(Constants.m_selectedPatientGroupIndex, Constants.m_selectedPatientChildIndex);

				// Reached only when at least one group exists; the top pane is then replaced with
				// a new MainHeaderFragment.
				Constants.m_selectedPatientId = pat_id;

				// Loads maiinheder
				m_fragment = new MainHeaderFragment();

				m_frgtrans = getFragmentManager().beginTransaction();

				m_frgtrans.replace(R.id.ma_flRightTopFragment, m_fragment);
				m_frgtrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				m_frgtrans.commit();

			}

			if (m_patListAdapter != null)
				m_patListAdapter.notifyDataSetChanged();

		} catch (Exception e) {

			ApplicationCustomLogHandler.printErrorlog(e);

		}
	}

	/**
	 * Same steps as fillPatientListLastNameWise, grouped by the first character of the first name;
	 * onCreateView and sort position 0 use it.
	 */
	public void fillPatientListNameWise() {

		try {

			m_patientGroupHeader.clear();
			m_patientGroup.clear();
			m_patientGroupId.clear();

			m_patientFirstCharList = (ArrayList<String>) m_patientInfoDao.getPatienFirstCharOfName();

			// Filling first char list.
			if (m_patientFirstCharList != null) {

				for (int i = 0; i < m_patientFirstCharList.size(); i++) {

					m_names = m_patientFirstCharList.get(i);

					m_patientGroupHeader.add(m_names);
				}
			}

			// Filling name list according to first char of name.
			for (int i = 0; i < m_patientGroupHeader.size(); i++) {

				try {

					m_patientInfoVos = (ArrayList<PatientInfoVo>) m_patientInfoDao
							.getPatienAsFirst(m_patientGroupHeader.get(i).charAt(0));

					if (m_patientInfoVos != null && m_patientInfoVos.size() > 0) {

						m_patientIds = new ArrayList<Integer>();

						for (int j = 0; j < m_patientInfoVos.size(); j++) {

							m_patientIds.add(m_patientInfoVos.get(j).getId());

						}

						m_patientGroup.put(m_patientGroupHeader.get(i), m_patientInfoVos);
						m_patientGroupId.put(m_patientGroupHeader.get(i), m_patientIds);
					}

				} catch (Throwable e) {

					ApplicationCustomLogHandler.printErrorlog(e);

				}
			}

			if (m_patientGroup.size() <= 0) {

				Commons.hideFragment(R.id.ma_flRightTopFragment, m_context);
				Commons.hideFragment(R.id.ma_flRightMiddleFragment, m_context);
				Commons.hideFragment(R.id.ma_flRightBottomFragment, m_context);

				m_fragment = new NoPatientFragment();

				m_frgtrans = getFragmentManager().beginTransaction();

				m_frgtrans.replace(R.id.ma_flRightMiddleFragment, m_fragment);
				m_frgtrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				m_frgtrans.addToBackStack(null);
				m_frgtrans.commit();

			} else if (m_patientGroup.size() > 0) {

				Commons.hideFragment(R.id.ma_flRightFragment, m_context);

				// Checking current selected pat id and fetching accordingly
				// ID.

				getPatientID(Constants.m_selectedPatientGroupIndex, Constants.m_selectedPatientChildIndex);

				Constants.m_selectedPatientId = pat_id;

				// Loads maiinheder
				m_fragment = new MainHeaderFragment();

				m_frgtrans = getFragmentManager().beginTransaction();

				m_frgtrans.replace(R.id.ma_flRightTopFragment, m_fragment);
				m_frgtrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				m_frgtrans.commit();

			}

			if (m_patListAdapter != null)
				m_patListAdapter.notifyDataSetChanged();

		} catch (Exception e) {

			ApplicationCustomLogHandler.printErrorlog(e);

		}
	}

	public PatientListingExpandableAdapter getAdapter() {
		return m_patListAdapter;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.lop_ivAddNewPat:

			// The request goes through the host activity, so the result with code 16 reaches the
			// activity's onActivityResult rather than this fragment's.
			Intent intent = new Intent(m_context, AddNewPatientActivity.class);
			((Activity) m_context).startActivityForResult(intent, 16);

			break;

		case R.id.lop_ivCacel:

			// Clearing the text fires the search watcher, whose empty-text branch refills the full
			// list for the current SEARCH_MODE.
			m_etSearch.setText("");

			break;

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		m_view = inflater.inflate(R.layout.list_of_patient_layout, null);
		// Both indexes start at 0 so the first fill selects the first child of the first group.
		Constants.m_selectedPatientChildIndex = 0;
		Constants.m_selectedPatientGroupIndex = 0;

		SEARCH_MODE = 1;

		m_patientInfoVos = new ArrayList<PatientInfoVo>();

		m_context = getActivity();

		m_inputMethodManager = (InputMethodManager) m_context.getSystemService(Context.INPUT_METHOD_SERVICE);

		m_patientInfoDao = new PatientInfoDao(m_context);

		m_patientFirstCharList = new ArrayList<String>();
		m_patientSearchList = new ArrayList<String>();
		m_patientGroupHeader = new ArrayList<String>();
		m_patientGroup = new Hashtable<String, ArrayList<PatientInfoVo>>();

		m_patientGroupId = new Hashtable<String, ArrayList<Integer>>();

		m_llMainContainer = (LinearLayout) m_view.findViewById(R.id.lop_llMainContainer);
		m_etSearch = (EditText) m_view.findViewById(R.id.lop_etSearch);
		m_spSortBy = (Spinner) m_view.findViewById(R.id.lop_spSortBy);
		m_ivCacel = (ImageView) m_view.findViewById(R.id.lop_ivCacel);
		m_elvPatientList = (ExpandableListView) m_view.findViewById(R.id.lop_elvPatNames);
		m_ivAddNewPat = (ImageView) m_view.findViewById(R.id.lop_ivAddNewPat);
		m_llAtozList = (LinearLayout) m_view.findViewById(R.id.lop_llAtozList);

		m_ivCacel.setOnClickListener(this);
		m_ivAddNewPat.setOnClickListener(this);

		// Any soft keyboard open on this window is closed when the list is shown.
		m_inputMethodManager.hideSoftInputFromWindow(m_elvPatientList.getWindowToken(), 0);
		m_inputMethodManager.hideSoftInputFromWindow(m_ivCacel.getWindowToken(), 0);

		m_elvPatientList.setDividerHeight(1);

		m_elvPatientList.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);

		m_elvPatientList.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// State 0 is SCROLL_STATE_IDLE; visible rows are redrawn only once scrolling has
				// stopped.
				if (scrollState == 0) {
					m_elvPatientList.invalidateViews();
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		// The adapter receives the same header list and group table that every fill method later
		// clears and refills.
		m_patListAdapter = new PatientListingExpandableAdapter(m_context, m_patientGroupHeader, m_elvPatientList,
				m_patientGroup);

		m_elvPatientList.setAdapter(m_patListAdapter);

		m_elvPatientList.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {

				// The tapped positions are saved globally so later fills and the search watcher
				// resolve the selection from them.
				Constants.m_selectedPatientChildIndex = childPosition;
				Constants.m_selectedPatientGroupIndex = groupPosition;

				// Checking current selected pat id and fetching accordingly ID.

				getPatientID(groupPosition, childPosition);

				// Tapping the already selected patient (say id 9 again) also resets
				// m_mainFragmentSelection to 0; a different patient keeps the current selection.
				if (Constants.m_selectedPatientId == pat_id) {

					Constants.UPDATE_FLAG = false;
					Constants.m_mainFragmentSelection = 0;

				}

				Constants.m_selectedPatientId = pat_id;

				// UPDATE_FLAG is cleared on every tap, whether or not the patient changed.
				Constants.UPDATE_FLAG = false;

				// Loads maiinheder

				m_fragment = new MainHeaderFragment();

				m_frgtrans = getFragmentManager().beginTransaction();
				m_frgtrans.replace(R.id.ma_flRightTopFragment, m_fragment);
				m_frgtrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				m_frgtrans.commit();

				// By default view the first child.

				m_fragment = newObservationFragment();

				m_frgtrans = getFragmentManager().beginTransaction();
				m_frgtrans.replace(R.id.ma_flRightBottomFragment, m_fragment);
				m_frgtrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				m_frgtrans.commit();

				// Lets the adapter redraw rows after the selection changed; returning true marks
				// the click as handled.
				m_patListAdapter.notifyDataSetChanged();

				return true;
			}
		});

		// Spinner position 0 maps to first name (mode 1), 1 to last name (mode 5) and 2 to
		// category (mode 2).
		String[] sortBy = getResources().getStringArray(R.array.arr_sory_by);

		ArrayAdapter<String> arrAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, sortBy);

		m_spSortBy.setAdapter(arrAdapter);
		m_spSortBy.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

				// Every branch resets the selection to the first child of the first group before
				// refilling.
				if (pos == 0) {

					Constants.m_selectedPatientGroupIndex = 0;
					Constants.m_selectedPatientChildIndex = 0;

					// setText notifies the watcher, whose empty branch fills by the previous
					// SEARCH_MODE. The fill call below then rebuilds by the new order, and that
					// later fill is what stays.
					m_etSearch.setText("");
					SEARCH_MODE = 1;
					fillPatientListNameWise();
					createIndex();

				} else if (pos == 1) {

					Constants.m_selectedPatientGroupIndex = 0;
					Constants.m_selectedPatientChildIndex = 0;

					m_etSearch.setText("");
					SEARCH_MODE = 5;
					fillPatientListLastNameWise();
					createIndex();

				} else if (pos == 2) {

					Constants.m_selectedPatientGroupIndex = 0;
					Constants.m_selectedPatientChildIndex = 0;

					m_etSearch.setText("");
					SEARCH_MODE = 2;

					fillPatientListCategoryWise();
					createIndex();

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		m_etSearch.addTextChangedListener(new TextChangedListener());

		// The initial list is by first name, matching SEARCH_MODE 1 set above.
		fillPatientListNameWise();
		createIndex();
		return m_view;
	}

	@Override
	public void onDestroy() {
		// References are dropped before the framework's own destroy handling runs.
		clearView();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// Refreshes the patient list in the current search order.

	public void refreshList() {
		Constants.m_selectedPatientChildIndex = 0;
		Constants.m_selectedPatientGroupIndex = 0;
		// The spinner position picks the fill, as in the spinner handler, but the search text is
		// left as it is.
		int nUserID = m_spSortBy.getSelectedItemPosition();
		if (nUserID == 0) {
			SEARCH_MODE = 1;
			fillPatientListNameWise();
		} else if (nUserID == 1) {

			SEARCH_MODE = 5;
			fillPatientListLastNameWise();
		} else if (nUserID == 2) {

			SEARCH_MODE = 2;
			fillPatientListCategoryWise();
		}

		// The index is rebuilt even for a position outside 0 to 2, when the lists were not
		// refilled.
		createIndex();
	}

	// To track any changes in the editText view.

	public class TextChangedListener implements TextWatcher {

		/**
		 * A private constructor limits creation to this fragment, which adds one instance to the
		 * search box.
		 */
		private TextChangedListener() {
		}

		@Override
		public void onTextChanged(CharSequence chsq, int start, int before, int count) {

			// Text is read from the box and trimmed, so surrounding spaces never reach the DAO
			// search.
			m_searchText = m_etSearch.getText().toString().trim();

			// Non-empty text runs a search; empty text falls through to a full refill by the
			// current mode.
			if (!CommonUtils.checkEntryForEmptyValue(m_searchText)) {

				try {

					// The header list, m_patientGroup and m_patientGroupId are all cleared here.
					m_patientGroupHeader.clear();
					m_patientGroup.clear();
					m_patientGroupId.clear();
					// The selection resets so the first result becomes the selected patient.
					Constants.m_selectedPatientChildIndex = 0;
					Constants.m_selectedPatientGroupIndex = 0;

					if (SEARCH_MODE != 2) {
						m_patientSearchList = (ArrayList<String>) m_patientInfoDao.searchPatientByDistinctName(
								m_searchText, 1);
					} else {
						m_patientSearchList = (ArrayList<String>) m_patientInfoDao.searchPatientByDistinctName(
								m_searchText, 2);
					}
					// Filling name list according to search string.

					if (m_patientSearchList != null && m_patientSearchList.size() > 0) {

						for (int i = 0; i < m_patientSearchList.size(); i++) {

							m_names = m_patientSearchList.get(i);

							m_patientGroupHeader.add(m_names);
						}

					}
					// Each search header is queried again with the text and mode to get its
					// patients; headers with no patients stay without a group entry.
					for (int i = 0; i < m_patientGroupHeader.size(); i++) {

						if (SEARCH_MODE != 2) {
							m_patientInfoVos = (ArrayList<PatientInfoVo>) m_patientInfoDao.searchPatient(m_searchText,
									1, m_patientGroupHeader.get(i));

						} else {
							m_patientInfoVos = (ArrayList<PatientInfoVo>) m_patientInfoDao.searchPatient(m_searchText,
									2, m_patientGroupHeader.get(i));

						}

						if (m_patientInfoVos != null && m_patientInfoVos.size() > 0) {

							m_patientIds = new ArrayList<Integer>();

							for (int j = 0; j < m_patientInfoVos.size(); j++) {

								m_patientIds.add(m_patientInfoVos.get(j).getId());

							}

							m_patientGroup.put(m_patientGroupHeader.get(i), m_patientInfoVos);
							m_patientGroupId.put(m_patientGroupHeader.get(i), m_patientIds);
						}
					}

					// The same empty or non-empty pane handling as the category fill, applied to
					// the search results.
					if (m_patientGroup.size() <= 0) {

						Commons.hideFragment(R.id.ma_flRightTopFragment, m_context);
						Commons.hideFragment(R.id.ma_flRightMiddleFragment, m_context);
						Commons.hideFragment(R.id.ma_flRightBottomFragment, m_context);

						m_fragment = new NoPatientFragment();

						m_frgtrans = getFragmentManager().beginTransaction();

						m_frgtrans.replace(R.id.ma_flRightMiddleFragment, m_fragment);
						m_frgtrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
						m_frgtrans.addToBackStack(null);
						m_frgtrans.commit();

					} else if (m_patientGroup.size() > 0) {

						Commons.hideFragment(R.id.ma_flRightFragment, m_context);

						// Checking current selected pat id and fetching
						// accordingly ID.

						getPatientID(Constants.m_selectedPatientGroupIndex, Constants.m_selectedPatientChildIndex);

						Constants.m_selectedPatientId = pat_id;

						// Loads maiinheder
						m_fragment = new MainHeaderFragment();

						m_frgtrans = getFragmentManager().beginTransaction();

						m_frgtrans.replace(R.id.ma_flRightTopFragment, m_fragment);
						m_frgtrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
						m_frgtrans.commit();

						// By default view the first child.
						m_fragment = newObservationFragment();

						m_frgtrans = getFragmentManager().beginTransaction();

						m_frgtrans.replace(R.id.ma_flRightBottomFragment, m_fragment);
						m_frgtrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
						m_frgtrans.commit();
					}

					// Unlike the fill methods, the adapter is not null-checked here; any failure
					// is caught and logged below.
					m_patListAdapter.notifyDataSetChanged();
					createIndex();

				} catch (Throwable e) {
					ApplicationCustomLogHandler.printErrorlog(e);
				}

			} else {

				// Mode 1 fills by first name and 5 by last name; any other value, including 2,
				// fills by category.
				if (SEARCH_MODE == 1) {

					fillPatientListNameWise();
					createIndex();
				} else if (SEARCH_MODE == 5) {

					fillPatientListLastNameWise();
					createIndex();
				} else {

					fillPatientListCategoryWise();
					createIndex();
				}

			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
