/*
 * Shows the selected patient's medicines in an expandable list, grouped either by a first letter
 * (SEARCH_MODE 3) or by a header passed whole to a category query (SEARCH_MODE 4), with a tappable
 * index of the group headers beside it. fillPatientMedicineDetails and the search watcher both
 * rebuild three shared structures: the ordered header list, a header-to-records map and a
 * header-to-record-id map. The adapter reads the first two, and child clicks read the third to
 * find the record to edit. createIndex reads the header list, so it must run after a reload. Edits
 * and new schedules return through onActivityResult, while the email action reloads every medicine
 * of the patient and sends them as HTML.
 */
package com.torvivel.patienttracker.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.patient_track.R;
import com.torvivel.patient_track.view.ScheduleMedicine;
import com.torvivel.patienttracker.adapter.MedicationDetailsAdapter;
import com.torvivel.patienttracker.common.ActivityHelper;
import com.torvivel.patienttracker.common.AddScheduledDrugTimeDialog;
import com.torvivel.patienttracker.common.AppClearObjectListner;
import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.CommonUtils;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.dao.PatientInfoDao;
import com.torvivel.patienttracker.dao.PatientMedicineDetailsDao;
import com.torvivel.patienttracker.vo.PatientMedicineDetailsVo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Also serves as an AppClearObjectListner through clearView, which onDestroy calls to drop views
 * and data.
 */
