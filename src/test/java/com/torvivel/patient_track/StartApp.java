/*
 * Launches the launcher activity found through the package manager and waits for the screen it
 * goes on to. It polls up to 50 times, 100 ms apart, which is about five seconds. Each screen is
 * built and set up, its title is printed, and then its visible view tree is printed with ids and
 * texts.
 */
package com.torvivel.patient_track;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (not a test; surefire's default patterns skip it): launches the manifest's
 * launcher activity under Robolectric, lets its 3 s wait run, opens the screen it goes on to and
 * prints both screens. Run with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context l_context = RuntimeEnvironment.getApplication();
		Intent l_launch = l_context.getPackageManager().getLaunchIntentForPackage(l_context.getPackageName());
		Activity l_activity = show(l_launch);
		Intent l_next = null;
		// Each pass idles the main looper so that delayed callbacks whose time has come can run
		// and start the next activity.
		for (int i = 0; i < 50 && l_next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			l_next = shadowOf(l_activity).getNextStartedActivity();
		}
		if (l_next != null) {
			show(l_next);
		}
	}

	private static Activity show(Intent p_intent) throws Exception {
		Class<? extends Activity> l_class =
				Class.forName(p_intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs the activity through create, start and resume. The later idle lets work
		// posted during setup finish before the views are printed.
		Activity l_activity = Robolectric.buildActivity(l_class, p_intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + l_class.getName() + " title=" + l_activity.getTitle());
		dump(l_activity.getWindow().getDecorView(), "");
		return l_activity;
	}

	private static void dump(View p_view, String p_indent) {
		// A view that is not visible is skipped together with its whole subtree.
		if (p_view.getVisibility() != View.VISIBLE) {
			return;
		}
		String l_id = p_view.getId() == View.NO_ID ? "" : " #" + idName(p_view);
		String l_text = p_view instanceof TextView ? " \"" + ((TextView) p_view).getText() + "\"" : "";
		System.out.println(p_indent + p_view.getClass().getSimpleName() + l_id + l_text);
		if (p_view instanceof ViewGroup) {
			ViewGroup l_group = (ViewGroup) p_view;
			for (int i = 0; i < l_group.getChildCount(); i++) {
				dump(l_group.getChildAt(i), p_indent + "  ");
			}
		}
	}

	private static String idName(View p_view) {
		try {
			// getResourceEntryName throws a runtime exception for an id with no resource entry;
			// such an id is printed in hex instead.
			return p_view.getResources().getResourceEntryName(p_view.getId());
		} catch (RuntimeException e) {
			return Integer.toHexString(p_view.getId());
		}
	}
}
