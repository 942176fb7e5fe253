/*
 * Shows one chart as HTML in a dimmed, narrowed window with a custom action bar. The bar's only
 * active control is a cancel button that closes the screen. onCreate sets up the window and action
 * bar first, then inflates the layout, then loads the HTML passed in the launching intent into a
 * JavaScript-enabled WebView. The nested WebViewClient toggles a progress bar while pages load and
 * keeps each link navigation inside the same WebView. onDestroy drops the view references through
 * clearView before the superclass teardown.
 */
package com.torvivel.patient_track.view;

import android.app.ActionBar;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.common.AppClearObjectListner;
import com.torvivel.patienttracker.common.ApplicationConstant;
import com.torvivel.patienttracker.common.CommonUtils;
import com.torvivel.patienttracker.common.Constants;

public class DisplayParticularChartActivity extends BaseActivity implements OnClickListener,AppClearObjectListner{

	private WebView m_wbChart = null;
	private ActionBar m_actionBar = null ;
	private View m_customActionBar =null ;
	private ImageView m_btnTopLeftButton=null ,m_btnSettings=null,m_btnPurchase=null,m_btnEvent=null;
	private TextView m_tvTitle =null;
	private ProgressBar m_progressBar = null ;
	/**
	 * Holds the chart HTML read from the intent extra; empty until onCreate runs and null after
	 * clearView.
	 */
	private String m_finalHtmlContentstr ="";
	/**
	 * This method is called to destroy the object.
	 */
	@Override
	public void clearView() {
		// Nulls the view references and the HTML string; onDestroy calls this before
		// super.onDestroy().
		m_wbChart=null;
		m_actionBar=null;
		m_customActionBar=null;
		m_btnTopLeftButton=null;
		m_btnSettings=null;
		m_btnPurchase=null;
		m_btnEvent=null;
		m_tvTitle=null;
		m_finalHtmlContentstr = null ;
	}
	/**
	 * This method is used for initialize the customized action bar
	 */
	public void initCustomizedActionBar() {
		
		// Window features must be requested before setContentView, which is why onCreate calls
		// this method before inflating its layout.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		getWindow().setFlags(
		android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND,
		android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams wmlp = getWindow().getAttributes();
		
		int nInsetScreenWidth = 0;
		// The window keeps four fifths of the recorded screen width: with screenWidth 1000 the
		// inset is 200 and the width 800; integer division drops any remainder.
		nInsetScreenWidth=ApplicationConstant.screenWidth/5;
		wmlp.width = ApplicationConstant.screenWidth-nInsetScreenWidth;
		
		wmlp.alpha = 1.0f;
		// The window itself stays fully opaque, while FLAG_DIM_BEHIND darkens whatever lies behind
		// it by half.
		wmlp.dimAmount = .5f;
		getWindow().setAttributes(wmlp);

		m_actionBar = getActionBar();
		m_customActionBar = getLayoutInflater().inflate(R.layout.custom_actionbar, null);
		m_actionBar.setCustomView(m_customActionBar);
		m_actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		m_actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		m_btnTopLeftButton=(ImageView)m_customActionBar.findViewById(R.id.ca_btnTopLeftButton);
		m_btnSettings=(ImageView)m_customActionBar.findViewById(R.id.ca_btnSettings);
		m_btnPurchase=(ImageView)m_customActionBar.findViewById(R.id.ca_btnPurchase);
		m_btnEvent=(ImageView)m_customActionBar.findViewById(R.id.ca_btnEvent);
		m_tvTitle=(TextView)m_customActionBar.findViewById(R.id.ca_tvTitle);
		m_progressBar=(ProgressBar)findViewById(R.id.ca_pbLoading);
		
		// Only the title and the top-left button stay visible on this screen.
		m_btnSettings.setVisibility(View.GONE);
		m_btnEvent.setVisibility(View.GONE);
		m_btnPurchase.setVisibility(View.GONE);
		m_progressBar.setVisibility(View.GONE);
		
		m_tvTitle.setText("Chart View");
		m_btnTopLeftButton.setImageResource(R.drawable.btn_cancel);
		m_btnTopLeftButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View p_v) {
		switch (p_v.getId()) {
		case R.id.ca_btnTopLeftButton:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCustomizedActionBar();
		setContentView(R.layout.displaychart_particular_layout);
		m_wbChart=(WebView)findViewById(R.id.cl_wvView);
		// The chart page runs inside the WebView with JavaScript and plugins enabled, and
		// MobileLinkWebViewClient receives its page events.
		m_wbChart.getSettings().setJavaScriptEnabled(true);
		m_wbChart.setWebViewClient(new MobileLinkWebViewClient());
		m_wbChart.getSettings().setPluginState( WebSettings.PluginState.ON );
		// The HTML comes from the launching intent; the base URL read from a string resource is
		// what relative references inside that HTML resolve against.
		m_finalHtmlContentstr=getIntent().getStringExtra(Constants.KEY_FOR_CHART);
		m_wbChart.loadDataWithBaseURL(getResources().getString(R.string.line_chart_path), 
				m_finalHtmlContentstr, "text/html", "utf-8", null);
		
	}
	@Override
	public void onDestroy() {
		clearView();
		super.onDestroy();
	}
	public class MobileLinkWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView p_view, String p_url) {
			// Hides the loading indicator once a page finishes; it pairs with onPageStarted below,
			// which shows it.
			m_progressBar.setVisibility(View.GONE);
			super.onPageFinished(p_view, p_url);
		}

		@Override
		public void onPageStarted(WebView p_view, String p_url, Bitmap p_favicon) {
			m_progressBar.setVisibility(View.VISIBLE);
			super.onPageStarted(p_view, p_url, p_favicon);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView p_view, String p_url) {
		
			// Loads every requested URL in this same WebView and returns true, so navigation never
			// hands off to another app.
			p_view.loadUrl(p_url);
			return true;
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		// Reports this screen to analytics each time the activity becomes visible.
		CommonUtils.trackScreen("Chart_detail_Screen", "DisplayParticularChartActivity");
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves touch events on the activity unconsumed.
		return false;
	}
}
