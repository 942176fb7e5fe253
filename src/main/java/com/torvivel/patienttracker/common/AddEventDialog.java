/*
 * Shows a dialog-styled screen where an appointment's name, description, date and time are
 * entered, then saved through EventDetailsDao and scheduled with SetAlarm. onCreate wires the
 * views, and when an EventId extra other than 0 arrives it switches to edit mode and loads that
 * record through updateData. The date and time icons open pickers whose listeners reject past
 * choices and write accepted values into the fields. m_eventDate is the shared state linking them,
 * so a time can be picked only after a date. Saving validates the fields, checks that the combined
 * date and time lie in the future, inserts or updates the record and replaces its alarm.
 */
package com.torvivel.patienttracker.common;

import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.core.DialogActivity;
import com.torvivel.patienttracker.core.SetAlarm;
import com.torvivel.patienttracker.dao.EventDetailsDao;
import com.torvivel.patienttracker.db.Common;
import com.torvivel.patienttracker.vo.EventDetailsVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dialog Activity is used to add or update event details
 */
public class AddEventDialog extends AppCompatActivity implements View.OnClickListener ,
																 AppClearObjectListner
{
	private ActionBar		m_actionBar 	= null;
	private ScrollView 		m_svMainContainer = null;
	private View			m_customActionBar = null;
	private EditText		m_etEventDate;
	private EditText		m_etEventTime;
	private EditText		m_etEventName;
	private EditText		m_etDescription;
	private ImageView		m_btnEvent;
	private ImageView		m_btnPurchase;
	private ImageView		m_btnSettings;
	private ImageView		m_btnTopLeftButton;
	private TextView		m_tvTitle;
	private ImageView		m_ivEventDate;
	private ImageView		m_ivEventTime;
	private DatePickerDialog	m_datePickerDialog = null;
	/**
	 * Day, month and year of the date picker; m_mm holds the zero-based Calendar month when set
	 * before opening the picker, but the one-based month after onDateSet.
	 */
	private int				m_dd;
	private int				m_mm;
	private int				m_yy;
	private Calendar		m_calendar = null;
	/**
	 * Chosen date as day/month/year text without zero padding; it stays null until a date is
	 * picked or loaded, which keeps the time picker closed.
	 */
	private String			m_eventDate = null;
	private Context			m_context = null;
	private EventDetailsDao	m_eventDetailsDao = null;
	private EventDetailsVo	m_eventDetailsVo = null;
	private ArrayList<EventDetailsVo>	m_eventDetailsVos = null;
	/**
	 * Id of the record being edited, taken from the EventId extra; 0 means a new event, and after
	 * an insert it holds the id read back from the DAO for the alarm.
	 */
	private int 			m_eventID = 0;
	/**
	 * True in edit mode, so saving updates the row whose nId equals m_eventID instead of inserting
	 * a new one.
	 */
	private boolean			m_isUpdae = false;


	/**
	 * Sets up the bar built into the layout: the settings and event buttons are hidden, the
	 * purchase button is reused as Save and the top-left button as Cancel, and both are routed to
	 * onClick.
	 */
	public void initCustomizedActionBar()
	{
		m_btnTopLeftButton = (ImageView) findViewById( R.id.ca_btnTopLeftButton );
		m_btnSettings 	   = (ImageView) findViewById( R.id.ca_btnSettings );
		m_btnPurchase 	   = (ImageView) findViewById( R.id.ca_btnPurchase );
		m_btnEvent		   = (ImageView) findViewById( R.id.ca_btnEvent);
		m_tvTitle		   = (TextView) findViewById( R.id.ca_tvTitle );

		m_btnSettings.setVisibility( View.GONE);
		m_btnEvent.setVisibility(View.GONE);

		m_tvTitle.setText(getString(R.string.title_add_appointment));
		m_btnPurchase.setImageResource( R.drawable.btn_save );
		m_btnTopLeftButton.setImageResource( R.drawable.btn_cancel );

		m_btnPurchase.setOnClickListener(this);
		m_btnTopLeftButton.setOnClickListener(this);
	}


	@Override
	public void onClick(View a_aView)
	{
		int id = a_aView.getId();
		switch (id)
		{
			// click on left side button
			case	R.id.ca_btnTopLeftButton:
			{
				finish();
				break;
			}

			// click on date picker icon
			case	R.id.ae_ivEventDate:
			{
				// The picker opens on the previously chosen date when there is one; if that text
				// fails to parse, the error is logged and the calendar stays at today.
				m_calendar = Calendar.getInstance();
				if(m_eventDate != null)
				{
					try
					{
						m_calendar.setTime(Constants.m_simpleDateFormat_dd_MM_yyyy.parse(m_eventDate));
					}
					catch (ParseException e)
					{
						ApplicationCustomLogHandler.printErrorlog(e);
					}
				}

				m_dd = m_calendar.get(Calendar.DAY_OF_MONTH);
				m_mm = m_calendar.get((Calendar.MONTH));
				m_yy = m_calendar.get(Calendar.YEAR);
				m_datePickerDialog = new DatePickerDialog(m_context,dateListner,m_yy,m_mm,m_dd);
				m_datePickerDialog.show();
				break;
			}

			// click on time picker icon
			case	R.id.ae_ivEventTime:
			{
				// Both the time listener and the save check combine the time with m_eventDate, so
				// without a date a message asks for one first.
				if(m_eventDate != null && m_eventDate.length()>0)
				{
					// The picker starts at the current hour and minute, in 12-hour mode.
					TimePickerDialog	m_timePickerDialog = new TimePickerDialog(this, timeListner, Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
																			Calendar.getInstance().get(Calendar.MINUTE), false);
					m_timePickerDialog.show();
				}
				else
				{
					DialogActivity.showDialog(m_context,getResources().getString(R.string.select_date_first),true,1);
				}
				break;
			}

			// click on save button
			case  R.id.ca_btnPurchase:
			{
				try
				{
					// The validator flag is static, so it is cleared before the four empty-field
					// checks; saving goes on only if it is still false afterwards.
					CustomValidator.isError = false;
					// validate view if empty
					CustomValidator.validateForEmptyValue( m_etEventName, getString(R.string.empty_appointment_name) );
					CustomValidator.validateForEmptyValue( m_etEventDate, getString(R.string.empty_appointment_date) );
					CustomValidator.validateForEmptyValue( m_etEventTime, getString(R.string.empty_appointment_time) );
					CustomValidator.validateForEmptyValue( m_etDescription, getString(R.string.empty_appointment_description) );
				}
				catch (AppException e)
				{
					ApplicationCustomLogHandler.printErrorlog 	(e);
				}
				catch (Throwable exception)
				{
					ApplicationCustomLogHandler.printErrorlog 	(exception);
				}

				if(!CustomValidator.isError)
				{
					// check for past date
					boolean	bIsValid = checkForPastDate();
					// checkForPastDate returns true only for a moment at least three seconds from
					// now, so a time that has gone stale in the field since it was picked is
					// refused here.
					if(bIsValid)
					{
						m_eventDetailsVo = new EventDetailsVo();
						m_eventDetailsVo.setName(m_etEventName.getText().toString());
						m_eventDetailsVo.setDescription(m_etDescription.getText().toString());
						m_eventDetailsVo.setDate(m_etEventDate.getText().toString());
						m_eventDetailsVo.setTime(m_etEventTime.getText().toString());

						// new event
						if(!m_isUpdae)
						{
							// A failed insert breaks out of the switch, so no id is read, no alarm
							// is set and no success message appears.
							try
							{
								m_eventDetailsDao.insertEventDetailsData(m_eventDetailsVo);
							}
							catch(Throwable e)
							{
								ApplicationCustomLogHandler.printErrorlog(e);
								break;
							}

							// The new row's id is read back so the alarm below can be tied to it.
							m_eventID = m_eventDetailsDao.getEventId();
						}
						// update event
						else
						{
							try
							{
								// The stored row is matched by nId, and the old alarm for the same
								// id is removed only after the update succeeds; the fresh alarm is
								// set below.
								m_eventDetailsDao.updateEventDetailsData(m_eventDetailsVo,new String[]{"nId"},new String[]{String.valueOf(m_eventID)});

								// delete previous alarm
								SetAlarm.removeAlarm(m_context,m_eventID);
							}
							catch(Throwable e)
							{
								ApplicationCustomLogHandler.printErrorlog(e);
								break;
							}
						}

						// set alarm
						m_eventDetailsVo.setId(m_eventID);
						// Both paths end here with the VO carrying m_eventID, so the alarm is
						// keyed by the same id that removeAlarm uses on a later edit.
						SetAlarm.allowAlarm(m_context,m_eventDetailsVo);

						DialogActivity.showDialog(m_context,getString(R.string.appointment_saved_msg),true,20);
					}
					else
					{
						DialogActivity.showDialog(m_context,getResources().getString(R.string.select_future_time),true,1);
					}
				}
				break;
			}
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Must run before setContentView, because Android accepts window features only before
		// content is set.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.add_event_layout);

		// set custom action bar
		initCustomizedActionBar();

		LinearLayout	layMain = (LinearLayout) findViewById(R.id.mainContainer);

		// set height and width for main layout
		layMain.getLayoutParams().width = 	ApplicationConstant.screenWidth-300  ;
		// Both sizes derive from the screen width; with a width of 1080 the container becomes 780
		// wide and 880 high, and requestLayout applies the changed params.
		layMain.getLayoutParams().height = 	ApplicationConstant.screenWidth-200;

		layMain.requestLayout();

		m_context = this;
		Common.CheckDB(this);
		m_eventDetailsDao = new EventDetailsDao(m_context);
		m_eventDetailsVos = new ArrayList<EventDetailsVo>();
		// 0 is the default when no EventId extra is sent, which keeps the screen in add mode.
		m_eventID = getIntent().getIntExtra("EventId",0);

		// get all views
		m_svMainContainer =  ( ScrollView ) findViewById( R.id.ae_svMainContainer );
		m_etEventName 	  = (EditText) findViewById(R.id.ae_etEventName);
		m_etDescription   = (EditText) findViewById(R.id.ae_etEventDescription);
		m_etEventDate     = (EditText) findViewById(R.id.ae_etEventDate);
		m_etEventTime     = (EditText) findViewById(R.id.ae_etEventTime);
		m_ivEventDate     = (ImageView)findViewById(R.id.ae_ivEventDate);
		m_ivEventTime     = (ImageView)findViewById(R.id.ae_ivEventTime);

		m_ivEventDate.setOnClickListener(this);
		m_ivEventTime.setOnClickListener(this);

		// set scroll move method
		m_etDescription.setMovementMethod(new ScrollingMovementMethod());
		// Asking the parent not to intercept lets the description scroll its own text inside the
		// outer ScrollView; returning false still lets the EditText handle the touch.
		m_etDescription.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		// Edit mode changes the title and fills the fields, including m_eventDate, so the time
		// picker and the save check work on the stored date.
		if(m_eventID!=0)
		{
			m_isUpdae = true;
			m_tvTitle.setText(getString(R.string.title_edit_appointment));
			updateData();
		}
	}


	@Override
	public void onDestroy()
	{
		// Views and references are released before the superclass finishes destruction.
		clearView();
		super.onDestroy();
	}


	@Override
	public void clearView()
	{
		// Unbinds the scroll view's layout and drops references; any failure is logged so that
		// destruction is not interrupted.
		try
		{
			// close and clear all used layouts & views on screen
			ActivityHelper.unbindLayoutViews( m_svMainContainer );
			m_svMainContainer = null;
			m_etDescription = null;
			m_etEventDate  = null;
			m_etEventName  = null;
			m_etEventTime = null;
			m_customActionBar = null;
			m_actionBar = null;
			m_btnPurchase = null;
			m_btnSettings = null;
			m_btnTopLeftButton = null;
			m_tvTitle		= null;
			m_eventDetailsDao = null;
			m_eventDetailsVos = null;
			m_eventDetailsVo = null;
			m_calendar = null;
			m_context = null;
			m_btnEvent = null;
			m_eventDate = null;
			m_datePickerDialog = null;
		}
		catch (Throwable exception)
		{
			ApplicationCustomLogHandler.printErrorlog (exception);
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Touches that no view consumes are left unhandled by the activity.
		return false;
	}


	/**
	 * Method returns true, if set time is of future otherwise false
	 *
	 * @return - true or false
	 */
	private boolean checkForPastDate()
	{
		// Stays false when the text cannot be parsed, so an unreadable date or time counts as
		// invalid.
		boolean	m_isAddAlarm = false;

		// get date time format string
		String	dateTimeFormat = m_eventDate+" "+m_etEventTime.getText().toString();

		// convert date time string to date variable
		SimpleDateFormat	simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.ENGLISH);
		long	selectedTimeInMili;
		long	currentTimeInMili;

		// The pattern reads the same day/month/year text plus a 12-hour time with AM/PM, such as a
		// stored date followed by 02:05 PM; the parsed moment must be at least 3000 milliseconds
		// past now.
		try
		{
			// get miliseconds from date string
			selectedTimeInMili =  simpleDateFormat.parse(dateTimeFormat).getTime();

			// get miliseconds for current date
			currentTimeInMili = Calendar.getInstance().getTimeInMillis();

			// check if selected time is of future
			if(selectedTimeInMili >= (currentTimeInMili+3000))
				m_isAddAlarm = true;
		}
		catch (ParseException e)
		{
			ApplicationCustomLogHandler.printErrorlog(e);
		}

		return m_isAddAlarm;
	}


	/**
	 * Called when user selects a date in the date picker
	 */
	public DatePickerDialog.OnDateSetListener dateListner = new DatePickerDialog.OnDateSetListener()
	{
		// The picker's month is zero-based, so it is shifted by one for the text: day 5 in month
		// index 2 gives 5/3 followed by the year.
		public void onDateSet(DatePicker view, int year, int month, int day)
		{
			m_dd = day;
			m_mm = month+1;
			m_yy = year;
			Date dateObj;
			try
			{
				dateObj = Constants.m_simpleDateFormat_dd_MM_yyyy.parse(m_dd+"/"+m_mm+"/"+m_yy);
				Date currentDate = CommonUtils.getCurrentDateInDateFormat();

				// A date before today reopens the picker at the rejected date, converting m_mm
				// back to zero-based, and shows a message; m_eventDate keeps its previous value.
				if(dateObj.before(currentDate))
				{
					m_datePickerDialog = new DatePickerDialog(m_context,dateListner,m_yy,m_mm-1,m_dd);
					m_datePickerDialog.show();
					DialogActivity.showDialog(m_context,getString(R.string.invalid_particular_date),true,1);

				}
				else
				{
					m_eventDate = m_dd+"/"+m_mm+"/"+m_yy;
					m_etEventDate.setText(m_eventDate);
				}
			}
			catch (ParseException e)
			{
				ApplicationCustomLogHandler.printErrorlog(e);
			}
		}
	};


	/**
	 * Called when user selects a time in the time picker
	 */
	public TimePickerDialog.OnTimeSetListener timeListner = new TimePickerDialog.OnTimeSetListener()
	{
		@Override
		public void onTimeSet(TimePicker timePicker, int hour, int minute)
		{
			// Builds a zero-padded 12-hour string matching the hh:mm aa pattern used for parsing:
			// 9:30 gives 09:30 AM, 12:07 gives 12:07 PM, and 14:05 becomes hour 2 and 02:05 PM.
			String time = hour+":"+String.valueOf(minute)+" AM";

			// 0-9 AM
			if(hour< 10)
			{
				// minutes 0-9
				if(minute<10)
				{
					time = String.valueOf("0"+hour+":0"+String.valueOf(minute)+" AM");
				}
				// minutes 10-59
				else
				{
					time = String.valueOf("0"+hour+":"+String.valueOf(minute)+" AM");
				}
			}
			// 10-11 AM
			else if(hour>=10 && hour<=11)
			{
				// minutes 0-9
				if(minute<10)
				{
					time = String.valueOf(hour+":0"+String.valueOf(minute)+" AM");
				}
				// minutes 10-59
				else
				{
					time = String.valueOf(hour+":"+String.valueOf(minute)+" AM");
				}

			}
			// 12 PM
			else if(hour==12)
			{
				// minutes 0-9
				if(minute<10)
				{
					time = String.valueOf(hour+":0"+String.valueOf(minute)+" PM");
				}
				// minutes 10-59
				else
				{
					time = String.valueOf(hour+":"+String.valueOf(minute)+" PM");
				}
			}
			// after 12pm
			else if(hour> 12)
			{
				hour = hour-12;

				// 1-9 PM
				if(hour<10)
				{
					// minutes 0-9
					if(minute<10)
					{
						time = String.valueOf("0"+hour+":0"+String.valueOf(minute)+" PM");
					}
					// minutes 10-59
					else
					{
						time = String.valueOf("0"+hour+":"+String.valueOf(minute)+" PM");
					}
				}
				// 10-11 PM
				else
				{
					// minutes 0-9
					if(minute<10)
					{
						time = String.valueOf(hour+":0"+String.valueOf(minute)+" PM");
					}
					// minutes 10-59
					else
					{
						time = String.valueOf(hour+":"+String.valueOf(minute)+" PM");
					}
				}
			}
			// The time is checked against the stored date with the same three-second margin as
			// checkForPastDate; a past time leaves the field unchanged.
			String	dateTimeFormat = m_eventDate+" "+time;

			// convert date time string to date variable
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.ENGLISH);
			long selectedTimeInMili;
			long currentTimeInMili;

			try
			{
				// get miliseconds from date string
				selectedTimeInMili =  simpleDateFormat.parse(dateTimeFormat).getTime();

				// get miliseconds for current date
				currentTimeInMili = Calendar.getInstance().getTimeInMillis();

				// check if selected time is of future
				if(selectedTimeInMili < (currentTimeInMili+3000))
				{
					// The warning appears only while the picker's view is still shown.
					if(timePicker.isShown())
					{
						DialogActivity.showDialog(m_context,getResources().getString(R.string.select_future_time),true,1);
					}
				}
				else
				{
					m_etEventTime.setText(time);
				}
			}
			catch (ParseException e)
			{
				ApplicationCustomLogHandler.printErrorlog(e);
			}
		}
	};


	/**
	 * Method will fill data into controls
	 */
	private void updateData()
	{
		try
		{
			// Looks up the row whose nId equals m_eventID; only the first result is used, and an
			// empty or null result leaves the fields blank.
			m_eventDetailsVos = m_eventDetailsDao.getEventDetailsData(null,new String[]{"nId"},new String[]{String.valueOf(m_eventID)},null,null,null);

			if(m_eventDetailsVos!=null && m_eventDetailsVos.size()>0)
			{
				m_eventDetailsVo = new EventDetailsVo();
				m_eventDetailsVo = m_eventDetailsVos.get(0);

				// m_eventDate is set from the stored date so the time picker opens and the save
				// check has a date to combine.
				m_eventDate = m_eventDetailsVo.getDate();

				m_etEventName.setText(m_eventDetailsVo.getName());
				m_etDescription.setText(m_eventDetailsVo.getDescription());
				m_etEventDate.setText(m_eventDate);
				m_etEventTime.setText(m_eventDetailsVo.getTime());
			}
		}
		catch (Throwable e)
		{
			ApplicationCustomLogHandler.printErrorlog(e);
		}
	}
}
