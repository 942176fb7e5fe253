/*
 * Shows a web feedback form inside a dimmed, dialog-sized window with its own action bar. onCreate
 * first sizes the window and builds the custom action bar, then sets the layout and loads a fixed
 * page into a WebView with JavaScript enabled. The inner MobileLinkWebViewClient keeps every
 * followed link in that WebView and shows the spinner from the start of each page load until it
 * finishes. The cancel button in the action bar is the only view wired to onClick and finishes the
 * activity, and onDestroy releases views through clearView.
 */
package com.torvivel.patient_track.view;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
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

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, AppClearObjectListner {

	private WebView m_wbview = null;
	private ProgressBar m_progressBar = null;
	private ActionBar m_actionBar = null;
	private ImageView m_btnTopLeftButton;
	private ImageView m_btnSettings;
	private ImageView m_btnPurchase;
	private TextView m_tvTitle;
	private View m_customActionBar = null;
	
	private ImageView m_btnEvent;

	private MobileLinkWebViewClient m_mobileLinkWebViewClient = null;
	private Context m_context;

	private RelativeLayout m_rlMainContainer;
	private ProgressBar m_pgbr;

	public FeedbackActivity() {
	}

	/**
	 * This will clear all the view which has to clear when activity move to
	 * background
	 */
	@Override
	public void clearView() {

		// Throwable is caught so a failure while unbinding still lets the fields below be nulled
		// and onDestroy go on to super.onDestroy.
		try {

			ActivityHelper.unbindLayoutViews(m_rlMainContainer);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		m_btnSettings = null;
		m_btnTopLeftButton=null;
		
		m_actionBar = null;
		m_customActionBar = null;
		m_tvTitle = null;
		

		m_btnEvent = null;
		
	}

	@SuppressLint("InflateParams")
	public void initCustomizedActionBar() {
		
		// requestWindowFeature must run before setContentView, or Android throws, which is why
		// onCreate calls this method first.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		// FLAG_DIM_BEHIND is what makes the dimAmount set below take effect on whatever lies
		// behind this window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		int dialogWidth = ApplicationConstant.screenWidth;
		// Keeps two thirds of the screen width with integer division: 1080 becomes 1080 - 360 =
		// 720, and 1000 becomes 1000 - 333 = 667.
		dialogWidth = dialogWidth - dialogWidth / 3;
		params.width = dialogWidth;
		params.alpha = 1.0f;
		// Dims the background halfway; 0 would leave it untouched and 1 would black it out.
		params.dimAmount = .50f;
		getWindow().setAttributes(params);

		m_actionBar = this.getActionBar();

		m_customActionBar = getLayoutInflater().inflate(R.layout.custom_actionbar, null);
		m_actionBar.setCustomView(m_customActionBar);

		
		// Passing only DISPLAY_SHOW_CUSTOM replaces the other display flags, so the default title
		// and home icon are not shown.
		m_actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		m_actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		m_btnTopLeftButton = (ImageView) m_customActionBar.findViewById(R.id.ca_btnTopLeftButton);
		m_btnSettings = (ImageView) m_customActionBar.findViewById(R.id.ca_btnSettings);
		m_btnPurchase = (ImageView) m_customActionBar.findViewById(R.id.ca_btnPurchase);
		m_tvTitle = (TextView) m_customActionBar.findViewById(R.id.ca_tvTitle);
		m_btnEvent = (ImageView) m_customActionBar.findViewById(R.id.ca_btnEvent);
		// The shared action bar layout carries buttons meant for other screens; here only the
		// top-left button and the title stay visible.
		m_btnPurchase.setVisibility(View.GONE);
		m_btnEvent.setVisibility(View.GONE);
		m_btnSettings.setVisibility(View.GONE);

		m_tvTitle.setText(getString(R.string.title_feedback));

		// The top-left button becomes a cancel button, and its click reaches onClick, which
		// finishes the activity.
		m_btnTopLeftButton.setImageResource(R.drawable.btn_cancel);

		m_btnTopLeftButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ca_btnTopLeftButton:
			FeedbackActivity.this.finish();
			break;

		default:
			break;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Has to come before setContentView because initCustomizedActionBar requests a window
		// feature.
		initCustomizedActionBar();
		setContentView(R.layout.comman_layout_web);

		CommonUtils.initGoogleAnalytics(getApplicationContext());

		m_context = this;

		m_rlMainContainer = (RelativeLayout) findViewById(R.id.cl_rlMainContainer);

		m_wbview = (WebView) findViewById(R.id.cl_wvCommon);
		m_pgbr = (ProgressBar) findViewById(R.id.cl_pgbr);
		m_wbview.setWebViewClient(new MobileLinkWebViewClient());
		m_wbview.getSettings().setJavaScriptEnabled(true);
		m_wbview.loadUrl("https://www.feedback-site.example/app-feedback/");

	}

	@Override
	public void onDestroy() {
		clearView();
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Tracked in onStart, so a screen view is recorded every time the activity becomes visible
		// again, not only when it is created.
		CommonUtils.trackScreen("FeedbackScreen", "FeedbackActivity");
	}

	/**
	 * Not calling super skips Activity's default handling, which can finish a dialog-styled window
	 * when it is touched outside its bounds.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Do not allow click outside the screen
		return false;
	}

	/**
	 * Reads the outer activity's m_pgbr, so it has to be an inner class rather than a static one.
	 */
	public class MobileLinkWebViewClient extends WebViewClient {
		@SuppressLint("NewApi")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			ApplicationCustomLogHandler.printDebuglog("Feedback url", url);
			// Loading the URL here and returning true keeps the page in this WebView instead of
			// handing it to an external browser.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			// Hiding the spinner when the page finishes pairs with onPageStarted below, so it
			// shows only while a page is loading.
			m_pgbr.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			m_pgbr.setVisibility(View.VISIBLE);

			super.onPageStarted(view, url, favicon);
		}
	}
}
