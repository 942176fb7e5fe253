package com.torvivel.patient_track.view;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.adapter.MedicineAdapter;
import com.torvivel.patienttracker.adapter.MedicineListAdapter;
import com.torvivel.patienttracker.common.ActivityHelper;
import com.torvivel.patienttracker.common.AddDrugDialog;
import com.torvivel.patienttracker.common.AppClearObjectListner;
import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.ApplicationConstant;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.CommonUtils;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.core.DialogActivity;
import com.torvivel.patienttracker.core.Listable;
import com.torvivel.patienttracker.dao.MedicineCategoryDao;
import com.torvivel.patienttracker.dao.MedicineDetailsDao;
import com.torvivel.patienttracker.dao.PatientMedicineDetailsDao;
import com.torvivel.patienttracker.vo.MedicineCategoryVo;
import com.torvivel.patienttracker.vo.MedicineDetailsVo;
import com.torvivel.patienttracker.vo.PatientMedicineDetailsVo;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * This class contains the list of medicine.
 */
public class MedicinesActivity extends BaseActivity implements View.OnClickListener, AppClearObjectListner
{
	/**
	 * Imageview for add button.
	 */
	private ImageView m_btnPurchase = null;

	/**
	 * Imageview for back button.
	 */
	private ImageView m_btnTopLeftButton = null;

	/**
	 * imageview.
	 */
	private ImageView m_btnEvent = null;

	/**
	 * Imageview for settings button.
	 */
	private ImageView m_btnSettings = null;

	/**
	 * Expandable list view to show the medicine.
	 */
	private ExpandableListView m_expandableListView = null;

	/**
	 * Adapter for the the Medicine list.
	 */
	private MedicineListAdapter m_medicineListAdapter;

	/**
	 * Textview for title we can use it as required.
	 */
	private TextView m_tvTitle = null;

	/**
	 * Linear Layout object.
	 */
	private LinearLayout m_llMainContainer = null;

	/**
	 * Context of the class.
	 */
	private Context m_context = null;

	/**
	 * object of action bar.
	 */
	private ActionBar m_actionBar = null;

	/**
	 * object of custom action bar layout.
	 */
	private View m_customActionBar = null;

	/**
	 * Adapter for the the Medicine list.
	 */
	private MedicineAdapter m_medicineAdapter = null;

	/**
	 * Text view to show no medicine data to user
	 */
	private TextView m_tvNoMedicine = null;

	/**
	 * Medicine details dao to get medicine details data.
	 */
	private MedicineDetailsDao m_medicineDetailsDao = null;

	/**
	 * ArrayList for the medicine data.
	 */
	private ArrayList<MedicineDetailsVo> m_medicineDetailsVos = null;

	/**
	 * Group header for medicineGroupData.
	 */
	private ArrayList<String> m_medicineGroupHeader;

	/**
	 * List of all medicine in all category.
	 */
	private static Hashtable<String, ArrayList<MedicineDetailsVo>> m_medicineGroupData;

	/**
	 * Ids of the medicines in each category.
	 */
	private static Hashtable<String, ArrayList<Integer>> m_medicineGroupDataId;

	/**
	 * Names of all medicine categories.
	 */
	private ArrayList<String> m_searchNameList;

	/**
	 * Category currently being loaded.
	 */
	private String m_searchItems;

	/**
	 * Medicines of the current category.
	 */
	private ArrayList<MedicineDetailsVo> m_scheduleMedicineVos;

	/**
	 * Ids of the medicines of the current category.
	 */
	private ArrayList<Integer> m_recordId;

	/**
	 * This is the method to clear all the view and variables.
	 */
	@Override
	public void clearView()
	{
		// Unbind errors are caught and printed so that the view and data references below are
		// still cleared.
		try
		{
			ActivityHelper.unbindLayoutViews(m_llMainContainer);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		m_llMainContainer = null;
		m_btnPurchase = null;
		m_btnSettings = null;
		m_btnTopLeftButton = null;
		m_tvTitle = null;
		m_btnEvent = null;
		m_context = null;
		m_actionBar = null;
		m_customActionBar = null;
		m_medicineAdapter = null;
		m_tvNoMedicine = null;
		m_medicineDetailsDao = null;
		m_medicineDetailsVos = null;
	}

	/**
	 * Initialize the customized action bar.
	 */
	public void initCustomizedActionBar()
	{
		// This must run before setContentView, which is why onCreate calls this method first.
		// Requesting a window feature after content is added throws.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The window is two thirds of the screen width, using integer division. For example, 1080
		// gives 1080 - 360 = 720, and 1000 gives 1000 - 333 = 667.
		lp.width = ApplicationConstant.screenWidth - (ApplicationConstant.screenWidth / 3);
		lp.alpha = 1;
		// Content behind the window is dimmed by half. This only takes effect because
		// FLAG_DIM_BEHIND was set above.
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);

		m_actionBar = getActionBar();
		m_customActionBar = getLayoutInflater().inflate(R.layout.custom_actionbar, null);
		m_actionBar.setCustomView(m_customActionBar);

		m_actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		m_actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		m_btnTopLeftButton = (ImageView) m_customActionBar.findViewById(R.id.ca_btnTopLeftButton);
		m_btnSettings = (ImageView) m_customActionBar.findViewById(R.id.ca_btnSettings);
		m_btnPurchase = (ImageView) m_customActionBar.findViewById(R.id.ca_btnPurchase);
		m_tvTitle = (TextView) m_customActionBar.findViewById(R.id.ca_tvTitle);

		m_btnSettings.setVisibility(View.GONE);
		m_tvTitle.setText(getString(R.string.title_medicine));
		m_btnEvent = (ImageView) m_customActionBar.findViewById(R.id.ca_btnEvent);
		m_btnEvent.setVisibility(View.GONE);
		m_btnPurchase.setImageResource(R.drawable.btn_add);
		m_btnTopLeftButton.setImageResource(R.drawable.btn_done);
		m_btnPurchase.setOnClickListener(this);
		m_btnTopLeftButton.setOnClickListener(this);
	}

