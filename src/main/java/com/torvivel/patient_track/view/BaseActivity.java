/*
 * Tracks whether the app is backgrounded: leaving via a user hint sets the shared static flag, and
 * any resume clears it.
 */
package com.torvivel.patient_track.view;

import android.app.Activity;

import com.torvivel.patienttracker.common.Constants;

public class BaseActivity extends Activity
{
	@Override
	public void onResume()
	{
		if(Constants.m_isBackground)
			Constants.m_isBackground = false;
		
		super.onResume();
	}

	@Override
	public void onUserLeaveHint()
	{
		Constants.m_isBackground = true;
		super.onUserLeaveHint();
	}
}
