/*
 * Schedules and cancels event reminders through AlarmManager, as broadcasts to AlarmBootReceiver
 * that carry the event id and name. allowAlarm parses the event's date and time. If that moment
 * has already passed, it opens EventActivity at once; otherwise it uses the most exact scheduling
 * call the platform level allows and records the time in shared preferences. removeAlarm rebuilds
 * a matching PendingIntent from the event id alone, since both methods use that id as the request
 * code.
 */
package com.torvivel.patienttracker.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.torvivel.patient_track.view.EventActivity;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.ApplicationSetting;
import com.torvivel.patienttracker.receiver.AlarmBootReceiver;
import com.torvivel.patienttracker.vo.EventDetailsVo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SetAlarm {
	/**
	 * Any failure, including a date or time that does not parse, is logged, and no alarm is set.
	 */
	public static void allowAlarm(Context context, EventDetailsVo eventDetailsVo){
		try{
				Intent alarmReceiverIntent = new Intent(context, AlarmBootReceiver.class);
				alarmReceiverIntent.putExtra("EventId", eventDetailsVo.getId());
				alarmReceiverIntent.putExtra("EventName", eventDetailsVo.getName());

				PendingIntent m_sender;
				// From Android 12 a PendingIntent must state its mutability. FLAG_UPDATE_CURRENT
				// replaces the extras of an existing intent for the same event id, so rescheduling
				// an event carries its new name.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
					m_sender = PendingIntent.getBroadcast(context, eventDetailsVo.getId(), alarmReceiverIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
				}else{
					m_sender = PendingIntent.getBroadcast(context, eventDetailsVo.getId(), alarmReceiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				}
				AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				
				String dateTime = eventDetailsVo.getDate() + " " + eventDetailsVo.getTime();
				// Expects day/month/year and 12-hour time with the English AM/PM marker that the
				// event dialog writes.
				Date date = new SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.ENGLISH).parse(dateTime);
				
				// An event whose time has already passed is shown right away instead of being scheduled
				if (date.getTime() < Calendar.getInstance().getTimeInMillis()) {
					Intent intent = new Intent(context, EventActivity.class);
					intent.putExtra("EventId", eventDetailsVo.getId());
					intent.putExtra("EventName", eventDetailsVo.getName());
					// This branch neither stores an alarm nor sets ISSET.
					context.startActivity(intent);
				}else {
					// Below Android 6 only set() is available, and from Android 4.4 the system may
					// deliver it late. From Android 6, setExactAndAllowWhileIdle fires on time
					// even when the device is idle.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
							// From Android 12, exact alarms need permission granted by the user.
							// Without it, the settings screen is opened and an inexact alarm is
							// set in the meantime.
							if (am.canScheduleExactAlarms()) {
								// RTC_WAKEUP wakes the device, so the reminder is not held until it is awake.
								am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, date.getTime(), m_sender);
							} else {
								Intent in = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
								in.setData(Uri.fromParts("package", context.getPackageName(), null));
								// NEW_TASK lets the settings screen open when the context is not
								// an activity.
								in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(in);
								am.set(AlarmManager.RTC_WAKEUP, date.getTime(), m_sender);
							}
						} else {
							am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, date.getTime(), m_sender);
						}
					} else {
						am.set(AlarmManager.RTC_WAKEUP, date.getTime(), m_sender);
					}
					// Only a scheduled alarm stores ISSET and the combined date-time string;
					// DialogActivity clears ISSET when the main screen is closed through its Yes
					// dialog.
					ApplicationSetting.setBooleanSharedPref(context, "ISSET", true);
					ApplicationSetting.setStringSharedPref(context, "date", dateTime);
				}
		}catch(Throwable t){
			ApplicationCustomLogHandler.printErrorlog(t);
		}
	}
	
	/**
	 * AlarmManager matches a PendingIntent by target, request code and intent filter fields, not
	 * by extras or flags. So an intent without the extras still cancels the alarm allowAlarm set
	 * for this event id.
	 */
	public static void removeAlarm(Context context, int eventId){	
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmBootReceiver.class);
		int flag = 0;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
			flag = PendingIntent.FLAG_IMMUTABLE;
		}
		final PendingIntent pIntent = PendingIntent.getBroadcast(context.getApplicationContext(), eventId, intent, flag);
		am.cancel(pIntent);
	}
	
}
