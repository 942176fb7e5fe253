/*
 * Runs a dialog-styled screen where the user sets a medicine schedule (daily, one particular date
 * or a date range), along with amount, dose, comments and a number of daily dose times, then saves
 * it as a JSON string on patient-medicine records. The static Constants flags choose one of three
 * modes. In the first, one existing record is loaded and updated. In the second, every medicine in
 * Constants.m_schdarr is assigned or updated. In the third, every medicine in
 * Constants.m_selectedMedicines is assigned or updated. onCreate loads data and sets the initial
 * state, and onClick handles every button. setTimeofMedicine rebuilds one time button per dose,
 * and the date and time picker listeners write the chosen values back into shared fields. The save
 * path reads these fields: m_scheduleType, m_sStartDate, m_sEndDate, m_totalInterval and
 * m_btnTimeList.
 */
package com.torvivel.patienttracker.common;

import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.core.CustomNumberValidator;
import com.torvivel.patienttracker.core.DialogActivity;
import com.torvivel.patienttracker.dao.MedicineDetailsDao;
import com.torvivel.patienttracker.dao.PatientMedicineDetailsDao;
import com.torvivel.patienttracker.vo.MedicineDetailsVo;
import com.torvivel.patienttracker.vo.PatientMedicineDetailsVo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Handles every button on the screen itself through onClick, and provides clearView so the layout
 * and most held references can be released once the screen is no longer in use.
 */
public class AddScheduledDrugTimeDialog extends AppCompatActivity implements OnClickListener,AppClearObjectListner
{

	private EditText 								m_etAmount,m_etInterval,m_etDose,m_etComments;
	private Button 									m_btnSet,m_btnClear,m_btnStartDate,m_btnEndDate;
	private Button 									m_btnDaily,m_btnPartDate,m_btnRange;
	private ImageView								m_btnSave;
	private LinearLayout							m_llButtonLayout,m_llButtonLayout1,m_rlMainContainer;
	private Spinner									m_spDoseUnits;

	private TextView 								m_tvTitle;
	private ImageView 								m_btnTopLeftButton,m_btnSettings,m_btnEvent;

	private PatientMedicineDetailsVo  				m_patientMedicineDetailsVo;
	private Calendar 								m_calendar;
	private ArrayList<Button>						m_btnTimeList;
	/**
	 * m_scheduleType is set to "1" by the daily button, "2" by the particular-date button and "3"
	 * by the range button, and defaults to daily. m_time is filled only at save time, as the dose
	 * times joined by commas. m_assignedDate is today's date as day/month/year without zero
	 * padding.
	 */
	private String									m_scheduleType = "1",m_time,m_assignedDate;
	private ArrayAdapter<String>					m_arrayList;
	private PatientMedicineDetailsDao 				m_patientMedicineDetailsDao = null;
	private ArrayList<PatientMedicineDetailsVo> 	m_patientMedicineDetailsVos = null;
	private MedicineDetailsDao 						m_medicineDetailsDao = null;
	private ArrayList<MedicineDetailsVo> 			m_medicineDetailsVos = null;
	/**
	 * m_totalInterval is how many time buttons setTimeofMedicine builds, and m_flgInterval holds
	 * the score from btnTimeValidation. m_btnId is the index of the time button whose picker is
	 * open. m_dd, m_mm and m_yy are scratch values shared by the pickers: m_mm is the 0-based
	 * Calendar month before a picker opens and the 1-based month inside the date listeners.
	 */
	private int										m_totalInterval = 0,m_flgInterval,
													m_id,m_btnId,m_dd,m_mm,m_yy;
	private ArrayList<RequestParametersVo> 			m_rawData = null;
	/**
	 * Chosen dates as strings in the app's day/month/year format. Both null and "" mean no date
	 * has been chosen, and every check below treats the two the same way.
	 */
	private String									m_sStartDate = null,m_sEndDate = null;
	private TextView								m_tvMedicinineName;

	private Context									m_context;
	private ActionBar								m_actionBar = null;
	private View									m_customActionBar = null;
	private DatePickerDialog						m_datePickerDialog = null;
	/**
	 * Ids of existing patient-medicine rows found by checkForAssignedMedicine, in the order they
	 * were matched. The save path pairs them by index with the already-assigned records it builds.
	 */
	private ArrayList<Integer>						m_selectedPmid = null;
	
	
	/**
	 * Wires the custom title bar, so it must run after setContentView. The left image acts as
	 * cancel and the ca_btnPurchase image acts as done/save, and both route to onClick. The
	 * settings and event images are hidden.
	 */
	public void initCustomizedActionBar() 
	{
		m_btnTopLeftButton		= (ImageView) findViewById(R.id.ca_btnTopLeftButton);
		m_btnTopLeftButton.setImageResource(R.drawable.btn_cancel);
		m_tvTitle 				= (TextView)	findViewById(R.id.ca_tvTitle);
		m_btnSettings			= (ImageView) 	findViewById(R.id.ca_btnSettings);
		m_btnSettings.setVisibility(View.GONE);
		m_btnSave			=	(ImageView) 	findViewById(R.id.ca_btnPurchase);
		m_btnSave.setImageResource(R.drawable.btn_done);
		m_btnSave.setOnClickListener(this);
		m_btnEvent				= (ImageView) 	findViewById(R.id.ca_btnEvent);
		m_btnEvent.setVisibility(View.GONE);
		
		m_tvTitle.setText(getResources().getString(R.string.lbl_schedule_time));
		
		m_btnTopLeftButton.setOnClickListener(this);
		
		
	}

