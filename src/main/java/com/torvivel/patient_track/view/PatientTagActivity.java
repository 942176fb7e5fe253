/*
 * Shows a dimmed, two-thirds-width window that lists patient categories from PatientCategoryDao
 * and marks each category already used by a patient so it cannot be edited. onCreate loads the
 * list, flags the assigned entries through checkForAssignedCategory and hands the same list to a
 * CategoryAdapter. The adapter's callback either shows a failure dialog or opens AddCategoryDialog
 * in edit mode. The action bar's add button opens AddCategoryDialog in add mode, and both launches
 * use request code 1; a RESULT_OK reply triggers refreshList, which reloads and re-flags the data.
 * onDestroy calls clearView to release views and references.
 */
package com.torvivel.patient_track.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.adapter.CategoryAdapter;
import com.torvivel.patienttracker.common.ActivityHelper;
import com.torvivel.patienttracker.common.AddCategoryDialog;
import com.torvivel.patienttracker.common.AppClearObjectListner;
import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.ApplicationConstant;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.CommonUtils;
import com.torvivel.patienttracker.core.CallbackListener;
import com.torvivel.patienttracker.core.DialogActivity;
import com.torvivel.patienttracker.core.Listable;
import com.torvivel.patienttracker.dao.PatientCategoryDao;
import com.torvivel.patienttracker.dao.PatientInfoDao;
import com.torvivel.patienttracker.vo.PatientCategoryVo;

import java.util.ArrayList;

