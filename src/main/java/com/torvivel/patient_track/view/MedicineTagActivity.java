/*
 * Shows the medicine categories in a RecyclerView inside a narrowed, dimmed window, where the user
 * can add a category or edit one that no medicine uses. onCreate loads all categories through
 * MedicineCategoryDao, marks the assigned ones by asking MedicineDetailsDao, and hands the list
 * and a click callback to CategoryAdapter. Adding and editing both open AddCategoryDialog with
 * request code 1. An OK result triggers refreshList, which reloads, re-marks and pushes the new
 * list into the same adapter. Both the callback and onItemClick refuse to edit an assigned
 * category and show an error dialog instead.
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
import com.torvivel.patienttracker.dao.MedicineCategoryDao;
import com.torvivel.patienttracker.dao.MedicineDetailsDao;
import com.torvivel.patienttracker.vo.MedicineCategoryVo;

import java.util.ArrayList;

public class MedicineTagActivity extends BaseActivity implements
		View.OnClickListener, AppClearObjectListner,AdapterView.OnItemClickListener{
	
	private Context m_context = null;
	
	private CategoryAdapter m_categoryAdapter = null;

	private RecyclerView m_lvCatlist;

	private LinearLayout m_llMainContainer = null;
	
	private ActionBar m_actionBar = null;
	
	private View m_customActionBar = null;
	
	private ImageView m_btnTopLeftButton;
	
	private TextView m_tvTitle;
	
	private ImageView m_btnPurchase, m_btnEvent,m_btnSettings;
	
	private MedicineCategoryDao m_medicineCategoryDao = null;
	
	/**
	 * Holds Listable items that the code casts to MedicineCategoryVo everywhere, so only that type
	 * may be stored here.
	 */
	private ArrayList<Listable> m_medicineCategoryVos = null;
	
	/**
	 * Check if some medicine are assigned to a category
	 * @param categoryVoList
	 */
	private void checkForAssginedCategory(ArrayList<Listable> categoryVoList){
		// A new detail DAO is built on each call. A category counts as assigned when checkTag
		// returns true for its id. This method only ever sets the flag to true and never resets
		// it.
		MedicineDetailsDao medicineDetailsDao = new MedicineDetailsDao(m_context);
		for(int i =0;i<categoryVoList.size();i++){
			if(medicineDetailsDao.checkTag(((MedicineCategoryVo)categoryVoList.get(i)).getId())){
				((MedicineCategoryVo)categoryVoList.get(i)).setIsAssigned(true);
			}
		}
	
	}

	@Override
	public void clearView() {
		
		try {
			ActivityHelper.unbindLayoutViews(m_llMainContainer);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		m_llMainContainer = null;
		m_btnPurchase = null;
		m_btnSettings = null;
		m_btnTopLeftButton = null;
		m_categoryAdapter = null;
		m_lvCatlist = null;
		m_tvTitle = null;
		m_customActionBar = null;
		m_actionBar = null;
		m_context = null;
		m_btnEvent = null;
		m_medicineCategoryVos = null;
		m_medicineCategoryDao = null;
	}
	
	/**
	 * Fitted customized actionbar in this activity
	 */
  
	public void initCustomizedActionBar() 
	{
		// requestWindowFeature must precede setContentView, which is why onCreate calls this
		// method before setting the layout.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		getWindow().setFlags(
	    		WindowManager.LayoutParams.FLAG_DIM_BEHIND, 
	    		WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	    
		WindowManager.LayoutParams params = getWindow().getAttributes();
	    // Integer division trims a third of the screen width. For example, 1080 becomes 1080 - 360
	    // = 720, and 1000 becomes 1000 - 333 = 667.
	    params.width = ApplicationConstant.screenWidth 
	    - (ApplicationConstant.screenWidth/3);
	    params.alpha = 1.0f;
	    // Because FLAG_DIM_BEHIND is set, the content behind this window is darkened to half
	    // strength while this window stays fully opaque.
	    params.dimAmount = 0.50f;
	    getWindow().setAttributes((android.view.WindowManager.LayoutParams) params); 
		
		
		// action bar
		m_actionBar = getActionBar();

		m_customActionBar = getLayoutInflater().inflate(
				R.layout.custom_actionbar, null);
		m_actionBar.setCustomView(m_customActionBar);
		m_actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		m_actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		m_btnTopLeftButton = (ImageView) m_customActionBar
				.findViewById(R.id.ca_btnTopLeftButton);
		m_btnSettings = (ImageView)m_customActionBar
		        .findViewById(R.id.ca_btnSettings);
		m_btnPurchase = (ImageView)m_customActionBar
				.findViewById(R.id.ca_btnPurchase);
		m_tvTitle = (TextView) m_customActionBar
				.findViewById(R.id.ca_tvTitle);
		m_btnSettings.setVisibility(View.GONE);
		m_tvTitle.setText(getString(R.string.title_medicine_tag));
		m_btnEvent = (ImageView) m_customActionBar
				.findViewById(R.id.ca_btnEvent);
		m_btnEvent.setVisibility(View.GONE);
		// The purchase slot is reused as the add button, and the top-left slot as a done button
		// that finishes the activity.
		m_btnPurchase.setImageResource(R.drawable.btn_add);
		m_btnTopLeftButton.setImageResource(R.drawable.btn_done);
		m_btnPurchase.setOnClickListener(this);
		m_btnTopLeftButton.setOnClickListener(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request 1 reloads the list, so a cancelled add or edit leaves it
		// as it was.
		if(requestCode==1&&resultCode==Activity.RESULT_OK){
			refreshList();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ca_btnTopLeftButton:
			finish();
			break;
		case R.id.ca_btnPurchase:
			Intent intent= new Intent(this,AddCategoryDialog.class);
			// Action value 5 opens the dialog for adding. Editing uses 9 and also passes the
			// category id and name, all under keys read from string resources.
			intent.putExtra(getString(R.string.intent_action), 5);
			startActivityForResult(intent,1);
			break;

		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCustomizedActionBar();
		setContentView(R.layout.medicine_tag_layout);
		CommonUtils.initGoogleAnalytics(getApplicationContext());
		m_context = this;
		m_llMainContainer = (LinearLayout)findViewById(R.id.mta_llMainContainer);
		m_lvCatlist = (RecyclerView)findViewById(R.id.mta_lvMedicineCategoryList);
		m_lvCatlist.setLayoutManager(new LinearLayoutManager(this));

		m_medicineCategoryDao = new MedicineCategoryDao(m_context);

		// If the query below throws, this empty list stays in place and the adapter starts empty.
		m_medicineCategoryVos = new ArrayList<Listable>();

		try {
			m_medicineCategoryVos = m_medicineCategoryDao
					.getMedicineCategoryData(null, null, null, null, null, null);

		} catch (AppException e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		checkForAssginedCategory(m_medicineCategoryVos);
		// The callback indexes m_medicineCategoryVos by adapter position. Because it reads the
		// field each time, it follows the list that refreshList swaps in.
		m_categoryAdapter = new CategoryAdapter(m_medicineCategoryVos, m_context,
				2,
				new CallbackListener() {
					@Override
					public void setCallback(int position) {
						if(((MedicineCategoryVo)m_medicineCategoryVos.get(position)).getIsAssigned()){
							DialogActivity.showDialog(m_context, m_context.getString(R.string.edit_medicine_tag_failure_msg), true,1);
						}else{
							Intent intent= new Intent(m_context,AddCategoryDialog.class);
							intent.putExtra(m_context.getString(R.string.intent_action), 9);
							intent.putExtra(m_context.getString(R.string.intent_position), ((MedicineCategoryVo)m_medicineCategoryVos.get(position)).getId());
							intent.putExtra(m_context.getString(R.string.intent_name), ((MedicineCategoryVo)m_medicineCategoryVos.get(position)).getCategoryName());
							startActivityForResult(intent,1);
						}
					}
				});

		m_lvCatlist.setAdapter(m_categoryAdapter);
	}

	@Override
	public void onDestroy() {
		clearView();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View arg1, final int pos,
			long arg3) {
		// Applies the same rule as the adapter callback: assigned categories show the failure
		// dialog, and others open the editor with action 9.
		if(((MedicineCategoryVo)m_medicineCategoryVos.get(pos)).getIsAssigned()){
			DialogActivity.showDialog(m_context, m_context.getString(R.string.edit_medicine_tag_failure_msg), true,1);
		}else{
			Intent intent= new Intent(m_context,AddCategoryDialog.class);
			intent.putExtra(m_context.getString(R.string.intent_action), 9);
			intent.putExtra(m_context.getString(R.string.intent_position), ((MedicineCategoryVo)m_medicineCategoryVos.get(pos)).getId());
			intent.putExtra(m_context.getString(R.string.intent_name), ((MedicineCategoryVo)m_medicineCategoryVos.get(pos)).getCategoryName());
			startActivityForResult(intent,1);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// tracking screen
		CommonUtils.trackScreen("MedicineTagScreen", "MedicineTagActivity");
	}
	
	/**
	 * Refresh List 
	 */
	public void refreshList() {
		try {
			// On a DAO failure the previous list is kept, then re-marked and redisplayed.
			m_medicineCategoryVos = m_medicineCategoryDao
					.getMedicineCategoryData(null, null, null, null, null, null);

		} catch (AppException e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		checkForAssginedCategory(m_medicineCategoryVos);
		// The whole list is replaced, so notifyDataSetChanged redraws every row rather than any
		// single change.
		m_categoryAdapter.setData(m_medicineCategoryVos);
		m_categoryAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch that reaches the activity is reported as not consumed.
		return false;
	}
	
}
