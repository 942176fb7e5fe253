/*
 * Builds a screen of four line charts (blood pressure, temperature, pulse and weight) for the
 * patient in Constants.m_selectedPatientId. onCreate sets up each WebView, then calls a
 * generateStringWith… method and then the matching load… method. The generate method queries
 * assessments through AssessmentsDao and turns qualifying readings into a JavaScript-style array
 * literal. The load method puts that literal, a title and two series names into the linechart.htm
 * asset and loads the page. Each load method then overwrites its per-chart string field with the
 * finished page, which onTouch sends to DisplayParticularChartActivity when a chart is pressed.
 */
package com.torvivel.patient_track.view;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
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
import com.torvivel.patienttracker.common.AppException;
import com.torvivel.patienttracker.common.AppFileIO;
import com.torvivel.patienttracker.common.ApplicationConstant;
import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;
import com.torvivel.patienttracker.common.CommonUtils;
import com.torvivel.patienttracker.common.Constants;
import com.torvivel.patienttracker.dao.AssessmentsDao;
import com.torvivel.patienttracker.vo.AssessmentsVo;
import com.torvivel.patienttracker.vo.VitalSignAssessmentVo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * This is the class provides the chart of the fields of an assessment
 */
public class ChartActivity extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener, AppClearObjectListner {

	/**
	 * The four chart views in order: 1 is blood pressure, 2 temperature, 3 pulse, 4 weight; only
	 * m_wbChart1 gets MobileLinkWebViewClient in onCreate.
	 */
	private WebView m_wbChart1, m_wbChart2, m_wbChart3, m_wbChart4;
	private ActionBar m_actionBar = null;
	private View m_customActionBar = null;
	private ImageView m_btnTopLeftButton, m_btnSettings, m_btnPurchase,
			m_btnEvent;
	private TextView m_tvTitle;
	/**
	 * Each field first holds the array literal returned by its generate method, then the full HTML
	 * page once its load method has run; onTouch forwards the page form.
	 */
	private String m_temperatureString, m_weightString, m_bloodSugarString,
			m_pulseString;
	private AssessmentsVo m_assessmentVo;
	private AssessmentsDao m_assessmentDao;
	private Context m_context;
	/**
	 * Scratch state shared by all four generate methods; each call overwrites the list, the
	 * current record, its parsed vital signs and the calendar.
	 */
	private ArrayList<AssessmentsVo> m_assessmentVos = null;
	private VitalSignAssessmentVo m_vitalSignAssessmentVo = null;
	private Calendar m_calendar;
	/**
	 * The last page built by any load method; after onCreate it is the weight page, since that
	 * chart loads last, and onClick forwards this value.
	 */
	private String m_finalHtmlContentstr = "";
	/**
	 * Shown and hidden by MobileLinkWebViewClient as a page starts and finishes loading.
	 */
	private ProgressBar m_progressBar;

