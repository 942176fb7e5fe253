/*
 * Runs the appointment features end to end under Robolectric: adding, editing and deleting an
 * appointment with its alarm, checking picked times, listing today's appointments on the home
 * screen, firing the alarm with the app in the background and in the foreground, and re-arming
 * alarms after a reboot. The @Before method fixes the local hour at 15 and the default locale for
 * every test, and the @After method undoes both. The helpers either store events straight through
 * EventDetailsDao or drive the screens, then read alarms and notifications back from the
 * Robolectric shadows. The list controller is kept in m_list, so openList must run before
 * openDialog and save, which pause and resume that list around each dialog.
 */
package com.torvivel.patient_track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvivel.patient_track.view.EventActivity;
import com.torvivel.patient_track.view.MainActivity;
import com.torvivel.patient_track.view.SplashActivity;
import com.torvivel.patienttracker.common.AddEventDialog;
import com.torvivel.patienttracker.common.ApplicationSetting;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.core.SetAlarm;
import com.torvivel.patienttracker.dao.EventDetailsDao;
import com.torvivel.patienttracker.db.Common;
import com.torvivel.patienttracker.receiver.AlarmBootReceiver;
import com.torvivel.patienttracker.vo.EventDetailsVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AppointmentJobTest extends PatientJobBase {

	/**
	 * Default time zone as it was before the test; restoreZone sets it back.
	 */
	private TimeZone m_zone;

	/**
	 * Default locale as it was before the test; restoreZone sets it back.
	 */
	private Locale m_locale;

	/**
	 * Runs every test at 3 p.m. local time (a time zone where it is 15:xx now), so "afternoon" and "past" are fixed,
	 * on a device whose language has its own AM/PM markers.
	 */
	@Before
	public void afternoon() {
		m_locale = Locale.getDefault();
		Locale.setDefault(Locale.CHINA);
		m_zone = TimeZone.getDefault();
		// Current UTC hour, 0 to 23, from which the offset to a zone at 15 o'clock is worked out.
		int l_utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Offset in hours, kept in -12..11, that turns the UTC hour into 15: for UTC hour 9, (15 -
		// 9 + 36) % 24 - 12 = 6, so UTC+6 gives 15; for UTC hour 20, (15 - 20 + 36) % 24 - 12 =
		// -5, so UTC-5 gives 15. The +36 keeps the dividend positive (15 - 23 + 36 = 28) before
		// the modulo. The minutes are left as they are.
		int l_offset = ((15 - l_utcHour + 36) % 24) - 12;
		// An Etc/GMT zone (signs inverted) is one java.time knows too, as ZipEntry needs.
		TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT" + (l_offset > 0 ? "-" : "+") + Math.abs(l_offset)));
	}

	/**
	 * Runs after each test, so a changed zone or locale does not carry over into other tests in
	 * the same JVM.
	 */
	@After
	public void restoreZone() {
		TimeZone.setDefault(m_zone);
		Locale.setDefault(m_locale);
	}

	/**
	 * Epoch milliseconds of p_hour:p_minute:00.000 on the given day in that calendar's zone, which
	 * is the form getTriggerAtMs uses. The calendar is cloned so the caller's day is not changed,
	 * so one inDays(1) value can be passed several times.
	 */
	private static long at(Calendar p_day, int p_hour, int p_minute) {
		Calendar l_at = (Calendar) p_day.clone();
		l_at.set(Calendar.HOUR_OF_DAY, p_hour);
		l_at.set(Calendar.MINUTE, p_minute);
		l_at.set(Calendar.SECOND, 0);
		l_at.set(Calendar.MILLISECOND, 0);
		return l_at.getTimeInMillis();
	}

	/**
	 * Every alarm currently set on the shadow AlarmManager. Tests use its size to check that an
	 * edit replaces the alarm and that a delete removes it.
	 */
	private static List<ScheduledAlarm> alarms(Context p_context) {
		return shadowOf((AlarmManager) p_context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/**
	 * Passes null for every argument, and the tests read the result as every stored appointment
	 * row.
	 */
	private static ArrayList<EventDetailsVo> events(Context p_context) {
		return new EventDetailsDao(p_context).getEventDetailsData(null, null, null, null, null, null);
	}

	/**
	 * Inserts an appointment straight through the DAO with no screen involved. The date is in the
	 * dateText form and the time is a 12-hour text such as "10:00 AM".
	 */
	private static EventDetailsVo store(Context p_context, String p_name, Calendar p_day, String p_time) {
		EventDetailsVo l_event = new EventDetailsVo();
		l_event.setName(p_name);
		l_event.setDescription("Room 4");
		l_event.setDate(dateText(p_day));
		l_event.setTime(p_time);
		EventDetailsDao l_dao = new EventDetailsDao(p_context);
		l_dao.insertEventDetailsData(l_event);
		// The id is read back right after the insert. Tests compare it with the alarm's "EventId"
		// extra and use it as the notification id.
		l_event.setId(l_dao.getEventId());
		return l_event;
	}

	/**
	 * Controller of the list screen opened by openList. openDialog pauses it and save resumes it,
	 * so those helpers need openList to have run first.
	 */
	private ActivityController<EventActivity> m_list;

	/** Opens the appointments from the main screen's event button. */
	private EventActivity openList(MainActivity p_main) {
		// The event button only starts an intent; the controller below is built from that intent,
		// so the screen really opened is the one tested.
		click(p_main.findViewById(R.id.ca_btnEvent));
		m_list = startController(EventActivity.class, started(p_main));
		return m_list.get();
	}

	/** Opens the dialog the list started; the list pauses behind it. */
	private AddEventDialog openDialog() {
		// The request the list has just started for the add/edit dialog.
		Intent l_request = started(m_list.get());
		// Pausing the list before the dialog starts matches the order Android uses when one screen
		// opens over another.
		m_list.pause();
		return startScreen(AddEventDialog.class, l_request);
	}

	/** Saves the form, presses OK on the saved dialog, hands the result back and resumes the list. */
	private void save(AddEventDialog p_dialog) {
		// The save button's id is shared with other screens' save buttons.
		click(p_dialog.findViewById(R.id.ca_btnPurchase));
		assertEquals(p_dialog.getString(R.string.appointment_saved_msg), latestMessage());
		pressPositiveButton();
		// The result is handed back while the list is still paused, as Android does before
		// resuming the caller. The resume and idle that follow then let the list reload from the
		// database.
		returnResult(m_list.get(), p_dialog);
		m_list.resume();
		idle();
	}

	@Test
	public void addEditAndDeleteAnAppointmentWithItsAlarm() throws Exception {
		EventActivity l_list = openList(logInWithPatient());
		// The add button opens the empty form.
		click(l_list.findViewById(R.id.ca_btnPurchase));
		AddEventDialog l_add = openDialog();
		type(l_add, R.id.ae_etEventName, "Dentist");
		type(l_add, R.id.ae_etEventDescription, "Check-up");
		// Tomorrow is always in the future, so the future-time check cannot refuse 10:30.
		Calendar l_tomorrow = inDays(1);
		pickDate(l_add.findViewById(R.id.ae_ivEventDate), l_tomorrow);
		pickTime(l_add.findViewById(R.id.ae_ivEventTime), 10, 30);
		// The picker is given 24-hour values, and the field shows them as a two-digit 12-hour time
		// with an AM or PM marker.
		assertEquals("10:30 AM", ((EditText) l_add.findViewById(R.id.ae_etEventTime)).getText().toString());
		save(l_add);

		ArrayList<EventDetailsVo> l_events = events(l_list);
		assertEquals(1, l_events.size());
		assertEquals(dateText(l_tomorrow), l_events.get(0).getDate());
		List<ScheduledAlarm> l_alarms = alarms(l_list);
		assertEquals(1, l_alarms.size());
		// The alarm fires at the picked date and time in local time: tomorrow at 10:30:00.000.
		assertEquals(at(l_tomorrow, 10, 30), l_alarms.get(0).getTriggerAtMs());
		assertEquals("the alarm wakes a sleeping device", AlarmManager.RTC_WAKEUP, l_alarms.get(0).getType());
		// The alarm's PendingIntent targets AlarmBootReceiver and carries the row id as "EventId".
		// The test reads it with a default of 0, so a missing extra would fail to match.
		Intent l_fires = shadowOf(l_alarms.get(0).operation).getSavedIntent();
		assertEquals(AlarmBootReceiver.class.getName(), l_fires.getComponent().getClassName());
		assertEquals(l_events.get(0).getId(), l_fires.getIntExtra("EventId", 0));
		assertEquals("Dentist", ((TextView) l_list.findViewById(R.id.ledl_tvEventNameValue)).getText().toString());

		// Tapping the row edits it; the alarm moves.
		click(l_list.findViewById(R.id.lodd_rlMainContainer));
		AddEventDialog l_edit = openDialog();
		assertEquals("Dentist", ((EditText) l_edit.findViewById(R.id.ae_etEventName)).getText().toString());
		// 16:45 is stored and shown as "04:45 PM".
		pickTime(l_edit.findViewById(R.id.ae_ivEventTime), 16, 45);
		save(l_edit);
		assertEquals("04:45 PM", events(l_list).get(0).getTime());
		l_alarms = alarms(l_list);
		// Still exactly one alarm, so the edit replaced the old alarm instead of adding a second
		// one.
		assertEquals(1, l_alarms.size());
		assertEquals(at(l_tomorrow, 16, 45), l_alarms.get(0).getTriggerAtMs());
		assertEquals("04:45 PM", ((TextView) l_list.findViewById(R.id.ledl_tvEventTimeValue)).getText().toString());

		// Delete (yes/no 21): row and alarm go.
		click(l_list.findViewById(R.id.ledl_ivDelete));
		pressPositiveButton();
		assertEquals(0, events(l_list).size());
		assertEquals(0, alarms(l_list).size());
		// With the last row gone, the "no event" text is shown.
		assertEquals(View.VISIBLE, l_list.findViewById(R.id.el_tvNoEventAvailable).getVisibility());
	}

	@Test
	public void timeNeedsADateFirstAndAFutureTimeAndItsPickerOpensAtTheHourOfDay() throws Exception {
		EventActivity l_list = openList(logInWithPatient());
		click(l_list.findViewById(R.id.ca_btnPurchase));
		AddEventDialog l_add = openDialog();
		EditText l_time = l_add.findViewById(R.id.ae_etEventTime);
		type(l_add, R.id.ae_etEventName, "Dentist");
		type(l_add, R.id.ae_etEventDescription, "Check-up");

		// Tapping the time before any date is picked only shows the select-date message.
		click(l_add.findViewById(R.id.ae_ivEventTime));
		assertEquals(l_add.getString(R.string.select_date_first), latestMessage());
		pressPositiveButton();

		// Today is picked, so whether a time is past depends on the current hour, 15.
		pickDate(l_add.findViewById(R.id.ae_ivEventDate), inDays(0));
		// The picker opens at the hour of day (15 here), then a past time is picked.
		click(l_add.findViewById(R.id.ae_ivEventTime));
		TimePickerDialog l_picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The picker opens at the current hour, which the @Before method fixed at 15.
		assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), shadowOf(l_picker).getHourOfDay());
		// 9:00 today is before 15:xx, so the time is refused and the field stays empty.
		l_picker.updateTime(9, 0);
		click(l_picker.getButton(TimePickerDialog.BUTTON_POSITIVE));
		assertEquals(l_add.getString(R.string.select_future_time), latestMessage());
		assertEquals("", l_time.getText().toString());

		// A past time typed in is refused on save.
		pressPositiveButton();
		// Typing the time skips the picker's check. The save button checks again, and nothing is
		// stored and no alarm is set.
		l_time.setText("09:00 AM");
		click(l_add.findViewById(R.id.ca_btnPurchase));
		assertEquals(l_add.getString(R.string.select_future_time), latestMessage());
		assertEquals(0, events(l_add).size());
		assertEquals(0, alarms(l_add).size());
	}

	@Test
	public void homeListsTodaysAppointments() throws Exception {
		MainActivity l_main = logInWithPatient();
		// 11 PM today is still ahead of 15:xx, and "Dentist" is tomorrow, so only "Physio" should
		// appear in today's list.
		store(l_main, "Physio", inDays(0), "11:00 PM");
		store(l_main, "Dentist", inDays(1), "10:00 AM");
		click(l_main.findViewById(R.id.mhf_btnHome));
		RecyclerView l_today = l_main.findViewById(R.id.hfl_lvEventList);
		assertEquals(View.VISIBLE, l_today.getVisibility());
		assertEquals(1, l_today.getAdapter().getItemCount());
		assertEquals("Physio", ((TextView) l_main.findViewById(R.id.ledl_tvEventNameValue)).getText().toString());
	}

	/**
	 * Arms the alarm through the app's own SetAlarm and returns the first alarm set. The tests
	 * call it when there is just one.
	 */
	private static ScheduledAlarm armed(Context p_context, EventDetailsVo p_event) {
		SetAlarm.allowAlarm(p_context, p_event);
		return alarms(p_context).get(0);
	}

	/**
	 * Fires the alarm through the shadow so its PendingIntent is delivered, then idles so the
	 * receiver's queued work, such as starting a screen or posting a notification, finishes before
	 * the asserts.
	 */
	private static void fire(Context p_context, ScheduledAlarm p_alarm) {
		shadowOf((AlarmManager) p_context.getSystemService(Context.ALARM_SERVICE)).fireAlarm(p_alarm);
		idle();
	}

	/**
	 * The notification posted under p_id, or null if there is none. The tests pass the event id as
	 * p_id.
	 */
	private static Notification notification(Context p_context, int p_id) {
		return shadowOf((NotificationManager) p_context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(p_id);
	}

	@Test
	public void alarmInTheBackgroundNotifiesAndTheTapOpensTheAppointments() throws Exception {
		// Logs in with no patient selected; the alarm only needs the stored event.
		MainActivity l_main = logIn();
		EventDetailsVo l_event = store(l_main, "Physio", inDays(1), "10:00 AM");
		ScheduledAlarm l_alarm = armed(l_main, l_event);
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnUserLeaving(l_main);
		fire(l_main, l_alarm);

		Notification l_note = notification(l_main, l_event.getId());
		assertEquals("You have an appointment Physio.", l_note.tickerText.toString());
		// Sending the notification's PendingIntent acts as the user's tap. The screen it starts is
		// read back from the application shadow and carries the same EventId.
		l_note.contentIntent.send();
		idle();
		Intent l_opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(EventActivity.class.getName(), l_opened.getComponent().getClassName());
		assertEquals(l_event.getId(), l_opened.getIntExtra("EventId", 0));
	}

	@Test
	public void alarmInTheForegroundOpensTheAppointmentsOrNotifiesWithTheSplashWhenNotSet() throws Exception {
		MainActivity l_main = logIn();
		EventDetailsVo l_event = store(l_main, "Physio", inDays(1), "10:00 AM");
		ScheduledAlarm l_alarm = armed(l_main, l_event);
		// Here the user has not left, so the fired alarm opens the appointments screen directly
		// and posts no notification.
		fire(l_main, l_alarm);
		Intent l_opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(EventActivity.class.getName(), l_opened.getComponent().getClassName());
		assertNull(notification(l_main, l_event.getId()));

		// The first alarm was used up by firing, so the event is armed again.
		l_alarm = armed(l_main, l_event);
		// With "ISSET" set to false, the same alarm posts a notification whose tap opens the
		// splash screen instead.
		ApplicationSetting.setBooleanSharedPref(l_main, "ISSET", false);
		fire(l_main, l_alarm);
		Notification l_note = notification(l_main, l_event.getId());
		assertEquals("You have an appointment Physio.", l_note.tickerText.toString());
		assertEquals(SplashActivity.class.getName(), shadowOf(l_note.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void bootReArmsFutureAppointmentsOnly() throws Exception {
		Activity l_login = startApp();
		EventDetailsVo l_future = store(l_login, "Physio", inDays(1), "10:00 AM");
		// An appointment from yesterday; after the boot it must not get an alarm.
		store(l_login, "Dentist", inDays(-1), "10:00 AM");
		// Reboot: the process starts afresh, with no paths, no open database and no alarms.
		Common.closeDatabase();
		Common.DB_ADAPTER = null;
		Common.SQLITE_DATABASE = null;
		Constants.IMAGEPATH = Constants.IMAGECACHEPATH = Constants.REPORTS_PATH = Constants.EMAIL_ATTACHMENT = Constants.DOCUMENTS_DIR = null;
		assertTrue(alarms(l_login).isEmpty());

		// A system-wide broadcast, delivered to the app's boot receiver once the looper idles.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		List<ScheduledAlarm> l_alarms = alarms(l_login);
		assertEquals(1, l_alarms.size());
		// Only tomorrow's appointment is re-armed, at 10:00, and its intent carries that event's
		// id.
		assertEquals(at(inDays(1), 10, 0), l_alarms.get(0).getTriggerAtMs());
		assertEquals(l_future.getId(), shadowOf(l_alarms.get(0).operation).getSavedIntent().getIntExtra("EventId", 0));
		// The lookup default is true, so reading false shows the boot path stored "ISSET" as
		// false.
		assertFalse(ApplicationSetting.getBooleanSharedPref(l_login, "ISSET", true));
	}
}
