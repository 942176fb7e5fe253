package com.torvivel.patienttracker.common;

import android.content.Context;

/**
 * Screen size helpers.
 *
 */
public class CommonUtility {

	/**
	 * Converts density independent pixels to pixels of this screen.
	 */
	public static float convertDpToPx(Context p_context, float p_dp) {
		return p_dp * p_context.getResources().getDisplayMetrics().density;
	}
}