	/**
	 * Method to fetch the blood pressure data
	 * @return string containing the details
	 */
	private String generateStringWithBloodPressureData() {
		// Selects rows whose nType is 1 for the selected patient; if the query throws,
		// m_assessmentVos keeps whatever it held before, which is null on the first call from
		// onCreate.
		try {
			m_assessmentDao = new AssessmentsDao(m_context);
			m_assessmentVos = m_assessmentDao.getAssessmentsData(
					null,
					new String[] { "nType", "nPatientId" },
					new String[] { String.valueOf(1),
							String.valueOf(Constants.m_selectedPatientId) },
					null, null, null);
		} catch (AppException e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}

		// A null or empty result returns "" rather than "[]", so the template's data placeholder
		// is filled with an empty string.
		if (m_assessmentVos != null && m_assessmentVos.size() > 0) {
			String strTemp = "[";
			for (int i = 0; i < m_assessmentVos.size(); i++) {
				// A new calendar starts at the current time, so a record whose date is null or
				// fails to parse is plotted at the moment the screen was built.
				m_calendar = Calendar.getInstance();
				if (m_assessmentVos.get(i).getDate() != null) {
					try {
						m_calendar
								.setTime(Constants.m_simpleDateTimeFormat
										.parse(m_assessmentVos.get(i).getDate()));
					} catch (ParseException e) {
						ApplicationCustomLogHandler.printErrorlog(e);
					}
				}
				m_assessmentVo = m_assessmentVos.get(i);
				// The record's raw data string is parsed again on every call, and the parsed
				// object is stored back on the record.
				m_vitalSignAssessmentVo = new VitalSignAssessmentVo(
						m_assessmentVo.getData());
				m_vitalSignAssessmentVo.parseVitalSignAssessment();
				m_assessmentVo
						.setVitalSignAssessmentData(m_vitalSignAssessmentVo);
				// Only readings whose two values are both non-null and non-empty produce a point;
				// all other records are skipped.
				if (m_assessmentVo.getVitalSignAssessmentData().m_sitting1 != null
						&& m_assessmentVo.getVitalSignAssessmentData().m_sitting1
								.length() > 0
						&& m_assessmentVo.getVitalSignAssessmentData().m_sitting2 != null
						&& m_assessmentVo.getVitalSignAssessmentData().m_sitting2
								.length() > 0) {
					// Appends an entry shaped as { year:
					// getFullDate(<millis>),sitting1:<v1>,sitting2:<v2>}. The values come from
					// CommonUtils.getText and are inserted unquoted, so the page's script reads
					// them as expressions. getFullDate is evaluated by the page that receives the
					// string.
					strTemp = strTemp
							+ "{ year: getFullDate("
							+ m_calendar.getTimeInMillis() + ")," + "sitting1:"
							+ CommonUtils.getText(m_assessmentVo
									.getVitalSignAssessmentData().m_sitting1, m_context)
							+ "," + "sitting2:"
							+ CommonUtils.getText(m_assessmentVo
									.getVitalSignAssessmentData().m_sitting2, m_context)
							+ "}";
					// A comma follows each emitted entry except the one at the last index, so
					// three qualifying records give "[e0,e1,e2]".
					if (i != m_assessmentVos.size() - 1) {
						strTemp = strTemp + ",";
					}
				}
			}
			strTemp = strTemp + "]";
			return strTemp;
		} else {
			return "";
		}
	}

	/**
	 * Method to fetch the pulse data
	 * @return string containing the details
	 */
	private String generateStringWithPulsetData() {
		try {
			m_assessmentDao = new AssessmentsDao(m_context);
			m_assessmentVos = m_assessmentDao.getAssessmentsData(
					null,
					new String[] { "nType", "nPatientId" },
					new String[] { String.valueOf(1),
							String.valueOf(Constants.m_selectedPatientId) },
					null, null, null);
		} catch (AppException e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}

		// Same empty-result rule as the blood pressure method: a null or empty list returns "".
		if (m_assessmentVos != null && m_assessmentVos.size() > 0) {
			String strTemp = "[";
			for (int i = 0; i < m_assessmentVos.size(); i++) {
				// The calendar defaults to the current time when the date is missing or
				// unparseable.
				m_calendar = Calendar.getInstance();
				if (m_assessmentVos.get(i).getDate() != null) {
					try {
						m_calendar
								.setTime(Constants.m_simpleDateTimeFormat
										.parse(m_assessmentVos.get(i).getDate()));
					} catch (ParseException e) {
						ApplicationCustomLogHandler.printErrorlog(e);
					}
				}
				m_assessmentVo = m_assessmentVos.get(i);
				m_vitalSignAssessmentVo = new VitalSignAssessmentVo(
						m_assessmentVo.getData());
				m_vitalSignAssessmentVo.parseVitalSignAssessment();
				m_assessmentVo
						.setVitalSignAssessmentData(m_vitalSignAssessmentVo);
				// Points need both m_r and m_a to be non-empty, and these values are emitted under
				// the keys r and a.
				if (m_assessmentVo.getVitalSignAssessmentData().m_r != null
						&& m_assessmentVo.getVitalSignAssessmentData().m_r
								.length() > 0
						&& m_assessmentVo.getVitalSignAssessmentData().m_a != null
						&& m_assessmentVo.getVitalSignAssessmentData().m_a
								.length() > 0) {
					strTemp = strTemp
							+ "{ year: getFullDate("
							+ m_calendar.getTimeInMillis() + ")," + "r:"
							+ CommonUtils.getText(m_assessmentVo
									.getVitalSignAssessmentData().m_r, m_context)
							+ "," + "a:"
							+ CommonUtils.getText(m_assessmentVo
									.getVitalSignAssessmentData().m_a, m_context) + "}";
					// Same comma rule as the other generators: only the entry at the last index is
					// left without a trailing comma.
					if (i != m_assessmentVos.size() - 1) {
						strTemp = strTemp + ",";
					}
				}
			}
			strTemp = strTemp + "]";
			return strTemp;
		} else {
			return "";
		}
	}

