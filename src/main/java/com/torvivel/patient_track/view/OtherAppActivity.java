package com.torvivel.patient_track.view;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.common.ActivityHelper;
import com.torvivel.patienttracker.common.AppClearObjectListner;
import com.torvivel.patienttracker.common.ApplicationConstant;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.CommonUtils;

/**
 * Class to show the other apps page in a web view.
 */
public class OtherAppActivity extends BaseActivity implements AppClearObjectListner, View.OnClickListener

{

	/**
	 * RelativeLayout for the main container.
	 */
	private RelativeLayout m_rlMainContainer = null;

	/**
	 * WebView for the layout.
	 */
	private WebView m_wbview = null;

	/**
	 * ProgressBar for the view.
	 */
	private ProgressBar m_progressBar = null;

	/**
	 * Context for the activity.
	 */
	private Context m_context = null;

	/**
	 * ProgressBar view.
	 */
	private ProgressBar m_pgbr = null;

	/**
	 * object of action bar.
	 */
	private ActionBar m_actionBar = null;

	/**
	 * object of custom action bar layout.
	 */
	private View m_customActionBar = null;

	/**
	 * Imageview for back button.
	 */
	private ImageView m_btnTopLeftButton = null;

	/**
	 * Imageview for add button.
	 */
	private ImageView m_btnPurchase = null;

	/**
	 * Imageview for settings button.
	 */
	private ImageView m_btnSettings = null;

	/**
	 * imageview.
	 */
	private ImageView m_btnEvent = null;

	/**
	 * Textview for title we can use it as required.
	 */
	private TextView m_tvTitle = null;

	private MobileLinkWebViewClient m_mobileLinkWebViewClient = null;

	/**
	 * This method will clear all views and bounded objects of the screen.
	 * 
	 */
	@Override
	public void clearView()
	{
		try
		{
			// Unbind errors are caught so the references below are still cleared.
			ActivityHelper.unbindLayoutViews(m_rlMainContainer);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		m_btnSettings = null;
		m_btnTopLeftButton = null;
		m_actionBar = null;
		m_customActionBar = null;
		m_tvTitle = null;
		m_btnEvent = null;

	}

	/**
	 * Initialize the customized action bar.
	 */
	public void initCustomizedActionBar()
	{
		// This must run before setContentView, which onCreate honours by calling this method
		// first.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The window is two thirds of the screen width. For example, a width of 1080 gives 720.
		lp.width = ApplicationConstant.screenWidth - (ApplicationConstant.screenWidth / 3);
		lp.alpha = 1;
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);

		m_actionBar = getActionBar();
		m_customActionBar = getLayoutInflater().inflate(R.layout.custom_actionbar, null);

		m_actionBar.setCustomView(m_customActionBar);
		m_actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		m_actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		m_btnTopLeftButton = (ImageView) m_customActionBar.findViewById(R.id.ca_btnTopLeftButton);
		m_btnSettings = (ImageView) m_customActionBar.findViewById(R.id.ca_btnSettings);
		m_btnPurchase = (ImageView) m_customActionBar.findViewById(R.id.ca_btnPurchase);
		// The add button is hidden, so only the top left button gets a click listener.
		m_btnPurchase.setVisibility(View.GONE);
		m_tvTitle = (TextView) m_customActionBar.findViewById(R.id.ca_tvTitle);
		m_btnEvent = (ImageView) m_customActionBar.findViewById(R.id.ca_btnEvent);
		m_btnEvent.setVisibility(View.GONE);
		m_btnSettings.setVisibility(View.GONE);
		m_tvTitle.setText(getString(R.string.label_other_app));
		m_btnTopLeftButton.setImageResource(R.drawable.btn_cancel);
		m_btnTopLeftButton.setOnClickListener(this);

	}

	/**
	 *This method will be called on Click on the back button.
	 */
	@Override
	public void onBackPressed()
	{
		// Back first steps through the web view history. The activity closes only when there is no
		// page to go back to.
		if (m_wbview.canGoBack())
		{
			m_wbview.goBack();
		}
		else
			super.onBackPressed();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ca_btnTopLeftButton:
			finish();
			break;
		}
	}

	/**
	 *This method will be called to create Activity for first time.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initCustomizedActionBar();
		setContentView(R.layout.comman_layout_web);
		CommonUtils.initGoogleAnalytics(getApplicationContext());

		m_context = this;

		m_rlMainContainer = (RelativeLayout) findViewById(R.id.cl_rlMainContainer);
		m_wbview = (WebView) findViewById(R.id.cl_wvCommon);
		m_pgbr = (ProgressBar) findViewById(R.id.cl_pgbr);

		// This client keeps followed links inside the web view and drives the progress bar.
		m_wbview.setWebViewClient(new MobileLinkWebViewClient());
		m_wbview.getSettings().setJavaScriptEnabled(true);

		try
		{
			// Exceptions thrown while starting the load are logged and the screen stays open.
			m_wbview.loadUrl("http://www.appmaker.example/portfolio/");
		}
		catch (Exception ex)
		{
			ApplicationCustomLogHandler.printErrorlog(ex);
		}
	}

	/**
	 *This method will be called when onDestroy gets called.
	 */
	@Override
	public void onDestroy()
	{
		clearView();
		super.onDestroy();
	}

	/**
	 * This class controls the web view control events.
	 */
	public class MobileLinkWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// The link is loaded in the same view and true is returned, so navigation stays in
			// this web view.
			view.loadUrl(url);
			return true;
		}

		/**
		 *This method will be called when the page loading completed.
		 */
		@Override
		public void onPageFinished(WebView view, String url)
		{
			// The progress bar is hidden after each page finishes, and it is shown again whenever
			// a new page starts.
			m_pgbr.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}

		/**
		 *This method will set visibility of the progress bar to visible.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			m_pgbr.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}
	}
}
