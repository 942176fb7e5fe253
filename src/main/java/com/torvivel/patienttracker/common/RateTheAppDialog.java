package com.torvivel.patienttracker.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.torvivel.patient_track.R;

public class RateTheAppDialog extends Dialog
{
	private static final String TAG = RateTheAppDialog.class.getSimpleName();  
	private View m_view;

	private Button m_btnRatePatientTracker = null;
	private Button m_btnRemindMeLater      = null;
	private Button m_btnNoThanks           = null;

	private String m_appPackageName = null;

	/**
	 * This dialog will appear for asking the user to rate the app.
	 * 
	 * @param p_context
	 */
	public RateTheAppDialog(final Context p_context)
	{
		super(p_context);

		// The window feature must be requested before setContentView, which is why the content
		// view is set last.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  

		LayoutInflater inflater = getLayoutInflater();
		m_view = inflater.inflate(R.layout.rate_the_app_dialog_layout, null);

		m_btnRatePatientTracker = (Button)m_view.findViewById(R.id.rpt_btnRatePT);
		m_btnRemindMeLater      = (Button)m_view.findViewById(R.id.rpt_btnRemindMeLater);
		m_btnNoThanks           = (Button)m_view.findViewById(R.id.rpt_btnNoThanks);

		/** Called when user chooses to click on the button 'REMIND ME LATER' */
		m_btnRemindMeLater.setOnClickListener(new View.OnClickListener()
		{
			// Unlike the other two buttons, this one leaves "RateAppCounter" as it was.
			@Override
			public void onClick(View p_v)
			{
				/** Dismiss the dialog */ 
				dismiss();
			}
		});

		/** Called when user chooses to click on the button 'NO THANKS' */
		m_btnNoThanks.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View p_v)
			{
				/** Put the value in application's shared preference manually 
				 * as user chooses not to rate the app */
				ApplicationSetting.setIntSharedPref(p_context, "RateAppCounter", Constants.SHOW_RATE_APP_DIALOG + 1);
				/** Dismiss the dialog */
				dismiss();
			}
		});

		/** Called when user chooses to click on the button 'RATE PATIENT TRACKER'  */
		m_btnRatePatientTracker.setOnClickListener(new View.OnClickListener()
		{  
			@Override
			public void onClick(View p_v)
			{
				m_appPackageName = getContext().getApplicationContext().getPackageName();
				try 
				{
					// The store URL is the market_place_url string followed directly by the
					// package name.
					ApplicationCustomLogHandler.printInfolog(TAG,"Url="+getContext().getString(R.string.market_place_url) + m_appPackageName);
					/** Open the market place page of the app to rate it */
					getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getContext().getString(R.string.market_place_url) + m_appPackageName)));
				} 
				catch (Throwable e) 
				{
					// This covers, e.g., ActivityNotFoundException when no installed app can open
					// the URL, so the dialog still closes.
					ApplicationCustomLogHandler.printErrorlog(e);
				}
				// The counter is written even when opening the store page failed, so a failed
				// launch is stored the same as a rating.
				ApplicationSetting.setIntSharedPref(p_context, "RateAppCounter", Constants.SHOW_RATE_APP_DIALOG + 1);
				/** Dismiss the dialog */
				dismiss();
			}
		});

		setContentView(m_view);
	}
	
	
	@Override
	public void show()
	{
		super.show();
	}

	/**
	 * Touch events are not handled by this dialog
	 */
	@Override
	public boolean onTouchEvent(MotionEvent p_motionEvent)
	{
		// Returning false bypasses Dialog's default touch handling, which would otherwise cancel a
		// cancelable dialog on a touch outside its window.
		return false;
	}
}
