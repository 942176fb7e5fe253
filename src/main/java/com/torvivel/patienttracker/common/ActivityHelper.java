/*
 * Static helpers shared by screens: a single app-wide progress dialog that is replaced each time
 * one is shown, a one-button alert that cannot be cancelled, and a recursive teardown that
 * detaches background drawables and removes child views.
 */
package com.torvivel.patienttracker.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

public class ActivityHelper {
	// ----------For showing & removing
	// ProgressDialog
	private static ProgressDialog progressDialog = null;

	// * This function will dismiss ProgressDialog */

	public static void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so the next show always starts from a new
		// dialog.
		progressDialog = null;
	}

	/*********************
	 * This method is used for displaying the message
	 *********************/
	public static void showDialog(Context context, String message, String title, String button) {
		if (context != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(message);
			builder.setTitle(title);
			builder.setCancelable(false);
			// The empty listener leaves the button only closing the dialog. Because
			// setCancelable(false) is set, the back key does not close it.
			builder.setPositiveButton(button, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	// * This function will show ProgressDialog */
	public static void showProgressDialog(Context mContext, String message, boolean isCancelble) {
		// Only one progress dialog is tracked, so any earlier one is dismissed first.
		dismissProgressDialog();
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(isCancelble);
		// Requires an Activity context. When the activity is finishing, the dialog is built and
		// stored but not shown.
		if (!((Activity) mContext).isFinishing()) {
			progressDialog.show();
		}
	}

	public static void unbindLayoutViews(View view) {

		if (view.getBackground() != null)
			view.getBackground().setCallback(null);

		// Adapter-backed views are not descended into or cleared, since AdapterView does not
		// support removeAllViews. Children are unbound before their parent removes them.
		if (view instanceof ViewGroup && !(view instanceof AdapterView) && !(view instanceof ListView) && !(view instanceof GridView)) {
			int count = ((ViewGroup) view).getChildCount();
			int i = 0;
			while (i < count) {
				unbindLayoutViews(((ViewGroup) view).getChildAt(i));
				i++;
			}
			((ViewGroup) view).removeAllViews();
		}
	}

}