	/**
	 * Method to fetch the temperature data
	 * @return string containing the details
	 */
	private String generateStringWithTempratureData() {
		try {
			m_assessmentDao = new AssessmentsDao(m_context);
			m_assessmentVos = m_assessmentDao.getAssessmentsData(
					null,
					new String[] { "nType", "nPatientId" },
					new String[] { String.valueOf(1),
							String.valueOf(Constants.m_selectedPatientId) },
					null, null, null);
		} catch (AppException e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		// Same query and empty-result handling as the blood pressure method.
		if (m_assessmentVos != null && m_assessmentVos.size() > 0) {
			String strTemp = "[";
			for (int i = 0; i < m_assessmentVos.size(); i++) {
				m_calendar = Calendar.getInstance();
				if (m_assessmentVos.get(i).getDate() != null) {
					try {
						m_calendar
								.setTime(Constants.m_simpleDateTimeFormat
										.parse(m_assessmentVos.get(i).getDate()));
					} catch (ParseException e) {
						ApplicationCustomLogHandler.printErrorlog(e);
					}
				}
				m_assessmentVo = m_assessmentVos.get(i);
				m_vitalSignAssessmentVo = new VitalSignAssessmentVo(
						m_assessmentVo.getData());
				m_vitalSignAssessmentVo.parseVitalSignAssessment();
				m_assessmentVo
						.setVitalSignAssessmentData(m_vitalSignAssessmentVo);
				// Points need both m_farenheit and m_celcius, and these are emitted under the keys
				// fahrenheit and celsius, which loadTemperatureDataOnWebView names as the two
				// series.
				if (m_assessmentVo.getVitalSignAssessmentData().m_farenheit != null
						&& m_assessmentVo.getVitalSignAssessmentData().m_farenheit
								.length() > 0
						&& m_assessmentVo.getVitalSignAssessmentData().m_celcius != null
						&& m_assessmentVo.getVitalSignAssessmentData().m_celcius
								.length() > 0) {
					strTemp = strTemp
							+ "{ year: getFullDate("
							+ m_calendar.getTimeInMillis() + ")," + "fahrenheit:"
							+ CommonUtils.getText(m_assessmentVo
									.getVitalSignAssessmentData().m_farenheit, m_context)
							+ "," + "celsius:"
							+ CommonUtils.getText(m_assessmentVo
									.getVitalSignAssessmentData().m_celcius, m_context)
							+ "}";
					if (i != m_assessmentVos.size() - 1) {
						strTemp = strTemp + ",";
					}
				}
			}
			strTemp = strTemp + "]";
			return strTemp;
		} else {
			return "";
		}
	}

	/**
	 * Method to fetch the weight details
	 * @return string containing the details
	 */
	private String generateStringWithWeightData() {
		try {
			m_assessmentDao = new AssessmentsDao(m_context);
			m_assessmentVos = m_assessmentDao.getAssessmentsData(
					null,
					new String[] { "nType", "nPatientId" },
					new String[] { String.valueOf(1),
							String.valueOf(Constants.m_selectedPatientId) },
					null, null, null);
		} catch (AppException e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		// Same query and empty-result handling as the blood pressure method.
		if (m_assessmentVos != null && m_assessmentVos.size() > 0) {
			String strTemp = "[";
			for (int i = 0; i < m_assessmentVos.size(); i++) {
				m_calendar = Calendar.getInstance();
				if (m_assessmentVos.get(i).getDate() != null) {
					try {
						m_calendar
								.setTime(Constants.m_simpleDateTimeFormat
										.parse(m_assessmentVos.get(i).getDate()));
					} catch (ParseException e) {
						ApplicationCustomLogHandler.printErrorlog(e);
					}
				}
				m_assessmentVo = m_assessmentVos.get(i);
				m_vitalSignAssessmentVo = new VitalSignAssessmentVo(
						m_assessmentVo.getData());
				m_vitalSignAssessmentVo.parseVitalSignAssessment();
				m_assessmentVo
						.setVitalSignAssessmentData(m_vitalSignAssessmentVo);
				// Points need both m_lbs and m_kg, and these are emitted under the keys lbs and
				// kg, which loadWeightDataOnWebView names as the two series.
				if (m_assessmentVo.getVitalSignAssessmentData().m_lbs != null
						&& m_assessmentVo.getVitalSignAssessmentData().m_lbs
								.length() > 0
						&& m_assessmentVo.getVitalSignAssessmentData().m_kg != null
						&& m_assessmentVo.getVitalSignAssessmentData().m_kg
								.length() > 0) {
					strTemp = strTemp
							+ "{ year: getFullDate("
							+ m_calendar.getTimeInMillis() + ")," + "lbs:"
							+ CommonUtils.getText(m_assessmentVo
									.getVitalSignAssessmentData().m_lbs, m_context)
							+ "," + "kg:"
							+ CommonUtils.getText(m_assessmentVo
									.getVitalSignAssessmentData().m_kg, m_context)
							+ "}";
					if (i != m_assessmentVos.size() - 1) {
						strTemp = strTemp + ",";
					}
				}
			}
			strTemp = strTemp + "]";
			return strTemp;
		} else {
			return "";
		}
	}

	/**
	 * Method to laod the blood pressure data on webview
	 */
	private void loadBloodPressureDataOnWebView() {
		try {
			// The template is read from assets on every call, so each chart starts from an
			// unmodified copy.
			String htmlContent = AppFileIO
					.convertStreamToString(getAssets().open("linechart.htm"));
			ApplicationCustomLogHandler.printDebuglog("Html Content",
					"============== temp string" + m_bloodSugarString);
			// Every chart type uses the #TempratureData# placeholder for its data literal, not
			// only the temperature chart.
			m_finalHtmlContentstr = htmlContent.replace("#TempratureData#",
					m_bloodSugarString);

			m_finalHtmlContentstr = m_finalHtmlContentstr.replace(
					"#TitleDetails#",
					getString(R.string.lbl_blood_pressur) + " Chart");

			// The two unit placeholders must match the object keys written by
			// generateStringWithBloodPressureData, or the page finds no series values.
			m_finalHtmlContentstr = m_finalHtmlContentstr.replace("#unit1#",
					"sitting1");
			m_finalHtmlContentstr = m_finalHtmlContentstr.replace("#unit2#",
					"sitting2");

			ApplicationCustomLogHandler.printDebuglog("Html Content",
					m_finalHtmlContentstr);
		} catch (Throwable e) {
			// On any failure m_finalHtmlContentstr keeps its earlier value, either the initial
			// empty string or a previously built page, and that value is still stored and loaded
			// below.
			ApplicationCustomLogHandler.printErrorlog(e);
		}

		// The data literal is replaced with the finished page, which onTouch later sends for this
		// chart.
		m_bloodSugarString = m_finalHtmlContentstr;
		// The base URL comes from a string resource so that relative references in the template
		// can resolve.
		m_wbChart1.loadDataWithBaseURL(
				getResources().getString(R.string.line_chart_path),
				m_finalHtmlContentstr, "text/html", "utf-8", null);
	}

	/**
	 * Method to load pulse data on webview
	 */
	private void loadPulseDataOnWebView() {

		try {
			String htmlContent = AppFileIO
					.convertStreamToString(getAssets().open("linechart.htm"));
			ApplicationCustomLogHandler.printDebuglog("Html Content",
					"============== temp string" + m_pulseString);
			m_finalHtmlContentstr = htmlContent.replace("#TempratureData#",
					m_pulseString);

			m_finalHtmlContentstr = m_finalHtmlContentstr.replace(
					"#TitleDetails#",
					getString(R.string.lbl_pulse) + " Chart");

			// Series names r and a must match the keys written by generateStringWithPulsetData.
			m_finalHtmlContentstr = m_finalHtmlContentstr.replace("#unit1#",
					"r");
			m_finalHtmlContentstr = m_finalHtmlContentstr.replace("#unit2#",
					"a");

			ApplicationCustomLogHandler.printDebuglog("Html Content",
					m_finalHtmlContentstr);
		} catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}

		// The pulse page goes to m_wbChart3, the third view, and is kept for onTouch.
		m_pulseString = m_finalHtmlContentstr;
		m_wbChart3.loadDataWithBaseURL(
				getResources().getString(R.string.line_chart_path),
				m_finalHtmlContentstr, "text/html", "utf-8", null);
	}

	/**
	 * Method to load the temperature data
	 */
	private void loadTemperatureDataOnWebView() {

		try {
			String htmlContent = AppFileIO
					.convertStreamToString(getAssets().open("linechart.htm"));
			ApplicationCustomLogHandler.printDebuglog("Html Content",
					"============== temp string" + m_temperatureString);
			m_finalHtmlContentstr = htmlContent.replace("#TempratureData#",
					m_temperatureString);

			m_finalHtmlContentstr = m_finalHtmlContentstr.replace(
					"#TitleDetails#",
					getString(R.string.lbl_temperature) + " Chart");

			// Series names fahrenheit and celsius must match the keys written by
			// generateStringWithTempratureData.
			m_finalHtmlContentstr = m_finalHtmlContentstr.replace("#unit1#",
					"fahrenheit");
			m_finalHtmlContentstr = m_finalHtmlContentstr.replace("#unit2#",
					"celsius");

			ApplicationCustomLogHandler.printDebuglog("Html Content",
					m_finalHtmlContentstr);
		} catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}

		// The temperature page goes to m_wbChart2, the second view, and is kept for onTouch.
		m_temperatureString = m_finalHtmlContentstr;
		m_wbChart2.loadDataWithBaseURL(
				getResources().getString(R.string.line_chart_path),
				m_finalHtmlContentstr, "text/html", "utf-8", null);
	}