public class PrescriptionFragment extends Fragment implements View.OnClickListener,
		AppClearObjectListner {

	private ImageView m_ivSchedule;
	private ImageView m_ivEmail;
	private ImageView m_ivDelete;
	private ImageView m_ivClear;
	private EditText m_etSearchMedicine;
	private TextView m_tvNoPrescription;
	private TextView m_tvMedicineTitle;
	private Button m_btnPrint;
	private Button m_btnAlphabet;
	private Button m_btnTag;
	private Context m_context;
	private InputMethodManager m_inputMethodManager;
	private ExpandableListView m_elvMedicine;
	private LinearLayout m_llatozList;
	private LinearLayout m_llTitltes;
	private RelativeLayout m_rlMainContainer;
	private FrameLayout m_flSearch;
	/**
	 * Static, so one mode is shared by every instance of this fragment; it is passed straight to
	 * the DAO name and search queries and decides which group query runs.
	 */
	private static int SEARCH_MODE;
	/**
	 * Static record id of the medicine last chosen from the list, copied into
	 * Constants.m_selectedPMId; it starts at -1 and keeps its last value when no header matches a
	 * click.
	 */
	private static int m_medid = -1;
	private MedicationDetailsAdapter m_medicationDetailAdapter;
	/**
	 * Header names as returned by the DAO, before they are copied into m_medicineGroupHeader.
	 */
	private ArrayList<String> m_searchNameList;
	/**
	 * Header to that group's parsed records; the adapter is built on this map and
	 * m_medicineGroupHeader.
	 */
	private Hashtable<String, ArrayList<PatientMedicineDetailsVo>> m_medicineGroupData;
	/**
	 * Header to record ids in the same order as the records in m_medicineGroupData, so a child
	 * position in the list is also a position in this id list.
	 */
	private Hashtable<String, ArrayList<Integer>> m_medicineGroupDataId;
	/**
	 * Group order of the list: a group position from the list or the index is an index into this
	 * list.
	 */
	private ArrayList<String> m_medicineGroupHeader;
	private String m_mediSearchItem;
	private String m_mdSearchtext;
	private ArrayList<PatientMedicineDetailsVo> m_patientMedicineDetailVos;
	private ArrayList<Integer> m_recordId;
	private PatientInfoDao m_patientInfoDao = null;
	private PatientMedicineDetailsDao m_patientMedicineDetailsDao = null;
	/**
	 * True while the adapter shows rows in delete mode; each full reload sets it back to false.
	 */
	private boolean m_isDeleteable = false;

	// --------------------------------------------------------------------------------------------//

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.prescription_tab_layout, null);

		// The activity is kept as the context until clearView sets it to null, so nothing here may
		// run after onDestroy.
		m_context = getActivity();
		m_inputMethodManager = (InputMethodManager) m_context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// 3 = alphabetical grouping
		SEARCH_MODE = 3;
		m_patientInfoDao = new PatientInfoDao(m_context);
		m_patientMedicineDetailsDao = new PatientMedicineDetailsDao(m_context);

		// Created once here; later reloads clear and refill these same collections instead of
		// replacing them.
		m_searchNameList = new ArrayList<String>();
		m_medicineGroupData = new Hashtable<String, ArrayList<PatientMedicineDetailsVo>>();
		m_medicineGroupDataId = new Hashtable<String, ArrayList<Integer>>();
		m_medicineGroupHeader = new ArrayList<String>();

		m_ivSchedule = (ImageView) root.findViewById(R.id.md_ivSchedule);

		m_btnPrint = (Button) root.findViewById(R.id.md_btnPrint);
		m_ivEmail = (ImageView) root.findViewById(R.id.md_ivEmail);
		m_ivDelete = (ImageView) root.findViewById(R.id.md_ivDelete);

		m_btnAlphabet = (Button) root.findViewById(R.id.md_btnAlphabet);
		m_btnTag = (Button) root.findViewById(R.id.md_btnTag);
		m_elvMedicine = (ExpandableListView) root
				.findViewById(R.id.md_elvMedicine);
		m_etSearchMedicine = (EditText) root.findViewById(R.id.md_etSearch);
		m_tvNoPrescription = (TextView) root.findViewById(R.id.md_tvNoPrescription);
		m_tvMedicineTitle = (TextView) root.findViewById(R.id.md_tvMedicineTitle);
		m_rlMainContainer = (RelativeLayout) root.findViewById(R.id.md_rlMainContainer);
		m_llatozList = (LinearLayout) root.findViewById(R.id.md_llAtozList);
		m_llTitltes = (LinearLayout) root.findViewById(R.id.md_llTitles);
		m_ivClear = (ImageView) root.findViewById(R.id.md_ivCancel);
		m_flSearch = (FrameLayout) root.findViewById(R.id.md_flSearch);

		// Selected at start to match SEARCH_MODE 3.
		m_btnAlphabet.setSelected(true);
		m_btnAlphabet.setOnClickListener(this);
		m_btnTag.setOnClickListener(this);
		m_btnPrint.setOnClickListener(this);
		m_ivSchedule.setOnClickListener(this);
		m_ivClear.setOnClickListener(this);
		m_ivDelete.setOnClickListener(this);
		m_ivEmail.setOnClickListener(this);

		m_elvMedicine.setDividerHeight(1);
		m_elvMedicine.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);

		m_inputMethodManager
				.hideSoftInputFromWindow(m_btnAlphabet.getWindowToken(), 0);
		m_inputMethodManager.hideSoftInputFromWindow(m_btnTag.getWindowToken(),
				0);
		m_inputMethodManager.hideSoftInputFromWindow(m_btnPrint
				.getWindowToken(), 0);
		m_inputMethodManager.hideSoftInputFromWindow(m_ivSchedule
				.getWindowToken(), 0);

		m_patientMedicineDetailVos = new ArrayList<PatientMedicineDetailsVo>();
		m_recordId = new ArrayList<Integer>();

		m_elvMedicine.setFocusableInTouchMode(true);
		m_elvMedicine.setItemsCanFocus(true);

		// The list is loaded first because createIndex builds its entries from the headers this
		// call fills in.
		fillPatientMedicineDetails();
		createIndex();

		// groupPosition picks the header, and childPosition picks the record id within that
		// header's id list; returning true marks the click as handled.
		m_elvMedicine.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				String headername = m_medicineGroupHeader.get(groupPosition);
				getPatientMedicineID(headername, childPosition, 0);
				return true;
			}

		});

		m_etSearchMedicine
				.addTextChangedListener(new SearchMedicineListner());
		return root;
	}

	// --------------------------------------------------------------------------------------------//

	// select the medicine record and open it for editing
	private void getPatientMedicineID(String medname, int pos, int medid) {
		ArrayList<Integer> temp_recordId = new ArrayList<Integer>();
		String key;

		Set<Map.Entry<String, ArrayList<Integer>>> medicineHashTable = m_medicineGroupDataId
				.entrySet();
		for (Map.Entry<String, ArrayList<Integer>> medicineTable : medicineHashTable) {
			key = medicineTable.getKey().toString();
			if (key.equalsIgnoreCase(medname)) {
				temp_recordId = medicineTable.getValue();
				m_medid = temp_recordId.get(pos);
				Constants.m_selectedPMId=m_medid;
			}
		}
		// Set and the dialog opened even when no header matched, in which case
		// Constants.m_selectedPMId keeps its earlier value.
		Constants.UPDATE_MEDICINE_FLAG = true;
		Intent Mintent = new Intent(m_context, AddScheduledDrugTimeDialog.class);
		this.startActivityForResult(Mintent, 1);

	}

	// --------------------------------------------------------------------------------------------//

	// send the email based on table data
	private void sendEmail() {

		try {
			// Replaces the reference in this field; lists already stored in the group maps are
			// other references and stay as they were.
			m_patientMedicineDetailVos = m_patientMedicineDetailsDao
					.getPatientMedicineDetailsData(null,
							new String[] { "nPatientId" },
							new String[] { String
									.valueOf(Constants.m_selectedPatientId) },
							null, null, null);
		} catch (AppException e) {
			ApplicationCustomLogHandler.printErrorlog(e);

		}

		if (m_patientMedicineDetailVos != null
				&& m_patientMedicineDetailVos.size() > 0) {
			StringBuilder builder = new StringBuilder();
			String strhtml = null;
			String patientFullName = m_patientInfoDao
					.getPatientFullName(Constants.m_selectedPatientId);
			String patientEmail = m_patientInfoDao
					.getPatientEmailId(Constants.m_selectedPatientId);

			try {
				String header = CommonUtils.readFileFromAssets(
						"templet_schedule_medicine_header.html", m_context);
				for (int i = 0; i < m_patientMedicineDetailVos.size(); i++) {

					// The body template is read inside the loop, once for each medicine, and
					// passed with that record to getScheduleMedicine.
					String body = CommonUtils.readFileFromAssets(
							"template_schedule_medicine_body.html",
							m_context);

					String strData = m_patientMedicineDetailVos.get(i)
							.getData();
					// Parses the stored data string into the record's fields before rendering,
					// since the template is filled from those fields.
					m_patientMedicineDetailVos.get(i).parseMedicineDetails(
							strData);

					strhtml = CommonUtils.getScheduleMedicine(body,
							m_patientMedicineDetailVos.get(i), m_context);
					builder.append(strhtml);

				}
				// The header template gets the patient name and all the bodies joined in order,
				// which gives the full message HTML.
				strhtml = CommonUtils.getScheduleMedicineHeader(header,
						patientFullName, builder.toString());
				CommonUtils.trackEvent("Send Email",
						"Click",
						"Medicine Email");
				CommonUtils.shareViaGmail(m_context, null, null,
						new String[] { patientEmail }, null,
						getString(R.string.email_medicine_subject), strhtml);
			} catch (AppException e) {
				ApplicationCustomLogHandler.printErrorlog(e);
			}
		}

	}

	// --------------------------------------------------------------------------------------------//
	public void clearView() {
		// Unbinds the views under the main container and then drops the references; any Throwable
		// is logged instead of thrown, so onDestroy always goes on to super.onDestroy.
		try {
			ActivityHelper.unbindLayoutViews(m_rlMainContainer);
			m_rlMainContainer = null;
			m_llatozList = null;
			m_context = null;
			m_btnAlphabet = null;
			m_ivSchedule = null;
			m_btnPrint = null;
			m_ivDelete = null;
			m_btnTag = null;
			m_ivEmail = null;
			m_etSearchMedicine = null;
			m_medicationDetailAdapter = null;
			m_ivClear = null;
			m_tvNoPrescription = null;
			m_inputMethodManager = null;
			m_elvMedicine = null;
			m_recordId = null;
			m_medicineGroupData = null;
			m_medicineGroupDataId = null;
			m_medicineGroupHeader = null;
			m_mediSearchItem = null;
			m_mdSearchtext = null;
			m_patientMedicineDetailVos = null;
			m_patientMedicineDetailsDao = null;
			m_patientInfoDao = null;
		} catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
	}

	// create the index of group headers.
	public void createIndex() {

		// Rebuilds the index from scratch on each call, one entry per header in group order. Each
		// entry shows the header in upper case under the English locale but keeps the header as it
		// stands in its tag. For headers ["a", "b"] the entries read "A" and "B", and tapping "B"
		// selects group 1.
		m_llatozList.removeAllViews();
		if (m_medicineGroupHeader.size() >= 0) {
			for (int i = 0; i < m_medicineGroupHeader.size(); i++) {

				// A weight of 1.0 on each entry shares the free space of the index evenly among
				// the entries.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
						1.0f);
				lp.gravity = Gravity.LEFT;

				TextView textView = new TextView(m_context);
				textView.setLayoutParams(lp);
				textView.setText(m_medicineGroupHeader.get(i).toUpperCase(
						Locale.ENGLISH));
				textView.setTag(m_medicineGroupHeader.get(i));
				textView.setSingleLine(true);
				textView.setEllipsize(TextUtils.TruncateAt.END);
				textView.setTypeface(null, Typeface.BOLD);
				textView.setTextColor(getResources().getColor(R.color.primary));
				// Long headers are capped at 10 ems and 90 pixels and, being single line, end in
				// an ellipsis.
				textView.setMaxEms(10);
				textView.setMaxWidth(90);

				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Maps the clicked entry back by exact match of its tag, the stored
						// header, in m_medicineGroupHeader, and selects that group.
						int groupPosition = m_medicineGroupHeader.indexOf(v
								.getTag());
						m_elvMedicine.setSelectedGroup(groupPosition);
					}
				});

				m_llatozList.addView(textView);
			}
		}

	}

	// --------------------------------------------------------------------------------------------//

	/**
	 * Populates the medicine Details Screen screen with the details of the
	 * patient
	 **/
	public void fillPatientMedicineDetails() {
		try {

			m_isDeleteable = false;
			// Delete mode hides the index, so it is shown again here as delete mode is reset.
			m_llatozList.setVisibility(View.VISIBLE);
			m_medicineGroupHeader.clear();
			m_medicineGroupData.clear();

			if (SEARCH_MODE == 3) {
				m_searchNameList = m_patientMedicineDetailsDao
						.getMedicineNames(Constants.m_selectedPatientId,
								SEARCH_MODE);
			} else {
				m_searchNameList = m_patientMedicineDetailsDao
						.getMedicineNames(Constants.m_selectedPatientId,
								SEARCH_MODE);
			}

			if (m_searchNameList != null && m_searchNameList.size() > 0) {
				for (int i = 0; i < m_searchNameList.size(); i++) {
					if (SEARCH_MODE == 3) {
						m_mediSearchItem = m_searchNameList.get(i);
					} else {
						m_mediSearchItem = m_searchNameList.get(i);
					}

					m_medicineGroupHeader.add((m_mediSearchItem));
				}
			}

			for (int i = 0; i < m_medicineGroupHeader.size(); i++) {
				try {
					if (SEARCH_MODE == 3) {
						// Mode 3 uses only the header's first character, so headers "a" and
						// "apple" would run the same query; an empty header makes charAt throw,
						// and the group's catch logs it.
						m_patientMedicineDetailVos = m_patientMedicineDetailsDao
								.getAllMedicineDetailsNamesByAlphabet(
										m_medicineGroupHeader.get(i).charAt(0),
										Constants.m_selectedPatientId);
					} else {
						m_patientMedicineDetailVos = m_patientMedicineDetailsDao
								.getAllMedicineDetailsNamesByCategory(
										m_medicineGroupHeader.get(i),
										Constants.m_selectedPatientId);
					}

					// A new list for each group, because the map stores this reference and reusing
					// one list would give every header the same ids.
					m_recordId = new ArrayList<Integer>();
					for (int m = 0; m < m_patientMedicineDetailVos.size(); m++) {

						m_recordId.add(m_patientMedicineDetailVos.get(m)
								.getId());
						String strData = m_patientMedicineDetailVos.get(m)
								.getData();
						m_patientMedicineDetailVos.get(m).parseMedicineDetails(
								strData);
					}
					m_medicineGroupData.put(m_medicineGroupHeader.get(i),
							m_patientMedicineDetailVos);
					// The id map is not cleared here: entries are replaced by key, and lookups
					// only use headers from the current list.
					m_medicineGroupDataId.put(m_medicineGroupHeader.get(i),
							m_recordId);

				} catch (Throwable e) {
					ApplicationCustomLogHandler.printErrorlog(e);
				}
			}

			m_medicationDetailAdapter = new MedicationDetailsAdapter(m_context,
					m_medicineGroupHeader, m_elvMedicine, m_medicineGroupData);

			// With no groups, the search, sort, email and delete controls are hidden and disabled,
			// and the no-prescription text is shown instead.
			if (m_medicationDetailAdapter.getGroupCount() > 0) {
				m_tvNoPrescription.setVisibility(View.GONE);
				m_ivDelete.setImageResource(R.drawable.btn_delete);
				m_btnAlphabet.setVisibility(View.VISIBLE);
				m_btnTag.setVisibility(View.VISIBLE);
				m_llTitltes.setVisibility(View.VISIBLE);
				m_etSearchMedicine.setVisibility(View.VISIBLE);
				m_ivEmail.setVisibility(View.VISIBLE);
				m_ivDelete.setVisibility(View.VISIBLE);
				m_flSearch.setVisibility(View.VISIBLE);
				m_tvMedicineTitle.setVisibility(View.VISIBLE);

				m_ivDelete.setEnabled(true);
				m_ivEmail.setEnabled(true);
			} else {
				m_tvNoPrescription.setVisibility(View.VISIBLE);
				m_btnAlphabet.setVisibility(View.GONE);
				m_btnTag.setVisibility(View.GONE);
				m_llTitltes.setVisibility(View.GONE);
				m_etSearchMedicine.setVisibility(View.GONE);
				m_ivEmail.setVisibility(View.GONE);
				m_ivDelete.setVisibility(View.GONE);
				m_flSearch.setVisibility(View.GONE);
				m_tvMedicineTitle.setVisibility(View.GONE);
				m_ivDelete.setEnabled(false);
				m_ivEmail.setEnabled(false);
			}

			m_elvMedicine.setAdapter(m_medicationDetailAdapter);
		} catch (Exception e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
	}

	// --------------------------------------------------------------------------------------------//

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.md_btnAlphabet:
			m_btnAlphabet.setSelected(true);
			m_btnTag.setSelected(false);
			// Clearing the text fires SearchMedicineListner before SEARCH_MODE changes, so that
			// reload uses the old mode, and the calls below reload again with the new mode and
			// rebuild the index.
			m_etSearchMedicine.setText("");
			SEARCH_MODE = 3;
			fillPatientMedicineDetails();
			createIndex();
			break;

		case R.id.md_btnTag:
			m_btnAlphabet.setSelected(false);
			m_btnTag.setSelected(true);
			m_etSearchMedicine.setText("");
			SEARCH_MODE = 4;
			fillPatientMedicineDetails();
			createIndex();
			break;
		case R.id.md_ivSchedule:
			// Uses request code 1, the same as the edit dialog, so a new schedule also reloads the
			// list when it returns result 2.
			Intent Mintent = new Intent(m_context, ScheduleMedicine.class);
			this.startActivityForResult(Mintent, 1);
			break;
		case R.id.md_ivCancel:
			// The watcher then sees empty text and restores the full list.
			m_etSearchMedicine.setText("");
			break;

		case R.id.md_ivEmail:

			sendEmail();
			break;

		case R.id.md_ivDelete:
			// The first tap turns on the adapter's delete flag and hides the index, and INVISIBLE
			// keeps the index's space in the layout; the next tap turns the flag off and shows the
			// index again. notifyDataSetChanged redraws the rows with the new flag.
			if (!m_isDeleteable) {
				m_isDeleteable = true;
				m_medicationDetailAdapter.setDeleteFlag(true);
				m_medicationDetailAdapter.notifyDataSetChanged();
				m_llatozList.setVisibility(View.INVISIBLE);

			} else {
				m_isDeleteable = false;
				m_medicationDetailAdapter.setDeleteFlag(false);
				m_llatozList.setVisibility(View.VISIBLE);
				m_medicationDetailAdapter.notifyDataSetChanged();

			}

		default:
			break;
		}
	}

	// --------------------------------------------------------------------------------------------//

	@Override
	public void onDestroy() {
		// Views and references are released before the framework's own teardown.
		clearView();
		super.onDestroy();
	}

	// --------------------------------------------------------------------------------------------//

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 with result code 2 reloads the list; the index is not rebuilt here.
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {
			if (resultCode == 2) {
				fillPatientMedicineDetails();
			}

		}
	}

	// --------------------------------------------------------------------------------------------//

	public void onResume() {
		// Clears all three structures, including the id map, which fillPatientMedicineDetails
		// leaves alone, and then reloads and rebuilds the index. On the first display this repeats
		// the load already done in onCreateView.
		super.onResume();
		m_medicineGroupData.clear();
		m_medicineGroupDataId.clear();
		m_medicineGroupHeader.clear();
		fillPatientMedicineDetails();
		createIndex();
	}

	// --------------------------------------------------------------------------------------------//

	public class SearchMedicineListner implements TextWatcher {

		/**
		 * Private, so only the enclosing fragment creates it.
		 */
		private SearchMedicineListner() {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Read from the field rather than from s; both hold the same text during this
			// callback.
			m_mdSearchtext = m_etSearchMedicine.getText().toString().trim();

			if (!CommonUtils.checkEntryForEmptyValue(m_mdSearchtext)) {

				try {
					m_medicineGroupHeader.clear();
					m_medicineGroupData.clear();

					if (SEARCH_MODE == 3) {
						m_searchNameList = m_patientMedicineDetailsDao
								.searchPatientMedicine(m_mdSearchtext,
										Constants.m_selectedPatientId,
										SEARCH_MODE);
					} else {
						m_searchNameList = m_patientMedicineDetailsDao
								.searchPatientMedicine(m_mdSearchtext,
										Constants.m_selectedPatientId,
										SEARCH_MODE);
					}

					if (m_searchNameList != null && m_searchNameList.size() > 0) {
						for (int i = 0; i < m_searchNameList.size(); i++) {
							m_mediSearchItem = m_searchNameList.get(i);
							m_medicineGroupHeader.add(m_mediSearchItem);
						}
					}

					// In mode 3, each group's records come from the header's first character
					// together with the search text, so only matching records of that group are
					// shown.
					for (int i = 0; i < m_medicineGroupHeader.size(); i++) {
						try {
							if (SEARCH_MODE == 3) {
								m_patientMedicineDetailVos = m_patientMedicineDetailsDao
										.getSearchPatientMedicineDetailsByAlphabet(
												m_medicineGroupHeader.get(i)
														.charAt(0),
												m_mdSearchtext.toString(),
												Constants.m_selectedPatientId);
							} else {
								m_patientMedicineDetailVos = m_patientMedicineDetailsDao
										.getSearchPatientMedicineDetailsByCategory(
												m_medicineGroupHeader.get(i)
														.charAt(0),
												m_mdSearchtext.toString(),
												Constants.m_selectedPatientId);
							}

							// Ids are added after each record is parsed and in the same order as
							// the records, which keeps child positions in step with the id list
							// used by getPatientMedicineID.
							m_recordId = new ArrayList<Integer>();
							for (int m = 0; m < m_patientMedicineDetailVos
									.size(); m++) {

								String strData = m_patientMedicineDetailVos
										.get(m).getData();
								m_patientMedicineDetailVos.get(m)
										.parseMedicineDetails(strData);
								m_recordId.add(m_patientMedicineDetailVos
										.get(m).getId());
							}
							m_medicineGroupData.put(m_medicineGroupHeader
									.get(i), m_patientMedicineDetailVos);

							m_medicineGroupDataId.put(m_medicineGroupHeader
									.get(i), m_recordId);

						} catch (Throwable e) {
							ApplicationCustomLogHandler.printErrorlog(e);
						}
					}

					// A new adapter replaces the old one; it does not receive the delete flag, and
					// m_isDeleteable keeps whatever value it had.
					m_medicationDetailAdapter = new MedicationDetailsAdapter(
							m_context, m_medicineGroupHeader, m_elvMedicine,
							m_medicineGroupData);

					m_elvMedicine.setAdapter(m_medicationDetailAdapter);
				} catch (Exception e) {
					ApplicationCustomLogHandler.printErrorlog(e);
				}
			} else {
				fillPatientMedicineDetails();

			}
		}

		/**
		 * Not used; all the work happens in onTextChanged.
		 */
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
	}

}