public class PatientTagActivity extends BaseActivity implements View.OnClickListener,
		AppClearObjectListner, AdapterView.OnItemClickListener {
	
	private RecyclerView m_lvCatlist = null;
	private Context m_context = null;
	private ImageView m_btnTopLeftButton, m_btnSettings,
			m_btnPurchase;
	private TextView m_tvTitle = null;
	private LinearLayout m_llMainContainer = null;
	private CategoryAdapter m_categoryAdapter = null;
	private ActionBar m_actionBar = null;
	private View m_customActionBar = null;
	private ImageView m_btnEvent;
	private PatientCategoryDao m_patientCategoryDao = null;
	/**
	 * Shared by the adapter callback, onItemClick and refreshList, so positions from either click
	 * path index into whichever list was loaded last.
	 */
	private ArrayList<Listable> m_patientCategoryVos = null;
	private PatientInfoDao m_patientInfoDao = null;

	/**
	 * @param exclude
	 *            : The ArrayList of categories to check.
	 * 
	 *            This method sets the IsAssigned field to true for every
	 *            category that is assigned to a patient.
	 */
	private void checkForAssignedCategory(ArrayList<Listable> exclude) {
		// Runs only when the field list is non-null and non-empty, but walks the argument; every
		// caller passes m_patientCategoryVos, so both are the same list. Each entry is cast to
		// PatientCategoryVo and gets one checkPatientCategoty query, and flags are only ever set
		// to true, never cleared.
		int catId;
		if (m_patientCategoryVos != null && m_patientCategoryVos.size() > 0) {
			for (int i = 0; i < exclude.size(); i++) {
				catId = ((PatientCategoryVo) exclude.get(i)).getId();
				if (m_patientInfoDao.checkPatientCategoty(catId)) {
					((PatientCategoryVo) exclude.get(i)).setIsAssigned(true);
				}
			}
		}
	}

	/**
	 * clean unused data
	 * 
	 */
	@Override
	public void clearView() {
		// The unbind is wrapped in a Throwable catch so that a failure there still lets the fields
		// below be nulled.
		try {
			ActivityHelper.unbindLayoutViews(m_llMainContainer);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		m_llMainContainer = null;
		m_btnPurchase = null;
		m_btnSettings = null;
		m_btnTopLeftButton = null;
		m_tvTitle = null;
		m_btnEvent = null;
		m_customActionBar = null;
		m_actionBar = null;
		m_categoryAdapter = null;
		m_lvCatlist = null;
		m_patientCategoryDao = null;
		m_patientCategoryVos = null;
	}

	/**
	 * Configures the customized actionbar for this screen.
	 * 
	 * 
	 */
	public void initCustomizedActionBar() {
		// requestWindowFeature must run before any content is set, which is why onCreate calls
		// this method ahead of setContentView.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The window width is the screen width minus a third of it, using integer division: 1080
		// gives 1080 - 360 = 720, and 1000 gives 1000 - 333 = 667. A dimAmount of 0.5 half-darkens
		// whatever lies behind the window.
		params.width = ApplicationConstant.screenWidth
				- ApplicationConstant.screenWidth / 3;
		params.alpha = 1.0f;
		params.dimAmount = 0.5f;
		getWindow().setAttributes(params);

		m_actionBar = getActionBar();
		m_customActionBar = getLayoutInflater().inflate(
				R.layout.custom_actionbar, null);
		m_actionBar.setCustomView(m_customActionBar);
		m_actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		m_actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		// The settings and event buttons are hidden. The purchase slot is reused as the add button
		// and the top-left slot as the done button, and both are routed to onClick.
		m_btnTopLeftButton = (ImageView) m_customActionBar
				.findViewById(R.id.ca_btnTopLeftButton);

		m_btnSettings = (ImageView) m_customActionBar
				.findViewById(R.id.ca_btnSettings);
		m_btnPurchase = (ImageView) m_customActionBar
				.findViewById(R.id.ca_btnPurchase);
		m_tvTitle = (TextView) m_customActionBar.findViewById(R.id.ca_tvTitle);
		m_btnSettings.setVisibility(View.GONE);
		m_tvTitle.setText(getString(R.string.title_patient_tag));
		m_btnEvent = (ImageView) m_customActionBar
				.findViewById(R.id.ca_btnEvent);
		m_btnEvent.setVisibility(View.GONE);

		m_btnPurchase.setImageResource(R.drawable.btn_add);
		m_btnTopLeftButton.setImageResource(R.drawable.btn_done);
		m_btnPurchase.setOnClickListener(this);
		m_btnTopLeftButton.setOnClickListener(this);
	}

	

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every launch of AddCategoryDialog here uses request code 1, so a successful add or edit
		// reloads the list; cancelled results leave it as it is.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			refreshList();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ca_btnTopLeftButton:
			finish();
			break;
		// Action value 4 opens AddCategoryDialog without any category id or name, unlike the edit
		// launches, which pass 7 with both.
		case R.id.ca_btnPurchase:
			Intent intent = new Intent(PatientTagActivity.this,
					AddCategoryDialog.class);
			intent.putExtra(getString(R.string.intent_action), 4);
			startActivityForResult(intent, 1);
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCustomizedActionBar();
		setContentView(R.layout.patient_tag_layout);
		CommonUtils.initGoogleAnalytics(getApplicationContext());
		m_context = this;
		m_llMainContainer = (LinearLayout) findViewById(R.id.pta_llMainContainer);
		m_lvCatlist = findViewById(R.id.pta_lvPatientCategoryList);
		m_lvCatlist.setLayoutManager(new LinearLayoutManager(this));

		m_patientCategoryDao = new PatientCategoryDao(m_context);
		// Preset to an empty list so that, if the DAO throws, the assigned check and the adapter
		// still receive a non-null list.
		m_patientCategoryVos = new ArrayList<Listable>();
		m_patientInfoDao = new PatientInfoDao(m_context);
		try {
			m_patientCategoryVos = m_patientCategoryDao
					.getPatientCategoryData(null, null, null, null, null, null);
		} catch (AppException e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		checkForAssignedCategory(m_patientCategoryVos);
		// The callback receives an adapter position and looks it up in the field at click time, so
		// it sees the list that refreshList last stored.
		m_categoryAdapter = new CategoryAdapter(m_patientCategoryVos, m_context,
				1, new CallbackListener() {
					@Override
					public void setCallback(final int position) {
						// Categories flagged as assigned are not opened for editing; the failure
						// message dialog is shown instead.
						if (((PatientCategoryVo) m_patientCategoryVos.get(position)).getIsAssigned()) {
							DialogActivity.showDialog(m_context,
									m_context
											.getString(R.string.edit_patient_tag_failure_msg),
									true, 1);
						} else {
							Intent intent = new Intent(m_context,
									AddCategoryDialog.class);
							// Edit mode passes action 7, with the category's id under the
							// intent_position key and its name under intent_name.
							intent.putExtra(
									m_context.getString(R.string.intent_action),
									7);
							intent.putExtra(
									m_context
											.getString(R.string.intent_position),
									((PatientCategoryVo) m_patientCategoryVos.get(position)).getId());
							intent.putExtra(m_context
									.getString(R.string.intent_name),
									((PatientCategoryVo) m_patientCategoryVos.get(position))
											.getPatientCategoryName());
							startActivityForResult(intent, 1);
						}
					}
				});
		m_lvCatlist.setAdapter(m_categoryAdapter);
	
	}

	/**
	 * Clears the views before the activity is destroyed.
	 * 
	 * 
	 */
	@Override
	public void onDestroy() {
		clearView();
		super.onDestroy();
	}

	/**
	 * Mirrors the adapter callback in onCreate, with the same assigned check, the same edit extras
	 * and the same request code, so a change to one path needs the same change in the other.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (((PatientCategoryVo) m_patientCategoryVos.get(position)).getIsAssigned()) {
			DialogActivity.showDialog(m_context,
					m_context.getString(R.string.edit_patient_tag_failure_msg),
					true, 1);
		} else {
			Intent intent = new Intent(m_context, AddCategoryDialog.class);
			intent.putExtra(m_context.getString(R.string.intent_action),
					7);
			intent.putExtra(m_context.getString(R.string.intent_position),
					((PatientCategoryVo) m_patientCategoryVos.get(position)).getId());
			intent.putExtra(m_context.getString(R.string.intent_name),
					((PatientCategoryVo) m_patientCategoryVos.get(position)).getPatientCategoryName());
			startActivityForResult(intent, 1);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		CommonUtils.trackScreen("PatientTagScreen", "PatientTagActivity");
	}

	/**
	 * this method is used to reload categories list.
	 */
	public void refreshList() {
		try {
			// If the reload throws, the previous list stays in the field and is flagged and set on
			// the adapter again.
			m_patientCategoryVos = m_patientCategoryDao
					.getPatientCategoryData(null, null, null, null, null, null);
		} catch (AppException e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		checkForAssignedCategory(m_patientCategoryVos);
		// setData swaps the adapter's list before notifyDataSetChanged redraws every row.
		m_categoryAdapter.setData(m_patientCategoryVos);
		m_categoryAdapter.notifyDataSetChanged();
	}

	/**
	 * Touch events are not handled by this screen.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false without calling super skips the base Activity handling, which can finish
		// a floating window when the user touches outside it.
		return false;
	}
}
