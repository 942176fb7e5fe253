/*
 * Lists stored appointment events in a RecyclerView inside a dimmed, narrowed window and lets the
 * user add one through AddEventDialog. The events are read from EventDetailsDao. fillListView
 * builds a fresh adapter, while refreshList, run on every onResume, reuses the existing adapter
 * and swaps its data. Both switch between the list and a no-event text when the query returns
 * nothing. An OK result from the add dialog (request code 1) runs fillListView again, and
 * onDestroy unbinds the layout and drops every reference.
 */
package com.torvivel.patient_track.view;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.adapter.EventDetailsAdapter;
import com.torvivel.patienttracker.common.ActivityHelper;
import com.torvivel.patienttracker.common.AddEventDialog;
import com.torvivel.patienttracker.common.AppClearObjectListner;
import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.ApplicationConstant;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.CommonUtils;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.dao.EventDetailsDao;
import com.torvivel.patienttracker.vo.EventDetailsVo;

import java.util.ArrayList;

public class EventActivity extends BaseActivity implements AppClearObjectListner, OnClickListener,OnItemClickListener {
	private Context m_context = null;
	private ImageView m_btnTopLeftButton=null ,m_btnSettings=null,m_btnPurchase=null,m_btnEvent=null;
	private ActionBar m_actionBar = null ;
	private View m_customActionBar =null ;
	private TextView m_tvTitle =null ;
	private RelativeLayout m_rlMainContainer = null ;
	private TextView m_tvNoEventAvailable = null ;	
	private RecyclerView m_rvEventList=null;
	private EventDetailsDao m_eventDetailsDao = null ;
	private ArrayList<EventDetailsVo> m_eventDetailsVos = null ;
	/**
	 * Created in fillListView or lazily in refreshList; kept as a field so later refreshes update
	 * it in place instead of replacing it.
	 */
	private EventDetailsAdapter m_eventDetailsAdapter = null ;
	