	@Override
	public void onBackPressed()
	{
		// Clears both mode flags so that the next time this screen opens it starts in
		// new-assignment mode unless a caller sets a flag again.
		Constants.UPDATE_MEDICINE_FLAG = false;
		Constants.UPDATE_ALL_MEDICINE_FLAG = false;
		finish();
		super.onBackPressed();

	}


	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The no-title window feature has to be requested before setContentView, or the framework
		// rejects it.
		this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scheduled_drug_time_dialog);
		initCustomizedActionBar();
		m_context								= this;
		m_btnDaily								= (Button) findViewById(R.id.sdl_btnDaily);
		m_btnPartDate							= (Button) findViewById(R.id.sdl_btnPartDate);
		m_btnRange								= (Button) findViewById(R.id.sdl_btnRangeDate);
		m_tvMedicinineName						= (TextView) findViewById(R.id.sdl_tvMedicineName);
		m_rlMainContainer						= (LinearLayout) findViewById(R.id.sd_rlMainContainer);
		
		// Sizes the container from the screen size stored in ApplicationConstant, minus fixed
		// margins, so those values must already be set. requestLayout applies the changed
		// parameters.
		m_rlMainContainer.getLayoutParams().width = (int) (ApplicationConstant.screenWidth-300);
		m_rlMainContainer.getLayoutParams().height = (int) (ApplicationConstant.screenHeight-200);
		m_rlMainContainer.requestLayout();
	
		m_patientMedicineDetailsDao				= new PatientMedicineDetailsDao(m_context);
		m_medicineDetailsDao					= new MedicineDetailsDao(m_context);
		m_etAmount								= (EditText)findViewById(R.id.sdl_etAmount);
		m_etInterval							= (EditText)findViewById(R.id.sdl_etInterval);
		m_etDose								= (EditText)findViewById(R.id.sdl_etDose);
		m_spDoseUnits							= (Spinner)findViewById(R.id.sdl_spDose);
		m_etComments							= (EditText)findViewById(R.id.sdl_etComments);
		m_btnSet								= (Button)findViewById(R.id.sdl_btnSet);
		m_btnClear								= (Button)findViewById(R.id.sdl_btnClear);
		m_btnStartDate							= (Button)findViewById(R.id.sdl_btnStartDate);
		m_btnEndDate							= (Button)findViewById(R.id.sdl_btnEndDate);
		m_llButtonLayout						= (LinearLayout)findViewById(R.id.sdl_llButtonLayout);
		m_llButtonLayout1						= (LinearLayout)findViewById(R.id.sdl_llButtonLayout1);
		m_selectedPmid							= new ArrayList<Integer>();
		
		
		
		m_calendar = Calendar.getInstance();
        m_dd = m_calendar.get(Calendar.DAY_OF_MONTH);
        m_mm = m_calendar.get(Calendar.MONTH);
        m_yy = m_calendar.get(Calendar.YEAR);
		// Calendar months are 0-based, so a month index of 2 is stored as 3.
		m_assignedDate	= m_dd + "/" + (m_mm + 1) + "/" + m_yy;
		m_patientMedicineDetailsVos = new ArrayList<PatientMedicineDetailsVo>();
		
		
		// The patterns given to the validator allow zero to two digits for the amount and only 1
		// through 10 for the interval, which caps the number of time buttons at ten.
		m_etAmount.setFilters(new InputFilter[]{ new CustomNumberValidator("^([0-9]{0,2})$")});
		m_etInterval.setFilters(new InputFilter[]{ new CustomNumberValidator("^[1-9]$|^10$")});
		
		// The spinner uses the same arr_dose_unit array that fillDataForUpdate searches, so a
		// stored unit is selected by its position in that array.
		m_arrayList = new ArrayAdapter<String>(m_context, android.R.layout.simple_spinner_dropdown_item,m_context.getResources().getStringArray(R.array.arr_dose_unit));
		m_spDoseUnits.setAdapter(m_arrayList);

		// Update mode loads the single row whose nId is Constants.m_selectedPMId. get(0) below
		// needs that query to return at least one row.
		if(Constants.UPDATE_MEDICINE_FLAG)
			{
			try{
			m_patientMedicineDetailsVos = m_patientMedicineDetailsDao.getPatientMedicineDetailsData(null,new String[]{"nId"},new String[]{String.valueOf(Constants.m_selectedPMId)},null,null,null);
				}catch (Throwable e) {
				ApplicationCustomLogHandler.printErrorlog(e);
				}
			m_patientMedicineDetailsVo =  m_patientMedicineDetailsVos.get(0);
			m_id = m_patientMedicineDetailsVo.getMedicineId();
			Log.e("============== m_id", ""+m_id);
			// The stored data string is parsed into the same object before fillDataForUpdate reads
			// its amount, interval, dose, dates and times, and before the schedule type is taken
			// from it.
			m_patientMedicineDetailsVos.get(0).parseMedicineDetails(m_patientMedicineDetailsVos.get(0).getData());
			m_scheduleType = String.valueOf(m_patientMedicineDetailsVos.get(0).getScheduleType());
			m_tvMedicinineName.setText(getString(R.string.lbl_medi_name)+""+m_patientMedicineDetailsVos.get(0).getName());
			fillDataForUpdate(m_patientMedicineDetailsVos.get(0));
			}
		else if(Constants.UPDATE_ALL_MEDICINE_FLAG)
			{
			// Update-all mode hides the name label and marks which medicines in m_schdarr already
			// have a record for this patient.
			m_tvMedicinineName.setVisibility(View.GONE);	
			checkForAssignedMedicine(Constants.m_schdarr);
			}
		else
			{
			// Builds the label from every selected medicine. For example, two medicines A and B
			// give the label text followed by " A, B". With an empty list, only the bare label is
			// shown.
			String medName = getString(R.string.lbl_medi_name);
			if(Constants.m_selectedMedicines.size()>=1)
				{
				medName = getString(R.string.lbl_medi_name)+" "+Constants.m_selectedMedicines.get(0).getName();
				}
		
			for(int i=1;i<Constants.m_selectedMedicines.size();i++)
				{
				medName = medName+", "+Constants.m_selectedMedicines.get(i).getName();
				}
			
			m_tvMedicinineName.setText(medName);
			checkForAssignedMedicine(Constants.m_selectedMedicines);
			}
		
		// Reflects the schedule type on the three toggle buttons. It comes from the stored record
		// in update mode and otherwise stays at the daily default. In the daily case the start
		// label is left as fillDataForUpdate or the layout set it.
		if(m_scheduleType.equalsIgnoreCase("1"))
			{
				m_btnDaily.setSelected(true);
				m_btnPartDate.setSelected(false);
				m_btnRange.setSelected(false);
				m_btnStartDate.setVisibility(View.VISIBLE);
				m_btnEndDate.setVisibility(View.GONE);
			}
		else if(m_scheduleType.equalsIgnoreCase("2"))
			{
				m_btnDaily.setSelected(false);
				m_btnPartDate.setSelected(true);
				m_btnRange.setSelected(false);
				m_btnStartDate.setText(getResources().getString(R.string.lbl_particular_date));
				m_btnStartDate.setVisibility(View.VISIBLE);
				m_btnEndDate.setVisibility(View.GONE);
			}
		else if(m_scheduleType.equalsIgnoreCase("3"))
			{
				m_btnDaily.setSelected(false);
				m_btnPartDate.setSelected(false);
				m_btnRange.setSelected(true);
				m_btnEndDate.setText(getResources().getString(R.string.lbl_enddate));
				m_btnStartDate.setVisibility(View.VISIBLE);
				m_btnEndDate.setVisibility(View.VISIBLE);
			}
		
		// Listeners are attached only after the initial state is in place.
		m_btnDaily.setOnClickListener(this);
		m_btnPartDate.setOnClickListener(this);
		m_btnRange.setOnClickListener(this);
		m_btnSet.setOnClickListener(this);
		m_btnStartDate.setOnClickListener(this);
		m_btnEndDate.setOnClickListener(this);
		m_btnClear.setOnClickListener(this);
		}
	
	/**
	 * Loads every row for the selected patient and compares each given medicine against each row.
	 * When the medicine ids match, the medicine object is flagged as assigned and the row id is
	 * appended to m_selectedPmid. The flag is set on the shared Constants list objects, so the
	 * save path sees it later. A medicine matching two rows adds two ids. If the query throws, the
	 * list stays empty and nothing is marked.
	 */
	private void checkForAssignedMedicine(ArrayList<MedicineDetailsVo> medicinineDetailsVos)
		{
	
		PatientMedicineDetailsDao patientMedicineDetailsDao = new PatientMedicineDetailsDao(m_context);
		ArrayList<PatientMedicineDetailsVo> patientMedicineDetailsVos = new ArrayList<PatientMedicineDetailsVo>();
		try{
			patientMedicineDetailsVos = patientMedicineDetailsDao.getPatientMedicineDetailsData(null,new String[]{"nPatientId"},new String[]{String.valueOf(Constants.m_selectedPatientId)},null,null,null);
			}catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
			}
		
		for(int i=0;i<medicinineDetailsVos.size();i++)
			{
			for(int j=0;j<patientMedicineDetailsVos.size();j++)
				{
				if(medicinineDetailsVos.get(i).getId()==patientMedicineDetailsVos.get(j).getMedicineId())
					{
					medicinineDetailsVos.get(i).setAssigned(true);
					m_selectedPmid.add(patientMedicineDetailsVos.get(j).getId());
					}
				
				}
			
			}
		
		
		
		}
	

	/**
	 * Fills the form from a loaded record. The dose is stored as "<amount> <unit>", the format
	 * generateJsonForMedicineString writes, so "2 ml" puts "2" in the dose field and selects the
	 * "ml" entry of the spinner, compared case-insensitively.
	 */
	private void fillDataForUpdate(PatientMedicineDetailsVo patientMedicineDetailsVo)
		{
		m_etAmount.setText(patientMedicineDetailsVo.getAmount()+"");
		m_etInterval.setText(patientMedicineDetailsVo.getInterval()+"");
		String[] doze = patientMedicineDetailsVo.getDoze().split(" ");
		 m_etDose.setText(doze[0]+"");
		
		
		 // Every schedule type restores the start date, and only the range type ("3") also
		 // restores the end date.
		 if(m_scheduleType.equalsIgnoreCase("3"))
		 	{
			 m_sStartDate = patientMedicineDetailsVo.getStartDate();
			 m_sEndDate = patientMedicineDetailsVo.getEndDate();
			 m_btnStartDate.setText(patientMedicineDetailsVo.getStartDate());
			 m_btnEndDate.setText(patientMedicineDetailsVo.getEndDate());
		 	}
		 else if(m_scheduleType.equalsIgnoreCase("2"))
		 	{
			 m_sStartDate = patientMedicineDetailsVo.getStartDate();
			 m_btnStartDate.setText(patientMedicineDetailsVo.getStartDate());
		 	}
		 else if(m_scheduleType.equalsIgnoreCase("1"))
		 	{
			 m_sStartDate = patientMedicineDetailsVo.getStartDate();
			 m_btnStartDate.setText(patientMedicineDetailsVo.getStartDate());
		 	}
		
		
		String array[] = getResources().getStringArray(R.array.arr_dose_unit);
		
		if(patientMedicineDetailsVo.getDoze()!=null && patientMedicineDetailsVo.getDoze().length()>0)
			{
			String[] doseDetails = patientMedicineDetailsVo.getDoze().split(" ");
			String unit = doseDetails[1];
			for(int i=0;i<array.length;i++)
				{
				if(array[i].equalsIgnoreCase(unit))
					{
					m_spDoseUnits.setSelection(i);
					}
				}
			}
		
		m_etComments.setText(patientMedicineDetailsVo.getComments());
		// The interval watcher is attached after the interval text was set above, so that setText
		// does not trigger a rebuild. The explicit call below then builds the buttons once, using
		// the stored times.
		m_totalInterval = patientMedicineDetailsVo.getInterval();
		m_etInterval.addTextChangedListener(new SetTimeListener());
 		
		setTimeofMedicine(true);
		}
	
	/**
	 * Collects the form state as key/value pairs and serialises them with StringGenerator into a
	 * JSON string. Empty or missing dates are written as "". m_time must already be set, which the
	 * save path does first. Returns "" if serialisation throws.
	 */
	private String generateJsonForMedicineString()
		{
		String jString = "";
		m_rawData = new ArrayList<RequestParametersVo>();
		m_rawData.add(new RequestParametersVo("DrugScheduleType", m_scheduleType));
		m_rawData.add(new RequestParametersVo("DrugAmount", m_etAmount.getText().toString()));
		m_rawData.add(new RequestParametersVo("DrugInterval", m_etInterval.getText().toString()));
		// Dose and unit are joined with one space, which is what fillDataForUpdate splits on when
		// the record is loaded again.
		m_rawData.add(new RequestParametersVo("DrugDose", m_etDose.getText().toString()+" "+m_spDoseUnits.getSelectedItem().toString()));
		m_rawData.add(new RequestParametersVo("DrugTimeDetails", m_time));
		m_rawData.add(new RequestParametersVo("DrugComments", m_etComments.getText().toString()));
		m_rawData.add(new RequestParametersVo("DrugAssignedDate", m_assignedDate));
		if(m_sStartDate!=null && m_sStartDate.length()>0)
			{
			m_rawData.add(new RequestParametersVo("DrugStartDate", m_sStartDate));
			}
		else
			m_rawData.add(new RequestParametersVo("DrugStartDate", ""));
			
		
		if(m_sEndDate!=null && m_sEndDate.length()>0)
			m_rawData.add(new RequestParametersVo("DrugEndDate", m_sEndDate));
		else
			m_rawData.add(new RequestParametersVo("DrugEndDate", ""));

		try{
			jString = StringGenerator.getJsonObject(m_rawData).toString();
			}catch (AppException e) {
			ApplicationCustomLogHandler.printErrorlog(e);
			}catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
			}
	
		
		return jString;
		}
	

	@Override
	public void onClick(final View view) 
	{
		switch (view.getId()) 
		{
		// Cancel behaves like back: it clears both mode flags and closes the screen.
		case R.id.ca_btnTopLeftButton:
			{
			Constants.UPDATE_MEDICINE_FLAG = false;
			Constants.UPDATE_ALL_MEDICINE_FLAG = false;
			finish();
			break;
			}
		// Daily needs only a start date, so both chosen dates are cleared to "" and both labels go
		// back to their defaults.
		case R.id.sdl_btnDaily:
			{
			m_btnDaily.setSelected(true);
			m_btnPartDate.setSelected(false);
			m_btnRange.setSelected(false);
			m_btnStartDate.setVisibility(View.VISIBLE);
			m_btnEndDate.setVisibility(View.GONE);
			m_scheduleType = "1";
			m_btnStartDate.setText(getString(R.string.lbl_startdate));
			m_btnEndDate.setText(getString(R.string.lbl_enddate));
			m_sStartDate="";
			m_sEndDate="";
			break;
			}
		// A particular date keeps any chosen start date but relabels its button, and clears the
		// end date because this type stores none.
		case R.id.sdl_btnPartDate:
			{
			m_btnDaily.setSelected(false);
			m_btnPartDate.setSelected(true);
			m_btnRange.setSelected(false);
			m_btnStartDate.setText(getResources().getString(R.string.lbl_particular_date));
			m_btnStartDate.setVisibility(View.VISIBLE);
			m_btnEndDate.setVisibility(View.GONE);
			m_btnEndDate.setText(getString(R.string.lbl_enddate));
			m_scheduleType = "2";
			
			m_sEndDate="";
			break;
			}
		
		// Range shows both date buttons and shows the chosen start date if there is one. Only the
		// end button's label is reset here.
		case R.id.sdl_btnRangeDate:
			{
			m_btnDaily.setSelected(false);
			m_btnPartDate.setSelected(false);
			m_btnRange.setSelected(true);
			m_btnStartDate.setVisibility(View.VISIBLE);
			m_btnEndDate.setVisibility(View.VISIBLE);
			m_scheduleType = "3";
			
			if(m_sStartDate!=null && m_sStartDate.length()>0)
			{
			m_btnStartDate.setText(m_sStartDate);
			}
			else
			m_btnStartDate.setText(getString(R.string.lbl_startdate));
			m_btnEndDate.setText(getString(R.string.lbl_enddate));
			break;
			}
		
		case R.id.sdl_btnSet:
			{
			try{
				// isError is a static flag shared through CustomValidator, so it is cleared before
				// this check and then read below to decide whether to rebuild.
				CustomValidator.isError = false;
				CustomValidator.validateForEmptyValue(m_etInterval, getResources().getString(R.string.interval_empty));
				}catch (AppException e) {
				ApplicationCustomLogHandler.printErrorlog(e);
				}catch (Throwable e) {
				ApplicationCustomLogHandler.printErrorlog(e);
				}
			
			if(!CustomValidator.isError)
			{
			try {
				// If the text cannot be parsed, m_totalInterval keeps its previous value and the
				// rebuild below uses that count.
				m_totalInterval = Integer.parseInt(m_etInterval.getText().toString());
				} catch (final NumberFormatException ea) {
				ApplicationCustomLogHandler.printErrorlog(ea);
				}
			// Rebuilds the buttons with every label set to "set time", throwing away any times
			// already picked.
			setTimeofMedicine(false);
			}
			break;
			}
		
		case R.id.sdl_btnStartDate:
			{
			// Opens the picker at the chosen start date, or today if there is none. An empty
			// string throws ParseException, which is logged, and the picker then opens at today.
			m_calendar = Calendar.getInstance();
			if(m_sStartDate!=null)
			{
			try {
				m_calendar.setTime(Constants.m_simpleDateFormat_dd_MM_yyyy.parse(m_sStartDate));
			} catch (ParseException e) {
				ApplicationCustomLogHandler.printErrorlog(e);
			}
			}
			

			m_dd	=  m_calendar.get(Calendar.DAY_OF_MONTH);
			m_mm	=  m_calendar.get(Calendar.MONTH);
			m_yy	=  m_calendar.get(Calendar.YEAR);
			m_datePickerDialog = new DatePickerDialog(m_context,startDateSetListener,m_yy,m_mm,m_dd);
			m_datePickerDialog.show();
			break;
			}
		
		case R.id.sdl_btnEndDate:
			{
			
			// This condition reduces to the start date being non-null and non-empty, so the end
			// picker opens only after a start date exists.
			if(m_sStartDate!=null&&(m_sStartDate==null || m_sStartDate.length()>0))
				{
				m_calendar = Calendar.getInstance();
				if(m_sEndDate!=null)
				{
				try {
					m_calendar.setTime(Constants.m_simpleDateFormat_dd_MM_yyyy.parse(m_sEndDate));
				} catch (ParseException e) {
					ApplicationCustomLogHandler.printErrorlog(e);
				}
				}
				
	
				m_dd	=  m_calendar.get(Calendar.DAY_OF_MONTH);
				m_mm	=  m_calendar.get(Calendar.MONTH);
				m_yy	=  m_calendar.get(Calendar.YEAR);
				
				m_datePickerDialog = new DatePickerDialog(m_context,endDateSetListener,m_yy,m_mm,m_dd);
				 m_datePickerDialog.show();
				}
			else
				{
					DialogActivity.showDialog(m_context,getString(R.string.enter_start_date), true, 1);
				}
			
			
			break;
			}
		
		case R.id.sdl_btnClear:
			{
			clearAllData();
			break;
			}
			
		case R.id.ca_btnPurchase:
			{
			boolean errorFlag = false;
			try{
				// Clears the shared error flag, then checks that amount and interval are not
				// empty. Date rules for the current schedule type are checked only if both pass.
				CustomValidator.isError = false;
				CustomValidator.validateForEmptyValue(m_etAmount, getResources().getString(R.string.amount_empty));
				CustomValidator.validateForEmptyValue(m_etInterval, getResources().getString(R.string.interval_empty));
				}catch (AppException e) {
				ApplicationCustomLogHandler.printErrorlog(e);
				}catch (Throwable e) {
				ApplicationCustomLogHandler.printErrorlog(e);
				}
			
			if(!CustomValidator.isError)
				{
				if(m_scheduleType.equalsIgnoreCase("2"))
				{
				if(m_sStartDate==null || m_sStartDate.length()==0)
					{
					errorFlag = true;
					DialogActivity.showDialog(m_context,getResources().getString(R.string.date_empty), true, 1);
					}
				}
				
				else if(m_scheduleType.equalsIgnoreCase("3"))
					{
					if(m_sStartDate==null || m_sStartDate.length()==0)
					{
					errorFlag = true;
					DialogActivity.showDialog(m_context,getResources().getString(R.string.start_date_empty), true, 1);
					}
				else if(m_sEndDate==null || m_sEndDate.length()==0)
					{
					errorFlag = true;	
					DialogActivity.showDialog(m_context,getResources().getString(R.string.end_date_empty), true, 1);
					}
					
				}
				
				else if(m_scheduleType.equalsIgnoreCase("1"))
					{
					if(m_sStartDate==null || m_sStartDate.length()==0)
					{
					errorFlag = true;	
					DialogActivity.showDialog(m_context,getResources().getString(R.string.start_date_empty), true, 1);
					}
								
				}
				// Saving also requires that the buttons have been built, that every one holds a
				// time (the score equals the count), and that the interval typed now still matches
				// the count the buttons were built for. For example, building 3 buttons and then
				// changing the text to 4 fails the last test.
				m_flgInterval = btnTimeValidation();
				if(m_btnTimeList == null || m_flgInterval != m_totalInterval
						|| !String.valueOf(m_totalInterval).equals(m_etInterval.getText().toString().trim()))
				{
				errorFlag = true;
				DialogActivity.showDialog(m_context,getResources().getString(R.string.med_interval_time), true, 1);
				
				}
				
				if(!errorFlag)
				{
					// Joins the button labels in order, so three buttons give "t1,t2,t3".
					if(m_btnTimeList.size()>=1)
						m_time = m_btnTimeList.get(0).getText().toString();
					for(int i=1;i<m_btnTimeList.size();i++)
						{
						
						m_time = m_time+","+m_btnTimeList.get(i).getText().toString();
						System.out.println("Time ==>"+m_time);
						}
				
				if(Constants.UPDATE_MEDICINE_FLAG)
					{
					// Re-reads the medicine by m_id to copy its id, name and category. It then
					// overwrites the row whose nId and patient id match the current selection with
					// a fresh record that carries the new JSON.
					m_medicineDetailsVos = new ArrayList<MedicineDetailsVo>();
				try {
					m_medicineDetailsVos = m_medicineDetailsDao.getMedicineDetailsData(null, new String[] { "nId" },
							new String[] { String.valueOf(m_id) }, null, null, null);
				} catch (final AppException e) {
					ApplicationCustomLogHandler.printErrorlog(e);
				}
				
					m_patientMedicineDetailsVo = new PatientMedicineDetailsVo();
					m_patientMedicineDetailsVo.setPatientId(Constants.m_selectedPatientId);
					m_patientMedicineDetailsVo.setId(Constants.m_selectedPMId);
					m_patientMedicineDetailsVo.setMedicineId(m_medicineDetailsVos.get(0).getId());
					m_patientMedicineDetailsVo.setName(m_medicineDetailsVos.get(0).getName());
					m_patientMedicineDetailsVo.setData(generateJsonForMedicineString());
					m_patientMedicineDetailsVo.setCategoryName(m_medicineDetailsVos.get(0).getCategoryName());
					
					try{
						m_patientMedicineDetailsDao.updatePatientMedicineDetailsData(m_patientMedicineDetailsVo, new String[]{"nId","nPatientId"}, new String[]{String.valueOf(Constants.m_selectedPMId),String.valueOf(Constants.m_selectedPatientId)});
						}catch (Throwable e) {
						ApplicationCustomLogHandler.printErrorlog(e);
						}
					
					DialogActivity.showDialog(m_context, getResources().getString(R.string.schedule_ass_update_sccess), true, 15);
					}
				else if(Constants.UPDATE_ALL_MEDICINE_FLAG)
					{
					// Every medicine gets a record with the same schedule JSON. Those flagged as
					// assigned are queued for update and the rest are inserted as new rows.
					ArrayList<PatientMedicineDetailsVo> alreadyAssigned = new ArrayList<PatientMedicineDetailsVo>();
					m_patientMedicineDetailsVos = new ArrayList<PatientMedicineDetailsVo>();
					for(int i=0;i<Constants.m_schdarr.size();i++)
						{
						m_patientMedicineDetailsVo = new PatientMedicineDetailsVo();
						m_patientMedicineDetailsVo = new PatientMedicineDetailsVo();
						m_patientMedicineDetailsVo.setPatientId(Constants.m_selectedPatientId);
						m_patientMedicineDetailsVo.setMedicineId(Constants.m_schdarr.get(i).getId());
						m_patientMedicineDetailsVo.setName(Constants.m_schdarr.get(i).getName());
						m_patientMedicineDetailsVo.setData(generateJsonForMedicineString());
						m_patientMedicineDetailsVo.setCategoryName(Constants.m_schdarr.get(i).getCategoryName());
						if(Constants.m_schdarr.get(i).getAssigned())
							{
							alreadyAssigned.add(m_patientMedicineDetailsVo);
							}
						else
							m_patientMedicineDetailsVos.add(m_patientMedicineDetailsVo);
						}
					try{
						m_patientMedicineDetailsDao.insertPatientMedicineDetailssData(m_patientMedicineDetailsVos);
						
						// Updates run only when the number of already-assigned records equals the
						// number of ids collected. Each record then updates the row whose id sits
						// at the same index in m_selectedPmid.
						if(alreadyAssigned.size()==m_selectedPmid.size())
							{
							for(int i=0;i<alreadyAssigned.size();i++)
							{
							m_patientMedicineDetailsDao.updatePatientMedicineDetailsData(alreadyAssigned.get(i), new String[]{"nId","nPatientId"}, new String[]{String.valueOf(m_selectedPmid.get(i)),String.valueOf(Constants.m_selectedPatientId)});
							}
							}
						}catch (Throwable e) {
						ApplicationCustomLogHandler.printErrorlog(e);
						}
					
					
					DialogActivity.showDialog(m_context, getResources().getString(R.string.schedule_ass_success), true, 15);
					}
				else
				{
					// New-assignment mode works the same way over m_selectedMedicines. New records
					// are added to m_patientMedicineDetailsVos, which in this mode is the empty
					// list created in onCreate.
					ArrayList<PatientMedicineDetailsVo> alreadyAssigned = new ArrayList<PatientMedicineDetailsVo>();
					try{
					for(int i=0;i<Constants.m_selectedMedicines.size();i++)
						{
						m_patientMedicineDetailsVo = new PatientMedicineDetailsVo();
						m_patientMedicineDetailsVo.setPatientId(Constants.m_selectedPatientId);
						m_patientMedicineDetailsVo.setMedicineId(Constants.m_selectedMedicines.get(i).getId());
						m_patientMedicineDetailsVo.setName(Constants.m_selectedMedicines.get(i).getName());
						m_patientMedicineDetailsVo.setData(generateJsonForMedicineString());
						m_patientMedicineDetailsVo.setCategoryName(Constants.m_selectedMedicines.get(i).getCategoryName());
						if(Constants.m_selectedMedicines.get(i).getAssigned())
							{
							alreadyAssigned.add(m_patientMedicineDetailsVo);
							}
						else
							m_patientMedicineDetailsVos.add(m_patientMedicineDetailsVo);
						
					}
					
					m_patientMedicineDetailsDao.insertPatientMedicineDetailssData(m_patientMedicineDetailsVos);
					if(alreadyAssigned.size()==m_selectedPmid.size())
						{
						for(int i=0;i<alreadyAssigned.size();i++)
							{
							m_patientMedicineDetailsDao.updatePatientMedicineDetailsData(alreadyAssigned.get(i), new String[]{"nId","nPatientId"}, new String[]{String.valueOf(m_selectedPmid.get(i)),String.valueOf(Constants.m_selectedPatientId)});
						}
						}
					}catch (Throwable e) {
					ApplicationCustomLogHandler.printErrorlog(e);
					}
				DialogActivity.showDialog(m_context, getResources().getString(R.string.schedule_ass_success), true, 15);
				}
				}
				}
			break;
			}
			
		default:
			break;
		}
	}
	
	
	
	/**
	 * Resets the form. Dates become null, which the checks treat like "". Time buttons are
	 * detached and the list is emptied, but m_totalInterval is not changed here. In update mode,
	 * clearing the interval text fires SetTimeListener, which sets the count to 0 and rebuilds
	 * with no buttons.
	 */
	private void clearAllData()
		{
		m_etAmount.setText("");
		m_etInterval.setText("");
		m_etDose.setText("");
		m_sStartDate = null;
		m_sEndDate = null;
		m_btnStartDate.setText(getString(R.string.lbl_startdate));
		m_btnEndDate.setText(getString(R.string.lbl_enddate));
		if(m_btnTimeList!=null && m_btnTimeList.size()>0)
			{

			try{
				ActivityHelper.unbindLayoutViews(m_llButtonLayout);
				ActivityHelper.unbindLayoutViews(m_llButtonLayout1);
				m_btnTimeList.removeAll(m_btnTimeList);
			}catch (Throwable e) {
					ApplicationCustomLogHandler.printErrorlog(e);
			}
			
			}
		
		m_spDoseUnits.setSelection(0);
		m_etComments.setText("");
		}
	
	
	
	
	/**
	 * Attached to the interval field only in update mode. Each edit rebuilds the time buttons and
	 * keeps the stored times for the positions that still exist.
	 */
	public class SetTimeListener implements TextWatcher 
	{
		private SetTimeListener() {
		}

		@Override
		public void afterTextChanged(final Editable arg0) {
		}

		@Override
		public void beforeTextChanged(final CharSequence s, final int start,
				final int count, final int after) {
		}

		@Override
		public void onTextChanged(final CharSequence s, final int start,
				final int before, final int count) {
			try {
				// Empty text means zero buttons. Unparseable text is logged and the previous count
				// is kept. The input filter limits typed values to 1 through 10.
				if(m_etInterval.getText()!=null && m_etInterval.getText().length()==0)
				{
					m_totalInterval= 0;
				} else {
					m_totalInterval = Integer.parseInt(m_etInterval.getText()
							.toString().trim());
				}
			} catch (final NumberFormatException ea) {
				ApplicationCustomLogHandler.printErrorlog(ea);
			}
			setTimeofMedicine(true);
		}
	}
	
	
	/**
	 * Replaces m_btnTimeList with m_totalInterval new buttons. Indexes 0 to 4 go in the first row
	 * and the rest in the second, so 7 gives 5 and 2. Each button's id is its index, which the
	 * time picker uses to find it in the list. With type true, labels come from the record's
	 * comma-separated times: stored "a,b" with 3 buttons gives "a", "b" and "set time". If there
	 * are no stored times, the buttons keep the layout's text. type true needs
	 * m_patientMedicineDetailsVo, which is set only in update mode.
	 */
	@SuppressWarnings("deprecation")
	public void setTimeofMedicine(boolean type) 
	{
		m_btnTimeList = new ArrayList<Button>();
		m_llButtonLayout.removeAllViews();
		m_llButtonLayout1.removeAllViews();
		m_btnTimeList.clear();
		for (int i=0; i < m_totalInterval; i++) 
		{
			View v = getLayoutInflater().inflate(R.layout.add_button, null);
			Button myButton = (Button) v.findViewById(R.id.ab_button);
			myButton.setPadding(5, 5, 5, 5);
			myButton.setGravity(Gravity.CENTER);
			if(type)
			{
			////////////=========For time of medicine=========////////////
			if(m_patientMedicineDetailsVo.getTime()!=null)
				{
				String time [] = m_patientMedicineDetailsVo.getTime().split(",");
				if(i<time.length)
					{
					myButton.setText((time[i]).toString().trim());
					}
				else 
					{
					myButton.setText(getResources().getString(R.string.set_time));
					}
				}
			myButton.setId(i);
			myButton.setOnClickListener(btnTimeListener);
			if(i<5)
			{
				m_btnTimeList.add(myButton);
				m_llButtonLayout.addView(v);
			}
			else
			{
				m_btnTimeList.add(myButton);
				m_llButtonLayout1.addView(v);
			}
			}
			else
			{
				myButton.setText(getResources().getString(R.string.set_time));
				myButton.setId(i);
				myButton.setOnClickListener(btnTimeListener);
				if(i<5)
				{
					m_btnTimeList.add(myButton);
					m_llButtonLayout.addView(v);
				}
				else
				{
					m_btnTimeList.add(myButton);
					m_llButtonLayout1.addView(v);
				}
			}
		}
	}
	
	/**
	 * Scores the buttons as +1 for each one holding a time and -1 for each still reading "set
	 * time". The score equals the button count only when every button is set. For example, 3
	 * buttons with one unset give 1 + 1 - 1 = 1.
	 */
	public int btnTimeValidation()
	{
		int returnValue = 0;
		if(m_btnTimeList!=null)
		{
			for(int i=0;i<m_btnTimeList.size();i++)
			{
    			if(m_btnTimeList.get(i).getText().toString().equalsIgnoreCase(m_context.getString(R.string.set_time)))
    				returnValue--;
    			else
    				returnValue++;
			}
		}
		return returnValue;
	}

	/**
	 * Opens a 12-hour time picker at the current time and remembers which button was tapped. Only
	 * the most recently tapped index is kept.
	 */
	public OnClickListener btnTimeListener = new OnClickListener() 
	{

		@Override
		public void onClick(final View v) 
		{
			
			final TimePickerDialog d = new TimePickerDialog(
				       m_context,timeListner, Calendar.getInstance().get(Calendar.HOUR_OF_DAY),Calendar.getInstance().get(Calendar.MINUTE),false);
					d.show();
			m_btnId = v.getId();
		}
	};

	

	/**
	 * Formats the picked hour and minute with the app's time format and writes the result onto the
	 * button at m_btnId. This replaces the m_calendar shared with the date pickers.
	 */
	public TimePickerDialog.OnTimeSetListener timeListner = new TimePickerDialog.OnTimeSetListener() 
	{

		@Override
		public void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) 
		{
			Log.e("=========", "====on time set===="+hourOfDay+":"+minute);
			m_calendar = Calendar.getInstance();
			m_calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			m_calendar.set(Calendar.MINUTE, minute);
			m_btnTimeList.get(m_btnId).setText(Constants.m_simpleTimeFormat.format(m_calendar.getTime()));
		}
	};

	
