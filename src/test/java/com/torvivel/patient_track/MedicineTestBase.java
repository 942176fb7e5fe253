package com.torvivel.patient_track;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.torvivel.patient_track.view.MainActivity;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.vo.MedicineDetailsVo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;

/** Helpers the medicine job tests share: the settings menu, dialogs and results handed back. */
public abstract class MedicineTestBase extends AppTestBase {

	/**
	 * FileProvider keeps the roots it has read in a static map, while every Robolectric test has
	 * its own cache directory: a root left by an earlier test would refuse this test's files.
	 */
	@Before
	public void forgetFileProviderRoots() {
		ReflectionHelpers.<HashMap<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
	}

	@After
	public void resetMedicineState() {
		Constants.m_selectedPMId = 0;
		Constants.m_selectedMedicines = new ArrayList<MedicineDetailsVo>();
	}

	/** Taps the settings button of the main screen, then the menu item with this title. */
	protected static void pickMenuItem(MainActivity p_main, int p_title) {
		p_main.getActionBar().getCustomView().findViewById(R.id.ca_btnSettings).performClick();
		idle();
		PopupWindow l_popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("the settings menu opens", l_popup);
		ViewGroup l_items = (ViewGroup) l_popup.getContentView();
		String l_title = p_main.getString(p_title);
		for (int i = 0; i < l_items.getChildCount(); i++) {
			if (l_title.contentEquals(((TextView) l_items.getChildAt(i)).getText())) {
				l_items.getChildAt(i).performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no menu item " + l_title);
	}

	/** Lays a list out on a 1000 by 2000 screen, so its rows exist as views. */
	protected static <T extends View> T layOut(T p_view) {
		p_view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		p_view.layout(0, 0, 1000, 2000);
		return p_view;
	}

	/** A view of the activity's custom action bar. */
	protected static View barButton(Activity p_activity, int p_id) {
		return p_activity.getActionBar().getCustomView().findViewById(p_id);
	}

	/** The message of the latest dialog, which must be showing. */
	protected static String latestMessage() {
		AlertDialog l_dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("a dialog is shown", l_dialog);
		return shadowOf(l_dialog).getMessage().toString();
	}

	/** Taps a button of the latest dialog. */
	protected static void pressDialogButton(int p_which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(p_which).performClick();
		idle();
	}

	protected static void pressYes() {
		pressDialogButton(DialogInterface.BUTTON_POSITIVE);
	}

	/** Hands the result that p_to set back to p_from, which started it for a result. */
	protected static void returnResult(Activity p_from, Activity p_to) {
		shadowOf(p_from).receiveResult(p_to.getIntent(), shadowOf(p_to).getResultCode(),
				shadowOf(p_to).getResultIntent());
		idle();
	}
}