	/**
	 * This method is called to destroy the all Views .
	 */
	@Override
	public void clearView() {
		try {
			// Unbinding is wrapped in a Throwable catch so a failure there never stops the
			// remaining references from being cleared.
			ActivityHelper.unbindLayoutViews(m_rlMainContainer);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		m_rlMainContainer = null;
		m_actionBar=null;
		m_context = null ;
		m_customActionBar=null;
		m_btnPurchase=null;
		m_btnSettings=null;
		m_btnTopLeftButton=null;
		m_btnEvent=null;
		m_tvTitle=null;
		m_eventDetailsAdapter=null;
		m_eventDetailsVos=null;
		m_eventDetailsDao=null;
		m_tvNoEventAvailable = null;
		m_rvEventList=null;
	}
	
	public void fillListView(){
		try {
			// Passes null for all six arguments of the DAO query.
			m_eventDetailsVos=m_eventDetailsDao.getEventDetailsData(null,null,null,null,null,null);
			
			// A null or empty result shows the empty-state text instead of the list; with at least
			// one event a new adapter is built and attached.
			if(m_eventDetailsVos!=null && m_eventDetailsVos.size()>0){
				m_rvEventList.setVisibility(View.VISIBLE);
				m_tvNoEventAvailable.setVisibility(View.GONE);
				m_eventDetailsAdapter = new EventDetailsAdapter(this, m_eventDetailsVos);
				m_rvEventList.setAdapter(m_eventDetailsAdapter);
			}else{
				m_tvNoEventAvailable.setVisibility(View.VISIBLE);
				m_rvEventList.setVisibility(View.GONE);
			}
		} catch (AppException e) {
			// On a DAO failure the error is only logged, and both views keep their current
			// visibility.
			ApplicationCustomLogHandler.printErrorlog(e);
		}
	}
	
	/**
	 * This method is used for initialize the customized action bar
	 */
	public void initCustomizedActionBar() {
		
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		getWindow().setFlags(
		android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND,
		android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams wmlp = getWindow().getAttributes();
		int nInsetScreenWidth = 0;
		// Keeps two thirds of the screen width: with screenWidth 900 the inset is 300 and the
		// window 600 wide.
		nInsetScreenWidth=ApplicationConstant.screenWidth/3;
		wmlp.width = ApplicationConstant.screenWidth-nInsetScreenWidth;
		
		wmlp.alpha = 1.0f;
		wmlp.dimAmount = .5f;
		getWindow().setAttributes(wmlp);

		m_actionBar = getActionBar();
		m_customActionBar = getLayoutInflater().inflate(R.layout.custom_actionbar, null);
		m_actionBar.setCustomView(m_customActionBar);
		m_actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		m_actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		m_btnTopLeftButton=(ImageView)m_customActionBar.findViewById(R.id.ca_btnTopLeftButton);
		m_btnSettings=(ImageView)m_customActionBar.findViewById(R.id.ca_btnSettings);
		m_btnPurchase=(ImageView)m_customActionBar.findViewById(R.id.ca_btnPurchase);
		m_btnEvent=(ImageView)m_customActionBar.findViewById(R.id.ca_btnEvent);
		m_tvTitle=(TextView)m_customActionBar.findViewById(R.id.ca_tvTitle);
		m_btnSettings.setVisibility(View.GONE);
		m_btnEvent.setVisibility(View.GONE);
		
		m_tvTitle.setText(getString(R.string.title_appointment));
		// The purchase slot is reused as the add-event button and the top-left one as done; both
		// route to onClick.
		m_btnPurchase.setImageResource(R.drawable.btn_add);
		m_btnTopLeftButton.setImageResource(R.drawable.btn_done);
		
		m_btnPurchase.setOnClickListener(this);
		m_btnTopLeftButton.setOnClickListener(this);
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the add request in onClick; only an OK result reloads the list,
		// so a cancelled dialog leaves it as it was.
		if (requestCode == 1) {
			if(resultCode==RESULT_OK){
				fillListView();
			}
		}
	}
	
	@Override
	public void onClick(View p_v) {
		switch (p_v.getId()) {
		case R.id.ca_btnTopLeftButton:
			finish();
			break;
		case R.id.ca_btnPurchase:
			Intent intent = new Intent(EventActivity.this, AddEventDialog.class);
			// Started for a result so onActivityResult can reload the list after an event is
			// saved.
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar setup requests a window feature, so it has to run before setContentView.
		initCustomizedActionBar();
		setContentView(R.layout.event_layout);
		CommonUtils.initGoogleAnalytics(EventActivity.this.getApplicationContext());
		m_context = this;
		m_rlMainContainer = (RelativeLayout)findViewById(R.id.el_rlMainContainer);
		m_tvNoEventAvailable = (TextView)findViewById(R.id.el_tvNoEventAvailable);
		m_rvEventList=(RecyclerView)findViewById(R.id.el_lvEventList);
		m_rvEventList.setLayoutManager(new LinearLayoutManager(this));
		m_eventDetailsDao = new EventDetailsDao(m_context);
		// Starts with an empty list so m_eventDetailsVos is not null before the first query.
		m_eventDetailsVos = new ArrayList<EventDetailsVo>();
		fillListView();
	}
	
	@Override
	public void onDestroy() {
		clearView();
		super.onDestroy();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(m_context,AddEventDialog.class);
		// The position indexes into the list held by this activity, so it must follow the same
		// order the adapter shows.
		intent.putExtra("EventId",m_eventDetailsVos.get(position).getId());
		startActivityForResult(intent,Constants.EDIT_EVENT_ACTIVITY);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so on first launch the events are read twice,
		// the second time through the adapter-reuse path.
		refreshList();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		CommonUtils.trackScreen("EventScreen", "EventActivity");
	}
	
	public void refreshList(){
		try {
			// If the query throws, the previous list stays in m_eventDetailsVos and is shown again
			// below.
			m_eventDetailsVos = m_eventDetailsDao.getEventDetailsData(null,null,null,null,null,null);
		} catch (AppException e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		
		if(m_eventDetailsVos!=null && m_eventDetailsVos.size()>0){
			m_rvEventList.setVisibility(View.VISIBLE);
			m_tvNoEventAvailable.setVisibility(View.GONE);
			// Reuses the adapter built in fillListView, or creates one if none was built there.
			if(m_eventDetailsAdapter==null){
				m_eventDetailsAdapter = new EventDetailsAdapter(this, m_eventDetailsVos);
				m_rvEventList.setAdapter(m_eventDetailsAdapter);
			}
			// Hands the fresh list to the adapter and redraws every row.
			m_eventDetailsAdapter.setData(m_eventDetailsVos);
			m_eventDetailsAdapter.notifyDataSetChanged();
		}else{
			m_tvNoEventAvailable.setVisibility(View.VISIBLE);
			m_rvEventList.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