	/**
	 * Method to load the weight details
	 */
	private void loadWeightDataOnWebView() {
		try {
			String htmlContent = AppFileIO
					.convertStreamToString(getAssets().open("linechart.htm"));
			ApplicationCustomLogHandler.printDebuglog("Html Content",
					"============== temp string" + m_weightString);
			m_finalHtmlContentstr = htmlContent.replace("#TempratureData#",
					m_weightString);

			m_finalHtmlContentstr = m_finalHtmlContentstr.replace(
					"#TitleDetails#",
					getString(R.string.lbl_weight) + " Chart");

			// Series names lbs and kg must match the keys written by generateStringWithWeightData.
			m_finalHtmlContentstr = m_finalHtmlContentstr.replace("#unit1#",
					"lbs");
			m_finalHtmlContentstr = m_finalHtmlContentstr.replace("#unit2#",
					"kg");

			ApplicationCustomLogHandler.printDebuglog("Html Content",
					m_finalHtmlContentstr);
		} catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
		}

		m_weightString = m_finalHtmlContentstr;
		// The weight page goes to m_wbChart4 and is the last value left in m_finalHtmlContentstr
		// after onCreate.
		m_wbChart4.loadDataWithBaseURL(
				getResources().getString(R.string.line_chart_path),
				m_finalHtmlContentstr, "text/html", "utf-8", null);
	}

	/**
	 * Method to clear the instance variables
	 */
	@Override
	public void clearView() {
		// Drops the view references and cached strings; onDestroy calls this before the superclass
		// teardown.
		m_wbChart1 = null;
		m_wbChart2 = null;
		m_wbChart3 = null;
		m_wbChart4 = null;
		m_actionBar = null;
		m_customActionBar = null;
		m_btnTopLeftButton = null;
		m_btnSettings = null;
		m_btnPurchase = null;
		m_btnEvent = null;
		m_tvTitle = null;

		m_temperatureString = null;
		m_weightString = null;
		m_bloodSugarString = null;
		m_pulseString = null;
		m_assessmentVo = null;
		m_assessmentDao = null;
		m_context = null;
		m_assessmentVos = null;
		m_vitalSignAssessmentVo = null;
		m_calendar = null;
		m_finalHtmlContentstr = null;
	}

	/* Methods for drawing customized action bar */
	public void initCustomizedActionBar() {
		// A window feature must be requested before content is set, which is why onCreate calls
		// this method before setContentView.
		this.requestWindowFeature(Window.FEATURE_ACTION_BAR);
		// The window dims what lies behind it by half and takes the width held in
		// ApplicationConstant.screenWidth.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = ApplicationConstant.screenWidth;
		params.alpha = 1.0f;
		params.dimAmount = 0.5f;
		getWindow().setAttributes(params);

		m_actionBar = ChartActivity.this.getActionBar();
		m_customActionBar = ChartActivity.this.getLayoutInflater().inflate(
				R.layout.custom_actionbar, null);
		// The inflated custom_actionbar layout is shown in place of the default title area.
		m_actionBar.setCustomView(m_customActionBar);
		m_actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		m_actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		m_btnTopLeftButton = (ImageView) m_customActionBar
				.findViewById(R.id.ca_btnTopLeftButton);
		m_btnSettings = (ImageView) m_customActionBar
				.findViewById(R.id.ca_btnSettings);
		m_btnPurchase = (ImageView) m_customActionBar
				.findViewById(R.id.ca_btnPurchase);
		m_btnEvent = (ImageView) m_customActionBar
				.findViewById(R.id.ca_btnEvent);
		m_tvTitle = (TextView) m_customActionBar.findViewById(R.id.ca_tvTitle);
		m_progressBar = (ProgressBar) findViewById(R.id.ca_pbLoading);
		// Settings, event and purchase are hidden, so the top-left cancel image is the only action
		// left visible.
		m_btnSettings.setVisibility(View.GONE);
		m_btnEvent.setVisibility(View.GONE);
		m_btnPurchase.setVisibility(View.GONE);
		m_progressBar.setVisibility(View.GONE);
		m_tvTitle.setText("Chart View");
		m_btnTopLeftButton.setImageResource(R.drawable.btn_cancel);
		// The activity is the click listener only for this button within this class.
		m_btnTopLeftButton.setOnClickListener(this);
	}

	/**
	 * Method to call click events
	 */
	@Override
	public void onClick(View v) {
		// The top-left button closes the screen; a click from cl_wvView opens the single-chart
		// screen with the last built page.
		switch (v.getId()) {
		case R.id.ca_btnTopLeftButton:
			finish();
			break;
		case R.id.cl_wvView:

			Intent intent = new Intent(m_context,
					DisplayParticularChartActivity.class);
			intent.putExtra(Constants.KEY_FOR_CHART, m_finalHtmlContentstr);
			startActivity(intent);

			break;

		default:
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCustomizedActionBar();
		// Must come after initCustomizedActionBar and before any findViewById on the chart views.
		setContentView(R.layout.chart_layout);
		m_context = ChartActivity.this;

		m_wbChart1 = (WebView) findViewById(R.id.cl_wvView1);
		m_wbChart1.getSettings().setJavaScriptEnabled(true);
		// Only this chart's navigation starts and finishes go through MobileLinkWebViewClient and
		// so toggle the progress bar.
		m_wbChart1.setWebViewClient(new MobileLinkWebViewClient());
		m_wbChart1.getSettings().setPluginState(WebSettings.PluginState.ON);
		m_wbChart1.getSettings().setLoadWithOverviewMode(true);
		m_wbChart1.getSettings().setUseWideViewPort(true);
		m_wbChart1.setOnTouchListener(this);
		// Loading the blood pressure data on webview
		m_bloodSugarString = generateStringWithBloodPressureData();
		loadBloodPressureDataOnWebView();

		m_wbChart2 = (WebView) findViewById(R.id.cl_wvView2);
		m_wbChart2.getSettings().setJavaScriptEnabled(true);
		m_wbChart2.getSettings().setPluginState(WebSettings.PluginState.ON);
		m_wbChart2.getSettings().setLoadWithOverviewMode(true);
		m_wbChart2.getSettings().setUseWideViewPort(true);
		m_wbChart2.setOnTouchListener(this);
		// Loading the temperature data on webview
		m_temperatureString = generateStringWithTempratureData();
		loadTemperatureDataOnWebView();

		m_wbChart3 = (WebView) findViewById(R.id.cl_wvView3);
		m_wbChart3.getSettings().setJavaScriptEnabled(true);
		m_wbChart3.getSettings().setPluginState(WebSettings.PluginState.ON);
		m_wbChart3.getSettings().setLoadWithOverviewMode(true);
		m_wbChart3.getSettings().setUseWideViewPort(true);
		m_wbChart3.setOnTouchListener(this);
		// Loading the pulse data on webview
		m_pulseString = generateStringWithPulsetData();
		loadPulseDataOnWebView();

		m_wbChart4 = (WebView) findViewById(R.id.cl_wvView4);
		m_wbChart4.getSettings().setJavaScriptEnabled(true);
		m_wbChart4.getSettings().setPluginState(WebSettings.PluginState.ON);
		m_wbChart4.getSettings().setLoadWithOverviewMode(true);
		m_wbChart4.getSettings().setUseWideViewPort(true);
		m_wbChart4.setOnTouchListener(this);
		// Loading the Weight data on webview
		m_weightString = generateStringWithWeightData();
		loadWeightDataOnWebView();
	}

	/**
	 * Method that perform tasks on destroy of activity
	 */
	@Override
	public void onDestroy() {
		// References are cleared before the superclass destroy runs.
		clearView();
		super.onDestroy();
	}

	/**
	 * Method to track the screen on start of activity
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Records the screen view under fixed screen and class names each time the activity
		// starts.
		CommonUtils.trackScreen("ChartScreen", "ChartActivity");
	}

	/**
	 * Methos that provides the methods that starts a particular action on touch
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// A press on any chart opens DisplayParticularChartActivity with that chart's stored HTML
		// page; the view id selects which of the four fields is sent.
		if (v.getId() == R.id.cl_wvView1
				&& event.getAction() == MotionEvent.ACTION_DOWN) {

			Intent intent = new Intent(m_context,
					DisplayParticularChartActivity.class);
			intent.putExtra(Constants.KEY_FOR_CHART, m_bloodSugarString);
			startActivity(intent);
		}

		if (v.getId() == R.id.cl_wvView2
				&& event.getAction() == MotionEvent.ACTION_DOWN) {

			Intent intent = new Intent(m_context,
					DisplayParticularChartActivity.class);
			intent.putExtra(Constants.KEY_FOR_CHART, m_temperatureString);
			startActivity(intent);
		}

		if (v.getId() == R.id.cl_wvView3
				&& event.getAction() == MotionEvent.ACTION_DOWN) {

			Intent intent = new Intent(m_context,
					DisplayParticularChartActivity.class);
			intent.putExtra(Constants.KEY_FOR_CHART, m_pulseString);
			startActivity(intent);
		}

		if (v.getId() == R.id.cl_wvView4
				&& event.getAction() == MotionEvent.ACTION_DOWN) {

			Intent intent = new Intent(m_context,
					DisplayParticularChartActivity.class);
			intent.putExtra(Constants.KEY_FOR_CHART, m_weightString);
			startActivity(intent);
		}
		// Returning false leaves the event unconsumed, so the WebView still handles the touch
		// itself.
		return false;
	}

	/**
	 * Method that perform tasks on touch
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no view handles are not consumed by the activity.
		return false;
	}

	/**
	 * sub class that implements the custom web view client
	 */
	public class MobileLinkWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The WebView loads the requested URL itself, then reports the navigation as handled.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The progress bar is hidden when a page finishes loading.
			m_progressBar.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The progress bar is shown when a page starts loading in the view using this client.
			m_progressBar.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

	}
}
