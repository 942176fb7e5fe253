/*
 * Handles broadcasts for event reminders. An intent with no action, or any action other than boot
 * completion, is treated as a fired reminder: showNotification reads EventId and EventName and
 * either posts a notification or opens the event screen. On boot completion it sets up app
 * constants and the database, reloads the stored events, re-arms alarms for future ones and
 * removes past ones. Any Throwable is logged and swallowed, so the receiver returns normally.
 */
package com.torvivel.patienttracker.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvivel.patient_track.R;
import com.torvivel.patient_track.view.EventActivity;
import com.torvivel.patient_track.view.SplashActivity;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.ApplicationSetting;
import com.torvivel.patienttracker.common.CommonUtils;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.core.SetAlarm;
import com.torvivel.patienttracker.dao.EventDetailsDao;
import com.torvivel.patienttracker.db.Common;
import com.torvivel.patienttracker.vo.EventDetailsVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AlarmBootReceiver extends BroadcastReceiver {
	private NotificationManager m_notificationManager;
	private Intent m_intent;
	/**
	 * These fields are scratch state, overwritten on each showNotification call.
	 */
	private int m_eventID = 0;
	private String m_eventName = null;

	private void showNotification(Context context, Intent intent) {
		m_notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		m_eventID = intent.getExtras().getInt("EventId");
		m_eventName = intent.getStringExtra("EventName");
		// Three outcomes. If Constants.m_isBackground is set, a notification opens EventActivity
		// with the event extras. Otherwise, if the ISSET preference is true, EventActivity starts
		// directly. Failing both, a notification opens SplashActivity without the extras.
		if (Constants.m_isBackground) {
			m_intent = new Intent(context, EventActivity.class);
			m_intent.putExtra("EventId", m_eventID);
			m_intent.putExtra("EventName", m_eventName);
			// FLAG_ACTIVITY_NEW_TASK is required because a receiver's Context is not an Activity.
			m_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Notification not = new Notification(R.drawable.icon,
					"You have an appointment " + m_eventName + ".",
					System.currentTimeMillis());
			// The event id is both request code and notification id, so each event gets its own
			// PendingIntent and a repeat for the same event replaces its earlier notification.
			// FLAG_UPDATE_CURRENT refreshes the extras when the PendingIntent is reused.
			not.contentIntent = PendingIntent.getActivity(context,
					m_eventID, m_intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			not.flags |= Notification.FLAG_AUTO_CANCEL;
			m_notificationManager.notify(m_eventID, not);
		} else {
			boolean is_set = (ApplicationSetting.getBooleanSharedPref(context,
					"ISSET", false));
			if (is_set) {
				m_intent = new Intent(context, EventActivity.class);
				m_intent.putExtra("EventId", m_eventID);
				m_intent.putExtra("EventName", m_eventName);
				m_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(m_intent);
			} else {
				m_intent = new Intent(context, SplashActivity.class);
				m_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Notification not = new Notification(R.drawable.icon,
						"You have an appointment " + m_eventName + ".",
						System.currentTimeMillis());
				not.contentIntent = PendingIntent.getActivity(context,
						m_eventID, m_intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				not.flags |= Notification.FLAG_AUTO_CANCEL;
				m_notificationManager.notify(m_eventID, not);
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (intent.getAction() == null) {
				showNotification(context, intent);
			} else if (intent.getAction().equalsIgnoreCase(
					"android.intent.action.BOOT_COMPLETED")) {
				CommonUtils commonUtils = new CommonUtils();
				commonUtils.initApplicationConstants(context);
				Common.CheckDB(context);
				EventDetailsDao eventDetailsDao = new EventDetailsDao(context);
				ArrayList<EventDetailsVo> eventDetailsVos = eventDetailsDao
						.getEventDetailsData(null, null, null, null, null, null);
				for (int count = 0; count < eventDetailsVos.size(); count++) {
					String date = eventDetailsVos.get(count).getDate();
					String time = eventDetailsVos.get(count).getTime();
					String dateTime = date + " " + time;
					// Skipped only when date and time are both empty. A parse failure is logged
					// and skips only that event.
					if (dateTime != null
							&& !dateTime.trim().equalsIgnoreCase("")) {
						// The pattern is day/month/year with a 12-hour clock and an AM/PM marker.
						// Locale.ENGLISH keeps the marker parsing as AM/PM whatever the device
						// language, so 07:15 PM becomes 19:15.
						SimpleDateFormat formatter = new SimpleDateFormat(
								"dd/MM/yyyy hh:mm aa", Locale.ENGLISH);
						Date enterDate;
						try {
							enterDate = formatter.parse(dateTime);
						} catch (ParseException pe) {
							ApplicationCustomLogHandler.printErrorlog(pe);
							continue;
						}
						Date presentDate = new Date();
						// Strictly after now: an event at exactly the current instant counts as
						// past. Either branch clears ISSET.
						if (enterDate.after(presentDate)) {
							SetAlarm.allowAlarm(context,
									eventDetailsVos.get(count));
							ApplicationSetting.setBooleanSharedPref(context,
									"ISSET", false);
						} else {
							SetAlarm.removeAlarm(context,
									eventDetailsVos.get(count).getId());
							ApplicationSetting.setBooleanSharedPref(context,
									"ISSET", false);
						}
					}
				}
			} else {
				showNotification(context, intent);
			}
		} catch (Throwable th) {
			ApplicationCustomLogHandler.printErrorlog(th);
		}
	}
}
