/*
 * Shows a patient's medical background as an editable table of titled rows, and stores it as JSON
 * in the patient record chosen by Constants.m_selectedPatientId. When the view is created, the
 * stored JSON is parsed into rows ordered by their "Index". If nothing is stored, three default
 * categories are created and saved at once. The save icon on a row, and each category returned
 * from the multiple-selection screen, goes through updateMedicalDetails, which replaces the entry
 * with that title in the shared m_jsonArray and writes the whole array back to the database.
 * m_count, m_jsonArray and m_selectedList are shared by row building and saving, so rows are added
 * through addRowWithDetails to keep tags and indexes in step.
 */
package com.torvivel.patienttracker.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.torvivel.patient_track.R;
import com.torvivel.patient_track.view.MultipleSelctionActivity;
import com.torvivel.patienttracker.common.ActivityHelper;
import com.torvivel.patienttracker.common.AppClearObjectListner;
import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.CommonUtils;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.core.DialogActivity;
import com.torvivel.patienttracker.dao.PatientInfoDao;
import com.torvivel.patienttracker.vo.PatientInfoVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SymptomsFragment extends Fragment  implements View.OnClickListener,AppClearObjectListner {
	private Context m_context = null;
	private PatientInfoDao m_patientInfoDao = null;
	private ArrayList<PatientInfoVo> m_patientInfoVos = null;
	private PatientInfoVo m_patientInfoVo = null;
	private InputMethodManager m_inputMethodManager = null;
	private TableLayout m_tlTable = null;
	private TableRow m_tableRow = null;
	private TextView m_tvTitle = null;
	private EditText m_etDescription = null;
	private ScrollView m_rlMainContainer = null;
	/**
	 * In-memory list of entries, each with "Title", "Value" and "Index". It is the array saved
	 * under "MedicalBackgroundDetail", and its order is not the display order.
	 */
	private JSONArray m_jsonArray = null;
	private Button m_btnMore = null;
	/**
	 * Titles currently shown; they are passed to the selection screen when it is started.
	 */
	private ArrayList<String> m_selectedList = null;
	/**
	 * Number of rows added so far; it becomes the tag and "Index" of the next row, so the first
	 * three rows get 0, 1 and 2.
	 */
	private int m_count = 0;
	/**
	 * Default categories created for a patient with no stored medical background.
	 */
	private String []m_titles={"Allergies", "Surgeries", "Medical"};
	/**
	 * True only while stored rows are being rebuilt, so addRowWithDetails does not append entries
	 * that the array already holds.
	 */
	private boolean m_isUpdate = false;
	/**
	 * Scratch object, replaced before each new entry is built.
	 */
	private JSONObject m_jsonObject = null;
	/**
	 * Outer object that holds only the array under "MedicalBackgroundDetail"; it is serialized
	 * into the patient record on each save.
	 */
	private JSONObject m_mainJsonObject = null;
	private ImageView m_ivSave = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.symptoms_fragment, null);
		m_context = getActivity();
		m_inputMethodManager = (InputMethodManager) m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
		m_patientInfoDao = new PatientInfoDao(m_context);
		m_patientInfoVos = new ArrayList<PatientInfoVo>();
		m_patientInfoVo = new PatientInfoVo();
		m_rlMainContainer = (ScrollView) view.findViewById(R.id.sl_svMainContainer);
		m_tlTable = (TableLayout) view.findViewById(R.id. sl_tlTable);
		m_btnMore = (Button) view.findViewById(R.id.sl_btnMore);
		m_selectedList = new ArrayList<String>();
		m_btnMore.setOnClickListener(this);
		
		// If the query fails, the empty list created above stays in place and no rows are built.
		try {
			//Get record based on Patient ID selected(In case of Update)
			m_patientInfoVos = m_patientInfoDao.getPatientInfoData(null, new String[] {"nId"}, 
					new String[] {String.valueOf(Constants.m_selectedPatientId)},null,null,null);
		} catch (AppException e1) {
			ApplicationCustomLogHandler.printErrorlog(e1);
		}
		m_mainJsonObject = new JSONObject();
		m_jsonArray = new JSONArray();
		m_jsonObject = new JSONObject();
		// With no matching patient record nothing is shown, and the fields keep their empty
		// defaults.
		if(m_patientInfoVos!=null && m_patientInfoVos.size()>0){
			m_patientInfoVo = m_patientInfoVos.get(0);
			/**If medical details are present, fill the record created by parsing from JSON*/
			try {
				if(m_patientInfoVo.getMedicalBackgroundData()!=null && m_patientInfoVo.getMedicalBackgroundData().length()>0){
					m_jsonObject = new JSONObject(m_patientInfoVo.getMedicalBackgroundData());
					m_jsonArray = m_jsonObject.getJSONArray("MedicalBackgroundDetail");
					m_isUpdate = true;
					// The outer loop walks positions 0 to length-1 and the inner loop finds the
					// entry whose "Index" equals that position, so rows appear in saved order
					// whatever the array order. For example, entries stored with Index 2, 0, 1 are
					// shown as 0, 1, 2. An entry whose Index is not below the array length is
					// never shown.
					for (int j = 0; j < m_jsonArray.length(); j++) {
						for (int i = 0; i < m_jsonArray.length(); i++) {
							JSONObject jsonObject = m_jsonArray.getJSONObject(i);
							if(j==jsonObject.getInt("Index")){
								addRowWithDetails(jsonObject.getString("Title"),jsonObject.getString("Value"));
								m_selectedList.add(jsonObject.getString("Title"));
							}
						}
					}
					// Reset so that rows added later from the selection screen are appended to the
					// array again.
					m_isUpdate = false;
				}else{
					m_jsonObject = new JSONObject();
					try {
						// Each default entry takes the current m_count as its Index, and
						// addRowWithDetails then increments it, giving 0, 1 and 2.
						m_jsonObject.put("Title", m_titles[0]);
						m_jsonObject.put("Value", "");
						m_jsonObject.put("Index", m_count);
					} catch (JSONException e) {
						ApplicationCustomLogHandler.printErrorlog(e);
					}
					m_jsonArray.put(m_jsonObject);
					addRowWithDetails(m_titles[0], "");
					m_jsonObject = new JSONObject();
					try {
						m_jsonObject.put("Title", m_titles[1]);
						m_jsonObject.put("Value", "");
						m_jsonObject.put("Index", m_count);
					} catch (JSONException e) {
						ApplicationCustomLogHandler.printErrorlog(e);
					}
					m_jsonArray.put(m_jsonObject);
					addRowWithDetails(m_titles[1], "");

					m_jsonObject = new JSONObject();
					try {
						m_jsonObject.put("Title", m_titles[2]);
						m_jsonObject.put("Value", "");
						m_jsonObject.put("Index", m_count);
					} catch (JSONException e) {
						ApplicationCustomLogHandler.printErrorlog(e);
					}
					m_jsonArray.put(m_jsonObject);
					addRowWithDetails(m_titles[2], "");
					// addRowWithDetails adds titles to m_selectedList only from the fourth row on,
					// so the defaults are added here.
					for (String title : m_titles) { m_selectedList.add(title); }
					// The defaults are saved immediately so the record holds them before any edit;
					// a JSONException here is caught by the outer handler.
					m_mainJsonObject.put("MedicalBackgroundDetail",m_jsonArray);
					m_patientInfoVo.setMedicalBackgroundData(m_mainJsonObject.toString());
					try {
						m_patientInfoDao.updatePatientInfoData(m_patientInfoVo, new String[] {"nId"}, 
								new String[] {String.valueOf(Constants.m_selectedPatientId)});
					} catch (AppException e) {
						ApplicationCustomLogHandler.printErrorlog(e);
					}
				}
			} catch (JSONException e) {
				ApplicationCustomLogHandler.printErrorlog(e);
			}


		}
		return view;
	}

	/****
	 * This method will add the rows with parsed details to the screen
	 * @param string - Category Name
	 * @param string1 - Category Details
	 */
	private void addRowWithDetails(String string,String string1) {
		// The row view fields are overwritten on every call and end up pointing at the last row,
		// which is why the save handler below looks its views up again from the clicked row.
		m_tableRow = (TableRow) View.inflate(m_context, R.layout.table_row_for_medical_backgroud, null);

		m_tvTitle = (TextView) m_tableRow.findViewById(R.id.sl_tvTitle);
		m_tvTitle.setText(string);
		m_etDescription = (EditText) m_tableRow.findViewById(R.id.sl_etDescription);
		m_ivSave = (ImageView) m_tableRow.findViewById(R.id.sl_ivSave);

		// The tag is the row's position, and the save handler passes it on as the entry's Index.
		m_tableRow.setTag(m_count);
		if(string1!=null && string1.length()>0){
			m_etDescription.setText(string1);
		}else{
			m_etDescription.setHint("Tap Here to enter "+string+" details");
		}
		m_tlTable.addView(m_tableRow);
		// Rows after the first three, outside a reload, are new categories, so they are recorded
		// here in the selected list and the array. The three defaults are recorded by onCreateView
		// instead.
		if(m_count>2 && m_isUpdate==false){
			m_selectedList.add(string);
			m_jsonObject = new JSONObject();
			try {
				m_jsonObject.put("Title", string);
				m_jsonObject.put("Value", string1);
				m_jsonObject.put("Index", m_count);
			} catch (JSONException e) {
				ApplicationCustomLogHandler.printErrorlog(e);
			}
			m_jsonArray.put(m_jsonObject);
		}
		m_etDescription.setMovementMethod(new ScrollingMovementMethod());
		// Once the text runs past five lines, the ScrollView parent is told not to intercept the
		// touch so the text can scroll inside the field. Returning false keeps the normal EditText
		// handling.
		m_etDescription.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v instanceof EditText) {
					if(((EditText)v).getLineCount()>5){
						v.getParent().requestDisallowInterceptTouchEvent(true);
					}
				}
				return false;
			}
		});
		m_count++;
		m_ivSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The save icon sits one layout level inside the row, so two parents up is the
				// TableRow.
				TableRow vwParentRow = (TableRow) v.getParent().getParent();
				m_tvTitle = (TextView)vwParentRow.findViewById(R.id.sl_tvTitle);
				m_etDescription = (EditText)vwParentRow.findViewById(R.id.sl_etDescription);
				m_inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				updateMedicalDetails(m_tvTitle.getText().toString(), m_etDescription.getText().toString(),Integer.parseInt(vwParentRow.getTag().toString()),true);
			}
		});
	}

	/**
	 * This method converts a JSON array into a list of its JSON objects
	 * @param ja
	 * @return
	 */
	public static List<JSONObject> asList(final JSONArray ja) {
		// Items that are not JSON objects are skipped, so the list can be shorter than the array.
		final int len = ja.length();
		final ArrayList<JSONObject> result = new ArrayList<JSONObject>(len);
		for (int i = 0; i < len; i++) {
			final JSONObject obj = ja.optJSONObject(i);
			if (obj != null) {
				result.add(obj);
			}
		}
		return result;
	}

	/**
	 * This method returns a copy of the array without the item at the given index
	 * @param index
	 * @param ja
	 * @return
	 */
	public static JSONArray remove(final int index, final JSONArray ja) {
		final List<JSONObject> asList = asList(ja);
		// Throws IndexOutOfBoundsException if index is outside the list.
		asList.remove(index);
		final JSONArray ret = new JSONArray();
		for (final JSONObject obj : asList) {
			ret.put(obj);
		}
		return ret;
	}

	/**
	 * This method is used to update the data to the database
	 * based on the selected medical category or on the auto populated medical category
	 * @param string
	 * @param string1
	 * @param index
	 * @param isShowToast
	 */
	private void updateMedicalDetails(String string,String string1,int index, boolean isShowToast) {
		m_jsonObject = new JSONObject();
		try {
			// Every entry whose title matches, ignoring case, is removed, and j is stepped back
			// because remove shifts later entries down. For [A, B, A] and title A: removal at 0
			// gives [B, A], j returns to 0 and B is kept, then A at 1 is removed, leaving [B].
			for (int j = 0; j < m_jsonArray.length(); j++) {
				JSONObject jsonObject1 = m_jsonArray.getJSONObject(j);
				if(jsonObject1.getString("Title").equalsIgnoreCase(string)){
					m_jsonArray = remove(j, m_jsonArray);
					j--;
				}
			}
			m_jsonObject.put("Title", string);
			m_jsonObject.put("Value", string1);
			m_jsonObject.put("Index", index);
			// The replacement goes at the end of the array; display order comes from Index on the
			// next load.
			m_jsonArray.put(m_jsonObject);
			// put replaces any earlier array under the same key, so the whole current array is
			// written on each save.
			m_mainJsonObject.put("MedicalBackgroundDetail",m_jsonArray);
			m_patientInfoVo.setMedicalBackgroundData(m_mainJsonObject.toString());
			try {
				m_patientInfoDao.updatePatientInfoData(m_patientInfoVo, new String[] {"nId"}, 
						new String[] {String.valueOf(Constants.m_selectedPatientId)});
			} catch (AppException e) {
				ApplicationCustomLogHandler.printErrorlog(e);
				// On a failed database write the event is not tracked and no dialog is shown.
				return;
			}
			CommonUtils.trackEvent("New Symptoms", "Click", Constants.USER_EMAIL);
			if(isShowToast){
				DialogActivity.showDialog(m_context, string+" Saved.", true, 1);
			}
		} catch (JSONException e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
	}

	@Override
	public void onResume() {

		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		clearView();
		super.onDestroy();
	}

	@Override
	public void clearView() {
		// Any Throwable from unbinding is logged, so the references below are still cleared.
		try {
			ActivityHelper.unbindLayoutViews(m_rlMainContainer);
		} catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		this.m_rlMainContainer = null;
		this.m_inputMethodManager = null;
		this.m_patientInfoDao = null;
		this.m_patientInfoVo = null;
		this.m_patientInfoVos = null;
		this.m_context = null;
		m_tvTitle = null;
		m_etDescription = null;
		m_btnMore = null;
		m_ivSave = null;
		m_jsonArray = null;
		m_jsonObject = null;
		m_mainJsonObject = null;
		m_selectedList = null;
		m_tableRow = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 28 is the request code used when the selection screen is started in onClick.
		if(requestCode==28){
			if(resultCode==Activity.RESULT_OK){
				if(data!=null){
					String str = data.getStringExtra(getString(R.string.selected_category_data));
					// Each returned title becomes a new row and is saved at once. m_count-1 is the
					// tag just given to that row, so with m_count at 3 and titles "X,Y", X is
					// saved with Index 3 and Y with Index 4. Passing false suppresses a dialog per
					// title.
					String strings[] = CommonUtils.splitStringWithComma(str);
					for (int i = 0; i < strings.length; i++) {
						addRowWithDetails(strings[i],"");
						updateMedicalDetails(strings[i], "", m_count-1, false);
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sl_btnMore:{
			Intent intent = new Intent(m_context, MultipleSelctionActivity.class);
			intent.putExtra("Symptoms", true);
			// The current titles go with the request under "key", with the "Symptoms" flag set to
			// true.
			intent.putStringArrayListExtra("key", m_selectedList);
			startActivityForResult(intent, 28);
		}break;
		}
	}

}
