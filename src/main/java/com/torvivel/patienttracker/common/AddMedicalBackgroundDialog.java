/*
 * Shows a dimmed dialog window where a medical background title and description are typed, then
 * hands them back to the calling activity. Save checks both fields for emptiness. If the static
 * validator flag stays clear, it returns them as the Title and Value extras with RESULT_OK and
 * closes; Cancel closes without a result. initCustomizedActionBar has to run before
 * setContentView, since it requests a window feature.
 */
package com.torvivel.patienttracker.common;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivel.patient_track.R;
import com.torvivel.patient_track.view.BaseActivity;

/**
 * Dialog Activity is used to add medical background details
 */
public class AddMedicalBackgroundDialog extends BaseActivity implements View.OnClickListener 
{
	private ActionBar			m_actionBar 	= null;
	private View					m_customActionBar = null;
	private EditText			m_etTitle;
	private EditText			m_etDescription;
	private ImageView			m_btnEvent;
	private ImageView			m_btnPurchase;
	private ImageView			m_btnSettings;
	private ImageView			m_btnTopLeftButton;
	private TextView			m_tvTitle;

	
	/**
	 * The window is narrowed to two thirds of the screen width (900 becomes 600) and the activity
	 * behind is dimmed by half; a custom bar view replaces the standard action bar contents, with
	 * Save and Cancel routed to onClick.
	 */
	public void initCustomizedActionBar()
	{
		requestWindowFeature( Window.FEATURE_ACTION_BAR );
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = ApplicationConstant.screenWidth-
				  (ApplicationConstant.screenWidth/3);
		lp.alpha = 1.0f;
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);
		m_actionBar = getActionBar();
		
		m_customActionBar = 
			getLayoutInflater().inflate( R.layout.custom_actionbar, null );
		m_actionBar.setCustomView( m_customActionBar );
		m_actionBar.setDisplayOptions( ActionBar.DISPLAY_SHOW_CUSTOM );
		m_actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		m_btnTopLeftButton = (ImageView) m_customActionBar.findViewById( R.id.ca_btnTopLeftButton );
		m_btnSettings 	   = (ImageView) m_customActionBar.findViewById( R.id.ca_btnSettings );
		m_btnPurchase 	   = (ImageView) m_customActionBar.findViewById( R.id.ca_btnPurchase );
		m_btnEvent		   = (ImageView) m_customActionBar.findViewById( R.id.ca_btnEvent);
		m_tvTitle		   = (TextView) m_customActionBar.findViewById( R.id.ca_tvTitle );
		
		m_btnSettings.setVisibility( View.GONE);
		m_btnEvent.setVisibility(View.GONE);
		
		m_tvTitle.setText(getString(R.string.main_header_tab_symptoms));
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
				// Finishing without setResult leaves the caller with RESULT_CANCELED, so nothing
				// is added.
				finish();
				break;
			}
			
			// click on save button
			case  R.id.ca_btnPurchase:
			{
				try
				{
					// The flag is cleared first because it is static and may still hold an earlier
					// failure.
					CustomValidator.isError = false;
					// validate view if empty
					CustomValidator.validateForEmptyValue( m_etTitle, getString(R.string.empty_appointment_name) );
					CustomValidator.validateForEmptyValue( m_etDescription, getString(R.string.empty_appointment_date) );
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
					// The caller reads the entered text from these two extras.
					Intent	data = new Intent();
						    data.putExtra("Title", m_etTitle.getText().toString());
						    data.putExtra("Value", m_etDescription.getText().toString());
					
					setResult(RESULT_OK,data);
					finish();
				}
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Runs first because requestWindowFeature is rejected once content has been set.
		initCustomizedActionBar();
		setContentView(R.layout.medical_background_dialog_layout);
		
		// get all views
		m_etTitle 	  	  	= (EditText) findViewById(R.id.mb_etTitle);
		m_etDescription   = (EditText) findViewById(R.id.mb_etDescription);
	}
}