/* start date listener for date picker*/    
    private DatePickerDialog.OnDateSetListener startDateSetListener = new DatePickerDialog.OnDateSetListener() {

		// Accepts a start date only if it is not after a chosen end date and not before the
		// current date from CommonUtils. On rejection it reopens the picker at the picked date and
		// shows the matching error. On success it stores the date as day/month/year with a 1-based
		// month.
		@Override
		public void onDateSet(DatePicker picker, int year, int month, int day) {
	        m_dd = day;
	        m_mm = month + 1;
	        m_yy = year;
	        Date dateBefore,dateAfter;
	        try 
        	{
	          dateAfter = Constants.m_simpleDateFormat_dd_MM_yyyy.parse("" + m_dd + "/" + m_mm + "/" + m_yy );
        	  if(m_sEndDate !=null && m_sEndDate.length()>0){
	        	  dateBefore = Constants.m_simpleDateFormat_dd_MM_yyyy.parse(m_sEndDate);
		          
		          if(dateAfter.after(dateBefore))
		          {
		        	  // m_mm was made 1-based above, so it is converted back to the picker's
		        	  // 0-based month.
		        	  m_datePickerDialog = new DatePickerDialog(m_context,startDateSetListener,m_yy, m_mm - 1, m_dd);
		 			 m_datePickerDialog.show();
		        	  DialogActivity.showDialog(m_context,getString(R.string.invalid_start_date), true, 1);
					  return;
		          }
        	  
        	  }
        	  Date comapreDate;
        	  comapreDate = CommonUtils.getCurrentDateInDateFormat();
        	   if(dateAfter.before(comapreDate))
			    {
			    	m_datePickerDialog = new DatePickerDialog(m_context,startDateSetListener,m_yy, m_mm - 1, m_dd);
					 m_datePickerDialog.show();
					 DialogActivity.showDialog(m_context,getString(R.string.invalid_particular_date), true, 1);
						  
			     }
			    else
			    {
			    m_sStartDate = "" + m_dd + "/" + m_mm + "/" + m_yy;
			    m_btnStartDate.setText(m_sStartDate);
			    }
			    
			} 
        	catch (ParseException e) {
				
				ApplicationCustomLogHandler.printErrorlog(e);
				}
	       
		}
    };

    private DatePickerDialog.OnDateSetListener endDateSetListener = new DatePickerDialog.OnDateSetListener() {

		// Accepts an end date only when a non-empty start date exists and the end is not before
		// it, so the same day is allowed. A rejected date reopens the picker at that date with an
		// error. Without a start date, the user is told to enter one first.
		@Override
		public void onDateSet(DatePicker picker, int year, int month, int day) {
	        m_dd = day;
			m_mm = month + 1;
			m_yy = year;
			Date dateBefore, dateAfter;
			try {
				if (m_sStartDate != null
						&& !(m_sStartDate != null && m_sStartDate.length() <= 0)) {
					dateBefore = Constants.m_simpleDateFormat_dd_MM_yyyy
							.parse(m_sStartDate);
					dateAfter = Constants.m_simpleDateFormat_dd_MM_yyyy
							.parse("" + m_dd + "/" + m_mm + "/" + m_yy);

					if (dateAfter.before(dateBefore)) {
						m_datePickerDialog = new DatePickerDialog(m_context,
								endDateSetListener, m_yy, m_mm - 1, m_dd);
						m_datePickerDialog.show();
						DialogActivity.showDialog(m_context, getString(R.string.invalid_end_date),
								true, 1);
					} else {
						if(dateBefore!=null)
						{
						m_sEndDate = "" + m_dd + "/" + m_mm + "/" + m_yy;
						m_btnEndDate.setText(m_sEndDate);
						}
						else
						{
							DialogActivity.showDialog(m_context,
									getString(R.string.invalid_end_date), true,
									1);
							
							}
						
					}
				} else {
					DialogActivity.showDialog(m_context,
							getString(R.string.enter_start_date), true,
							1);
				}
			} catch (final ParseException e) {
				ApplicationCustomLogHandler.printErrorlog(e);
			}
		}
    };
    
	/**
	 * Reports every touch that reaches the activity itself as unhandled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	/**
	 * Unbinds the main container and nulls most held views, DAOs, data and state. Any handler that
	 * runs afterwards would find those fields null, so this should be called only once the screen
	 * is done.
	 */
	@Override
	public void clearView() {
		try
		{
			ActivityHelper.unbindLayoutViews(m_rlMainContainer);
			m_rlMainContainer					= null;
			m_tvMedicinineName					= null;
			m_actionBar						= null;
			m_btnDaily							= null;
			m_btnSave							= null;
			m_btnSettings						= null;
			m_btnTopLeftButton					= null;
			m_customActionBar					= null;
			m_context							= null;		
			m_tvTitle							= null;
			m_medicineDetailsDao				= null;
			m_medicineDetailsVos				= null;
			m_patientMedicineDetailsDao			= null;
			m_patientMedicineDetailsVos  		= null;
			m_etAmount							= null;
			m_etInterval						= null;
			m_etDose							= null;
			m_btnStartDate						= null;
			m_btnEndDate						= null;
			m_btnSet							= null;
			m_btnClear							= null;
			m_llButtonLayout					= null;
			m_sStartDate						= null;
			m_sEndDate							= null;
			m_time								= null;
			m_etComments						= null;
			m_patientMedicineDetailsVo  		= null;
			m_calendar							= null;
			m_btnTimeList						= null;
		}
		/* catching the exception and application specific logs will be generated */ 
		catch(final Throwable e)
		{
			ApplicationCustomLogHandler.printErrorlog(e);
		}/* end of try catch */
	}
	}