	/**
	 * This is the method to get all medicine in all category.
	 */
	public void fillAllMedicineList()
	{

		try
		{
			// Headers and group data are emptied before refilling, so a reload after adding a drug
			// does not repeat category headers.
			m_medicineGroupHeader.clear();
			m_medicineGroupData.clear();
			m_searchNameList = getMedicineByTag();

			if (null != m_searchNameList && m_searchNameList.size() > 0)
			{

				for (int j = 0; j < m_searchNameList.size(); j++)
				{
					// Each category has its own try, so a failure in one category skips only that
					// category and the rest still load.
					try
					{
						m_searchItems = m_searchNameList.get(j);
						m_scheduleMedicineVos = m_medicineDetailsDao.getMedicineCategoryNames(m_searchItems,
								Constants.m_selectedPatientId);
						m_recordId = new ArrayList<Integer>();
						// A category with no medicines gets no header, so the list shows only
						// groups that have children.
						if (m_scheduleMedicineVos.size() > 0)
						{
							m_medicineGroupHeader.add(m_searchItems);
							for (int i = 0; i < m_scheduleMedicineVos.size(); i++)
							{
								// Ids are added in the same order as the medicines, so index i in
								// the id list matches index i in the medicine list.
								m_recordId.add(Integer.valueOf(m_scheduleMedicineVos.get(i).getId()));
								checkforAssginedMedicine(m_scheduleMedicineVos);
							}

							m_medicineGroupData.put(m_searchItems, m_scheduleMedicineVos);
							m_medicineGroupDataId.put(m_searchItems, m_recordId);

						}
					}
					catch (Throwable t)
					{
						t.printStackTrace();
					}
				}

			}

			// The adapter is rebuilt on every fill. When no category has medicines, it is built
			// over empty data.
			m_medicineListAdapter = new MedicineListAdapter(m_context, m_medicineGroupHeader, m_expandableListView,
					m_medicineGroupData);
			m_expandableListView.setAdapter(m_medicineListAdapter);
			m_tvNoMedicine.setVisibility(m_medicineGroupHeader.size() > 0 ? View.GONE : View.VISIBLE);

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

	}

	/**
	 * Marks the medicines of the given list that are assigned to a patient.
	 * 
	 * @param medicineVos
	 *            : ArrayList of medicine object.
	 */
	private void checkforAssginedMedicine(ArrayList<MedicineDetailsVo> medicineVos)
	{
		PatientMedicineDetailsDao patientMedicineDetailsDao = new PatientMedicineDetailsDao(m_context);
		ArrayList<PatientMedicineDetailsVo> patientMedicineDetailsVoList = new ArrayList<PatientMedicineDetailsVo>();
		try
		{
			patientMedicineDetailsVoList = patientMedicineDetailsDao.getPatientMedicineDetailsData(null, null, null,
					null, null, null);
		}
		catch (AppException e)
		{
			ApplicationCustomLogHandler.printErrorlog(e);
		}

		// A medicine is marked as assigned when its id equals the medicine id of any returned
		// patient medicine row. If the fetch failed, the list is empty and nothing is marked.
		// Flags are only ever set to true here.
		for (int i = 0; i < medicineVos.size(); i++)
		{
			for (int j = 0; j < patientMedicineDetailsVoList.size(); j++)
			{
				if (medicineVos.get(i).getId() == patientMedicineDetailsVoList.get(j).getMedicineId())
				{
					medicineVos.get(i).setAssigned(true);
				}
			}
		}
	}

	/**
	 * Returns the names of all medicine categories.
	 */
	private ArrayList<String> getMedicineByTag()
	{

		ArrayList<String> stringList = new ArrayList<String>();

		MedicineCategoryDao medicineCategoryDao = new MedicineCategoryDao(m_context);
		ArrayList<Listable> medicineCategoryVoList = new ArrayList<Listable>();
		try
		{
			medicineCategoryVoList = medicineCategoryDao.getMedicineCategoryData(null, null, null, null, null, null);
		}
		catch (AppException e)
		{
			e.printStackTrace();
		}
		// If the category query throws, the list stays empty and an empty name list is returned.
		for (int i = 0; i < medicineCategoryVoList.size(); i++)
		{
			// Every Listable returned is cast to MedicineCategoryVo, so any other type throws
			// ClassCastException.
			stringList.add(((MedicineCategoryVo) medicineCategoryVoList.get(i)).getCategoryName());
		}

		return stringList;
	}

	/**
	 * Method to handle different events on this screen like Onclick.
	 * 
	 * @param view
	 *            object of view.
	 */
	@Override
	public void onClick(View view)
	{

		switch (view.getId())
		{
		case R.id.ca_btnPurchase:
			Intent intent = new Intent(this, AddDrugDialog.class);
			// The dialog gets action 10 here and action 11 from a child click. Both use request
			// code 1, so onActivityResult reloads the list after either one.
			intent.putExtra(getString(R.string.intent_action), 10);
			startActivityForResult(intent, 1);
			break;
		case R.id.ca_btnTopLeftButton:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Method for overriding the on activity result method.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1 with RESULT_OK reloads the list. A cancelled dialog leaves it
		// unchanged.
		if ((requestCode == 1) && (resultCode == RESULT_OK))
		{
			fillAllMedicineList();
		}
	}

	/**
	 * This is the method called to create the activity for the first time.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initCustomizedActionBar();
		setContentView(R.layout.add_medicine_layout);
		CommonUtils.initGoogleAnalytics(getApplicationContext());
		m_context = this;

		m_llMainContainer = (LinearLayout) findViewById(R.id.ma_llMainContainer);
		m_expandableListView = (ExpandableListView) findViewById(R.id.ma_lvMedicineList);
		m_medicineGroupHeader = new ArrayList<String>();
		m_medicineGroupData = new Hashtable<String, ArrayList<MedicineDetailsVo>>();
		m_medicineGroupDataId = new Hashtable<String, ArrayList<Integer>>();
		m_tvNoMedicine = (TextView) findViewById(R.id.ma_tvNoMedicine);
		m_medicineDetailsDao = new MedicineDetailsDao(m_context);
		m_medicineDetailsVos = new ArrayList<MedicineDetailsVo>();
		try
		{
			m_medicineDetailsVos = m_medicineDetailsDao.getMedicineDetailsData(null, null, null, null, null, null);
		}
		catch (AppException e)
		{
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		m_medicineAdapter = new MedicineAdapter(m_medicineDetailsVos, m_context);

		// The check is on all stored medicines. The list is filled only when at least one exists.
		if (m_medicineAdapter.getCount() > 0)
		{
			m_tvNoMedicine.setVisibility(View.GONE);
			m_expandableListView.setVisibility(View.VISIBLE);
			fillAllMedicineList();
		}
		else
		{
			m_tvNoMedicine.setVisibility(View.VISIBLE);
		}

			// Create listener for click event on the list items.
			m_expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
			{
				@Override
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
				{
					// The medicine id comes from the adapter by group and child position. It must
					// be numeric or parseInt below throws.
					String childMedID = m_medicineListAdapter.getChildMedIdFromDB(groupPosition, childPosition).toString();
					PatientMedicineDetailsDao patientMedicineDetailsDao1 = new PatientMedicineDetailsDao(m_context);

					// A medicine already assigned to a patient shows only a message dialog and
					// never opens the edit dialog.
					boolean isExist = patientMedicineDetailsDao1.checkMedicine(Integer.parseInt(childMedID));
					if (!isExist)
					{
						Intent i = new Intent(m_context, AddDrugDialog.class);
						i.putExtra(m_context.getString(R.string.intent_action), 11);
						i.putExtra(m_context.getString(R.string.intent_position), Integer.parseInt(childMedID));
						((MedicinesActivity) m_context).startActivityForResult(i, 1);
					}
					else
					{
						DialogActivity.showDialog(m_context,
								m_context.getString(R.string.medi_assigned_patient), true, 1);
					}

					// Returning false leaves the click unconsumed.
					return false;
				}
			});
	}

	/**
	 * This is the method called when the activity destroyed.
	 */
	@Override
	public void onDestroy()
	{
		// References are cleared before the superclass tears down the activity.
		clearView();
		super.onDestroy();
	}

	/**
	 * This is the method called when the activity start or resume.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		CommonUtils.trackScreen("MedicineScreen", "MedicinesActivity");
	}

	/**
	 * This is the method to handle touch events.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Returning false means the activity never consumes touch events.
		return false;
	}
}
