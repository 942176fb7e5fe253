/*
 * Shows help pages in a WebView with JavaScript enabled, under a custom action bar whose top-left
 * cancel button finishes the activity. onCreate sets the layout before building the action bar,
 * then loads the page named by a string resource through MobileLinkWebViewClient. That client
 * sends store links to an outside app, loads every other link in place, and toggles the progress
 * spinner in the action bar around each page load. Back presses step through the WebView history
 * before leaving, and onDestroy drops view references through clearView.
 */
package com.torvivel.patient_track.view;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.patient_track.R;
import com.torvivel.patienttracker.common.ActivityHelper;
import com.torvivel.patienttracker.common.AppClearObjectListner;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.CommonUtils;

public class HelpActivity extends BaseActivity implements AppClearObjectListner, View.OnClickListener {
	private WebView m_wbview = null;
	private ProgressBar m_progressBar = null;
	private ActionBar m_actionBar = null;
	private ImageView m_btnTopLeftButton;
	private ImageView m_btnSettings;
	private ImageView m_btnPurchase;
	private TextView m_tvTitle;
	private View m_customActionBar = null;

	private ImageView m_btnEvent;

	private RelativeLayout m_rlMainContainer;

	private MobileLinkWebViewClient m_mobileLinkWebViewClient = null;

	public HelpActivity() {
	}

	/**
	 * This will clear all the view which has to clear when activity move to
	 * background
	 */
	@Override
	public void clearView() {

		// Errors from unbinding are printed and swallowed so that the references below are always
		// cleared.
		try {

			ActivityHelper.unbindLayoutViews(m_rlMainContainer);

		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Nulling these after unbinding leaves the destroyed activity holding no views, m_wbview
		// included, so nothing may use them after onDestroy.
		m_rlMainContainer = null;
		m_btnTopLeftButton = null;
		m_btnSettings = null;
		m_btnPurchase = null;
		m_tvTitle = null;
		m_wbview = null;
		m_tvTitle = null;
		m_mobileLinkWebViewClient = null;
		m_actionBar = null;
		m_customActionBar = null;

		m_btnEvent = null;
	}

	@SuppressLint("InflateParams")
	public void initCustomizedActionBar() {
		// Unlike the feedback screen, this one is not sized as a dialog and requests no window
		// feature, so it can run after setContentView.
		m_actionBar = this.getActionBar();

		m_customActionBar = getLayoutInflater().inflate(R.layout.custom_actionbar, null);
		m_actionBar.setCustomView(m_customActionBar);

		m_actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		m_actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		// Activity.findViewById searches the whole window, which includes the action bar whose
		// custom view was just set, so the ca_ views are found here.
		m_btnTopLeftButton = (ImageView) findViewById(R.id.ca_btnTopLeftButton);
		m_btnSettings = (ImageView) findViewById(R.id.ca_btnSettings);
		m_btnPurchase = (ImageView) findViewById(R.id.ca_btnPurchase);
		m_tvTitle = (TextView) findViewById(R.id.ca_tvTitle);
		// This spinner sits in the action bar and is the one the web client toggles during page
		// loads; it starts hidden until the first page begins.
		m_progressBar = (ProgressBar) findViewById(R.id.ca_pbLoading);
		m_btnPurchase.setVisibility(View.GONE);

		m_btnSettings.setVisibility(View.GONE);
		m_progressBar.setVisibility(View.GONE);
		m_btnEvent = (ImageView) m_customActionBar.findViewById(R.id.ca_btnEvent);
		m_btnEvent.setVisibility(View.GONE);
		m_tvTitle.setText(R.string.title_help);

		m_btnTopLeftButton.setImageResource(R.drawable.btn_cancel);
		m_btnTopLeftButton.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// Back steps through the WebView's own history first and leaves the activity only when
		// there is no earlier page.
		if (m_wbview.canGoBack()) {
			m_wbview.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ca_btnTopLeftButton:
			HelpActivity.this.finish();
			break;

		default:
			break;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.help_layout);
		CommonUtils.initGoogleAnalytics(getApplicationContext());
		initCustomizedActionBar();

		m_rlMainContainer = (RelativeLayout) findViewById(R.id.ha_rlMainContainer);
		m_wbview = (WebView) findViewById(R.id.ha_wvHelp);
		m_wbview.getSettings().setJavaScriptEnabled(true);
		m_wbview.setVerticalScrollBarEnabled(true);
		m_wbview.setHorizontalScrollBarEnabled(true);
		m_wbview.setMinimumHeight(50);
		m_mobileLinkWebViewClient = new MobileLinkWebViewClient();
		m_wbview.setWebViewClient(m_mobileLinkWebViewClient);
		m_wbview.setWebChromeClient(new WebChromeClient());
		// A failure to resolve or load the help URL is logged rather than allowed to abort
		// onCreate.
		try {

			m_wbview.loadUrl(getString(R.string.help_url));
		} catch (Exception e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
	}

	@Override
	public void onDestroy() {
		clearView();
		super.onDestroy();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Tracked in onResume, so a view is recorded each time the screen comes back to the
		// foreground.
		CommonUtils.trackScreen("HelpScreen", "HelpActivity");
	}

	/**
	 * Decides per link whether to leave for the store or stay in the WebView, and drives the
	 * action bar spinner that is looked up in initCustomizedActionBar.
	 */
	public class MobileLinkWebViewClient extends WebViewClient {

		@SuppressLint("NewApi")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// If request is for the Market,
			if (url.startsWith("market://") || url.startsWith("https://play.google.com")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);

				// Any store link, whatever app it names, is replaced by this app's own store page;
				// the clicked URL is used only as the fallback below.
				try {

					// Switch to the Android Market application,
					intent.setData(Uri.parse("market://details?id=" + getPackageName()));
					startActivity(intent);

				} catch (ActivityNotFoundException e) {
					// Switch to the web page version instead,
					intent.setData(Uri.parse(url));
					// If no app can handle the web URL either, the error is logged and the click
					// does nothing.
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException ex) {
						ApplicationCustomLogHandler.printErrorlog(ex);
					}
				}

			} else {
				// This makes sure that links clicked in the page open in the
				// webview instead of in the browser
				view.loadUrl(url);
			}

			// Returns true in every branch, so the WebView never navigates by itself: store links
			// go out and every other link is reloaded explicitly.
			return true;

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Hiding the spinner on finish pairs with showing it in onPageStarted, so it is
			// visible only while a page is loading.
			m_progressBar.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			m_progressBar.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}
	}
}
